/*
 * Shows an IFC memory model as a navigable tree above a detail tree-table, with a toolbar of
 * feature buttons. setMemoryModel builds the tree either as the containment hierarchy of the
 * "Contains" context or as one group per object type, and tries to restore the previous selection.
 * Selecting a node reloads the tree-table, fires a "selectObj" property event carrying the
 * object's Gid, and records the node in a fixed-size back/forward history. Incoming "selectObj"
 * and "deSelectObj" events select or clear the matching node. A right-click menu cuts GenericNode
 * nodes and pastes them under another node, updating both the tree and the model's "RelContains"
 * relations.
 */
package net.torlatix.ifc.guiclient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.GenericNodesContext;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifc.create.CreateObject;
import net.torlatix.ifc.dqe.DQEReport;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.ifc.guiclient.component.IFCTreeTable;
import net.torlatix.ifc.report.OptionReportFrame;
import net.torlatix.ifc.report.ReportFrame;
import net.torlatix.component.A3DButtonList;
import net.torlatix.ifc.utils.StringComparator;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;

public class IfcViewer extends javax.swing.JPanel implements TreeSelectionListener, IfcConstants, PropertyChangeListener {

    private static final long serialVersionUID = -8136090051362166916L;
    // 3D
    private JViewer3DIfcPanel viewer3D;

    // Les objets pour afficher les donnees de l'ifc
    MemoryModel model;
    /**
     * Back/forward navigation ring created in initA3DComponents with 7 slots; it is fed by its own
     * tree selection listener and read by the previous and next buttons.
     */
    NaviHistory history;
    private OptionReportFrame optionReportFrame;

    // Les variables Swing

    private JPanel upPane;

    private A3DTree tree;

    private JPanel westPanel;

    private ProgressPanel progress;

    private JButton previousButton;

    private JScrollPane scrollPaneTree;

    private JScrollPane scrollPaneTreeTable;

    private JSplitPane splitPane;

    private JPanel buttonPanel;

    private JButton personalizedReportButton;

    private JButton nextButton;

    private JButton infoButton;

    private JButton multipleInfoButton;

    private A3DButtonList treeViewButton;

    private JButton DQEButton;
    /**
     * Created on first use by getChanges; the overridden add/removePropertyChangeListener and
     * valueChanged all go through it.
     */
    private PropertyChangeSupport changes;
    // Contextual move of nodes
    private JPopupMenu popupMenu;
    private JMenuItem itemCut;
    private JMenuItem itemPaste;
    /**
     * IFC class names treated as spatial containers by isSpatialElement, which compares them
     * without regard to case.
     */
    private static final String[] spatialObject = { "IfcBuildingStorey", "IfcSite", "IfcSpace", "IfcBuilding" };
    /**
     * Holds the tree nodes taken by the last Cut until the next Paste. An empty list enables only
     * Cut in the popup menu, and a non-empty one enables only Paste, so cut and paste alternate.
     */
    private ArrayList<Object> selectedCutNodes;

    /**
     * Detail view under the tree; valueChanged reloads it with the user object of the selected
     * node.
     */
    private IFCTreeTable ifcTreeTable;

    /**
     * Constructeur
     * 
     */
    public IfcViewer() {
        // initComponents must run first: initA3DComponents sets icons, listeners and the divider
        // on the widgets it creates.
        initComponents();
        initA3DComponents();
        setProgressVisible(false);
    }

    private void initA3DComponents() {
        splitPane.setDividerLocation((int) getPreferredSize().getHeight() - 70);

        setMinimumSize(new Dimension(0, 0));

        previousButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_PREVIOUS));

        nextButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_NEXT));

        treeViewButton.setIcon(ImgResources.getImageIcon(ImgResources.F_CHANGE_VIEW));

        personalizedReportButton.setIcon(ImgResources.getImageIcon(ImgResources.F_BUILD_REPORT));

        DQEButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_DQE_BUTTON)));

        infoButton.setIcon(ImgResources.getImageIcon(ImgResources.F_INFORMATION));

        multipleInfoButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_INFORMATION)));

        // model is still null while the constructor runs; clearView and valueChanged later hand
        // the loaded model to the table.
        ifcTreeTable = new IFCTreeTable(model);

        scrollPaneTreeTable.setViewportView(ifcTreeTable);

        // This panel and the history (added below) are both selection listeners on the same tree,
        // so one selection both updates the detail table and records a history entry.
        tree.addTreeSelectionListener(this);
        tree.setSelectionMode(2);

        // The renderer has to be installed before initIcons, which reads it back from the tree and
        // casts it to A3DDefaultTreeCellRenderer.
        final IfcTreeCellRenderer cellRenderer = new IfcTreeCellRenderer();
        tree.setCellRenderer(cellRenderer);
        // Display type
        cellRenderer.setTypeVisible(true);
        initIcons();

        // L'historique de la navigation
        history = new NaviHistory(7); // max par defaut

        // Ajout du listener pour pouvoir se deplacer.
        tree.addTreeSelectionListener(history.getSelectionListener());

        // A finir correctement par la suite
        splitPane.setDividerLocation((int) getPreferredSize().getHeight());
        tree.getSelectionModel().setSelectionMode(4);

        // Initialize objects for cut/paste of object in tree
        initCutPasteObject();

        // Each button's visibility comes from one feature property. new Boolean(String) is true
        // only for "true" in any case, so a missing key hides its button. When no properties are
        // available, every button keeps its default visibility.
        Properties properties = Fonctionnalites.getProperties();
        if (properties != null) {
            previousButton.setVisible(new Boolean(properties.getProperty("precedent")).booleanValue());
            nextButton.setVisible(new Boolean(properties.getProperty("suivant")).booleanValue());
            treeViewButton.setVisible(new Boolean(properties.getProperty("arbopartype")).booleanValue());

            personalizedReportButton.setVisible(new Boolean(properties.getProperty("generationrapport")).booleanValue());

            infoButton.setVisible(new Boolean(properties.getProperty("ficheobjet")).booleanValue());

            multipleInfoButton.setVisible(new Boolean(properties.getProperty("fichemultiobjet")).booleanValue());
            DQEButton.setVisible(new Boolean(properties.getProperty("devis")).booleanValue());
        }
    } // End of initA3DComponents

    /**
     * Initialize icons for graphic representation of nodes
     * 
     */
    private void initIcons() {
        // Icons are keyed by the localized type label from Resources.getString, the same label the
        // tree builders pass when creating each node, so a name missing here simply gets the
        // renderer's default icon.
        final A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) tree.getCellRenderer();
        // first is the name from the project, second the icon
        renderer.setIconForType(Resources.getString("Actor"), new ImageIcon(getClass().getResource(ImgResources.I_USER_16x16)));
        renderer.setIconForType(Resources.getString("Project"), ImgResources.getImageIcon(ImgResources.I_PROJECT));
        renderer.setIconForType(Resources.getString("Site"), ImgResources.getImageIcon(ImgResources.I_SITE));
        renderer.setIconForType(Resources.getString("Building"), new ImageIcon(getClass().getResource(ImgResources.I_BUILDING_16x16)));
        renderer.setIconForType(Resources.getString("BuildingStorey"), new ImageIcon(getClass().getResource(ImgResources.I_STOREY_16x16)));
        renderer.setIconForType(Resources.getString("Beam"), new ImageIcon(getClass().getResource(ImgResources.I_BEAM_16x16)));
        renderer.setIconForType(Resources.getString("Column"), new ImageIcon(getClass().getResource(ImgResources.I_COLUMN_16x16)));
        renderer.setIconForType(Resources.getString("Door"), ImgResources.getImageIcon(ImgResources.I_DOOR));
        renderer.setIconForType(Resources.getString("OpeningElement"), ImgResources.getImageIcon(ImgResources.I_OPENING));
        renderer.setIconForType(Resources.getString("Slab"), new ImageIcon(getClass().getResource(ImgResources.I_SLAB_16x16)));
        renderer.setIconForType(Resources.getString("Space"), new ImageIcon(getClass().getResource(ImgResources.I_SPACE)));
        renderer.setIconForType(Resources.getString("Wall"), ImgResources.getImageIcon(ImgResources.I_WALL));
        renderer.setIconForType(Resources.getString("Window"), ImgResources.getImageIcon(ImgResources.I_WINDOW));
        renderer.setIconForType(Resources.getString("BuildingElementProxy"), new ImageIcon(getClass().getResource(ImgResources.I_BELTPROXY_16x16)));
        // flow components : segment, fitting, controler and terminal
        renderer.setIconForType(Resources.getString("FlowSegment"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWSEGMENT_16x16)));
        renderer.setIconForType(Resources.getString("FlowFitting"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWSITTING_16x16)));
        renderer.setIconForType(Resources.getString("FlowController"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWCONTROLLER_16x16)));
        renderer.setIconForType(Resources.getString("FlowTerminal"), new ImageIcon(getClass().getResource(ImgResources.I_FLOWTERMINAL_16x16)));
        renderer.setIconForType(Resources.getString("Ramp"), new ImageIcon(getClass().getResource(ImgResources.I_RAMP_16x16)));
        renderer.setIconForType(Resources.getString("Stair"), ImgResources.getImageIcon(ImgResources.I_STAIRS));
        renderer.setIconForType(Resources.getString("Roof"), new ImageIcon(getClass().getResource(ImgResources.I_ROOF_16x16)));
    }

    /**
     * Initialise the objects for cut / paste in the tree
     * 
     */
    private void initCutPasteObject() {
        // The clipboard list and the popup menu are built once; the listeners below share them
        // with cutNodes, addNodes, removeLinks, addLinks and createRelContains.
        selectedCutNodes = new ArrayList<Object>();
        popupMenu = new JPopupMenu();
        itemCut = new JMenuItem("Couper");
        itemPaste = new JMenuItem("Coller");
        popupMenu.add(itemCut);
        popupMenu.add(itemPaste);
        itemCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                A3DDefaultTreeNode n;
                Object o;
                // getSelectionPaths returns null when nothing is selected, so Cut then does
                // nothing.
                TreePath[] tps = tree.getSelectionPaths();
                if (tps == null)
                    return;

                // Only nodes whose user object is a GenericNode are collected; group nodes, whose
                // user object is a label String, are skipped, so cutting a group alone leaves the
                // clipboard empty.
                for (int i = 0; i < tps.length; i++) {
                    n = (A3DDefaultTreeNode) tps[i].getLastPathComponent();
                    o = n.getUserObject();
                    if (!(o instanceof GenericNode))
                        continue;
                    selectedCutNodes.add(n);
                }
                // removeLinks runs first because it finds the container through the tree parent of
                // the first cut node, and cutNodes then takes those nodes out of the tree.
                removeLinks();
                cutNodes();

                // The selection paths are cleared so the cut nodes no longer count as selected.
                for (int i = 0; i < tps.length; i++) {
                    n = (A3DDefaultTreeNode) tps[i].getLastPathComponent();
                    tree.removeSelectionPath(tps[i]);
                }

            }
        });
        itemPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                A3DDefaultTreeNode n;
                Object o;
                // The paste target is the single selected node; it must wrap a GenericNode, which
                // addLinks relies on when it casts the user object.
                n = (A3DDefaultTreeNode) tree.getSelectedNode();
                if (n == null)
                    return;
                o = n.getUserObject();
                if (!(o instanceof GenericNode))
                    return;
                // addLinks and addNodes both read selectedCutNodes, so it is cleared only
                // afterwards; an empty list enables Cut again for the next right click.
                addLinks();
                addNodes();
                selectedCutNodes.clear();
                tree.removeSelectionPath(tree.getSelectionPath());
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent event) {
                // Only the right button opens the menu, and only on release.
                if (event.getButton() == MouseEvent.BUTTON3) {
                    // The clicked path is added to the existing selection rather than replacing
                    // it, so nodes selected earlier are cut together with the one under the mouse.
                    TreePath tp = tree.getPathForLocation(event.getX(), event.getY());
                    tree.addSelectionPath(tp);
                    // test the number of objects to cut
                    if (selectedCutNodes.size() == 0) {
                        itemCut.setEnabled(true);
                        itemPaste.setEnabled(false);
                    } else {
                        itemCut.setEnabled(false);
                        itemPaste.setEnabled(true);
                    }
                    popupMenu.show(tree, event.getX(), event.getY());
                }
            }
        });
    }

    /**
     * Remove from the tree the nodes cut by the user, and the group node of their parent if it becomes empty
     * 
     */
    private void cutNodes() {
        A3DDefaultTreeNode n;
        A3DDefaultTreeNode nParent = null;
        for (int i = 0; i < selectedCutNodes.size(); i++) {
            n = (A3DDefaultTreeNode) selectedCutNodes.get(i);
            // The parent is taken from the first cut node only, so every cut node is assumed to
            // share that parent.
            if (i == 0)
                nParent = (A3DDefaultTreeNode) n.getParent();
            tree.removeNode(n);
        }
        // A group parent (String label) that loses all its children is removed; otherwise its
        // label is recounted, e.g. a group "X (3)" losing two children becomes "X (1)".
        if (nParent != null && nParent.getUserObject() instanceof String) {
            if (nParent.getChildCount() == 0)
                tree.removeNode(nParent);
            else
                majLabel(nParent);
        }
    }

    /**
     * Add in the tree a node when the user perform a "paste" action
     * 
     */
    private void addNodes() {
        Object o;
        A3DDefaultTreeNode n;
        A3DDefaultTreeNode nChild;
        GenericNode gn, gnCut;
        A3DDefaultTreeNode nCut, nNew;
        // The selected node is the paste target; paste has already checked that it wraps a
        // GenericNode.
        n = (A3DDefaultTreeNode) tree.getSelectedNode();
        o = n.getUserObject();
        boolean isAdded;
        for (int i = 0; i < selectedCutNodes.size(); i++) {
            nCut = (A3DDefaultTreeNode) selectedCutNodes.get(i);
            gnCut = (GenericNode) nCut.getUserObject();
            isAdded = false;
            // Search the node in the tree
            for (int j = 0; j < n.getChildCount(); j++) {
                nChild = (A3DDefaultTreeNode) n.getChildAt(j);
                o = nChild.getUserObject();
                // For a group child, the class is read from its first child, which assumes every
                // group holds at least one node.
                if (o instanceof String) {
                    o = ((A3DDefaultTreeNode) nChild.getChildAt(0)).getUserObject();
                    gn = (GenericNode) o;
                    if (gnCut.getNameIfc().equals(gn.getNameIfc())) {
                        tree.addNode(nChild, nCut);
                        isAdded = true;
                    }
                    // Each group child met during the scan is relabelled with its current child
                    // count, whether or not the cut node went into it.
                    majLabel(nChild);
                } else if (o instanceof GenericNode) {
                    gn = (GenericNode) o;
                    // A single child of the same class is replaced by a new group node labelled
                    // with the child's getName() plus " (2)", holding the old child and the cut
                    // node.
                    if (gnCut.getNameIfc().equals(gn.getNameIfc())) {
                        tree.removeNode(nChild);
                        nNew = new A3DDefaultTreeNode(gn.getName() + " (2)");
                        tree.addNode(n, nNew);
                        tree.addNode(nNew, nChild);
                        tree.addNode(nNew, nCut);
                        isAdded = true;
                    }
                }
            }
            // With no group or single node of the same class, the cut node becomes a direct child
            // of the target.
            if (!isAdded) {
                tree.addNode(n, nCut);
            }
        }

    }

    /**
     * Remove the links of nodes that are cutted in the memory model
     * 
     */
    private void removeLinks() {
        // Nothing to unlink when the clipboard is empty.
        if (selectedCutNodes.size() > 0) {
            SetOfRelation sor = model.searchSetOfRelation("RelContains");
            A3DDefaultTreeNode n = (A3DDefaultTreeNode) selectedCutNodes.get(0);
            A3DDefaultTreeNode nParent = (A3DDefaultTreeNode) n.getParent();
            Object o = nParent.getUserObject();
            // When the cut nodes sit in a group node, its parent is the real container, so the
            // lookup climbs one more level to reach the GenericNode.
            if (!(o instanceof GenericNode))
                nParent = (A3DDefaultTreeNode) nParent.getParent();
            GenericNode gn = (GenericNode) nParent.getUserObject();
            String gid = gn.searchAttributeValue("Gid");
            // The container's containment relation is found by its Gid; if it has none, the model
            // is left unchanged even though the nodes are still removed from the tree.
            Relation r = sor.searchByConteneur(gid);
            if (r == null)
                return;
            for (int i = 0; i < selectedCutNodes.size(); i++) {
                n = (A3DDefaultTreeNode) selectedCutNodes.get(i);
                o = n.getUserObject();
                if (o instanceof GenericNode) {
                    gn = (GenericNode) n.getUserObject();
                    gid = gn.searchAttributeValue("Gid");
                    r.removeObjectFromContents(gid);
                }
            }
        }
    }

    /**
     * Add the links of nodes that are pasted in the memory model
     * 
     */
    private void addLinks() {
        A3DDefaultTreeNode n;
        GenericNode gn;
        n = (A3DDefaultTreeNode) tree.getSelectedNode();
        gn = (GenericNode) n.getUserObject();
        SetOfRelation sor = model.searchSetOfRelation("RelContains");
        // The target's existing "RelContains" relation is looked up by its Gid. With none,
        // createRelContains builds one from the whole clipboard; otherwise each cut object is
        // appended to the existing relation's contents.
        Relation r = sor.searchByConteneur(gn.searchAttributeValue("Gid"));
        if (r == null) {
            r = createRelContains(gn);
            sor.addRelation(r);
        } else {
            GenericNode gnCut;
            A3DDefaultTreeNode nCut;
            for (int i = 0; i < selectedCutNodes.size(); i++) {
                nCut = (A3DDefaultTreeNode) selectedCutNodes.get(i);
                gnCut = (GenericNode) nCut.getUserObject();
                r.addToContenu(gnCut);
            }
        }
    }

    /**
     * Change the label of the node containing the child count
     * 
     * @param n
     */
    private void majLabel(A3DDefaultTreeNode n) {
        Object o = n.getUserObject();
        if (!(o instanceof String))
            return;
        // The count is rebuilt after the first "(", e.g. "Door (4)" with two children left becomes
        // "Door (2)". A label with no "(" gives an indexOf of -1, so the prefix is empty and the
        // label becomes just "2)".
        String label = (String) n.getUserObject();
        label = label.substring(0, label.indexOf("(") + 1);
        label += n.getChildCount() + ")";
        n.setUserObject(label);

    }

    /**
     * Indicates if the node is a spatial element
     * 
     * @param gn
     * @return
     */
    private boolean isSpatialElement(GenericNode gn) {
        // Linear scan over the four spatial class names; the first case-insensitive match returns
        // true.
        for (int i = 0; i < spatialObject.length; i++) {
            if (gn.getNameIfc().equalsIgnoreCase(spatialObject[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a Relation between all the element of the list selectedCutNodes and the element gnContainer. If the container is a spatial element, the
     * elements are grouped by type: an aggregation is created for spatial elements, a containment in spatial structure for the others. Otherwise an
     * aggregation is created.
     * 
     * @param gnContainer
     *            : the container of the relation
     * @return
     */
    private Relation createRelContains(GenericNode gnContainer) {
        Relation r = null;
        Hashtable<Object, Object> sortedElement = new Hashtable<Object, Object>();
        A3DDefaultTreeNode n;
        Vector<Object> v;
        GenericNode gn, gnCut;
        // For a spatial container, the cut objects are first grouped by IFC class name so that
        // each class gets its own relation.
        boolean gnIsSpatialElem = isSpatialElement(gnContainer);
        if (gnIsSpatialElem) {
            for (int i = 0; i < selectedCutNodes.size(); i++) {
                n = (A3DDefaultTreeNode) selectedCutNodes.get(i);
                gn = (GenericNode) n.getUserObject();
                // The Hashtable maps each class name to the Vector of its objects, creating the
                // Vector the first time the class is seen.
                v = (Vector) sortedElement.get(gn.getNameIfc());
                if (v == null) {
                    v = new Vector<Object>();
                    sortedElement.put(gn.getNameIfc(), v);
                }
                v.add(gn);
            }
            Enumeration<?> e = sortedElement.elements();
            while (e.hasMoreElements()) {
                // Each relation except the last is added to the "RelContains" set here, at the
                // start of the next pass; the last one is returned and added by addLinks. E.g. two
                // IfcWall and one IfcSpace pasted into an IfcBuildingStorey give two relations,
                // one stored here and one returned. Hashtable order is unspecified, so which of
                // them is returned can vary.
                if (r != null)
                    model.searchSetOfRelation("RelContains").addRelation(r);
                v = (Vector) e.nextElement();
                gnCut = (GenericNode) v.get(0);

                // A group's kind is decided by its first object; all objects in a group share a
                // class, so the first one stands for the group.
                if (isSpatialElement(gnCut))
                    r = CreateObject.createRelAggregates(gnContainer, v);
                else {
                    r = CreateObject.createRelContainedInSpatialStructure(gnContainer, v);
                }
            }
        } else {
            // For a container that is not spatial, all cut objects go into one aggregation
            // regardless of their class.
            v = new Vector<Object>();
            for (int i = 0; i < selectedCutNodes.size(); i++) {
                n = (A3DDefaultTreeNode) selectedCutNodes.get(i);
                gn = (GenericNode) n.getUserObject();
                v.add(gn);
            }
            r = CreateObject.createRelAggregates(gnContainer, v);
        }
        return r;
    }

    public JViewer3DIfcPanel getViewer3D() {
        return viewer3D;
    }

    public void setViewer3D(JViewer3DIfcPanel viewer3D) {
        this.viewer3D = viewer3D;
    }

    /**
     * Met a jour l'arbre si on decide d'afficher les types
     * IfcXXXXXX<br> ou le nom de l'objet.
     * 
     */
    public void showTreeNodeType(boolean visible) {
        // Switches the renderer between showing the type and the object name, then repaints the
        // tree through refresh.
        final IfcTreeCellRenderer renderer = (IfcTreeCellRenderer) tree.getCellRenderer();
        renderer.setTypeVisible(visible);
        tree.refresh();
    }

    /**
     * Initialise la progressbar
     * 
     */
    public void initProgress(int min, int max) {
        // The 3D viewer's progress panel is kept in step only when a viewer has been attached with
        // setViewer3D.
        progress.init(min, max);
        // If the menu is in 3D, the progression must be in 2D and 3D
        if (getViewer3D() != null) {
            getViewer3D().getProgressPanel().init(min, max);
        }
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisible(false);

        if (getViewer3D() != null) {
            getViewer3D().getProgressPanel().setVisible(visible);
        }
    }

    /**
     * passe en paramètre l'avancement de la thread
     * 
     */
    public void setProgress(int val) {
        // The same value goes to both progress panels, so initProgress should have set the same
        // range on each.
        progress.set(val);
        if (getViewer3D() != null) {
            getViewer3D().getProgressPanel().set(val);
        }
    }

    /**
     * Reinit la navigation principalement
     * 
     */
    public void clearView() {
        // Resets the history indices, reloads the tree-table from model and removes the tree root.
        // The model field itself is kept, so the tree-view button can rebuild the tree from it
        // afterwards.
        history.reinit();
        // Reset the treetable with the current model.
        ifcTreeTable.setOldTreeTableModel(model);

        // remove root from arbo
        tree.setRootNode(null);
    }

    /**
     * Demande au visualiseur de parcourir a partir de la racine.
     * 
     */
    public void viewIfc(MemoryModel model) {
        setMemoryModel(model);
    }

    public void setVisibleErrorDialog(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The progress panel is returned as the Observer that receives progress updates.
     */
    public Observer getObserver() {
        return progress;
    }

    /**
     * Construit l'arborescence en mémoire à partir d'un memory model.
     * 
     * @param memoryModel
     */
    private void setMemoryModel(MemoryModel memoryModel) {
        // Si le memoryModel est null, on le sort.
        if (memoryModel == null)
            return;

        // A null model returns before this assignment, so the previous model stays in place.
        model = memoryModel;

        Context ctx;
        GenericNode root;

        // On commence à construire la structure mémoire
        ctx = memoryModel.searchContext("Contains");

        // With no "Contains" context the tree is emptied. With a context but no root object, the
        // tree is left exactly as it was.
        if (ctx != null) {
            root = ctx.getContext();
            if (root != null) {
                final A3DDefaultTreeNode rootNode = new A3DDefaultTreeNode(root, Resources.getString(root.getName()));
                // Item 0 of the tree-view button selects the containment hierarchy; any other item
                // selects the per-type view.
                final int itemIndex = treeViewButton.getSelectedItemIndex();
                // The current selection is read before the rebuild so setSelectedNodes can select
                // matching nodes in the new tree.
                final ArrayList<A3DTreeNode> selectedNodes = tree.getSelectedNodes();

                if (itemIndex == 0)
                    buildTreeWithContext(root, rootNode, "Contains");
                else
                    buildTreeWithType(rootNode);

                // Ajout du noeud racine à la fin pour améliorer les
                // performances au niveau de l'affichage dans l'arbre
                tree.setRootNode(rootNode);
                // Restoration matches user objects by identity, so it works when the same model is
                // rebuilt, e.g. after switching views. Group labels are new Strings on each build,
                // so group nodes are not reselected.
                setSelectedNodes(rootNode, selectedNodes);
                selectedNodes.clear();

                rootNode.setSelectable(true);
            }
        } else
            tree.setRootNode(null);

    }

    /**
     * Met l'état sélectionné aux noeuds qui étaient sélectionnés avant la regénération de l'arborscence
     * 
     * @param parent le noeud courant
     * @param nodes la liste des noeuds précédemment sélectionnés
     */
    private void setSelectedNodes(A3DDefaultTreeNode parent, ArrayList<?> nodes) {
        // Walks the new tree in pre-order. A node is marked selected when its user object is the
        // very same instance as that of a previously selected node.
        Object userObject = parent.getUserObject();
        if (userObject != null) {
            Object nUserObject;
            for (int i = 0; i < nodes.size(); i++) {
                nUserObject = ((A3DDefaultTreeNode) nodes.get(i)).getUserObject();
                if (userObject == nUserObject) {
                    // Removing the matched entry means each old selection marks at most one new
                    // node, and it shortens the list left to check for the nodes still to visit.
                    nodes.remove(i);
                    parent.setSelected(true);
                    break;
                }
            }
        }
        // Recursion covers the whole subtree, whether or not the current node matched.
        for (Enumeration<?> enumeration = parent.children(); enumeration.hasMoreElements();)
            setSelectedNodes((A3DDefaultTreeNode) enumeration.nextElement(), nodes);
    }

    /**
     * @return the tree
     */
    public A3DTree getTree() {
        return tree;
    }

    /**
     * Retoune le PropertyChangeSupport afin d'enregistrer un listener
     * 
     * @return le PropertyChangeSupport de ce panel
     */
    public PropertyChangeSupport getChanges() {
        // The support object is created lazily; every reader goes through this method rather than
        // the field.
        if (changes == null) {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    /**
     * Retourne la taille du panel courant.
     * 
     * @return the size
     */
    public Dimension getPanelSize() {
        return getMinimumSize();
    }

    /**
     * @return la valeur d'attribut gid de l'objet selectionne dans l'arbo
     */
    public String getGidSelection() {
        A3DTreeNode node = null;
        GenericNode gn = null;
        Object obj = null;

        // Only the path from getSelectionPath is used; with several nodes selected, the others are
        // ignored.
        TreePath path = tree.getSelectionPath();
        if (path == null)
            return null;

        node = (A3DTreeNode) path.getLastPathComponent();
        obj = node.getUserObject();
        if (obj instanceof GenericNode) {
            gn = (GenericNode) obj;
            return gn.searchAttributeValue("Gid");
        }
        return null;
    }

    /**
     * Construit l'arbo MEMOIRE à partir du contexte passé en paramètre.
     * 
     * @param gn objet racine du contexte
     * @param tn racine du TreeNode
     * @param nameContext nom du contexte
     */
    private void buildTreeWithContext(GenericNode gn, A3DDefaultTreeNode tn, String nameContext) {
        GenericNodesContext ctx;
        Vector v = null;
        int i;
        boolean dontAdd = false;

        Hashtable<Object, Object> groupTable = null;
        // The children come from the named context of gn; with no such context, only the opening
        // checks below run.
        ctx = gn.searchChildsContext(nameContext);

        String gid = gn.searchAttributeValue("Gid");
        if (ctx != null) {
            GenericNode gnChild;
            String gidChild;

            groupTable = new Hashtable<Object, Object>(0);

            for (i = 0; i < ctx.size(); i++) {
                gnChild = ctx.getChild(i);
                gidChild = gnChild.searchAttributeValue("Gid");

                // Si l'objet est contenu dans voids ou fills on ne le génère pas, ces objets sont traités plus loin.

                dontAdd = model.isContenainedInRel(gidChild, "RelVoids") || model.isContenainedInRel(gidChild, "RelFills");
                if (dontAdd)
                    continue;

                String nameGn = gnChild.getName();
                // Children are grouped by getName(). Each child's subtree is built by recursion
                // before the child is stored, so the whole branch is complete when it is attached.
                v = (Vector) groupTable.get(nameGn);
                if (v == null) {
                    v = new Vector(1);
                    groupTable.put(nameGn, v);
                }

                final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(nameGn));
                buildTreeWithContext(gnChild, treeNode, nameContext);
                v.add(treeNode);
            }
            Iterator<?> git = groupTable.entrySet().iterator();
            Map.Entry<Object, Object> entry;

            // First pass: every name with two or more children gets a group node labelled with the
            // localized name and count, e.g. three walls under one storey give a group "Wall-label
            // (3)". All groups are added before any single child.
            while (git.hasNext()) {
                entry = (Map.Entry<Object, Object>) git.next();
                v = (Vector<?>) entry.getValue();

                // Names with one child are skipped here and attached directly in the second pass.
                if (v.size() == 1) {
                    continue;
                }

                final String nameGn = (String) entry.getKey();
                final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(Resources.getString(nameGn) + " (" + v.size() + ")", "A3DTreeNode.Group");
                tn.add(treeNode);

                for (i = 0; i < v.size(); i++) {
                    treeNode.add((A3DDefaultTreeNode) v.get(i));
                }

            }
            // Second pass: names with exactly one child attach that node straight under tn, after
            // the groups. Hashtable order is unspecified, so sibling order can change between
            // builds.
            git = groupTable.entrySet().iterator();
            while (git.hasNext()) {
                entry = (Map.Entry<Object, Object>) git.next();
                v = (Vector<?>) entry.getValue();
                if (v.size() != 1) {
                    continue;
                }
                tn.add((A3DDefaultTreeNode) v.get(0));
            }
        }
        // Check if the object has an association with an opening object
        // If yes, then the object of the opening object are added to the node of the current object
        GenericNode gnChild = null;
        // The object linked to this node through an opening gets its own subtree here; it is found
        // from the model, not from the context.
        gnChild = model.searchObjectOfOpening(gid);
        if (gnChild != null) {

            final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
            tn.add(treeNode);
            buildTreeWithContext(gnChild, treeNode, nameContext);

        } else {

            // Otherwise the openings of this object are added: one directly, several under a group
            // labelled with the first opening's localized name and the count.
            v = model.searchOpeningOfObject(gid);
            if (v.size() == 1) {
                gnChild = (GenericNode) v.get(0);
                final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
                tn.add(treeNode);
                buildTreeWithContext(gnChild, treeNode, nameContext);
            } else if (v.size() > 1) {
                gnChild = (GenericNode) v.get(0);
                final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(Resources.getString(gnChild.getName()) + " (" + v.size() + ")", "A3DTreeNode.Group");
                tn.add(treeNode);
                for (i = 0; i < v.size(); i++) {
                    gnChild = (GenericNode) v.get(i);
                    final A3DDefaultTreeNode childTreeNode = new A3DDefaultTreeNode(gnChild, Resources.getString(gnChild.getName()));
                    treeNode.add(childTreeNode);
                    buildTreeWithContext(gnChild, childTreeNode, nameContext);
                }

            }
        }

        if (groupTable != null)
            groupTable.clear();
        Utils.flushVector(v);

        groupTable = null;
        gnChild = null;
        String nameGn = null;
        Iterator<?> git = null;
        Map.Entry<Object, Object> entry = null;
        A3DDefaultTreeNode treeNode = null;
    }

    /**
     * Construit l'arbo à partir des types d'objets
     * 
     * @param root
     */
    private void buildTreeWithType(A3DDefaultTreeNode root) {
        // Every object in the model is listed, whatever its place in the containment hierarchy.
        final Vector<?> v = model.getSetOfObject();

        if (v == null)
            return;

        int size;
        GenericNode gn;
        String nameGn;
        Vector<Object> vObjectType;

        final StringComparator comparator = new StringComparator();
        // The TreeMap keeps groups sorted by localized label using StringComparator. Objects whose
        // names localize to the same label share one group.
        final TreeMap<Object, Object> treeMap = new TreeMap<Object, Object>(comparator);

        size = v.size();
        for (int i = 0; i < size; i++) {
            gn = (GenericNode) v.get(i);
            nameGn = gn.getName();
            // Objects named "Project" are left out of the per-type groups.
            if ("Project".equals(nameGn))
                continue;

            vObjectType = (Vector) treeMap.get(Resources.getString(nameGn));
            if (vObjectType == null) {
                vObjectType = new Vector(1);
                treeMap.put(Resources.getString(nameGn), vObjectType);
            }

            A3DDefaultTreeNode treeNode;
            treeNode = new A3DDefaultTreeNode(gn, Resources.getString(nameGn));
            vObjectType.add(treeNode);
        }
        String firstKey;
        A3DDefaultTreeNode treeNode2;

        // The map is drained in key order, so groups are added to root sorted by label. Unlike the
        // hierarchy view, a type with a single object still gets a group node, e.g. "Roof-label
        // (1)".
        while (treeMap.size() != 0) {
            firstKey = (String) treeMap.firstKey();

            vObjectType = (Vector) treeMap.get(firstKey);
            size = vObjectType.size();
            final A3DDefaultTreeNode treeNode = new A3DDefaultTreeNode(firstKey + " (" + size + ")", "A3DTreeNode.Group");

            for (int i = 0; i < size; i++) {
                treeNode2 = (A3DDefaultTreeNode) vObjectType.get(i);
                treeNode.add(treeNode2);
            }

            root.add(treeNode);
            treeMap.remove(firstKey);
        }
    }

    /**
     * @return une ArrayList contenant les gid des objets selectionnes dans l'arbo
     */
    public ArrayList getGidOfSelectedNodesInTree() {
        // Only nodes wrapping a GenericNode contribute a Gid; selected group nodes are skipped,
        // and an empty list is returned when none match.
        ArrayList gids = new ArrayList(0);
        final ArrayList<A3DTreeNode> selectedNodes = tree.getSelectedNodes();
        A3DDefaultTreeNode n = null;
        Object o;
        for (int i = 0; i < selectedNodes.size(); i++) {
            n = (A3DDefaultTreeNode) selectedNodes.get(i);

            if ((o = n.getUserObject()) instanceof GenericNode) {
                gids.add(((GenericNode) o).searchAttributeValue("Gid"));
            }
        }
        return gids;
    }

    /**
     * Rercherche recursive de l'objet dans le tree représentant la structure de l'arbre
     * 
     * @param gid identifiant ifc de l'objet recherché
     * @return TreeNode ou null
     */
    public A3DDefaultTreeNode findNode(String gid, A3DDefaultTreeNode node) {
        A3DDefaultTreeNode child = null;
        A3DDefaultTreeNode nodeFind = null;
        Object o = null;
        GenericNode gn = null;
        String gidCourant = null;
        int childs = 0;
        int i;

        // A null start node, e.g. a tree with no root, ends the search at once.
        if (node == null)
            return null;

        o = node.getUserObject();
        // Depth-first, pre-order search that returns the first node whose Gid equals gid. Group
        // nodes (String user objects) are never compared themselves, but their children are
        // searched.
        if (o instanceof GenericNode) {
            gn = (GenericNode) o;
            gidCourant = gn.searchAttributeValue("Gid");
            if (gid.equals(gidCourant))
                return node;

            childs = node.getChildCount();
            for (i = 0; i < childs; i++) {
                child = (A3DDefaultTreeNode) node.getChildAt(i);
                nodeFind = findNode(gid, child);

                if (nodeFind != null) {
                    return nodeFind;
                }
            }

        } else {

            childs = node.getChildCount();
            for (i = 0; i < childs; i++) {
                nodeFind = findNode(gid, (A3DDefaultTreeNode) node.getChildAt(i));
                if (nodeFind != null) {
                    return nodeFind;
                }
            }

        }
        return null;

    } // End of findNode

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() { // GEN-BEGIN:initComponents
        splitPane = new JSplitPane();
        scrollPaneTree = new JScrollPane();
        tree = new A3DTree();
        scrollPaneTreeTable = new JScrollPane();
        upPane = new JPanel();
        westPanel = new JPanel();
        buttonPanel = new JPanel();
        previousButton = new JButton();
        nextButton = new JButton();
        personalizedReportButton = new JButton();
        infoButton = new JButton();
        multipleInfoButton = new JButton();
        treeViewButton = new A3DButtonList();
        DQEButton = new JButton();
        progress = new ProgressPanel();

        setLayout(new BorderLayout());

        // Vertical split: the tree on top, the tree-table below.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(15);
        scrollPaneTree.setViewportView(tree);

        splitPane.setTopComponent(scrollPaneTree);

        splitPane.setBottomComponent(scrollPaneTreeTable);

        add(splitPane, BorderLayout.CENTER);

        upPane.setLayout(new BorderLayout());

        westPanel.setLayout(new BorderLayout(2, 0));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));

        previousButton.setFocusPainted(false);
        previousButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        previousButton.setToolTipText("Pr\u00e9c\u00e9dent");
        previousButton.setPreferredSize(new Dimension(32, 32));
        // Previous and next start disabled; the history listener enables them once there is
        // something to go back or forward to.
        previousButton.setEnabled(false);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previousButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(previousButton);

        nextButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        nextButton.setFocusPainted(false);
        nextButton.setToolTipText("Suivant");
        nextButton.setPreferredSize(new Dimension(32, 32));
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(nextButton);

        treeViewButton.setFocusPainted(false);
        treeViewButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        treeViewButton.setToolTipText("Changer la vue de l'arbre");
        treeViewButton.setPreferredSize(new Dimension(32, 32));
        // Both view items reload the same model; setMemoryModel reads the selected item index to
        // choose the view. With no model loaded it returns at once.
        treeViewButton.addItem("Vue arborescente du projet").addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    setMemoryModel(model);
                }
            }
        });
        treeViewButton.addItem("Vue par types d'objet").addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    setMemoryModel(model);
                }
            }
        });

        buttonPanel.add(treeViewButton);

        personalizedReportButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        personalizedReportButton.setFocusPainted(false);
        personalizedReportButton.setToolTipText("G\u00e9n\u00e9ration de rapport");
        personalizedReportButton.setPreferredSize(new Dimension(32, 32));
        personalizedReportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                personalizedReportButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(personalizedReportButton);

        infoButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        infoButton.setFocusPainted(false);
        infoButton.setToolTipText("Fiche Objet");
        infoButton.setPreferredSize(new Dimension(32, 32));
        infoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                infoButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(infoButton);

        multipleInfoButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        multipleInfoButton.setFocusPainted(false);
        multipleInfoButton.setToolTipText("Fiches Objets");
        multipleInfoButton.setPreferredSize(new Dimension(32, 32));
        multipleInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Container top = getTopLevelAncestor();
                Frame frm = top instanceof Frame ? (Frame) top : null;

                // The dialog is non-modal and is owned by the top-level Frame when there is one,
                // otherwise it has no owner. It receives all currently selected tree nodes.
                final PropertyDialog dlg = new PropertyDialog(frm, false, model);

                dlg.getModelHandler().addObjects(tree.getSelectedNodes());
                dlg.setVisible(true);
                // windowClosed fires only once the dialog is disposed; the tree is then refreshed
                // so edits made in the dialog show in the labels.
                dlg.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        tree.refresh();
                    }
                });
            }
        });

        buttonPanel.add(multipleInfoButton);

        DQEButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        DQEButton.setFocusPainted(false);
        DQEButton.setToolTipText("Devis");
        DQEButton.setPreferredSize(new Dimension(32, 32));
        DQEButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // pas de modele charge, rien a faire
                if (model == null)
                    return;

                // createHTML may return null, in which case no frame is opened.
                final DQEReport report = new DQEReport(model);
                final File reportFile = report.createHTML();
                if (reportFile != null) {
                    final ReportFrame frame = new ReportFrame();
                    String projectName = report.getProjectName();
                    if (projectName != null)
                        frame.setExportFilename(new File(projectName));
                    // The title is "<project> - Rapport DQE", or just "Rapport DQE" when the
                    // report has no project name.
                    final String title = ((projectName == null) ? "" : projectName + " - ") + "Rapport DQE";
                    frame.setTitle(title);
                    frame.loadHtmlFile(reportFile);
                    frame.setVisible(true);
                }
            }
        });

        buttonPanel.add(DQEButton);

        progress.setBorder(null);
        progress.setFont(new Font("Dialog", Font.PLAIN, 11));
        progress.setPreferredSize(new Dimension(200, 33));

        // The progress panel sits to the east of the button row, and both sit in the north area of
        // the panel.
        westPanel.add(progress, BorderLayout.EAST);

        westPanel.add(buttonPanel, BorderLayout.CENTER);

        upPane.add(westPanel, BorderLayout.WEST);

        add(upPane, BorderLayout.NORTH);
    } // GEN-END:initComponents

    private void personalizedReportButtonActionPerformed(ActionEvent evt) { // GEN-FIRST:event_personalizedReportButtonActionPerformed
        // Without a loaded model the report options are not opened.
        if (model == null)
            return;

        optionReportFrame.initComboContained(model);
        optionReportFrame.setVisible(true);
    } // GEN-LAST:event_personalizedReportButtonActionPerformed

    private void nextButtonActionPerformed(ActionEvent evt) { // GEN-FIRST:event_nextButtonActionPerformed
        A3DDefaultTreeNode tn = history.getNextNode();
        if (tn != null) {
            // The history listener is detached while the selection moves, so going forward does
            // not record a new entry, then attached again.
            tree.removeTreeSelectionListener(history.getSelectionListener());
            final TreePath path = new TreePath(tn.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            tree.addTreeSelectionListener(history.getSelectionListener());
            // The buttons are recomputed from the history after the index has moved.
            previousButton.setEnabled(history.hasPrevious());
            nextButton.setEnabled(history.hasNext());
        }
    } // GEN-LAST:event_nextButtonActionPerformed

    private void previousButtonActionPerformed(ActionEvent evt) { // GEN-FIRST:event_previousButtonActionPerformed
        A3DDefaultTreeNode tn = history.getPreviousNode();
        if (tn != null) {
            // Same detach and reattach as for next, so stepping back does not add to the history.
            tree.removeTreeSelectionListener(history.getSelectionListener());
            final TreePath path = new TreePath(tn.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            tree.addTreeSelectionListener(history.getSelectionListener());
            previousButton.setEnabled(history.hasPrevious());
            nextButton.setEnabled(history.hasNext());
        }
    } // GEN-LAST:event_previousButtonActionPerformed

    private void infoButtonActionPerformed(ActionEvent evt) { // GEN-FIRST:event_infoButtonActionPerformed
    } // GEN-LAST:event_infoButtonActionPerformed

    /* (non-Javadoc)
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent e) {
        // getSelectedNode gives a single node even when several are selected; the event itself is
        // not read.
        A3DDefaultTreeNode tn = (A3DDefaultTreeNode) tree.getSelectedNode();

        // une fiche objet correspond a un GenericNode.
        Object o = null;
        if (tn != null) {
            o = tn.getUserObject();
            if (o instanceof GenericNode) {
                // The Gid is read straight from the attribute, so a GenericNode with no "Gid"
                // attribute would fail here.
                String gid = (String) ((GenericNode) o).searchAttribute("Gid").getValue();
                if (gid != null) {
                    // PropertyChangeSupport fires only when old and new values differ, so the
                    // fixed old value "ancienneVal" makes the event fire for each selection, even
                    // of the same object twice.
                    getChanges().firePropertyChange("selectObj", "ancienneVal", gid);
                }
            }
            // Group nodes are built with "A3DTreeNode.Group" as their second constructor argument;
            // selecting one only prints it and leaves the tree-table unchanged.
            String type = tn.getType();
            if (type != null) {
                if (type.equals("A3DTreeNode.Group"))
                    System.out.println("S\u00e9lect=" + tn);
                else {
                    // Any other node reloads the tree-table from its user object and expands every
                    // row.
                    ifcTreeTable.setOldTreeTableModel(model, tn.getUserObject());
                    ifcTreeTable.expandAll();
                }
            } else {
                ifcTreeTable.setOldTreeTableModel(model, tn.getUserObject());
                ifcTreeTable.expandAll();
            }

        }

    }

    public ProgressPanel getProgressPanel() {
        return progress;
    }

    /**
     * Circular buffer of recently selected tree nodes. firstIndex is the oldest slot, lastIndex
     * the newest, and currentIndex the position reached with back and forward; the first
     * nav.length insertions fill the slots in order.
     */
    class NaviHistory {
        /**
         * Slots are not cleared by reinit; old nodes stay until overwritten.
         */
        private final A3DDefaultTreeNode[] nav;
        /**
         * Counts insertions until the array is full; after that, add overwrites the oldest slot.
         */
        private int nbInsert = 0;
        private int currentIndex = 0;
        private int firstIndex = 0;
        private int lastIndex = 0;
        private final HistoryListener listener;

        /**
         * @param size
         */
        public NaviHistory(final int size) {
            nav = new A3DDefaultTreeNode[size];
            listener = new HistoryListener();

        }

        /**
         * Resets only the indices, so hasPrevious and hasNext are false and the next add writes
         * slot 0 again.
         */
        public void reinit() {
            nbInsert = 0;
            currentIndex = 0;
            firstIndex = 0;
            lastIndex = 0;
        }

        /**
         * While filling, the node goes into the next free slot, not after currentIndex. E.g. after
         * selecting a, b, c (slots 0 to 2) and going back to b, selecting d writes slot 3, so back
         * from d returns c.
         */
        public void add(A3DDefaultTreeNode n) {
            if (nbInsert < nav.length) {
                nav[nbInsert] = n;
                currentIndex = nbInsert;
                lastIndex = nbInsert;
                nbInsert++;
            } else {
                // When full, the oldest slot is overwritten and both ends move on one. E.g. with 7
                // slots holding 0 to 6, an eighth node goes to slot 0, firstIndex becomes 1 and
                // lastIndex becomes (6+1)%7 = 0.
                nav[firstIndex] = n;
                currentIndex = firstIndex;
                firstIndex = (firstIndex + 1) % nav.length;
                lastIndex = (lastIndex + 1) % nav.length;
            }
        }

        public A3DDefaultTreeNode getCurrentNode(final int i) {
            return nav[i];
        }

        public boolean hasPrevious() {
            return ((currentIndex != firstIndex) ? true : false);
        }

        public boolean hasNext() {
            return ((currentIndex != lastIndex) ? true : false);
        }

        public A3DDefaultTreeNode getNextNode() {
            // Moves forward with wrap-around, never past the newest entry.
            if (currentIndex != lastIndex) {
                currentIndex = (currentIndex + 1) % nav.length;
                return nav[currentIndex];
            }
            return null;
        }

        public A3DDefaultTreeNode getPreviousNode() {
            if (currentIndex != firstIndex) {
                // Moves back, wrapping from 0 to nav.length-1, e.g. from slot 0 to slot 6 with 7
                // slots, never past the oldest entry.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = nav.length - 1;
                }
                return nav[currentIndex];
            }
            return null;
        }

        public HistoryListener getSelectionListener() {
            return listener;
        }

        class HistoryListener implements TreeSelectionListener {
            /* (non-Javadoc)
             * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
             */
            public void valueChanged(TreeSelectionEvent e) {
                A3DDefaultTreeNode tn;
                // isAddedPath is false when the event's first path was deselected, so only new
                // selections are recorded.
                if (!e.isAddedPath())
                    return;
                tn = (A3DDefaultTreeNode) e.getPath().getLastPathComponent();
                // The last component of the path, i.e. the selected node, becomes the newest
                // entry, and the buttons are then updated from the new indices.
                add(tn);
                // On met a jour les boutons
                previousButton.setEnabled(hasPrevious());
                nextButton.setEnabled(hasNext());
            }

        }

    }

    /**
     * Indique si l'objet doit etre cocher ou non en utilisant son gid. Si cocher, le visualiser ne doit pas effacer les autres. Si decocher, remettre le tree par defaut
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String gid;
        A3DDefaultTreeNode tn;
        TreePath path;
        // Sent by other components with a Gid as the new value. Selecting the node here also goes
        // through valueChanged, which fires "selectObj" again to this panel's listeners.
        if (evt.getPropertyName().equals("selectObj")) {
            gid = (String) evt.getNewValue();
            if (gid != null) {
                System.out.println("\nIfcViewer propertyChange selectObj: " + gid); // TODO enlever cette sortie console par la suite
                tn = findNode(gid, (A3DDefaultTreeNode) tree.getRootNode());

                if (tn != null) {
                    path = new TreePath(tn.getPath());
                    // Selecting, scrolling and repainting happen only when a node with that Gid
                    // exists in the current tree.
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                    tree.repaint();
                }
            }
        }
        // A deselection is applied only when the Gid is found in the tree; it then clears the
        // whole selection and collapses every node, not only the matching one.
        if (evt.getPropertyName().equals("deSelectObj")) {
            gid = (String) evt.getNewValue();
            System.out.println("\nIfcViewer propertyChange deSelectObj: " + gid); // TODO enlever cette sortie console par la suite

            tn = findNode(gid, (A3DDefaultTreeNode) tree.getRootNode());

            if (tn != null) {
                tree.clearSelection();
                tree.collapseAll();
                tree.repaint();
            }
        }
    }

    // Ajoute les listeners
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Overrides Component's registration, so listeners added here get only events fired
        // through getChanges, such as "selectObj", and not the component's own bound-property
        // events.
        System.out.println("Le listener " + listener.getClass().getName() + " va \u00e9couter " + getClass().getName());
        getChanges().addPropertyChangeListener(listener);
    }

    /**
     * Removes from the same support object that addPropertyChangeListener filled.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        System.out.println("Le listener " + listener.getClass().getName() + " n'\u00e9coute plus " + getClass().getName());
        getChanges().removePropertyChangeListener(listener);
    }
}
