/*
 * Imports Excel data onto an object type that the user picks in a checkbox tree of view types
 * loaded for the current workspace. The source area stays disabled until one object type node is
 * checked. Checking a node locks the tree, sends the type to setFoundNode, and enables the
 * sources. Unchecking unlocks the tree and disables the sources again. setFoundNode shows or hides
 * the query tab, depending on whether the user's setup lists queries for that type. View type
 * nodes load their hierarchy only when the tree asks for it.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

/**
 * Importer for Excel Files.
 */
public class A3DExcelDataImport extends A3DEngineAbstractDataImport implements A3DXMLTreeEvent {
    /** serialVersionUID */
    private static final long serialVersionUID = -6750303929834534065L;

    /** List of supported Excel extensions */
    private List<String> excelExtensions = null;

    /** View type tree and its editor adapter */
    private A3DXMLTreeView viewTypePanel;
    /**
     * Created lazily in getMyTreeEditorAdapter and passed to the tree cell editor, so checkbox
     * edits go through onCheckboxStateChanged.
     */
    private A3DXMLTreeEditorAdapter myTreeEditorAdapter;

    /**
     * Config object
     */
    protected ReferentielPatrimoineConfiguration rpDataConf;

    /**
     * Constructor
     */
    public A3DExcelDataImport() {
        super();
    }

    /** {@inheritDoc} */
    @Override
    protected List<String> getAllowedExtensions() {
        if (excelExtensions == null) {
            excelExtensions = new ArrayList<String>();
            excelExtensions.add("XLS");
        }
        return excelExtensions;
    }

    /** {@inheritDoc} */
    @Override
    protected JideSplitPane getComponentsSplitPane() {
        // Three panes are added, view tree, sources and mapping table, so dividers 0 and 1 exist
        // when their borders are set. Proportional layout shares the width among them.
        if (verticalComponentsSplitPane == null) {
            verticalComponentsSplitPane = new JideSplitPane();
            verticalComponentsSplitPane.add(getViewTypePanel(), "flexible");
            verticalComponentsSplitPane.add(getSourceDataLocation(), "vary");
            verticalComponentsSplitPane.add(getChoiceMapFileTable(), "flexible");
            verticalComponentsSplitPane.setProportionalLayout(true);
            verticalComponentsSplitPane.setShowGripper(true);
            verticalComponentsSplitPane.setOneTouchExpandable(true);
            verticalComponentsSplitPane.getDividerAt(0).setBorder((BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
            verticalComponentsSplitPane.getDividerAt(1).setBorder((BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
        }
        return verticalComponentsSplitPane;
    }

    /** {@inheritDoc} */
    @Override
    protected void initUi() {
        super.initUi();
        // The sources stay disabled until an object type is checked in
        // manageObjectTypeCheckBoxClic.
        getSourceDataLocation().setEnabled(false);
        loadViewTypeData();
    }

    /**
     * Loads the view type tree for the current workspace.
     */
    protected void loadViewTypeData() {
        // Any exception is only printed. The tree is then left without a loaded document, and the
        // dialog still opens.
        try {
            /* -- Getting workspace and set as current --*/
            final IGTPWorkspace cWksp = DeskTopFrame.getCurrentWorkspace();
            final IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getDefaultAdviser();
            if (cWksp != null) {
                // A restoration point is saved before the adviser context is switched to the
                // workspace, so the earlier context can be brought back with restoreContext once
                // the document is built.
                UUID id = adviser.createRestorationPoint();
                adviser.updateCurrentContext((ObjGTPCore) cWksp);
                Document doc = this.getViewTypePanel().buildDocument();
                if (cWksp != null) {
                    // Only object types whose ids appear in the user's setup XML are loaded into
                    // the document.
                    List<String> avaibleIds = getConfiguration().getObjectIdsFromSetupXml(
                            DeskTopFrame.getDeskTopManager().getUserId());
                    GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadFilteredObjectsTypes(doc, cWksp, avaibleIds);
                }
                this.getViewTypePanel().setDocument(doc);
                adviser.restoreContext(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter for RP data configuration object.
     *
     * @return ReferentielPatrimoineConfiguration object configured
     */
    protected ReferentielPatrimoineConfiguration getConfiguration() {
        // Read once for the workspace that is current on the first call, then reused even if the
        // current workspace changes later.
        if (rpDataConf == null) {
            rpDataConf = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
        }
        return rpDataConf;
    }

    /**
     * Getter for view type tree.
     *
     * @return the GTP XML tree view
     */
    protected A3DXMLTreeView getViewTypePanel() {
        if (viewTypePanel == null) {
            viewTypePanel = new A3DXMLTreeView();
            // The tree becomes editable so that its nodes act as checkboxes. Single selection mode
            // allows only one node to be selected at a time.
            viewTypePanel.setTransversalFilter(true);
            /* Setting the checkbox ability */
            viewTypePanel.getJXMLTree().setEditable(true);
            viewTypePanel.getJXMLTree().updateUI();
            viewTypePanel.getJXMLTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            viewTypePanel.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(viewTypePanel.getJXMLTree(), getMyTreeEditorAdapter()));
            /* Setting the renderer */
            final A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(viewTypePanel.getUUID(), "GTP_OBJ_TEMPLATE",//$NON-NLS-1$
                    A3DXMLTreeGenericDataManager.getDataManager());
            // Definition of the kind of swing component that will represent the XML tree nodes
            chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
            viewTypePanel.setJtreeRenderer(chkRenderer);
            /* Adding the observer */
            viewTypePanel.addMyA3DXMLTreeEvent(this);
            // Nodes hidden from the tree
            viewTypePanel.addNodeToHide("GTP_REL_GROUP_TEMPLATE");//$NON-NLS-1$
            // Relation template and view link nodes are hidden, leaving object types and view
            // types visible in the tree.
            viewTypePanel.addNodeToHide("GTP_REL_TEMPLATE_ASC");//$NON-NLS-1$
            viewTypePanel.addNodeToHide("GTP_REL_TEMPLATE_DESC");//$NON-NLS-1$
            viewTypePanel.addNodeToHide("VIEW_TYPE_NODE_LINK");//$NON-NLS-1$
        }
        return viewTypePanel;
    }

    /**
     * Create Swing controller to listen to Tree events.
     *
     * @return the adapter created
     */
    protected A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
        if (myTreeEditorAdapter == null) {
            myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
                @Override
                public int onCheckboxStateChanged(final A3DXMLTreeNode currentNode, final int state) {

                    // Only nodes backed by an object type react. For any other node, the returned
                    // value is the node's current checked value, so its state stays as it was.
                    ObjGenericItemObsCont ctn = currentNode.getUserData();
                    if (ctn != null && ctn.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
                        // checked is true only for state 1. Integer.valueOf("1") is unboxed, so
                        // this compares values and not references.
                        manageObjectTypeCheckBoxClic(state == Integer.valueOf("1"), currentNode);
                    }
                    return currentNode.getCheckedValue();
                }
            };
        }
        return myTreeEditorAdapter;
    }

    /**
     * Manage event of object type node check.
     *
     * @param checked Node checked or not
     * @param object Concerned tree node
     */
    protected void manageObjectTypeCheckBoxClic(final boolean checked, A3DXMLTreeNode object) {
        // The enabled state of the tree works as a two-way switch. When the tree is enabled, this
        // click is a selection. When it is disabled, an object type is already chosen and this
        // click undoes that choice.
        if (this.getViewTypePanel().isEnabled()) {
            // Opened nodes are unchecked first, so at most one object type ends up checked.
            this.getViewTypePanel().uncheckOpenedTreeNodes();
            object.setChecked(checked);
            // Use the checked object type as import target
            ObjGenericItemObsCont tmpCn = object.getUserData();
            if (tmpCn != null) {
                if (tmpCn.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
                    IGTPObjectTypeNode cIgtpObjectTypeNode = (IGTPObjectTypeNode) tmpCn.getMatchedObject();
                    IGTPObjectType cIGTPObjectType = (IGTPObjectType) cIgtpObjectTypeNode.getContenu();
                    EngineQuickSearchMapping nCtn = new EngineQuickSearchMapping(cIGTPObjectType, null);
                    setFoundNode(nCtn);
                }
            }
            // Locks the chosen type and opens the source area, so sources are always picked
            // against a known object type.
            this.getViewTypePanel().setEnabled(false);
            this.getSourceDataLocation().setEnabled(true);
        } else {
            this.getViewTypePanel().setEnabled(true);
            this.getSourceDataLocation().setEnabled(false);
            // Clears the found node, so the previous type no longer drives the query tab. The OK
            // button is disabled only when the node ends up unchecked.
            setFoundNode(null);
            object.setChecked(checked);
            if (!checked) {
                getValidationPanel().setOKButtonEnabled(checked);
            }
        }
        // Repainted in both branches so that the checkbox and enabled changes show at once.
        this.getViewTypePanel().repaintPanel();
    }

    /** {@inheritDoc} */
    @Override
    public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
    }

    /** {@inheritDoc} */
    @Override
    public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
        // Loading is lazy: only view type nodes fill in their hierarchy, in the same document the
        // tree displays.
        ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
        if (tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadHierarchicalViewType(getViewTypePanel().getDocument(),
                    (IGTPViewType) tmpCn.getMatchedObject());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
    }

    /** {@inheritDoc} */
    @Override
    public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isGraphicalImport() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setFoundNode(EngineQuickSearchMapping selectedNode) {
        // The superclass is called first, including for null. A null node then skips the tab logic
        // and leaves the tabs as they were.
        super.setFoundNode(selectedNode);
        if (selectedNode != null) {
            // Looks up the ids of the query records configured in the user's setup for this object
            // type. An empty or null result means no query is available.
            List<String> lstReq = getConfiguration().getIdsFromSetupXml(DeskTopFrame.getDeskTopManager().getUserId(),
                    selectedNode.getObjectType().getId(), "GTP_REQUETE_V2", "REQUETE_V2_NUM_ID");//$NON-NLS-1$ //$NON-NLS-2$
            if (!A3DUtils.listNotNullOrEmpty(lstReq)) {
                getMappingHierarchicalTable().setEnabled(false);
                // With no queries, the query tab is removed and the drive tab is selected, so the
                // user can only import from disk.
                getSourceDataLocation().remove(getMappingHierarchicalTable());
                getSourceDataLocation().setSelectedIndex(getSourceDataLocation().indexOfComponent(getDriveLocationPanel()));
            } else {
                getMappingHierarchicalTable().setEnabled(true);
                // indexOfComponent returns -1 only when the tab is absent, so repeated selections
                // never add a second query tab.
                if (getSourceDataLocation().indexOfComponent(getMappingHierarchicalTable()) == -1) {
                    getSourceDataLocation().addTab(
                            Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationRequetes"),//$NON-NLS-1$
                            ImgResources.getImageIcon(ImgResources.I_RESULT),
                            getMappingHierarchicalTable(),
                            Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationRequetes.tip"));//$NON-NLS-1$
                }
                // The query tab is selected whether it was just added or already present.
                getSourceDataLocation().setSelectedIndex(getSourceDataLocation().indexOfComponent(getMappingHierarchicalTable()));
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected String getHelpChapter() {
        return "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_de_fichiers_excel.htm";//$NON-NLS-1$
    }
}
