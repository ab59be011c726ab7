/*
 * Administers which requests, reports and actions a selected workspace grants, through a tabbed
 * panel: tab 0 shows requests, 1 reports, 2 actions and 3 a rights summary. Selecting a workspace
 * node resets the user-made context and reloads the current tab. Each reload clears the combo box,
 * refills the tab's tree from the workspace and restores cached checked or forbidden states.
 * Checking tree nodes copies the state onto clone elements and enables OK. OK, or confirming the
 * prompt when leaving a modified tab, computes authorized actions and writes rules for the context
 * classes allowed on that tab, while the combo box feeds the chosen object into the knowledge
 * context by reflective dispatch to a setCurrentGTPObject overload.
 */
package net.torlatix.client.sadminv2.gestionreportingetp;

import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.uimanager.GTPReportingTreeLevelLoaderImpl;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as its own listener for the combo box, the tab pane and the validation buttons, so
 * actionPerformed, stateChanged and the OK/Cancel callbacks all work on the same state inherited
 * from the panel.
 */
public class A3DEtpReportingRightsManager extends A3DEtpReportingRightsPanel implements ChangeListener, A3DValidationPanelEvent {

    private static final long serialVersionUID = 5859245004723083273L;

    private static final Logger logger = Logger.getLogger(A3DEtpReportingRightsManager.class);

    /**
     * Built lazily by getMapOfTabbedClass; maps a tab index (or -1) to the context classes whose
     * entries are kept when that tab is shown or saved.
     */
    private Map<Integer, java.util.Set<Class<?>>> mapOfTabbedClass = null;

    /**
     * Workspace whose requests, reports and actions are loaded into the trees; set only through
     * the workspace overload of setCurrentGTPObject, and reset by deepClean and resetGTPObject.
     */
    private IGTPWorkspace currentWorkspace = null;

    public A3DEtpReportingRightsManager() {
        super();

        // Rolling back then saving the context parts starts the panel from a fresh snapshot;
        // stateChanged repeats the same pair whenever the requests tab is entered.
        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();

        // The first load runs before the listeners below are registered, so it cannot trigger
        // actionPerformed or stateChanged.
        loadDataPerEtp(true);

        addComboActionListener(this);

        addTabbedPaneChangeLister(this);

        getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(this);

        // Trees stay disabled until a workspace is checked in onEtpChecked.
        toggleTreeActivation(false);

    }

    /**
     * userChanged true also empties the user-made context, as on a new workspace selection or
     * Cancel; the cached data and the current workspace are cleared in both cases.
     */
    private void deepClean(boolean userChanged) {
        if (userChanged) {
            getUserCurrentMadeContext().clear();
        }

        cleanAllDatas();
        currentWorkspace = null;
    }

    /**
     * uiUpdate true rebuilds the tab's tree document and shows or hides the combo; false only
     * reapplies rights and refills the combo on the existing trees, as after a failed save or
     * Cancel. The combo is emptied and OK disabled first, so each reload starts with nothing
     * pending. Tab 3 touches no tree and only refreshes the summary for the selected workspace
     * node. Any exception is logged, leaving the panel partly loaded.
     */
    private void loadDataPerEtp(boolean uiUpdate) {
        try {
            getComboSelection().removeAllItems();

            getA3dValidationButtonsPanel().setOKButtonEnabled(false);

            switch (getGtpTypesTabbedPane().getSelectedIndex()) {
                case 0:
                    if (uiUpdate) {
                        loadWorkspaceRequests();

                        getComboSelection().setVisible(true);
                    }

                    loadAndSelectGTPObjectInTree(getA3dXmlTreeRequetes(), "GTP_REQUETE_V2", IGTPRequest.class);
                    break;

                case 1:
                    if (uiUpdate) {
                        loadWorkspaceReports();

                        getComboSelection().setVisible(true);
                    }

                    loadAndSelectGTPObjectInTree(getA3dXmlTreeReports(), "GTP_ETAT_V2", IGTPEReport.class);
                    break;

                case 2:
                    if (uiUpdate) {
                        if (getCurrentWorkspace() != null) {
                            // Without a workspace the actions document is left untouched here,
                            // whereas tabs 0 and 1 have their documents cleared by the loaders.
                            loadAvaibleActions();
                        }

                        getComboSelection().setVisible(false);
                    }

                    loadAndSelectGTPObjectInTree(getActionsTreePanel(), "BDC_SPECIAL_KEYS", ObjAction.class);
                    break;

                case 3:
                    if (uiUpdate) {
                        getComboSelection().setVisible(false);
                        getA3dValidationButtonsPanel().setOKButtonEnabled(false);
                    }

                    A3DXMLTreeNode cNode = getA3dXmlTreeWorkspaces().getSelectedNode();
                    if (cNode != null) {
                        getUserRightsSummary().updateInformations(cNode);
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            logger.error("Erreur dans le chargement des droits dans le panneau", ex);
        }
    }

    /**
     * Works on a copy of the user-made context, so retainAll narrows only what is saved, not the
     * live context. Example: on tab 0 the allowed set is just IGTPWorkspace, so request, report
     * and action entries are dropped before the rules are built; tab 3 has no map entry and
     * nothing is saved.
     */
    private void saveGtpRights(IA3DTreePanel treePanel, int tabIndice, Set<ObjActionRealIdsCont> adminRights) {
        java.util.Set<Class<?>> clssUse = this.getMapOfTabbedClass().get(tabIndice);

        if (clssUse != null) {

            //on cree le fullCtx avec tous les éléments concernés
            Map<Class<?>, Set<ObjAction>> fCtx = new HashMap<Class<?>, Set<ObjAction>>();
            fCtx.putAll(getUserCurrentMadeContext());

            //on retire tout ce qui n'est pas l'etp concerné
            fCtx.keySet().retainAll(clssUse);

            //on creer les régles bdc
            boolean res = createOrUpdateRights(getA3dXmlTreeWorkspaces(), treePanel, adminRights, getUserCurrentMadeContextValues(fCtx), -1, extraBdcDataFromTree(treePanel));

            //en cas d'échec, on recharge les droits en cours
            if (!res) {
                // When the write reports failure, the tab's rights are reapplied without
                // rebuilding its tree or changing the combo's visibility.
                loadDataPerEtp(false);
            }
        }
    }

    /**
     * Rules are written only when the adviser returns at least one authorized action; the tree's
     * data is cleaned and the returned set cleared in every case, so each call starts from a fresh
     * computation.
     */
    private void buildBDCRules(IA3DTreePanel currentTreePanel, int index) {
        Set<ObjActionRealIdsCont> adminRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
        // Si une ou plusieurs regle sont calculees
        if ((adminRights != null) && !adminRights.isEmpty()) {
            saveGtpRights(currentTreePanel, index, adminRights);
        }

        cleanData(currentTreePanel);

        if (adminRights != null) {
            adminRights.clear();
        }
    }

    /**
     * Saves the tab currently shown; used by OK, whereas stateChanged saves the tab being left.
     */
    private void buildBDCRules() {
        int index = getGtpTypesTabbedPane().getSelectedIndex();

        buildBDCRules(getTreePanelInSelectedTab(index), index);
    }

    /**
     * Tab 3 (summary) and -1 (no tab selected) have no tree and yield null.
     */
    private IA3DTreePanel getTreePanelInSelectedTab(int index) {
        switch (index) {
            case 0:
                return getA3dXmlTreeRequetes();
            case 1:
                return getA3dXmlTreeReports();
            case 2:
                return getActionsTreePanel();
        }

        return null;
    }

    /**
     * Ignores currentTreeNode: collects the associated element of each action in the whole
     * user-made context, skipping actions without one; a null context gives an empty list.
     */
    @Override
    protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode) {
        List<ObjElementContextuel> eltIds = new ArrayList<ObjElementContextuel>();
        Set<ObjAction> ensAct = getUserCurrentMadeContextValues();
        if (ensAct != null) {
            for (ObjAction cAct : ensAct) {
                if (cAct.getAssociatedElement() != null) {
                    eltIds.add(cAct.getAssociatedElement());
                }
            }
        }

        return eltIds;
    }

    /**
     * Touches the tree only when a user group is selected, but always auto-sizes its columns. The
     * tree is sorted, unfiltered, unchecked and deselected before rights are applied, so marks
     * left by the previous workspace are cleared.
     */
    private void loadAndSelectGTPObjectInTree(IA3DTreePanel targetPanel, String gtpTable, Class<?> dataType) {
        if (getSelectedUsrGp() != null) {
            A3DXMLTreeNode currentTreeNode = getA3dXmlTreeWorkspaces().getSelectedNode();

            // On remet à jour les config profils nécessaires pour le renderer des arbres
            updateRendererCfgProfilsNamesClasses(getA3dXmlTreeWorkspaces(), getAllTablesFilters());

            if (targetPanel instanceof A3DXMLTreeTablePanel) {
                ((A3DXMLTreeTablePanel) targetPanel).getTreeTable().sortColumn(0);
            }

            targetPanel.clearQuickFilteredSearch();

            targetPanel.uncheckOpenedTreeNodes();

            targetPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();

            // Si c'est la premiere fois qu'on va dans ce panneau
            if (!getCheckedNodes().containsKey(targetPanel) && !getUncheckedNodes().containsKey(targetPanel)) {
                // A panel found in neither cache has its rights loaded for the selected workspace
                // node.
                loadRightsInTreePanel(targetPanel, currentTreeNode);
            } // sinon, on met à jour les éléments cochés et en interdit
            else {
                // Cached states are keyed by panel, then by workspace node; only the entries of
                // the selected workspace are reapplied, checked ones as a selection and unchecked
                // ones as forbidden.
                Map<A3DXMLTreeNode, NodeList> chkLst = getCheckedNodes().get(targetPanel);
                // Si des elements du panneau sont autorises pour cet objet
                if (chkLst.containsKey(currentTreeNode)) {
                    targetPanel.checkSelectionOpenedNode(chkLst.get(currentTreeNode));
                }

                Map<A3DXMLTreeNode, NodeList> unChkLst = getUncheckedNodes().get(targetPanel);
                // Si des elements du panneau sont interdits pour cet objet
                if (unChkLst.containsKey(currentTreeNode)) {
                    targetPanel.changeStateOpenedNode(unChkLst.get(currentTreeNode), IS_FORBIDDEN);
                }
            }

            // On construit la liste des Objets GTP présents dans la liste des droits
            fillComboboxWithGTPObjects(targetPanel.getDocument(), dataType, gtpTable);

            targetPanel.getA3DXMLTree().expandAllTree();

            if (currentTreeNode != null) {
                ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
                // The $1 placeholder of the resource text is replaced by the selected workspace
                // object's text.
                String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1", ctn.getMatchedObject().toString());
                getA3dToolTipPanel().setInfoText(tooltip);
            }
        }

        // The cast requires the panel's tree to be a JTable.
        TableUtils.autoResizeAllColumns((JTable) targetPanel.getA3DXMLTree(), true);
    }

    /**
     * Stores selectedState on the selected node, then writes it into the checked attribute of
     * every xmlNodeName element sharing its genId, so copies of one object shown in several places
     * stay in step. A node without genId updates only itself.
     */
    @Override
    protected void saveObjectsChecked(IA3DTreePanel currentTreePanel, int selectedState, Class<?> dataType, String xmlNodeName) {
        try {
            A3DXMLTreeNode currentSelection = currentTreePanel.getSelectedNode();

            currentSelection.setCheckedValue(selectedState);

            String valueGenID = currentSelection.getElement().getAttribute("genId");
            if (A3DStringUtils.stringNotNullOrEmpty(valueGenID)) {
                NodeList lstClones = A3DXMLUtils.getAllMatchingElementsByAttribute(currentTreePanel.getDocument(), "genId", valueGenID, xmlNodeName);
                if (lstClones != null) {
                    for (int i = 0; i < lstClones.getLength(); i++) {
                        Element cNode = (Element) lstClones.item(i);
                        cNode.setAttribute("checked", String.valueOf(selectedState));
                    }
                }
            }

            // OK is enabled before the workspace-dependent steps, so it stays enabled even if they
            // throw.
            getA3dValidationButtonsPanel().setOKButtonEnabled(true);

            A3DXMLTreeNode cNode = getA3dXmlTreeWorkspaces().getSelectedNode();
            if (cNode != null) {
                // A node with no user data carries no object, so its state is pushed to all opened
                // nodes; for an object row with a state of 0 or 1, the root is unchecked when its
                // stored checked value differs.
                if (currentSelection.getUserData() == null) {
                    currentTreePanel.changeOpenedTreeNodesState(selectedState);
                } else if (selectedState <= Integer.valueOf("1")) {
                    A3DXMLTreeNode rootNode = currentTreePanel.getA3DXMLTreeModel().getA3DRootTreeNode();
                    // Integer.valueOf throws NumberFormatException if the root's checked attribute
                    // is missing or not numeric; the catch below logs it.
                    if (Integer.valueOf(rootNode.getElement().getAttribute("checked")) != selectedState) {
                        rootNode.setChecked(false);
                    }
                }

                saveNodelistFromEditor(getA3dXmlTreeWorkspaces(), currentTreePanel);

                // The combo is refilled from the edited document so it reflects the new checks.
                fillComboboxWithGTPObjects(currentTreePanel.getDocument(), dataType, xmlNodeName);
            }
        } catch (Exception e) {
            logger.error("Erreur dans le sauvegarde mémoire des objets cochés", e);
        } finally {
            // Repainting in finally makes the tree show the node states even when a step above
            // failed.
            currentTreePanel.repaintPanel();
        }

    }

    /**
     * Returns the currentWorkspace.
     *
     * @return the currentWorkspace
     */
    private IGTPWorkspace getCurrentWorkspace() {
        return currentWorkspace;
    }

    /**
     * Sets the currentWorkspace.
     *
     * @param currentWorkspace the currentWorkspace to set
     */
    protected void setCurrentGTPObject(IGTPWorkspace currentWorkspace) {
        // Null is ignored and keeps the previous workspace; the cast requires an ObjGTPCore. This
        // overload and the two below are found by name and parameter type in actionPerformed, so
        // their signatures must match the classes reported by the combo items.
        if (currentWorkspace != null) {
            this.currentWorkspace = currentWorkspace;

            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(
                    (ObjGTPCore) currentWorkspace);
        }
    }

    /**
     * Unlike the workspace overload, a request only updates the knowledge context and is not kept
     * in a field.
     */
    protected void setCurrentGTPObject(IGTPRequest request) {
        if (request != null) {
            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(
                    (ObjGTPCore) request);
        }
    }

    protected void setCurrentGTPObject(IGTPEReport report) {
        if (report != null) {
            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(
                    (ObjGTPCore) report);
        }
    }

    /**
     * Tab 0 maps to requests, 1 to reports, and any other index, including 2, to actions.
     */
    private Object selectPreviousObject(int index) {
        Object res = null;
        switch (index) {
            case 0:
                res = selectPreviousObject(IGTPRequest.class);
                break;

            case 1:
                res = selectPreviousObject(IGTPEReport.class);
                break;

            default:
                res = selectPreviousObject(ObjAction.class);
                break;
        }
        return res;
    }

    /**
     * Built once: -1, 0 and 1 keep only IGTPWorkspace, while 2 keeps workspaces, requests, reports
     * and actions. Tab 3 has no entry, so lookups for it return null and no filtering or saving
     * happens.
     */
    private Map<Integer, Set<Class<?>>> getMapOfTabbedClass() {
        if (mapOfTabbedClass == null) {
            mapOfTabbedClass = new HashMap<Integer, Set<Class<?>>>();

            Set<Class<?>> clssInDflt = new HashSet<Class<?>>();
            clssInDflt.add(IGTPWorkspace.class);

            Set<Class<?>> clssInActions = new HashSet<Class<?>>();
            clssInActions.addAll(clssInDflt);
            clssInActions.add(IGTPRequest.class);
            clssInActions.add(IGTPEReport.class);
            clssInActions.add(ObjAction.class);

            mapOfTabbedClass.put(-1, clssInDflt);
            mapOfTabbedClass.put(0, clssInDflt);
            mapOfTabbedClass.put(1, clssInDflt);
            mapOfTabbedClass.put(2, clssInActions);
        }
        return mapOfTabbedClass;
    }

    /**
     * Only a workspace type clears the current workspace; any other type is ignored.
     */
    @Override
    protected void resetGTPObject(Class<?> dataType) {
        if (dataType.equals(IGTPWorkspace.class)) {
            currentWorkspace = null;
        }
    }

    /**
     * Reuses the tree's document when it has one, so repeated loads fill the same DOM; with no
     * workspace the document is cleared instead.
     */
    private void loadWorkspaceRequests() {
        Document doc = getA3dXmlTreeRequetes().getDocument() != null ? getA3dXmlTreeRequetes().getDocument() : getA3dXmlTreeRequetes().buildDocument();

        if (getCurrentWorkspace() != null) {
            GTPReportingTreeLevelLoaderImpl.getGTPReportingTreeLevelLoaderImpl().loadAvaibleRequests(doc, getCurrentWorkspace());
        } else {
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
        }

        getA3dXmlTreeRequetes().setDocument(doc);
    }

    /**
     * Same steps as loadWorkspaceRequests, using the reports loader.
     */
    private void loadWorkspaceReports() {
        Document doc = getA3dXmlTreeReports().getDocument() != null ? getA3dXmlTreeReports().getDocument() : getA3dXmlTreeReports().buildDocument();

        if (getCurrentWorkspace() != null) {
            GTPReportingTreeLevelLoaderImpl.getGTPReportingTreeLevelLoaderImpl().loadAvaibleReports(doc, getCurrentWorkspace());
        } else {
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
        }

        getA3dXmlTreeReports().setDocument(doc);
    }

    /**
     * An existing document is cleared and reused, otherwise a new one is built. The action type
     * listed is the last key met while iterating the user-made context, so the result depends on
     * that map's iteration order.
     */
    private void loadAvaibleActions() {
        Class<?> lastType = null;

        Document doc = getActionsTreePanel().getDocument();
        doc = doc != null ? GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc) : getActionsTreePanel().buildDocument();

        if (getCurrentWorkspace() != null) {
            for (Class<?> cKey : getUserCurrentMadeContext().keySet()) {
                lastType = cKey;
            }

            // A workspace type uses the getLstActions overload with the extra argument 1; both
            // calls pass the desktop user's id.
            List<ObjAction> bdcKeys = lastType.equals(IGTPWorkspace.class) ? GTPDataFactory.getGTPDataFactory().getActionManager().getLstActions(lastType, 1, DeskTopFrame
                    .getDeskTopManager().getA3DUserId()) : GTPDataFactory.getGTPDataFactory().getActionManager().getLstActions(lastType, DeskTopFrame
                            .getDeskTopManager().getA3DUserId());

            getActionsTreePanel().setDocument(doc);

            // A null list leaves the document without keys.
            if (bdcKeys != null) {
                getActionsTreePanel().loadBdcKeys(bdcKeys);
            }
        } else {
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
        }

        getActionsTreePanel().setDocument(doc);
    }

    /**
     * Reacts only to the combo box. The item's matched class picks the setCurrentGTPObject
     * overload by reflection; getDeclaredMethod searches only the runtime class, and a class with
     * no overload, such as ObjAction, raises NoSuchMethodException, which is ignored. The finally
     * block always records the selection in the user-made context, with a null object when the
     * matched object is not an ObjGTPCore.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(getComboSelection())) {
            Object selItem = getComboSelection().getSelectedItem();
            // An empty selection records nothing.
            if (selItem != null) {

                ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) selItem;
                try {
                    if (ctn != null) {
                        Method meth = getClass().getDeclaredMethod("setCurrentGTPObject", ctn.getMatchedClass());
                        meth.invoke(this, ctn.getMatchedObject());
                    }
                } catch (NoSuchMethodException ex) {
                    // Rien à faire ici
                } catch (IllegalArgumentException ex2) {
                } catch (IllegalAccessException ex3) {
                    logger.error("Invocation impossible", ex3);
                } catch (InvocationTargetException ex4) {
                    logger.error("Invocation impossible", ex4);
                } finally {
                    if (ctn.getMatchedObject() instanceof ObjGTPCore)
                        updateUserGrpMadeContext(ctn.getMatchedClass(), (ObjGTPCore) ctn.getContentObject());
                    else
                        updateUserGrpMadeContext(ctn.getMatchedClass(), null);
                }
            }
        }
    }

    /**
     * Checking or unchecking a workspace enables or disables the trees and the validation button
     * together.
     */
    @Override
    protected void onEtpChecked(A3DXMLTreeNode chkObj, boolean state) {
        showUserContexteInfos();
        toggleTreeActivation(state);
        toggleValidationButton(state);
    }

    /**
     * Switching workspace wipes the user-made context and cached data first. The node's matched
     * object is cast to both ObjAction and IGTPWorkspace, so it must be both; it becomes the
     * selected user group and the current workspace, and its observers receive the node's
     * container.
     */
    @Override
    protected void onEtpSelected(A3DXMLTreeNode selNode) {
        ObjGenericItemObsCont ctnLeft = selNode.getUserData();
        deepClean(true);

        if (ctnLeft != null) {
            ObjAction cAct = (ObjAction) ctnLeft.getMatchedObject();

            String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1", cAct.toString());
            getA3dToolTipPanel().setInfoText(tooltip);
            getUserRightsSummary().setMapOfTabsType(rightsEtpCatFactory.getTabTypeFromNode(selNode.getUserData()));

            setSelectedUsrGp(cAct);
            setCurrentGTPObject((IGTPWorkspace) cAct);
            updateLstActionsPerClass(ctnLeft.getMatchedClass(), cAct);
            cAct.callObserversWithCont(ctnLeft);
        } else {
            setSelectedUsrGp(null);
        }

        // Changing the tab fires stateChanged, which already reloads the new tab, so
        // loadDataPerEtp is called directly only when tab 0 is already shown; this avoids loading
        // twice.
        if (getGtpTypesTabbedPane().getSelectedIndex() != 0) {
            getGtpTypesTabbedPane().setSelectedIndex(0);
        } else {
            loadDataPerEtp(true);
        }

        showUserContexteInfos();
        // Trees stay disabled until the new workspace is checked.
        toggleTreeActivation(false);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent
     * )
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // cTabIndex still holds the tab being left at this point, and its tree panel is checked
        // for unsaved changes. OK saves that tab's rules before switching; cancel only drops its
        // modified mark, so the edits are not written.
        boolean pendingModifications = getModifiedComponents().contains(getTreePanelInSelectedTab(cTabIndex));
        if (pendingModifications) {
            int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this), Resources
                    .getString("net.torlatix.client.sadminv2.gestiongtp.saveDlg"), Resources
                            .getString("net.torlatix.client.sadminv2.gestiongtp.saveTitle"), JOptionPane.OK_CANCEL_OPTION);
            if (n == JOptionPane.OK_OPTION) {
                getA3dValidationButtonsPanel().setOKButtonEnabled(false);
                buildBDCRules(getTreePanelInSelectedTab(cTabIndex), cTabIndex);
            } else {
                getModifiedComponents().remove(getTreePanelInSelectedTab(cTabIndex));
            }
        }

        // From here on, cTabIndex is the newly selected tab.
        cTabIndex = getGtpTypesTabbedPane().getSelectedIndex();

        // For any tab but the summary, the previously saved object of the new tab is restored, the
        // user-made context is narrowed to the classes that tab allows (-1 skips this), and the
        // cached context and checked nodes are emptied. Example: moving from actions (2) to
        // reports (1) keeps only the IGTPWorkspace entry.
        if (cTabIndex != 3) {

            setPreviousSavedObject(selectPreviousObject(cTabIndex));

            if (cTabIndex >= 0) {
                Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex);

                if (ensClass != null) {
                    getUserCurrentMadeContext().keySet().retainAll(ensClass);
                }
            }

            // Entering the requests tab also resets the knowledge adviser's context parts, as the
            // constructor does.
            if (cTabIndex == 0) {
                A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
                A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
            }

            cleanCacheCtxAndCheckedNodes();

            // On masque le panneau des boutons de manipulations d'actions
            getActionsButtonsPanel().setVisible(false);

        } else {
            getActionsButtonsPanel().setVisible(true);
        }

            // The reload and info refresh run for every tab, the summary included.
            loadDataPerEtp(true);

            showUserContexteInfos();
    }

    /**
     * Discards all edits: wipes the context, returns to tab 0, registers again the selected
     * workspace's action list and reapplies rights without rebuilding the trees. A workspace node
     * with user data must be selected, and its matched object must be an ObjAction.
     */
    @Override
    public void onCancelButtonEvent() {
        deepClean(true);

        // If this changes the tab, stateChanged runs here, may ask to save, and reloads that tab.
        getGtpTypesTabbedPane().setSelectedIndex(0);

        ObjGenericItemObsCont ctnUsr = getA3dXmlTreeWorkspaces().getSelectedNode().getUserData();

        updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction) ctnUsr.getMatchedObject());

        loadDataPerEtp(false);
    }

    /**
     * Disables OK, writes the rules of the shown tab through buildBDCRules, then declares the
     * current checks up to date; when the write fails, saveGtpRights reloads the tab's rights.
     */
    @Override
    public void onOkButtonEvent() {
        getA3dValidationButtonsPanel().setOKButtonEnabled(false);

        // on créé les règles
        buildBDCRules();

        // on dit que les cocheries sont toujours à jour
        declareCorrectFormattedModifications(true);
    }
}
