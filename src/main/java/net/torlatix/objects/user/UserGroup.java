/*
 * Represents a user group as a GMAOObject whose data sits in the identity category, tagged
 * USER_GROUP in XML, answering true to isUserGroup, and reading its group id from that category's
 * object-id attribute.
 */
package net.torlatix.objects.user;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Classe UserGroup<br>
 * Base de stockage des données sous format Object
 * 
 *
 */
public class UserGroup extends GMAOObject {

	@Override
	protected  String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "USER_GROUP";
	}

	public String getGroupId(){
		return this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJECT_A3D_ID);		
	}

	@Override
	public boolean isUserGroup() {
		return true;
	}
}
