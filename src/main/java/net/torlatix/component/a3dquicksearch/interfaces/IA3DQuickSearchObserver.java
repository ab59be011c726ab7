/*
 * Simple and complex search callbacks, each taking a query and returning a string.
 */
package net.torlatix.component.a3dquicksearch.interfaces;

public interface IA3DQuickSearchObserver {
 
	
	public String onSimpleSearch(String query);

	public String onComplexSearch(String query);
}
