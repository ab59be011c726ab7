/*
 * Shows the project types available to a user as a lazily expanded tree, next to a delete button.
 * Construction builds the layout, then loadTypeProjet asks GedDataManager for the user's types and
 * adds one node per type with a placeholder child so the tree draws an expand handle. The first
 * expansion of a type node triggers TreeProjetTypeWillExpandListener, which fetches that type's
 * subtree with loadTree and records its id in typeProjet so later expansions reuse the nodes
 * already built. The tree is exposed through getJTree1.
 */
package net.torlatix.client.admin.share;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.client.admin.droit.TreeGenerator;

public class PanelProjetType extends JPanel implements TreeSelectionListener, Serializable {

    /**
     * Runs before the node opens, so children added by loadTree show in the same expansion. Only
     * nodes whose user object is an OperationType are handled; placeholder and loaded nodes are
     * passed over.
     */
    public class TreeProjetTypeWillExpandListener implements TreeWillExpandListener {

        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
            if (node.getUserObject() instanceof OperationType) {
                // The numeric id becomes a string key, e.g. type 12 gives "12", the same form
                // loadTree stores.
                String id = "" + ((OperationType) node.getUserObject()).getOperationTypeNumId();
                if (!typeProjet.containsKey(id)) { // pas encore charge

                    // The wait cursor covers the synchronous load, which runs on the event thread
                    // during the expansion.
                    jTree1.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                    loadTree(id, node);
                    jTree1.refresh();
                    jTree1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

                }
            }
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        }
    }

    private static final long serialVersionUID = -63730910687559125L;
    /**
     * Set before loadTypeProjet in both constructors, which sends it as the user id of the query;
     * the no-argument form takes the connected desktop user.
     */
    int numUser;
    /**
     * Creates new form PanelProjetType
     */
    public PanelProjetType() {

        initComponents();
        numUser = DeskTopFrame.deskTopManager.getA3DUserId();
        // Must follow initComponents, since it sets the root of the jTree1 that initComponents has
        // configured.
        loadTypeProjet();
    }

    public PanelProjetType(int userId) {
        initComponents();
        numUser = userId;
        loadTypeProjet();
    }

    /**
     * Builds a BorderLayout variant of the panel from local components, including a plain JTree,
     * and assigns a fresh scroll pane to jScrollPane1; the constructors do not call it, and jTree1
     * with its listeners is not part of this layout.
     */
    public void initGUI() {
        try {
            JPanel jPanel1 = new JPanel();
            jScrollPane1 = new JScrollPane();
            JTree jTree1 = new JTree();
            JPanel jPanel2 = new JPanel();
            JButton jButton1 = new JButton();
            BorderLayout thisLayout = new BorderLayout();
            setLayout(thisLayout);
            thisLayout.setHgap(0);
            thisLayout.setVgap(0);
            {
                GridBagLayout jPanel1Layout = new GridBagLayout();
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.columnWidths = new int[] {1};
                jPanel1Layout.rowHeights = new int[] {1};
                jPanel1Layout.columnWeights = new double[] {0.1};
                jPanel1Layout.rowWeights = new double[] {0.1};
                add(jPanel1, "Center");
                {
                    jPanel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    jScrollPane1.add(jTree1);
                    jScrollPane1.setViewportView(jTree1);
                }
                {
                    jPanel1.add(jPanel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    {
                        jButton1.setText("jButton1");
                        jPanel2.add(jButton1);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void initComponents() {

        // Mirror of PanelProjet's layout, except that the button panel is in column 0 and the tree
        // in column 1.
        setLayout(new GridBagLayout());

        jTree1.setRootVisible(false);
        A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
        renderer.setIconForType("OPERATION_TYPE", new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
        renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));

        // Both listeners are registered before any data is loaded, so the very first expansion is
        // already handled.
        jTree1.addTreeWillExpandListener(new TreeProjetTypeWillExpandListener());
        jTree1.addTreeSelectionListener(this);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 300));
        jScrollPane1.setViewportView(jTree1);
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridheight = 7;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        add(jScrollPane1, gridBagConstraints);

        jButton10 = new JButton();
        jButton10.setPreferredSize(new java.awt.Dimension(35, 35));
        jButton10.setMinimumSize(new java.awt.Dimension(35, 35));
        jButton10.setMaximumSize(new java.awt.Dimension(35, 35));
        jButton10.setFocusPainted(false);

        jButton10.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });


        jButton10.setToolTipText("Supprimer");
        jButton10.setActionCommand("suptype");
        jButton10.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));


        gridBagConstraints = new GridBagConstraints();

        panelLeftButton.add(jButton10, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);

        add(panelLeftButton, gridBagConstraints);
    }

    private A3DTree jTree1 = new A3DTree();
    private JButton jButton10 = new JButton();
    private JPanel panelLeftButton = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Keys are ids of type nodes whose subtree has been loaded; only key presence matters and the
     * value is always an empty string. Entries are never removed, so each type is fetched at most
     * once while the panel lives.
     */
    private Hashtable<String, String> typeProjet = new Hashtable<String, String>();

    /**
     * getter de l'arbre
     * @return l'arbre
     */
    public A3DTree getJTree1() {
        return jTree1;
    }

    /**
     * Fetches one type's subtree as XML and hands it to TreeGenerator with the node being
     * expanded; the id is marked as loaded only after both calls return, so an exception leaves it
     * to be fetched again on the next expansion.
     */
    private void loadTree(String id, A3DDefaultTreeNode node) {
        XMLElement xml = GedDataManager.loadTree(id);
        new TreeGenerator(xml, node);
        typeProjet.put(id, "");
    }

    private void loadTypeProjet() {
        A3DDefaultTreeNode root = new A3DDefaultTreeNode();

        // Each child element of the reply describes one type; a new root is built and installed
        // with setRootNode, so a second call would replace the whole tree.
        Enumeration enumeration = GedDataManager.loadTypeProjet(numUser).enumerateChildren();

        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration child = xml.enumerateChildren();
            OperationType operationType = new OperationType();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                // Tags are matched by name, ignoring case and order, and other tags are skipped;
                // without an id tag the OperationType keeps its default. A non-numeric id throws
                // NumberFormatException out of the constructor.
                if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NUM_ID")) {
                    String id = xmlChild.getContent();
                    operationType.setOperationTypeNumId(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("OPERATION_TYPE_NAME")) {
                    String name = xmlChild.getContent();
                    operationType.setOperationTypeName(name);
                }
            }
            A3DDefaultTreeNode tmp = new A3DDefaultTreeNode(operationType, "OPERATION_TYPE");
            // The TMP placeholder child makes the node appear expandable before its real children
            // are fetched.
            tmp.add(new A3DDefaultTreeNode("Veuillez patienter...", "TMP"));
            root.add(tmp);
        }
        jTree1.setRootNode(root);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
    }
}
