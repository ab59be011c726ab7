/*
 * Marks a plain element with no child access; declares no members of its own.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgElementGeneric extends IA3DDgElement {	

}
