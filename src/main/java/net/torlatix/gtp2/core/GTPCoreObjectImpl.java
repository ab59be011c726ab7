/*
 * Serves object operations by passing each call with its arguments unchanged to the shared GTPCore
 * and returning its answer. Saving and deleting take XML text along with user and workspace ids,
 * and return DOM nodes. Deletability and attribute uniqueness checks return node lists, and
 * versions are looked up or checked for conflict by object id. The instance is created on first
 * request, and cloning always throws.
 */
package net.torlatix.gtp2.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPCoreObjectImpl implements IGTPCoreObject {

	private static final Logger logger = Logger.getLogger(GTPCoreObjectImpl.class);

	private static GTPCoreObjectImpl gtpCoreObjectImpl;

	/**
	 * Shared core obtained in the constructor; it stays null if obtaining it threw.
	 */
	private GTPCore gtpCore;

	private GTPCoreObjectImpl() {
		try {

			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// Logged and not rethrown, so the instance exists even without a core.
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	protected static IGTPCoreObject getGTPCoreObjectImpl() {
		if (gtpCoreObjectImpl == null) {
			gtpCoreObjectImpl = new GTPCoreObjectImpl();
		}
		return gtpCoreObjectImpl;
	}

	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreObjectImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	public NodeList getComposition(String id) {
		return gtpCore.getObjectComposition(id);
	}

	/**
	 * The object arrives as an XML string and the core returns the saved result as a DOM node.
	 */
	public Node save(String userId, String workspaceId, String xml, boolean useTarget) {
		return gtpCore.saveObject(userId, workspaceId, xml, useTarget);
	}

	public IGTPObjectType getObjectType(String id) {
		return gtpCore.getObjectType(id);
	}

	/**
	 * Archiving and activating differ only in the status code given to changeObjectsStatus: "0"
	 * here and "1" in activate.
	 */
	public boolean archivate(String id, String userId, String workspaceId,
			boolean useTarget) {
		return gtpCore.changeObjectsStatus(id, "0", userId, workspaceId, useTarget);
	}

	public boolean activate(String id, String userId, String workspaceId,
			boolean useTarget) {
		return gtpCore.changeObjectsStatus(id, "1", userId, workspaceId, useTarget);
	}

	/**
	 * Objects to delete are described by the XML string, and the core's node list is returned as
	 * is.
	 */
	public NodeList delete(String userId, String workspaceId, String xml,
			boolean useTarget) {
		return this.gtpCore.deleteObjects(userId, workspaceId, xml, useTarget);
	}

	public IGTPAttributeTypeCategory getCategory(String catId) {
		return this.gtpCore.getAttributeTypeCategory(catId);
	}

	public Map<String, IGTPRelation> getRelationMap(String objId) {
		return this.gtpCore.getObjectRelationMap(objId);
	}

	/**
	 * All four arguments, including the map of ids, go unchanged to the core's uniqueness check.
	 */
	public NodeList isAttributeValueUnique(IGTPObject obj, String catId,
			String attId, Map<String, String> a3dOTIdMap) {
		return this.gtpCore.isObjectAttributeValueUnique(obj, catId, attId,
				a3dOTIdMap);
	}

	/**
	 * Returns nothing; all work on the row node is done by the core.
	 */
	public void initiateObjectCompositionAndVersion(Node rowNode) {
		this.gtpCore.initiateObjectCompositionAndVersion(rowNode);
	}

	public NodeList isDeletable(IGTPObject obj) {
		return gtpCore.isObjectDeletable(obj);
	}

	public Map<String, String> getEnginePositionMap(IGTPObject obj) {
		return gtpCore.getObjectEnginePositionMap(obj);
	}

	public IGTPObjectVersionResponse getLastVersion(String objId) {
		return gtpCore.getLastVersion(objId);
	}

	/**
	 * Passes both ids to the core's conflict check and returns its version response.
	 */
	public IGTPObjectVersionResponse isInConflict(String objId,
			String numId) {
		return gtpCore.isInConflict(objId, numId);
	}

}
