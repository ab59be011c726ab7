/*
 * Holds the String keys and fixed values of the Excel import/export mapping as public static final
 * constants, grouped by the part of the mapping they belong to (composition, relations, object
 * templates, Excel template and worksheets, requests). Nothing here is computed; other classes
 * read the values directly, and MappingAttExcel compares an attribute's attNumId against
 * CST_INTERNAL_ID, CST_FATHER_ID and CST_QUICK_SEARCH_PATH ignoring case. These are compile-time
 * constants, so their values are copied into the classes that use them, and a changed value takes
 * effect there only after those classes are rebuilt.
 */
package net.torlatix.utils.ExcelInOut.xmlparser;

public class XMLMappingConstants {
	// Composition
	public final static String CST_COMPOSITION = "COMPOSITION";
	public final static String CST_NUM_VERSION = "NUM_VERSION";
	public final static String CST_COL_VERSION = "COL_VERSION";
	public final static String CST_ROW_VERSION = "ROW_VERSION";
	/**
	 * The value says WORKSHEET where the constant name says SHEET. The same holds for
	 * CST_SHEET_NUMBER, CST_SHEET_NAME and CST_FATHER_SHEET_NAME, so search by value, not by name.
	 */
	public final static String CST_SHEET_NAME_VERSION = "WORKSHEET_NAME_VERSION";
	public final static String CST_GENERATOR_VERSION = "GENERATOR_VERSION";

	// Other
	public final static String CST_WITH_ID = "WITH_ID";
	public final static String CST_WITH_ID_ID = "1";
	public final static String CST_WITH_ID_NAME = "0";
	// Commun
	public final static String CST_REL_STRUCTURE = "REL_STRUCTURE";
	/**
	 * The value is RELATION, not REL as the constant name suggests.
	 */
	public final static String CST_REL = "RELATION";
	public final static String CST_REL_DIRECTION = "REL_DIRECTION";
	public final static String CST_REL_TEMPLATE_NUM_ID = "REL_TEMPLATE_NUM_ID";
	public final static String CST_LST_SON_NUM_ID = "LST_SON_NUM_ID";

	public final static String CST_EXCEL_FILE = "EXCEL_FILE";
	public final static String CST_IS_ID = "IS_ID";
	public final static String CST_IS_OBJ_TEMPLATE_NAME = "IS_OBJ_TEMPLATE_NAME";
	public final static String CST_IGNORE_EMPTY_VALUE = "IGNORE_EMPTY_VALUE";

	public final static String CST_OBJ_TEMPLATE = "OBJ_TEMPLATE";
	public final static String CST_OBJ_TEMPLATE_NUM_ID = "OBJ_TEMPLATE_NUM_ID";
	public final static String CST_EXPORT_ONLY_ONE_VALUE = "EXPORT_ONLY_ONE_VALUE";
	public final static String CST_DO_NOT_EXPORT = "DO_NOT_EXPORT";
	public final static String CST_DO_NOT_IMPORT = "DO_NOT_IMPORT";
	public final static String CST_FIRST_OBJ_TEMPLATE_NUM_ID = "FIRST_OBJ_TEMPLATE_NUM_ID";

	public final static String CST_EXCEL_TEMPLATE = "EXCEL_TEMPLATE";
	public final static String CST_FILE_ID = "FILE_ID";
	/**
	 * The value carries an EXCEL_ prefix that the constant name lacks.
	 */
	public final static String CST_WORKSHEET = "EXCEL_WORKSHEET";
	public final static String CST_MAX_COUNT_PER_WORKSHEET = "MAX_COUNT_PER_WORKSHEET";
	public final static String CST_CONTAINS_FILE = "CONTAINS_FILE";
	public final static String CST_IS_UNIQUE = "IS_UNIQUE";
	public final static String CST_FILE_ATT_TEMPLATE_CATEGORY_NUM_ID = "FILE_ATT_TEMPLATE_CATEGORY_NUM_ID";
	public final static String CST_FILE_ATT_TEMPLATE_NUM_ID = "FILE_ATT_TEMPLATE_NUM_ID";
	public final static String CST_EXPORT_ACTIVE_ONLY = "EXPORT_ACTIVE_ONLY";
	public final static String CST_UNIQUE_ID_ROW = "UNIQUE_ID_ROW";
	public final static String CST_UNIQUE_ID_COL = "UNIQUE_ID_COL";
	public final static String CST_MAPPING_ATT_EXCEL = "MAPPING_ATT_EXCEL";
	public final static String CST_MAPPING_ATT_TAB_EXCEL = "MAPPING_ATT_TAB_EXCEL";
	public final static String CST_ATT_TEMPLATE_NUM_ID = "ATT_TEMPLATE_NUM_ID";
	public final static String CST_ATT_TEMPLATE_CATEGORY_NUM_ID = "ATT_TEMPLATE_CATEGORY_NUM_ID";
	public final static String CST_SHEET_NUMBER = "WORKSHEET_NUMBER";
	public final static String CST_SHEET_NAME = "WORKSHEET_NAME";
	public final static String CST_COL = "COL";
	public final static String CST_ROW = "ROW";
	public final static String CST_IMPORT_ONLY_IF_NOT_NULL = "IMPORT_ONLY_IF_NOT_NULL";
	public final static String CST_QUICK_SEARCH_VIEW_TYPE = "QUICK_SEARCH_VIEW_TYPE";
	/**
	 * This and the two id constants below are lower case, unlike the keys around them.
	 * MappingAttExcel matches all three with equalsIgnoreCase, so quickSearchPath, QUICKSEARCHPATH
	 * and QuickSearchPath all count.
	 */
	public final static String CST_QUICK_SEARCH_PATH = "quickSearchPath";
	public final static String CST_QUICK_SEARCH_PATH_SEP = ">";
	public final static String CST_INTERNAL_ID = "internalId";
	public final static String CST_FATHER_ID = "fatherId";

	public final static String CST_COL_DATA = "COL_DATA";
	public final static String CST_COL_INCREMENT = "COL_INCREMENT";
	public final static String CST_ROW_INCREMENT = "ROW_INCREMENT";
	/**
	 * There is no underscore before MAX here or in CST_ROW_MAX, and CST_MAX_TAB_ROW below reverses
	 * its word order to TAB_MAX_ROW.
	 */
	public final static String CST_COL_MAX = "COLMAX";
	public final static String CST_ROW_MAX = "ROWMAX";
	public final static String CST_MAX_TAB_ROW = "TAB_MAX_ROW";
	public final static String CST_FATHER_SHEET_NAME = "FATHER_WORKSHEET_NAME";
	public final static String CST_FATHER_ROW = "FATHER_ROW";
	public final static String CST_FATHER_COL = "FATHER_COL";
	/**
	 * These values insert _ID_ between FATHER and ROW/COL, which the constant names leave out.
	 */
	public final static String CST_UNIQUE_FATHER_ROW = "UNIQUE_FATHER_ID_ROW";
	public final static String CST_UNIQUE_FATHER_COL = "UNIQUE_FATHER_ID_COL";
	public final static String CST_FATHER_TYPE = "FATHER_TYPE";
	public final static String CST_NEW_OBJECT_WHEN_NEW_WORKSHEET = "NEW_OBJECT_WHEN_NEW_WORKSHEET";

	// Class used to format prior to export
	public final static String CST_FORMAT_CLASS = "FORMAT_CLASS";

	public final static String CST_MAPPING_REQ_EXCEL = "MAPPING_REQ_EXCEL";
	public final static String CST_REQUEST = "REQUEST";
	public final static String CST_REQUEST_NUM_ID = "REQUEST_NUM_ID";

	public final static String CST_ORDER_TYPE = "orderType";

	/**
	 * The value carries a REQ_ prefix that the constant name lacks.
	 */
	public final static String CST_COL_ALIAS = "REQ_COL_ALIAS";
}
