/*
 * Models a relation level in the view tree: its content is a relation type, its sons are
 * object-type nodes, and the grandsons are the linked objects. addNewSons finds or creates the
 * object-type son for the new objects and persists the links through the node's state object. On
 * success it also updates the in-memory relations, following the direction given by isDesc().
 * unlink removes a link through the state and climbs to the father when an object-type son is left
 * empty. getRootNode and getNextLevelXML write this level to XML, and the observer hooks are left
 * empty.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GTPViewNodeRelation extends GTPViewNode {
    private static final long serialVersionUID = 1000189238348933772L;

    @Override
    public List<String> getUIActions(Collection<String> lstPossibleActions) {
        // A new empty list is returned whatever actions are passed in, so relation nodes never
        // offer UI actions.
        return new ArrayList<String>();
    }

    /**
     * Relation nodes register no core object and add or remove no observer; these overrides stop
     * the base behaviour.
     */
    @Override
    protected void registerObjGTPCore(ObjGTPCore obj) {
    }

    @Override
    protected void removeOwnObserver() {
    }

    @Override
    protected String getTag() {
        // The XML tag depends on direction: a descending node writes GTP_REL_TEMPLATE_DESC and an
        // ascending one writes GTP_REL_TEMPLATE_ASC.
        return isDesc() ? "GTP_REL_TEMPLATE_DESC" : "GTP_REL_TEMPLATE_ASC";
    }

    @Override
    public boolean isRelationViewNode() {
        return true;
    }

    @Override
    protected void addOwnObserver(ObjGTPCore obj) {
    }

    /**
     * Sons are compared to objType by identity (==), not by id; if several sons match, the last
     * one found is used.
     */
    protected GTPViewNodeObjectType getOrCreateSonNode(IGTPObjectType objType) {
        GTPViewNodeObjectType res = null;
        if (this.lstSon != null) {
            for (IGTPViewNode current : lstSon) {
                if (current.getContenu() == objType) {
                    res = (GTPViewNodeObjectType) current;
                }
            }
        }

        if (res == null) {
            // No son matched, so a new object-type node is built. objType must also be an
            // ObjGTPCore for the cast. The node is switched to full-loaded at once, so it is not
            // treated as needing a first load of its sons.
            res = GTPViewNode.createGTPViewNodeObjectType();
            res.initiateNodeParser(this, (ObjGTPCore) objType);
            res.changeStateToFullLoaded();
            this.addSon(res);
            // The new node is tied to the view type node, among this node's view-type sons, whose
            // content is the same object type. If none matches, its view type node stays unset.
            for (IGTPViewTypeNode current : this.getViewTypeNode().getSonMap().values()) {
                if (current.getContenu() == objType) {
                    res.setViewTypeNode(current);
                }
            }
        }
        return res;
    }

    @Override
    public Document getRootNode(Document document, Node parentNode) {
        // With a null parent nothing is written and the document comes back unchanged.
        if (parentNode != null) {
            // The root element is built only once per document. It is then renamed to the relation
            // type's name and given its id, while the sons are appended on every call.
            if (!this.isXMLLoaded(document, parentNode)) {
                super.getRootNode(document, parentNode);

                changeRootNodeAttributeName(document, this.viewTypeNode.getContenu().getName());

                Element elem = getMapNodes().get(document);
                elem.setAttribute("id", this.viewTypeNode.getContenu().getId());

            }

            document = getLstSonRootNode(document);
        }
        return document;
    }


    /**
     * A null object-type node lets the other overload derive it from the first object in the list.
     */
    @Override
    public List<IGTPViewNode> addNewSons(String userId, List<IGTPObject> lstFils, boolean createRelation, boolean useTarget, boolean warnViewTypeNode) {
        GTPViewNodeObjectType tmp = null;
        return addNewSons(userId, tmp, lstFils, createRelation, useTarget, warnViewTypeNode);
    }

    @Override
    public List<IGTPViewNode> addNewSons(String userId, GTPViewNodeObjectType nodeObjType, List<IGTPObject> lstFils, boolean createRelation, boolean useTarget, boolean warnViewTypeNode) {
        // When no node is given, lstFils must be non-empty. Its first element's object type
        // decides the son used for every object in the list.
        if (nodeObjType == null) {
            nodeObjType = getOrCreateSonNode(lstFils.get(0).getTheObjectType());
        }
        // Objects already under the object-type node are dropped, and only the rest get new nodes
        // and links.
        List<IGTPObject> realSonList = nodeObjType.getNotExistingObject(lstFils);
        List<IGTPViewNode> res = nodeObjType.createNewSons(userId, realSonList);
        // If every object already existed, nothing is persisted and the (empty) creation result is
        // returned.
        if (!realSonList.isEmpty()) {

            // The first key of the returned map is parsed as a number, and zero or less marks an
            // error: a key of "-1" fails, "3" succeeds. A null or empty map counts as success. A
            // non-numeric key makes parseInt throw.
            Map<String, Collection<String>> map = this.state.addNewSonsToRelation(userId, getWorkspaceId(), realSonList, useTarget, createRelation);
            boolean error = false;
            if (A3DUtils.mapNotNullOrEmpty(map)) {
                error = Integer.parseInt(map.keySet().iterator().next()) <= 0;
            }
            if (error) {
                // On error the nodes just created are cleaned, so they do not stay in the view
                // without a stored link.
                if (A3DUtils.listNotNullOrEmpty(res)) {
                    for (IGTPViewNode current : res) {
                        ((GTPViewNode) current).clean();
                    }
                }
            } else {
                if (warnViewTypeNode) {
                    for (IGTPViewNode childNode : res) {
                        childNode.eventChildAdded();
                    }
                }

                // maj en mémoire de l'objet et de la nouvelle relation
                IGTPObject parent = (IGTPObject) nodeObjType.getNodePere().getNodePere().getContenu();
                // The parent object is the grandfather of the object-type node, and the relation
                // type is the content of its father.
                IGTPRelationType rt = (IGTPRelationType) nodeObjType.getNodePere().getContenu();
                if (parent != null && rt != null) {
                    // Descending: the new objects join the parent's relation of type rt.
                    // Ascending: the parent joins each new object's relation of that type. A null
                    // relation leaves that side unchanged.
                    if (this.isDesc()) {
                        IGTPRelation rel = parent.getContainerRelation(rt);
                        if (rel != null) {
                            for (IGTPObject content : realSonList) {
                                rel.addContent(content);
                            }
                        }

                    } else {
                        for (IGTPObject container : realSonList) {
                            IGTPRelation rel = container.getContainerRelation(rt);
                            if (rel != null) {
                                rel.addContent(parent);
                            }
                        }
                    }
                }
            }

            // Callers get null rather than a list when the store reported an error.
            return error ? null : res;
        }

        return res;
    }

    @Override
    protected GTPViewNode unlink(String userId, GTPViewNode nodeObjType, String objSonId, boolean useTarget) {
        // By default this node is returned; the object-type node is returned instead when it still
        // has sons.
        GTPViewNode res = this;
        if (nodeObjType != null) {
            if (objSonId != null) {
                if (this.lstSon != null) {
                    // Father and son ids swap with direction. For parent P and object S,
                    // descending sends (P, S) and ascending sends (S, P).
                    String idPere = this.isDesc() ? this.nodePere.getContenu().getId() : objSonId;
                    String idFils = this.isDesc() ? objSonId : this.nodePere.getContenu().getId();

                    this.state.unlink(userId, getWorkspaceId(), idPere, idFils, useTarget);

                    // An object-type node with no sons left is removed, and the unlink is passed
                    // up to the father with this node as the son.
                    if (nodeObjType.getLstSon().size() == 0) {
                        this.removeSon(nodeObjType);
                        this.nodePere.unlink(userId, this, useTarget);
                    } else {
                        res = nodeObjType;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void manageDeleteGTPViewNode(GTPViewNode node) {
        super.manageDeleteGTPViewNode(node);
        // Once the base removal is done, a relation node left with no sons cleans itself.
        if (!A3DUtils.listNotNullOrEmpty(this.lstSon)) {
            this.clean();
        }
    }

    @Override
    public XMLElement getNextLevelXML() {

        // REL_SENS comes from the view type node's direction, "1" for descending and "0"
        // otherwise.
        XMLElement res = A3DXMLUtils.createXMLElement("RELATIONS_ROW", null);

        res.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_NUM_ID", this.viewTypeNode.getId()));
        res.addChild(A3DXMLUtils.createXMLElement("REL_SENS", this.getViewTypeNode().isDesc() ? "1" : "0"));

        if (this.viewTypeNode.getSonMap() != null) {
            StringBuffer sbNextObjType = new StringBuffer();
            StringBuffer sbNextNodesId = new StringBuffer();
            // Sons are joined with "$" in map iteration order. Two sons with content ids A and B
            // and node ids 7 and 9 give "A$B" and "7$9". Both elements are left out when the son
            // map is null.
            for (IGTPViewTypeNode current : this.viewTypeNode.getSonMap().values()) {
                if (sbNextObjType.length() > 0) {
                    sbNextObjType.append("$");
                    sbNextNodesId.append("$");
                }
                sbNextObjType.append(((GTPViewTypeNode) current).getContenuId());
                sbNextNodesId.append(((GTPViewTypeNode) current).getNodeId());
            }
            res.addChild(A3DXMLUtils.createXMLElement("NEXT_OBJ_IDS", sbNextObjType.toString()));
            res.addChild(A3DXMLUtils.createXMLElement("NEXT_NODE_IDS", sbNextNodesId.toString()));
        }

        return res;
    }

    @Override
    public List<IGTPViewNode> getObjectViewNodeList(IGTPRelationType relType, IGTPObjectType objType) {
        // The base lookup runs only when relType is this node's own content by identity; otherwise
        // the result is null, not an empty list.
        return this.contenu == relType ? super.getObjectViewNodeList(relType, objType) : null;
    }

    @Override
    public List<IGTPViewNode> getObjectViewNodeList() {

        List<IGTPViewNode> res = new ArrayList<IGTPViewNode>();
        // getNextLevel runs first so the sons are loaded for the current state; then each son's
        // object nodes are gathered into one list.
        this.getNextLevel();
        if (A3DUtils.listNotNullOrEmpty(this.lstSon)) {
            for (IGTPViewNode current : this.lstSon) {
                res.addAll(current.getObjectViewNodeList());
            }
        }
        return res;
    }

    @Override
    public List<IGTPViewNode> getObjectTypeViewNodeList() {
        // The son list field itself is returned, not a copy, and it may be null.
        return lstSon;
    }

    @Override
    protected IGTPQuickSearchPathNode getQuickSearchPathNode() {
        IGTPQuickSearchPathNode res = new GTPQuickSearchRelationTypeNode();
        GTPRelationType relType = (GTPRelationType) this.contenu;

        // The relation type's id fills both the id and the object-type id of the path node.
        res.setId(relType.getId());
        res.setName(relType.getName());
        res.setObjTypeId(relType.getId());
        res.setIcon(relType.getUrlIcon());

        return res;
    }

    @Override
    protected GTPViewNode createViewNode() {
        // Subclasses override this so that copies keep their own class.
        return new GTPViewNodeRelation();
    }
}
