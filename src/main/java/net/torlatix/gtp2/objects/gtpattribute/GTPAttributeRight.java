/*
 * Specialised attribute adding no behaviour of its own: each constructor hands off directly to the
 * matching GTPAttribute constructor, which runs init.
 */
package net.torlatix.gtp2.objects.gtpattribute;

import net.torlatix.bdc.objects.base.ObjAction;

public class GTPAttributeRight extends GTPAttribute
{

	private static final long	serialVersionUID	= 2986070359325890738L;

	public GTPAttributeRight()
	{
		super();
	}

	public GTPAttributeRight(String objectName)
	{
		super(objectName);
	}

	public GTPAttributeRight(ObjAction objBase)
	{
		super(objBase);
	}

}
