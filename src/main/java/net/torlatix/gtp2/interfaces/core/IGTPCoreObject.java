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
	 * @param rowNode
	 *            to analyse
	 */
	public void initiateObjectCompositionAndVersion(final Node rowNode);

	/**
	 * Get the object type
	 * 
	 * @param id
	 * @return the object type
	 */
	public IGTPObjectType getObjectType(final String id);

	/**
	 * Save the specified object under the relationTypeToObject and workspace
	 * for objectType specified
	 * 
	 * This function also initialize any object version
	 * 
	 * @param userId
	 * @param workspaceId
	 * @param xml
	 * @param useTarget
	 * @return the node save
	 */
	public Node save(final String userId, final String workspaceId,
			final String xml,
			final boolean useTarget);

	/**
	 * @param id
	 * @param userId
	 * @param workspaceId
	 * @param useTarget
	 * @return is saved
	 */
	public boolean archivate(final String id,
			final String userId, final String workspaceId,
			final boolean useTarget);

	/**
	 * Activates the objects of id (status "1"); useTarget is passed on to the status change.
	 */
	public boolean activate(String id, String userId,
			String workspaceId, boolean useTarget);

	/**
	 * Get delete rights
	 * @param userId
	 * @param workspaceId
	 * @param xml
	 * @param useTarget 
	 * @return error messages nodelist
	 */
	public NodeList delete(String userId, String workspaceId,
			String xml,
			final boolean useTarget);

	/**
	 * @param catId
	 * @return cachedCategory
	 */
	public IGTPAttributeTypeCategory getCategory(String catId);

	/**
	 * @param objId
	 * @return relations
	 */
	public Map<String, IGTPRelation> getRelationMap(String objId);

	/**
	 * @param iAObject
	 * @param catId
	 * @param attId
	 * @param a3dOTIdMap 
	 * @return
	 */
	public NodeList isAttributeValueUnique(IGTPObject iAObject,
			String catId, String attId, Map<String, String> a3dOTIdMap);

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
