/*
 * Shows a split pane with a filterable operation tree on the left and a document table on the
 * right. The constructor builds the components, sets the tree to use the transversal filter and to
 * hide document nodes, and registers this panel as the tree's observer. Selecting a directory node
 * fills the table with the versions of that directory's document children. Selecting an operation
 * or document node only clears the table.
 */
package net.torlatix.ged2.graphics;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.ged2.graphics.interfaces.IGEDOperationTreePanelObserver;
import net.torlatix.ged2.graphics.table.GEDDocumentTablePanel;
import net.torlatix.ged2.graphics.tree.GEDOperationTreePanelWithFilter;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

/**
 * Contient l'arborescence de l'opération et la liste des documents du noeud.
 *
 */
public class GEDProjectExplorer
        extends JPanel
        implements IGEDOperationTreePanelObserver {

    private static final long serialVersionUID = 1L;

    private JSplitPane mainSplitPane;
    private GEDOperationTreePanelWithFilter operationTreePanel;
    private GEDDocumentTablePanel documentsPanel;

    /**
     * Holds the current root visibility so setHideRootNode acts only on a real change. It starts
     * false, so the root is shown by default.
     */
    private boolean rootNodeHidden = false;

    /**
     * Builds the panel; document nodes are hidden from the tree and the transversal filter is enabled.
     */
    public GEDProjectExplorer() {
        // initComponents must run first, because the lines below dereference operationTreePanel,
        // which is null until it runs.
        initComponents();

        this.operationTreePanel
                .getOperationTreeScrollPane()
                .setTransversalFilter(true);
        this.operationTreePanel
                .getOperationTreeScrollPane()
                .addNodeToHide("GED_DOCUMENT_NODE");

        // Without this registration, tree selections would never reach the on...Selected callbacks
        // below.
        initEvents();
    }

    private void initEvents() {
        this.operationTreePanel
                .getOperationTreeScrollPane()
                .addObserver(this);
    }

    /**
     * Passes the operations directly to the tree scroll pane, which builds the tree from them.
     */
    public void setOperationList(List<IGEDOperation> lstOp) {
        this.operationTreePanel
                .getOperationTreeScrollPane()
                .setOperationList(lstOp);
    }

    public void setHideRootNode(boolean rootNodeHidden) {

        // Calling this twice with the same value does nothing the second time, because the stored
        // flag already matches.
        if (rootNodeHidden != this.rootNodeHidden) {
            this.rootNodeHidden = rootNodeHidden;
            this.operationTreePanel
                    .getOperationTreeScrollPane()
                    .getJXMLTree()
                    .setRootVisible(!rootNodeHidden);
            // The expansion and reload run only when the tree model has a root. With an empty
            // model, only the visibility change is applied.
            if (this.operationTreePanel
                    .getOperationTreeScrollPane()
                    .getJXMLTree()
                    .getModel()
                    .getRoot() != null) {
                // The tree is expanded from the model's root node down to its leaves, and then
                // reloaded from a null node.
                this.operationTreePanel
                        .getOperationTreeScrollPane()
                        .getJXMLTree()
                        .expandFromNodeToLeaf(
                                this.operationTreePanel
                                        .getOperationTreeScrollPane()
                                        .getA3DXMLTreeModel()
                                        .getA3DRootTreeNode(),
                                false);
                this.operationTreePanel
                        .getOperationTreeScrollPane()
                        .reloadFromNode(null);
            }
        }

    }

    @Override
    public void onGedDirectoryNodeSelected(IGEDNode node) {
        // The table is cleared first, so it lists only the documents of the directory just
        // selected.
        this.documentsPanel
                .clear();
            // Only the direct children in the node's son map are scanned, and children that are
            // not document nodes are skipped. Each document child adds its id and a fresh list
            // copied from its document map values.
            for (IGEDNode tmpNode : node
                    .getSonMap()
                    .values()) {
                if (tmpNode
                        .isDocumentNode()) {
                    this.documentsPanel
                            .addDocumentVersions(
                                    tmpNode
                                            .getId(),
                                    new ArrayList<>(
                                            tmpNode
                                                    .getDocumentMap()
                                                    .values()));
                }
            }
        
    }

    @Override
    public void onGedDocumentNodeSelected(IGEDNode node) {
        // A document selection leaves the table empty.
        this.documentsPanel
                .clear();
       
    }

    @Override
    public void onGedOperationNodeSelected(IGEDNode node) {
        // An operation selection also leaves the table empty.
        this.documentsPanel
                .clear();
       
    }

    private void initComponents() {
        this.mainSplitPane = new JSplitPane();
        this.operationTreePanel = new GEDOperationTreePanelWithFilter();
        this.documentsPanel = new GEDDocumentTablePanel();

        this.setLayout(new BorderLayout());

        // The tree goes on the left and the document table on the right, and the split pane fills
        // the panel's center.
        this.mainSplitPane
                .setLeftComponent(this.operationTreePanel);
        this.mainSplitPane
                .setRightComponent(this.documentsPanel);

        this.add(this.mainSplitPane,
                BorderLayout.CENTER);

    }
}
