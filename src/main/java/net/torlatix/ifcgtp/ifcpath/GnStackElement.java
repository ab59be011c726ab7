package net.torlatix.ifcgtp.ifcpath;

import net.torlatix.ifc.client.GenericNode;

/**
 * The GnStackElement class allows you to create a stack of GenericNode.
 */

public class GnStackElement 
{
    private GenericNode gn;
    /**
     * Boxed so the value can be released with the element; getIndex unboxes it, so it is never
     * null after construction.
     */
    private Integer index;
    
    
    /**
     * Release memory if the GnStackElement is destroyed
     */
    protected void finalize() throws Throwable
    {
    	gn  = null;
    	
    	super.finalize();
    }
    
    
	/**
	 * Creates a GnStackElement.
	 * @param gn A GenericNode
	 * @param index A index associated
	 */
	protected GnStackElement(GenericNode gn, int index)
	{
        this.gn  = gn;
        // The index is the position in the IfcPath string where parsing resumes when this element
        // is popped.
        this.index = new Integer(index);
    }
	
	   
	/**
	 * Gets the GenericNode contained in the GnStackElement.
	 * @return The GenericNode
	 */
    protected GenericNode getGn()
    {
        return gn;
    }
    
    
    /**
     * Gets the index contained in the GnStackElement.
     * @return The index
     */
    protected int getIndex()
    {
        return index;
    }
}
