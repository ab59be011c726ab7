/*
 * Marks a container element as a 2D text node; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgTextNode2D extends IA3DDgContainerGeneric {
	
}
