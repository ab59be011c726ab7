/*
 * Marks a container element as a 3D text node; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgTextNode3D extends IA3DDgContainerGeneric {

}
