/*
 * Path node that carries one object. GtpTreePathBuilder creates one for each object it visits and
 * links it through setParent to the relation node that led to it.
 */
package net.torlatix.shared.data.quicksearch;

import net.torlatix.shared.data.GtpObj;

public class GtpObjPathNode
	extends GtpPathNode
{

	private GtpObj gtpObj;
	

	public GtpObjPathNode(GtpObj gtpObj)
	{
		this.gtpObj = gtpObj;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		gtpObj=null;
		super.finalize();
	}
	
	public GtpObj getGtpObj()
	{
		return gtpObj;
	}


	

}
