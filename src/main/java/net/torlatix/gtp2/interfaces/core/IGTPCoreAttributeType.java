package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

import org.w3c.dom.NodeList;

/**
 * Core operations on attribute types. The check methods return error messages as a NodeList, so
 * callers should run them before save or delete.
 */
public interface IGTPCoreAttributeType {
	/**
	 * Query the A3D by soap and load the full attribute type
	 * 
	 * @param attributeTypeId
	 *            attribute id to load
	 * @return the loaded attribute
	 */
	IGTPAttributeType getFullAttributeType(String attributeTypeId);

	/**
	 * Post the new AttributeType (to registered client)
	 * 
	 * @param gtpAttributeType
	 * @return
	 */
	boolean updateAttributeType(GTPAttributeType gtpAttributeType);

	/**
	 * Check if attribute type can be deleted
	 * 
	 * @param attributeTypeId
	 * @return errorMessages NodeList
	 */
	NodeList isDeletable(String attributeTypeId);

	/**
	 * Check if attribute line can be deleted
	 * 
	 * @param tabId
	 * @param lineNumber
	 * @return errorMessages NodeList
	 */
	NodeList isAttributeLineDeletable(String tabId,
			String lineNumber);

	/**
	 * Delete attributeType by id
	 * 
	 * @param attributeTypeId
	 * @return NodeList response
	 */
	NodeList delete(String attributeTypeId);

	/**
	 * @param attributeTypeId
	 * @return filtered list of attributeType
	 */
	List<IGTPAttributeType> getFilteredSonsAttributeType(String attributeTypeId);

	/**
	 * Save attributeType
	 * 
	 * @param attributeType
	 * @param userId
	 * @return
	 */
	NodeList save(IGTPAttributeType attributeType, String userId);

	/**
	 * Check if attributeType is savable
	 * @param attributeType
	 * @return
	 */
	NodeList isSavable(IGTPAttributeType attributeType);
	
	/**
	 * @param iAttributeType
	 * @param iColumnType
	 * @param order
	 * @return errorMessages NodeList
	 */
	NodeList isArrayColumnSavable(final IGTPAttributeType iAttributeType,
			final IGTPAttributeType iColumnType, final String order);

	/**
	 * @param parentType
	 * @param columnTypeId
	 * @return errorMessages NodeList
	 */
	NodeList isArrayColumnDeletable(final IGTPAttributeType parentType,
			final IGTPAttributeType columnTypeId);
}
