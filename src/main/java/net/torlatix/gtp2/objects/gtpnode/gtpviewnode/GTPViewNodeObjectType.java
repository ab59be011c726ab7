/*
 * Shows an object type as a view-tree node whose sons are view nodes for that type's objects. The
 * node observes its object type, so a newly saved object is checked against the view's dynamic
 * filters and the relation path to the grandparent before a son is created for it. Lists of
 * incoming objects first lose any object already shown. The rest go to the parent node, or at the
 * root are wrapped, registered and attached here directly. Dynamic filtering combines the view's
 * fixed request or fixed-object lists for this node's view type node with the view's manually
 * fixed objects.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectTypeNode;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GTPViewNodeObjectType extends GTPViewNode implements IGTPObjectTypeObserver {

    private static final Logger logger		       = Logger.getLogger(GTPViewNodeObjectType.class);

    private static final long	serialVersionUID	= 9200829788420361875L;

    public static final String	CST_FIXED_OBJECT	= "FIXED_OBJ";
    public static final String	CST_REQ_PARAM_NAME	= "REQ_PARAM_NAME";
    public static final String	CST_REQ_PARAM_VALUE	= "REQ_PARAM_VALUE";

    /**
     * Fixed object ids that the view stores under this node's view type node id, or null when the
     * view stores none for it.
     */
    protected List<String> getLstFixedObjects() {
	return getView().getMapFixedObjects().get(getViewTypeNode().getId());
    }

    @Override
    public boolean isObjectTypeViewNode() {
	return true;
    }

    @Override
    protected int getObjectChildrenCount() {
	return (lstSon != null ? lstSon.size() : 0);
    }

    @Override
    public List<String> getUIActions(final Collection<String> lstPossibleActions) {
	// Returns an empty list whatever actions are passed in.
	List<String> res = new ArrayList<String>();

	return res;
    }

    @Override
    protected String getTag() {
	return "GTP_OBJ_TEMPLATE";
    }

    @Override
    protected void registerObjGTPCore(final ObjGTPCore obj) {
	dataFactory.registerGTPObjectType((GTPObjectType) obj);
    }

    @Override
    public boolean onCleanObjectType(final IGTPObjectType obj) {
	return false;
    }

    @Override
    public void onNewObjectSaved(final String userId, final IGTPObjectType obj, final IGTPObject newObj) {
	// Acts only when the saved object's type is this node's own content, compared by identity.
	if (obj == contenu) {
	    boolean trouve = false;

	    // On a cloned node, an object that the view's dynamic filters exclude gets no son.
	    if (isClone() && getView() != null && isFilteredDynamicObjIds(getView(), obj.getId(), newObj.getId())) {
		return;
	    }
	    // Sons are compared by identity so that an object already on display never gets a second
	    // node.
	    if (lstSon != null) {
		for (IGTPViewNode current : lstSon) {
		    if (current.getContenu() == newObj) {
			trouve = true;
		    }
		}
	    }
	    if (!trouve) {
		manageNewSonCreation(userId, newObj);
	    }
	}
    }

    @Override
    public void onUpdateObjectTypeName(final IGTPObjectType obj) {
	updateRootNodes();
    }

    @Override
    public void onUpdateObjectTypeIcon(final IGTPObjectType obj) {
	updateRootNodes();
    }

    @Override
    public void onUpdateObjectTypeComposition(final IGTPObjectType obj, final Map<String, List<IGTPAttributeType>> composition) {
    }

    @Override
    protected ObjGTPCore getObjGTPCore(final Node node) {
	// Reuses the registered object type whose id is in the XML element. When none is found, an
	// unregistered one is created. Either one is then initialised from the same node.
	String id = A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID");
	ObjGTPCore res = (ObjGTPCore) state.getObjectType(id);

	if (res == null) {
	    res = (ObjGTPCore) dataFactory.createUnregisteredObjectType();
	}
	if (res != null) {
	    res.initiateNodeParser(node);
	}

	return res;
    }

    @Override
    protected void addOwnObserver(final ObjGTPCore obj) {
	((IGTPObjectType) obj).addObserver(this);
    }

    @Override
    protected List<IGTPViewNode> createNewSons(final String userId, final List<IGTPObject> lstFils) {
	List<IGTPViewNode> res = null;
	GTPViewNode node = null;

	// Each object gets a new object view node attached under this node. The result stays null when
	// lstFils is empty.
	for (IGTPObject current : lstFils) {
	    node = GTPViewNode.createGTPViewNodeObject();
	    node.initiateNodeParser(this, (ObjGTPCore) current);
	    addSon(node);
	    if (res == null) {
		res = new ArrayList<IGTPViewNode>();
	    }
	    res.add(node);
	    // Building sub tree writings
	    if (A3DUtils.mapNotNullOrEmpty(mapNodes)) {
		for (Element currentXMLNode : mapNodes.values()) {
		    node.getRootNode(currentXMLNode.getOwnerDocument(), currentXMLNode);
		}
	    }
	}

	return res;
    }

    /**
     * Returns null rather than an empty list when there are no sons. getNotExistingObject treats
     * that as nothing to exclude.
     */
    protected List<IGTPObject> getLstObjectSon() {
	List<IGTPObject> res = null;

	if (lstSon != null) {
	    res = new ArrayList<IGTPObject>();
	    for (IGTPViewNode node : lstSon) {
		res.add((IGTPObject) node.getContenu());
	    }
	}

	return res;
    }

    public List<IGTPObject> getNotExistingObject(final List<IGTPObject> lstFils) {
	List<IGTPObject> lstObjectSon = getLstObjectSon();
	List<IGTPObject> lstRealSon = new ArrayList<IGTPObject>();

	if (lstFils != null) {
	    for (IGTPObject obj : lstFils) {
		// Drops objects that a son already holds. For example, with sons for A and B, the input
		// [B, C] gives [C]. A null input gives an empty list.
		if ((lstObjectSon != null) && lstObjectSon.contains(obj)) {
		    continue;
		}
		lstRealSon.add(obj);
	    }
	}

	return lstRealSon;
    }

    @Override
    public List<IGTPViewNode> addNewSons(final String userId, final IGTPRelationTypeNode relType, final List<IGTPObject> lstFils, final boolean createRelation, final boolean useTarget) {
	// The relation type node argument is ignored here, and the view type node is always warned.
	return addNewSons(userId, lstFils, createRelation, useTarget, true);
    }

    @Override
    public List<IGTPViewNode> addNewSons(final String userId, final List<IGTPObject> lstFils, final boolean createRelation, final boolean useTarget, final boolean warnViewTypeNode) {
	List<IGTPViewNode> res = null;

	if (lstFils != null) {
	    List<IGTPObject> lstRealSon = getNotExistingObject(lstFils);
	    if (!lstRealSon.isEmpty()) {
		// A non-root node passes the new objects to its parent, naming itself as the relation node
		// so that the parent does the linking.
		if (nodePere != null) {
		    res = nodePere.addNewSons(userId, this, lstRealSon, createRelation, useTarget, warnViewTypeNode);
		} else {
		    // Is ROOT !
		    GTPViewNode viewNode = null;

		    for (IGTPObject obj : lstRealSon) {
			viewNode = GTPViewNode.createGTPViewNodeObject();
			viewNode.init(viewId, viewTypeNode, (ObjGTPCore) obj);
			GTPDataFactory.getGTPDataFactory().registerViewNode(viewNode);
			// Only nodes that addSon accepts are returned, and only those fire eventChildAdded
			// when warnViewTypeNode is set.
			if (addSon(viewNode)) {
			    if (res == null) {
				res = new ArrayList<IGTPViewNode>();
			    }
			    res.add(viewNode);
			    if (warnViewTypeNode) {
				viewNode.eventChildAdded();
			    }
			}
		    }
		}
	    }
	}

	// Null when no input, no new object or no accepted son.
	return res;
    }

    @Override
    public boolean isRoot() {
	return (getNodePere() == null);
    }

    @Override
    protected GTPViewNode unlink(final String userId, final GTPViewNode node, final boolean useTarget) {
	GTPViewNode res = this;

	// At the root, or when there are no sons, nothing is unlinked and this node is returned. The
	// son's object id is read before removeSon so that the parent can still unlink that object.
	if ((nodePere != null) && (lstSon != null)) {
	    String objSonId = node.getContenu().getId();
	    removeSon(node);
	    res = nodePere.unlink(userId, this, objSonId, useTarget);
	}

	return res;
    }

    @Override
    public void manageDeleteGTPViewNode(final GTPViewNode node) {
	super.manageDeleteGTPViewNode(node);

	// An object-type node left without sons after a deletion cleans itself up.
	if ((lstSon == null) || (lstSon.size() == 0)) {
	    clean();
	}
    }

    @Override
    protected void removeOwnObserver() {
	((IGTPObjectType) contenu).removeObserver(this);
    }

    @Override
    protected IGTPViewNode quickSearch(final List<IGTPQuickSearchPathNode> pathNodeList, List<IGTPViewTypeNode> viewTypePath, final int pos, final boolean localise) {
	// A position at or past the end of the path stops the search at this node.
	if (pos < pathNodeList.size()) {
	    // C'est un objet...
	    if (viewTypePath == null) {
		// Builds the view type path from this node's view type node when the caller gave none.
		viewTypePath = getViewTypeNode().getViewTypePath(pathNodeList, new ArrayList<IGTPViewTypeNode>(), pos);
	    }
	    if (sonsAreDynamic(viewTypePath, getViewTypeNode()) || localise) {
		// Descends only when sons are dynamic or localise is set. Position 0 is advanced to 1, and
		// any other position is passed on unchanged.
		return super.quickSearch(pathNodeList, viewTypePath, (pos == 0 ? pos + 1 : pos), localise);
	    }
	}

	return this;
    }

    protected boolean sonsAreDynamic(final List<IGTPViewTypeNode> viewTypePath, final IGTPViewTypeNode current) {
	if ((viewTypePath != null) && !viewTypePath.isEmpty()) {
	    IGTPView view = getView();
	    Map<String, List<String>> fixedObjects = view.getMapFixedObjects();
	    Map<String, IGTPFixedRequest> fixedRequest = view.getMapFixedRequest();

	    if (viewTypePath.contains(current)) {
		// Position dans le path
		boolean test = false;
		// The flag turns on at the current node, so only it and the nodes after it count. For path
		// [A, B, C] with current B, fixed objects on C give true, and fixed objects only on A give
		// false.
		for (IGTPViewTypeNode node : viewTypePath) {
		    if (node == current) {
			test = true;
		    }
		    if (test && (fixedObjects.containsKey(node.getId()) || fixedRequest.containsKey(node.getId()))) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    @Override
    public List<IGTPViewNode> getObjectViewNodeList(final IGTPRelationType relType, final IGTPObjectType objType) {
	// Sons are returned only when asked for this node's own object type, compared by identity.
	return (contenu == objType ? getNextLevel() : null);
    }

    @Override
    public List<IGTPViewNode> getObjectViewNodeList() {
	return lstSon;
    }

    @Override
    public List<IGTPViewNode> getObjectTypeViewNodeList() {
	return null;
    }

    protected void manageNewSonCreation(final String userId, final IGTPObject newSon) {
	// A root node always accepts the new object. Otherwise the grandparent's object and the
	// parent's relation type decide.
	boolean addAble = (getNodePere() == null);

	if (!addAble) {
	    // Calcul de la relation en fonction du chemin
	    IGTPObject pere = (IGTPObject) getNodePere().getNodePere().getContenu();
	    IGTPRelationType rt = (IGTPRelationType) getNodePere().getContenu();
	    Map<String, IGTPRelation> mapRel = newSon.getContentRelationMap(rt);
	    if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
		for (IGTPRelation rel : mapRel.values()) {
		    // Accepted when any relation of that type on the new object has the grandparent object
		    // as its container.
		    if (rel.getContainer() == pere) {
			addAble = true;
		    }
		}
	    }
	}
	if (addAble) {
	    List<IGTPObject> lst = new ArrayList<IGTPObject>();
	    lst.add(newSon);
	    createNewSons(userId, lst);
	}
    }

    @Override
    protected IGTPQuickSearchPathNode getQuickSearchPathNode() {
	// The object type's id serves as both the path node id and its object type id.
	IGTPQuickSearchPathNode res = new GTPQuickSearchObjectTypeNode();

	GTPObjectType objType = (GTPObjectType) contenu;

	res.setId(objType.getId());
	res.setName(objType.getName());
	res.setObjTypeId(objType.getId());
	res.setIcon(objType.getUrlIcon());

	return res;
    }

    @Override
    protected GTPViewNode createViewNode() {
	return new GTPViewNodeObjectTypeRight();
    }

    @Override
    public List<IGTPViewNode> filterDynamicNodes(final IGTPView view, final List<IGTPViewNode> nodesToFilter) {
	List<IGTPViewNode> res = null;
	Collection<String> lstAuthorizedObject = null;

	// A fixed request on this view type node takes priority over the view's fixed-object map.
	IGTPFixedRequest request = view.getViewTypeNodeFixedRequest(getViewTypeNode());

	if (request != null) {
	    // Sends the content ids of all candidate nodes to the request, which answers with the ids
	    // it authorises.
	    List<String> lstBaseObjectsId = new ArrayList<String>();
	    for (IGTPViewNode currentNode : nodesToFilter) {
		lstBaseObjectsId.add(currentNode.getContenu().getId());
	    }
	    // Ask for the result objects to check
	    lstAuthorizedObject = request.getResultObjectsIdList(lstBaseObjectsId);

	} else if (A3DUtils.mapNotNullOrEmpty(view.getMapFixedObjects())) {
	    // Renvoyer la liste correspondant a l'id d'objet type
	    lstAuthorizedObject = view.getMapFixedObjects().get(getViewTypeNode().getId());
	}
	// Keeps nodes whose content id is authorised. For example, nodes for ids 1, 2 and 3 with
	// authorised ids {2} keep only the node for 2.
	if (A3DUtils.collectionNotNullOrEmpty(lstAuthorizedObject)) {
	    // Filter relevant objects
	    res = new ArrayList<IGTPViewNode>();
	    for (IGTPViewNode currentNode : nodesToFilter) {
		if (lstAuthorizedObject.contains(currentNode.getContenu().getId())) {
		    res.add(currentNode);
		}
	    }
	} else {
	    // Empty list - if request but no result : return null
	    if (getViewTypeNode().getRequest() != null) {
		res = null;
	    } else {
		res = new ArrayList<IGTPViewNode>(nodesToFilter);

	    }
	}

	// Either way, the result then goes through the manual filter.
	return filterNodesManually(view, res);
    }

    public List<IGTPViewNode> filterNodesManually(final IGTPView view, final List<IGTPViewNode> nodesToFilter) {
	List<IGTPViewNode> res = null;

	// A null or empty input gives null.
	if (A3DUtils.listNotNullOrEmpty(nodesToFilter)) {
	    res = new ArrayList<IGTPViewNode>();

	    Map<String, Map<String, String>> mapManualFixedObjects = ((GTPView) view).getMapManualFixedObjects();

	    if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects)) {
		List<IGTPViewNode> currentSonList = nodesToFilter;

		if (A3DUtils.listNotNullOrEmpty(currentSonList)) {
		    for (IGTPViewNode current : currentSonList) {
			// Keeps the nodes found in the view's manually fixed object map.
			if (((GTPViewNode) current).isInManualDynamicObjectMap(mapManualFixedObjects)) {
			    res.add(current);
			}
		    }
		    // If no node matches manually, the full input is returned instead of hiding
		    // everything.
		    if (!A3DUtils.listNotNullOrEmpty(res)) {
			res = new ArrayList<IGTPViewNode>(nodesToFilter);
		    }
		}
	    } else {
		res = new ArrayList<IGTPViewNode>(nodesToFilter);
	    }
	}
	return res;
    }

    /**
     * Returns true when the object must be hidden. It applies the same request or fixed-object
     * check as filterDynamicNodes to a single id and then checks the manual map.
     */
    public boolean isFilteredDynamicObjIds(final IGTPView view, final String objTypeId, final String objId) {
	Collection<String> lstAuthorizedObject = null;

	IGTPFixedRequest request = view.getViewTypeNodeFixedRequest(getViewTypeNode());

	if (request != null) {
	    // Ask for the result objects to check (one object)
	    lstAuthorizedObject = request.getResultObjectsIdList(Arrays.asList(objId));
	} else if (A3DUtils.mapNotNullOrEmpty(view.getMapFixedObjects())) {
	    // Renvoyer la liste correspondant a l'id d'objet type
	    lstAuthorizedObject = view.getMapFixedObjects().get(getViewTypeNode().getId());
	}
	if (A3DUtils.collectionNotNullOrEmpty(lstAuthorizedObject)) {
	    if (!lstAuthorizedObject.contains(objId)) {
		return true;
	    }
	} else {
	    // Empty list - if request but no result : return true
	    if (getViewTypeNode().getRequest() != null) {
		// A request that authorises nothing hides the object, matching the null result in
		// filterDynamicNodes.
		return true;
	    }
	}

	Map<String, Map<String, String>> mapManualFixedObjects = ((GTPView) view).getMapManualFixedObjects();
	// The manual map is keyed by object type id and then by object id. An object type with no
	// entry there is not filtered by it.
	if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects) && mapManualFixedObjects.containsKey(objTypeId)) {
	    // Return true if it is not in the pre-filtered list
	    return !mapManualFixedObjects.get(objTypeId).containsKey(objId);
	}

	return false;
    }
}
