/*
 * Shows one view as a tree built from an XML document, and finds objects inside that view by quick
 * search. loadView and reloadView fill the shared document through the view loader and refresh the
 * tree. Expanding an object node builds its next level in the document, and selecting a node
 * notifies the registered observers. localizeObject runs a search through
 * executeAndOpenQuickSearch, which needs both view and workspace set. A single result is located
 * directly; several open a QuickSearchDialog, which calls back onQuickSearchPathSelected, and both
 * paths end in localizeQuickSearchPath.
 */
package net.torlatix.gtp2.graphics.shared;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.interfaces.IA3DGenericViewTreePanelObserver;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.A3DGenericTreePanel;
import net.torlatix.shared.graphics.quicksearch.QuickSearchDialog;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;

public class A3DGenericViewTreePanel extends A3DGenericTreePanel implements IQuickSearchDialogObserver {

    private static final long serialVersionUID = 1L;

    /**
     * The view currently shown. It is null until loadView succeeds, and quick search refuses to
     * run while it is null.
     */
    protected IGTPView view;

    /**
     * Its id is the first argument of every quick search, so it must be set through setWorkspace
     * before localizeObject is called.
     */
    protected IGTPWorkspace workspace;

    /**
     * Created empty in init and set to null in destroyPanel, so it is only usable between those
     * two calls.
     */
    protected List<IA3DGenericViewTreePanelObserver> listObserver;

    @Override
    public void destroyPanel() {
        super.destroyPanel();
        this.view = null;
        this.workspace = null;
        if (this.listObserver != null) {
            this.listObserver.clear();
        }
        this.listObserver = null;
    }

    @Override
    protected void init() {
        super.init();
        this.view = null;
        this.workspace = null;
        this.listObserver = new ArrayList<IA3DGenericViewTreePanelObserver>();
    }

    @Override
    protected Map<String, Icon> getIconMap() {
        // Keys are the node type names used in the document. GTP_VIEW is also the key that
        // localizeQuickSearchPath reads back from getMapOfNodeType.
        Map<String, Icon> mapIcons = new HashMap<String, Icon>();
        mapIcons.put("GTP_VIEW", ImgResources.getImageIcon(ImgResources.I_VIEW_16x16));
        mapIcons.put("GTP_REL_TEMPLATE_ASC", ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
        mapIcons.put("GTP_REL_TEMPLATE_DESC", ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
        return mapIcons;
    }

    public QuickSearchDialog getQuickSearchDialog(IGTPQuickSearchManager manager) {
        // Only keep the paths valid in the current view when the property asks for it
        List<IGTPQuickSearchPath> pathList = A3DProperties.getQuickSearchValidPathProperty().equals("true")
                ? this.view.getValidPathList(manager.getPathList()) : manager.getPathList();
        // The panel registers itself so that choosing a path in the dialog comes back through
        // onQuickSearchPathSelected.
        QuickSearchDialog dialog = new QuickSearchDialog(pathList, this.view);
        dialog.addObserver(this);
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        return dialog;
    }

    public IGTPView getView() {
        return this.view;
    }

    public void setWorkspace(IGTPWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void cleanDocument() {
        // Lets the view remove its own nodes from the document before the parent class clears it.
        // With no view loaded, only the parent cleaning runs.
        if (this.view != null) {
            this.view.cleanDocument(getDocument());
        }
        super.cleanDocument();
    }

    public void loadView(IGTPView newView, boolean expand) {
        // The view is compared by reference, so passing the instance already shown does nothing;
        // use reloadView to rebuild it.
        if (newView != null && this.view != newView) {
            this.view = newView;
            // The view list is loaded before the view's own levels. setDocument is then called
            // with the same document so the tree picks up the new nodes.
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(getDocument(),
                    Arrays.asList(new IGTPView[] { this.view }));
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getDocument(), this.view);
            this.setDocument(getDocument());
            if (expand) {
                expandAll();
            }
        }
    }

    public void reloadView(IGTPView newView, boolean expand) {
        // Unlike loadView, the loaders run even when nothing has changed, and they rebuild the
        // tree from the view already held.
        if (newView != null) {
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(getDocument(),
                    Arrays.asList(new IGTPView[] { this.view }));
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getDocument(), this.view);
            this.setDocument(getDocument());
            if (expand) {
                expandAll();
            }
        }
    }

    @Override
    protected void manageNodeExpansion(A3DXMLTreeNode node, Object selectedItem) {
        List<IGTPViewNode> lstViewNode = null;
        IGTPViewNode viewNode = null;

        if (selectedItem != null && selectedItem instanceof IGTPViewNode) {
            viewNode = (IGTPViewNode) selectedItem;
            // Only nodes that hold an object get a next level. Each child builds its document node
            // under its parent's root node, and the opened GTP_OBJ nodes are then looked up by the
            // parent content's guid in the uuid attribute.
            if (viewNode.isObjectViewNode()) {
                lstViewNode = viewNode.getNextLevel();
                if (lstViewNode != null) {
                    for (IGTPViewNode current : lstViewNode) {
                        current.getRootNode(getDocument(), viewNode.getRootNode(getDocument()));
                    }
                    findOpenedTypeNodeWithoutCleaning("GTP_OBJ", "uuid", viewNode.getContenu().getGuid());
                }
            }
        }
    }

    @Override
    protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
        IGTPViewNode viewNode = null;
        if (obj != null && obj instanceof IGTPViewNode) {
            viewNode = (IGTPViewNode) obj;
            // Observers are called in the order they were added. Nodes whose object is not an
            // IGTPViewNode are ignored.
            for (IA3DGenericViewTreePanelObserver current : listObserver) {
                current.onNodeSelected(viewNode);
            }
        }
    }

    public void localizeObject(String objId) {
        if (view != null) {
            this.executeAndOpenQuickSearch(objId);
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez choisir une vue");
        }
    }

    protected void executeAndOpenQuickSearch(String objId) {
        // A null id does nothing. While the search runs, the wait cursor is shown and then reset
        // afterwards.
        if (objId != null) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager()
                    .executeQuickSearch(this.workspace.getId(), this.view.getViewType().getId(),
                            "", "",
                            objId, "", "0", "1", false, false, -1);
            if (manager.hasPath()) {
                getQuickSearchDialog(manager);
                // With exactly one path, the object is located without asking the user. With two
                // or more, the dialog lets the user choose, and the choice comes back through
                // onQuickSearchPathSelected.
                if (manager.getPathList().size() == 1) {
                    localizeQuickSearchPath(view, manager.getPathList().get(0));
                } else {
                    getQuickSearchDialog(manager).setVisible(true);
                }
            } else {
                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                        "Impossible de trouver un chemin dans cette vue.");
            }
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    protected void localizeQuickSearchPath(IGTPView view, IGTPQuickSearchPath path) {
        A3DXMLTreeNode rootNode = null;
        Node viewNode = null;
        Node lastNode = null;
        A3DXMLTreeNode currNode = null;

        // The path is refused when no view is loaded, when the given view has another id than the
        // one shown, or when the shown view's quickSearch finds nothing for the path.
        if (this.view == null || !this.view.getId().equals(view.getId())
                || this.view.quickSearch(path) == null) {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                    "Impossible de trouver l'objet via ce chemin dans cette vue.");
        } else {
            viewNode = this.view.getRootNode(getDocument());
            Set<A3DXMLTreeNode> set = (Set) getMapOfNodeType().get("GTP_VIEW");

            // Finds the tree node whose XML node is the view's root. If several match, the last
            // one wins; if none match, nothing is selected.
            for (Iterator<A3DXMLTreeNode> it = set.iterator(); it.hasNext();) {
                currNode = it.next();
                if (currNode.getXMLNode().equals(viewNode)) {
                    rootNode = currNode;
                }
            }
            if (rootNode != null) {
                List<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
                treepath.add(rootNode);

                // The result is the document element of the deepest node reached along the path.
                // It is selected by clearing the selection and reopening the saved nodes with that
                // element in the set.
                lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());

                Set<Node> selectedNode = new HashSet<Node>();
                selectedNode.add(lastNode);

                getJXMLTree().clearSelection();
                tryToRecursivOpenPreviousSavedNodes(selectedNode);

                int[] row = getJXMLTree().getSelectionRows();
                // If a row ended up selected, the tree scrolls to the first one so the object is
                // visible.
                if (row.length > 0) {
                    getJXMLTree().scrollPathToVisible(getJXMLTree().getPathForRow(row[0]));
                }
            }
        }
    }

    /**
     * Recursive walk that uses one path entry per level and matches it against the "id" attribute
     * of root's children. Example: for ids A then B, it descends into child A and then into A's
     * child B, and returns B's element once the iterator is empty. If B is not found, it returns
     * A's element.
     */
    protected Node getQuickSearchTreePath(A3DXMLTreeNode root, List<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> i) {
        A3DXMLTreeNode currentChild = null;
        IGTPQuickSearchPathNode searchNode = null;
        String id = null;
        String tmp = null;
        ObjGenericItemObsCont ctn = null;

        TreePath tpp = null;
        if (i.hasNext()) {
            searchNode = i.next();
            id = searchNode.getId();
            // Firing treeWillExpand can change the selection, so the selection is saved before and
            // restored after. Without this, the user's current selection would move while the path
            // is walked.
            tpp = getJXMLTree().getSelectionPath();
            try {
                TreePath treePath = new TreePath(path.toArray());
                if (!getJXMLTree().isExpanded(treePath)) {
                    getJXMLTree().fireTreeWillExpand(treePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getJXMLTree().setSelectionPath(tpp);

            for (int j = 0; j < root.getChildCount(); j++) {
                currentChild = (A3DXMLTreeNode) root.getChildAt(j);
                tmp = currentChild.getElement().getAttribute("id");
                if (tmp.equals(id)) {
                    path.add(currentChild);
                    return getQuickSearchTreePath(currentChild, path, i);
                } else {
                    ctn = currentChild.getUserData();
                    // A child that does not match and has no user data ends the scan early. The
                    // current root's element is returned as the deepest match.
                    if (ctn == null) {
                        return root.getElement();
                    } else {
                        ctn.toString();
                    }
                }
            }
            return root.getElement();
        } else {
            return root.getElement();
        }
    }

    @Override
    protected JPopupMenu getPopupMenu(A3DXMLTreeNode selectedNode, Object selected) {
        // The item for opening the object card always comes first, followed by whatever subclasses
        // add.
        JPopupMenu menu = new JPopupMenu();
        addViewObjectItem(menu);
        addSpecificPopupItems(menu);
        return menu;
    }

    /**
     * Hook for subclasses to add menu items; it adds nothing by default.
     */
    protected void addSpecificPopupItems(JPopupMenu menu) {
    }

    protected void addViewObjectItem(JPopupMenu menu) {
        JMenuItem item = new JMenuItem("Ouvrir la fiche objet", ImgResources.getImageIcon(ImgResources.F_VIEW_16x16));
        menu.add(item);
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                manageViewObjectItemClic();
            }
        });
    }

    protected void manageViewObjectItemClic() {
        A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
        if (selectedNode != null) {
            ObjGenericItemObsCont ctn = selectedNode.getUserData();
            // Opens the properties dialog with modification allowed, but only when the selected
            // node wraps an object view node.
            if (ctn.getMatchedObject() instanceof IGTPViewNode) {
                IGTPViewNode node = (IGTPViewNode) ctn.getMatchedObject();
                if (node.isObjectViewNode()) {
                    GTPUtils.openObjectDialog((IGTPObject) node.getContenu(), true);
                }
            }
        }

    }

    public void addObserver(IA3DGenericViewTreePanelObserver obs) {
        if (obs != null) {
            listObserver.add(obs);
        }
    }

    public void removeObserver(IA3DGenericViewTreePanelObserver obs) {
        if (obs != null) {
            listObserver.remove(obs);
        }
    }

    @Override
    public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path) {
        // The view is compared by reference to the one shown; a path for any other view only
        // produces a message.
        if (this.view == view) {
            boolean isValidPath = true;
            // When the property is "true", getQuickSearchDialog has already kept only valid paths.
            // So the path is checked against the view here only when the property is "false".
            if (A3DProperties.getQuickSearchValidPathProperty().equals("false")) {
                isValidPath = path.isValid(view);
            }
            if (isValidPath) {
                localizeQuickSearchPath(view, path);
            } else {
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
                        "Ce chemin est introuvable dans la vue.");

            }
        } else {
            A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
                    "Vous devez vous placer sur la vue " + view.getName() + " pour pouvoir utiliser cette recherche.");
        }
    }
}
