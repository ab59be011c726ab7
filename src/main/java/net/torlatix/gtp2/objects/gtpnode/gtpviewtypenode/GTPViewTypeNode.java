/*
 * Models one node in a view type's tree of node types, and is subclassed for object type, relation
 * type and link nodes. Each node holds its identifiers, its content, its request and a map of
 * sons, and observes those sons so that a son's deletion or cleaning removes it from the parent's
 * map. Persistence, deletion checks, request lookup and version reads go to two swappable state
 * objects. These start as first-load states and are set through setState and
 * setRelationTypeListState. Per content id, the node also indexes the view nodes built from it,
 * and uses those indexes to copy object additions and removals across the clones in the view
 * type's loaded views.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjGenericItemObservable;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNodeObject;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states.GTPViewTypeNodeAbstractState;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states.GTPViewTypeNodeRelationTypeListAbstractState;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Modele utiliser pour representer un noeud de type de vue d'un GTP
 */
public abstract class GTPViewTypeNode extends GTPNode implements IGTPViewTypeNode, IGTPViewTypeNodeObserver {
	private static final long serialVersionUID = 1990188035402764217L;

	private static final Logger logger = Logger.getLogger(GTPViewTypeNode.class);

	/**
	 * The node codes repeat the short codes below ("OBJ", "RUL", "LNK"); createViewTypeNode
	 * matches a type against CST_OBJ, CST_REL, CST_RUL and CST_LINK.
	 */
	public final static String CST_NODE_OBJ_TYPE = "OBJ";

	public final static String CST_NODE_REL_TYPE = "RUL";

	public final static String CST_NODE_LINK = "LNK";

	public final static String CST_OBJ = "OBJ";

	public final static String CST_REL = "REL";

	public final static String CST_LINK = "LNK";

	public final static String CST_RUL = "RUL";

	public final static String CST_NEXT_NODE_IDS = "NEXT_NODE_IDS";

	public final static String CST_NEXT_OBJ_IDS = "NEXT_OBJ_IDS";

	// Liste des etats possible du noeud
	private GTPViewTypeNodeRelationTypeListAbstractState REL_TYPE_LIST_FIRST_LOAD;

	/**
	 * Built in init() along with REL_TYPE_LIST_FIRST_LOAD, used as the starting state, and set to
	 * null by clean unless clean reinitialises the node.
	 */
	private GTPViewTypeNodeAbstractState FIRST_LOAD;

	public final static String GTP_CONTENU_ID = "CONTENU_ID";

	// Identifiant du noeud
	protected String id;

	// Identifiant A3D du noeud
	protected String a3dId;

	// Identifiant du noeud pere
	protected String pereId;

	// liens vers object pere du noeud
	protected IGTPViewTypeNode pere;

	// Liens vers le viewtype
	protected String viewTypeId;

	// Liste des fils du noeud (peux contenir 0 objet)
	protected Map<String, IGTPViewTypeNode> sonMap;

	// lst des type de relation associes
	protected ArrayList<IGTPRelationTypeNode> lstRelationType;

	// Position du noeud
	protected String position;

	// version du noeud
	protected String version;

	// requete associee au noeud
	protected IGTPRequest request;

	// Etat courant pour la liste des relation type
	protected GTPViewTypeNodeRelationTypeListAbstractState relationTypeListState;

	// Etat d'un viewNode
	protected GTPViewTypeNodeAbstractState state;

	// liste des observers
	protected Collection<IGTPViewTypeNodeObserver> observersCollection;

	/**
	 * Constructeur vide
	 */
	protected GTPViewTypeNode() {
		super();
		// Running init after the superclass constructor gives every new node null data and fresh
		// first-load states.
		init();
	}

	
	/**
	 * Resets the node's data and rebuilds both first-load states; it is also called from clean
	 * when reinitData is true, and leaves viewTypeId and the view-node index maps as they are.
	 */
	protected void init() {
		id = null;
		a3dId = null;
		contenu = null;
		sonMap = null;
		pere = null;
		lstRelationType = null;
		position = null;
		pereId = null;
		observersCollection = null;
		request = null;
		version = null;

		// Both states are bound to this node, and they become the current states just below.
		REL_TYPE_LIST_FIRST_LOAD = GTPViewTypeNodeRelationTypeListAbstractState.createViewTypeNodeRelationTypeListFirstLoadState(this);
		FIRST_LOAD = GTPViewTypeNodeAbstractState.createViewTypeNodeFirstLoadState(this);

		relationTypeListState = REL_TYPE_LIST_FIRST_LOAD;
		state = FIRST_LOAD;
	}

	// Map utiliser pour retrouver les objectViewNode associes a un object node type
	private Map<String, Collection<IGTPViewNode>> objectViewNodeMap;

	// Map utiliser pour retrouver les objectTypeViewNode associes a un object node type
	private Map<String, Collection<IGTPViewNode>> objecTypeViewNodeMap;

	/**
	 * Lazily created index from an object content id to the object view nodes registered for it;
	 * registerViewNode fills it and eventObjectAdded and eventObjectRemoved read it.
	 */
	public Map<String, Collection<IGTPViewNode>> getObjectViewNodeMap() {
		if (objectViewNodeMap == null) {
			objectViewNodeMap = new HashMap<String, Collection<IGTPViewNode>>();
		}
		return objectViewNodeMap;
	}

	/**
	 * Retourne la map des ObjectTypeViewNode rattaches a cet objectTypeNode
	 * @return
	 */
	private Map<String, Collection<IGTPViewNode>> getObjectTypeViewNodeMap() {
		if (objecTypeViewNodeMap == null) {
			objecTypeViewNodeMap = new HashMap<String, Collection<IGTPViewNode>>();
		}
		return objecTypeViewNodeMap;
	}

	public String getNodeId() {
		return getId();
	}

	@Override
	public String getVersion() {
		// Asks the current state for the version, while getCurrentVersion returns the locally
		// stored value; isVersionUpToDate compares the two.
		return state.getVersion();
	}

	@Override
	public String getCurrentVersion() {
		return version;
	}

	@Override
	public String getViewTypeId() {
		return viewTypeId;
	}

	@Override
	public IGTPViewTypeNode getLinkedNode() {
		return null;
	}

	public String getContenuId() {
		// Needs a content set through setContenu; while contenu is null this throws
		// NullPointerException, as do toXML, createRootNodeElement and getViewTypePath.
		return contenu.getId();
	}

	@Override
	public String getLinkId() {
		return null;
	}

	public void setLinkdId(String id) {
	}

	public void setVersion(String version) {
		// Null or empty versions are ignored, so the previous value is kept; setId, setPereId,
		// setViewTypeId and setPosition follow the same rule.
		if (A3DStringUtils.stringNotNullOrEmpty(version)) {
			this.version = version;
		}
	}

	@Override
	public String getPosition() {
		return position;
	}

	@Override
	public boolean isObjectTypeNode() {
		return false;
	}

	@Override
	public boolean isRelationNode() {
		return false;
	}

	@Override
	public boolean isDesc() {
		return false;
	}

	@Override
	public boolean isLinkNode() {
		return false;
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPViewTypeNode.class;
	}

	/**
	 * Retourne le viewType associe a cet viewTypeNode
	 * @return
	 */
	@Override
	public IGTPViewType getViewType() {
		// Looked up through the data factory on every call instead of being cached; it is null
		// while no view type id is set.
		return (viewTypeId != null) ? GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(viewTypeId) : null;
	}
	
	/**
	 * Retourne le document XML relatif a ce noeud
	 */
	@Override
	public Document getRootNode(Document document, Node parentNode) {
		// Icon key "1" gets this node's icon URL, and key "-1" gets the A3D icon for A3D objects
		// or an empty icon otherwise.
		getSetIcons().put("1", getUrlIcon());
		getSetIcons().put("-1", isA3DObject() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);
		super.setRootNode(document, parentNode);
		// The sons are rendered after this node is set up, each one under the node that
		// getMapNodes holds for the same document.
		getLstSonRootNode(document);
		return document;

	}

	@Override
	protected Element createRootNodeElement(Document document) {
		// The element is named by the subclass tag and carries the content id, not the node id, as
		// its "id" attribute.
		Element res = document.createElement(getTag());
		res.setAttribute("name", getName());
		res.setAttribute("id", getContenuId());
		if (getUrlIcon() != null) {
			res.setAttribute("icon_url", getUrlIcon());			
		}
		return res;
	}

	@Override
	public List<IGTPRelationTypeNode> getLstRelationType() {
		return null;
	}

	@Override
	public IGTPViewTypeNode getParent() {
		return pere;
	}

	@Override
	public void getObjectTypeMap(Map<String, IGTPObjectType> objectTypeMap) {
		// This class always answers false here, so only subclasses that report object type nodes
		// add entries, keyed by content id, with later duplicates overwriting earlier ones.
		if (isObjectTypeNode()) {
			objectTypeMap.put(getContenu().getId(), (IGTPObjectType) getContenu());
		}
		// Recurses depth-first so that the caller's map collects the object types of the whole
		// subtree.
		Map<String, IGTPViewTypeNode> sonMap = getSonMap();
		if (A3DUtils.mapNotNullOrEmpty(sonMap)) {
			for (IGTPViewTypeNode viewTypeNode : sonMap.values()) {
				viewTypeNode.getObjectTypeMap(objectTypeMap);
			}
		}
	}

	@Override
	public abstract String getType();

	public void setId(String id) {
		// The node id is also the key under which the parent stores this node in its son map, so
		// it should be set before addSon.
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.id = id;
		}
	}

	protected void setPereId(String id) {
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.pereId = id;
		}
	}

	@Override
	public void setViewTypeId(String id) {
		if (A3DStringUtils.stringNotNullOrEmpty(id)) {
			this.viewTypeId = id;
		}
	}

	@Override
	public void setLinkedNode(IGTPViewTypeNode node) {
		// The linked node is not stored; this node only subscribes to its events, and
		// getLinkedNode here still returns null.
		if (node != null) {
			node.addObserver(this);
		}
	}

	public void setPere(IGTPViewTypeNode pere) {
		this.pere = pere;
		// A null parent clears pere but keeps the old pereId, since setPereId ignores null or
		// empty ids.
		if (pere != null) {
			setPereId(pere.getId());
		}
	}

	public void setLstRelationType(ArrayList<IGTPRelationTypeNode> lst) {
		lstRelationType = lst;
	}

	public void setRelationTypeListState(GTPViewTypeNodeRelationTypeListAbstractState state) {
		// A null state is refused and logged, so the current state stays non-null until clean sets
		// it to null.
		if (state != null) {
			relationTypeListState = state;
		} else {
			logger.error("Tentative d'afecation d'un etat null \u00ef\u00bf\u00bd la liste de relation type");
		}
	}

	public void setState(GTPViewTypeNodeAbstractState state) {
		if (state != null) {
			this.state = state;
		} else {
			logger.error("Tentative d'affectation d'un etat null au viewTypeNode");
		}
	}

	public void setViewTypeNodeCoreFacade(IGTPCoreViewTypeNode gptCoreViewTypeNodeImpl) {
		// The facade goes to both first-load states and to the current state, which may be one of
		// them; after clean without reinitialisation FIRST_LOAD is null and this throws.
		FIRST_LOAD.setViewTypeNodeCoreFacade(gptCoreViewTypeNodeImpl);
		REL_TYPE_LIST_FIRST_LOAD.setViewTypeNodeCoreFacade(gptCoreViewTypeNodeImpl);
		if (state != null) {
			state.setViewTypeNodeCoreFacade(gptCoreViewTypeNodeImpl);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getPereId() {
		return pereId;
	}

	@Override
	public Map<String, IGTPViewTypeNode> getSonMap() {
		return sonMap;
	}

	@Override
	public IGTPRequest getRequest() {
		return request;
	}

	/**
	 * Associe la requete ayant comme identifiant reqId a cet object
	 * @param reqId
	 */
	@Override
	public void setRequestId(String reqId) {
		// The request is cleared first, so a null or empty reqId leaves the node with no request
		// and sends no notification.
		request = null;
		if (A3DStringUtils.stringNotNullOrEmpty(reqId)) {
			// The current state resolves the id; in the first-load state that is the state created
			// in init.
			request = state.getRequest(reqId);
			if (observersCollection != null) {
				// Observers are notified from a copy so that an observer can add or remove
				// observers during the callback without breaking the loop.
				Collection<IGTPViewTypeNodeObserver> tmp = new ArrayList<IGTPViewTypeNodeObserver>(observersCollection);
				for (IGTPViewTypeNodeObserver obs : tmp) {
					if (reqId == null) {
						obs.onGTPViewTypeNodeRemoveFixedRequest(this);
					} else {
						obs.onGTPViewTypeNodeAddFixedRequest(this);
					}
				}
				tmp = null;
			}
		}
	}

	@Override
	public void setPosition(String pos) {
		if (A3DStringUtils.stringNotNullOrEmpty(pos)) {
			position = pos;
		}
	}

	/**
	 * Cree la liste des fils du noeud courant
	 */
	@Override
	protected Document getLstSonRootNode(Document document) {
		Map<String, IGTPViewTypeNode> tmp = getSonMap();
		if (A3DUtils.mapNotNullOrEmpty(tmp)) {
			for (IGTPViewTypeNode current : tmp.values()) {
				current.getRootNode(document, (Node) getMapNodes().get(document));
			}
		}
		return document;
	}

	@Override
	protected void ownInitiateNodeParser(Node node) {
		// On charge les informations du type de noeud courant
		Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(node);
		// Keys come from the current level of the XML row; missing or empty values leave the
		// matching field unchanged.
		setId(map.get("NODE_TREE_TYPE_NUM_ID"));
		setA3dId(map.get("NODE_TREE_TYPE_A3D_NUM_ID"));
		setPereId(map.get("NODE_TREE_TYPE_NUM_ID_P"));
		setViewTypeId(map.get("VIEW_TEMPLATE_NUM_ID"));
		setPosition(map.get("NODE_TREE_TYPE_POSITION"));
		setVersion(map.get("NODE_TREE_TYPE_VERSION"));

		// On charge les requetes associees au type de noeud
		List<Node> lstReq = A3DXMLUtils.getNodeList(node, "REQUESTS", "REQUESTS_ROW");
		// Only the first REQUESTS_ROW is turned into a request.
		if (A3DUtils.listNotNullOrEmpty(lstReq)) {
			request = GTPCoreDataTransformer.getGtpCoreDataTransformer().getOrCreateIGTPRequest(lstReq.get(0));
		}

		// This runs after the REQUESTS block, and setRequestId begins by resetting request before
		// it looks up REQUETE_V2_NUM_ID.
		setRequestId(map.get("REQUETE_V2_NUM_ID"));
	}

	@Override
	protected void loadSons(Node node) {

	}

	@Override
	public void expandAll() {
	}

	public Map<String, Collection<String>> isDeletable() {
		// A null map means no blocking error; delete relies on that to carry on.
		return buildErrorMap(this.state.isDeletable());
	}

	/**
	 * Supprime le noeud d'un gtp
	 */
	@Override
	public Map<String, Collection<String>> delete(String userId) {
		// Deletion is done only when isDeletable and then state.delete both give a null error map;
		// otherwise the first non-null map is returned.
		Map<String, Collection<String>> res = isDeletable();
		if (res == null) {
			res = buildErrorMap(this.state.delete());
			if (res == null) {
				// Notifie les observers qu'un viewTypeNode a été supprimé
				if (observersCollection != null) {
					// Observers hear about the deletion before clean, because clean empties
					// observersCollection and sends only a clean event; the parent uses this event
					// to drop the node from its son map.
					List<IGTPViewTypeNodeObserver> lst = new ArrayList<IGTPViewTypeNodeObserver>();
					lst.addAll(observersCollection);
					for (IGTPViewTypeNodeObserver current : lst) {
						current.onDeleteGTPViewTypeNode(userId, this);
					}
				}
				// The no-argument clean comes from the superclass; this class overrides
				// clean(boolean, boolean).
				clean();
			}

		}
		return res;
	}

	/**
	 * Effectue une demande de creation d'un noeud sur la base
	 * Si celle ci est ok => le noeud est enregistre dans le viewType
	 * Sinon les infos d'erreur sont retournees
	 */
	@Override
	public Map<String, Collection<String>> save() {
		// The state performs the database creation and returns the result rows, which
		// buildErrorMap scans for errors.
		NodeList lstNode = this.state.save();
		Map<String, Collection<String>> res = buildErrorMap(lstNode);
		// With no errors, the first row is expected to carry the new node id.
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			Node current = lstNode.item(0);
			String str = A3DXMLUtils.tryToGetValue(current, "NODE_TREE_TYPE_NUM_ID");
			if (A3DStringUtils.stringNotNullOrEmpty(str)) {
				// Success is reported as a null map; if the row has no id, the null or empty map
				// from buildErrorMap is returned and nothing is registered.
				res = null;
				setId(str);
				// The id must be set before registration, because the factory and the view type
				// file the node under it.
				GTPDataFactory.getGTPDataFactory().registerViewTypeNode(this);
				// Enregistre le viewTypeNode dans le viewType
				if (getParent() == null) {
					// A node without a parent becomes a root of the view type; any other node is
					// added as an ordinary node.
					getViewType().addNewRootNode(this);
				} else {
					getViewType().addNode(this);
				}
			}
		}
		return res;
	}

	public void addLstSonToObservableModel(ObjGenericItemObservable modeleObs) {
		// Needs a non-null son map, and every son must be a GTPViewTypeNode for the cast to
		// succeed.
		for (IGTPViewTypeNode currNode : sonMap.values()) {
			modeleObs.addObserver((GTPViewTypeNode) currNode);
		}
	}

	public static GTPViewTypeNode createViewTypeNode(String type) {
		// "OBJ" gives an object type node, "REL" or "RUL" a relation type node, "LNK" a link node;
		// null or any other code gives null.
		if (type != null) {
			if (type.equals(CST_OBJ)) {
				return (GTPViewTypeNode) factory.createGTPViewTypeNodeObjectType();
			} else if (type.equals(CST_REL) || type.equals(CST_RUL)) {
				return (GTPViewTypeNode) factory.createGTPViewTypeNodeRelationType();
			} else if (type.equals(CST_LINK)) {
				return (GTPViewTypeNode) factory.createGTPViewTypeNodeLink();
			}
		}
		return null;
	}

	@Override
	protected void copyListOfObjActionOnSon(Set<ObjActionRealIdsCont> hmActions, String gtpTable) {
		// Passes the action set to each son; with no sons nothing is copied.
		if (sonMap != null) {
			GTPViewTypeNode son;
			for (IGTPViewTypeNode currViewType : sonMap.values()) {
				son = (GTPViewTypeNode) currViewType;
				son.copyListOfObjAction(hmActions, gtpTable);
			}
		}
	}

	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		// The cleaned flag makes the body run once; super.clean below runs on every call.
		if (! cleaned) {
			// Clean les fils
			if (sonMap != null) {
				for (IGTPViewTypeNode current : sonMap.values()) {
					// The parent stops observing the son before cleaning it; otherwise the son's
					// clean event would call onCleanGTPViewTypeNode here and remove entries from
					// sonMap while this loop iterates over it.
					current.removeObserver(this);
					((GTPViewTypeNode) current).clean(reinitData, deepClean);
				}
				// The sons are cleaned recursively before this node releases its own states, so
				// the whole subtree is torn down from the leaves up.
				sonMap.clear();
			}
			if (lstRelationType != null) {
				lstRelationType.clear();
			}
			// Observers (usually the parent) are told through a copy, since their callback can
			// change the collection; the parent then drops this node from its son map.
			if (observersCollection != null) {
				List<IGTPViewTypeNodeObserver> tmp = new ArrayList<IGTPViewTypeNodeObserver>();
				tmp.addAll(observersCollection);
				for (IGTPViewTypeNodeObserver current : tmp) {
					current.onCleanGTPViewTypeNode(this);
				}
				tmp.clear();
				tmp = null;
				observersCollection.clear();
			}
	
			// Every state is unregistered and cleaned before the fields are set to null; the
			// current state can be the same object as a first-load state.
			if (relationTypeListState != null) {
				relationTypeListState.unregister();
				relationTypeListState.clean();
			}
			if (state != null) {
				state.unregister();
				state.clean();
			}
			if (FIRST_LOAD != null) {
				FIRST_LOAD.unregister();
				FIRST_LOAD.clean();
			}
			if (REL_TYPE_LIST_FIRST_LOAD != null) {
				REL_TYPE_LIST_FIRST_LOAD.unregister();
				REL_TYPE_LIST_FIRST_LOAD.clean();
			}
			
			if (objectViewNodeMap != null) {
				for (Map.Entry<String, Collection<IGTPViewNode>> cEntry: objectViewNodeMap.entrySet()) {
					cEntry.getValue().clear();
				}	
				objectViewNodeMap.clear();
			}
	
			if (objecTypeViewNodeMap != null) {
				for (Map.Entry<String, Collection<IGTPViewNode>> cEntry: objecTypeViewNodeMap.entrySet()) {
					cEntry.getValue().clear();
				}	
				objecTypeViewNodeMap.clear();
			}
	
			// All state and request references are dropped, so the node cannot reach its states
			// again until init runs.
			cleanDocument();
			relationTypeListState = null;
			state = null;
			request = null;
			FIRST_LOAD = null;
			REL_TYPE_LIST_FIRST_LOAD = null;

			// When reinitData is true, init() recreates the first-load states so the node can be
			// used again; otherwise methods that go through a state, such as getVersion, throw.
			if (reinitData) {
				init();
			}
		}

		super.clean(reinitData, deepClean);
	}

	/**
	 * Methode chargé de retourner le nom de la table avec la quelle cette table est associé
	 * @return
	 */
	protected abstract String getLinkedTableConstant();

	@Override
	public XMLElement toXML() {
		// Writes the subtree as a VIEW_TYPE_NODES_ROW with nested VIEW_TYPE_NODES, in the son
		// map's insertion order.
		XMLElement res = A3DXMLUtils.createXMLElement("VIEW_TYPE_NODES_ROW", null);
		res.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_NUM_ID", id));
		res.addChild(A3DXMLUtils.createXMLElement("GUID", guid));
		res.addChild(A3DXMLUtils.createXMLElement("TYPE_NODE_CODE", getType()));
		res.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_POSITION", position));
		// The subclass gives the element name for the content id column, so each node kind writes
		// its content under its own column.
		res.addChild(A3DXMLUtils.createXMLElement(getLinkedTableConstant(), contenu.getId()));
		// A non-null but empty son map still writes an empty VIEW_TYPE_NODES element; a null map
		// writes none.
		if (sonMap != null) {
			XMLElement nodes = A3DXMLUtils.createXMLElement("VIEW_TYPE_NODES", null);
			res.addChild(nodes);
			for (IGTPViewTypeNode current : sonMap.values()) {
				nodes.addChild(current.toXML());
			}
		}

		return res;
	}

	@Override
	public String getGuid() {
		return super.getGuid();
	}

	@Override
	public Map<String, IGTPViewTypeNode> getGuidSonMap() {
		// Flattens all descendants, not this node, into one map keyed by GUID; a later entry with
		// the same GUID overwrites an earlier one.
		Map<String, IGTPViewTypeNode> res = new HashMap<String, IGTPViewTypeNode>();
		if (sonMap != null) {
			for (IGTPViewTypeNode current : sonMap.values()) {
				res.put(current.getGuid(), current);
				res.putAll(current.getGuidSonMap());
			}
		}
		return res;
	}

	@Override
	public void addObserver(IGTPViewTypeNodeObserver obs) {
		if (obs != null) {
			// The list is created on first use, null observers are ignored and duplicates are
			// added only once.
			if (observersCollection == null) {
				observersCollection = new ArrayList<IGTPViewTypeNodeObserver>();
			}
			if (!observersCollection.contains(obs)) {
				observersCollection.add(obs);
			}
		}
	}

	@Override
	public void removeObserver(IGTPViewTypeNodeObserver obs) {
		if (obs != null && observersCollection != null) {
			observersCollection.remove(obs);
		}
	}

	@Override
	public boolean onDeleteGTPViewTypeNode(String userId, IGTPViewTypeNode node) {
		boolean res = false;
		if (sonMap != null) {
			// Sons are keyed by id, so this returns true only if a son with the notified node's id
			// was present and removed.
			res = sonMap.remove(node.getId()) != null;
		}
		return res;
	}

	@Override
	public boolean onCleanGTPViewTypeNode(IGTPViewTypeNode node) {
		boolean res = false;
		if (sonMap != null) {
			res = sonMap.remove(node.getId()) != null;
		}
		return res;
	}

	@Override
	public boolean onGTPViewTypeNodeAddFixedRequest(IGTPViewTypeNode node) {
		return false;
	}

	@Override
	public boolean onGTPViewTypeNodeRemoveFixedRequest(IGTPViewTypeNode node) {
		return false;
	}

	public boolean addSon(IGTPViewTypeNode son) {
		boolean res = false;
		try {
			if (sonMap == null) {
				// A LinkedHashMap keeps sons in insertion order, and that order is used by toXML,
				// getAllLstSonsIds and rendering.
				sonMap = new LinkedHashMap<String, IGTPViewTypeNode>();
			}
			// A second son with an id already in the map is refused and false is returned; sons
			// should have their ids set before they are added.
			if (!sonMap.containsKey(son.getId())) {
				sonMap.put(son.getId(), son);
				((GTPViewTypeNode) son).setPere(this);
				// Observing the son lets its delete and clean events remove it from this map.
				son.addObserver(this);
				res = true;
			}
		} catch (Exception e) {
		}
		// Any exception raised above, such as a null son, is swallowed and false is returned.
		return res;
	}

	/**
	 * EN ATTENTE
	 */
	@Override
	public IGTPViewTypeNode addSon(IGTPRelationType relType, IGTPObjectType objType, boolean isDesc, Map<String, Collection<String>> errorMap) {
		return null;
	}

	/**
	 * EN ATTENTE
	 */
	public Map<String, Collection<String>> addSon(IGTPObjectType objType) {
		return null;
	}

	/**
	 * EN ATTENTE
	 */
	@Override
	public Map<String, Collection<String>> addLink(IGTPRelationType relType, IGTPViewTypeNode node, boolean isDesc) {
		return null;
	}

	public Map<String, Collection<String>> addLink(IGTPViewTypeNode node) {
		return null;
	}

	public void init(String viewTypeId, ObjGTPCore contenu, String position, IGTPViewTypeNode pere) {
		// Each setter keeps its null-or-empty rule, and setPere also copies the parent's id.
		setViewTypeId(viewTypeId);
		setContenu(contenu);
		setPosition(position);
		setPere(pere);
	}

	@Override
	public boolean onGTPViewTypeNodeAddSon(IGTPViewTypeNode node, IGTPViewTypeNode son) {
		return false;
	}

	@Override
	public void getLstRelNodeInAscHierarchy(List<IGTPViewTypeNode> res) {
		// This class adds nothing to the list; it only passes the call up through the ancestors,
		// so entries come from subclass overrides.
		if (pere != null) {
			pere.getLstRelNodeInAscHierarchy(res);
		}
	}

	@Override
	public void getLstRelNodeInDescHierarchy(List<IGTPViewTypeNode> res) {
		if (sonMap != null) {
			for (IGTPViewTypeNode son : sonMap.values()) {
				son.getLstRelNodeInDescHierarchy(res);
			}
		}
	}

	@Override
	public List<IGTPViewTypeNode> getLstRelNodeInHierarchy() {
		// Ancestors are collected first and descendants after, and this node appears only if an
		// override adds it.
		List<IGTPViewTypeNode> res = new ArrayList<IGTPViewTypeNode>();
		getLstRelNodeInAscHierarchy(res);
		getLstRelNodeInDescHierarchy(res);
		return res;
	}

	public StringBuffer getAllLstSonsIds(StringBuffer allLstSonIds) {
		// Builds a comma-separated list of ids in post-order: for node 1 with sons 2 (which has
		// son 4) and 3, the result is "4,2,3,1".
		if (allLstSonIds == null) {
			allLstSonIds = new StringBuffer();
		}
		if (sonMap != null) {
			for (IGTPViewTypeNode current : sonMap.values()) {
				allLstSonIds = ((GTPViewTypeNode) current).getAllLstSonsIds(allLstSonIds);
			}
		}
		// A comma goes in only once the buffer holds something, so the first id has no leading
		// separator.
		if (allLstSonIds.length() > 0) {
			allLstSonIds.append(",");
		}
		allLstSonIds.append(id);
		return allLstSonIds;
	}

	@Override
	public List<IGTPViewTypeNode> getViewTypePath(List<IGTPQuickSearchPathNode> pathNodeList, List<IGTPViewTypeNode> res, int pos) {
		// Reads the path element at pos; pos must be a valid index or get throws.
		IGTPQuickSearchPathNode node = pathNodeList.get(pos);
		// An object path element is skipped to the element after it unless it is the last one: for
		// path [object A, relation R, object B] and pos 0, the node is compared with R.
		if (node.isObjectNode() && pos < pathNodeList.size() - 1) {
			pos = pos + 1;
			node = pathNodeList.get(pos);
		}
		// Only a node whose content id matches the current path element adds itself and lets its
		// sons go on matching.
		if (getContenuId().equals(node.getId())) {
			res.add(this);
			if (sonMap != null && pos + 1 < pathNodeList.size()) {
				for (IGTPViewTypeNode son : sonMap.values()) {
					// Each son receives pos + 1; the descent stops once the path list is
					// exhausted.
					son.getViewTypePath(pathNodeList, res, pos + 1);
				}
			}
		}
		return res;
	}

	@Override
	public boolean isVersionUpToDate() {
		boolean res = true;
		// This local version, read from the state, hides the field of the same name.
		String version = getVersion();
		// Both versions must be numeric strings when the state's version is non-empty, or parseInt
		// throws; for example state "5" against current "3" means out of date.
		if (!A3DStringUtils.stringNotNullOrEmpty(version) || Integer.parseInt(version) > Integer.parseInt(getCurrentVersion())) {
			// An empty state version is ignored by setVersion, yet the node is still reported out
			// of date and observers are still notified.
			setVersion(version);
			res = false;
			if (observersCollection != null) {
				List<IGTPViewTypeNodeObserver> tmp = new ArrayList<IGTPViewTypeNodeObserver>();
				tmp.addAll(observersCollection);
				for (IGTPViewTypeNodeObserver obs : tmp) {
					obs.onGTPViewTypeNodeVersionChange(this);
				}
			}
		}
		return res;
	}

	@Override
	public boolean onGTPViewTypeNodeVersionChange(IGTPViewTypeNode node) {
		return false;
	}

	@Override
	public boolean containsAtLeastOneOt(Map<String, String> mapOtId) {

		// This class only searches its sons, so a node with no sons returns false unless a
		// subclass overrides it.
		if (A3DUtils.mapNotNullOrEmpty(getSonMap())) {
			for (IGTPViewTypeNode vtNode : getSonMap().values()) {
				if (vtNode.containsAtLeastOneOt(mapOtId)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void completeHierarchyMap(Map<String, IGTPViewTypeNode> vtNodeMap) {
		// A node whose id is already in the map is skipped with its subtree, so each node is added
		// at most once; a null map does nothing.
		if (vtNodeMap != null && !vtNodeMap.containsKey(getId())) {
			vtNodeMap.put(getId(), this);
			Map<String, IGTPViewTypeNode> mapNode = getSonMap();
			if (A3DUtils.mapNotNullOrEmpty(mapNode)) {
				for (IGTPViewTypeNode current : mapNode.values()) {
					current.completeHierarchyMap(vtNodeMap);
				}
			}
		}
	}

	protected void getParentHierarchy(List<IGTPViewTypeNode> res) {
		if (res != null) {
			if (getParent() != null) {
				((GTPViewTypeNode) getParent()).getParentHierarchy(res);
			}
			// The recursion adds ancestors before this node, so root R, then A, then this node B
			// gives [R, A, B].
			res.add(this);
		}
	}

	@Override
	public List<IGTPViewTypeNode> getParentHierarchy() {
		List<IGTPViewTypeNode> res = new ArrayList<IGTPViewTypeNode>();
		getParentHierarchy(res);
		return res;
	}

	@Override
	public List<IGTPViewNode> getNextLevel(String from) {
		return null;
	}

	@Override
	public void eventObjectAdded(IGTPViewNode child) {
		// Only clone view nodes are spread to the other views; other nodes return at once.
		if (!child.isClone()) {
			return;
		}

		getViewType().onChildAdded(child);

		// A root object is added as a new root to each other loaded view of this view type, unless
		// that view filters the object for its object type.
		if (child.isRoot()) {
			String objId = child.getContenu().getId();
			String objTypeId = child.getNodePere().getContenu().getId();
			GTPView gtpview = null;
			for (IGTPView view : getViewType().getLstView()) {
				if (child.getView() != view && ((GTPView) view).isLoaded()) {
					gtpview = (GTPView) view;
					if (!gtpview.isFilteredObject(gtpview.getRootObjectTypeNode(objTypeId), objTypeId, objId)) {
						gtpview.addNewRootNode(null, (IGTPObject) child.getContenu(), false);
					}
				}
			}
		} else {
			// The chain goes child object, its object type node, the relation node, then the
			// owning object node vp three levels up.
			IGTPViewNode vp = child.getNodePere().getNodePere().getNodePere();
			IGTPViewNode relParent = child.getNodePere().getNodePere();
			// vp must have been registered through registerViewNode, since get returns null for an
			// unknown content id and the loop would throw.
			Collection<IGTPViewNode> nodes = ((GTPViewTypeNode) vp.getViewTypeNode()).getObjectViewNodeMap().get(vp.getContenu().getId());
			for (IGTPViewNode node : nodes) {
				// Each other loaded clone of vp gets the child's object added under the same
				// relation, unless its view filters that object.
				if (node.isClone() && node != vp && node.isLoaded() && !((GTPView) node.getView()).isFilteredObject(child.getViewTypeNode(), child.getNodePere().getContenu().getId(), child.getContenu().getId())) {
					node.addNewSons(null, (IGTPRelationType) relParent.getContenu(), Arrays.asList((IGTPObject) child.getContenu()) , false, false, false);
				}
			}
		}
	}

	@Override
	public void eventObjectRemoved(IGTPViewNode child, boolean deepClean) {
		// Only non-root clone object nodes that are unlinked, whose object is deleted, or that go
		// through a deep clean lead to removals in the other views.
		if (child.isObjectViewNode() && child.isClone()) {
			if (!child.isRoot() && (((GTPViewNodeObject) child).isUnlinked() || ((GTPObject) child.getContenu()).isDeleted() || deepClean)) {
				((GTPViewType) getViewType()).unregisterReferenceViewNode(child);
				// The id of the owning object three levels up limits cleaning to copies held by
				// that same owner.
				String parentId = child.getNodePere().getNodePere().getNodePere().getContenu().getId();
				// The index is keyed by the child's content id, so the lookup gives every
				// registered view node of the same object.
				Collection<IGTPViewNode> list = getObjectViewNodeMap().get(child.getContenu().getId());
				if (A3DUtils.collectionNotNullOrEmpty(list)) {
					// Iterating a copy keeps the loop independent of changes to the registered set
					// while nodes are cleaned.
					Collection<IGTPViewNode> nodes = new ArrayList<IGTPViewNode>(list);
					
					for(IGTPViewNode node : nodes) {
						// The child itself and nodes already cleaned are skipped.
						if (!((GTPViewNode)node).isCleaned() && node != child && parentId.equals(node.getNodePere().getNodePere().getNodePere().getContenu().getId())) {
							((GTPViewNode) node).clean(false, deepClean);
						}
					}
				}
			}
		}
	}

	@Override
	public void unregisterViewNode(IGTPViewNode node) {
		// The content id is the key in both index maps.
		String id = node.getContenu().getId();
		if (node.isObjectViewNode()) {
			if (getObjectViewNodeMap().containsKey(id) && getObjectViewNodeMap().get(id).contains(node)) {
				getObjectViewNodeMap().get(id).remove(node);
				// An emptied set is removed, so a key in either map always has at least one
				// registered node.
				if (getObjectViewNodeMap().get(id).isEmpty()) {
					getObjectViewNodeMap().remove(id);
				}
			}
		} else if (node.isObjectTypeViewNode()) {
			if (getObjectTypeViewNodeMap().containsKey(id) && getObjectTypeViewNodeMap().get(id).contains(node)) {
				getObjectTypeViewNodeMap().get(id).remove(node);
				if (getObjectTypeViewNodeMap().get(id).isEmpty()) {
					getObjectTypeViewNodeMap().remove(id);
				}
			}
		}

	}

	@Override
	public void registerViewNode(IGTPViewNode node) {
		// Object view nodes and object type view nodes are indexed in separate maps; other node
		// kinds are ignored.
		String id = node.getContenu().getId();
		if (node.isObjectViewNode()) {
			if (!getObjectViewNodeMap().containsKey(id)) {
				// Each content id maps to a HashSet created on first registration, so registering
				// the same node twice stores it once.
				getObjectViewNodeMap().put(id, new HashSet<IGTPViewNode>());
			}
			if (!getObjectViewNodeMap().get(id).contains(node)) {
				getObjectViewNodeMap().get(id).add(node);
			}
		} else if (node.isObjectTypeViewNode()) {
			if (!getObjectTypeViewNodeMap().containsKey(id)) {
				getObjectTypeViewNodeMap().put(id, new HashSet<IGTPViewNode>());
			}
			if (!getObjectTypeViewNodeMap().get(id).contains(node)) {
				getObjectTypeViewNodeMap().get(id).add(node);
			}
		}
	}
}
