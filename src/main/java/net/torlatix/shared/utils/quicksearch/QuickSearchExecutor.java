/*
 * Contract for running a quick search for a view type over a set of object ids.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.Collection;

public interface QuickSearchExecutor {
	
	public QuickSearchResult execute(String viewTypeId, Collection<String> objectIds);

}
