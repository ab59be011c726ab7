/*
 * Holds the XML element names and the one attribute name used to write the synchro mapping
 * settings. SETTINGS is the root, OBJECTS_TYPE and RELATIONS_TYPE each group one row element per
 * object or relation, and the remaining names tag the ids inside each row.
 */
package net.torlatix.supervision.mapping.synchroef;

public class MappingSynchroEFConstants
{

	public static final String	CST_GENERATOR_VERSION					= "GENERATOR_VERSION";
	public static final String	CST_SETTINGS							= "SETTINGS";
	public static final String	CST_WORKSPACE_NUM_ID					= "WORKSPACE_NUM_ID";
	public static final String	CST_OBJECTS_TYPE						= "OBJECTS_TYPE";
	public static final String	CST_OBJECTS_TYPE_ROW					= "OBJECTS_TYPE_ROW";
	public static final String	CST_OBJ_TEMPLATE_NUM_ID					= "OBJ_TEMPLATE_NUM_ID";
	public static final String	CST_SURFACE_CAT_TEMPLATE_NUM_ID			= "SURFACE_CAT_TEMPLATE_NUM_ID";
	public static final String	CST_SURFACE_ATT_TEMPLATE_NUM_ID			= "SURFACE_ATT_TEMPLATE_NUM_ID";
	public static final String	CST_EFFECTIF_CAT_TEMPLATE_NUM_ID		= "EFFECTIF_CAT_TEMPLATE_NUM_ID";
	public static final String	CST_EFFECTIF_ATT_TEMPLATE_NUM_ID		= "EFFECTIF_ATT_TEMPLATE_NUM_ID";
	public static final String	CST_RELATIONS_TYPE						= "RELATIONS_TYPE";
	public static final String	CST_RELATIONS_TYPE_ROW					= "RELATIONS_TYPE_ROW";
	public static final String	CST_REL_TEMPLATE_NUM_ID					= "REL_TEMPLATE_NUM_ID";
	public static final String	CST_REL_TEMPLATE_CONTAINER				= "REL_TEMPLATE_CONTAINER";
	public static final String	CST_REL_TEMPLATE_CONTENT				= "REL_TEMPLATE_CONTENT";

	/**
	 * Unlike the others this names an attribute on OBJECTS_TYPE_ROW, not an element; its value is
	 * the 1-based position of the row.
	 */
	public static final String	CST_ATT_OBJ_TEMPLATE_ORDER				= "OBJ_TEMPLATE_ORDER";

}
