package net.torlatix.facade;

import org.w3c.dom.NodeList;

/**
 * The <code>IOXMLFacade</code> interface describes methods to be used to
 * access Ioxml server functions.
 */
public interface IOXMLFacade {

	/**
	 * Every method here except integrateNomenclature returns a W3C DOM NodeList, so replies are
	 * read with the DOM API.
	 */
	NodeList integrateAttribute(String objId, String attName, String attValue, String workspaceId, String langId);
	NodeList integrateColumnAttribute(String objId, String attName, String lineCode, String columnCode, String columnValue, String unit, String workspaceId, String langId);
	
	NodeList loadObjetType(String objTypeId);
	NodeList loadGroupOfRelation(String workspaceId);
	NodeList loadRelationType(String objTypeId);
	
	NodeList objectExist(String objTypeName, String objName, String parentId, String workspaceId);
	
	NodeList createObject(String objData);
	NodeList createRelation(String relTypeId, String relName);
	NodeList addObjecToRelation(String relationId, String objId);

	NodeList getEnumValueId(String attId, String valueId);

	NodeList relationExist(String relTypeId, String relName);

	NodeList attributeExist(String objId, String attId, String attValue);
	NodeList loadArrayLineCodes(String attId, String objId);
	NodeList arrayColumnAttributeExist(String attId, String lineCode, String columnId);
	NodeList loadArrayAttributeColumns(String attId);
	
	NodeList deleteAttribute(String objId, String attId);
	NodeList deleteObjectAttributes(String objId);
	
	NodeList integrateXMLFile(String xmlFile, String xmlString);
	/**
	 * The only method that reports a boolean instead of a NodeList, so it gives no reply document
	 * to inspect.
	 */
	boolean integrateNomenclature(String nomenclatureId, String filePath, String workspaceId, String langId, String data);
}
