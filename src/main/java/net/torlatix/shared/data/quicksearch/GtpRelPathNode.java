/*
 * Path node that carries one relation. GtpTreePathBuilder places it between the object it came
 * from, which is its parent, and the object reached through it.
 */
package net.torlatix.shared.data.quicksearch;

import net.torlatix.shared.data.GtpRel;

public class GtpRelPathNode
	extends GtpPathNode
{

	private GtpRel gtpRel;

	public GtpRelPathNode(GtpRel gtpRel)
	{
		this.gtpRel = gtpRel;
	}

	@Override
	protected void finalize() throws Throwable
	{
		gtpRel = null;
		super.finalize();
	}
	
	public GtpRel getGtpRel()
	{
		return gtpRel;
	}

}
