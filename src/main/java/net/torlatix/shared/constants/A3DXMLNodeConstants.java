/*
 * Holds fixed XML element and attribute names for objects and their view types, as compile-time
 * String constants with no code.
 */
package net.torlatix.shared.constants;

public class A3DXMLNodeConstants {

	public static final String ICON_URL = "icon_url";
	public static final String CST_BALISE_NAME = "name";
	public static final String CST_BALISE_ID = "id";
	public static final String CST_BALISE_UUID = "uuid";
	public static final String CST_ATT_TYPE = "type";
	
	//Types of Objects, Attribute and Names
	public static final String BALISE_OBJ_TYPE = "OBJECT_TYPE";
	public static final String BALISE_VIEW_TYPE = "VIEW_TYPE";
	public static final String BALISE_VIEW_TYPE_NODE = "VIEW_TYPE_NODE";
	
}
