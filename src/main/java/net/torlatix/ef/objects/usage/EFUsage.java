/*
 * Marks an object as an EF usage entry and reads its usage type and ratio from the identity
 * attribute category, which also supplies its label category.
 */
package net.torlatix.ef.objects.usage;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFUsage extends GMAOObject {

	@Override
	public boolean isEF(){
		return true;
	}
	
	@Override
	public boolean isEFUsage(){
		return true;
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "EF_USAGE";
	}

	public IGTPAttributeValue getUsageType(){
		return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_USAGE_TYPE).getValue();
	}
	
	public Integer getRatio(){
		String val = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_RATIO_A3D_ID);
		// A null or empty ratio string yields null rather than a number, while a non-numeric
		// string makes Integer.valueOf throw NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(val) ? Integer.valueOf(val) : null;
	}
	
}
