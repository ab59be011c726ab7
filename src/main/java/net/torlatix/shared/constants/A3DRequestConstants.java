/*
 * Holds string constants for request handling, with no behaviour. They cover the column keys and
 * name of a request table, upper-case keys of SQL variables and result columns, camel-case field
 * names, format values and error codes. Several constants share a value, so finding every user of
 * a value can take more than one name.
 */
package net.torlatix.shared.constants;

public class A3DRequestConstants {
	
	/**
	 * Every request table key starts with REQUETE_V2_, matching the table name in GTP_REQUETE.
	 */
	public static final String CST_REQ_ID = "REQUETE_V2_NUM_ID";
	public static final String CST_REQ_NAME = "REQUETE_V2_NOM";
	public static final String CST_REQ_VALUE = "REQUETE_V2_VALUE";
	public static final String CST_REQ_COMMENT = "REQUETE_V2_COMMENT";
	public static final String CST_REQ_A3D_ID = "REQUETE_V2_A3D_NUM_ID";
	public static final String GTP_REQUETE = "GTP_REQUETE_V2";
	/**
	 * Same as GTP_REQUETE with a trailing dot, so a name can be appended straight after it.
	 */
	public static final String GTP_REQUETE_WITH_RIGHT="GTP_REQUETE_V2.";
	
	//variable requête sql
	public static final String CST_REQ_EXEC_ATTID = "ATTID";
	/**
	 * Upper-case keys with no underscores; CST_REQ_CATID below holds the same value,
	 * ATTIDCATEGORY, as CST_REQ_EXEC_ATTIDCATEGORY.
	 */
	public static final String CST_REQ_EXEC_IDCONDITION = "IDCONDITION";
	public static final String CST_REQ_EXEC_ATTIDCATEGORY = "ATTIDCATEGORY";
	public static final String CST_REQ_EXEC_ENABLEDOPERATOR = "ENABLEDOPERATOR";
	public static final String CST_REQ_EXEC_ATTTABLEID = "ATTTABLEID";
	
	
	public static final String CST_REQ_OBJID = "OBJID";
	public static final String CST_REQ_CATID = "ATTIDCATEGORY";
	public static final String CST_REQ_REGROUPEMENT = "ATTREGROUPEMENT";
	
	/**
	 * CST_REQ_RES_ID is the upper-case ID, while ID further down is the lower-case id; they are
	 * different strings.
	 */
	public static final String CST_REQ_RES_ID = "ID";
	public static final String CST_REQ_ATT_ALIAS = "ATTALIAS";
	public static final String CST_REQUETE = "requete"; 
	public static final String CST_OBJECT = "object"; 	
	public static final String CST_OBJECTS = "objects";
	public static final String CST_USER_CONDITION ="userCondition"; 
	public static final String CST_ATTRIBUTE ="attribute"; 
	public static final String CST_LINK ="link";
	
	/**
	 * CST_OBJTEMPL_ID is upper case, TEMPLATEID, unlike the camel-case user-condition keys around
	 * it.
	 */
	public static final String CST_OBJTEMPL_ID ="TEMPLATEID";
	public static final String CST_USER_CONDITION_ID ="idUserCondition";
	public static final String CST_USER_CONDITION_ATT_ID ="attId";
	public static final String CST_USER_CONDITION_OPERATOR ="operator";
	public static final String CST_USER_CONDITION_VALUE ="searchValue";
	public static final String CST_REQUEST_RES ="requestRes";
	public static final String CST_REQ_DATA ="resData";
	public static final String CST_CONDITION ="condition";

	public static final String CST_USER_CONDITION_CAT_ATT_ID ="attIdCategory";
	public static final String CST_USER_CONDITION_ATT_TAB_ID ="attTableId";
		
	public static final String WITH_ROUND ="withRound";
	public static final String ID ="id";
	public static final String BASE_OBJ_ID ="baseObjId";
	public static final String ID_TYPE ="idType";
	public static final String ALL_CHECKED ="allChecked";
	/**
	 * SEPARATOR is a char, unlike the String constants around it.
	 */
	public static final char SEPARATOR=',';
	public static final String QUESTION = "question";
	public static final String ID_CONDITION = "idCondition";
	public static final String ENABLED_OPERATOR = "enabledOperator";
	public static final String OBJ_ID = "objId";
	public static final String ATT_ALIAS ="attAlias";
	public static final String ATT_REGROUPEMENT ="attRegroupement";
	public static final String RES_POSSIBLE_TEMPLATE_ID ="resPossibleTemplateId";
	
	/**
	 * NAME and TYPE are upper case while the keys after them are camel case.
	 */
	public static final String NAME = "NAME";
	public static final String TYPE = "TYPE";
	public static final String CST_RES_FORMAT = "resFormat";
	public static final String CST_DATA = "data";
	public static final String CST_ALIAS = "alias";
	public static final String CST_ELEMENT = "element";
	public static final String WITH_OBJECT ="withObject";	
	public static final String TRANSPORT_USER_CONDITION =  "transportUserCondition";	
	
	public static final String ENERGY = "Energy";	
	/**
	 * XML_VERSION holds 1.0 and CHARSET_UTF_8 below holds UTF-8, the usual version and encoding
	 * values of an XML declaration.
	 */
	public static final String XML_VERSION = "1.0";
	
	public static final String FIELD_TYPE = "fieldType";	
	public static final String CHARSET_UTF_8 = "UTF-8";	
	
	/**
	 * Each error code equals its constant name, so a code seen in output leads back to one
	 * constant.
	 */
	public static final String ERR_REQ_00000 = "ERR_REQ_00000";
	public static final String ERR_REQ_00001 = "ERR_REQ_00001";
	public static final String ERR_REQ_00003 = "ERR_REQ_00003";
	public static final String ERR_REQ_00004 = "ERR_REQ_00004";
}
