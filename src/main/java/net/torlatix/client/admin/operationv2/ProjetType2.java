/*
 * Builds a wizard page where the user composes a folder tree for an operation from existing
 * operation types. The left tree (jTree1) lists the current user's operation types and loads each
 * type's folders from the server the first time it is expanded or selected; typeProjet records
 * which type ids are already loaded. The right tree (jTree2) is the tree being built; buttons copy
 * into it from the left, add, rename, remove and reorder folders, or save it as a new operation
 * type. On first display, setVisible fills the left tree, creates the right root and publishes
 * jTree2 in the wizard data model under "operation.tree".
 */
package net.torlatix.client.admin.operationv2;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DDragAndDropModel;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.client.admin.share.panelprojettype.DNDTreeDropListener;
import net.torlatix.utils.Node;
import net.torlatix.client.admin.droit.TreeGenerator;
import net.torlatix.utils.TreeUtils;

/**
 * Cr&eacute;ation de l'arborescence
 */
public class ProjetType2 extends WizardPanel implements TreeSelectionListener, ListSelectionListener, ActionListener {
    private static final long serialVersionUID = 3195297819897653322L;
    private JButton jButton11;
    private JButton jButton10;
    private JButton jButton9;
    private JButton jButton8;
    private JButton jButton7;

    /**
     * Lazy-loads an operation type's folders when its node in jTree1 is about to expand;
     * collapsing is never vetoed. Its logic matches valueChanged(TreeSelectionEvent), so a change
     * to one should be made in the other.
     */
    public class TreeProjetTypeWillExpandListener implements TreeWillExpandListener {
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        }

        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            // Type nodes are built with a placeholder child in loadTypeProjet, which makes them
            // expandable and lets this event fire before any real content exists.
            A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
            if (node.getUserObject() instanceof OperationType) {
                String id = "" + ((OperationType) node.getUserObject()).getOperationTypeNumId();
                // The string form of the numeric id is the cache key, so each type is fetched from
                // the server at most once until typeProjet is cleared by a save.
                if (!ProjetType2.this.typeProjet.containsKey(id)) {
                    // The wait cursor is shown only for the length of the blocking server call and
                    // tree refresh that follow.
                    ProjetType2.this.jTree1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    ProjetType2.this.loadTree(id, node);
                    ProjetType2.this.jTree1.refresh();
                    ProjetType2.this.jTree1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }

    /**
     * Read once when the page is built; it selects which types loadTypeProjet fetches and is sent
     * as the owner when a tree is saved.
     */
    int numUser = DeskTopFrame.deskTopManager.getA3DUserId();
    /**
     * Keys are operation type ids whose subtrees have been loaded into jTree1; the values are
     * empty strings and are never read.
     */
    private Hashtable<String, String> typeProjet;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private A3DTree jTree1;
    private A3DTree jTree2;

    /**
     * The base class receives the page title and prompt; canMoveForward set to true lets the
     * wizard advance without any action on this page.
     */
    public ProjetType2() {
        super("CREATION DE L'ARBORESCENCE", "Selectionner une arborescence type : ");
        canMoveForward = true;
        initComponents();
        typeProjet = new Hashtable<String, String>();
    }

    /**
     * Dispatches on the button's action command using independent ifs, not else-ifs. "suptype",
     * "deplier", "save" and ">>" act regardless of the right tree's selection, while "addnode",
     * "rename", "remove", "up" and "down" do nothing unless a node is selected in jTree2.
     */
    public void actionPerformed(ActionEvent event) {
        Node n = null;
        if (event.getActionCommand().equals("suptype")) {
            if (this.jTree1.getSelectedNode() != null
                    && ((A3DDefaultTreeNode) this.jTree1.getSelectedNode()).getType().equals("OPERATION_TYPE")) {
                // The type is deleted on the server first, then its node is removed from the left
                // tree.
                suptype(""
                        + ((OperationType) ((A3DDefaultTreeNode) this.jTree1.getSelectedNode()).getUserObject())
                                .getOperationTypeNumId());
                jTree1.removeNode(((A3DDefaultTreeNode) this.jTree1.getSelectedNode()));
            }
        }
        // Fetched before the command checks because five of the branches below share this selected
        // node.
        A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree2.getSelectedNode();
        if (event.getActionCommand().equals("deplier")) {
            this.jTree2.expandAll();
        }
        if (node != null) {
            if (event.getActionCommand().equals("addnode")) {
                String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"));
                // A cancelled dialog returns null and an empty name is rejected, so neither
                // creates a folder.
                if (result != null && !result.equals("")) {
                    // The new folder's parent id comes from the selected node's Node, or 0 when
                    // the selection holds another kind of object. Its id and rank are -1 until
                    // save runs TreeUtils.generateTreeId over the whole tree.
                    if (node.getUserObject() instanceof Node)
                        n = new Node(-1, ((Node) node.getUserObject()).getId(), result, -1);
                    else
                        n = new Node(-1, 0, result, -1);
                    this.jTree2.addNode(node, new A3DDefaultTreeNode(n, "REP"));
                }
            }
            if (event.getActionCommand().equals("rename")) {
                // Only Node-backed entries can be renamed; the same dialog and logic serve the
                // double-click handler in createPanel.
                if (node.getUserObject() instanceof Node) {
                    String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"),
                            ((Node) node.getUserObject()).getValue());
                    // Cancel keeps the old name, but an empty string is accepted as the new name.
                    if (result != null)
                        ((Node) node.getUserObject()).setValue(result);
                    this.jTree2.refresh();
                }
            }
            if (event.getActionCommand().equals("remove")) {
                if (node.getUserObject() instanceof Node) {
                    // The confirm dialog offers Yes/No/Cancel; OK_OPTION has the same value as
                    // YES_OPTION, so only "Yes" removes the folder.
                    int result = JOptionPane.showConfirmDialog(null, Resources.getString("ProjetType.SupDir"));
                    if (result == JOptionPane.OK_OPTION) {
                        // Descendants are detached before the node itself is removed from the
                        // tree.
                        node.removeAllChildren();
                        this.jTree2.removeNode(node);
                    }
                }
            }
            if (event.getActionCommand().equals("up")) {
                // Reordering acts on the focused node, not the selected one, and stops the whole
                // handler when nothing has focus.
                A3DDefaultTreeNode tn = (A3DDefaultTreeNode) jTree2.getFocusedNode();
                if (tn == null)
                    return;
                // Moves the node one index up among its siblings, for example from index 2 to
                // index 1; focus is restored afterwards so repeated clicks keep moving the same
                // node.
                jTree2.moveNode(tn, jTree2.getIndex(tn) - 1);
                jTree2.setFocusedNode(tn);
            }
            if (event.getActionCommand().equals("down")) {
                A3DDefaultTreeNode tn = (A3DDefaultTreeNode) jTree2.getFocusedNode();
                if (tn == null)
                    return;
                // The same as "up" but one index down, for example from index 1 to index 2.
                jTree2.moveNode(tn, jTree2.getIndex(tn) + 1);
                jTree2.setFocusedNode(tn);
            }
        }
        if (event.getActionCommand().equals("save")) {
            // Ids are regenerated over the whole right tree first, so the -1 placeholders from
            // "addnode" are replaced before the tree is serialized.
            TreeUtils.generateTreeId((A3DDefaultTreeNode) jTree2.getRootNode(), 1, -1, 0);
            StringBuffer sb = new StringBuffer();
            createNodeString(jTree2.getRootNode(), sb);
            // The root's text becomes the new type's name, sent together with the user id and the
            // flattened node string.
            GedDataManager.addOperationType(jTree2.getRootNode().toString(), "" + numUser, sb.toString());
            // The left list is rebuilt so it shows the newly saved type. Clearing the cache lets
            // every rebuilt type node load its content again, since each new node holds only a
            // placeholder.
            loadTypeProjet();
            typeProjet.clear();
        }
        if (event.getActionCommand().equals(">>")) {
            // A source node in the left tree and a target node in the right tree must both be
            // selected, otherwise a message is shown.
            if (this.jTree1.getSelectedNode() != null && this.jTree2.getSelectedNode() != null) {
                // A folder is deep-cloned and appended whole under the target.
                if (jTree1.getSelectedNode().getType().equals("REP")) {
                    this.jTree2.addNode((A3DDefaultTreeNode) this.jTree2.getSelectedNode(),
                            ((A3DDefaultTreeNode) jTree1.getSelectedNode()).cloneDeep());
                } else {
                    // For a type node, only its children are cloned one by one, so the type node
                    // itself is not copied. Selecting a type triggers valueChanged, which has
                    // already loaded those children.
                    A3DDefaultTreeNode treeNode = (A3DDefaultTreeNode) this.jTree2.getSelectedNode();
                    for (int i = 0; i < this.jTree1.getSelectedNode().getChildCount(); i++) {
                        this.jTree2.addNode(treeNode, ((A3DDefaultTreeNode) jTree1.getSelectedNode().getChildAt(i))
                                .cloneDeep());
                    }
                    n = null;
                }

            } else {
                A3DOptionPane.showMessageDialog(null, "Choisir un noeud d'arriv\u00e9e et un noeud de d\u00e9part");
            }
        }
    }

    /**
     * Flattens the subtree rooted at node into buffer in pre-order, parent before children. Each
     * node writes four comma-terminated fields: id, parent id, name and rank. For example, a Node
     * with id 3, parent -1, name "A,B" and rank 1 becomes "3,null,A B,1,". Every node in the right
     * tree must hold a Node user object, or the cast fails.
     */
    private void createNodeString(A3DTreeNode node, StringBuffer buffer) {
        Node nodeTmp = (Node) node.getUserObject();
        buffer.append(nodeTmp.getId());
        buffer.append(",");
        // A parent id of -1 is written as the literal text null.
        if (nodeTmp.getPere() == -1)
            buffer.append("null");
        else
            buffer.append(nodeTmp.getPere());
        buffer.append(",");
        // Commas in names become spaces so a name cannot split into extra fields in the
        // comma-separated output.
        buffer.append(nodeTmp.getValue().replace(",", " "));
        buffer.append("," + nodeTmp.getRang());
        buffer.append(",");
        // Recursion follows the current child order, which is the order set with the up and down
        // buttons.
        for (int i = 0; i < node.getChildCount(); i++) {
            A3DDefaultTreeNode node2 = (A3DDefaultTreeNode) node.getChildAt(i);
            createNodeString(node2, buffer);
        }
    }

    /**
     * Lays out three areas on a GridBagLayout: the left tree with its delete button, the ">>" copy
     * button, and the right tree, followed by a column of seven buttons at gridx 3, rows 0 to 6.
     * Each area spans gridheight 7 so it lines up with that column.
     */
    public JPanel createPanel() {
        JPanel panel = new JPanel();
        this.jScrollPane1 = new JScrollPane();
        this.jTree1 = new A3DTree();
        this.jScrollPane2 = new JScrollPane();
        this.jTree2 = new A3DTree();
        this.jButton1 = new JButton();
        this.jButton2 = new JButton();
        this.jButton3 = new JButton();
        this.jButton4 = new JButton();
        this.jButton7 = new JButton();
        this.jButton8 = new JButton();
        this.jButton9 = new JButton();
        this.jButton10 = new JButton();
        panel.setLayout(new GridBagLayout());
        //--------------------------------------
        // panel Gauche
        //--------------------------------------
        JPanel panelLeft = new JPanel(new GridBagLayout());
        JPanel panelLeftButton = new JPanel(new GridBagLayout());
        // The left root is an unnamed container for the type nodes, so it is hidden.
        jTree1.setRootVisible(false);
        A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
        // The renderer picks icons by the node's type string; the same strings, "OPERATION_TYPE"
        // and "REP", are tested in actionPerformed.
        renderer.setIconForType("OPERATION_TYPE", ImgResources.getImageIcon(ImgResources.I_GRAY_CHIP));
        renderer.setIconForType("REP", ImgResources.getImageIcon(ImgResources.I_YELLOW_CHIP));
        // Attaches the lazy loader to expansion; selection is handled by valueChanged, registered
        // just below.
        jTree1.addTreeWillExpandListener(new TreeProjetTypeWillExpandListener());
        jTree1.setDragAndDropListener(new DNDTreeDragListener(jTree1));
        jTree1.addTreeSelectionListener(this);

        jScrollPane1.setViewportView(jTree1);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // gridheight 7 here only spans rows inside panelLeft; the delete button column sits at
        // gridx 0 next to it.
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        panelLeft.add(jScrollPane1, gridBagConstraints);
        jButton10 = new JButton();
        jButton10.setPreferredSize(new Dimension(35, 35));
        jButton10.setMinimumSize(new Dimension(35, 35));
        jButton10.setMaximumSize(new Dimension(35, 35));
        jButton10.setFocusPainted(false);
        jButton10.addActionListener(this);
        jButton10.setToolTipText("Supprimer");
        jButton10.setActionCommand("suptype");
        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
        gridBagConstraints = new GridBagConstraints();
        panelLeftButton.add(jButton10, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        panelLeft.add(panelLeftButton, gridBagConstraints);
        //--------------------------------------
        // FIN panel Gauche
        //--------------------------------------
        //--------------------------------------
        //	Panel Principal
        //--------------------------------------
        gridBagConstraints = new GridBagConstraints();
        // panelLeft takes the default grid column and spans the same seven rows as the button
        // column on the right.
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        panel.add(panelLeft, gridBagConstraints);
        // The copy button sits between the two trees, centred vertically across all seven rows.
        jButton9.setText(">>");
        jButton9.setActionCommand(">>");
        jButton9.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.gridy = 0;
        panel.add(jButton9, gridBagConstraints);
        renderer = (A3DDefaultTreeCellRenderer) jTree2.getCellRenderer();
        renderer.setIconForType("OPERATION_TYPE", new javax.swing.ImageIcon(getClass().getResource(
                ImgResources.I_GRAY_CHIP)));
        renderer.setIconForType("REP", new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
        // The right tree gets a drop listener in addition to a drag listener; the left tree only
        // acts as a drag source.
        jTree2.setDragAndDropListener(new DNDTreeDragListener(jTree2));
        jTree2.setDropListener(new DNDTreeDropListener(jTree2));
        // double click renames the clicked folder
        jTree2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    TreePath path = jTree2.getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        A3DDefaultTreeNode node = (A3DDefaultTreeNode) path.getLastPathComponent();

                        // Only Node-backed entries are renamed, which mirrors the "rename" action.
                        if (node.getUserObject() instanceof Node) {
                            String result = JOptionPane.showInputDialog(null, Resources.getString("ProjetType.AddDir"),
                                    ((Node) node.getUserObject()).getValue());
                            // Cancelling leaves the name unchanged, but the tree is refreshed
                            // either way.
                            if (result != null)
                                ((Node) node.getUserObject()).setValue(result);
                            jTree2.refresh();
                        }
                    }
                }
            }
        });
        A3DDragAndDropModel dndTreeDest = jTree2.getDnDModel();
        // Registers the drop permission for "REP" nodes with the right tree's drag-and-drop model.
        dndTreeDest.grantDrop(A3DTreeNode.class, "REP", "REP");
        // Gives the right tree a preferred size so its scroll pane keeps a usable area even when
        // the tree is nearly empty.
        jScrollPane2.setPreferredSize(new Dimension(200, 300));
        jScrollPane2.setViewportView(jTree2);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        panel.add(jScrollPane2, gridBagConstraints);
        // Buttons from here on stack in column 3, rows 0 to 6, top-aligned, with 4-pixel gaps from
        // row 1 down.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.F_ADD_FOLDER)));
        jButton1.setPreferredSize(new Dimension(35, 35));
        jButton1.setFocusPainted(false);
        jButton1.addActionListener(this);
        jButton1.setToolTipText("Ajouter");
        jButton1.setActionCommand("addnode");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton1, gridBagConstraints);
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
        jButton2.setPreferredSize(new Dimension(35, 35));
        jButton2.setToolTipText("Supprimer");
        jButton2.addActionListener(this);
        jButton2.setFocusPainted(false);
        jButton2.setActionCommand("remove");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton2, gridBagConstraints);
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/rename.png")));
        jButton3.setPreferredSize(new Dimension(35, 35));
        jButton3.addActionListener(this);
        jButton3.setToolTipText("Renommer");
        jButton3.setFocusPainted(false);
        jButton3.setActionCommand("rename");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton3, gridBagConstraints);
        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/up.png")));
        jButton4.setActionCommand("up");
        jButton4.setToolTipText("Monter");
        jButton4.addActionListener(this);
        jButton4.setFocusPainted(false);
        jButton4.setPreferredSize(new java.awt.Dimension(35, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton4, gridBagConstraints);
        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/down.png")));
        jButton7.setActionCommand("down");
        jButton7.setFocusPainted(false);
        jButton7.setToolTipText("Descendre");
        jButton7.addActionListener(this);
        jButton7.setPreferredSize(new java.awt.Dimension(35, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton7, gridBagConstraints);
        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/save.png")));
        jButton8.setToolTipText("Enregistrer");
        jButton8.setFocusPainted(false);
        jButton8.setPreferredSize(new java.awt.Dimension(35, 35));
        jButton8.setActionCommand("save");
        jButton8.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton8, gridBagConstraints);
        jButton11 = new JButton();
        jButton11.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.F_EXPAND_32x32)));
        jButton11.setActionCommand("deplier");
        jButton11.setFocusPainted(false);
        jButton11.setToolTipText("D\u00e9plier");
        jButton11.addActionListener(this);
        jButton11.setPreferredSize(new java.awt.Dimension(35, 35));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        panel.add(jButton11, gridBagConstraints);
        return panel;
    }

    /**
     * Puts the whole panel in the centre of a BorderLayout so it fills the wizard page.
     */
    private void initComponents() {
        JPanel center = new JPanel();
        center.setLayout(new BorderLayout());
        center.add(createPanel());
        this.add("Center", center);
    }

    /**
     * Fetches the XML tree for type id and lets TreeGenerator build it under node; the constructed
     * object is not kept. The id is then cached so later expansions and selections skip the
     * server.
     */
    private void loadTree(String id, A3DDefaultTreeNode node) {
        XMLElement xml = GedDataManager.loadTree(id);
        new TreeGenerator(xml, node);
        typeProjet.put(id, "");
    }

    /**
     * Rebuilds the left tree from the server's list of types for numUser, replacing any previous
     * root. Each child element of the response becomes one type node.
     */
    private void loadTypeProjet() {
        A3DDefaultTreeNode root = new A3DDefaultTreeNode();
        XMLElement xml = GedDataManager.loadTypeProjet(numUser);
        Enumeration<?> enumeration = xml.enumerateChildren();
        XMLElement xmlTmp;
        while (enumeration.hasMoreElements()) {
            xmlTmp = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xmlTmp.enumerateChildren();
            OperationType operationType = new OperationType();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                // Tag names match without regard to case, and unknown tags are ignored. A missing
                // id leaves the OperationType at its default, and a non-numeric id makes parseInt
                // throw NumberFormatException.
                if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NUM_ID")) {
                    String id = xmlChild.getContent();
                    operationType.setOperationTypeNumId(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NAME")) {
                    String name = xmlChild.getContent();
                    operationType.setOperationTypeName(name);
                }
            }
            A3DDefaultTreeNode tmp = new A3DDefaultTreeNode(operationType, "OPERATION_TYPE");
            // The placeholder child makes the node expandable, so expanding it fires
            // TreeProjetTypeWillExpandListener, which loads the real content.
            tmp.add(new A3DDefaultTreeNode("Veuillez patienter...", "TMP"));
            root.add(tmp);
        }
        this.jTree1.setRootNode(root);
    }

    /**
     * Runs the setup only when the page is shown, not hidden. Both checks pass only while their
     * tree is empty, so returning to this page keeps the work already done in the right tree.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            if ((this.jTree1.getModel().getRoot() == null)) {
                loadTypeProjet();
                // Publishes the right tree to later wizard pages under "operation.tree"; this
                // happens once, together with the first load of the types.
                this.getDataModel().setValue("operation.tree", this.jTree2);
            }

            if (this.jTree2.getRootNode() == null) {
                // The root is named from "operation.lib" when an earlier step set it, otherwise
                // "Projet". Its Node has id, parent and rank 0, and the node is typed
                // "OPERATION_TYPE".
                if (getDataModel().getValue("operation.lib") == null)
                    this.jTree2.setRootNode(new A3DDefaultTreeNode(new Node(0, 0, "Projet", 0),
                            "OPERATION_TYPE"));
                else
                    this.jTree2.setRootNode(new A3DDefaultTreeNode(new Node(0, 0, getDataModel().getValue(
                            "operation.lib").toString(), 0), "OPERATION_TYPE"));
            }
        }
    }

    /**
     * Deletes the operation type on the server; the caller removes the tree node afterwards.
     */
    private void suptype(String id) {
        GedDataManager.supNodeOperationType(id);
    }

    public void valueChanged(ListSelectionEvent e) {}

    /**
     * Loads a type's folders when it is selected, using the same cache check as the expand
     * listener. This ensures the ">>" action copies real folders rather than the placeholder.
     */
    public void valueChanged(TreeSelectionEvent e) {
        A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getPath().getLastPathComponent();
        if (node.getUserObject() instanceof OperationType) {
            String id = "" + ((OperationType) node.getUserObject()).getOperationTypeNumId();
            if (!typeProjet.containsKey(id)) {
                jTree1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                loadTree(id, node);
                jTree1.refresh();
                jTree1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}
