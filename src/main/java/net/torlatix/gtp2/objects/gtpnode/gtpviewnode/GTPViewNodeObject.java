/*
 * View tree node that shows one GTP object, renders it as an XML element and keeps it in step with
 * that object. The node observes its object: cleaning that object cleans the node, archive and
 * activate notices pass "0" or "1" to changeRootNodeStatus, and name, icon or save notices refresh
 * the root nodes. New children go under relation sons, one per relation type, found or created by
 * getOrCreateSonNode. Loading goes through the state objects. Tree-wide delete, archive and
 * activate expand the subtree and send a comma-separated id list through the state; a successful
 * delete then cleans the listed objects.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GTPViewNodeObject extends GTPViewNode implements IGTPObjectObserver
{
    private static final Logger logger = Logger.getLogger(GTPViewNodeObject.class);
    private static final long serialVersionUID = -4150178406089707824L;

    /**
     * Shared by every instance and filled once by loadUIAction on the first getUIActions call.
     */
    protected static List<String> uiActions = null;
    /**
     * Set by the public unlink once this node has been detached from its parent.
     */
    private boolean isUnlinked;

    @Override protected void registerObjGTPCore(ObjGTPCore obj) { dataFactory.registerGTPObject((GTPObject) obj); }
    @Override protected String getTag() { return "GTP_OBJ"; }
    /**
     * Resolves the XML node to an object through the data transformer and falls back to an
     * unregistered object from the data factory. The resulting object then parses the node.
     */
    @Override protected ObjGTPCore getObjGTPCore(Node node)
    {
        ObjGTPCore res = (ObjGTPCore) GTPCoreDataTransformer.getGtpCoreDataTransformer().getOrCreateIGTPObject(node);

        if (res == null)
        {
            res = (ObjGTPCore) dataFactory.createUnregisteredObject();
        }

        if (res != null)
        {
            res.initiateNodeParser(node);
        }

        return res;
    }
    @Override protected void addOwnObserver(ObjGTPCore obj) { ((IGTPObject) obj).addObserver(this); }
    @Override protected void removeOwnObserver() { ((IGTPObject) contenu).removeObserver(this); }
    @Override protected GTPViewNode createViewNode() { return new GTPViewNodeObject(); }

    @Override
	public boolean isA3DObject()
    {
    	return contenu.isA3DObject();
    }

    /**
     * True when the parent has no parent of its own, so the node sits directly under the top of
     * the tree.
     */
    @Override
    public boolean isRoot()
    {
        return getNodePere().getNodePere() == null;
    }

    /**
     * Keeps each offered action that this class supports. GTP_OBJ_ULNK is not in the static list
     * and is kept only for a non-root node, the same test that unlink uses. For example, ALL_DUP,
     * GTP_OBJ_ULNK and FOO offered on a root node give just ALL_DUP.
     */
    @Override
    public List<String> getUIActions(Collection<String> lstPossibleActions)
    {
        List<String> res = new ArrayList<String>();
        loadUIAction();

        if (lstPossibleActions != null)
        {
        	IGTPViewNode pere = null;
        	
            for (String action : lstPossibleActions)
            {
            	pere = getNodePere();
            	
            	if (action.equals("GTP_OBJ_ULNK") && pere.getNodePere() != null)
            	{
            		res.add(action);
            	}
            	else if (uiActions.contains(action))
                {
                    res.add(action);
                }
            }
        }

        return res;
    }

    @Override
    public Map<String,Collection<String>> delete(String userId, boolean useTarget)
    {
        IGTPObject obj = (IGTPObject) contenu;
        return obj.delete(userId, useTarget);
    }

    /**
     * Deletes this object and every descendant in one state call. The ids end with this object's
     * own id: if the descendants give "12,15", object 7 sends "12,15,7" as the text of OBJ_ID_LIST
     * inside a ROOT element.
     */
    @Override
    public Map<String, Collection<String>> deleteTree(String userId, boolean useTarget)
    {
    	// Expanding first lets the id list include sons that were not loaded yet.
    	expandAll();
        StringBuffer sb = getAllLstSonsIds(null);
        XMLElement xmlElem = A3DXMLUtils.createXMLElement("ROOT", null);
        xmlElem.addChild(A3DXMLUtils.createXMLElement("OBJ_ID_LIST",
            sb.toString()));
        Map<String, Collection<String>> res = buildErrorMap(state.deleteTree(userId, getWorkspaceId(),
            xmlElem.toString(), useTarget ));
        
        // A null map from buildErrorMap means no errors. Only then are the listed objects looked
        // up and cleaned, so a failed delete leaves them in memory.
        if (res == null)
        {
        	String[] tabObj = sb.toString().split(",");
            IGTPObject current = null;
            
        	for (String id : tabObj)
        	{
        		current = state.getObject(id);
        		
        		if (current != null)
        		{
        			current.clean();
        		}
        	}
        }        

        return res;
    }

    @Override
    public void onCleanGTPObject(IGTPObject obj)
    {
        // Identity check: a notice about any other object leaves this node alone.
        if (contenu == obj)
        {
            clean();
        }
    }

    @Override
    public void onArchivateGTPObject(IGTPObject obj)
    {
        // "0" marks the node as archived, the same value getRootNode writes to the activated
        // attribute.
        changeRootNodeStatus("0");
    }

    @Override
    public void onActivateGTPObject(IGTPObject obj)
    {
        changeRootNodeStatus("1");
    }

    @Override
    public void onUpdateObjectName(IGTPObject obj)
    {
        updateRootNodes();
    }

    @Override
    public void onUpdateObjectIcon(IGTPObject obj)
    {
        updateRootNodes();
    }

    @Override
    public void onUpdateObject(IGTPObject obj)
    {
        // rien à faire
    }

    @Override
    public void onNewObjectSaved(String userId, IGTPObject obj)
    {
        updateRootNodes();
    }

    @Override
    public boolean manageGTPViewTypeNodeAddFixedRequest(IGTPViewTypeNode node)
    {
        boolean res = false;

        // Only requests for this node's own view type node are handled: each observer is told to
        // reinitialize this node and true is returned. For any other node nothing happens and
        // false is returned.
        if (viewTypeNode == node)
        {
            if (observersCollection != null)
            {
                for(IGTPViewNodeObserver obs : observersCollection)
                {
                    obs.onReinitializeGTPViewNode(this);
                }
            }

            res = true;
        }

        return res;
    }

    @Override
    public boolean manageGTPViewTypeNodeRemoveFixedRequest(IGTPViewTypeNode node)
    {
        boolean res = false;

        // Same handling as the add request.
        if (viewTypeNode == node)
        {
            if (observersCollection != null)
            {
                for(IGTPViewNodeObserver obs : observersCollection)
                {
                    obs.onReinitializeGTPViewNode(this);
                }
            }

            res = true;
        }

        return res;
    }

    @Override
    public void manageReinitializeGTPViewNode(IGTPViewNode node)
    {
        reinitialize();
    }

    @Override
    public boolean manageGTPViewTypeNodeAddSon(IGTPViewTypeNode node, IGTPViewTypeNode son)
    {
        // Any new son under the view type causes a full reinitialize, whatever node or son is
        // passed.
        reinitialize();
        return true;
    }

    public boolean isUnlinked()
    {
    	return isUnlinked;
    }
    
    @Override
    public boolean isObjectViewNode()
    {
        return true;
    }

    /**
     * With no map, or when the map has no entry for the object's type, the object counts as
     * listed. Otherwise its id must be a key of that type's inner map: with {"T1": {"42": ...}},
     * object 42 of type T1 gives true and object 43 gives false.
     */
    @Override
    public boolean isInManualDynamicObjectMap(Map<String, Map<String, String>> mapManualFixedObjects)
    {
        boolean res = true;

        if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects))
        {
            IGTPObject obj = (IGTPObject) contenu;
            if (mapManualFixedObjects.containsKey(obj.getTheObjectType().getId()))
            {
                res = mapManualFixedObjects.get(obj.getTheObjectType().getId()).containsKey(obj.getId());
            }
        }

        return res;
    }

    /**
     * Resets a loaded node to its first-load state so that its sons and relation types are rebuilt
     * on the next access. A node still in FIRST_LOAD is left as it is.
     */
    @Override
    public void reinitialize()
    {
        if (state != FIRST_LOAD)
        {
            if (lstSon != null)
            {
                // copie de la liste des fils avant leur nettoyage
                List<IGTPViewNode> sonList = new ArrayList<IGTPViewNode>();
                // Iterating a copy avoids a ConcurrentModificationException if a son's clean
                // detaches it from lstSon.
                sonList.addAll(lstSon);

                for (IGTPViewNode son : sonList)
                {
                    ((GTPViewNode) son).clean();
                }
            }

            state = FIRST_LOAD;
            relationTypeListState = REL_TYPE_LIST_FIRST_STATE;
            lstSon = null;
            lstRelationType = null;
            
            // A clone is refilled right away: the view type reinitializes it and getNextLevel
            // reloads its sons.
            if (isClone())
            {
            	((GTPViewType) getView().getViewType()).reinitializeNode(this);
            	getNextLevel();
            }
            
            // When sons came back, each XML element this node was rendered into is rendered again
            // from its owning document and parent.
            if (A3DUtils.listNotNullOrEmpty(lstSon))
            {
                for (Element elt : mapNodes.values())
                {
                    getRootNode(elt.getOwnerDocument(), elt.getParentNode());
                }
            }
        }
    }

    /**
     * Fills the static list only once; later calls find it non-null and do nothing.
     */
    protected void loadUIAction()
    {
        if (uiActions == null)
        {
            uiActions = new ArrayList<String>();
            uiActions.add("ALL_DUP");
            uiActions.add("GTP_OBJ_ARCH");
            uiActions.add("GTP_OBJ_ARCH_REC");
            uiActions.add("GTP_OBJ_ACT");
            uiActions.add("GTP_OBJ_ACT_REC");
            uiActions.add("GTP_IFC");
            uiActions.add("GTP_DWG");
            uiActions.add("GTP_DGN");
            uiActions.add("GTP_DXF");
            uiActions.add("GTP_EXCEL");
            uiActions.add("ENGINE_DISPLAY");
            uiActions.add("GTP_VIEW_EXPANDALL");
            uiActions.add("GTP_OBJ_DEL");
            uiActions.add("GTP_VIEW_DISPLAY_GANTT");
            uiActions.add("GTP_OBJ_PICTO");
        }
    }

    /**
     * Returns the document untouched when the parent is null. On the first rendering under this
     * parent, the icon map gets "1" for the object icon and "-1" for the A3D or empty icon, and
     * the base class builds the element. The object type, view type node and activation status are
     * then added to that element. If the node is already rendered, only its sons are rendered.
     */
    public Document getRootNode(Document document, Node parentNode)
    {
        if (parentNode != null)
        {
            if (!isXMLLoaded(document, parentNode))
            {
                getSetIcons().put("1", getUrlIcon());
                getSetIcons().put("-1", isA3DObject() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);

                super.getRootNode(document, parentNode);
                // recuperation de la racine du document apres l'initialisation

                try
                {
                    IGTPObject obj = (IGTPObject) contenu;
                    String objTypeId = obj.getTheObjectType().getId();
                    Element rootNode = getRootNode(document);
                    rootNode.setAttribute("OBJECT_TYPE", objTypeId);
                    rootNode.setAttribute("VIEW_TYPE_NODE", getViewTypeNode().getId());
                    // "0" for archived and "1" otherwise, the same values the archive and activate
                    // notices send to changeRootNodeStatus.
                    rootNode.setAttribute("activated", obj.isArchived() ? "0" : "1");

                    // The guid attribute is written only when this node has a guid, but its value
                    // is the object's IFC guid.
                    if (getGuid() != null)
                    {
                        rootNode.setAttribute("OBJ_GUID", obj.getIFCGuid());
                    }
                }
                catch(Exception e)
                {
                    // Any failure while adding the attributes is only logged; the element built by
                    // the base class stays in the document.
                    logger.error("Erreur", e);
                }
            }
            else
            {
                document = getLstSonRootNode(document);
            }
        }

        return document;
    }

    /**
     * Returns the son for this relation type, matched by identity, and creates it when missing. A
     * new son is parsed under this node, marked fully loaded and added before its view type node
     * is searched among this node's view type sons. If no view type son holds the same relation
     * type, the new son is cleaned and null is returned. When several sons match, the loop keeps
     * the last one.
     */
    protected GTPViewNodeRelation getOrCreateSonNode(IGTPRelationType relType)
    {
        GTPViewNodeRelation res = null;

        if (lstSon != null)
        {
            for (IGTPViewNode current : lstSon)
            {
                if (current.getContenu() == relType)
                {
                    res = (GTPViewNodeRelation) current;
                }
            }
        }

        if (res == null)
        {
            res = GTPViewNode.createGTPViewNodeRelation();
            res.initiateNodeParser(this, (ObjGTPCore) relType);
            res.changeStateToFullLoaded();
            addSon(res);
            IGTPViewTypeNode vtNode = null;

            for (IGTPViewTypeNode current : getViewTypeNode().getSonMap().values())
            {
                if (current.getContenu() == relType)
                {
                    vtNode = current;
                }
            }

            if (vtNode != null)
            {
                res.setViewTypeNode(vtNode);
            }
            else
            {
                res.clean();
                res = null;
                logger.error("Impossible de trouver le noeud de vue type correspondant à la relation type ("
                    + relType.getName() + ")");
            }
        }

        return res;
    }

    @Override
    public List<IGTPViewNode> getNextLevel()
    {
        // The state fills lstSon; the list is returned as it stands afterwards and may be null.
        if (state != null)
        {
            state.getNextLevel();
        }

        return lstSon;
    }

    @Override
    public List<IGTPViewNode> getObjectViewNodeList()
    {
    	return null;
    }

    @Override
    public List<IGTPViewNode> getObjectTypeViewNodeList()
    {
    	return null;
    }

    @Override
    public List<IGTPRelationTypeNode> getLstRelationType()
    {
        // The relation type list state fills lstRelationType in the same way.
        if (relationTypeListState != null)
        {
            relationTypeListState.getLstRelationType();
        }

        return lstRelationType;
    }

    @Override
    public void initiateNodeParser(GTPViewNode node, ObjGTPCore contenu)
    {
        // After the base parsing, the parent node's content id is used as an object type id to set
        // the type of this node's object.
        super.initiateNodeParser(node, contenu);
        ((IGTPObject) this.contenu).setObjectType (state.getObjectType(node.getContenu().getId()));
    }

    @Override
    public IGTPViewNode addNewSon(String userId, IGTPRelationTypeNode relType, IGTPObject obj,
            boolean createRelation, boolean useTarget)
    {
        IGTPViewNode res = null;

        // A null object gives null; otherwise the first node built for the one-element list is
        // returned.
        if (obj != null)
        {
            List<IGTPObject> tmp = new ArrayList<IGTPObject>();
            tmp.add(obj);

            List<IGTPViewNode> tmpRes = addNewSons(userId, relType, tmp, createRelation, useTarget);
            res = (tmpRes != null ? tmpRes.get(0) : null);
        }

        return res;
    }

    @Override
    public List<IGTPViewNode> addNewSons(String userId, IGTPRelationTypeNode relType,
            List<IGTPObject> lstFils, boolean createRelation, boolean useTarget)
    {
        return addNewSons(userId, relType.getRelationType(), lstFils, createRelation, useTarget);
    }

    @Override
    public List<IGTPViewNode> addNewSons(String userId, IGTPRelationType relType,
            List<IGTPObject> lstSon, boolean createRelation, boolean useTarget)
    {
    	return addNewSons(userId, relType, lstSon, createRelation, useTarget, true);
    }

	@Override
	public List<IGTPViewNode> addNewSons(String userId, IGTPRelationType relType,
            List<IGTPObject> lstSon, boolean createRelation, boolean useTarget, boolean warnViewTypeNode)
    {
        List<IGTPViewNode> res = null;

        // A null list or relation type, or no matching relation son, returns null. Otherwise the
        // objects are added through the relation son with a null object type node.
        if (lstSon != null && relType != null)
        {
            GTPViewNodeRelation relTypeNode = getOrCreateSonNode(relType);

            if (relTypeNode != null)
            {
                GTPViewNodeObjectType tmp = null;
                res = relTypeNode.addNewSons(userId, tmp, lstSon, createRelation, useTarget, warnViewTypeNode);
            }
            else
            {
                logger.error("Le noeud relation type est null");
            }
        }

        return res;
    }
	
    @Override
    public void onLaunchSpecificAction(IGTPObject obj)
    {
    	// rien à faire
    }

    @Override
    public GTPViewNode unlink(String userId, boolean useTarget)
    {
        GTPViewNode res = this;
        
        // Only a non-root node can be unlinked; a root returns itself unchanged.
        if (nodePere.getNodePere() != null)
        {
        	// The node two levels up holds the relation type and the one three levels up holds the
        	// parent object. These, and the direction flag, are read before this node is unlinked
        	// and cleaned.
        	IGTPObject parent = (IGTPObject) getNodePere().getNodePere().getNodePere().getContenu();
        	IGTPRelationType rt = (IGTPRelationType) getNodePere().getNodePere().getContenu();
        	boolean isDescendant = ((GTPViewNode) getNodePere().getNodePere()).isDesc();
        	GTPObject obj = (GTPObject) getContenu();
        	
            res = nodePere.unlink(userId, this, useTarget);
            isUnlinked = true;
            clean(false, true);
            
            if (parent != null && rt != null)
            {
            	// In a descending relation, the parent's container relation for this type drops
            	// this object; otherwise this object's own container relation drops the parent.
            	if (isDescendant)
            	{
            		IGTPRelation rel = parent.getContainerRelation(rt);

            		if (rel != null)
            		{
            			rel.deleteContent(obj);
            		}
            	}
            	else
            	{
            		IGTPRelation rel = obj.getContainerRelation(rt);

            		if (rel != null)
            		{
            			rel.deleteContent(parent);
            		}
            	}
            }
        }

        return res;
    }

    /**
     * Parent side of unlink: a son with no sons of its own is deleted and this node is returned. A
     * son that still has sons stays and is returned instead. With a null node or no sons, nothing
     * changes.
     */
    @Override
    protected GTPViewNode unlink(String userId, GTPViewNode node, boolean useTarget)
    {
        GTPViewNode res = this;

        if (node != null && lstSon != null)
        {
            if (node.getLstSon().size() == 0)
            {
                deleteSon(node);
            }
            else
            {
                res = node;
            }
        }

        return res;
    }

    @Override
    public StringBuffer getAllLstSonsIds(StringBuffer allLstSonIds)
    {
        // The own id goes last, after a comma only if descendants added ids: "12,15" becomes
        // "12,15,7" for object 7, and an empty buffer becomes "7".
        allLstSonIds = super.getAllLstSonsIds(allLstSonIds);

        if (allLstSonIds.length() > 0)
        {
            allLstSonIds.append(",");
        }

        allLstSonIds.append(contenu.getId());

        return allLstSonIds;
    }

    @Override
    public boolean isArchived()
    {
        return ((IGTPObject) contenu).isArchived();
    }

    @Override
    public boolean archivate(String userId, boolean useTarget)
    {
        return ((IGTPObject) contenu).archivate(userId, useTarget);
    }

    @Override
    public boolean activate(String userId, boolean useTarget)
    {
        return ((IGTPObject) contenu).activate(userId, useTarget);
    }

    /**
     * Like deleteTree, this expands the subtree and sends its comma-separated ids, own id last, to
     * the state with the workspace id.
     */
    @Override
    public boolean activateTree(String userId, boolean useTarget)
    {
    	expandAll();
        StringBuffer sb = getAllLstSonsIds(null);
        return state.activateTree(userId, sb.toString(), getWorkspaceId(), useTarget);
    }

    /**
     * Same path as activateTree, ending in the state's archive call.
     */
    @Override
    public boolean archivateTree(String userId, boolean useTarget)
    {
    	expandAll();
        StringBuffer sb = getAllLstSonsIds(null);
        return state.archivateTree(userId, sb.toString(), getWorkspaceId(), useTarget);
    }

    @Override
    public void activateAll()
    {
        // The object's archived flag is cleared after the base call.
        super.activateAll();
        ((IGTPObject) contenu).setIsArchived(false);
    }

    @Override
    public void archivateAll()
    {
        // The object's flag is set to archived after the base call.
        super.archivateAll();
        ((IGTPObject) contenu).setIsArchived(true);
    }

    @Override
    protected IGTPQuickSearchPathNode getQuickSearchPathNode()
    {
        IGTPQuickSearchPathNode res = new GTPQuickSearchObjectNode();
        GTPObject obj = (GTPObject) contenu;
        res.setId(obj.getId());
        res.setName(obj.getName());
        res.setObjTypeId(obj.getTheObjectType().getId());
        res.setIcon(obj.getUrlIcon());
        return res;
    }

    /**
     * nb is the count of object children still allowed. It drops only when getNextLevel changed
     * the child count, and then by the full count after loading: 2 children before and 5 after
     * take 5 off nb = 100, leaving 95. If nb is still positive, every son is then expanded in
     * turn, each getting the budget the previous one left.
     */
    @Override
    public int expandAll(int nb)
    {
        int nbChildrenBefore = getObjectChildrenCount();
        getNextLevel();
        int nbChildrenAfter = getObjectChildrenCount();

        if (nbChildrenBefore != nbChildrenAfter)
        {
            nb -= getObjectChildrenCount();
        }

        if (nb > 0 && lstSon != null)
        {
            for (IGTPViewNode current : lstSon)
            {
                nb = current.expandAll(nb);
            }
        }

        return nb;
    }
}
