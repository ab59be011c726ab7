/*
 * Holds the loading state of a view node: it keeps the node and a core facade, and the node
 * delegates to it the loading of its next level, relation links, unlinks and tree deletion,
 * archiving or activation. There are two concrete states, first-load and full-loaded, built by the
 * static factories. The facade starts null and must be set before any facade call; only getView
 * checks it for null. cloneState gives a new node a fresh state of the same class that shares this
 * facade.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public abstract class GTPViewNodeAbstractState {
	/**
	 * These codes are read by createViewNodeState, and any other value produces no state.
	 */
	private final static int CST_FIRST_LOAD = 1;
	private final static int CST_FULL_LOADED = 2;

	private final static Logger logger = Logger.getLogger(GTPViewNodeAbstractState.class);

	protected GTPViewNode viewNode;

	protected IGTPCoreViewNode viewNodeCoreFacade;

	/**
	 * The facade stays null until setViewNodeCoreFacade or cloneState sets it.
	 */
	protected GTPViewNodeAbstractState(GTPViewNode node) {
		viewNode = node;
		viewNodeCoreFacade = null;
	}

	/**
	 * After clean both references are null, so any later call that needs the node or the facade
	 * fails.
	 */
	public void clean() {
		viewNode = null;
		viewNodeCoreFacade = null;
	}
	
	public IGTPCoreViewNode getViewNodeCoreFacade() {
		return viewNodeCoreFacade;
	}

	public boolean isFullLoadedState() {
		return false;
	}


	public void setViewNodeCoreFacade(IGTPCoreViewNode viewNodeCoreFacade) {
		this.viewNodeCoreFacade = viewNodeCoreFacade;
	}

	public void setViewNode(GTPViewNode viewNode) {
		this.viewNode = viewNode;
	}

	protected abstract GTPViewNodeAbstractState createState();

	public GTPViewNodeAbstractState cloneState(GTPViewNode node) {
		// createState returns a subclass state with a null node; it then gets this facade and the
		// target node.
		GTPViewNodeAbstractState res = createState();
		res.setViewNodeCoreFacade(this.viewNodeCoreFacade);
		res.setViewNode(node);
		return res;
	}

	/**
	 * A null view node logs a fatal message and returns null; an unknown code returns null without
	 * logging.
	 */
	private static GTPViewNodeAbstractState createViewNodeState(int state, GTPViewNode viewNode) {
		GTPViewNodeAbstractState res = null;
		if (viewNode != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewNodeFirstLoad(viewNode);
				break;
			case CST_FULL_LOADED:
				res = new GTPViewNodeFullLoaded(viewNode);
				break;

			default:
				break;
			}
		} else {
			logger.fatal("Tentative de création d'un état attribut type sans attribut type référencé");
		}

		return res;
	}

	public static GTPViewNodeAbstractState createViewNodeFirstLoadState(GTPViewNode viewNode) {
		return GTPViewNodeAbstractState.createViewNodeState(CST_FIRST_LOAD, viewNode);
	}

	public static GTPViewNodeAbstractState createViewNodeFullLoadedState(GTPViewNode viewNode) {
		return GTPViewNodeAbstractState.createViewNodeState(CST_FULL_LOADED, viewNode);
	}

	public IGTPViewTypeNode getViewTypeNode(String viewTypeId, String nodeId) {
		return this.viewNodeCoreFacade.getViewTypeNode(viewTypeId, nodeId);
	}

	public IGTPView getView() {
		if (this.viewNodeCoreFacade != null) {
			return this.viewNodeCoreFacade.getView(this.viewNode.getViewId());
		} else {
			return null;
		}
	}

	public IGTPObject getObject(String id) {
		return this.viewNodeCoreFacade.getObject(id);
	}

	public IGTPObjectType getObjectType(String id) {
		return this.viewNodeCoreFacade.getObjectType(id);
	}

	public void getNextLevel() {

	}

	/**
	 * A null list returns null. Otherwise the data manager is first asked whether any of the ids
	 * are already linked to the father's perimeter for this relation type, and a non-empty answer
	 * is returned as it is. Links are created only when that answer is empty and createRelation is
	 * set. Ids 12 and 15 are sent as "12,15", and the reply is turned into an error map.
	 */
	public Map<String, Collection<String>> addNewSonsToRelation(String userId, String workspaceId, List<IGTPObject> lstSon, boolean useTarget, boolean createRelation) {

		Map<String, Collection<String>> res = null;
		if (lstSon != null) {
			String relTypeId = this.viewNode.getViewTypeNode().getContenu().getId();
			String pereId = this.viewNode.getNodePere().getContenu().getId();

			List<String> idObjLst = new ArrayList<String>();
			for (IGTPObject obj : lstSon) {
				idObjLst.add(obj.getId());
			}

			res = GTPDataFactory.getGTPDataFactory()
			.getDataManager()
			.isObjectLinkedToPerimeter(pereId, relTypeId, idObjLst);

			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				if (createRelation) {
					NodeList lstNode = (this.viewNode.isDesc() ? this.viewNodeCoreFacade.createOrUpdateRelationDesc(userId, workspaceId, relTypeId, pereId, A3DUtils.join(idObjLst, ","), useTarget) : this.viewNodeCoreFacade.createOrUpdateRelationAsc(userId, workspaceId, relTypeId, pereId, A3DUtils.join(idObjLst, ","), useTarget));
					res = A3DXMLUtils.buildErrorMap(lstNode);
				}
			}
		}
		return res;
	}

	/**
	 * Only relation view nodes unlink: the node's content id is passed as the relation type id.
	 * Any other node returns null with no facade call.
	 */
	public NodeList unlink(String userId, String workspaceId, String fatherId, String sonId, boolean useTarget) {
		return this.viewNode.isRelationViewNode() ? this.viewNodeCoreFacade.unlink(userId, workspaceId, fatherId, this.viewNode.getContenu().getId(), sonId, useTarget) : null;
	}

	/**
	 * The other node is given this state's facade.
	 */
	public void registerNode(GTPViewNode node) {
		if (node != null) {
			node.setViewNodeCoreFacade(this.viewNodeCoreFacade);
		}
	}

	public NodeList deleteTree(String userId, String workspaceId, String xml, boolean useTarget) {
		// A null xml returns null without reaching the facade.
		return xml != null ? this.viewNodeCoreFacade.deleteTree(userId, workspaceId, xml, useTarget) : null;
	}

	/**
	 * The node and its subtree are marked archived only when the facade reports success, and a
	 * null idList returns false.
	 */
	public boolean archivateTree(String userId, String idList, String workspaceId, boolean notify) {
		boolean res = false;
		if (idList != null) {
			res = this.viewNodeCoreFacade.archivateTree(idList.toString(), userId, workspaceId, notify);
		}if (res) {
			this.viewNode.archivateAll();
		}
		return res;
	}

	/**
	 * This mirrors archivateTree: the subtree is activated only after the facade reports success.
	 */
	public boolean activateTree(String userId, String idList, String workspaceId, boolean notify) {
		boolean res = false;
		if (idList != null) {
			res = this.viewNodeCoreFacade.activateTree(idList.toString(), userId, workspaceId, notify);
		}if (res) {
			this.viewNode.activateAll();
		}
		return res;
	}

	/**
	 * Detaches the facade from both this state and its node.
	 */
	public void unregister() {
		this.viewNodeCoreFacade = null;
		if (this.viewNode != null) {
			this.viewNode.setViewNodeCoreFacade(null);
		}
	}
}
