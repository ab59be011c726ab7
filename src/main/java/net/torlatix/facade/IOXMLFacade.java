/*
 * Declares calls that return a W3C DOM NodeList, except integrateNomenclature, which returns a
 * boolean. Every argument is a String, ids and values alike, so long parameter lists such as
 * integrateColumnAttribute cannot be checked for order at compile time.
 */
package net.torlatix.facade;

import org.w3c.dom.NodeList;

/**
 * The <code>IOXMLFacade</code> interface describes methods to be used to
 * access Ioxml server functions.
 */
public interface IOXMLFacade {

	NodeList integrateAttribute(String objId, String attTypeId, String attId, String catId, String value);
	/**
	 * Eight String arguments with several similar ids; swapping any two still compiles.
	 */
	NodeList integrateColumnAttribute(String objId, String attTabId, String catId, String attTypeTabId, String attValue, String ligne, String attColId, String attTypeColId);
	
	NodeList loadObjetType(String objTypeId);
	NodeList loadGroupOfRelation(String groupId);
	NodeList loadRelationType(String relTypeId);
	
	NodeList objectExist(String objTypeId, String catId, String attTypeId, String attValue);
	
	NodeList createObject(String objTypeId);
	NodeList createRelation(String relTypeId, String objConteneurId);
	NodeList addObjecToRelation(String relId, String objId);

	NodeList getEnumValueId(String attTypeId, String attValue);

	NodeList relationExist(String relTypeId, String objConteneurId);

	NodeList attributeExist(String attTypeId, String objId, String catId);
	NodeList loadArrayLineCodes(String arrayAttId, String arrayLineId);
	NodeList arrayColumnAttributeExist(String attTabId, String ligne, String arrayColumnAttTypeId);
	NodeList loadArrayAttributeColumns(String id);
	
	NodeList deleteAttribute(String objId, String attId);
	NodeList deleteObjectAttributes(String objId);
	
	/**
	 * Both inputs are file paths given as Strings rather than File objects.
	 */
	NodeList integrateXMLFile(String xmlMappingFilePath, String xmlDataFilePath);
	/**
	 * Returns only true or false, so unlike the other methods there is no node list to inspect.
	 */
	boolean integrateNomenclature(String idId, String valueId, String idValue, String valueValue, String userID);
}
