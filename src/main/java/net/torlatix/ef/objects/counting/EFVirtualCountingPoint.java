/*
 * Virtual variant of a counting point. It reports itself as virtual rather than as a plain
 * counting point, and supplies its own id strings for the relation getters it overrides, which
 * differ from EFDeliveryPoint's. It also exposes a formula attribute.
 */
package net.torlatix.ef.objects.counting;

import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * <b>Point de comptage virtuel</b>
 * 
 * @see EFCountingPoint
 */
public class EFVirtualCountingPoint extends EFCountingPoint
{

	@Override
	public boolean isEFVirtualCountingPoint()
	{
		return true;
	}

	@Override
	public boolean isEFCountingPoint()
	{
		return false;
	}

	@Override
	public String getXMLTag()
	{
		return "EF_VIRTUAL_COUNTING_POINT";
	}

	@Override
	protected String getA3dIdRTContainEnergy()
	{
		return "101";
	}

	@Override
	protected String getA3dIdRTCountPerimeter()
	{
		return "88";
	}

	@Override
	protected String getA3dIdRTEnergyUse()
	{
		return "89";
	}

	@Override
	protected String getA3dIdRTSubCountingPoint()
	{
		return "71";
	}

	/**
	 * Returns the raw formula text from the identity category; nothing here parses or evaluates
	 * it.
	 */
	public String getFormula()
	{
		return this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_FORMULA_COUNTING_POINT_A3D_ID);
	}

	@Override
	protected String getA3dIdRTLocalisation()
	{
		return "102";
	}

	@Override
	protected String getA3dIdRTContainsDrift()
	{
		return "106";
	}
}
