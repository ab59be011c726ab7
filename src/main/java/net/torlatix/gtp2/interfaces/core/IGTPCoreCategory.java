package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;

import org.w3c.dom.NodeList;

/**
 * Core operations on object type, attribute type and unit categories. Most save and delete calls
 * return a string that may be null, so callers must test it before use.
 */
public interface IGTPCoreCategory {

	/**
	 * @param categoryId
	 * @return NodeList of all attribute types in category
	 */
	NodeList getLstAttributeType(String categoryId);

	/**
	 * @param categoryId
	 * @param objectTypeId
	 * @return true if operation is done and successful
	 */
	boolean addNewObjectType(String categoryId, String objectTypeId);

	/**
	 * @param categoryId
	 * @param workspaceId
	 * @param newName
	 * @param userId
	 * @return a string which contains some informations, can be null
	 */
	String saveObjectTypeCategory(String categoryId, String workspaceId,
			String newName, String userId);

	/**
	 * @param categoryId
	 * @param attributeTypeId
	 * @param order
	 * @return true if operation is done and successful
	 */
	boolean addNewAttributeType(String categoryId, String attributeTypeId,
			String order);

	/**
	 * @param categoryId
	 * @param workspaceId
	 * @param newName 
	 * @param userId
	 * @return a string which contains some informations, can be null
	 */
	String saveAttributeTypeCategory(String categoryId, String workspaceId,
			String newName, String userId);

	/**
	 * @param categoryId
	 * @return a string which contains some informations, can be null
	 */
	String deleteObjectTypeCategory(String categoryId);

	/**
	 * @param categoryId
	 * @return a string which contains some informations, can be null
	 */
	String deleteAttributeTypeCategory(String categoryId);

	/**
	 * @param categoryId
	 * @return a string which contains some informations, can be null
	 */
	String deleteUnitCategory(String categoryId);

	/**
	 * @param workspaceId
	 * @param categoryId
	 * @return List of IGTPUnit
	 */
	List<IGTPUnit> getLstUnit(String workspaceId, String categoryId);

	/**
	 * Adds the unit idTempUnit to the category categoryId. Returns true only when the operation is
	 * done and successful, like the other add methods.
	 */
	boolean addNewUnit(String idTempUnit, String categoryId);

	/**
	 * @param categoryId
	 * @param workspaceId
	 * @param newName
	 * @param userId
	 * @return a string which contains some informations, can be null
	 */
	String saveUnitCategory(String categoryId, String workspaceId, String newName,
			String userId);

	/**
	 * @param categoryId
	 * @param attributeTypeId
	 * @return error messages
	 */
	NodeList isAttributeTypeDeletable(final String categoryId, final String attributeTypeId);

	/**
	 * @param categoryId
	 * @param attributeTypeId
	 * @return error messages
	 */
	NodeList deleteAttributeType(final String categoryId,
			final String attributeTypeId);

	/**
	 * @param gtpId
	 * @return IGTPWorkspace
	 */
	IGTPWorkspace getWorkspace(String gtpId);

}
