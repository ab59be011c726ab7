package net.torlatix.component.a3dxmltree.interfaces;

/**
 * Filter of an XML tree. An element blocked by a transversal filter is left out alone, its own
 * children taking its place; one blocked by a non-transversal filter is left out with its whole
 * subtree.
 */
public interface IA3DFilter {

	/**
	 * True means only the element itself is left out, not its children.
	 */
	public boolean isTransversalFilter();

	public void setTransversalFilter(boolean transversal);
}
