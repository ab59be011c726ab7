/*
 * Models a view template: its identity fields, its tree of view-type nodes and the views built on
 * it. The tree is held three ways: roots in lstRootNodes, every node by id in nodesMap, and link
 * nodes in linkedNodes. The view list and root nodes are loaded lazily through swappable state
 * objects that call the core facade, and a third state object answers the save, delete and check
 * calls. View nodes fetched for any view are kept once as reference nodes, in mapNextLevel for
 * root objects and mapNextLevelWithParent for deeper ones, and callers always receive clones bound
 * to their own view. Observer adapters attached to nodes and views keep these lists and maps in
 * step as nodes are added, deleted or cleaned, and clean() tears all of it down.
 */
package net.torlatix.gtp2.objects.gtpviewtype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.adapters.observers.GTPViewAdapter;
import net.torlatix.gtp2.adapters.observers.GTPViewNodeAdapter;
import net.torlatix.gtp2.adapters.observers.GTPViewTypeNodeAdapter;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewType;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtprequest.GTPFixedRequest;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.states.GTPViewTypeAbstractState;
import net.torlatix.gtp2.objects.gtpviewtype.states.GTPViewTypeRootNodesListAbstractState;
import net.torlatix.gtp2.objects.gtpviewtype.states.GTPViewTypeViewListAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPViewType extends ObjGTPCore implements IGTPViewType {


	private static final long serialVersionUID = 5978840933556463190L;

	private static final Logger logger = Logger.getLogger(GTPViewType.class);


	/**
	 * The four state instances are built by init() around this object; the current-state fields
	 * below point at one of them and are moved on as loading completes.
	 */
	private GTPViewTypeViewListAbstractState VIEW_LIST_FIRST_LOAD;

	private GTPViewTypeViewListAbstractState VIEW_LIST_FULL_LOADED;

	private GTPViewTypeRootNodesListAbstractState ROOT_NODES_FIRST_LOAD;

	private GTPViewTypeAbstractState VIEW_TYPE_FULL_LOADED;

	/**
	 * Tag returned by getTag for this object kind.
	 */
	public static final String GTP_VIEW_TEMPLATE = "GTP_VIEW_TEMPLATE";

	public static final String GTP_VIEW_TEMPLATE_WITH_RIGHT = "GTP_VIEW_TEMPLATE.";

	public static final String CST_VIEW_TYPE_SENS = "VIEW_TEMPLATE_SENS";


	/**
	 * Core access used by the states and by the view-node loading below; setViewTypeCoreFacade
	 * hands it to every state, so it must be set before anything is loaded.
	 */
	protected IGTPCoreViewType viewTypeCoreFacade;

	protected String id;

	protected String name;

	protected String workspaceId;

	/**
	 * Defaults to true in init(); only setValid changes it.
	 */
	protected boolean bValid;

	/**
	 * Version read from the parsed XML; getHierarchyVersion asks the root-nodes state instead,
	 * while getCurrentHierarchyVersion returns this field.
	 */
	protected String hierarchyVersion;

	/**
	 * Null until the root-nodes state, buildHierachy or addNewRootNode creates it.
	 */
	protected List<IGTPViewTypeNode> lstRootNodes;

	/**
	 * Every view-type node by its id, created on first addNode; getViewTypeNode returns null while
	 * it is null.
	 */
	protected Map<String, IGTPViewTypeNode> nodesMap;

	/**
	 * Link nodes by id, a subset of nodesMap filled by addLinkedNode.
	 */
	protected Map<String, IGTPViewTypeNode> linkedNodes;

	protected GTPViewTypeViewListAbstractState viewListState;

	protected GTPViewTypeRootNodesListAbstractState rootNodesListState;

	protected GTPViewTypeAbstractState state;

	/**
	 * Keyed by observer guid, so the same observer is registered at most once.
	 */
	protected Map<String, IGTPViewTypeObserver> mapObservers;

	/**
	 * Static, so shared by all instances; init() sets it back to null, and loadUIAction rebuilds
	 * it on the next getUIActions call.
	 */
	protected static List<String> uiActions;

	private IGTPViewTypeNodeObserver viewTypeNodeAdapter;

	private IGTPViewObserver viewAdapter;


	/**
	 * Null until the view-list state loads it, XML parsing fills it, or addNewView creates it.
	 */
	protected List<IGTPView> lstView;

	/**
	 * Set to true before the fetch in getFixedObjectsAndParamsRequestViews, so that fetch runs at
	 * most once per instance.
	 */
	protected boolean fixedObjectsAndParamsRequestLoaded;

	protected boolean lstViewRootNodesLoaded;

	/**
	 * Reference root view nodes fetched once from the facade; callers get clones of them from
	 * getLstViewRootNodes.
	 */
	protected List<IGTPViewNode> lstViewRootNodes;

	/**
	 * Reference nodes whose children are already fetched and stored as their sons; only the
	 * presence of a key is tested.
	 */
	protected Map<IGTPViewNode, Boolean> mapNextLevelLoaded;

	/**
	 * Root reference view nodes: view-type node, then object id, then the reference node.
	 */
	protected Map<IGTPViewTypeNode, Map<String, IGTPViewNode>> mapNextLevel;

	/**
	 * Deeper reference view nodes: view-type node, then object id, then the id of the object held
	 * three levels up (the parent object), then the reference node, so one object under several
	 * parents keeps one reference per parent.
	 */
	protected Map<IGTPViewTypeNode, Map<String, Map<String, IGTPViewNode>>> mapNextLevelWithParent;

	private IGTPViewNodeObserver viewNodeAdapter;


	/**
	 * Every constructor runs init() so the states and next-level maps exist before any other call.
	 */
	public GTPViewType() {
		super();

		init();
	}

	public GTPViewType(String objectName) {
		super(objectName);

		init();
	}

	public GTPViewType(ObjAction objBase) {
		super(objBase);

		init();
	}


	@Override
	public void reinitRootNodes(Document document) {
		// Drops every cached reference node and loaded mark, so the next getLstViewRootNodes or
		// getNextLevel call fetches again from the core.
		if (A3DUtils.mapNotNullOrEmpty(mapNextLevel)) {
			for (Map<String, IGTPViewNode> m : mapNextLevel.values()) {
				if (m != null) {
					m.clear();
				}
			}
		}

		if (A3DUtils.mapNotNullOrEmpty(mapNextLevelWithParent)) {
			for (Map<String, Map<String, IGTPViewNode>> m : mapNextLevelWithParent
					.values()) {
				for (Map<String, IGTPViewNode> n : m.values()) {
					if (n != null) {
						n.clear();
					}
				}
				m.clear();
			}
		}

		mapNextLevel.clear();
		mapNextLevelLoaded.clear();
		mapNextLevelWithParent.clear();

		lstViewRootNodesLoaded = false;
		lstViewRootNodes = null;

		// getLstView() may trigger loading of the view list; each view then clears its part of the
		// document and resets its own roots.
		if (document != null && getLstView() != null) {
			for (IGTPView view : getLstView()) {
				view.cleanDocument(document);
				view.reinitRootNodes();
			}
		}
	}

	/**
	 * Resets all fields to their empty defaults and builds fresh state objects bound to this
	 * instance; used by the constructors and by clean when reinitData is true.
	 */
	private void init() {
		id = null;
		a3dId = null;
		name = null;
		bValid = true;
		lstRootNodes = null;

		lstViewRootNodesLoaded = false;
		lstViewRootNodes = null;
		mapNextLevel = new HashMap<IGTPViewTypeNode, Map<String, IGTPViewNode>>();
		mapNextLevelWithParent = new HashMap<IGTPViewTypeNode, Map<String, Map<String, IGTPViewNode>>>();
		mapNextLevelLoaded = new HashMap<IGTPViewNode, Boolean>();

		lstView = null;
		viewTypeCoreFacade = null;
		nodesMap = null;
		linkedNodes = null;
		mapObservers = null;
		uiActions = null;

		VIEW_LIST_FIRST_LOAD = GTPViewTypeViewListAbstractState
				.createViewTypeViewListFirstLoadState(this);
		VIEW_LIST_FULL_LOADED = GTPViewTypeViewListAbstractState
				.createViewTypeViewListFullLoadedState(this);

		ROOT_NODES_FIRST_LOAD = GTPViewTypeRootNodesListAbstractState
				.createViewTypeRootNodesListFirstLoadState(this);
		VIEW_TYPE_FULL_LOADED = GTPViewTypeAbstractState
				.createViewTypeFullLoadedState(this);

		// The view list and root nodes start in first-load states, which fetch on first access,
		// while the overall state starts as full-loaded.
		viewListState = VIEW_LIST_FIRST_LOAD;
		rootNodesListState = ROOT_NODES_FIRST_LOAD;

		state = VIEW_TYPE_FULL_LOADED;

	}

	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		// The inherited cleaned flag limits the teardown to one run; super.clean at the end is
		// called either way.
		if (!cleaned) {
			if (lstView != null) {
				for (IGTPView view : lstView) {
					// The observer is removed before the view is cleaned, so no clean notification
					// from the view can reach manageCleanView, which removes from lstView while
					// this loop is iterating over it.
					view.removeObserver(getViewObserver());
					((GTPView) view).clean(reinitData, deepClean);
				}
				lstView.clear();
			}

			if (lstRootNodes != null) {
				for (IGTPViewTypeNode node : lstRootNodes) {
					// Same order for root nodes, keeping manageCleanGTPViewTypeNode from changing
					// lstRootNodes during this loop.
					node.removeObserver(getViewTypeNodeObserver());
					((GTPViewTypeNode) node).clean(reinitData, deepClean);
				}
				lstRootNodes.clear();
			}

			if (mapObservers != null) {
				IGTPViewTypeObserver current;
				for (Iterator<IGTPViewTypeObserver> it = mapObservers.values().iterator(); it.hasNext();) {
					current = it.next();
					// Observers are told about the clean before the map is emptied.
					current.onCleanGTPViewType(this);
				}
				mapObservers.clear();
			}

			// Current states and then the stored instances are unregistered and cleaned; a current
			// state can be the same object as a stored one.
			if (state != null) {
				state.unregister();
				state.clean();
			}
			if (viewListState != null) {
				viewListState.unregister();
				viewListState.clean();
			}
			if (rootNodesListState != null) {
				rootNodesListState.unregister();
				rootNodesListState.clean();
			}

			if (VIEW_LIST_FIRST_LOAD != null) {
				VIEW_LIST_FIRST_LOAD.unregister();
				VIEW_LIST_FIRST_LOAD.clean();
			}
			if (ROOT_NODES_FIRST_LOAD != null) {
				ROOT_NODES_FIRST_LOAD.unregister();
				ROOT_NODES_FIRST_LOAD.clean();
			}
			if (VIEW_TYPE_FULL_LOADED != null) {
				VIEW_TYPE_FULL_LOADED.unregister();
				VIEW_TYPE_FULL_LOADED.clean();
			}

			cleanDocument();

			state = null;
			viewListState = null;
			viewTypeCoreFacade = null;
			rootNodesListState = null;

			VIEW_TYPE_FULL_LOADED = null;
			ROOT_NODES_FIRST_LOAD = null;
			VIEW_LIST_FIRST_LOAD = null;

			id = null;
			a3dId = null;
			name = null;

			lstRootNodes = null;
			lstViewRootNodes = null;
			mapNextLevel = null;
			mapNextLevelWithParent = null;
			mapNextLevelLoaded = null;

			lstView = null;
			viewTypeCoreFacade = null;
			nodesMap = null;
			linkedNodes = null;
			mapObservers = null;

			// With reinitData the object becomes usable again with fresh maps and states; without
			// it, the maps stay null.
			if (reinitData) {
				init();
			}
		}

		super.clean(reinitData, deepClean);
	}

	/**
	 * One adapter per instance is created lazily, so removeObserver receives the same object that
	 * addObserver was given; each callback is routed to the matching manage method below.
	 */
	public IGTPViewTypeNodeObserver getViewTypeNodeObserver() {
		if (viewTypeNodeAdapter == null) {
			viewTypeNodeAdapter = new GTPViewTypeNodeAdapter() {
				@Override
				public boolean onGTPViewTypeNodeAddSon(IGTPViewTypeNode node,
						IGTPViewTypeNode son) {
					// The node argument, not son, is passed to addNode, which indexes it and
					// attaches this adapter.
					addNode(node);
					return true;
				}

				@Override
				public boolean onGTPViewTypeNodeRemoveFixedRequest(
						IGTPViewTypeNode node) {
					return manageGTPViewTypeNodeRemoveFixedRequest(node);
				}

				@Override
				public boolean onGTPViewTypeNodeAddFixedRequest(
						IGTPViewTypeNode node) {
					return manageGTPViewTypeNodeAddFixedRequest(node);
				}

				@Override
				public boolean onCleanGTPViewTypeNode(IGTPViewTypeNode node) {
					return manageCleanGTPViewTypeNode(node);
				}

				@Override
				public boolean onDeleteGTPViewTypeNode(String userId,
						IGTPViewTypeNode node) {
					return manageDeleteGTPViewTypeNode(userId, node);
				}

			};
		}
		return viewTypeNodeAdapter;
	}

	/**
	 * Same lazy single-adapter pattern as for view-type nodes; only the clean callback is handled.
	 */
	public IGTPViewObserver getViewObserver() {
		if (viewAdapter == null) {
			viewAdapter = new GTPViewAdapter() {

				@Override
				public void onCleanView(IGTPView view) {
					manageCleanView(view);
				}
			};
		}
		return viewAdapter;
	}

	@Override
	public boolean isNew() {
		// A template counts as new until an id is set, which save does after a successful store.
		return !A3DStringUtils.stringNotNullOrEmpty(id);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getA3DId() {
		return this.a3dId;
	}

	@Override
	public String getHierarchyVersion() {
		return rootNodesListState.getHierarchyVersion();
	}
	
	@Override
	public String getCurrentHierarchyVersion() {
		return hierarchyVersion;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected String getTag() {
		return GTP_VIEW_TEMPLATE;
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPViewType.class;
	}

	@Override
	public String getWorkspaceId() {
		return workspaceId;
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		// The state's answer is turned into an error map; delete and save treat an empty or null
		// map as success.
		return buildErrorMap(state.isDeletable());
	}

	@Override
	public IGTPViewTypeNode getViewTypeNode(String id) {
		IGTPViewTypeNode res = null;

		if (nodesMap != null) {
			res = nodesMap.get(id);
		}

		return res;
	}

	public List<IGTPView> getLstView(Map<String, String> idList) {

		// The view-list state may load views for the given ids into lstView before the field is
		// returned.
		viewListState.getLstView(idList);

		return lstView;
	}

	public Map<String, IGTPViewTypeNode> getLstLinkedNodes() {
		return linkedNodes;
	}

	@Override
	public String getUrlIcon() {
		return ImgResources.I_VIEW_TYPE_16x16;
	}

	public Map<String, IGTPViewTypeNode> getMapViewTypeNodes() {

		// Forces the hierarchy to load so that nodesMap is filled.
		getHierarchy();

		return nodesMap;
	}

	@Override
	public List<IGTPView> getLstView() {
		// May load the view list through the current state; getLstViewWithoutLoading returns the
		// field without this step.
		viewListState.getLstView();

		return lstView;
	}

	@Override
	public List<IGTPViewNode> getLstViewRootNodes(IGTPView view) {

		// Fixed parameters for every view are loaded first, because the root fetch and the clones
		// depend on views already set up.
		getFixedObjectsAndParamsRequestViews();
		if (!lstViewRootNodesLoaded) {

			// The reference roots are fetched and registered at most once; with no facade the flag
			// is still set, so the list stays null until reinitRootNodes.
			if (viewTypeCoreFacade != null) {
				lstViewRootNodes = viewTypeCoreFacade.getLstViewRootNodes(getId());
				registerViewNodeList(lstViewRootNodes, null);
			} else {
				logger.info("La vue type n'est pas enregistrée vers le noyau mémoire");
			}

			lstViewRootNodesLoaded = true;
		}

		// Each caller gets its own clones bound to its view, or null when there are no roots.
		List<IGTPViewNode> res = cloneViewNodeList(lstViewRootNodes, view, null);

		return res;
	}

	@Override
	public void getFixedObjectsAndParamsRequestViews() {
		if (!fixedObjectsAndParamsRequestLoaded) {
			fixedObjectsAndParamsRequestLoaded = true;
			List<IGTPView> lst = getLstView();
			// Views are indexed by id so that each returned row can be matched back to its view.
			Map<String, IGTPView> map = new HashMap<String, IGTPView>();
			for (IGTPView view : lst) {
				map.put(view.getId(), view);
			}
			NodeList node = viewTypeCoreFacade
					.getFixedObjectsAndParamsRequestViews(A3DUtils.collectionToString(map.keySet()));
			Node currentTableInfo;
			String id = null;
			// The facade returns one element per view; the loop walks from the first item through
			// its siblings and reads the view id from each to pick the view whose fixed parameters
			// it initialises.
			for (currentTableInfo = node.item(0); currentTableInfo != null; currentTableInfo = currentTableInfo.getNextSibling()) {
				id = A3DXMLUtils.tryToGetValue(currentTableInfo, A3DGTPConstants.CST_VIEW_ID);
				((GTPView) map.get(id)).initiateFixedParams(currentTableInfo);
			}
		}
	}

	/**
	 * Returns null, not an empty list, for a null or empty input; each clone gets the given parent
	 * and view.
	 */
	protected List<IGTPViewNode> cloneViewNodeList(List<IGTPViewNode> lst,
			IGTPView view, IGTPViewNode parent) {
		List<IGTPViewNode> res = null;

		if (A3DUtils.listNotNullOrEmpty(lst)) {
			res = new ArrayList<IGTPViewNode>();
			for (IGTPViewNode current : lst) {
				res.add(current.cloneViewNode(parent, view));
			}
		}

		return res;
	}

	/**
	 * Removes the loaded mark from the reference node matching this object view node, so the next
	 * getNextLevel fetches its children again; returns true only when such a reference exists.
	 */
	public boolean reinitializeNode(IGTPViewNode node) {
		if (node != null && node.isObjectViewNode()) {
			GTPViewNode reference = null;
			ObjGTPCore obj = node.getContenu();
			IGTPViewTypeNode vtNode = node.getViewTypeNode();
			if (node.isRoot()) {
				reference = (GTPViewNode) mapNextLevel.get(vtNode).get(obj.getId());
			} else {
				// Non-root references are keyed by the object three levels up, as in
				// registerReferenceViewNode.
				String parentId = node.getNodePere().getNodePere().getNodePere().getContenu().getId();
				Map<String, Map<String, IGTPViewNode>> entrMap = mapNextLevelWithParent.get(vtNode);
				Map<String, IGTPViewNode> objLvl = entrMap != null ? entrMap.get(obj.getId()) : null;
				reference = objLvl != null ? (GTPViewNode) objLvl.get(parentId) : null;
			}
			if (reference != null) {
				mapNextLevelLoaded.remove(reference);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<IGTPViewNode> getNextLevel(IGTPViewNode from) {
		List<IGTPViewNode> res = null;

		if (from != null) {

			IGTPViewTypeNode vtNode = from.getViewTypeNode();
			IGTPView view = from.getView();
			ObjGTPCore obj = from.getContenu();
			if (vtNode != null && view != null && obj != null) {
				List<IGTPViewNode> tmp = null;
				GTPViewNode current = null;

				if (from.isRoot()) {
					// A root that is not an object view node has no reference, so current stays
					// null.
					current = from.isObjectViewNode() ? (GTPViewNode) mapNextLevel.get(vtNode).get(obj.getId()) : null;
				} else {
					String parentId = from.getNodePere().getNodePere().getNodePere().getContenu().getId();
					Map<String, Map<String, IGTPViewNode>> entrMap = mapNextLevelWithParent.get(vtNode);
					if (A3DUtils.mapNotNullOrEmpty(entrMap)) {
						Map<String, IGTPViewNode> objLvl = entrMap.get(obj.getId());
						if (A3DUtils.mapNotNullOrEmpty(objLvl)) {
							current = (GTPViewNode) objLvl.get(parentId);
						} else {
							logger.error("Le mappage de niveau OBJET est NULL pour l'identifiant " + obj.getId());
						}
					}
				}

				// A null current is never a key, so such a node fetches on every call and nothing
				// is cached for it.
				if (mapNextLevelLoaded.containsKey(current)) {
					tmp = current.getLstSon();
				} else {
					tmp = from.getViewTypeNode().getNextLevel(from.getContenu().getId());

					// Registering marks current as loaded and stores tmp as its sons, so the next
					// call takes the cached branch.
					registerViewNodeList(tmp, current);
				}

				if (current != null) {
					tmp = current.filterDynamicNodes(view, tmp);
				}

				res = cloneViewNodeList(tmp, view, from);
			}

		}

		return res;
	}

	/**
	 * Sets the clone flag to the opposite of ref on the whole subtree, recursing through
	 * getLstSon.
	 */
	private void setReferenceNodes(Collection<IGTPViewNode> nodeCol, boolean ref) {
		if (nodeCol != null) {
			for (IGTPViewNode node : nodeCol) {
				node.setClone(!ref);

				setReferenceNodes(node.getLstSon(), ref);
			}
		}

	}

	/**
	 * With a parent, the parent is switched to full-loaded and marked as loaded even when the list
	 * is empty, so an empty level is cached too; sons are only set for a non-empty list.
	 */
	protected void registerViewNodeList(List<IGTPViewNode> list, IGTPViewNode from) {

		if (from != null) {

			from.changeStateToFullLoaded();

			if (A3DUtils.listNotNullOrEmpty(list)) {
				((GTPViewNode) from).setLstSon(list);
			}

			mapNextLevelLoaded.put(from, true);

		}

		if (A3DUtils.listNotNullOrEmpty(list)) {
			// The whole subtree becomes reference nodes before registration, because
			// registerReferenceViewNode rejects clones.
			setReferenceNodes(list, true);

			List<IGTPViewNode> toRegister = new ArrayList<IGTPViewNode>();
			for (IGTPViewNode current : list) {
				// Non-object nodes, such as relation nodes, are not registered themselves; the
				// object view nodes they return are registered instead.
				if (!current.isObjectViewNode()) {
					toRegister.addAll(current.getObjectViewNodeList());
				} else {
					toRegister.add(current);
				}
			}

			if (A3DUtils.listNotNullOrEmpty(toRegister)) {
				for (IGTPViewNode current : toRegister) {
					registerReferenceViewNode(current);
				}
			}
		}
	}

	/**
	 * Stores a reference node under its view-type node and object id, adding the parent-object key
	 * for non-root nodes; if an entry already exists it is kept and the new node is ignored.
	 */
	public void registerReferenceViewNode(IGTPViewNode reference) {
		if (reference.isClone()) {
			logger.error("GTPViewType.registerReferenceViewNode() : tentative d'enregistrement d'un noeud non référence.");
		} else {

			IGTPViewTypeNode vtNode = reference.getViewTypeNode();
			if (reference.isRoot()) {
				if (!mapNextLevel.containsKey(vtNode)) {
					mapNextLevel.put(vtNode, new HashMap<String, IGTPViewNode>());
				}

				if (!mapNextLevel.get(vtNode).containsKey(reference.getContenu().getId())) {
					mapNextLevel.get(vtNode).put(reference.getContenu().getId(), reference);
				}
			} else {
				IGTPViewNode parentNode = reference.getNodePere();
				IGTPViewNode grandParentNode = parentNode.getNodePere(); 
				IGTPViewNode objectParentNode = grandParentNode.getNodePere();
				objectParentNode.getContenu();
				String parentId = reference.getNodePere().getNodePere().getNodePere().getContenu().getId();
				if (!mapNextLevelWithParent.containsKey(vtNode)) {
					mapNextLevelWithParent.put(vtNode, new HashMap<String, Map<String, IGTPViewNode>>());
				}
				
				if (!mapNextLevelWithParent.get(vtNode).containsKey(reference.getContenu().getId())) {
					mapNextLevelWithParent.get(vtNode).put(reference.getContenu().getId(), new HashMap<String, IGTPViewNode>());
				}
				
				if (!mapNextLevelWithParent.get(vtNode).get(reference.getContenu().getId()).containsKey(parentId)) {
					mapNextLevelWithParent.get(vtNode).get(reference.getContenu().getId()).put(parentId, reference);
				}
			}
		}
	}

	/**
	 * Accepts either a reference or a clone; for a clone, the stored reference is looked up so
	 * that its loaded mark, which is keyed by reference nodes, can be removed.
	 */
	public void unregisterReferenceViewNode(IGTPViewNode reference) {
		String objId = reference.getContenu().getId();
		
		IGTPViewTypeNode vtNode = reference.getViewTypeNode();
		if (reference.isRoot()) {
			
			if (mapNextLevel.containsKey(vtNode) && mapNextLevel.get(vtNode).containsKey(objId)) {
				IGTPViewNode tmp = reference.isClone() ? mapNextLevel.get(vtNode).get(objId) : reference;
				mapNextLevel.get(vtNode).remove(objId);
				mapNextLevelLoaded.remove(tmp);
			}
		} else {
			if (mapNextLevelWithParent.containsKey(vtNode) && mapNextLevelWithParent.get(vtNode).containsKey(objId)) {
				String parentId = reference.getNodePere().getNodePere().getNodePere().getContenu().getId();
				IGTPViewNode tmp = reference.isClone() ? mapNextLevelWithParent.get(vtNode).get(objId).get(parentId) : reference;
				mapNextLevelWithParent.get(vtNode).get(objId).remove(parentId);
				
				// The per-object map is dropped once its last parent entry is gone.
				if (!A3DUtils.mapNotNullOrEmpty(mapNextLevelWithParent.get(vtNode).get(objId))) {
					mapNextLevelWithParent.get(vtNode).remove(objId);
				}
			
				mapNextLevelLoaded.remove(tmp);
			}
		}
	}

	@Override
	public List<IGTPView> getLstViewWithoutLoading() {
		return lstView;
	}

	@Override
	public List<IGTPViewTypeNode> getHierarchy() {
		rootNodesListState.getHierarchy();

		return lstRootNodes;
	}

	/**
	 * Root contents are cast to object types; returns null when there are no roots.
	 */
	@Override
	public List<IGTPObjectType> getLstRootObjectType() {
		List<IGTPObjectType> res = null;

		getHierarchy();

		if (lstRootNodes != null) {
			res = new ArrayList<IGTPObjectType>();
			for (IGTPViewTypeNode current : lstRootNodes) {
				res.add((IGTPObjectType) current.getContenu());
			}
		}

		return res;
	}

	@Override
	public Map<String, IGTPObjectType> getObjectTypeMap() {

		// Keyed by object-type id, so a type reached from several nodes appears once; each root
		// adds its own type, then getObjectTypeMap adds the rest of its subtree.
		Map<String, IGTPObjectType> res = new HashMap<String, IGTPObjectType>();

		this.getHierarchy();

		if (lstRootNodes != null) {
			for (IGTPViewTypeNode current : lstRootNodes) {
				res.put(current.getContenu().getId(), (IGTPObjectType) current.getContenu());
				current.getObjectTypeMap(res);
			}
		}

		return res;
	}

	@Override
	public List<Object> getLstDynamicRequests() {
		return null;
	}

	/**
	 * Returns the given actions that are in the static action list, in the order they were given;
	 * a null input gives an empty list.
	 */
	@Override
	public List<String> getUIActions(List<String> lstPossibleActions) {
		List<String> res = new ArrayList<String>();
		loadUIAction();

		if (lstPossibleActions != null) {
			for (String action : lstPossibleActions) {
				if (uiActions.contains(action)) {
					res.add(action);
				}
			}
		}

		return res;
	}

	protected void setId(String id) {

		// Null or empty ids are ignored; observers and root nodes are updated only when observers
		// exist and the stored reference changed.
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			String old = this.id;
			this.id = id;
			if (mapObservers != null && old != id) {
				for (IGTPViewTypeObserver obs : mapObservers.values()) {
					obs.onUpdateViewTypeId(this);
				}
				updateRootNodes();
			}

		}

	}

	@Override
	public void setName(String name) {

		// Same guard as setId, but updateRootNodes runs whether or not there are observers.
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			String old = this.name;
			this.name = name;
			if (old != name) {
				updateRootNodes();
			}
		}

	}

	public void setHierarchyVersion(String hierarchyVersion) {

		if (A3DStringUtils.stringNotNullOrEmpty(hierarchyVersion)) {
			this.hierarchyVersion = hierarchyVersion;
		}

	}

	@Override
	public void setWorkspaceId(String id) {
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			workspaceId = id;
		}

	}

	/**
	 * Both the stored states and the current ones get the facade, since a current state may be
	 * replaced by a stored one later.
	 */
	public void setViewTypeCoreFacade(IGTPCoreViewType viewTypeCoreFacade) {
		this.viewTypeCoreFacade = viewTypeCoreFacade;

		VIEW_LIST_FIRST_LOAD.setViewTypeCoreFacade(viewTypeCoreFacade);
		VIEW_LIST_FULL_LOADED.setViewTypeCoreFacade(viewTypeCoreFacade);
		ROOT_NODES_FIRST_LOAD.setViewTypeCoreFacade(viewTypeCoreFacade);

		if (viewListState != null) {
			viewListState.setViewTypeCoreFacade(viewTypeCoreFacade);
		}

		if (rootNodesListState != null) {
			rootNodesListState.setViewTypeCoreFacade(viewTypeCoreFacade);
		}

		if (state != null) {
			state.setViewTypeCoreFacade(viewTypeCoreFacade);
		}
	}

	@Override
	public void setValid(boolean bValid) {
		this.bValid = bValid;
	}

	/**
	 * A null state is logged and ignored, so the current state is kept.
	 */
	public void setViewListState(GTPViewTypeViewListAbstractState state) {
		if (state != null) {
			this.viewListState = state;
		} else {
			logger.debug("Tentative d'affectation d'un état null à une vue type");
		}

	}

	public void setViewListStateToFullLoaded() {
		// Switches the view list to the full-loaded state, so the list is not fetched again.
		viewListState = VIEW_LIST_FULL_LOADED;
	}

	public void setRootNodesListState(GTPViewTypeRootNodesListAbstractState state) {
		if (state != null) {
			this.rootNodesListState = state;
		} else {
			logger.debug("Tentative d'affectation d'un état null à une vue type");
		}

	}

	/**
	 * Attaches the view observer to each new view, so a cleaned view removes itself from lstView.
	 */
	public void setLstView(List<IGTPView> lstView) {
		this.lstView = lstView;

		if (this.lstView != null) {
			for (IGTPView current : this.lstView) {
				current.addObserver(getViewObserver());
			}
		}
	}

	/**
	 * With a non-null list, each root gets the node observer and each loaded view resets its roots
	 * to match the new hierarchy.
	 */
	public void setLstRootNodes(List<IGTPViewTypeNode> lstNodes) {
		this.lstRootNodes = lstNodes;

		if (lstRootNodes != null) {
			for (IGTPViewTypeNode node : lstRootNodes) {
				node.addObserver(getViewTypeNodeObserver());
			}

			if (lstView != null) {
				for (IGTPView current : lstView) {
					((GTPView) current).reinitRootNodes();
				}
			}
		}
	}

	/**
	 * Detaches and cleans every indexed node, then empties roots, links and the index; does
	 * nothing while nodesMap is null.
	 */
	public void cleanHiearchy() {

		if (nodesMap != null) {
			IGTPViewTypeNode current;
			for (Iterator<IGTPViewTypeNode> it = nodesMap.values().iterator(); it.hasNext();) {
				current = it.next();
				current.removeObserver(getViewTypeNodeObserver());
				((GTPViewTypeNode) current).clean();
			}

			if (lstRootNodes != null) {
				lstRootNodes.clear();
			}
			if (linkedNodes != null) {
				linkedNodes.clear();
			}
			nodesMap.clear();
		}

	}

	public void addLinkedNode(GTPViewTypeNodeLink node) {

		if (linkedNodes == null) {
			linkedNodes = new HashMap<String, IGTPViewTypeNode>();
		}

		linkedNodes.put(node.getId(), node);
	}

	/**
	 * A node with an existing id replaces the old entry; link nodes are also indexed in
	 * linkedNodes.
	 */
	@Override
	public void addNode(IGTPViewTypeNode node) {

		if (nodesMap == null) {
			nodesMap = new HashMap<String, IGTPViewTypeNode>();
		}

		nodesMap.put(node.getId(), node);

		node.addObserver(getViewTypeNodeObserver());

		if (node.isLinkNode()) {
			addLinkedNode((GTPViewTypeNodeLink) node);
		}
	}

	@Override
	public boolean addNewView(IGTPView view) {

		boolean res = false;

		if (view != null) {
			// Only views whose view-type id equals this id are accepted; others are logged and
			// refused.
			if (view.getViewTypeId().equals(id)) {

				// The list is loaded first so the duplicate check below sees every stored view; a
				// duplicate id is logged and reported as true without adding it.
				getLstView();

				if (lstView == null) {
					lstView = new ArrayList<IGTPView>();
				}

				for (IGTPView current : lstView) {
					if (current.getId().equals(view.getId())) {
						logger.error("Tentative d'ajout d'une vue déjà existante dans la vue type");
						return true;
					}
				}

				view.setWorkspaceId(workspaceId);

				// The view joins lstView only if the workspace accepts it; fixed requests are
				// attached whether or not it was accepted.
				if (state.getWorkspace().addNewView(view)) {
					lstView.add(view);

					view.addObserver(getViewObserver());
					res = true;
				}
				
				addFixedRequestsToView(view);

			} else {
				logger.error("Tentative d'ajout d'une vue à une mauvaise vue type");
			}
		}

		return res;
	}
	
	/**
	 * Builds one fixed request for each object-type node that has a request, keyed by node id, and
	 * hands the map to the view; nothing is set while nodesMap is null.
	 */
	private void addFixedRequestsToView(IGTPView view) {
		
		Map<String, IGTPFixedRequest> map = new HashMap<String, IGTPFixedRequest>();
		this.getHierarchy();
		
		if (this.nodesMap != null) {
			for (Map.Entry<String, IGTPViewTypeNode> entry : nodesMap.entrySet()) {
				if (entry.getValue().isObjectTypeNode() && (entry.getValue().getRequest() != null)) {
					GTPFixedRequest fixedRequest = new GTPFixedRequest();
					fixedRequest.setRequest(entry.getValue().getRequest());
					map.put(entry.getValue().getId(), fixedRequest);
				}
			}
			
			view.setMapFixedRequest(map);
		}
	}

	@Override
	public boolean addNewRootNode(IGTPViewTypeNode node) {

		boolean res = false;

		if (node != null) {
			this.getHierarchy();

			if (lstRootNodes == null) {
				lstRootNodes = new ArrayList<IGTPViewTypeNode>();
			}

			// Roots are compared by content id, so two nodes for the same object type cannot both
			// be roots; the duplicate gets false.
			for (IGTPViewTypeNode current : lstRootNodes) {
				if (current.getContenu().getId().equals(node.getContenu().getId())) {
					logger.error("Tentative d'ajout d'une noeud racine deja existant à la racine de la vue type");
					return false;
				}
			}

			lstRootNodes.add(node);
			res = true;

			addNode(node);

			node.addObserver(getViewTypeNodeObserver());

		}

		return res;
	}


	/**
	 * Builds the shared action list once with its single action.
	 */
	protected void loadUIAction() {
		if (uiActions == null) {
			uiActions = new ArrayList<String>();
			uiActions.add("GTP_VIEW_TYPE_ROOT");
		}
	}

	@Override
	public boolean addObserver(IGTPViewTypeObserver obs) {

		boolean res = false;

		if (mapObservers == null) {
			mapObservers = new HashMap<String, IGTPViewTypeObserver>();
		}

		// Returns false when an observer with the same guid is already registered.
		if (!mapObservers.containsKey(obs.getGuid())) {
			mapObservers.put(obs.getGuid(), obs);
			res = true;
		}

		return res;
	}

	@Override
	public boolean removeObserver(IGTPViewTypeObserver obs) {

		boolean res = false;

		// Returns true whenever the map exists, even if the guid was not in it.
		if (mapObservers != null) {
			mapObservers.remove(obs.getGuid());
			res = true;
		}

		return res;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {

		// The loading flag is kept on while the fields are set from the parsed node and is turned
		// off afterwards, whatever the result.
		setLoadingData(true);

		boolean res = super.initiateNodeParser(currentNode);

		if (res == true) {
			// Field values come from the node's child elements by tag name; the setters ignore
			// empty values, so missing tags leave fields unchanged.
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);

			setId(map.get("VIEW_TEMPLATE_NUM_ID"));
			setA3dId(map.get("VIEW_TEMPLATE_A3D_NUM_ID"));
			setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
			setName(map.get("VIEW_TEMPLATE_NAME_FR"));
			setHierarchyVersion(map.get("VIEW_TEMP_HIERARCHY_VERSION"));
			updateObjectProperties("name", getName());

			initiateViewList(currentNode);
		}

		setLoadingData(false);

		return res;
	}

	/**
	 * Views embedded under VIEWS/VIEWS_ROW become the view list, and the list state is switched to
	 * full-loaded so it is not fetched again; with no rows nothing changes.
	 */
	protected void initiateViewList(Node node) {
		if (node != null) {
			List<Node> lstViewNode = A3DXMLUtils.getNodeList(node, "VIEWS", "VIEWS_ROW");

			if (A3DUtils.listNotNullOrEmpty(lstViewNode)) {
				setLstView(GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPViewList(lstViewNode));

				changeViewlistStateToFullLoaded();
			}
		}
	}

	@Override
	public boolean updateParser(String oKey, String sValue) {

		boolean res = super.updateParser(oKey, sValue);

		if (res) {

			// Only a name change is mirrored into the field, and only when the inherited parser
			// accepted the update.
			if (oKey.equalsIgnoreCase("name")) {
				setName(sValue);
			}
		}

		return res;
	}

	@Override
	public String toString() {
		return getName();
	}


	/**
	 * Only id and name are written, inside a VIEW_TYPES_ROW element.
	 */
	public XMLElement toXML() {
		XMLElement res = A3DXMLUtils.createXMLElement("VIEW_TYPES_ROW", null);

		res.addChild(A3DXMLUtils.createXMLElement("VIEW_TEMPLATE_NUM_ID", id));
		res.addChild(A3DXMLUtils.createXMLElement("VIEW_TEMPLATE_NAME_FR", name));

		return res;
	}

	/**
	 * Removes the node from the index and roots and makes each view drop its fixed request for it;
	 * always returns true.
	 */
	public boolean manageDeleteGTPViewTypeNode(String userId, IGTPViewTypeNode node) {
		nodesMap.remove(node.getId());

		if (this.lstRootNodes != null) {
			lstRootNodes.remove(node);
		}

		if (this.lstView != null) {

			for (IGTPView view : lstView) {
				view.removeViewTypeNodeFixedRequest(node);
			}

		}

		return true;
	}

	/**
	 * Removes the node from the index and roots and drops its cached reference view nodes; views
	 * keep their fixed requests.
	 */
	public boolean manageCleanGTPViewTypeNode(IGTPViewTypeNode node) {
		nodesMap.remove(node.getId());

		if (this.lstRootNodes != null) {
			lstRootNodes.remove(node);
		}
		
		if (mapNextLevel != null && mapNextLevel.containsKey(node)) {
			mapNextLevel.remove(node);
		}
		
		if (mapNextLevelWithParent != null && mapNextLevelWithParent.containsKey(node)) {
			mapNextLevelWithParent.remove(node);
		}
		
		return true;
	}

	/**
	 * Lazily created single adapter; a deleted view node is removed from the reference roots.
	 */
	public IGTPViewNodeObserver getViewNodeObserver() {
		if (viewNodeAdapter == null) {
			viewNodeAdapter = new GTPViewNodeAdapter() {
				@Override
				public void onDeleteGTPViewNode(GTPViewNode node) {
					manageDeleteGTPViewNode(node);
				}
			};
		}

		return viewNodeAdapter;
	}

	private void manageDeleteGTPViewNode(GTPViewNode node) {
		if (node != null) {
			if (lstViewRootNodes != null) {
				lstViewRootNodes.remove(node);
			}
		}

	}

	/**
	 * Root membership decides which view method is used; each loaded view is updated.
	 */
	public boolean manageGTPViewTypeNodeAddFixedRequest(IGTPViewTypeNode node) {
		if (lstView != null) {
			
			boolean rootNode = lstRootNodes.contains(node);

			for (IGTPView view : lstView) {
				if (!rootNode) {
					view.addViewTypeNodeFixedRequest(node);
				} else {
					view.addRootViewTypeNodeFixedRequest(node);
				}
			}

		}

		return true;
	}

	public boolean manageGTPViewTypeNodeRemoveFixedRequest(IGTPViewTypeNode node) {
		
		if (this.lstView != null) {

			// Same root test as when adding, so the removal reaches the same per-view structure.
			boolean rootNode = lstRootNodes.contains(node);


			for (IGTPView view : lstView) {

				if (!rootNode) {
					view.removeViewTypeNodeFixedRequest(node);
				} else {
					view.removeRootViewTypeNodeFixedRequest(node);
				}
			}
		}

		return true;
	}

	
    /**
     * Called by the view observer when a view is cleaned.
     */
    public void manageCleanView(IGTPView view) {

        if (view != null) {

            if (lstView != null) {
                lstView.remove(view);
            }

        }
    }

	@Override
	public Map<String, Collection<String>> delete() {
		// The template is cleaned only when the state reports no errors.
		Map<String, Collection<String>> res = buildErrorMap(state.delete());

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			clean();
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		return buildErrorMap(state.isSavable());
	}

	@Override
	public boolean isValid() {
		return bValid;
	}

	@Override
	public Map<String, Collection<String>> save(String userId) {

		// Nothing is stored unless the state first reports it savable.
		Map<String, Collection<String>> res = isSavable();

		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = buildErrorMap(state.save(userId));

			// On success the state's map holds one key that is the new numeric id; for a key of
			// 42, the id becomes 42, the template is registered with the data factory and null is
			// returned, while any other map is returned as errors.
			if (A3DUtils.mapNotNullOrEmpty(res)
					&& Integer.valueOf(res.keySet().iterator().next()) > 0) {

				this.setId(res.keySet().iterator().next());

				GTPDataFactory.getGTPDataFactory().registerGTPViewType(this);
				res = null;
			}
		}

		return res;
	}

	@Override
	public void resetRootNode() {
		// Clears the inherited root document node.
		setRootNode(null);
	}

	public void changeViewlistStateToFullLoaded() {
		viewListState.changeStateToFullLoaded();
	}

	/**
	 * Builds the tree once from a map of all nodes by id, and only while lstRootNodes is null;
	 * parents and link targets are looked up in that map, so the iteration order does not matter.
	 */
	public List<IGTPViewTypeNode> buildHierachy(Map<String, IGTPViewTypeNode> map) {
		if (lstRootNodes == null && map != null) {
			this.lstRootNodes = new ArrayList<IGTPViewTypeNode>();

			for (IGTPViewTypeNode node : map.values()) {
				boolean linkPb = false;
				// A link whose target id is not in the map marks the node as faulty, so it is
				// neither attached nor indexed.
				if (node.isLinkNode()) {
					if (map.get(node.getLinkId()) != null) {
						node.setLinkedNode(map.get(node.getLinkId()));
						this.addLinkedNode((GTPViewTypeNodeLink) node);
					} else {
						logger.debug("Problème de lien sur le noeud " + node.getId() + ". Impossible de trouver le lien "
								+ node.getLinkId() + " dans la vue type " + node.getViewType().getId());
						linkPb = true;
					}
				}
				if (!linkPb) {
					// A node with no parent id becomes a root; otherwise it is added as a son of
					// its parent, and a missing parent also marks it faulty.
					if (!A3DStringUtils.stringNotNullOrEmpty(node.getPereId())) {
						this.lstRootNodes.add(node);
					} else {
						if (map.get(node.getPereId()) != null) {
							((GTPViewTypeNode) map.get(node.getPereId())).addSon(node);
						} else {
							logger.debug("Problème sur le noeud " + node.getId() + ". Impossible de trouver le pere "
									+ node.getPereId() + " dans la vue type " + node.getViewType().getId());
							linkPb = true;
						}
					}
				}

				// Faulty nodes are removed from the index, and every other node is indexed and
				// observed through addNode.
				if (linkPb) {
					if (nodesMap != null) {
						nodesMap.remove(node.getId());
					}
				} else {
					this.addNode(node);
				}
			}
		}

		return lstRootNodes;
	}

	@Override
	public Document getRootNode(Document document, Node parentNode) {

		// Icons are keyed "1" for the template itself and "-1" for the A3D marker or an empty
		// icon, before the inherited code builds the node.
		getSetIcons().put("1", getUrlIcon());
		getSetIcons().put("-1", isA3DObject() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);

		super.getRootNode(document, parentNode);

		return document;
	}

	@Override
	public boolean containsAtLeastOneOt(List<String> lstObjectTypeId) {
		if (A3DUtils.listNotNullOrEmpty(lstObjectTypeId)) {

			// The ids are put in a map so each root subtree can test them by lookup; the first
			// matching root returns true.
			Map<String, String> mapOtId = new HashMap<String, String>();
			for (String otId : lstObjectTypeId) {
				mapOtId.put(otId, otId);
			}

			for (IGTPViewTypeNode vtNode : getHierarchy()) {
				if (vtNode.containsAtLeastOneOt(mapOtId)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public Map<String, IGTPViewTypeNode> getObjectTypeViewTypeNodeMap(IGTPObjectType ot) {
		Map<String, IGTPViewTypeNode> res = new HashMap<String, IGTPViewTypeNode>();
		if (ot != null) {
			Map<String, IGTPViewTypeNode> allVTNodes = getMapViewTypeNodes();
			if (A3DUtils.mapNotNullOrEmpty(allVTNodes)) {
				IGTPViewTypeNode current;
				for (Iterator<IGTPViewTypeNode> it = allVTNodes.values().iterator(); it.hasNext();) {
					current = it.next();
					// Contents are compared by identity, so only nodes holding this exact
					// object-type instance are returned, keyed by node id.
					if (current.isObjectTypeNode() && current.getContenu() == ot) {
						res.put(current.getId(), current);
					}
				}
			}
		}

		return res;
	}

	@Override
	public Map<String, IGTPObjectType> getObjectTypeMapInViewTypeNodeHierachy(Map<String, IGTPViewTypeNode> mapNode) {
		// Collects the object types of every node below the given nodes; each given node's own
		// entry is removed right after its subtree is added.
		Map<String, IGTPObjectType> res = new HashMap<String, IGTPObjectType>();

		if (A3DUtils.mapNotNullOrEmpty(mapNode)) {
			Map<String, IGTPViewTypeNode> mapVTNodes = new HashMap<String, IGTPViewTypeNode>();
			for (IGTPViewTypeNode current : mapNode.values()) {
				current.completeHierarchyMap(mapVTNodes);

				mapVTNodes.remove(current.getId());
			}

			if (A3DUtils.mapNotNullOrEmpty(mapVTNodes)) {
				IGTPViewTypeNode current;
				for (Iterator<IGTPViewTypeNode> it = mapVTNodes.values().iterator(); it.hasNext();) {
					current = it.next();
					if (current.isObjectTypeNode()) {
						res.put(current.getContenu().getId(), (IGTPObjectType) current.getContenu());
					}
				}
			}
		}

		return res;
	}

	@Override
	public void onChildAdded(IGTPViewNode child) {
		
		if (child.isRoot()) {
			if (mapNextLevel.containsKey(child.getViewTypeNode())) {
				if (mapNextLevel.get(child.getViewTypeNode()).containsKey(child.getContenu().getId())) {
					return;
				}
			}		
		} else {
			if (mapNextLevelWithParent.containsKey(child.getViewTypeNode())) {
				if (mapNextLevelWithParent.get(child.getViewTypeNode()).containsKey(child.getContenu().getId())) {
					if (mapNextLevelWithParent.get(child.getViewTypeNode()).get(child.getContenu().getId())
							.containsKey(child.getNodePere().getNodePere().getNodePere().getContenu().getId())) {
						return;
					}
				}
			}	
		}
		
		Collection<IGTPViewNode> ref = new HashSet<IGTPViewNode>();
		
		if (!child.isRoot()) {
			// For a deeper child, the node three levels up holds the parent object and the node
			// two levels up holds the relation type; the child is added through that relation
			// under every reference of the parent object.
			IGTPViewNode objectParentNode = child.getNodePere().getNodePere().getNodePere();
			IGTPViewNode refParent = null;
			Collection<IGTPViewNode> refParentLst = new HashSet<IGTPViewNode>();
			// A root parent object has one reference; a deeper one has one reference per
			// grandparent, so all of them are updated.
			if (objectParentNode.isRoot()) {
				refParent = mapNextLevel.get(objectParentNode.getViewTypeNode()).get(objectParentNode.getContenu().getId());
				refParentLst.add(refParent);
			} else {
				refParentLst = mapNextLevelWithParent.get(objectParentNode.getViewTypeNode()).get(objectParentNode.getContenu().getId()).values();
			}
			
			IGTPViewNode relParent = child.getNodePere().getNodePere();
			for (IGTPViewNode rp : refParentLst) {
				List<IGTPViewNode> tmp = rp.addNewSons(null, (IGTPRelationType) relParent.getContenu(), Arrays.asList((IGTPObject) child.getContenu()), false, false, false);	
				for(IGTPViewNode igtpViewNode : tmp) {
					ref.add(igtpViewNode);
				}
			}
		
		} else {
			IGTPViewNode otRootNode = null;
			// For a root child, the reference root holding the same object type as the child's
			// parent is reused, or a new one is built for the matching hierarchy root, registered
			// with the data factory and added to the reference roots.
			if (A3DUtils.listNotNullOrEmpty(lstViewRootNodes)) {
				for (IGTPViewNode rootNodes : lstViewRootNodes) {
					if (rootNodes.getContenu() == child.getNodePere().getContenu()) {
						otRootNode = rootNodes;
						break;
					}
				}			
			} else {
				lstViewRootNodes = new ArrayList<IGTPViewNode>();
			}
			
			if (otRootNode == null) {			
				IGTPViewTypeNode nodeViewType = null;
				
				for (IGTPViewTypeNode current : this.getHierarchy()) {
					if (current.getContenu() == child.getNodePere().getContenu()) {
						nodeViewType = current;
					}
				}
				
				GTPViewNode tmp = GTPViewNode.createGTPViewNodeObjectType();
				tmp.init(null, nodeViewType, child.getNodePere().getContenu());
				tmp.setClone(false);
				GTPDataFactory.getGTPDataFactory().registerViewNode(tmp);
				otRootNode = tmp;
				lstViewRootNodes.add(otRootNode);
			}
			IGTPViewNode tmp = otRootNode.addNewSon(null, (IGTPObject) child.getContenu(), false, false, false);
			// The son built under the reference root is flagged as a reference so that
			// registerReferenceViewNode accepts it.
			tmp.setClone(false);
			ref.add(tmp);
		}
		for (IGTPViewNode igtpViewNode : ref) {
			registerReferenceViewNode(igtpViewNode);
		}
	}


	@Override
	public boolean isCompositionCompletelyFixed() {		

		// A template that is not an A3D object is never fully fixed; otherwise every content in
		// every root subtree must be fully fixed.
		if (!this.isA3DObject()) {
			return false;
		}

		for (IGTPViewTypeNode node : getHierarchy()) {
			if (checkHierarchyForModifiedContent(node)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Depth-first through the son maps, returning true at the first content that is not completely
	 * fixed.
	 */
	private boolean checkHierarchyForModifiedContent(IGTPViewTypeNode node) {

		if (!node.getContenu().isCompositionCompletelyFixed()) {
			return true;
		}

		if (node.getSonMap() != null) {
			for (IGTPViewTypeNode childNode : node.getSonMap().values()) {
				if (checkHierarchyForModifiedContent(childNode)) {
					return true;
				}
			}
		}

		return false;
	}
}
