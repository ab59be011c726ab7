/*
 * Marks a container element as a complex shape; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgComplexShape extends IA3DDgContainerGeneric {
	
}
