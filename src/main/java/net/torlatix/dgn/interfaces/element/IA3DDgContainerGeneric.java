package net.torlatix.dgn.interfaces.element;

/**
 * Element that holds child elements, addressed by an index from 0 up to getA3dElementVectorSize()
 * - 1.
 */
public interface IA3DDgContainerGeneric extends IA3DDgElement {
	
	/**
	 * Number of child elements; valid indexes for the accessors below run from 0 to this value
	 * minus one.
	 */
	public int getA3dElementVectorSize();
	
	public IA3DDgElement getA3dElementByIndex(int idx);
	
	/**
	 * Returns the type of element 
	 * @param idx - the index of the searched element 
	 */
	public int getA3dElementTypeByIndex(int idx);
}
