/*
 * Answers queries about object types and saves, deletes and validates them, passing each call with
 * its arguments unchanged to the shared GTPCore. Lookups return maps keyed by string for objects,
 * relation types, constraints and specific actions. Deletability, savability and request-usage
 * checks return node lists from the core. getCompositionVersion is the one method that does not
 * consult the core.
 */
package net.torlatix.gtp2.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectType;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPCoreObjectTypeImpl implements IGTPCoreObjectType {

	private static final Logger logger = Logger
			.getLogger(GTPCoreObjectTypeImpl.class);

	private static GTPCoreObjectTypeImpl gtpCoreObjectTypeImpl;

	/**
	 * Shared core obtained in the constructor; it is null if obtaining it threw.
	 */
	private GTPCore gtpCore;

	private GTPCoreObjectTypeImpl() {
		try {

			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// Not rethrown, so the instance is created even when the core is missing.
			logger
					.fatal("Impossible de générer le noyau de la GTP");
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	protected static IGTPCoreObjectType getGTPCoreObjectTypeImpl() {
		if (gtpCoreObjectTypeImpl == null) {
			gtpCoreObjectTypeImpl = new GTPCoreObjectTypeImpl();
		}
		return gtpCoreObjectTypeImpl;
	}

	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreObjectTypeImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	public Node getComposition(String objTId) {
		return gtpCore.getObjectTypeComposition(objTId);
	}

	/**
	 * Calls getAttributeTypeCategoryFromCore, a different core method from the
	 * getAttributeTypeCategory used by the object and constraint facades.
	 */
	public IGTPAttributeTypeCategory getCategory(String id) {
		return gtpCore.getAttributeTypeCategoryFromCore(id);
	}

	/**
	 * Returns the map built by the core method named getObjectTypeAllRelationTypeList.
	 */
	public Map<String, IGTPRelationType> getRelationTypeMap(String objTId) {
		return gtpCore.getObjectTypeAllRelationTypeList(objTId);
	}

	public Map<String, IGTPObject> getAllObjects(String objTId) {
		return gtpCore.getAllObjects(objTId);
	}

	/**
	 * The date is passed on as a string, so its format is whatever the core expects.
	 */
	public Map<String, IGTPObject> getAllObjectsAfterDateModif(String objTId,
			String date) {
		return gtpCore.getAllObjectsAfterDateModif(objTId, date);
	}

	/**
	 * Bounds, ordering string and state are forwarded untouched; how they filter and sort is
	 * decided by the core.
	 */
	public Map<String, IGTPObject> getObjectsByIndex(String objTId, int min,
			int max, String typeASC, int state) {
		return gtpCore.getObjectsByIndex(objTId, min, max, typeASC, state);
	}

	public Node save(String userId, IGTPObjectType objectType) {
		return gtpCore.saveObjectType(userId, objectType);
	}

	public boolean delete(String objTypId) {
		return gtpCore.deleteObjectType(objTypId);
	}

	@Override
	public NodeList isDeletable(String objTypId) {
		return gtpCore.isObjectTypeDeletable(objTypId);
	}

	/**
	 * Both checks take the object type, category and attribute ids and return the core's node
	 * list.
	 */
	@Override
	public NodeList isAttributeTypeDeletable(String objTypId,
			String catId, String attId) {
		return gtpCore.isObjectTypeAttributeTypeDeletable(objTypId,
				catId, attId);
	}

	@Override
	public NodeList isAttributeTypeUsedInRequest(String objTypId,
			String catId, String attId) {
		return gtpCore.isObjectTypeAttributeTypeUsedInRequest(objTypId,
				catId, attId);
	}

	public NodeList isSavable(IGTPObjectType objectType) {
		return gtpCore.isObjectTypeSavable(objectType);
	}

	public String getCompositionVersion(String objTId) {
		// Returns the constant "0" for every id without calling the core.
		return "0";
	}

	@Override
	public Map<String, IGTPObjectTypeConstraint> getConstraintsMap(String objTId) {
		return gtpCore.getObjectTypeConstraintsMap(objTId);
	}

	@Override
	public Map<String, IGTPObjectTypeSpecificAction> getSpecificActionMap(
			String objTId) {
		return gtpCore.getObjectTypeSpecificActionMap(objTId);
	}

	/**
	 * Returns the core's list of objects loaded for this object type.
	 */
	public List<IGTPObject> getLoadedObjectList(IGTPObjectType objectType) {
		return gtpCore.getObjectTypeLoadedObjectList(objectType);
	}

	/**
	 * Maps each string key to a list of strings, as built by the core for this object type.
	 */
	public Map<String, List<String>> getEngineRepresentationMap(
			IGTPObjectType objectType) {
		return gtpCore.getObjectTypeEngineRepresentationMap(objectType);
	}

}
