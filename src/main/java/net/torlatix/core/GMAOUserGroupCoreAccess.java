/*
 * Holds one lazily created shared instance of this GMAOCoreAccess subclass, which adds no members.
 */
package net.torlatix.core;

public class GMAOUserGroupCoreAccess extends GMAOCoreAccess{
	
	private static GMAOUserGroupCoreAccess userGroupCoreAccess = null;
	
	public static GMAOUserGroupCoreAccess getUserGroupCoreAccess(){
		if (userGroupCoreAccess==null)
			userGroupCoreAccess = new GMAOUserGroupCoreAccess();
		return userGroupCoreAccess;
	}
}
