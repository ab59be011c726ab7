/*
 * Models a primary energy, a child of an energy family, whose numeric settings are read from
 * identity attributes as Float. Each getter returns null when the stored string is null or empty,
 * and Float.valueOf throws NumberFormatException for text that is not a number.
 */
package net.torlatix.ef.objects.setting;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFPrimaryEnergy extends GMAOObject {

	@Override
	public boolean isEF(){
		return true;
	}
	
	@Override
	public boolean isEFPrimaryEnergy(){
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	
	@Override
	protected String getLibelleAttributeA3DId(){
		return "383";
	}
	
	@Override
	public String getXMLTag(){
		return "EF_PRIMARY_ENERGY";
	}
	
	//suppressibilités
	@Override
	protected boolean checkObjLinkedForDelete(){
		return false;
	}
	
	/**
	 * Read by EFEnergyFamily.isSavable, which sums these values across a family's children and
	 * rejects a total above 100.
	 */
	public Float getEnergyMixPercentage(){
		String val = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_ENERGY_MIX_PERCENTAGE_A3D_ID);
		return A3DStringUtils.stringNotNullOrEmpty(val) ? Float.valueOf(val) : null;
	}
	
	public Float getEnergyRenewablePercentage(){
		String val = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_RENEWABLE_PERCENT_A3D_ID);
		return A3DStringUtils.stringNotNullOrEmpty(val) ? Float.valueOf(val) : null;
	}
	
	public Float getCoefKwhCO2Conversion(){
		String coefKwhCO2Conversion = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_COEF_CONVERSION_KWH_CO2_A3D_ID);
		return A3DStringUtils.stringNotNullOrEmpty(coefKwhCO2Conversion) ? Float.valueOf(coefKwhCO2Conversion) : null;
	}
}
