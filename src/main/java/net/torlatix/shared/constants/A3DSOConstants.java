/*
 * String keys for audit campaigns, perimeters and users: a campaign key with id and name keys,
 * perimeter list and perimeter keys with name, building, file and association keys, and user keys.
 */
package net.torlatix.shared.constants;

public class A3DSOConstants {
	
	public static final String CST_AUDIT_CAMPAIN  ="AUDIT_CAMPAIN";
	public static final String CST_CAMPAIN_NUM_ID  ="CAMPAIN_NUM_ID";
	public static final String CST_CAMPAIN_NAME  ="CAMPAIN_NAME";
	
	public static final String CST_PERIMETER_LIST  ="PERIMETER_LIST";
	public static final String CST_PERIMETER  ="PERIMETER";
	public static final String CST_PERIMETER_NAME  ="PERIMETER_NAME";
	/**
	 * Building ids and building names use separate list keys.
	 */
	public static final String CST_PERIMETER_BUILDING_ID_LIST  ="PERIMETER_BUILDING_ID_LIST";
	public static final String CST_PERIMETER_BUILDING_NAME_LIST  ="PERIMETER_BUILDING_NAME_LIST";
	public static final String CST_PERIMETER_FILE_LIST  ="PERIMETER_FILE_LIST";
	public static final String CST_PERIMETER_BUILDING_ASSOC  ="PERIMETER_BUILDING_ASSOC";
	public static final String CST_PERIMETER_USER_ASSOC  ="PERIMETER_USER_ASSOC";
	public static final String CST_USERS ="USERS";
	public static final String CST_USER ="USER";
}
