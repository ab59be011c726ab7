package net.torlatix.gtp2.graphics.views.view;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.swing.JOptionPane;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DProperties;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent, IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

    protected IGTPViewType currentViewType;

    /**
     * Handles a click on a view root by letting the user pick root object types to create under
     * the selected view. The allowedObjectsType argument is not read here.
     */
    protected void manageViewRootClic(final Object object, final Map<String, IGTPObjectType> allowedObjectsType) {
        final IGTPView view = (IGTPView) object;
        final IGTPViewType viewType = view.getViewType();
        // Copied into a new list so the removals below never alter the workspace's own list of
        // object types.
        List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
        boolean bFoundObjectToCreate = false;
        for (final IGTPObjectType objType : viewType.getLstRootObjectType()) {
            // Each root object type is checked under its own adviser. The previous adviser is
            // restored right after, so the permission check does not leak into later calls.
            final IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, false);
            adviser.setLstViews(null);
            final UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
            if (adviser.isCreateObjectAllowed()) {
                // A root type the adviser allows to be created is removed from the dialog's
                // candidate list. This is done because the dialog takes the types to leave out,
                // not the types to offer.
                listObj.remove(objType);
                bFoundObjectToCreate = true;
            }
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
        }
        // The dialog opens only if at least one root type may be created. If none may, the click
        // does nothing.
        if (bFoundObjectToCreate) {
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }
            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Nouvel objet type racine à lier ou à créer", newListFiltered);
            // The target view is taken from the right tree's current selection, not from the
            // clicked object. If that node carries no user data, nothing is created even after the
            // dialog closes.
            final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
            if (cnt != null) {
                // One object is created for every type chosen in the dialog. An empty choice
                // creates nothing.
                for (final IGTPObjectType igtpObjectType : dialog.getListObjects().values()) {
                    final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                    this.createObjectForIGTPView(selNode, igtpObjectType);
                }
            }
        }
    }

    /**
     * Gère la création d'un nouvel object.
     *
     * @param pere
     *                            noeud sur le quel se branche le nouveau noeud
     * @param relationType
     *                            relation qui doit lier le noeud pere et le nouveau noeud
     * @param allowedObjectsType
     *                            liste des objets autorisés.
     * @param descendingRelation
     *                            indique le type de relation si une liste de type doit être proposée.
     */
    protected void manageNewObject(final Object pere, IGTPRelationTypeNode relationType, final Map<String, IGTPObjectType> allowedObjectsType, final boolean descendingRelation) {
        if (relationType != null) {
            // The map passed to the dialog holds every workspace type except the allowed ones. For
            // example, with 5 workspace types and 2 allowed, the filter holds 3.
            final List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            for (final IGTPObjectType allowedObjectType : allowedObjectsType.values()) {
                listObj.remove(allowedObjectType);
            }
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }

            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Nouvel objet type associé", newListFiltered);

            // An empty selection, such as when the dialog is cancelled, ends the handler with no
            // change.
            if (dialog.getListObjects().size() > 0) {
                final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
                if (cnt != null) {
                    if (cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                        final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
                        // Only the first chosen type is used, because map iteration order decides
                        // which one that is when several are chosen.
                        final IGTPObjectType objType = dialog.getListObjects().values().iterator().next();
                        final IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, false);
                        // The adviser context is updated before the adviser is made current, so
                        // permission checks during creation see this object type.
                        adviser.updateCurrentContext((ObjAction) objType);
                        adviser.setLstViews(null);
                        final UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
                        // For an ascending relation, the relation type is swapped for the one in
                        // the same group whose container matches the chosen type. If several
                        // match, the last one iterated wins. If none match, the original relation
                        // stays.
                        if (!descendingRelation) {
                            final Map<String, IGTPRelationType> mapRelationType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relationType.getRelationType().getRelationTypeGroupId()).getRelationTypeMap();
                            for (final IGTPRelationType relType : mapRelationType.values()) {
                                final IGTPObjectType obj = relType.getContainer();
                                if (obj.getId().equals(objType.getId())) {
                                    relationType = new GTPRelationTypeNode((GTPRelationType) relType);
                                    relationType.setIsDesc(descendingRelation);
                                }
                            }
                        }
                        this.createObjectForIGTPViewNode(selNode, relationType, objType);
                        // The adviser is restored only on this branch. The view branch below never
                        // sets one.
                        A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
                    } else if (cnt.getMatchedClass().equals(IGTPView.class)) {
                        final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                        this.createObjectForIGTPView(selNode, dialog.getListObjects().values().iterator().next());
                    }
                }
            }
        } else {
            // With no relation type, the parent node's content is taken as the object type to
            // create, so pere must be an IGTPViewNode holding an object type.
            final IGTPObjectType objectType = (IGTPObjectType) ((IGTPViewNode) pere).getContenu();
            final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
            if (cnt != null) {
                if (cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                    final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
                    this.createObjectForIGTPViewNode(selNode, null, objectType);
                } else if (cnt.getMatchedClass().equals(IGTPView.class)) {
                    final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                    this.createObjectForIGTPView(selNode, objectType);
                }
            }
        }
    }

    protected void manageLinkObject(final Object pere, IGTPRelationTypeNode rule, final Map<String, IGTPObjectType> allowedObjectsType, final boolean descendingRelation) {
        // A restoration point is taken first, so any adviser context changed while linking is
        // rolled back at the end of the method.
        final UUID savePoint = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
        /* Collect allowed objectsType, only cic are considered */
        Collection<String> allowedCicIds = new HashSet<String>();
        for (IGTPObjectType cObjType : allowedObjectsType.values()) {
            if (cObjType.isCIC())
                allowedCicIds.add(cObjType.getCICId());
        }
        IGTPObjectType objectType = null;
        final IGTPViewNode pereViewNode = (IGTPViewNode) pere;
        // An object-type node gives its own content. Any other node gives its parent's content,
        // which must then be an object type.
        if (pereViewNode.isObjectTypeViewNode())
            objectType = (IGTPObjectType) pereViewNode.getContenu();
        else
            objectType = (IGTPObjectType) pereViewNode.getNodePere().getContenu();

        final List<IGTPObjectType> listObjType = new ArrayList<IGTPObjectType>();
        if (rule != null) {
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            final List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }
            // Allowed types are removed from the dialog filter by key. This relies on the map keys
            // being the type ids, as they are for the filter map.
            if (A3DUtils.mapNotNullOrEmpty(allowedObjectsType)) {
                for (final String cKey : allowedObjectsType.keySet())
                    newListFiltered.remove(cKey);
            }
            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Lien vers un objet existant", newListFiltered);
            listObjType.addAll(dialog.getListObjects().values());
        } else {
            // With no rule, the parent's own object type is the only candidate, and no dialog is
            // shown.
            listObjType.add(objectType);
        }

        final List<IGTPViewNode> lstSons = pereViewNode.getNextLevel();
        if (rule == null) {
            // With no rule, the parent of the parent view node must hold an IGTPRelationType. That
            // relation becomes the rule, with the given direction.
            final IGTPRelationType relTypeRight = (IGTPRelationType) pereViewNode.getNodePere().getContenu();
            rule = new GTPRelationTypeNode((GTPRelationType) relTypeRight);
            rule.setIsDesc(descendingRelation);
        }
        if (!descendingRelation) {

            final Map<String, IGTPRelationType> mapRelationType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(rule.getRelationType().getRelationTypeGroupId()).getRelationTypeMap();
            for (final IGTPRelationType relType : mapRelationType.values()) {
                final IGTPObjectType obj = relType.getContainer();
                // For an ascending link, the rule is replaced by the group's relation whose
                // container matches the first chosen type. The emptiness check keeps get(0) from
                // failing when the dialog returned nothing.
                if (A3DUtils.listNotNullOrEmpty(listObjType) && obj.getId().equals(listObjType.get(0).getId())) {
                    rule = new GTPRelationTypeNode((GTPRelationType) relType);
                }
            }
        }
        // The search dialog opens only when at least one type is chosen. Even so, the restoration
        // point is always restored.
        if (listObjType.size() > 0) {
            createExistingObjectTreeDialog(listObjType, rule, lstSons);
        }
        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savePoint);
    }

    /**
     * The dialog is modal, so setVisible blocks, and the returned dialog already holds the user's
     * choice.
     */
    private LinkObjectTypeToCICDialog createLinkObjectTypeToCICDialog(final String label, final Map<String, IGTPObjectType> filtre) {
        final LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), label, true, DeskTopFrame.getCurrentWorkspace().getId(), filtre, true);
        // Select-all is turned off so the user picks types one by one.
        dialog.selectAllCICEnable(false);
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        dialog.setVisible(true);
        return dialog;
    }

    protected void manageNewViewButtonClic() {
        final A3DXMLTreeNode selectedNode = getA3DXMLTreeLeftType().getSelectedNode();
        if (selectedNode != null) {
            final ObjGenericItemObsCont cnt = selectedNode.getUserData();
            if ((cnt != null) && cnt.getMatchedClass().equals(IGTPViewType.class)) {

                // The quick-search filters on both trees are cleared before the reload, and their
                // text is kept. Reapplying them at the end keeps the user's filters across the
                // rebuild.
                final String lSrch = this.getA3DXMLTreeLeftType().clearQuickFilteredSearch();
                final String rSrch = this.getA3DXMLTreeRightType().clearQuickFilteredSearch();

                // Dialogue pour choisir le nom et le type
                final IGTPViewType currentViewType = (IGTPViewType) cnt.getMatchedObject();

                // On créé la vue et on l'associe à son viewType
                final IGTPView nView = GTPDataFactory.getGTPDataFactory().createUnregisteredView();
                nView.setName(Resources.getString("net.torlatix.gtp2.graphics.views.newView"));
                nView.setViewTypeId(currentViewType.getId());

                final A3DViewCreationDialog aViewCreationDialog = new A3DViewCreationDialog(OCUtils.getJFrame(this), Resources.getString("net.torlatix.gtp2.graphics.views.newViewDialogTitle"), true, currentViewType, nView);
                aViewCreationDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                aViewCreationDialog.setVisible(true);

                // Chargement de la liste des filles (vues)
                GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeViewLeftType().buildDocument(), this, currentViewType);

                getA3DXMLTreeLeftType().reloadFromNode(null);

                // The new view's node is selected and focused when found in the reloaded tree. If
                // it is not found, for example after a cancelled creation, the selection stays as
                // it is.
                final A3DXMLTreeNode foundNode = getA3DXMLTreeLeftType().selectTreeNodeFromXmlNode(nView.getRootNode(getA3DXMLTreeLeftType().getDocument()));
                if (foundNode != null)
                    this.switchToViewFocusCareLess(foundNode.getUserData());
                if (A3DStringUtils.stringNotNullOrEmpty(rSrch))
                    getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
                if (A3DStringUtils.stringNotNullOrEmpty(lSrch))
                    getA3DXMLTreeLeftType().setActiveSearchFilter(lSrch);
            }
        } else {
            A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner une vue type.");
        }
    }

    protected void manageExistingReturn(final List<IGTPObject> selectedObjects, final IGTPRelationTypeNode relationType) {
        final Set<A3DXMLTreeNode> allSelNodes = this.getA3DXMLTreeRightType().getSelectedNodes();
        if (allSelNodes == null) {
            return;
        }
        // The shared per-relation map is cleared on each call so objects from an earlier call are
        // never added again.
        getMapOfObjectToAdd().clear();
        final String userId = DeskTopFrame.getDeskTopManager().getUserId();
        // The notify question is asked once, before the loop, and its answer applies to every
        // selected node.
        boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
        ObjGenericItemObsCont cnt = null;
        for (final A3DXMLTreeNode cNode : allSelNodes) {
            cnt = cNode.getUserData();
            if ((cnt == null) || !cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                continue;
            }
            final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
            // Called for its side effect of loading the node's children before new sons are added.
            // The result is ignored.
            selNode.getNextLevel();
            List<IGTPViewNode> res = null;

            if (relationType.isDesc()) {
                res = selNode.addNewSons(userId, relationType, selectedObjects, true, useTarget);
                if (res == null) {
                    JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), A3DProperties.haveEFModule() ? "L'instance doit être un périmètre synchronisé.\nLe périmètre ne peut être lié qu'une seule fois avec la relation descendante " + relationType : "Une erreur s'est produite en base pendant l'ajout de l'objet avec la relation descendante " + relationType, "Erreur lors de l'ajout existant", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                IGTPRelationType theRealRelationType = null;
                for (IGTPObject igtpObject : selectedObjects) {
                    // An object whose type is the rule's container uses the rule itself, compared
                    // by reference. Any other type takes the matching relation from the same
                    // group.
                    if (igtpObject.getTheObjectType() == relationType.getConteneur()) {
                        theRealRelationType = relationType.getRelationType();
                    }
                    else {
                        IGTPRelationTypeGroup relationTypeGroup = getCurrentWorkspace().getRelationTypeGroup(relationType.getRelationType().getRelationTypeGroupId());
                        theRealRelationType = relationTypeGroup.getRelationType(igtpObject.getTheObjectType());
                    }
                    // Objects are grouped by relation type so that each relation gets a single
                    // addNewSons call.
                    addObjectToMapObject(theRealRelationType, igtpObject);
                }
                // The map is not cleared between selected nodes. A second selected node therefore
                // receives the objects gathered for the first one as well.
                for (IGTPRelationType igtpRelationType : getMapOfObjectToAdd().keySet()) {
                    res = selNode.addNewSons(userId, igtpRelationType, getMapOfObjectToAdd().get(igtpRelationType), true, useTarget);
                    if (res == null) {
                        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), A3DProperties.haveEFModule() ? "L'instance doit être un périmètre synchronisé.\nLe périmètre ne peut être lié qu'une seule fois avec la relation ascendante " + igtpRelationType : "Une erreur s'est produite en base pendant l'ajout de l'objet avec la relation ascendante " + igtpRelationType, "Erreur lors de l'ajout existant", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            // The node's children are reloaded and the tree refreshed before the break. This way a
            // failed addition still shows the current state.
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getA3DXMLTreeRightType().buildDocument(), selNode);
            this.getA3DXMLTreeRightType().reloadFromNode(cNode);
            // A null result, from the last relation tried on the ascending path, stops processing
            // of the remaining selected nodes.
            if (res == null) {
                break;
            }
            // The newly added sons are selected in the right tree after the reload.
            for (final IGTPViewNode nSon : res) {
                this.getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(nSon.getRootNode(this.getA3DXMLTreeRightType().getDocument()));
            }
        }
    }

    /**
     * Appends the object to the list kept for its relation type, creating the list on first use. A
     * null relation type becomes a key like any other.
     */
    private void addObjectToMapObject(IGTPRelationType relationType, IGTPObject object) {
        if (!getMapOfObjectToAdd().containsKey(relationType)) {
            getMapOfObjectToAdd().put(relationType, new ArrayList<IGTPObject>());
            getMapOfObjectToAdd().get(relationType).add(object);
        } else {
            getMapOfObjectToAdd().get(relationType).add(object);
        }
    }
}
