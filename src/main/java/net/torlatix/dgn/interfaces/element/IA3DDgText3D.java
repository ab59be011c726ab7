/*
 * A 3D element that also exposes its text string and has no children.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgText3D extends IA3DDgElement {
	public String getText();
	
}
