package net.torlatix.gtp2.graphics.views.dialog.movecopy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNodeRelationRight;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Object contenant les parametres relatifs au d&eacute;placement ou &agrave; la copie.
 */
public class MoveOrCopyContainer {
    public enum MoveOrCopyMode {
        MOVE, COPY;
    }

    private IGTPView                  currentView; //vue courante

    private Map<IGTPViewNode, Element> orgViewNodes; //noeuds d'origine selectionnes et leur element XML racine
    private Map<IGTPViewNode, String> destNodesIds; //Identifiants si duplication
    private IGTPViewNode              orgContainer; // Instance de conteneur d'origine
    private IGTPViewNode              destContainer; //instance de conteneur de destination
    private IGTPView                  destView; // vue de l'instance de conteneur de destination

    private MoveOrCopyMode            currentMode;

    private boolean                   validatedChoices;
    private boolean                   cancelledOperation;
    private boolean                   notificationActivated;
    private UUID                      expansionSnapshotId;

    private Map<String, Collection<String>> mapRevertedOrder;

    public MoveOrCopyContainer(MoveOrCopyMode mode, Document viewXml, IGTPView currentView, Collection<Object> lstSelObjects) {
        setCurrentView(currentView);
        setCurrentMode(mode);
        setOrgViewNodes(viewXml, lstSelObjects);
        // A new container always starts as not cancelled and not validated.
        setCancelledOperation(false);
    }

    public MoveOrCopyContainer(MoveOrCopyMode mode, Document viewXml, IGTPView currentView, Collection<Object> lstSelObjects, Map<String, Collection<String>> mapReverted) {
        this(mode, viewXml, currentView, lstSelObjects);
        this.setMapRevertedOrder(mapReverted);
    }

    @Override
    protected void finalize() throws Throwable {
        // This clears the references when the object is finalized. The maps passed in from outside
        // are set to null but not cleared, except destNodesIds.
        mapRevertedOrder =null;
        expansionSnapshotId = null;
        currentMode = null;
        destView = null;
        destContainer = null;
        orgContainer = null;
        orgViewNodes = null;
        currentView = null;
        if (destNodesIds != null) destNodesIds.clear();
        destNodesIds = null;
        super.finalize();
    }

    /**
     * affecte la liste des noeuds d'origine selectionnes (uniquement les noeuds objets)
     */
    private void setOrgViewNodes(Document viewXml, Collection<Object> lstSelObjects) {
        // The map is kept if it already exists, so a second call would add to the earlier
        // selection instead of replacing it.
        if (orgViewNodes == null) orgViewNodes = new HashMap<IGTPViewNode, Element>();
        IGTPViewNode cNode = null;
        for (Object cObj: lstSelObjects) {
            if (cObj instanceof IGTPViewNode) {
                cNode = (IGTPViewNode) cObj;
                // Only object view nodes are kept, so relation nodes and other objects in the
                // selection are ignored. Each one is stored with its root element from viewXml.
                if (cNode.isObjectViewNode()) orgViewNodes.put(cNode, cNode.getRootNode(viewXml));
            }
        }
    }

    /**
     * @return les types de relations du conteneur de destination pouvant recevoir l'objet deplace, hors relation d'origine;
     *         null si plusieurs noeuds sont selectionnes
     */
    private Map<String, IGTPRelationType> getDestMoveRelTypes() {
        Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();
        // Returns null, not an empty map, when more than one node is selected, so callers must
        // check for null. With an empty selection the next line throws NoSuchElementException.
        if (getOrgViewNodes().size() > 1) return null; //un seul noeud a la fois
        IGTPViewNode selNode = getOrgViewNodes().keySet().iterator().next(); //l'objet se trouve sous une relation
        // The selected object node hangs two levels below the relation node. The grandparent is
        // tested below and is only treated as a relation when isRelationViewNode says so.
        IGTPViewNode relNode = selNode.getNodePere().getNodePere();
        if (relNode.isRelationViewNode()) {
            IGTPObjectType srcObjectType = ((IGTPObject) selNode.getContenu()).getTheObjectType();
            IGTPObject objectDest = (IGTPObject) getDestination().getContenu();
            IGTPViewNode oldFatherNode = relNode.getNodePere();
            IGTPObject objectFather = (IGTPObject) oldFatherNode.getContenu();
            for (IGTPRelationTypeNode rel : getDestination().getLstRelationType()) {
                IGTPRelationType relType = rel.getRelationType();
                // A relation qualifies when the source type is in its content map (DESC), or is
                // its container type (ASC). The relation the object already sits in is left out:
                // same destination object, same relation type id and same direction.
                if (((rel.isDesc() && relType.getRealContentMap().containsKey(srcObjectType.getId())) || (rel.isDesc() == false && relType.getContainer().getId().equals(srcObjectType.getId()))) &&
                     !(objectDest.getId().compareTo(objectFather.getId()) == 0
                      && relType.getId().compareTo(((IGTPRelationType) relNode.getContenu()).getId()) == 0
                      && ((GTPViewNodeRelationRight) relNode).isDesc() == rel.isDesc())
                ) {
                    // The key joins the relation type id and the direction, so one type can appear
                    // twice, e.g. "R1_DESC" and "R1_ASC". If no relation qualifies, an empty map
                    // is returned.
                    res.put(relType.getId() + "_" + (rel.isDesc() ? "DESC" : "ASC"), relType);
                }
            }
        }
        return res;
    }

    /**
     * @return les types de relations du conteneur de destination pouvant recevoir l'objet copie
     */
    private Map<String, IGTPRelationType> getDestCopyRelTypes() {
        Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();
        // Only the first selected node is used to find the source type, even when several are
        // selected. An empty selection throws NoSuchElementException here.
        IGTPViewNode selNode = getOrgViewNodes().keySet().iterator().next();
        IGTPObjectType srcObjectType = ((IGTPObject) selNode.getContenu()).getTheObjectType();
        for (IGTPRelationTypeNode rel : getDestination().getLstRelationType()) {
            IGTPRelationType relType = rel.getRelationType();
            // This is the same eligibility test as for a move, but it does not leave out the
            // origin relation, so a copy may go under the relation it came from.
            if (((rel.isDesc() && relType.getRealContentMap().containsKey(srcObjectType.getId())) || (rel.isDesc() == false && relType.getContainer().getId().equals(srcObjectType.getId())))) {
                res.put(relType.getId() + "_" + (rel.isDesc() ? "DESC" : "ASC"), relType);
            }
        }
        return res;
    }

    /**
     * Retourne les relations pouvant s'appliquer à l'instance de destination en fonction du mode d'operation courant
     */
    public Map<String, IGTPRelationType> getDestRelTypes() {
        // A null mode throws NullPointerException at the switch. The default branch cannot be
        // reached with the current two modes.
        switch (getCurrentMode()) {
        case MOVE:
            return getDestMoveRelTypes();
        case COPY:
            return getDestCopyRelTypes();
        default:
            return null;
        }
    }

    public void addDuplicateObjectId(IGTPViewNode orgNode, String nId) {
        // Null or empty ids are dropped. An id added again for the same origin node replaces the
        // earlier one.
        if (A3DStringUtils.stringNotNullOrEmpty(nId)) getDestNodesIds().put(orgNode, nId);
    }

    /**
     * @return Returns the currentView.
     */
    public IGTPView getCurrentView() {
        return currentView;
    }

    /**
     * @param currentView The currentView to set.
     */
    public void setCurrentView(IGTPView currentView) {
        this.currentView = currentView;
    }

    /**
     * @return Returns the expansionSnapshotId.
     */
    public UUID getExpansionSnapshotId() {
        return expansionSnapshotId;
    }

    /**
     * @param expansionSnapshotId The expansionSnapshotId to set.
     */
    public void setExpansionSnapshotId(UUID expansionSnapshotId) {
        this.expansionSnapshotId = expansionSnapshotId;
    }

    /**
     * @return Returns the orgViewNodes.
     */
    public Map<IGTPViewNode, Element> getOrgViewNodes() {
        return orgViewNodes;
    }

    /**
     * Identifiants des noeuds dupliques, par noeud d'origine (creee a la demande)
     *
     * @return Returns the destNodesIds.
     */
    public Map<IGTPViewNode, String> getDestNodesIds() {
        // Created on first access, so addDuplicateObjectId never sees a null map.
        if (destNodesIds == null) destNodesIds = new HashMap<IGTPViewNode, String>();
        return destNodesIds;
    }

    /**
     * @return Returns the destContainer.
     */
    public IGTPViewNode getDestination() {
        return destContainer;
    }

    /**
     * return le référentiel de la destination sélectionnée.
     */
    public IGTPView getDestView() {
        return destView;
    }

    /**
     * @param currentMode to set.
     */
    public void setCurrentMode(MoveOrCopyMode currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * @return Returns the currentMode.
     */
    public MoveOrCopyMode getCurrentMode() {
        return currentMode;
    }

    /**
     * @param mapRevertedOrder the mapRevertedOrder to set
     */
    public void setMapRevertedOrder(Map<String, Collection<String>> mapRevertedOrder) {
        this.mapRevertedOrder = mapRevertedOrder;
    }

    /**
     * @return Map d'ordonnancement inverse
     */
    public Map<String, Collection<String>> getMapRevertedOrder() {
        return mapRevertedOrder;
    }

    /**
     * @param destContainer to set.
     */
    protected void setDestObjType(IGTPViewNode destContainer) {
        this.destContainer = destContainer;
    }

    /**
     * @param destView to set.
     */
    protected void setDestView(IGTPView destView) {
        this.destView = destView;
    }

    /**
     * @param orgContainer The orgContainer to set.
     */
    public void setOrgContainer(IGTPViewNode orgContainer) {
        this.orgContainer = orgContainer;
    }

    /**
     * @return Returns the orgContainer.
     */
    public IGTPViewNode getOrgContainer() {
        return orgContainer;
    }

    /**
     * @param validatedChoices The validatedChoices to set.
     */
    public void setValidatedChoices(boolean validatedChoices) {
        this.validatedChoices = validatedChoices;
    }

    /**
     * @return Returns the validatedChoices.
     */
    public boolean isValidatedChoices() {
        return validatedChoices;
    }

    /**
     * @param notificationActivated The notificationActivated to set.
     */
    public void setNotificationActivated(boolean notificationActivated) {
        this.notificationActivated = notificationActivated;
    }

    /**
     * @return Returns the notificationActivated.
     */
    public boolean isNotificationActivated() {
        return notificationActivated;
    }

    /**
     * parametre permettant à l'utilisateur d'annuler l'opération de déplacement ou de copie
     *
     * @param cancelledOperation
     */
    public void setCancelledOperation(boolean cancelledOperation) {
        this.cancelledOperation = cancelledOperation;
    }

    /**
     * @return boolean indiquant si l'opération a été annulée par l'utilisateur
     */
    public boolean isCancelledOperation() {
        return cancelledOperation;
    }

}
