/*
 * Lets the user set the parameters of a dynamic view. A two-column tree table on the left lists
 * the view's view-type hierarchy. Selecting a node there switches the right half of a split pane
 * to a checkbox tree of workspace objects, to a request parameter panel, or to nothing. Ticks and
 * request edits go into working copies keyed by view-type node id (ensFixedObjs, cloned
 * ensFixedReq and cached request panels), so the view itself is untouched until OK writes those
 * copies into it and saves. Toolbar buttons cycle a four-step filter over template nodes and
 * toggle whether archived objects (activated="0") appear; both rebuild the object tree.
 */
package net.torlatix.gtp2.graphics.views.view;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTable;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeTableView;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeDataManager;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.viewtype.renderer.A3DViewtTypeObjectTypeNodeTableCellRenderer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Description ihm permettant la parametrisation d'une view dynamic
 */
public class A3DDynamicViewParamDialog extends JDialog implements Observer, IA3DXMLTreeColumnData {
    private static final long serialVersionUID = -6765374904959050903L;
    private final static Logger logger = Logger.getLogger(A3DDynamicViewParamDialog.class);

    /**
     * Divider position in pixels, used when the right side goes from empty to filled; otherwise
     * the user's current divider position is kept.
     */
    private final static int DEFAULT_DIVIDER_LOCATION = 300;
    private A3DActionsButtonsPanel a3DActionsButtonsPanel;
    private JSplitPane infoSplitPane;
    private JScrollPane igtpReqParamsScrollPane;
    private IA3DTreePanel dynTreeViewType;
    private A3DXMLTreeView lstViewObjects;

    private A3DValidationButtonsPanel a3dValidationButtonsPanel;
    private A3DToolTipPanel a3DToolTipPanel;

    private JideToggleButton showHideArchButton = null;
    private JButton helpButton = null;
    private JButton filterButton = null;
    /**
     * View being edited; it must be set before initialize runs, since the left tree is built from
     * its view type.
     */
    private IGTPView dynamicView = null;
    private A3DValidationPanelEvent a3dValidationPanelEvent;
    private A3DXMLTreeEditorAdapter myTreeEditorAdapter;
    private A3DXMLTreeEvent lstViewObjectsEvent;
    private A3DXMLTreeEvent dynamicViewEvent;
    private A3DActionButtonsAdapterEvent actionButtonAdapter;

    /**
     * Set only after a successful save, so a caller can tell OK apart from the window being closed
     * another way.
     */
    protected boolean validateClicked;

    /**
     * True while archived objects (activated="0") are blocked from the object tree. It starts
     * false, but initialize flips it through manageShowArchivateModeButtonClic, so archived
     * objects start hidden unless the workspace configuration says otherwise.
     */
    private boolean hiddenMode = false;
    /**
     * Current filter step, 0 to 3, advanced by manageViewMode and applied by toggleFilterView.
     */
    private int filterMode = 0;

    /**
     * Last view-type node chosen in the left tree; it keeps its value when the selection moves to
     * anything that is not a view-type node.
     */
    private IGTPViewTypeNode currentVTNode = null;
    /**
     * Working copy of the view's fixed object ids, keyed by view-type node id; written back to the
     * view only on OK.
     */
    private Map<String, List<String>> ensFixedObjs = null;
    /**
     * Working clones of the view's fixed requests, keyed by view-type node id.
     */
    private Map<String, IGTPFixedRequest> ensFixedReq = null;
    /**
     * Request panels already built, keyed by view-type node id, so edits survive moving between
     * nodes.
     */
    private Map<String, A3DDynamicViewParamRequestPanel> ensRequestParamsPanel = null;

    /**
     * Construit un nouvel objet.
     *
     * @param owner
     * @param title
     * @param modality
     */
    public A3DDynamicViewParamDialog(Frame owner, String title, boolean modality, IGTPView currentView, Document currentViewDoc) {
        super(owner, title, modality);
        // Set before initialize because getDynTreeViewType reads the view's view type while the
        // layout is being built.
        this.setDynamicView(currentView);
        initialize();
    }

    private void initialize() {
        setPreferredSize(new Dimension(800, 600));
        setLayout(new GridBagLayout());

        // Three stacked rows: toolbar, split pane taking all extra space (weights 1 and 1), and
        // the OK panel.
        this.add(this.getA3DActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, (double) 1, (double) 0));
        this.add(this.getInfoSplitPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, (double) 1, (double) 1));
        this.add(this.getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, (double) 1, (double) 0));

        // L'event est retire le temps de deplier l'arbre precharge
        this.getDynTreeViewType().removeMyA3DXMLTreeEvent(this.getDynamicViewEvent());
        // Expanding loads every node, and each load would otherwise reach switchRightEditionMode
        // through the listener.
        this.getDynTreeViewType().getA3DXMLTree().expandAllTree();
        this.getDynTreeViewType().addMyA3DXMLTreeEvent(this.getDynamicViewEvent());
        // Sized after the full expansion so the column widths account for every row.
        TableUtils.autoResizeAllColumns((A3DXMLTreeTable) this.getDynTreeViewType().getA3DXMLTree());

        // Builds the object tree with the initial filter, then blocks archived objects, which
        // moves hiddenMode from false to true.
        this.toggleFilterView(this.filterMode);
        this.manageShowArchivateModeButtonClic(true);

        if (GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
            IGTPWorkspace currentWksp = DeskTopFrame.getCurrentWorkspace();
            ReferentielPatrimoineConfiguration conf = GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(currentWksp.getId());

            // The second toggle runs only when the configured default differs from what is now
            // shown. With archives visible by default: hiddenMode is true, so !hiddenMode is
            // false, true != false holds, and the toggle shows archived objects again.
            if (conf != null && conf.areArchivedObjectDefaultVisible() != !this.hiddenMode) {
                this.manageShowArchivateModeButtonClic(true);
            }
        }
        
        // The split pane was created with the request scroll pane on the right; it is removed here
        // so nothing shows until a node is picked.
        this.hideRightComponent();
        this.pack();
    }

    /**
     * Returns the row's tree table node for every column and requested class; the columns differ
     * only through the classes and renderers set up in getDynTreeViewType.
     */
    @Override
    public Object getColumnObject(A3DXMLTreeExpandableRow cNode, Class<?> expectedClass, int colNumber) {
        return cNode.getTreeTableNode();
    }

    /**
     *
     * @param enable
     */
    private void refreshToolbar(boolean enable) {
        // Enables or disables the archive toggle and the filter button together, while help stays
        // enabled in both cases. Each button is null-checked because the archive toggle exists
        // only when the user holds GTP_VIEW_TOGGLE_ARCHIVES.
        if (this.showHideArchButton != null) {
            this.showHideArchButton.setEnabled(enable);
        }

        if (this.helpButton != null) {
            this.helpButton.setEnabled(true);
        }

        if (this.filterButton != null) {
            this.filterButton.setEnabled(enable);
        }
    }

    /**
     * Shows the object checkbox tree for the chosen view-type node. The renderer is built from
     * "OBJECT_TYPE" and the selected node's content id when the left selection holds an
     * IGTPViewTypeNode, and as a generic checkbox renderer otherwise. The tree is then rebuilt
     * under the current filter and archive state, the node's stored ids are ticked, and the
     * toolbar and tooltip are enabled.
     */
    private void switchToObjectTree(IGTPViewTypeNode currVTNode) {
        A3DXMLTreeGenericRenderer chkRenderer;
        IGTPViewTypeNode node;

        // Read before the right component changes, so the divider resets to the default only when
        // the right side was empty.
        boolean isRightNull = this.getInfoSplitPane().getRightComponent() == null;

        this.getLstViewObjects().getJXMLTree().clearSelection();
        ObjGenericItemObsCont cnt = this.getDynTreeViewType().getSelectedNode().getUserData();

        // getMatchedClass must be exactly IGTPViewTypeNode.class; equals does not match a
        // subclass.
        if (cnt != null && cnt.getMatchedClass().equals(IGTPViewTypeNode.class)) {
            node = (IGTPViewTypeNode) cnt.getMatchedObject();
            chkRenderer = new A3DXMLTreeGenericRenderer(this.getLstViewObjects().getUUID(), "OBJECT_TYPE", node.getContenu().getId(), A3DXMLTreeGenericDataManager.getDataManager());
        } else {
            chkRenderer = new A3DXMLTreeGenericRenderer(this.getLstViewObjects().getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
        }

        chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);

        this.getLstViewObjects().setJtreeRenderer(chkRenderer);
        // A new editor is installed along with the renderer, still wired to the shared checkbox
        // adapter that records ticks in ensFixedObjs.
        this.getLstViewObjects().getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(this.getLstViewObjects().getJXMLTree(), this.getMyTreeEditorAdapter()));

        this.getInfoSplitPane().setRightComponent(this.getLstViewObjects());
        this.getInfoSplitPane().setDividerLocation(isRightNull ? DEFAULT_DIVIDER_LOCATION : this.getInfoSplitPane().getDividerLocation());

        // Rebuilds the tree from the root under the current filter, which also clears its
        // selection.
        this.toggleFilterView(this.filterMode);

        // This flip and the second flip inside manageShowArchivateModeButtonClic cancel out, so
        // hiddenMode ends unchanged. The "activated" block is set again to match it and the tree
        // rebuilt.
        this.hiddenMode = !this.hiddenMode;

        this.manageShowArchivateModeButtonClic(true);

        // Applied after both rebuilds so the ticks land on the tree as it will be shown.
        this.selectPossibleFixedObjects();

        this.refreshToolbar(true);

        this.getA3DToolTipPanel().setEnabled(true);
        this.validate();
    }

    /**
     * Shows the request parameter panel for a node that has a request. The panel is built once per
     * node id from the cloned request in ensFixedReq and reused afterwards, so edits stay in that
     * clone until OK. The toolbar (except help) and the tooltip are disabled, since the filter and
     * archive settings act only on the object tree.
     */
    private void switchToParamReq(IGTPViewTypeNode currentVTNode) {
        boolean isRightNull;

        isRightNull = this.getInfoSplitPane().getRightComponent() == null;
        A3DDynamicViewParamRequestPanel panel;

        panel = this.getEnsRequestParamsPanel().get(currentVTNode.getId());

        if (panel == null) {
            // When the view holds no fixed request under this id, the map lookup gives null and
            // the panel is built from null.
            panel = new A3DDynamicViewParamRequestPanel(this.getEnsFixedReq().get(currentVTNode.getId()));
            this.getEnsRequestParamsPanel().put(currentVTNode.getId(), panel);
        }

        this.getIgtpReqParamsScrollPane().setViewportView(panel);
        this.getInfoSplitPane().setRightComponent(this.getIgtpReqParamsScrollPane());
        this.getInfoSplitPane().setDividerLocation(isRightNull ? DEFAULT_DIVIDER_LOCATION : this.getInfoSplitPane().getDividerLocation());

        this.refreshToolbar(false);

        this.getA3DToolTipPanel().setEnabled(false);

        this.validate();
    }

    /**
     * Ticks the objects already fixed for the current view-type node. Each stored id is looked up
     * among the loaded nodes of the object tree, then every path selected in that tree is marked
     * checked; the tree uses discontiguous selection, so several nodes can be selected at once.
     */
    @SuppressWarnings("unchecked")
    private void selectPossibleFixedObjects() {
        List<String> ensIds;

        // The ids come from the edited copy in ensFixedObjs, so the ticks follow the user's
        // checks and match what OK will save.
        if (this.getCurrentVTNode() != null) {
            ensIds = this.getEnsFixedObjs().get(this.getCurrentVTNode().getId());

            if (ensIds != null) {
                for (String currId : ensIds) {
                    this.getLstViewObjects().findOpenedNodeLikeWithoutCleaning("id", currId);
                }
            }
        }

        // JTree returns null, not an empty array, when nothing is selected.
        if (this.getLstViewObjects().getJXMLTree().getSelectionPaths() != null) {
            for (TreePath selPath : this.getLstViewObjects().getJXMLTree().getSelectionPaths()) {
                ((A3DXMLTreeNode) selPath.getLastPathComponent()).setChecked(true);
            }
        }
    }

    /**
     * Called after a node of the object tree loads its children: ticks each direct child whose id
     * attribute is in the current view-type node's list. Only one level is checked here; deeper
     * nodes are handled as they load in turn.
     */
    private void selectChildrenMatching(A3DXMLTreeNode currentNode) {
        List<String> ensIds;
        A3DXMLTreeNode child;

        // Reads the node set by switchRightEditionMode; ids are compared as exact strings.
        ensIds = this.getEnsFixedObjs().get(this.getCurrentVTNode().getId());

        if (ensIds != null) {
            for (int i = 0; i < currentNode.getChildCount(); i++) {
                child = (A3DXMLTreeNode) currentNode.getChildAt(i);

                if (ensIds.contains(child.getElement().getAttribute("id"))) {
                    child.setChecked(true);
                }
            }
        }
    }

    /**
     * Chooses the right-hand editor from the left selection. A view-type node that is not a
     * relation node gets the request panel if it has a request, or the object tree if not.
     * Relation nodes, other user data and an empty selection hide the right side.
     */
    private void switchRightEditionMode() {
        A3DXMLTreeNode selElmt;

        selElmt = this.getDynTreeViewType().getSelectedNode();
        if (selElmt != null) {
            ObjGenericItemObsCont cnt = selElmt.getUserData();

            if (cnt != null && cnt.getMatchedClass().equals(IGTPViewTypeNode.class)) {
                IGTPViewTypeNode currVTNode = (IGTPViewTypeNode) cnt.getMatchedObject();

                // Set before switching, since the tick helpers used by the object tree read it.
                this.setCurrentVTNode(currVTNode);

                if (!currVTNode.isRelationNode()) {
                    if (currVTNode.getRequest() != null) {
                        this.switchToParamReq(currVTNode);
                    } else {
                        this.switchToObjectTree(currVTNode);
                    }
                } else {
                    this.hideRightComponent();
                }
            } else {
                this.hideRightComponent();
            }
        } else {
            this.hideRightComponent();
        }
    }

    /**
     * Empties the right side and disables the toolbar buttons except help. The divider keeps the
     * user's position unless the side was already empty, in which case it goes back to the default
     * 300.
     */
    private void hideRightComponent() {
        boolean isRightNull = this.getInfoSplitPane().getRightComponent() == null;
        this.refreshToolbar(false);
        this.getInfoSplitPane().setRightComponent(null);
        this.getInfoSplitPane().setDividerLocation(isRightNull ? DEFAULT_DIVIDER_LOCATION : this.getInfoSplitPane().getDividerLocation());
    }

    /**
     * This method initializes infoSplitPane
     *
     * @return JSplitPane
     */
    private JSplitPane getInfoSplitPane() {
        if (infoSplitPane == null) {
            infoSplitPane = new JSplitPane();
            // Creating the split pane therefore also builds the view-type tree.
            infoSplitPane.setLeftComponent((Component) this.getDynTreeViewType());
            infoSplitPane.setRightComponent(this.getIgtpReqParamsScrollPane());
            infoSplitPane.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
        }
        return infoSplitPane;
    }

    /**
     * This method initializes igtpReqParamsScrollPane
     *
     * @return JScrollPane
     */
    private JScrollPane getIgtpReqParamsScrollPane() {
        if (igtpReqParamsScrollPane == null) {
            igtpReqParamsScrollPane = new JScrollPane();
        }
        return igtpReqParamsScrollPane;
    }

    /**
     * This method initializes dynTreeViewType
     *
     * @return net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel
     */
    private IA3DTreePanel getDynTreeViewType() {
        // Builds the left tree table once. Column 0 shows the expandable row; column 1, the only
        // editable one, shows the associated requests through the view-type renderer. The shared
        // checkbox adapter and the GTP tree data manager are attached, then the dynamic view's
        // view-type hierarchy is loaded into the tree's document.
        if (dynTreeViewType == null) {
            A3DXMLTreeTableRenderingConfiguration rendCfg;

            rendCfg = new A3DXMLTreeTableRenderingConfiguration(this);
            rendCfg.getLstColNames().add("Les vues types");
            rendCfg.getLstColNames().add("Les requ\u00eates associ\u00e9es");
            rendCfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
            rendCfg.getLstClasses().add(A3DXMLTreeNode.class);
            rendCfg.getLstColEditables().add(1);
            rendCfg.getMapObjTypeRender().put(A3DXMLTreeExpandableRow.class, A3DXMLTreeTableCellRenderer.class);
            rendCfg.getMapObjTypeRender().put(A3DXMLTreeNode.class, A3DViewtTypeObjectTypeNodeTableCellRenderer.class);

            rendCfg.getMapObjTypeComponents().put(A3DXMLTreeNode.class, null);
            rendCfg.setA3dxmlTreeEditorAdapter(this.getMyTreeEditorAdapter());
            rendCfg.setDataManager(GTPTreeDataManager.getDataManager());

            dynTreeViewType = new A3DXMLTreeTableView(rendCfg);
            dynTreeViewType.setSelectionMode(0);

            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadHierarchicalViewType(dynTreeViewType.getDocument(), this.getDynamicView().getViewType());
        }
        return dynTreeViewType;
    }

    /**
     * This method initializes lstViewObjects
     *
     * @return net.torlatix.gtp2.graphics.A3DXMLTreeView
     */
    private A3DXMLTreeView getLstViewObjects() {
        // Builds the object tree once. When a workspace is open, the global adviser's context is
        // saved as a restoration point, switched to the workspace for the load and restored
        // afterwards, so building this tree leaves the adviser as it found it. Without a workspace
        // nothing is loaded.
        if (lstViewObjects == null) {
            lstViewObjects = new A3DXMLTreeView();
            lstViewObjects.setTransversalFilter(true);
            lstViewObjects.getJXMLTree().setEditable(true);
            lstViewObjects.getJXMLTree().updateUI();
            lstViewObjects.getJXMLTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            lstViewObjects.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(lstViewObjects.getJXMLTree(), this.getMyTreeEditorAdapter()));

            lstViewObjects.addMyA3DXMLTreeEvent(this.getLstViewObjectsEvent());

            IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
            IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getDefaultAdviser();

            if (cWksp != null) {
                UUID id = adviser.createRestorationPoint();

                adviser.updateCurrentContext((ObjGTPCore) cWksp);
                cWksp.getLstViewType();

                GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(lstViewObjects.buildDocument(), this, cWksp);
                lstViewObjects.setDocument(lstViewObjects.getDocument());

                adviser.restoreContext(id);
            }
        }
        return lstViewObjects;
    }

    /**
     * This method initializes a3dValidationButtonsPanel
     *
     * @return net.torlatix.component.A3DValidationButtonsPanel
     */
    private A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
        // Cancel is hidden, so OK is the only button; the archive tooltip panel is placed before
        // it.
        if (a3dValidationButtonsPanel == null) {
            a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
            a3dValidationButtonsPanel.setCancelButtonVisible(false);
            a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this.getA3dValidationPanelEvent());
            a3dValidationButtonsPanel.addComponentInFirstPosition(this.getA3DToolTipPanel(), true);
        }
        return a3dValidationButtonsPanel;
    }

    private IGTPView getDynamicView() {
        return dynamicView;
    }

    private void setDynamicView(IGTPView dynamicView) {
        this.dynamicView = dynamicView;
    }

    private IGTPViewTypeNode getCurrentVTNode() {
        return currentVTNode;
    }

    /**
     * True only after OK has saved successfully.
     */
    public boolean getValidateClicked() {
        return validateClicked;
    }

    /**
     * Lazily copies the view's fixed objects into new lists per key, so ticking and unticking
     * never changes the view's own lists before OK. An absent map gives an empty working map.
     */
    private Map<String, List<String>> getEnsFixedObjs() {
        if (this.ensFixedObjs == null) {
            this.ensFixedObjs = new HashMap<String, List<String>>();

            if (this.getDynamicView().getMapFixedObjects() != null) {
                for (Map.Entry<String, List<String>> current : this.getDynamicView().getMapFixedObjects().entrySet()) {
                    if (this.ensFixedObjs.get(current.getKey()) == null) {
                        this.ensFixedObjs.put(current.getKey(), new ArrayList<String>());
                    }
                    this.ensFixedObjs.get(current.getKey()).addAll(current.getValue());
                }
            }
        }

        return this.ensFixedObjs;
    }

    /**
     * Lazily clones each fixed request so panel edits stay off the view's own objects until OK; an
     * absent map gives an empty one.
     */
    private Map<String, IGTPFixedRequest> getEnsFixedReq() {
        if (this.ensFixedReq == null) {
            this.ensFixedReq = new HashMap<String, IGTPFixedRequest>();

            if (this.dynamicView.getMapFixedRequest() != null) {
                for (Map.Entry<String, IGTPFixedRequest> current : this.getDynamicView().getMapFixedRequest().entrySet()) {
                    this.ensFixedReq.put(current.getKey(), current.getValue().clone());
                }
            }
        }

        return this.ensFixedReq;
    }

    private Map<String, A3DDynamicViewParamRequestPanel> getEnsRequestParamsPanel() {
        if (this.ensRequestParamsPanel == null) {
            this.ensRequestParamsPanel = new HashMap<String, A3DDynamicViewParamRequestPanel>();
        }

        return this.ensRequestParamsPanel;
    }

    private void setCurrentVTNode(IGTPViewTypeNode currentVTNode) {
        this.currentVTNode = currentVTNode;
    }

    /**
     * Get a3dValidationPanelEvent.
     *
     * @return a3dValidationPanelEvent
     */
    private A3DValidationPanelEvent getA3dValidationPanelEvent() {
        // OK saves through manageOkButtonClic; cancel does nothing, and its button is hidden
        // anyway.
        if (a3dValidationPanelEvent == null) {
            a3dValidationPanelEvent = new A3DValidationPanelEvent() {
                //Valide la saisie utilisateur
                @Override
                public void onOkButtonEvent() {
                    A3DDynamicViewParamDialog.this.manageOkButtonClic();
                }

                @Override
                public void onCancelButtonEvent() {
                }
            };
        }
        return a3dValidationPanelEvent;
    }

    /**
     * This method initializes a3DActionsButtonsPanel
     *
     * @return net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel
     */
    protected A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
        // The last argument of each button names the adapter method it triggers, matching the
        // methods overridden in getActionButtonAdapter. The archive toggle is added only for users
        // with GTP_VIEW_TOGGLE_ARCHIVES, so showHideArchButton may stay null.
        if (a3DActionsButtonsPanel == null) {
            a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
            a3DActionsButtonsPanel.setNameShown(false);
            helpButton = (JButton) a3DActionsButtonsPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, "Afficher l'aide contextuelle", "onActionOpenHelp");

            if (GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
                showHideArchButton = (JideToggleButton) a3DActionsButtonsPanel.addNewJideToggleActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"), ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), "onActionVisible");
            }

            filterButton = (JButton) a3DActionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"), ImgResources.F_FILTER, ImgResources.F_FILTER, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"), "onActionButtonJobsEvent");

            a3DActionsButtonsPanel.addMyA3DActionButtonsEvent(this.getActionButtonAdapter());
        }
        return a3DActionsButtonsPanel;
    }

    /**
     * Help opens the contextual help page, the toggle flips archive visibility, and the filter
     * button advances the filter mode.
     */
    private A3DActionButtonsAdapterEvent getActionButtonAdapter() {
        if (this.actionButtonAdapter == null) {
            this.actionButtonAdapter = new A3DActionButtonsAdapterEvent() {
                @Override
                public void onActionVisible() {
                    A3DDynamicViewParamDialog.this.manageShowArchivateModeButtonClic(true);
                }

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creer_une_vue_parametree.htm");
                }

                /**
                 * @see net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent#onActionButtonJobsEvent()
                 */
                @Override
                public void onActionButtonJobsEvent() {
                    A3DDynamicViewParamDialog.this.manageViewMode();
                }
            };
        }
        return this.actionButtonAdapter;
    }

    /**
     * This method initializes a3DToolTipPanel
     *
     * @return net.torlatix.component.A3DToolTipPanel
     */
    protected A3DToolTipPanel getA3DToolTipPanel() {
        // The initial text follows hiddenMode; manageShowArchivateModeButtonClic keeps it in step
        // afterwards.
        if (a3DToolTipPanel == null) {
            a3DToolTipPanel = new A3DToolTipPanel();
            a3DToolTipPanel.setInfoText(hiddenMode ? Resources.getString("net.torlatix.gtp2.graphics.views.archHiddenHelp") : Resources.getString("net.torlatix.gtp2.graphics.views.archShownHelp"));
        }
        return a3DToolTipPanel;
    }

    /**
     * Get myTreeEditorAdapter
     *
     * @return myTreeEditorAdapter
     */
    private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
        // Shared by the editors of both trees. State 1 counts as checked and any other state as
        // unchecked. The change is recorded under the node's id attribute before the node itself
        // is updated, and the node's resulting checked value is returned to the editor.
        if (myTreeEditorAdapter == null) {
            myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
                    boolean checked = Integer.valueOf("1").intValue() == selectedState;

                    A3DDynamicViewParamDialog.this.manageFixedObjectCheckBoxClic(checked, currentNode.getElement().getAttribute("id"));

                    currentNode.setChecked(checked);
                    return currentNode.getCheckedValue();
                }
            };
        }

        return myTreeEditorAdapter;
    }

    /**
     * Get lstViewObjectsEvent
     *
     * @return lstViewObjectsEvent
     */
    private A3DXMLTreeEvent getLstViewObjectsEvent() {
        // When an object-tree node loads its children, a GTP adviser for the node's content object
        // is made current, with its view list cleared and that object as context. The loader's
        // load overload for the node's exact class is then found by reflection and run.
        // getDeclaredMethod matches exact parameter types declared on the loader's own class, so a
        // missing two-argument overload, or any failure while invoking it, falls back to the
        // three-argument form that also takes this dialog as Observer; if that fails too, the
        // error is logged. Children are ticked in every case.
        if (lstViewObjectsEvent == null) {
            lstViewObjectsEvent = new A3DXMLTreeEventAdapter() {
                @Override
                public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
                    ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();

                    if (tmpCn != null) {
                        IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), false);
                        a3dKnowledgeAdviser.setLstViews(null);
                        A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                        a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());

                        // Chargement par le loader adapte au type de l'objet, avec ou sans observer
                        try {
                            Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, tmpCn.getMatchedClass());
                            meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), A3DDynamicViewParamDialog.this.getLstViewObjects().getDocument(), tmpCn.getMatchedObject());
                        } catch (Exception e) {
                            try {
                                Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, Observer.class, tmpCn.getMatchedClass());
                                meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), A3DDynamicViewParamDialog.this.getLstViewObjects().getDocument(), A3DDynamicViewParamDialog.this, tmpCn.getMatchedObject());
                            } catch (Exception ex) {
                                logger.error("Erreur dans le chargement de la vue", ex);
                            }
                        }
                    }

                    A3DDynamicViewParamDialog.this.selectChildrenMatching((A3DXMLTreeNode) selectedItem);
                }
            };
        }
        return lstViewObjectsEvent;
    }

    /**
     * Get dynamicViewEvent
     *
     * @return dynamicViewEvent
     */
    private A3DXMLTreeEvent getDynamicViewEvent() {
        // Loading and selecting a left-tree node both refresh the right side.
        if (dynamicViewEvent == null) {
            dynamicViewEvent = new A3DXMLTreeEventAdapter() {
                @Override
                public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
                    A3DDynamicViewParamDialog.this.switchRightEditionMode();
                }

                @Override
                public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
                    A3DDynamicViewParamDialog.this.switchRightEditionMode();
                }
            };
        }
        return dynamicViewEvent;
    }

    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Permet la reconstruction de l'arbre via la loadeur d'arbre.
     *
     * @param panel
     */
    protected void rebuildTreeAndRestore(IA3DTreePanel panel) {
        // Rebuilds a tree and reselects its former node by XML element. The root is chosen instead
        // when nothing was selected, or when the node has activated="0" and the panel blocks
        // attribute values. An archived node that is selected just as archives get hidden is
        // replaced by the root this way.
        A3DXMLTreeNode currentSelection = panel.getSelectedNode();
        Element currentXmlNode = currentSelection != null ? currentSelection.getElement() : null;
        boolean selectRoot = currentXmlNode == null;

        if (!selectRoot) {
            String state = currentXmlNode.getAttribute("activated");

            if (A3DStringUtils.stringNotNullOrEmpty(state)) {
                selectRoot = state.equals("0") && panel.hasBlockedAttributeValues();
            }
        }

        if (selectRoot) {
            currentXmlNode = panel.getA3DXMLTreeModel().getA3DRootTreeNode().getElement();
        }

        panel.reloadFromNode(null);
        // The stale selection is cleared before the chosen element is selected again.
        panel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();

        if (currentXmlNode != null) {
            panel.selectTreeNodeFromXmlNode(currentXmlNode);
        }

        panel.repaintPanel();
    }

    /**
     * Passe au mode de filtre suivant parmi les quatre modes.
     *
     */
    protected void manageViewMode() {
        // Cycles 0, 1, 2, 3 and back to 0.
        filterMode = (filterMode + 1) % 4;
        this.toggleFilterView(filterMode);
    }

    /**
     * Permet d'afficher ou de cacher des elements dans l'arbre 'views'
     *
     * @param fMode
     */
    private void toggleFilterView(int fMode) {
        // Closes any open editor, clears the tree, sets which node types are hidden for the mode,
        // then reloads. Mode 0, and any value outside 1 to 3, shows object templates and hides the
        // three relation template kinds; mode 1 hides all four; mode 2 hides only object
        // templates; mode 3 hides none. Each case sets all four entries or clears the list, so the
        // result does not depend on the previous mode.
        IA3DTreePanel rightTree = this.getLstViewObjects();
        rightTree.cancelEditing();

        rightTree.clearTreeFromRoot();

        switch (fMode) {
            case 1:
                rightTree.addNodeToHide("GTP_OBJ_TEMPLATE");
                rightTree.addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                rightTree.addNodeToHide("GTP_REL_TEMPLATE_DESC");
                rightTree.addNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 2:
                rightTree.addNodeToHide("GTP_OBJ_TEMPLATE");
                rightTree.delNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                rightTree.delNodeToHide("GTP_REL_TEMPLATE_DESC");
                rightTree.delNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 3:
                rightTree.clearNodeToHide();
                break;
            default:
                rightTree.delNodeToHide("GTP_OBJ_TEMPLATE");
                rightTree.addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                rightTree.addNodeToHide("GTP_REL_TEMPLATE_DESC");
                rightTree.addNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
        }

        rightTree.reloadFromNode(null);
        rightTree.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
    }

    /**
     * Permet de basculer l'affichage des objets archives.
     *
     * @param callObserver
     */
    protected void manageShowArchivateModeButtonClic(boolean callObserver) {
        // Flips archive visibility in the object tree. The block on activated="0" is added when
        // archives were shown and removed when they were hidden. The tree is rebuilt keeping its
        // selection where possible, then hiddenMode, the tooltip text and the toggle's pressed
        // state are updated, pressed meaning archives are shown.
        IA3DTreePanel rightTree = this.getLstViewObjects();
        rightTree.cancelEditing();

        A3DXMLTreeNode currentSelection = rightTree.getSelectedNode();

        // The blocked "activated"="0" value follows hiddenMode: it is blocked when archived
        // objects were shown and unblocked when they were hidden, and hiddenMode flips below.
        if (!this.hiddenMode) {
            rightTree.addBlockAttributeValue("activated", "0");
        } else {
            rightTree.delBlockAttributeValue("activated");
        }

        if (currentSelection != null) {
            // Reselected before the rebuild so rebuildTreeAndRestore finds it as the current
            // selection.
            rightTree.selectTreeNodeFromXmlNode(currentSelection.getElement());
        }

        this.rebuildTreeAndRestore(rightTree);
        this.hiddenMode = !this.hiddenMode;
        this.getA3DToolTipPanel().setInfoText(hiddenMode ? Resources.getString("net.torlatix.gtp2.graphics.views.archHiddenHelp") : Resources.getString("net.torlatix.gtp2.graphics.views.archShownHelp"));
        if (this.showHideArchButton != null) {
            this.showHideArchButton.setSelected(!this.hiddenMode);
        }
    }

    /**
     * Records one tick change in ensFixedObjs for the view-type node selected in the left tree;
     * nothing happens when no left node is selected. Unticking removes one occurrence of the id
     * and drops the key once its list is empty, so OK saves no empty lists, while ticking creates
     * the list on demand. With ["a","b"], unticking "b" leaves ["a"], and unticking "a" then
     * removes the key.
     */
    protected void manageFixedObjectCheckBoxClic(boolean checked, String objectId) {
        List<String> currentLst;

        Object node = this.getDynTreeViewType().getSelectedObject();

        if (node != null) {
            IGTPViewTypeNode vtNode = (IGTPViewTypeNode) node;

            currentLst = this.getEnsFixedObjs().get(vtNode.getId());

            if (!checked) {
                currentLst.remove(objectId);

                if (currentLst.isEmpty()) {
                    this.getEnsFixedObjs().remove(vtNode.getId());
                }
            } else {
                if (currentLst == null) {
                    currentLst = new ArrayList<String>();
                    this.getEnsFixedObjs().put(vtNode.getId(), currentLst);
                }

                currentLst.add(objectId);
            }
        }
    }

    /**
     * Hands the working maps to the view and saves. On failure an error message is shown and the
     * dialog stays open with its edits. On success validateClicked is set and the dialog is
     * hidden, not disposed, so the caller can still read the flag.
     */
    protected void manageOkButtonClic() {
        boolean saved;

        this.getDynamicView().setMapFixedObjects(this.getEnsFixedObjs());

        this.getDynamicView().setMapFixedRequest(this.getEnsFixedReq());

        saved = this.getDynamicView().saveDynamicViewParams();

        if (!saved) {
            A3DOptionPane.showMessageDialog(null, "Erreur lors de l'enregistrement des param\u00e8tres.");
        } else {
            this.validateClicked = true;
            this.setVisible(false);
        }
    }
}
