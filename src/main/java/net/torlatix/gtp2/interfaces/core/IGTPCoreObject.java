package net.torlatix.gtp2.interfaces.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Core operations on single objects: composition, save, archive, activate, delete checks and
 * versions. Check methods return error messages as a NodeList.
 */
public interface IGTPCoreObject {

	/**
	 * @param Objectid
	 * @return the objectModules
	 */
	public NodeList getComposition(String Objectid);

	/**
	 * Repopulate objectVersion and composition cache for the object and everything under. NOT Recursive
	 * 
	 * @param object
	 *            to analyse
	 */
	public void initiateObjectCompositionAndVersion(final Node object);

	/**
	 * Get the object type
	 * 
	 * @param object
	 * @return the object type
	 */
	public IGTPObjectType getObjectType(final String object);

	/**
	 * Save the specified object under the relationTypeToObject and workspace
	 * for objectType specified
	 * 
	 * This function also initialize any object version
	 * 
	 * @param serviceReference
	 * @param workspaceLabel
	 * @param typeToSave
	 * @param relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon
	 * @return the node save
	 */
	public Node save(final String serviceReference, final String workspaceLabel,
			final String typeToSave,
			final boolean relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon);

	/**
	 * @param serviceReference
	 * @param workspaceLabel
	 * @param typeToSave
	 * @param relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon
	 * @return is saved
	 */
	public boolean archivate(final String serviceReference,
			final String workspaceLabel, final String typeToSave,
			final boolean relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon);

	/**
	 * Activates the object. The last flag asks for the activation to be forced.
	 */
	public boolean activate(String serviceReference, String workspaceId,
			String localParameter, boolean shouldBeForcedArgument);

	/**
	 * Get delete rights
	 * @param serviceReference
	 * @param workspaceLabel
	 * @param typeToSave
	 * @param relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon 
	 * @return error messages nodelist
	 */
	public NodeList delete(String serviceReference, String workspaceLabel,
			String typeToSave,
			final boolean relationTypeIdToFatherIfNotObjectShouldNotBeMadeSon);

	/**
	 * @param valueArgument
	 * @return cachedCategory
	 */
	public IGTPAttributeTypeCategory getCategory(String valueArgument);

	/**
	 * @param valueArgument
	 * @return relations
	 */
	public Map<String, IGTPRelation> getRelationMap(String valueArgument);

	/**
	 * @param iAObject
	 * @param valueArgument
	 * @param valueArgument2
	 * @param filters 
	 * @return
	 */
	public NodeList isAttributeValueUnique(IGTPObject iAObject,
			String valueArgument, String valueArgument2, Map<String, String> filters);

	/**
	 * @param iAObject
	 * @return
	 */
	public NodeList isDeletable(IGTPObject iAObject);

	/**
	 * @param iAObject
	 * @return
	 */
	public Map<String, String> getEnginePositionMap(IGTPObject iAObject);

	/**
	 * @param objectId
	 * @return response
	 */
	public IGTPObjectVersionResponse getLastVersion(String objectId);

	/**
	 * @param objectId
	 * @param versionId
	 * @return
	 */
	public IGTPObjectVersionResponse isInConflict(String objectId, String versionId);

}
