package net.torlatix.gtp2.graphics.views.view;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.swing.JDialog;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.demo.view.gantt.A3DDemoViewGanttDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;
import org.w3c.dom.Node;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver,
        IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
        IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

    /** The row current view act as model for the displayed right tree */
    protected IGTPView currentView;
    /** Mode de filtrage*/
    protected int filterMode = 0;
    /** Display Object Type */
    protected boolean showTechnicalViewType;

    @Override
    public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths) {
        getA3DActionsButtonsPanel().removeAll();
        getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("Aide"));
        IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
        a3dKnowledgeAdviser.setLstViews(null);
        UUID uuid = a3dKnowledgeAdviser.createRestorationPoint();
        // With the right tree focused, each function's button is shown only if every selected node
        // allows it; otherwise the left tree's selection (views and view types) is checked for
        // delete only.
        if (getFocusedTreePanel().equals(getA3DXMLTreeRightType())) {
            // Each function is enabled only if every selected node allows it
            Map<String, Boolean> lstFunct = new HashMap<>();
            lstFunct.put("GTP_OBJ_DEL", false);
            lstFunct.put("GTP_OBJ_DEL_REC", false);
            lstFunct.put("GTP_OBJ_ACT", false);
            lstFunct.put("GTP_OBJ_ACT_REC", false);
            lstFunct.put("GTP_OBJ_ARCH", false);
            lstFunct.put("GTP_OBJ_ARCH_REC", false);
            lstFunct.put("GTP_OBJ_ULNK", false);
            lstFunct.put("ENGINE_DISPLAY", false);
            lstFunct.put("ALL_OPEN", false);
            lstFunct.put("GTP_OBJ_ACT_COPY-PASTE", false);
            // The map's values are only written back to true, never false, so changing entries
            // while iterating its entry set does not alter its keys or order of iteration.
            for (Map.Entry<String, Boolean> cStg : lstFunct.entrySet()) {
                boolean allowed = true;
                Iterator<Object> itObjs = lstSelectedObjects.iterator();
                String otId = null;
                // The loop stops at the first node that refuses the function, so one refusing node
                // hides the button for the whole selection.
                while (allowed && itObjs.hasNext()) {
                    Object selObj = itObjs.next();
                    // Selected objects that are not view nodes are skipped and leave the function
                    // allowed; a selection holding none of them enables every function the loop
                    // reaches.
                    if (selObj instanceof IGTPViewNode) {
                        IGTPViewNode vNode = (IGTPViewNode) selObj;
                        // The object type of the first object node in the selection is the
                        // reference that copy/paste compares the other object nodes against.
                        if (otId == null && vNode.isObjectViewNode()) {
                            otId = ((IGTPObject) vNode.getContenu()).getTheObjectType().getId();
                        }
                        if (cStg.getKey().equals("GTP_OBJ_ACT")) {
                            // Activating only applies to archived nodes, and archiving only to
                            // nodes that are not archived.
                            allowed = vNode.isArchived();
                        } else if (cStg.getKey().equals("GTP_OBJ_ARCH")) {
                            allowed = !vNode.isArchived();
                        } else if (cStg.getKey().equals("GTP_OBJ_ULNK")) {
                            // Unlinking needs a parent that itself has a parent, so nodes directly
                            // under the root or with no parent cannot be unlinked.
                            allowed = vNode.getNodePere() != null && vNode.getNodePere().getNodePere() != null;
                        }
                        if (allowed) {
                            // The adviser's context parts are saved here and rolled back once the
                            // rights check is done, so the context set for one node does not carry
                            // over to the next node or function.
                            a3dKnowledgeAdviser.saveCurrentContexteParts();
                            // For an object node the rights are evaluated in the context of its
                            // parent's content; for any other node, in the context of the node's
                            // own content.
                            if (vNode.isObjectViewNode() && vNode.getNodePere() != null) {
                                a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(vNode.getNodePere().getContenu(), false);
                                a3dKnowledgeAdviser.setLstViews(null);
                                A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                                a3dKnowledgeAdviser.updateCurrentContext(vNode.getNodePere().getContenu());
                            } else {
                                a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(vNode.getContenu(), true);
                                a3dKnowledgeAdviser.setLstViews(null);
                                A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                                a3dKnowledgeAdviser.updateCurrentContext(vNode.getContenu());
                            }
                            if (cStg.getKey().equals("GTP_OBJ_ACT_COPY-PASTE")) {
                                // Copy/paste has no right of its own and is allowed when creating
                                // an object is allowed.
                                allowed = actionManager.isAllowed("GTP_OBJ_NEW");
                            } else {
                                allowed = actionManager.isAllowed(cStg.getKey());
                            }
                            // Copy/paste needs object nodes all of the same object type
                            if (allowed && cStg.getKey().equals("GTP_OBJ_ACT_COPY-PASTE")) {
                                // A non-object node, or an object node of another type than the
                                // reference, disables copy/paste for the whole selection.
                                if (otId != null && vNode.isObjectViewNode()) {
                                    if (!otId.equals(((IGTPObject) vNode.getContenu()).getTheObjectType().getId())) {
                                        allowed = false;
                                    }
                                } else {
                                    allowed = false;
                                }
                            }
                            a3dKnowledgeAdviser.rollBackCurrentContexteParts();
                        }
                    }
                }
                // Entries start at false, so a function stays disabled unless the loop above kept
                // it allowed through every selected node.
                if (allowed) {
                    lstFunct.put(cStg.getKey(), allowed);
                }
            }
            getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("shortObjectDialog"));
            Collection<A3DActionButton> lstDelButtons = new ArrayList<>();
            // The delete, activate and archive buttons are grouped into sub-menus, each built from
            // the plain and the recursive variant that passed the check.
            if (lstFunct.get("GTP_OBJ_DEL").booleanValue()) {
                lstDelButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_DEL"));
            }
            if (lstFunct.get("GTP_OBJ_DEL_REC").booleanValue()) {
                lstDelButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_DEL_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstDelButtons);
            Collection<A3DActionButton> lstActivButtons = new ArrayList<>();
            if (lstFunct.get("GTP_OBJ_ACT").booleanValue()) {
                lstActivButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ACT"));
            }
            if (lstFunct.get("GTP_OBJ_ACT_REC").booleanValue()) {
                lstActivButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ACT_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstActivButtons);
            Collection<A3DActionButton> lstArchButtons = new ArrayList<>();
            if (lstFunct.get("GTP_OBJ_ARCH").booleanValue()) {
                lstArchButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ARCH"));
            }
            if (lstFunct.get("GTP_OBJ_ARCH_REC").booleanValue()) {
                lstArchButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ARCH_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstArchButtons);
            if (lstFunct.get("GTP_OBJ_ACT_COPY-PASTE").booleanValue()) {
                getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("GTP_OBJ_ACT_COPY-PASTE"));
            }
            if (lstFunct.get("GTP_OBJ_ULNK").booleanValue()) {
                getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("GTP_OBJ_ULNK"));
            }
            // The engine is kept in step with the multiple selection of the right tree.
            manageMultipleSelectionNodeInEngine(lstSelectedObjects);
        } else {
            // A3D (system) views and view types cannot be deleted
            boolean allowed = true;
            Iterator<Object> itObjs = lstSelectedObjects.iterator();
            while (allowed && itObjs.hasNext()) {
                Object selObj = itObjs.next();
                // A single system view type or view in the selection blocks deletion for the whole
                // selection.
                if (selObj instanceof IGTPViewType && ((IGTPViewType) selObj).isA3DObject()) {
                    allowed = false;
                }
                if (selObj instanceof IGTPView && ((IGTPView) selObj).isA3DObject()) {
                    allowed = false;
                }
            }
            if (allowed && actionManager.isAllowed("GTP_VIEW_DEL")) {
                getA3DActionsButtonsPanel().addNewJideActionButton(
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
                        ImgResources.F_DELETE, ImgResources.F_DELETE,
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
                        "onActionButtonDelEvent");
            }
        }
        // With no button added the action toolbar is toggled off; otherwise the multiple-selection
        // hint is shown and the right-side handlers are attached.
        if (getA3DActionsButtonsPanel().isEmpty()) {
            toggleActionToolBar(null, 0);
        } else {
            getA3DToolTipPanel().setInfoText("<html><body><p>Vous \u00eates en mode s\u00e9lection multiple.<br/>La barre des boutons est sp\u00e9cifique \u00e0 ce mode.</p></body></html>");
            getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEventRightSide());
            getA3DActionsButtonsPanel().updateUI();
        }
        // Restores the adviser context captured before the checks, which the per-node adviser
        // switches changed; it is restored through the adviser last assigned, not always the first
        // one.
        a3dKnowledgeAdviser.restoreContext(uuid);
    }

    /**
     * Applies one of four filter modes to the right tree while keeping the current selection. Mode
     * 0 (and any other value) shows object templates and hides relation templates; 1 hides both; 2
     * hides object templates only; 3 hides nothing.
     */
    protected void toggleFilterView(int fMode) {
        A3DXMLTreeNode selNode = getA3DXMLTreeRightType().getSelectedNode();
        // The XML node behind the selection is kept because the tree is cleared and rebuilt below,
        // which drops its tree nodes.
        org.w3c.dom.Node selXmlNode = (selNode != null ? selNode.getXMLNode() : null);
        getA3DXMLTreeRightType().clearTreeFromRoot();
        // Filtre les nodes selon la contrainte
        switch (fMode) {
            case 1:
                getA3DXMLTreeRightType().addNodeToHide("GTP_OBJ_TEMPLATE");
                // The trailing dot in this key is kept exactly as written; adding and removing
                // must use the same string to match.
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 2:
                getA3DXMLTreeRightType().addNodeToHide("GTP_OBJ_TEMPLATE");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 3:
                getA3DXMLTreeRightType().clearNodeToHide();
                break;
            default:
                getA3DXMLTreeRightType().delNodeToHide("GTP_OBJ_TEMPLATE");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
        }

        // The hidden-node list is applied only when the tree is reloaded, so the reload must come
        // after the switch.
        getA3DXMLTreeRightType().reloadFromNode(null);
        // The former selection is restored only if there was one before the tree was cleared.
        if (selXmlNode != null) {
            getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(selXmlNode);
        }
    }

    /* ----------------------------------------------------------------
     * ACCESSOR(S)
     * ---------------------------------------------------------------- */
    @Override
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide() {
        // The left-side handler is created once on first use and reused afterwards.
        if (myA3DActionButtonsAdapterEventLeftSide == null) {
            myA3DActionButtonsAdapterEventLeftSide = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm");
                }

                @Override
                public void onActionButtonNewEvent() {
                    manageNewViewButtonClic();
                }

                @Override
                public void onActionButtonEditionEvent() {
                    manageDynamicViewButtonClic();
                }

                @Override
                public void onActionButtonDelEvent() {
                    manageDeleteViewButtonClic();
                }

                @Override
                public void onActionShowTechnicalViewType() {
                    manageShowTechnicalViewTypecButtonClick();
                }

                @Override
                public void onActionRefreshData() {
                    manageViewRefresh(true, false);
                }

                @Override
                public void onActionReplace() {
                    manageViewRename();
                }

                @Override
                public void onActionButtonExcel() {
                    manageExcelButtonClic();
                }
            };
        }
        return myA3DActionButtonsAdapterEventLeftSide;
    }

    @Override
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide() {
        // The right-side handler is created once on first use and reused afterwards.
        if (myA3DActionButtonsAdapterEventRightSide == null) {
            myA3DActionButtonsAdapterEventRightSide = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creer_des_objets_dans_une_vue.htm");
                }

                @Override
                public void onActionButtonDelEvent() {
                    manageDeleteObjectButtonClic();
                }

                @Override
                public void onActionButtonDelHierarchyEvent() {
                    manageRecDeleteObjectButtonClic();
                }

                @Override
                public void onActionActivate() {
                    manageActivateClic();
                }

                @Override
                public void onActionActivateAndHierarchy() {
                    manageRecActivateClic();
                }

                @Override
                public void onActionArchivate() {
                    manageArchivateClic();
                }

                @Override
                public void onActionArchivateAndHierarchy() {
                    manageRecArchivateClic();
                }

                @Override
                public void onActionButtonExcel() {
                    manageExcelButtonClic();
                }

                @Override
                public void onActionRefreshData() {
                    // The right view is prepared before the refresh, which the left-side refresh
                    // does not do.
                    prepareRightViewRefresh();
                    manageViewRefresh(true, false);
                }

                @Override
                public void onActionButtonIFC() {
                    manageIFCButtonClic();
                }

                @Override
                public void onActionButtonDWG() {
                    manageDWGButtonClic();
                }

                @Override
                public void onActionButtonDXF() {
                    manageDXFButtonClic();
                }

                @Override
                public void onActionButtonDGN() {
                    manageDGNButtonClic();
                }

                public void onActionMakeDiagnostic() {

                }

                public void onActionImportDiagnostic() {

                }

                @Override
                public void onActionShowTechnicalViewType() {
                    manageShowTechnicalViewTypecButtonClick();
                }

                @Override
                public void onActionVisible() {
                    manageShowArchivateModeButtonClic(true);
                }

                @Override
                public void onActionObjectDialog() {
                    manageObjectButtonClic();
                }

                @Override
                public void onActionMoveHierarchy() {
                    manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
                }

                @Override
                public void onActionCopyPasteObject() {
                    manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.COPY);
                }

                @Override
                public void onActionButtonUnlink() {
                    manageUnlinkButtonClic();
                }

                @Override
                public void onActionButtonTreeNodeExpand() {
                    manageTreeExpandButtonClic();
                }

                @Override
                public void onActionButtonJobsEvent() {
                    // Filter modes cycle 0, 1, 2, 3, 0 on each click, and only while a view is
                    // current and the right view tree is enabled.
                    if (getCurrentView() != null && getA3DXMLTreeViewRightType().isEnabled()) {
                        filterMode = (filterMode + 1) % 4;
                        toggleFilterView(filterMode);
                    }
                }

                @Override
                public void onActionButtonChangeMode() {
                    manageChangeModeButtonClic();
                }

                @Override
                public void onEngineRenderingProcess() {
                    manageEngineDisplayButtonClic();
                }

                @Override
                public void onEngineSelectionColorChange() {
                    manageEngineSelectionColorButtonClic();
                }

                @Override
                public void onEngineResetSelectionColorChange() {
                    manageResetEngineSelectionColorButtonClic();
                }

                @Override
                public void onActionShowGanttData() {
                    IGTPViewNode selectedOperation = null;
                    // Assumes a node is selected in the right view tree; no selected node there
                    // would make this call fail.
                    ObjGenericItemObsCont userData = getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
                    Object selectedElement = userData.getContentObject();
                    // The Gantt dialog opens on the selected operation only when the selected
                    // content is an object of type "OPERATION"; otherwise it opens with no
                    // selected operation.
                    if (selectedElement instanceof IGTPObject && ((IGTPObject) selectedElement).getTheObjectType().getName().equals("OPERATION")) {
                        selectedOperation = (IGTPViewNode) userData.getMatchedObject();
                    }
                    // The dialog is modal, so setVisible blocks until it is closed.
                    JDialog dial = new A3DDemoViewGanttDialog(OCUtils.getJFrame(A3DViewPanel.this), true, currentView, selectedOperation);
                    dial.setVisible(true);
                }
            };
        }
        return myA3DActionButtonsAdapterEventRightSide;
    }

    @Override
    public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {
        manageExistingReturn(selectedObjects, relationType);
    }

    protected void manageShowTechnicalViewTypecButtonClick() {
        // Flips the flag first so the display call receives the new state.
        showTechnicalViewType = !showTechnicalViewType;
        showTechnicalViewType(showTechnicalViewType);
    }
}
