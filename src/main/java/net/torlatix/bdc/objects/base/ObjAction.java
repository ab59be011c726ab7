package net.torlatix.bdc.objects.base;

import java.util.Collection;
import java.util.concurrent.ConcurrentSkipListSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A special kind of node that represents an action within our program. It can have some parent objects or
 * some children. On the other hand there is some element that are now associated with this action.
 */
public class ObjAction extends ObjBDC {

    private static final long serialVersionUID = -8084549786936102574L;

    /** List of linked childrens, Objects of Type ObjAction */
    private Collection<ObjAction> childrenList;

    private ObjElementContextuel associatedElement;
    /**
     * This are the list of elements that are associated to the action so that as long
     * as they are all present the action should be performed.
     */
    private Collection<ObjElementContextuel> associatedPositiveElt;

    /**
     * This are the list of elements which present forbid the performing of the current action
     * if they are present.
     */
    private Collection<ObjElementContextuel> associatedNegativeElt;

    public ObjAction() {
        super("N.A", "action"); //$NON-NLS-1$
    }

    /**
     * This constructor allows the object to be instantiated, and then we use the method for getting data
     * @param infosNode : node that contain the informations (name, etc) for this object
     * @param assocElt : the reference to the associated element
     * @param lstChildren : a list of child actions
     * @param lstPosElt : a list of positive context elements
     * @param lstNegElt : a list of negative context elements
     */
    public ObjAction(Node infosNode, ObjElementContextuel assocElt, Collection<ObjAction> lstChildren, Collection<ObjElementContextuel> lstPosElt, Collection<ObjElementContextuel> lstNegElt) {
        super("N.A", "action"); //$NON-NLS-1$

        initiateNodeParser(infosNode);

        setAssociatedElement(assocElt);
        setAssociatedNegativeElt(lstNegElt);
        setAssociatedPositiveElt(lstPosElt);
        // The setters run after parsing, on a non-copy object, so each list is copied into the
        // object's own set rather than shared.
        setChildrenListIDs(lstChildren);
    }

    public ObjAction(String objectName) {
        super(objectName, "action"); //$NON-NLS-1$
    }

    public ObjAction(ObjAction source) {
        super(source.getGenericItemName(), "action"); //$NON-NLS-1$
        copyData(source, true);
    }

    @Override
    protected void finalize() throws Throwable {
        // Only a non-copy clears its collections. A copy holds collections that belong to its
        // source, so clearing them would empty the source too.
        if (!isCopy() && childrenList != null) childrenList.clear();
        childrenList = null;
        associatedElement = null;
        if (!isCopy() && associatedPositiveElt != null) associatedPositiveElt.clear();
        associatedPositiveElt = null;
        if (!isCopy() && associatedNegativeElt != null) associatedNegativeElt.clear();
        associatedNegativeElt = null;
        super.finalize();
    }

    /**
     * Setters run after the base copy, so the isCopy state they branch on is already set from the
     * source.
     */
    public void copyData(ObjAction source, boolean nameCopied) {
        super.copyData(source, nameCopied);
        setChildrenListIDs(source.getChildrenList());
        setAssociatedElement(source.getAssociatedElement());
        setAssociatedNegativeElt(source.getAssociatedNegativeElt());
        setAssociatedPositiveElt(source.getAssociatedPositiveElt());
    }

    /**
     * Any action with at least one child is reported as a group.
     */
    public String typeOfObject() {
        return getChildrenList().size() > 0 ? "Groupe" : "Action"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Reads the name, description and id of the action from the node attributes
     */
    @Override
    public boolean initiateNodeParser(Node currentNode) {
        // Only element nodes are read. Any other node, or null, leaves the fields unchanged and
        // returns false.
        if (currentNode != null && currentNode.getNodeType() == Node.ELEMENT_NODE) {
            Element xmlElt = (Element) currentNode;

            setGenericItemName(xmlElt.getAttribute(ObjBDC.CST_ACT_NAME));
            setGenericItemDesc(xmlElt.getAttribute(ObjBDC.CST_ACT_DESC));
            setGenericItemId(xmlElt.getAttribute(ObjBDC.CST_ACT_ID));
            super.initiateNodeParser(currentNode);
            return true;
        }
        return false;
    }

    @Override
    public boolean updateSelfContent(int mode) {
        if (!isLoadingData() && getIa3dKnowledgeObject() != null) {
            switch (mode) {
            case CODE_BDC_ALLGEN:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_ALLGEN, CODE_BDC_ALLGEN, CODE_BDC_ALLGEN, CODE_BDC_ALLGEN, CODE_BDC_ALLGEN);
                break;
            case CODE_ACT_POSELT:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_ALLGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN);
                break;
            case CODE_ACT_CHILDREN:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_NOGEN, CODE_BDC_ALLGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN);
                break;
            case CODE_ACT_NEGELT:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_ALLGEN, CODE_BDC_NOGEN);
                break;
            case CODE_ACT_LNKOBJ:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_ALLGEN);
                break;
            default:
                getIa3dKnowledgeObject().onActionSelfUpdateRequest(this, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN, CODE_BDC_NOGEN);
                break;
            }
            return true;
        }
        return false;
    }

    /**
     * Renames this action and its associated element together, so the two names never drift apart.
     * An update is requested only once loading is over, the object has an id, and the name really
     * changed. Renaming "A" to "A" or renaming while loading does not notify the knowledge object.
     */
    public void updateBdcNameIfNecessary(String nName) {
        String oName = getGenericItemName();
        setGenericItemName(nName);
        if (getAssociatedElement() != null)
            getAssociatedElement().setGenericItemName(nName);
        if (!isLoadingData() && getGenericItemId() != null && oName != null && !oName.equals(nName)) {
            updateSelfContent(CODE_BDC_NOGEN);
        }
    }

    public void updateXmlNameAttribute() {
        updateObjectProperties("name", getGenericItemName()); //$NON-NLS-1$
    }

    /**
     * Returns every descendant, depth first, merged into one sorted set, so an action reached
     * twice appears once. A cycle in the child links would recurse without end.
     */
    public Collection<ObjAction> getSubChildrens() {
        // ConcurrentSkipListSet needs its elements to be comparable or it throws when adding. The
        // same holds for the other sets in this class.
        Collection<ObjAction> subChildren = new ConcurrentSkipListSet<ObjAction>();

        for (ObjAction cObj : getChildrenList()) {
            subChildren.add(cObj);
            subChildren.addAll(cObj.getSubChildrens());
        }
        return subChildren;
    }

    /**
     * Ensures a "properties" node, with its positive and negative sub-nodes, and an actionchildren
     * node exist, then rebuilds them from the current lists. Only the first properties node found
     * is used.
     */
    public Document getDOMTree(Document currentDoc, Element pRootNode) {
        Node propsNode = null;
        NodeList possiblePropNode = pRootNode.getElementsByTagName("properties"); //$NON-NLS-1$
        if (possiblePropNode == null || possiblePropNode.getLength() == 0) {
            // Create the properties level of an element which has no previous props level
            propsNode = addChildNode(currentDoc, pRootNode, "properties", null); //$NON-NLS-1$
            addChildNode(currentDoc, propsNode, ObjBDC.BALISE_CHILDREN_POSELT, null);
            addChildNode(currentDoc, propsNode, ObjBDC.BALISE_CHILDREN_NEGELT, null);
        } else
            propsNode = possiblePropNode.item(0);

        // Create/refresh the children level of an element which has children level
        NodeList possibleChdNode = pRootNode.getElementsByTagName(ObjBDC.ACTION_BALISE_CHILDREN);
        if (possibleChdNode == null || possibleChdNode.getLength() == 0) {
            // Create the children level of an element which has no previous children level
            addChildNode(currentDoc, pRootNode, ObjBDC.ACTION_BALISE_CHILDREN, null);
        }
        // Children are attached under the root node, while the context elements go under the
        // properties node.
        currentDoc = getActionChildrenDOMTree(currentDoc, pRootNode, ObjBDC.ACTION_BALISE_CHILDREN, getChildrenList());
        currentDoc = getElementChildrenDOMTree(currentDoc, propsNode, ObjBDC.BALISE_CHILDREN_POSELT, getAssociatedPositiveElt());
        currentDoc = getElementChildrenDOMTree(currentDoc, propsNode, ObjBDC.BALISE_CHILDREN_NEGELT, getAssociatedNegativeElt());
        return currentDoc;
    }

    /**
     * Creates the set lazily, so this never returns null. Every call also asks the knowledge
     * object to clean this action, so even a read can have side effects.
     */
    public Collection<ObjAction> getChildrenList() {
        if (childrenList == null) {
            childrenList = new ConcurrentSkipListSet<ObjAction>();
        }
        if (getIa3dKnowledgeObject() != null)
            getIa3dKnowledgeObject().cleanAction(this);

        return childrenList;
    }

    public Collection<ObjElementContextuel> getAssociatedPositiveElt() {
        if (associatedPositiveElt == null) {
            associatedPositiveElt = new ConcurrentSkipListSet<ObjElementContextuel>();
        }
        if (getIa3dKnowledgeObject() != null)
            getIa3dKnowledgeObject().cleanAction(this);

        return associatedPositiveElt;
    }

    public Collection<ObjElementContextuel> getAssociatedNegativeElt() {
        if (associatedNegativeElt == null) {
            associatedNegativeElt = new ConcurrentSkipListSet<ObjElementContextuel>();
        }
        if (getIa3dKnowledgeObject() != null)
            getIa3dKnowledgeObject().cleanAction(this);

        return associatedNegativeElt;
    }

    /**
     * @return the associatedElement
     */
    public synchronized ObjElementContextuel getAssociatedElement() {
        return associatedElement;
    }

    /**
     * @param associatedElement the associatedElement to set
     */
    public synchronized boolean setAssociatedElement(ObjElementContextuel associatedElement) {
        this.associatedElement = associatedElement;
        return true;
    }

    /**
     * @param childrenList the childrenList to set
     */
    private synchronized void setChildrenListIDs(Collection<ObjAction> childrenList) {
        // A copy shares the caller's collection by reference. A non-copy keeps its own set and
        // replaces its contents, so later edits to the argument do not reach this action. A null
        // argument leaves a non-copy with an empty set.
        if (isCopy()) {
            this.childrenList = childrenList;
        } else {
            getChildrenList().clear();
            if (childrenList != null) getChildrenList().addAll(childrenList);
        }
    }

    /**
     * @param associatedNegativeElt the associatedNegativeElt to set
     */
    private synchronized void setAssociatedNegativeElt(Collection<ObjElementContextuel> associatedNegativeElt) {
        // Same ownership rule as the children list. A copy aliases the given collection, while a
        // non-copy clears its own set and refills it. Null empties it.
        if (isCopy()) {
            this.associatedNegativeElt = associatedNegativeElt;
        } else {
            getAssociatedNegativeElt().clear();
            if (associatedNegativeElt != null) getAssociatedNegativeElt().addAll(associatedNegativeElt);
        }
    }

    /**
     * @param associatedPositiveElt the associatedPositiveElt to set
     */
    private synchronized void setAssociatedPositiveElt(Collection<ObjElementContextuel> associatedPositiveElt) {
        // Same ownership rule as the children list. A copy aliases the given collection, while a
        // non-copy clears its own set and refills it. Null empties it.
        if (isCopy()) {
            this.associatedPositiveElt = associatedPositiveElt;
        } else {
            getAssociatedPositiveElt().clear();
            if (associatedPositiveElt != null) getAssociatedPositiveElt().addAll(associatedPositiveElt);
        }
    }

    public synchronized boolean addChildAction(ObjAction childAction) {
        return getChildrenList().add(childAction);
    }

    public synchronized boolean addChildrenActions(Collection<ObjAction> childrenActions) {
        return childrenActions != null ? getChildrenList().addAll(childrenActions) : false;
    }

    public synchronized boolean delChildAction(Object childAction) {
        return getChildrenList().remove(childAction);
    }

    public synchronized boolean delChildrenActions(Collection<ObjAction> childrenActions) {
        return childrenActions != null ? getChildrenList().removeAll(childrenActions) : false;
    }

    public synchronized boolean addNegativeElt(ObjElementContextuel eltCtx) {
        return getAssociatedNegativeElt().add(eltCtx);
    }

    public synchronized boolean addNegativeElts(Collection<ObjElementContextuel> eltCtx) {
        return eltCtx != null ? getAssociatedNegativeElt().addAll(eltCtx) : false;
    }

    public synchronized boolean addPositiveElt(ObjElementContextuel eltCtx) {
        return getAssociatedPositiveElt().add(eltCtx);
    }

    public synchronized boolean addPositiveElts(Collection<ObjElementContextuel> eltCtx) {
        return eltCtx != null ? getAssociatedPositiveElt().addAll(eltCtx) : false;
    }

    public synchronized boolean delNegativeElt(Object eltCtx) {
        return getAssociatedNegativeElt().remove(eltCtx);
    }

    public synchronized boolean delPositiveElt(Object eltCtx) {
        return getAssociatedPositiveElt().remove(eltCtx);
    }

    public synchronized boolean delNegativeElts(Collection<ObjElementContextuel> eltCtx) {
        return eltCtx != null ? getAssociatedNegativeElt().removeAll(eltCtx) : false;
    }

    public synchronized boolean delPositiveElts(Collection<ObjElementContextuel> eltCtx) {
        return eltCtx != null ? getAssociatedPositiveElt().removeAll(eltCtx) : false;
    }
}
