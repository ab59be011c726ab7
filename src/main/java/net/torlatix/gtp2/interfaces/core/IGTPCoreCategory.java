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
	 * @param name
	 * @return true if operation is done and successful
	 */
	boolean addNewObjectType(String categoryId, String name);

	/**
	 * @param categoryId
	 * @param name
	 * @param description
	 * @param localParameter
	 * @return a string which contains some informations, can be null
	 */
	String saveObjectTypeCategory(String categoryId, String name,
			String description, String localParameter);

	/**
	 * @param categoryId
	 * @param name
	 * @param description
	 * @return true if operation is done and successful
	 */
	boolean addNewAttributeType(String categoryId, String name,
			String description);

	/**
	 * @param categoryId
	 * @param name
	 * @param description 
	 * @param localParameter
	 * @return a string which contains some informations, can be null
	 */
	String saveAttributeTypeCategory(String categoryId, String name,
			String description, String localParameter);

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
	 * @param categoryId
	 * @param localParameter
	 * @return List of IGTPUnit
	 */
	List<IGTPUnit> getLstUnit(String categoryId, String localParameter);

	/**
	 * Adds a unit with the given name to the category. Returns true only when the operation is
	 * done and successful, like the other add methods.
	 */
	boolean addNewUnit(String categoryId, String name);

	/**
	 * @param categoryId
	 * @param name
	 * @param description
	 * @param localParameter
	 * @return a string which contains some informations, can be null
	 */
	String saveUnitCategory(String categoryId, String name, String description,
			String localParameter);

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
	 * @param localParameter
	 * @return IGTPWorkspace
	 */
	IGTPWorkspace getWorkspace(String localParameter);

}
