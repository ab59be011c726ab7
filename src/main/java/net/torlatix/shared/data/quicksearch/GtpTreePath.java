/*
 * Collects the leaf object nodes found by GtpTreePathBuilder. Each leaf leads back, through
 * getParent, to the object where the search started.
 */
package net.torlatix.shared.data.quicksearch;

import java.util.ArrayList;
import java.util.List;

public class GtpTreePath
{

	private List<GtpObjPathNode> leafList = new ArrayList<GtpObjPathNode>();

	@Override
	protected void finalize() throws Throwable
	{
		leafList = null;
		super.finalize();
	}
	
	public void addLeaf(GtpObjPathNode leaf)
	{
		leafList.add(leaf);
	}

	public List<GtpObjPathNode> getLeafList()
	{
		return leafList;
	}
	
	/**
	 * Sets the list to null after emptying it. Later calls to addLeaf or getLeafList would then
	 * meet a null list.
	 */
	public void clear()
	{
		leafList.clear();
		leafList=null;
	}

}
