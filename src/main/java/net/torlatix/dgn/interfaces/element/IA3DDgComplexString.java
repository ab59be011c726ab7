/*
 * Marks a container element as a complex string; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgComplexString extends IA3DDgContainerGeneric {
	
}
