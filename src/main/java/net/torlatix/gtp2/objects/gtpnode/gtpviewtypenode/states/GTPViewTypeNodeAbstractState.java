/*
 * Holds the state object of a view-type node: it keeps the node and a core facade, and most public
 * methods pass their call straight to that facade. save reads the node's fields as strings. It
 * sends them to the facade when one is set, and otherwise to the data manager from GTPDataFactory.
 * The static factories choose a first-load or full-loaded subclass from an int constant.
 * setViewTypeNodeCoreFacade must run before any delegating method, because only save and
 * unregister work without a facade.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPViewTypeNodeAbstractState {

	/**
	 * State codes read by createViewTypeNodeState: 1 builds a first-load state, 2 a full-loaded
	 * one, and any other value gives null.
	 */
	protected static final int CST_FIRST_LOAD = 1;
	protected static final int CST_FULL_LOADED = 2;

	private static final Logger logger = Logger
			.getLogger(GTPViewTypeNodeAbstractState.class);

	/** Référence sur l'objet associé */
	protected GTPViewTypeNode viewTypeNode;

	/** Référence sur le coeur assigné */
	protected IGTPCoreViewTypeNode viewTypeNodeFacade;

	/** Constructeur */
	protected GTPViewTypeNodeAbstractState(GTPViewTypeNode viewTypeNode) {
		this.viewTypeNode = viewTypeNode;
		// The facade starts out null, so until setViewTypeNodeCoreFacade is called save writes
		// through the data manager.
		viewTypeNodeFacade = null;
	}

	/**
	 * Drops both references. After this, save and the delegating methods have no node or facade to
	 * work with, so the state must not be used again.
	 */
	public void clean() {
		viewTypeNode = null;
		viewTypeNodeFacade = null;
	}

	public void setViewTypeNodeCoreFacade(IGTPCoreViewTypeNode facade) {
		this.viewTypeNodeFacade = facade;
	}

	/**
	 * Returns null, not an exception, when the node is null or the state code is neither constant,
	 * so callers of the public factories must handle null.
	 */
	private static GTPViewTypeNodeAbstractState createViewTypeNodeState(
			int state, GTPViewTypeNode viewTypeNode) {
		GTPViewTypeNodeAbstractState res = null;
		if (viewTypeNode != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewTypeNodeFirstLoad(viewTypeNode);
				break;
			case CST_FULL_LOADED:
				res = new GTPViewTypeNodeFullLoaded(viewTypeNode);
				break;
			default:
				break;
			}
		} else {
			// The null-node case is only logged as fatal, and execution falls through to return
			// null.
			logger.fatal("Tentative de création d'un état objet type sans viewTypeNode référencé");

		}
		return res;
	}

	public static GTPViewTypeNodeAbstractState createViewTypeNodeFirstLoadState(
			GTPViewTypeNode node) {
		return createViewTypeNodeState(CST_FIRST_LOAD, node);
	}

	public static GTPViewTypeNodeAbstractState createViewTypeNodeFullLoadedState(
			GTPViewTypeNode node) {
		return createViewTypeNodeState(CST_FULL_LOADED, node);
	}

	// DELEGATION PART
	public IGTPObjectType getObjectTypeFromCore(String id) {
		return this.viewTypeNodeFacade.getObjectType(id);
	}

	public IGTPRelationType getRelationType(String id) {
		return this.viewTypeNodeFacade.getRelationType(id);
	}

	public IGTPRequest getRequest(String id) {
		return this.viewTypeNodeFacade.getRequest(id);
	}

	public IGTPViewType getViewType(String id) {
		return this.viewTypeNodeFacade.getViewType(id);
	}

	public void addLinkedNodeToViewType(String viewTypeId,
			GTPViewTypeNodeLink node) {
		this.viewTypeNodeFacade.addLinkedNodeToViewType(viewTypeId, node);
	}

	/**
	 * Gathers eight string fields from the node and returns whatever NodeList the chosen save
	 * target produces.
	 */
	public NodeList save() {
		NodeList res = null;
		// Parent and request are optional: a missing one is passed on as a null id rather than
		// skipped.
		String pereId = this.viewTypeNode.getParent() != null ? this.viewTypeNode
				.getParent().getId() : null;
		String reqId = this.viewTypeNode.getRequest() != null ? this.viewTypeNode
				.getRequest().getId() : null;
		String viewTypeId = this.viewTypeNode.getViewTypeId();
		String position = this.viewTypeNode.getPosition();
		// For a link node, the link id goes into the content-id slot, so both kinds share one
		// saved column.
		String contenuId = this.viewTypeNode.isLinkNode() ? this.viewTypeNode
				.getLinkId() : this.viewTypeNode.getContenuId();
		String viewTypeNodeId = this.viewTypeNode.getId();
		String type = this.viewTypeNode.getType();
		// The boolean is stored as text, true becoming "1" and false "0".
		String desc = this.viewTypeNode.isDesc() ? "1" : "0";

		// Goes through the facade when one is registered, and otherwise through the global data
		// manager with the same argument order.
		if (this.viewTypeNodeFacade != null) {
			res = this.viewTypeNodeFacade.save(viewTypeId, viewTypeNodeId,
					pereId, type, contenuId, reqId, position, desc);
		} else {
			res = GTPDataFactory
					.getGTPDataFactory()
					.getDataManager()
					.saveViewTypeNode(viewTypeId, viewTypeNodeId, pereId, type,
							contenuId, reqId, position, desc);
		}

		return res;
	}

	/**
	 * The node's view type must be a GTPViewType, or the cast fails.
	 */
	protected List<IGTPViewTypeNode> buildViewTypeHierarchy(NodeList lstNode) {
		GTPViewType viewType = (GTPViewType) this.viewTypeNode.getViewType();
		// The existing hierarchy is cleared first. The NodeList is then turned into hierarchy
		// data, rebuilt into root nodes, stored on the view type and returned.
		viewType.cleanHiearchy();

		List<IGTPViewTypeNode> lst = viewType.buildHierachy(GTPCoreDataTransformer
				.getGtpCoreDataTransformer().nodeListToIGTPViewTypeHierarchy(
						lstNode));
		viewType.setLstRootNodes(lst);
		return lst;
	}

	public NodeList isDeletable() {
		return this.viewTypeNodeFacade.isDeletable(this.viewTypeNode);
	}

	public NodeList delete() {
		return this.viewTypeNodeFacade.delete(this.viewTypeNode);
	}

	/**
	 * Detaches the facade from both this state and its node. The null check covers a state whose
	 * node was already dropped by clean.
	 */
	public void unregister() {
		this.viewTypeNodeFacade = null;
		if (this.viewTypeNode != null) {
			this.viewTypeNode.setViewTypeNodeCoreFacade(null);
		}
	}

	/** Demande une version */
	public String getVersion() {
		// The version is looked up by the node's view-type id together with its own id.
		return this.viewTypeNodeFacade.getVersion(this.viewTypeNode
				.getViewTypeId(), this.viewTypeNode.getId());
	}

	public Map<String, List<IGTPViewNode>> getNextLevel(String vtId,
			String objId, String relNodeIds, String nextObjTypeIds,
			String nextNodeIds, String tabSens) {
		return this.viewTypeNodeFacade.getNextLevel(vtId, objId, relNodeIds,
				nextObjTypeIds, nextNodeIds, tabSens);
	}
}
