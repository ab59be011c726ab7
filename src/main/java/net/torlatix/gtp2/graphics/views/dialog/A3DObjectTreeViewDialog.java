/*
 * Modal dialog that shows workspace views as a checkbox tree, lets the user tick objects, and
 * hands the chosen objects and a relation type to a registered IGTPObjectChoice. The constructor
 * saves the knowledge-adviser context, configures archive blocking and ID filters, loads view data
 * into the tree's XML document, and lays out the quick search, toolbar, tree and OK/Cancel panels;
 * dispose restores the saved context. Checkbox edits flow through the tree editor adapter into
 * manageCheckBoxStateChanged, which keeps the selection list and the OK button state in step.
 * Toolbar buttons cycle node-type filters, toggle archived objects and refresh the tree with
 * optional expansion snapshots. Quick search picks drive setSelectedNode, and tree load events
 * pull child levels through a loader method found by reflection.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFFilterViewDataUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Acts as its own tree event listener, tree post-event listener, OK/Cancel listener and loader
 * Observer, so every callback below runs against this instance's tree and selection state.
 */
public class A3DObjectTreeViewDialog extends JDialog implements A3DXMLTreeEvent, A3DXMLTreePostEvent,
        A3DValidationPanelEvent, Observer {

    private static final long serialVersionUID = 6696293134588931548L;

    /**
     * Toolbar modes for toggleActionToolBar: NONE shows only the fixed buttons, LEFT may also add
     * Refresh for the selected object.
     */
    public static final int ACTION_BAR_NONE = 0;
    public static final int ACTION_BAR_LEFT = 1;

    protected A3DXMLTreeView listeIGTPObjects;
    private A3DValidationButtonsPanel a3dValidationButtonsPanel;
    
    protected A3DActionsButtonsPanel a3DActionsButtonsPanel;
    protected A3DActionButtonsAdapterEvent myA3DActionButtonsAdapter;

    private IGTPObjectChoice igtpObjectChoice;

    private A3DXMLTreeEditorAdapter myTreeEditorAdapter;

    /**
     * Name of the XML attribute whose value must be in idAttribute for a node's checkbox to be
     * honoured; the value "OBJECT_TYPE" also limits which views are loaded.
     */
    private String stAttribute;
    private Collection<String> idAttribute;
    /**
     * Nodes already created; their content ids are blocked in the renderer so they cannot be
     * chosen again.
     */
    private List<IGTPViewNode> lstSonsCreated;
    /**
     * User data of the currently checked nodes; OK is enabled only while this list is non-empty.
     */
    private List<ObjGenericItemObsCont> ensSelections;
    private IGTPViewType viewType;

    private IGTPRelationTypeNode relationType;

    /**
     * Restoration point taken before the dialog changes the adviser context, replayed by
     * restoreBdcContext on dispose.
     */
    private UUID mainPanelContextSave;

    private A3DQuickSearchPanel quickSearchPanel;

    /**
     * Only SINGLE is told apart from the other modes in manageCheckBoxStateChanged; the
     * constructor picks SINGLE or SIMPLE, and setCheckingMode can set any value.
     */
    public enum CheckingMode {

        PROPAGATE, PROPAGATE_UP_UNCHECK, SIMPLE,SINGLE;
    }

    private Map<String, A3DActionButton> mapOfRightToolButtons;
    /**
     * Filter modes cycled by (filterMode + 1) % MAX_FILTER, so 0 → 1 → 2 → 3 → 0; FLT_ALL shows
     * every node type.
     */
    protected static final int FLT_OBJ_OBJTYPE = 0;
    protected static final int FLT_OBJ = 1;
    protected static final int FLT_OBJ_REL = 2;
    protected static final int FLT_ALL = 3;
    public static final int MAX_FILTER = 4;
    private CheckingMode checkingMode;
    /**
     * Set after the first quick-search jump so root nodes of a view are built into the document
     * only once.
     */
    private boolean quickSearchExecutedOnce;
    private int filterMode;

    /**
     * XML nodes the user has expanded or collapsed; a node sits in at most one of the two sets.
     */
    private HashSet<Node> rightTreeOpenedNodes;
    private Set<Node> rightTreeClosedNodes;
    protected boolean hiddenMode;
    protected IGTPView currentView;
    /**
     * Expansion snapshot id per view, filled by createRightTreeExpansionSnapshot.
     */
    private Map<IGTPView, UUID> storedExpansionPerView;

    public A3DObjectTreeViewDialog(final Frame owner, final String title, final IGTPViewType viewType, final IGTPRelationTypeNode relationType,
            final List<IGTPViewNode> lstSonsCreated, final String stAttribute, final Collection<String> idsAttribute, final boolean showArchivedObjects, final boolean singleSelection) {

        // Modal dialog; the steps below must run in this order.
        super(owner, title, true);
        
        // Saves the restoration point before any context change, so dispose can put the caller's
        // context back.
        initiateBdcContext();
        
        setRelationType(relationType);
        // stAttribute and idAttribute must be set before the first getListeIGTPObjects call,
        // because the lazily built renderer captures them through addFilteringId.
        this.stAttribute = stAttribute;
        this.idAttribute = idsAttribute;
        checkingMode = singleSelection ? CheckingMode.SINGLE : CheckingMode.SIMPLE;
        // Also forces creation of the tree, since it blocks the ids of existing sons on the tree's
        // renderer.
        setLstSonsCreated(lstSonsCreated);
        if(!showArchivedObjects){
            // Hides archived objects by blocking activated=0 on the tree; hiddenMode mirrors this
            // choice.
            getListeIGTPObjects().addBlockAttributeValue("activated", "0");
        }else{
            getListeIGTPObjects().delBlockAttributeValue("activated");
        }
        
        this.hiddenMode =  !showArchivedObjects;

        // A null view type keeps the current value because setViewType ignores null.
        setViewType(viewType);
        loadVueTypeData();
        initialize();
        
    }
    
    /**
     * Remembers the current adviser context, then switches it to the desktop's current workspace.
     */
    protected void initiateBdcContext(){
        final IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        mainPanelContextSave = a3dKnowledgeAdviser.createRestorationPoint();
        a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) DeskTopFrame.getCurrentWorkspace());
    }
    
    protected void restoreBdcContext(){
        final IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        a3dKnowledgeAdviser.restoreContext(mainPanelContextSave);
    }

    /**
     * Builds the layout: quick search (row 0), toolbar (row 1), tree filling the remaining space
     * (row 2), OK/Cancel (row 3). Only the tree row has a vertical weight, so it takes all extra
     * height.
     */
    protected void initialize() {
        
        setPreferredSize(new Dimension(900, 650));
        setLayout(new GridBagLayout());

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The template nodes are hidden before the tree is added, which matches the initial filter
        // mode FLT_OBJ_OBJTYPE.
        initiateNodesToHide();
        
        add(getQuickSearchPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0));

        add(getA3DActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0));
        add(getListeIGTPObjects(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0,
                GridBagConstraints.BOTH, 1.0, 1));
        
        add(getA3dValidationButtonsPanel(), A3DUtils
                .createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));

        setLocationRelativeTo(DeskTopFrame.getInstance());

        pack();
    }

    /**
     * Restores the saved adviser context before releasing the window, so both OK and Cancel paths
     * leave the caller's context unchanged.
     */
    @Override
    public void dispose() {
        restoreBdcContext();
        super.dispose();
    }

    protected IGTPViewType getViewType() {
        return viewType;
    }

    protected void setViewType(final IGTPViewType viewType) {
        if (viewType != null) {
            this.viewType = viewType;
        }
    }

    /**
     * Fills the tree's XML document from the current workspace; with no workspace nothing is
     * loaded.
     */
    protected void loadVueTypeData() {

        final IGTPWorkspace currentWks = DeskTopFrame.getCurrentWorkspace();

        if (currentWks != null) {
            currentWks.getLstViewType();

            // With stAttribute "OBJECT_TYPE", only views whose type contains at least one id in
            // idAttribute are loaded; otherwise the whole workspace is loaded with this dialog as
            // observer.
            if (A3DStringUtils.stringNotNullOrEmpty(getStAttribute())
                    && getStAttribute().equals("OBJECT_TYPE")) {
                GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(
                        getListeIGTPObjects().getDocument(), getFilteredViewByObjType());
            } else {

                GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(
                        getListeIGTPObjects().getDocument(), this, currentWks);

            }
            
            // Re-sets the same document so the tree rebuilds from the newly loaded content.
            getListeIGTPObjects().setDocument(getListeIGTPObjects().getDocument());
        }

    }

    /**
     * Collects every view of each workspace view type that has views and contains at least one
     * object type among idAttribute; the result may be empty.
     */
    private List<IGTPView> getFilteredViewByObjType() {
        List<IGTPView> res = new ArrayList<IGTPView>();

        final IGTPWorkspace currentWks = DeskTopFrame.getCurrentWorkspace();
        
        IGTPViewType vt;
        for(Iterator<IGTPViewType> i = currentWks.getLstViewType().iterator(); i.hasNext();) {
            vt = i.next();
            if (A3DUtils.listNotNullOrEmpty(vt.getLstView()) && vt.containsAtLeastOneOt(new ArrayList<String>(getIdAttribute()))) {
                res.addAll(vt.getLstView());                
            }
        }

        return res;
    }

    /**
     * Lazily builds the quick search panel once; later calls return the same instance.
     */
    private A3DQuickSearchPanel getQuickSearchPanel() {

        if (quickSearchPanel != null) {
            return quickSearchPanel;
        }

        final A3DQuickSearchPanel panel = new A3DQuickSearchPanel();
        panel.setOwnerIsDialog(true);
        
        // The panel offers only the views that getFilteredViewByObjType accepts, grouped by view
        // type.
        Map<IGTPViewType, List<IGTPView>> viewTypeMap = GTPUtils.convertListOfViewsToMapOfViews(getFilteredViewByObjType());
        
        panel.setViewTypeMap(viewTypeMap);

        // A chosen search result is routed to setSelectedNode, which expands and selects the
        // matching path.
        panel.addObserver(new IA3DMultipleQuickSearchTreeDialogAdapter() {

            @Override
            public void onQuickSearchPathSelected(final IGTPView view, final IGTPQuickSearchPath path) {
                setSelectedNode(view, path);
            }

        });

        quickSearchPanel = panel;
        return panel;
    }

    /**
     * Expands the tree along a quick-search path and selects its last matching node. It always
     * returns true, even when the view's root has no tree node.
     */
    public boolean setSelectedNode(IGTPView currentView, final IGTPQuickSearchPath path) {

        // Clears the previous selection so only the found node ends up selected.
        getListeIGTPObjects().getA3DXMLTree().clearA3dXmlTreeNodeSelection();

        final Document doc = getListeIGTPObjects().getDocument();
        final Node currViewNode = currentView.getRootNode(doc);
        final int currentFilterMode = filterMode;
        
        // Switches to FLT_ALL so nodes hidden by the current filter can still be matched along the
        // path; the saved mode is reapplied afterwards.
        toggleFilterView(FLT_ALL);
        
        final A3DXMLTreeNode rootNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(getListeIGTPObjects().getUUID(),
                currViewNode);
        if (rootNode != null) {

            // On the first search, asks each root node of the view to build itself under the view
            // node, so the path walk has children to match.
            if (!quickSearchExecutedOnce && A3DUtils.listNotNullOrEmpty(currentView.getLstRootNode())) {

                for (IGTPViewNode current : currentView.getLstRootNode()) {
                    current.getRootNode(doc, currViewNode);
                }
            }

            quickSearchExecutedOnce = true;

            final ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
            treepath.add(rootNode);

            // Walks the path from the view's root; the deepest matched element is kept, because
            // the tree nodes are rebuilt when the filter is restored.
            final Node lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator())
                    .getElement();

            // Reapplying the filter reloads the tree, so the tree node for lastNode is looked up
            // again by its XML element.
            if (currentFilterMode != FLT_ALL) {
                toggleFilterView(currentFilterMode);
            }
            filterMode = currentFilterMode;

            final A3DXMLTreeNode selNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(getListeIGTPObjects().getUUID(),
                    lastNode);
            if (selNode != null) {
                TreePath pathToSelect = new TreePath(selNode.getPath());
                getListeIGTPObjects().getJXMLTree().setSelectionPath(pathToSelect);
            }

        }

        return true;
    }

    /**
     * Recursive walk: for each path entry it expands the current path so children are loaded, then
     * descends into the first child whose "id" attribute equals the entry's id. For ids [A, B] it
     * returns node B; if B is not under A, it returns A. With an empty iterator it returns root
     * itself.
     */
    protected A3DXMLTreeNode getQuickSearchTreePath(final A3DXMLTreeNode root, final ArrayList<A3DXMLTreeNode> path,
            final Iterator<IGTPQuickSearchPathNode> it) {

        if (it.hasNext()) {

            final IGTPQuickSearchPathNode searchNode = it.next();
            String id = searchNode.getId();
            String tmp = null;
            // The path so far, root first, used to expand the current level before its children
            // are scanned.
            TreePath treePath = new TreePath(path.toArray());

            if (!getListeIGTPObjects().getJXMLTree().isExpanded(treePath)) {
                getListeIGTPObjects().getJXMLTree().expandPath(treePath);
            }

            A3DXMLTreeNode currentChild = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                currentChild = (A3DXMLTreeNode) root.getChildAt(i);
                tmp = currentChild.getElement().getAttribute("id");
                if (tmp.equals(id)) {
                    path.add(currentChild);
                    return getQuickSearchTreePath(currentChild, path, it);
                }
            }
        }
        return root;
    }

    /**
     * Asks the user whether to restore tree expansion after reload; it returns true only when the
     * first option is chosen, and closing the dialog counts as no.
     */
    protected boolean expansionSnapshotNeeded(final String msg) {
        Object[] options = { "Oui", "Non" };
        int n = JOptionPane.showOptionDialog(this, msg
                + "(l'opération peut prendre plusieurs minutes suivant le nombre de noeuds ouverts)",
                "Restauration de l'expansion", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, // do not
                                                                                                              // use a
                                                                                                              // custom
                                                                                                              // Icon
                options, // the titles of buttons
                options[1]); // default button title
        return (n == 0);
    }

    /**
     * Records the current expansion of the tree, keyed by each node's "id" attribute, and stores
     * the snapshot id for the view. Returns null when there is no view or no snapshot was
     * produced.
     */
    protected UUID createRightTreeExpansionSnapshot(IGTPView cView) {
        if (cView == null) {
            return null;
        }

        A3DXMLExpansionSnapshotManager snapManager = A3DXMLExpansionSnapshotManager.getInstance();

        UUID snapId = snapManager.generateSnapshot(getListeIGTPObjects(), "id");
        if (snapId != null) {
            getStoredExpansionPerView().put(cView, snapId);
        }
        return snapId;
    }

    /**
     * A null id does nothing, so a skipped or failed snapshot simply leaves the tree collapsed
     * after reload.
     */
    protected void restoreRightTreeExpansionSnapshot(UUID snapId) {

        if (snapId != null) {

            A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(getListeIGTPObjects(), snapId);
        }
    }

    /**
     * Reloads the current view. With askUserForExpansion the user chooses whether to keep
     * expansion; force keeps it without asking. The Refresh button calls it with (true, false).
     */
    public void manageViewRefresh(boolean askUserForExpansion, boolean force) {

        if (getCurrentView() != null) {

            IGTPView cView = getCurrentView();

            final boolean snapNeeded = askUserForExpansion ? expansionSnapshotNeeded("Voulez-vous restaurez l'expansion de l'arborescence après le rechargement ?\n")
                    : false;

            EFFilterViewDataUtils.getInstance().cleanIfNecessary(cView);

            // Removes the active quick filter before reload and keeps its text so it can be
            // reapplied at the end.
            String rSrch = getListeIGTPObjects().clearQuickFilteredSearch();

            final Document docRight = getListeIGTPObjects().getDocument();
            UUID snapId = null;
            // The snapshot must be taken before clearTreeFromRoot, because clearing drops the
            // expansion state it records.
            if (snapNeeded || force) {
                snapId = createRightTreeExpansionSnapshot(cView);
            }

            getListeIGTPObjects().clearTreeFromRoot();
            // Rebuilds the view type's root nodes in the document before the data is loaded again.
            cView.getViewType().reinitRootNodes(docRight);

            loadVueTypeData();

            if (snapNeeded || force) {
                restoreRightTreeExpansionSnapshot(snapId);
            }
            if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
                getListeIGTPObjects().setActiveSearchFilter(rSrch);
            }
        }
    }

    /**
     * Toggles whether archived (activated=0) nodes are hidden, keeps the toggle button, selection
     * and hiddenMode in step, and, with callObserver, tells the quick search panel as well. It
     * does nothing while the tree is disabled or no view is current.
     */
    protected void manageShowArchivateModeButtonClic(boolean callObserver) {

        if(getListeIGTPObjects().isEnabled() && getCurrentView() != null){
            final IA3DTreePanel rightTree = getListeIGTPObjects();
            final A3DXMLTreeNode currentSelection = rightTree.getSelectedNode();

            // The state before the toggle: true means archives were hidden and are now shown.
            final boolean hashBlock = rightTree.hasBlockedAttributeValues();

            if (!hashBlock) {
                rightTree.addBlockAttributeValue("activated", "0");
            } else {
                rightTree.delBlockAttributeValue("activated");
            }

            final AbstractButton hideShowButton = getA3DActionsButtonsPanel().getMapOfInitiateButtons()
                    .get(getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
            // The button is selected when archives become visible; for example, a previous block
            // of true removes the block and selects the button.
            if (hideShowButton instanceof JToggleButton) {
                ((JToggleButton) hideShowButton).setSelected(hashBlock);
            } else if (hideShowButton instanceof JideToggleButton) {
                ((JideToggleButton) hideShowButton).setSelected(hashBlock);
            }


            // Rebuilds the tree under the new blocking rule, falling back to the root when the
            // selected node is now hidden.
            rebuildTreeAndRestore(rightTree);

            if (currentSelection != null) {
                rightTree.selectTreeNodeFromXmlNode(currentSelection.getElement());
            }
            
            // Read back from the tree, so hiddenMode reflects the state after the toggle.
            this.hiddenMode = rightTree.hasBlockedAttributeValues();
            
            if(callObserver){
                // getQuickSearchPanel returns the panel added in initialize, so this toggle acts
                // on the displayed instance.
                getQuickSearchPanel().toggleShowHideArchivedObjects();
            }
            
        }
    }
    
    /**
     * Reloads the panel from its root and reselects the previously selected element. It selects
     * the root instead when nothing was selected, or when the selected element has activated "0"
     * and blocking is active. An empty or missing activated attribute keeps the element.
     */
    protected void rebuildTreeAndRestore(final IA3DTreePanel panel) {


        final A3DXMLTreeNode currentSelection = panel.getSelectedNode();
        Element currentXmlNode = currentSelection != null ? currentSelection.getElement() : null;

        boolean selectRoot = currentXmlNode == null;

        if (!selectRoot) {
            final String state = currentXmlNode.getAttribute("activated");

            if (A3DStringUtils.stringNotNullOrEmpty(state)) {
                selectRoot = state.equals("0") && panel.hasBlockedAttributeValues();
            }
        }

        if (selectRoot) {
            currentXmlNode = panel.getA3DXMLTreeModel().getA3DRootTreeNode().getElement();
        }

        // Reloading recreates tree nodes, so the selection is restored by XML element rather than
        // by the old tree node.
        panel.reloadFromNode(null);
        panel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();

        if (currentXmlNode != null) {
            panel.selectTreeNodeFromXmlNode(currentXmlNode);
        }

        panel.repaintPanel();

    }

    /**
     * Clears the tree, adjusts which template node names are hidden for the given mode, then
     * reloads from the root and clears the selection. FLT_OBJ hides all four templates,
     * FLT_OBJ_REL shows only the relation templates, FLT_ALL shows all of them, and any other
     * value behaves as FLT_OBJ_OBJTYPE, which shows only the object template.
     */
    private void toggleFilterView(final int fMode) {

        // Cleared first so the reload below rebuilds every level under the new hide list.
        getListeIGTPObjects().clearTreeFromRoot();

        switch (fMode) {
        case (FLT_OBJ):
            getListeIGTPObjects().addNodeToHide("GTP_OBJ_TEMPLATE");
            getListeIGTPObjects().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
            getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_DESC");
            getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_ASC");
            break;
        case (FLT_OBJ_REL):
            getListeIGTPObjects().addNodeToHide("GTP_OBJ_TEMPLATE");
            getListeIGTPObjects().delNodeToHide("GTP_REL_GROUP_TEMPLATE.");
            getListeIGTPObjects().delNodeToHide("GTP_REL_TEMPLATE_DESC");
            getListeIGTPObjects().delNodeToHide("GTP_REL_TEMPLATE_ASC");
            break;
        case (FLT_ALL):
            getListeIGTPObjects().clearNodeToHide();
            break;
        case (FLT_OBJ_OBJTYPE):
        default:
            getListeIGTPObjects().delNodeToHide("GTP_OBJ_TEMPLATE");
            getListeIGTPObjects().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
            getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_DESC");
            getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_ASC");
            break;

        }

        getListeIGTPObjects().reloadFromNode(null);
        getListeIGTPObjects().getA3DXMLTree().clearA3dXmlTreeNodeSelection();

    }

    /**
     * Rebuilds the toolbar from scratch. Help always comes first, Refresh appears in
     * ACTION_BAR_LEFT mode for a non-null object that is not a view type, the archive toggle
     * appears only when the action manager allows it, and the filter button always comes last.
     */
    protected void toggleActionToolBar(final Object object, final int mode) {
        
        getA3DActionsButtonsPanel().removeAll();
        getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("Aide"));
        
        // Selecting a view node also makes it the current view used by refresh and the archive
        // toggle.
        if(object != null && object instanceof IGTPView){
            setCurrentView((IGTPView) object);
        }
        
        switch (mode) {
        case ACTION_BAR_LEFT:
            if (object != null) {
            if (!(object instanceof IGTPViewType)) {
                getA3DActionsButtonsPanel().addNewJideActionButton("Rafraîchir", ImgResources.F_FIND_RESET,ImgResources.F_FIND_RESET, "Rafraîchir les données", "onActionRefreshData");
            } 
            }
            
            break;
        default:
            break;
        }

        
        if(GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")){
            getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
        }
        getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("shortFilterView"));
        
        // Forces the panel to lay out and repaint the buttons it just added.
        getA3DActionsButtonsPanel().updateUI();
    }

    protected IGTPView getCurrentView() {
        return currentView;
    }

    /**
     * Lazily creates the per-view snapshot map; the getters below follow the same
     * create-on-first-use pattern.
     */
    protected Map<IGTPView, UUID> getStoredExpansionPerView() {
        if(storedExpansionPerView == null){
            storedExpansionPerView = new HashMap<IGTPView, UUID>();
        }
        return storedExpansionPerView;
    }


    protected Set<Node> getRightTreeOpenedNodes() {
        if (rightTreeOpenedNodes == null) {
            rightTreeOpenedNodes = new HashSet<Node>();
        }
        return rightTreeOpenedNodes;
    }
    
    protected Set<Node> getRightTreeClosedNodes() {
        if (rightTreeClosedNodes == null) {
            rightTreeClosedNodes = new HashSet<Node>();
        }
        return rightTreeClosedNodes;
    }

    /**
     * Builds the shared toolbar buttons once, in a fixed insertion order. Each button's last
     * string matches the name of a method in the action buttons adapter.
     */
    protected Map<String, A3DActionButton> getMapOfRightToolButtons() {
        if (mapOfRightToolButtons == null) {
            mapOfRightToolButtons = new LinkedHashMap<String, A3DActionButton>();
            mapOfRightToolButtons.put("Aide", new A3DActionButton("Aide", ImgResources.F_HELP,ImgResources.F_HELP, "Afficher l'aide contextuelle", "onActionOpenHelp"));
            mapOfRightToolButtons.put("Rafraîchir", new A3DActionButton("Rafraîchir", ImgResources.F_FIND_RESET,ImgResources.F_FIND_RESET, "Rafraîchir les données", "onActionRefreshData"));
            mapOfRightToolButtons.put("GTP_VIEW_TOGGLE_ARCHIVES", new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"), ImgResources.F_VIEW_FULL_SCREEN,ImgResources.F_VIEW_FULL_SCREEN, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
                    "onActionVisible", 1));
            mapOfRightToolButtons.put("shortFilterView", new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"), ImgResources.F_FILTER,ImgResources.F_FILTER,
                    Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"), "onActionButtonJobsEvent"));
        }
        return mapOfRightToolButtons;
    }

    protected IGTPRelationTypeNode getRelationType() {
        return relationType;
    }

    protected void setRelationType(IGTPRelationTypeNode relationType) {
        this.relationType = relationType;
    }

    /**
     * Hides the relation templates at start-up, matching the default filter mode 0.
     */
    protected void initiateNodesToHide() {
        
        getListeIGTPObjects().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
        getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_DESC");
        getListeIGTPObjects().addNodeToHide("GTP_REL_TEMPLATE_ASC");
        
    }

    /**
     * Only nodes with this element name get a checkbox; subclasses can override it.
     */
    protected String getNodeNameToCheck() {

        return "GTP_OBJ";
    }

    /**
     * Lazily creates the tree and wires it to this dialog. It registers tree events, enables
     * editing for checkbox clicks, allows discontiguous selection, and installs a checkbox
     * renderer filtered by stAttribute/idAttribute plus an editor routed to
     * manageCheckBoxStateChanged.
     */
    protected A3DXMLTreeView getListeIGTPObjects() {
        if (listeIGTPObjects == null) {
            listeIGTPObjects = new A3DXMLTreeView();
            listeIGTPObjects.addMyA3DXMLTreeEvent(this);
            listeIGTPObjects.addMyA3DXMLTreePostEvent(this);

            listeIGTPObjects.setTransversalFilter(true);

            listeIGTPObjects.getJXMLTree().setEditable(true);
            listeIGTPObjects.getJXMLTree().updateUI();
            listeIGTPObjects.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

            A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(listeIGTPObjects.getUUID(),
                    getNodeNameToCheck(), A3DXMLTreeGenericDataManager.getDataManager());
            chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
            chkRenderer.addFilteringId(getStAttribute(), getIdAttribute());
            listeIGTPObjects.setJtreeRenderer(chkRenderer);

            listeIGTPObjects.getJXMLTree().setCellEditor(
                    new A3DXMLTreeGenericEditor(listeIGTPObjects.getJXMLTree(), getMyTreeEditorAdapter()));

        }
        return listeIGTPObjects;
    }

    public void setCheckingMode(CheckingMode checkingMode) {
        this.checkingMode = checkingMode;
    }

    /**
     * OK starts disabled and is enabled by manageCheckBoxStateChanged once a selection exists.
     */
    protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
        if (a3dValidationButtonsPanel == null) {
            a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
            a3dValidationButtonsPanel.setCancelButtonEnabled(true);
            a3dValidationButtonsPanel.setOKButtonEnabled(false);
            a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
        }
        return a3dValidationButtonsPanel;
    }

    
    /**
     * The field is assigned before toggleActionToolBar runs, so its own call to
     * getA3DActionsButtonsPanel returns this instance instead of recursing.
     */
    protected A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
        if (a3DActionsButtonsPanel == null) {
            a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
            a3DActionsButtonsPanel.setNameShown(false);
            a3DActionsButtonsPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapter());
            toggleActionToolBar(null, ACTION_BAR_NONE);
        }
        return a3DActionsButtonsPanel;
    }

    /**
     * Maps toolbar button actions onto the dialog's handlers, matching the method names given in
     * getMapOfRightToolButtons.
     */
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapter() {
        if (myA3DActionButtonsAdapter == null) {
            myA3DActionButtonsAdapter = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm");
                }
                
                @Override
                public void onActionRefreshData() {
                    manageViewRefresh(true, false);
                }
                
                @Override
                public void onActionButtonJobsEvent() {
                    // The filter cycles only while the tree is enabled; each click moves to the
                    // next of the MAX_FILTER modes and reloads the tree.
                    if(getListeIGTPObjects().isEnabled()){
                        filterMode = (filterMode + 1) % MAX_FILTER;
                        toggleFilterView(filterMode);                        
                    }
                }
                
                @Override
                public void onActionVisible() {
                    manageShowArchivateModeButtonClic(true);
                }
            };
        }
        return myA3DActionButtonsAdapter;
    }

    private String getStAttribute() {
        return stAttribute;
    }

    protected Collection<String> getIdAttribute() {
        return idAttribute;
    }

    public List<IGTPViewNode> getLstSonsCreated() {
        return lstSonsCreated;
    }

    protected void setCurrentView(IGTPView currentView) {
        this.currentView = currentView;
    }

    /**
     * Stores the list and blocks the content id of each node, by "id" attribute, in the tree
     * renderer; duplicate ids collapse in the set. A null list leaves the renderer unchanged. The
     * cast relies on the renderer installed by getListeIGTPObjects.
     */
    public void setLstSonsCreated(List<IGTPViewNode> lstSonsCreated) {
        this.lstSonsCreated = lstSonsCreated;

        if (lstSonsCreated != null) {
            Collection<String> lstIds = new HashSet<String>();
            for (final IGTPViewNode cNode : lstSonsCreated) {
                lstIds.add(cNode.getContenu().getId());
            }

            A3DXMLTreeGenericRenderer renderer = (A3DXMLTreeGenericRenderer) getListeIGTPObjects().getJXMLTree()
                    .getCellRenderer();
            renderer.addBlockingId("id", lstIds);
        }
    }

    protected List<ObjGenericItemObsCont> getEnsSelections() {
        if (ensSelections == null) {
            ensSelections = new ArrayList<ObjGenericItemObsCont>();
        }
        return ensSelections;
    }

    private IGTPObjectChoice getIgtpObjectChoice() {
        return igtpObjectChoice;
    }

    /**
     * Must be called before OK is pressed, since manageOkButtonClic hands the result to this
     * receiver.
     */
    public void addIgtpObjectChoice(final IGTPObjectChoice igtpObjectChoice) {
        this.igtpObjectChoice = igtpObjectChoice;
    }

    /**
     * Loads the children of a tree node. It switches the adviser context to the node's object,
     * then looks up a loader method load(Document, matchedClass) by reflection and invokes it with
     * the matched object. getDeclaredMethod matches exact parameter types declared on the loader's
     * own class; for a matched class of IGTPView it looks for load(Document, IGTPView).
     */
    @Override
    public void onTreeNodeLoad(final Object selectedItem, final TreePath currentPath) {

       final ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
        // Nodes without user data have nothing to load and are skipped.
        if (tmpCn != null) {
            final IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
            a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());
            try {
                final Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass()
                        .getDeclaredMethod("load", Document.class, tmpCn.getMatchedClass());
                meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), getListeIGTPObjects().getDocument(),
                        tmpCn.getMatchedObject());
            } catch (Exception e1) {
                // Fall back to the loader variant that also takes an observer
                try {
                    final Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass()
                            .getDeclaredMethod("load", Document.class, Observer.class, tmpCn.getMatchedClass());
                    meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), getListeIGTPObjects()
                            .getDocument(), this, tmpCn.getMatchedObject());
                } catch (Exception e2) {
                    // When neither loader variant exists or both throw, the node simply stays
                    // without loaded children.
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Refreshes the toolbar for the selected node's object, which may also change the current
     * view.
     */
    @Override
    public void onTreeNodeSelected(final Object selectedItem, final TreePath currentPath) {

        
        if(selectedItem instanceof A3DXMLTreeNode){
            ObjGenericItemObsCont ctn  = ((A3DXMLTreeNode) selectedItem).getUserData();
            if(ctn != null){
                toggleActionToolBar(ctn.getMatchedObject(), ACTION_BAR_LEFT);
            }
        }
        
    }

    /**
     * Only a node whose matched class is exactly IGTPView becomes the current view; Class.equals
     * does not match subtypes.
     */
    @Override
    public void onTreeNodeWillExpand(final Object selectedItem, final TreePath currentPath) {

        if(selectedItem instanceof A3DXMLTreeNode){
            ObjGenericItemObsCont ctn  = ((A3DXMLTreeNode) selectedItem).getUserData();
            if(ctn != null && ctn.getMatchedClass().equals(IGTPView.class)){
                setCurrentView((IGTPView)ctn.getMatchedObject());
            }
        }
        
       
    }

    @Override
    public void onTreeNodeWillCollapse(final Object selectedItem, final TreePath currentPath) {

       
    }

    /**
     * The editor's return value is the node's checked value after handling, so a click on a node
     * that manageCheckBoxStateChanged ignores reports the unchanged state.
     */
    private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
        if (myTreeEditorAdapter == null) {
            myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(final A3DXMLTreeNode currentNode, final int selectedState) {

                    manageCheckBoxStateChanged(currentNode, selectedState);
                    return currentNode.getCheckedValue();
                }
            };
        }
        return myTreeEditorAdapter;
    }

    /**
     * Ignores nodes whose stAttribute value is not in idAttribute. State 1 adds the node's user
     * data to the selections and any other state removes it. In SINGLE mode all opened nodes are
     * unchecked first, and the list holds at most that one node. OK is then enabled exactly when
     * the list is non-empty.
     */
    protected void manageCheckBoxStateChanged(final A3DXMLTreeNode currentNode, final int selectedState) {

        if (getIdAttribute().contains(currentNode.getElement().getAttribute(getStAttribute()))) {

            if (checkingMode != CheckingMode.SINGLE) {

                // The Integer is unboxed, so this is a plain numeric comparison with 1.
                if (selectedState != Integer.valueOf("1")) {
                    getEnsSelections().remove(currentNode.getUserData());
                } else {
                    getEnsSelections().add(currentNode.getUserData());
                }
                currentNode.setCheckedValue(selectedState);
            } else {
                // Clears every other opened checkbox so only one node stays checked; repaint shows
                // the cleared boxes.
                getListeIGTPObjects().uncheckOpenedTreeNodes();
                currentNode.setCheckedValue(selectedState);

                getEnsSelections().clear();

                if (selectedState == Integer.valueOf("1")) {

                    getEnsSelections().add(currentNode.getUserData());
                }

                getListeIGTPObjects().repaint();
            }
            
            getA3dValidationButtonsPanel().setOKButtonEnabled(getEnsSelections().size() > 0);
        }
        
    }

    @Override
    public void onOkButtonEvent() {
        manageOkButtonClic();
    }

    @Override
    public void onCancelButtonEvent() {

        // Hides and disposes, which restores the saved adviser context without notifying the
        // chooser.
        setVisible(false);
        dispose();
    }

    /**
     * Turns each selection into its view node's content object, passes the list with the relation
     * type to the chooser, then closes the dialog. If the selection list was never created, it
     * only shows a message and stays open.
     */
    protected void manageOkButtonClic() {

        List<IGTPObject> ensValSelected = new ArrayList<IGTPObject>();
        if(ensSelections != null) {
	        for (final ObjGenericItemObsCont currsel : ensSelections) {
	            ensValSelected.add((IGTPObject) ((IGTPViewNode) currsel.getMatchedObject()).getContenu());
	        }
	
	        getIgtpObjectChoice().onIGTPObjectsChoosen(ensValSelected, getRelationType());
	
	        setVisible(false);
	        dispose();
        }
        else {
        	A3DOptionPane.showMessageDialog(null, "Veuillez sélectionner un objet à lier.");
        }

    }

    /**
     * No reaction to notifications; the dialog is passed as an Observer to the view loader.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Moves the expanded node's XML node from the closed set to the opened set.
     */
    @Override
    public void onTreeNodeExpanded(final Object selectedItem, final TreePath currentPath) {

        final A3DXMLTreeNode cNode = (A3DXMLTreeNode) selectedItem;
        getRightTreeOpenedNodes().add(cNode.getXMLNode());
        getRightTreeClosedNodes().remove(cNode.getXMLNode());
        
    }

    @Override
    public void onTreeNodeCollapsed(final Object selectedItem, final TreePath currentPath) {

        final A3DXMLTreeNode cNode = (A3DXMLTreeNode) selectedItem;
        getRightTreeOpenedNodes().remove(cNode.getXMLNode());
        getRightTreeClosedNodes().add(cNode.getXMLNode());
        // Collapsing also refreshes the toolbar as if the node had been selected.
        onTreeNodeSelected(selectedItem, currentPath);

    }

}
