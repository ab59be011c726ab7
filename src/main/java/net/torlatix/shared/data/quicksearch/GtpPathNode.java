/*
 * Base of the path nodes that GtpTreePathBuilder links into chains, each node pointing to its
 * parent. A node whose parent was never set returns null from getParent.
 */
package net.torlatix.shared.data.quicksearch;

public abstract class GtpPathNode
{

	private GtpPathNode gtpPathNodeParent = null;
	
	@Override
	protected void finalize() throws Throwable
	{
		gtpPathNodeParent=null;
		super.finalize();
	}
	
	/**
	 * A null argument is ignored, so a parent once set cannot be cleared through this method.
	 */
	public void setParent(GtpPathNode gtpPathNodeParent)
	{
		if (gtpPathNodeParent!=null)
		{
			this.gtpPathNodeParent = gtpPathNodeParent;
		}
	}
	
	
	public GtpPathNode getParent()
	{
		return gtpPathNodeParent;
	}	
	

}
