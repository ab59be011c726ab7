/*
 * Marks a container element as a 3D cell header; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgCellHeader3D extends IA3DDgContainerGeneric {

}
