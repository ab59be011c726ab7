/*
 * A 2D element that also exposes its text string and has no children.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgText2D extends IA3DDgElement {
	public String getText();
	
}
