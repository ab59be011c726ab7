package net.torlatix.ifcgtp.ifcpath;

import net.torlatix.ifc.client.Relation;

/**
 * The RelStackElement class allows you to create a stack of Relations.
 */

public class RelStackElement 
{
	private Relation rel;
    private Integer index;
    
    
    /**
     * Releases the memory if the RelStackElement is destroyed.
     */
    protected void finalize() throws Throwable
    {
    	rel  = null;
    	
    	super.finalize();
    }
	
    
	/**
	 * Creates a RelStackElement.
	 * @param r A Relation
	 * @param index A index associated
	 */
	protected RelStackElement(Relation r, int index)
	{
        this.rel = r;
        this.index = new Integer(index);
    }
	
   
	/**
	 * Gets the index contained in the RelStackElement.
	 * @return The index
	 */
    protected int getIndex()
    {
        return index;
    }
    
	
	/**
	 * Gets the Relation contained in the RelStackElement.
	 * @return The Relation
	 */
    protected Relation getRel()
    {
        return rel;
    }
}
