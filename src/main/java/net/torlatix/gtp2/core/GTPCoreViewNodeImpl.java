/*
 * Forwards node-level operations inside views to the shared GTPCore. These cover lookups of
 * objects, object types, views, view types and view type nodes, and the creation or update of
 * relations in either direction. They also cover unlinking, deleting object trees, and switching
 * tree status between archived and active. The useTarget flag and the user and workspace ids are
 * passed through untouched. A single instance is created lazily by the static accessor and cannot
 * be cloned.
 */
package net.torlatix.gtp2.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreViewNodeImpl implements IGTPCoreViewNode {

	private static final Logger logger = Logger.getLogger(GTPCoreViewNodeImpl.class);
	
	private static GTPCoreViewNodeImpl gtpCoreViewNodeImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe.
	 * 
	 */
	private GTPCoreViewNodeImpl() {
		try {
			// If the core cannot be obtained, only a fatal message is logged and gtpCore stays
			// null, so every method below would throw NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage en dur de la classe.
	 */
	protected static IGTPCoreViewNode getGTPCoreViewNodeImpl() {
		// The first call constructs the instance; later calls return the same object.
		if (gtpCoreViewNodeImpl == null) {
			gtpCoreViewNodeImpl = new GTPCoreViewNodeImpl();
		}
		
		return gtpCoreViewNodeImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreViewTypeImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/** {@inheritDoc} */
	public IGTPObject getObject(String id) {
		return gtpCore.getObject(id);
	}
	
	/** {@inheritDoc} */
	public IGTPViewTypeNode getViewTypeNode(String viewTypeId, String nodeId) {
		// Needs both ids: the node is looked up within the given view type rather than by nodeId
		// alone.
		return gtpCore.getViewTypeNode(viewTypeId, nodeId);
	}
	
	/** {@inheritDoc} */
	public IGTPObjectType getObjectType(String id) {
		return gtpCore.getObjectType(id);
	}
	
	/** {@inheritDoc} */
	public IGTPViewType getViewType(String id) {
		return gtpCore.getViewType(id);
	}
	
	/** {@inheritDoc} */
	public IGTPView getView(String id) {
		return gtpCore.getView(id);
	}
	
	/**
	 * Cette méthode est dépréciée à terme.
	 * 
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewNode#getRelationTypeGroupListRelationTypeList(java.lang.String)
	 */
	@Deprecated
	public Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListRelationTypeList(String relIds) {
		// Takes several ids packed into one String and returns a map of maps from the core, unlike
		// the single-group lookup in GTPCoreRelationTypeGroupImpl.
		return gtpCore.getRelationTypeGroupListAllRelationTypeList(relIds);
	}
	
	/** {@inheritDoc} */
	public NodeList createOrUpdateRelationAsc(String userId, String workspaceId, String relTypeId, String sonId, String lstPereId, boolean useTarget) {
		// Links one sonId to the list of ids in lstPereId under relTypeId.
		// createOrUpdateRelationDesc below takes one pereId and a list of sons instead.
		return gtpCore.createOrUpdateRelationAsc(userId, workspaceId, relTypeId, sonId, lstPereId, useTarget);
	}
	
	/** {@inheritDoc} */
	public NodeList createOrUpdateRelationDesc(String userId, String workspaceId, String relTypeId, String pereId, String lstSonId, boolean useTarget) {
		// Here pereId is passed to the core before relTypeId, in a different order from this
		// method's own parameters.
		return gtpCore.createOrUpdateRelationDesc(userId, workspaceId, pereId, relTypeId, lstSonId, useTarget);
	}
	
	/** {@inheritDoc} */
	public NodeList unlink(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean useTarget) {
		// Takes single ids for father, relation type and son, so it affects one link per call.
		return gtpCore.unlinkObjects(userId, workspaceId, fatherId, relTypeId, sonId, useTarget);
	}
	
	/** {@inheritDoc} */
	public NodeList deleteTree(String userId, String workspaceId, String xml, boolean useTarget) {
		// The objects to delete are described by an XML string rather than an id list, and the
		// result is the core's NodeList.
		return gtpCore.deleteObjects(userId, workspaceId, xml, useTarget);
	}
	
	/** {@inheritDoc} */
	public boolean archivateTree(String objIds, String userId, String workspaceId, boolean useTarget) {
		// Shares changeObjectsStatus with activateTree and differs only in the status code.
		// Archiving sends "0" and activating sends "1"; for example, archivateTree("a,b", u, w,
		// true) asks the core to set status "0" on those objects.
		return gtpCore.changeObjectsStatus(objIds, "0", userId, workspaceId, useTarget);
	}
	
	/** {@inheritDoc} */
	public boolean activateTree(String objIds, String userId, String workspaceId, boolean useTarget) {
		// Sends status code "1" to the same core call used by archivateTree.
		return gtpCore.changeObjectsStatus(objIds, "1", userId, workspaceId, useTarget);
	}
	
}
