package net.torlatix.gtp2.graphics.views.view;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericMultiObjectsErrorsReasonDialog;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver,
        IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
        IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

    /** The log4j logger object. */
    private static final Logger logger = Logger.getLogger(A3DViewPanel.class);

    /**
     * Manage selection of one or more confirmation windows for unlink operation.
     * @param currentViewNodes the view nodes to unlink
     * @return true if node has to be unlinked
     */
    protected boolean areUnlinkConfirmed(final Collection<IGTPViewNode> currentViewNodes) {
        boolean error43Done = false;
        boolean error175Done = false;
        StringBuffer stgBuffer = new StringBuffer("Etes-vous sûr de vouloir délier les objets ? : \n");
        int cpt = 0;
        for (IGTPViewNode cNode : currentViewNodes) {
            // The list shows at most six names, counts 0 to 5; the seventh entry is replaced by an
            // ellipsis and the loop stops.
            if (cpt > 5) {
                stgBuffer.append("  - ... \n");
                break;
            }
            stgBuffer.append("  - " + cNode.getContenu().getName() + "\n");
            cpt++;
        }

        stgBuffer.append("\nUn ou plusieurs warnings ont été détectés:\n");
        for (IGTPViewNode currentViewNode : currentViewNodes) {
            if (currentViewNode.isObjectViewNode()) {
                // The relation type is two levels above an object node and its container object
                // three levels above, so the view tree is expected to alternate object,
                // relation-level and relation nodes.
                String relTypeId = currentViewNode.getNodePere().getNodePere().getContenu().getId();
                String fatherId = currentViewNode.getNodePere().getNodePere().getNodePere().getContenu().getId();
                Map<String, Collection<String>> res = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .isRelationContentDeletable(fatherId, relTypeId, currentViewNode.getContenu().getId(), true,
                                true);
                if (A3DUtils.mapNotNullOrEmpty(res)) {
                    // We display the following errors only once :
                    if (!error43Done && res.containsKey("-43")) {
                        stgBuffer.append("\n-L'objet n'est lié qu'une seule fois.");
                        error43Done = true;
                    }
                    if (!error175Done && res.containsKey("-175")) {
                        stgBuffer.append("\n-L'objet n'a plus de lien par ce type de relation.");
                        error175Done = true;
                    }
                }
            }
        }

        // With no warnings, the list of names built above is discarded and the generic
        // confirmation dialog is used.
        if (!error175Done && !error43Done) {
            String confirmMsg = "Etes-vous sûr de vouloir délier ces objets ?";
            return A3DOptionPane.showConfirmDialog(null, "Délier des objets", confirmMsg);
        } else {
            int n = JOptionPane.showConfirmDialog(DeskTopFrame.getDesk(), stgBuffer.toString(),
                    "Confirmation sur le déliement", JOptionPane.YES_NO_OPTION);
            return (n == JOptionPane.YES_OPTION);
        }
    }

    protected void manageUnlinkButtonClic() {
        int returnCode = 0;

        String userId = DeskTopFrame.getDeskTopManager().getUserId();
        Collection<A3DXMLTreeNode> lstSelecObjs = getA3DXMLTreeRightType().getSelectedNodes();
        Collection<A3DXMLTreeNode> lstParentsNodes = new HashSet<>();
        boolean confirmation = false;
        if (!lstSelecObjs.isEmpty()) {
            // With several nodes selected, nodes without user data are skipped, and one
            // non-instance node aborts the whole unlink with -1 before anything is changed.
            if (lstSelecObjs.size() != 1) {
                // Case we have selected several objects :

                // We first check that all selected objects are really
                // instances/relations
                // and not objects. So we store all view nodes.
                Map<A3DXMLTreeNode, IGTPViewNode> allNodes = new HashMap<A3DXMLTreeNode, IGTPViewNode>();
                ObjGenericItemObsCont obj = null;
                IGTPViewNode cViewNode = null;
                for (A3DXMLTreeNode cNode : lstSelecObjs) {
                    obj = cNode.getUserData();
                    if (obj == null) {
                        continue;
                    }

                    cViewNode = (IGTPViewNode)obj.getMatchedObject();

                    if (!cViewNode.isObjectViewNode()) {
                        returnCode = -1;
                        break;
                    }

                    allNodes.put(cNode, cViewNode);
                }

                // Now, we perform unlink operation :
                if ((returnCode >= 0) && (areUnlinkConfirmed(allNodes.values()))) {
                    boolean notify = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
                    for (Map.Entry<A3DXMLTreeNode, IGTPViewNode> cEntry : allNodes.entrySet()) {
                        // Parents are collected in a set so that each parent is reloaded only
                        // once, even when several of its children were unlinked.
                        lstParentsNodes.add((A3DXMLTreeNode)cEntry.getKey().getParent());
                        cEntry.getValue().unlink(userId, notify);
                    }
                } else if (returnCode >= 0) {
                    returnCode = -99;
                }

            } else { // Only one object selected :
                // We have to check that the selected object is an instance and
                // not
                // an object.
                A3DXMLTreeNode cNode = lstSelecObjs.iterator().next();
                ObjGenericItemObsCont obj = cNode.getUserData();
                IGTPViewNode cViewNode = (IGTPViewNode)obj.getMatchedObject();

                // A single selected node goes through the single-object confirmation; its user
                // data is not checked for null, unlike in the multi-selection case.
                if (cViewNode.isObjectViewNode()) {
                    confirmation = isUnlinkConfirmed(cViewNode);

                    if (confirmation) {
                        lstParentsNodes.add((A3DXMLTreeNode)cNode.getParent());
                        cViewNode.unlink(userId, RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)));
                    } else {
                        returnCode = -99;
                    }
                } else {
                    returnCode = -1;
                }
            }
        } else {
            returnCode = -99;
        }

        // -1 rebuilds the tree and tells the user to select only instances; 0 reloads the affected
        // parents; any other code does nothing.
        switch (returnCode) {
            case -1: // Wrong selection :
                rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Merci de sélectionner uniquement des instances d'objets et recommencez l'opération.");
                break;
            case 0:
                for (A3DXMLTreeNode cParent : lstParentsNodes) {
                    getA3DXMLTreeRightType().reloadFromNode(cParent);

                    // If we reach 0 nodes, we reload and select the grand
                    // father node. This way, user does not
                    // have to select next parent object if the first one is
                    // empty.
                    if (cParent.getChildCount() == 0) {
                        A3DXMLTreeNode grdFather = (A3DXMLTreeNode)cParent.getParent();
                        if (grdFather != null) {
                            getA3DXMLTreeRightType().reloadFromNode(grdFather);
                            getA3DXMLTreeViewRightType().getJXMLTree()
                                    .setSelectionPath(new TreePath((grdFather).getPath()));
                        }
                    }
                }
                break;
            default:
                // Nothing to do.
                break;
        }
    }

    /**
     * Execute the calculation constraints.
     * @param targetObject the target object
     * @param useTarget true if modifications have to be sent to observers
     * @return a map containing constraints errors, null if they are not executed
     */
    protected Map<String, Collection<String>> manageCopyPasteMoveLinkCalculConstraint(final IGTPObject targetObject,
            final boolean useTarget) {
        // Null is returned when there are no constraints or when the user cancels, so callers
        // treat both the same as "no errors".
        Map<String, Collection<String>> res = null;
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        String userId = DeskTopFrame.getDeskTopManager().getUserId();
        Map<IGTPAttribute, IGTPCalculConstraint> calCstMap = gtpDataManager
                .extractAutomaticAndOnCreationCalculConstraints(targetObject);
        if (A3DUtils.mapNotNullOrEmpty(calCstMap)) {
            StringBuilder stgBldr = new StringBuilder(
                    "Des contraintes de calcul sur les attributs types suivants ont été détectées:\n");
            for (IGTPAttribute cAttrib : calCstMap.keySet()) {
                stgBldr.append(" - " + cAttrib.getAttributeType() + "\n");
            }
            stgBldr.append("\n Voulez-vous les exécuter ?");
            int usrRep = JOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), stgBldr.toString(), "Exécution des contraintes de calculs",
                    JOptionPane.OK_CANCEL_OPTION);
            if (usrRep == JOptionPane.OK_OPTION) {
                // Constraints are executed with save; a non-empty result map is reported as errors
                // by the caller.
                res = gtpDataManager.executeObjectConstraintsWithSave(userId, false, useTarget, targetObject);
            }
        }

        return res;
    }

    public MoveOrCopyContainer destinationChoice(MoveOrCopyContainer.MoveOrCopyMode mode,
                                                 Collection<Object> lstSelecObjs,
                                                 Map<String, Collection<String>> mapReverted) {

        MoveOrCopyContainer container = new MoveOrCopyContainer(mode,
                                                                getA3DXMLTreeRightType().getDocument(),
                                                                getCurrentView(),
                                                                lstSelecObjs,
                                                                mapReverted);
        // The current expansion state of the tree, keyed by "id", is recorded in the container so
        // it can be restored after the dialog.
        container.setExpansionSnapshotId(A3DXMLExpansionSnapshotManager.getInstance().generateSnapshot(getA3DXMLTreeRightType(), "id"));

        // now we get depending on the mode :
        // The complete tree if it is a copy/paste operation.
        // Or a blocked tree if it is move/paste operation.
        // Ids to block
        Collection<String> lstBlockedIds = new HashSet<>();

        // if we are in a move mode, we have to block the objet to move and
        // if it is the last contained element, the parent to prevent an empty
        // relation !
        if (mode.equals(MoveOrCopyContainer.MoveOrCopyMode.MOVE)) {
            // Move mode uses only the first original view node to find the source container and
            // the ids to block, even if several nodes were selected.
            IGTPViewNode currentViewNode = (IGTPViewNode)container.getOrgViewNodes().keySet().iterator().next();
            IGTPObject objectOrig = (IGTPObject)currentViewNode.getContenu();
            IGTPObjectType objectTypeOrig = objectOrig.getTheObjectType();
            lstBlockedIds.add(objectOrig.getId());
            IGTPViewNode relNode = currentViewNode.getNodePere().getNodePere();
            IGTPViewNode origin = relNode.getNodePere();
            IGTPObject objectFather = (IGTPObject)origin.getContenu();
            IGTPObjectType objectTypeFather = objectFather.getTheObjectType();

            container.setOrgContainer(origin);

            // Checking the relation type between the object parent and the
            // object to move (must be an "add/remove" relation or a link
            // relation)
            boolean isInARelation = false;
            // Relation types are gathered in both directions, container to moved type and moved
            // type to container, into one id map; values are unused and only the distinct relation
            // ids count.
            Map<String, IGTPRelationType> relLstFather = objectTypeFather.getContainerRelationTypeMap();
            Map<String, String> relIdList = new HashMap<>();
            if (A3DUtils.mapNotNullOrEmpty(relLstFather)) {
                isInARelation = true;
                for (IGTPRelationType relFather : relLstFather.values()) {
                    for (IGTPObjectType objTypeInRelFather : relFather.getContentMap().values()) {
                        if (objTypeInRelFather.getId().compareTo(objectTypeOrig.getId()) == 0) {
                            relIdList.put(relFather.getId(), null);
                        }
                    }
                }
            }

            relLstFather = objectTypeOrig.getContainerRelationTypeMap();
            if (A3DUtils.mapNotNullOrEmpty(relLstFather)) {
                isInARelation = true;
                for (IGTPRelationType relFather : relLstFather.values()) {
                    for (IGTPObjectType objTypeInRelFather : relFather.getContentMap().values()) {
                        if (objTypeInRelFather.getId().compareTo(objectTypeFather.getId()) == 0) {
                            relIdList.put(relFather.getId(), null);
                        }
                    }
                }
            }

            // When neither type declares container relations, null is returned and no dialog is
            // shown, so callers must handle a null container.
            if (!isInARelation) {
                // Neither type has a container relation
                return null;
            }

            // If there is only one object in the relation (from this type to
            // the parent)
            // then the parent is blocked for the move operation.
            if (origin.isObjectViewNode()) {
                // When exactly one relation links the two types, the source container is blocked
                // as a destination, so the object cannot be moved back into the container it is
                // leaving.
                if (relIdList.size() == 1) {
                    lstBlockedIds.add(origin.getContenu().getId());
                }
            }
        }

        // The dialog is expected to fill in the container's choices, which are read once it has
        // been shown.
        MoveOrCopyDialog movePanel = new MoveOrCopyDialog(this, container, lstBlockedIds);
        movePanel.setLocationRelativeTo(DeskTopFrame.getInstance());
        movePanel.setVisible(true);

        return container;
    }

    /**
     * Copies or moves the original view nodes of the container to its destination in one transaction.
     * @param container the move or copy container
     * @param relChosen the relation used to link to the destination
     * @return 0 on success, a negative error code otherwise
     */
    protected int updateLinksInViews(MoveOrCopyContainer container, IGTPRelationType relChosen) {
        // A move cannot proceed without a relation to link the object into, so it fails with -1
        // before any transaction is opened; a copy with a null relation is valid and means the
        // duplicate becomes a root node of the destination view.
        if ((container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.MOVE) && (relChosen == null)) {
            return -1;
        }

        String userId = DeskTopFrame.getDeskTopManager().getUserId();

        // Errors per object
        Map<IObjGTPCore, Map<String, Collection<String>>> allErrorsMap = new HashMap<>();
        boolean copy = container.getCurrentMode().equals(MoveOrCopyContainer.MoveOrCopyMode.COPY);
        int returnCode = 0;
        Map<String, Collection<String>> resExec = null;
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        if (gtpDataManager.startTransaction()) {
            try {
                IGTPViewNode destination = null;
                boolean useTarget = container.isNotificationActivated();
                for (IGTPViewNode son : container.getOrgViewNodes().keySet()) {
                    destination = container.getDestination();
                    IGTPObject cObject = (IGTPObject)son.getContenu();
                    if (copy) {
                        // Duplicate the object first
                        boolean rootViewMode = (relChosen == null);

                        Map<String, Collection<String>> resLink = gtpDataManager.duplicateObject(userId, cObject,
                                destination != null ? (IGTPObject)destination.getContenu() : null, relChosen, useTarget);

                        // Now check results
                        if (resLink.size() == 1) {
                            String content = (String)resLink.keySet().toArray()[0];
                            // The key must parse as an integer; a non-numeric key throws, which
                            // the catch below turns into -1 and a rollback.
                            int contentInt = Integer.parseInt(content);
                            if (contentInt > 0) {
                                IGTPObject newObject = gtpDataManager.getObject(content);
                                if (!rootViewMode) {
                                    // A relation was chosen : add the new
                                    // object as a son of the destination
                                    List<IGTPObject> newObjectLst = new ArrayList<>();
                                    newObjectLst.add(newObject);
                                    // The destination's next level is loaded before new sons are
                                    // added to it.
                                    destination.getNextLevel();
                                    destination.addNewSons(userId, relChosen, newObjectLst, false, useTarget);
                                } else if (rootViewMode && (container.getDestView() != null)) {
                                    // No relation : add the new object as a
                                    // root node of the destination view
                                    container.getDestView().addNewRootNode(userId, newObject);
                                }
                                container.addDuplicateObjectId(son, content);
                            } else {
                                returnCode = -1;
                                allErrorsMap.put(cObject, resLink);
                            }
                        } else {
                            returnCode = -1;
                            allErrorsMap.put(cObject, resLink);
                        }
                    } else {
                        List<IGTPObject> lstSon = new ArrayList<>();

                        // verification : we check if the object to move is not
                        // already connected on the "move" relation for the
                        // required objecttype
                        IGTPObject obj = (IGTPObject)son.getContenu();

                        lstSon.add(obj);

                        IGTPObject objDest = (IGTPObject)destination.getContenu();
                        IGTPRelation relDst = objDest.getContainerRelation(relChosen);
                        // Moving an object into a relation that already holds it would leave it
                        // linked twice, so this case is rejected with -85 before anything is
                        // unlinked.
                        if ((relDst != null) && A3DUtils.mapNotNullOrEmpty(relDst.getContentMap())) {
                            // The target object contains a relation like the
                            // one we want to create...
                            if (relDst.getContentMap().containsValue(obj)) {
                                returnCode = -85;
                            }
                        }
                        if (returnCode == 0) {
                            // First unlink the object.
                            if (son.unlink(userId, useTarget) != null) {
                                // Then link it to the destination
                                destination.getNextLevel();
                                if (destination.addNewSons(userId, relChosen, lstSon, true, useTarget) == null) {
                                    returnCode = -3;
                                } else {
                                    container.addDuplicateObjectId(son, obj.getId());
                                }
                            } else {
                                returnCode = -2;
                            }
                        }
                    }
                    // Processing stops at the first failing node, and because the transaction is
                    // rolled back afterwards, nodes already handled in earlier iterations are
                    // undone too.
                    if (returnCode < 0) {
                        break;
                    }

                    // Calculation constraints run after each duplicated node, but over all
                    // destination ids recorded so far, so earlier copies can be asked about again
                    // on later iterations; any non-empty error map turns into -90 and rolls back
                    // the whole copy.
                    if (container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.COPY) {
                        IGTPObject targetObject = null;
                        for (Map.Entry<IGTPViewNode, String> nIdEntry : container.getDestNodesIds().entrySet()) {
                            targetObject = gtpDataManager.getObject(nIdEntry.getValue());
                            resExec = manageCopyPasteMoveLinkCalculConstraint(targetObject, useTarget);
                            if (A3DUtils.mapNotNullOrEmpty(resExec)) {
                                returnCode = -90;
                                break;
                            }
                        }

                        if (returnCode < 0) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("Erreur pendant le traitement du copier-coller", e);
                returnCode = -1;
            } finally {
                // Now commit or rollback
                if (returnCode < 0) {
                    gtpDataManager.rollbackTransaction();
                } else {
                    gtpDataManager.commitTransaction();
                }
            }
        } else {
            logger.error("Erreur du démarrage de la transaction lors du traitement du copier-coller");
            returnCode = -1;
        }

        // Analyze the results
        if (A3DUtils.mapNotNullOrEmpty(allErrorsMap)) {
            // There are some errors
            GenericMultiObjectsErrorsReasonDialog.showGenericObjectErrorActionReasonDialog(DeskTopFrame.getDesk(),
                    allErrorsMap, "Erreur dans le processus de " + (copy ? "copie" : "déplacement"));
        } else  if ((returnCode == -3) && !copy) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans la création du lien entre l'objet déplacé et le conteneur de destination.\n"
                            + "Le conteneur de destination doit être synchronisé à un périmètre dans le "
                            + "module Energies et Fluides.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -2) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nIl est impossible de délier l'objet "
                            + "de son conteneur initial.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -85) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nL'objet de destination contient déjà l'objet "
                            + "que vous souhaitez déplacer.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -80) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nLa relation permettant de "
                            + (copy ? "copier" : "déplacer") +
                            " l'objet est NULL ou invalide.\n Merci de reitérer l'opération.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -90) {
            // Some constraints could not be executed
            String errorMsg = "Des erreurs sont apparues pendant l'exécution des contraintes de calcul.";
            errorMsg += "\nL'objet n'a pu être " + (copy ? "copié" : "déplacé");
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                                                                          resExec,
                                                                                          "Impossible de sauvegarder l'objet",
                                                                                          errorMsg);

        } else  if (returnCode == -1) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "Erreur pendant le traitement du copier-coller.", "Erreur",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }

        return returnCode;
    }

}
