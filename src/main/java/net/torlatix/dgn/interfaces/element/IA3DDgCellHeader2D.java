/*
 * Marks a container element as a 2D cell header; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgCellHeader2D extends IA3DDgContainerGeneric {
	
}
