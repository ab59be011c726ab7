/*
 * Builds a wizard page with two trees for assigning contacts to projects. The left tree lists the
 * user's companies from AuthDataManager and fetches each company's contacts only when it is first
 * expanded or selected. The right tree lists projects from GedDataManager and fetches each
 * project's intervenants, grouped by company, in the same lazy way. Placeholder children make
 * unloaded nodes expandable, and per-object loaded flags stop a second query. The ">>" button
 * copies a selected company or contact under the selected project, and the delete button removes
 * intervenants, calling the server for saved ones. Two further buttons reroute the wizard sequence
 * and fire the next button's listeners; ids in the data-model lists listComp and listCont decide
 * between the COMPANY/CONTACT and COMPANYN/CONTACTN node types.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * The panel is its own TreeSelectionListener for both trees and its own ActionListener for
 * jButton2, jButton3, jButton4 and the ">>" button, so valueChanged and actionPerformed tell the
 * callers apart by source reference or by action command.
 */
public class Intervenant2 extends WizardPanel implements TreeSelectionListener, ActionListener {

    private JButton jButton4;

    private JPanel panelRightButton;

    private JButton jButton3;

    /**
     * Read from the data-model key "listComp" each time the panel becomes visible. loadCompany()
     * tests it with the company id turned into a string, so only entries equal to that string
     * (e.g. "17" for numId 17) mark a company as COMPANY.
     */
    private ArrayList<?> listComp;

    /**
     * Read from the data-model key "listCont" when the panel becomes visible. loadContact() tests
     * it with the contact id as a string to choose between CONTACT and CONTACTN.
     */
    private ArrayList<?> listCont;

    /**
     * Wizard next button handed in by the constructor. This page rewrites its action command and
     * text and calls its listeners directly to move the wizard on.
     */
    JButton next;

    /**
     * Current user id, read once when the panel is built. It is sent with the company and project
     * queries, and jButton3 compares it with contact ids so that it keeps saved intervenant
     * entries belonging to this user.
     */
    int numUser = DeskTopFrame.deskTopManager.getA3DUserId();

    /**
     * Loaded once for the class and read only through getResource() for the search and reload
     * tooltips.
     */
    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.DepotDoc");

    private JTextField searchContactTF;

    private static final long serialVersionUID = -63730910687559125L;

    /**
     * Prefixes the key, e.g. "validRechProjetButton.tooltipText" is looked up as
     * "net.torlatix.client.ged.DepotDoc.DepotDoc.validRechProjetButton.tooltipText".
     */
    private String getResource(String resource) {
        return bundle.getString("net.torlatix.client.ged.DepotDoc.DepotDoc." + resource);

    }

    /**
     * Resolves the name against the /icons/ folder on the classpath of this class.
     */
    private ImageIcon getIcon(String name) {
        return new ImageIcon(getClass().getResource("/icons/" + name));
    }

    /**
     *
     * @param _next boutton suivant
     */
    public Intervenant2(JButton _next) {
        // Order matters: initComponents() creates jTree1 and gives jTree2Intervenant its root,
        // then loadCompany() replaces jTree1's model and loadIntervenant() appends project nodes
        // under that root. listComp and listCont are still null here, so every company built now
        // is typed COMPANYN until setVisible() reloads with the lists.
        super(Resources.getString("Intervenant2.Titre"), "");
        next = _next;
        initComponents();
        canMoveForward = true;
        loadCompany();
        loadIntervenant();
    }

    private void initComponents() {

        // The built panel is wrapped in a BorderLayout panel and added to this page under the
        // "Center" constraint.
        JPanel center = new JPanel();
        center.setLayout(new BorderLayout());
        center.add(createPanel());
        add("Center", center);

    }

    /**
     * Lays out three parts along an X-axis box: the Contacts panel (search bar, tabbed trees,
     * company and user buttons), the ">>" transfer button, and the Intervenants panel (search bar,
     * project tree, delete button). The trees and search fields created here are read by every
     * listener and loader, so this must run before any loading.
     */
    private JPanel createPanel() {
        JPanel panel = new JPanel();
        jPanel1 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        jTree1 = new A3DTree();
        jScrollPane3 = new JScrollPane();
        jTree3 = new A3DTree();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTree2Intervenant = new A3DTree();

        panel.setLayout(new BoxLayout(panel , BoxLayout.X_AXIS));

        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder("Contacts"));

        JButton validRechContactButton = new JButton(getIcon("loopProject16x16.png"));
        validRechContactButton.setToolTipText(getResource("validRechProjetButton.tooltipText"));
        validRechContactButton.setPreferredSize(new Dimension(20, 20));
        validRechContactButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        JButton reloadTreeButton = new JButton(ImgResources.getImageIcon(ImgResources.F_REFRESH));
        reloadTreeButton.setToolTipText(getResource("reloadTreeProjetButton.tooltipText"));
        reloadTreeButton.setPreferredSize(new Dimension(20, 20));
        reloadTreeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        searchContactTF = new JTextField();
        searchContactTF.setPreferredSize(new Dimension(150, 20));

        JPanel jpUtilTreeProj2 = new JPanel();
        jpUtilTreeProj2.setLayout(new BorderLayout());

        JPanel jPRechProj2 = new JPanel();
        jPRechProj2.add(searchContactTF);

        validRechContactButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A non-empty query asks the server for matching companies and keeps only the
                // COMPANY_NUM_ID text of each returned row; other child elements are ignored.
                if (!searchContactTF.getText().equals("")) {
                	Vector<String> listId = new Vector<String>();
                    Enumeration<?> enumeration = AuthDataManager.searchCompany(searchContactTF.getText(), numUser).enumerateChildren();
                    while (enumeration.hasMoreElements()) {
                        XMLElement xml = (XMLElement) enumeration.nextElement();
                        Enumeration<?> child = xml.enumerateChildren();
                        while (child.hasMoreElements()) {
                            XMLElement xmlChild = (XMLElement) child.nextElement();
                            if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
                                String id = xmlChild.getContent();
                                listId.add(id);
                            }
                        }
                    }
                    // The old root is removed and a fresh "CONTACT :" root installed, so only the
                    // results are shown. The company nodes are reused from compVec, so they keep
                    // their loaded flags and their contacts.
                    jTree1.removeNode((A3DDefaultTreeNode) jTree1.getRootNode());
                    A3DDefaultTreeNode ro = new A3DDefaultTreeNode("CONTACT :");
                    jTree1.setRootNode(ro);
                    // A company is added when its id equals a returned id (row "42" matches the
                    // Company with numId 42), or else when its upper-cased name contains the
                    // upper-cased query. The name test sits inside the id loop, so it runs only
                    // when the server returned at least one row. An added company that is not yet
                    // loaded gets its contacts at once.
                    for (int i = 0; i < listId.size(); i++) {
                    	for (int j=0;j<compVec.size();j++){
                    		Company comp = (Company) compVec.get(j).getUserObject();
                    		if (comp.getNumId() == Integer.parseInt(listId.get(i).toString())){
	                    		jTree1.addNode((A3DDefaultTreeNode) jTree1.getRootNode(),compVec.get(j));
	                    		if (!comp.isLoaded()) {
	                    			comp.setLoaded(true);
	                    			loadContact(compVec.get(j));
	                    		}
                    		} else {
                    			if (comp.getName().toUpperCase().indexOf(searchContactTF.getText().toUpperCase())==-1){
                    			}else{
                      				jTree1.addNode((A3DDefaultTreeNode) jTree1.getRootNode(),compVec.get(j));
                      				if (!comp.isLoaded()) {
    	                    			comp.setLoaded(true);
    	                    			loadContact(compVec.get(j));
    	                    		}
                    			}
                    		}
                    	}
                    }
                    // Expanding every node shows the contacts that were just loaded.
                    jTree1.expandAll();
                } else {
                    // With an empty query the company nodes are appended to the current root
                    // without removing what it already holds.
                    for (int j = 0; j < compVec.size(); j++) {
                        jTree1.addNode((A3DDefaultTreeNode) jTree1.getRootNode(), compVec.get(j));
                    }
                }
            }
        });

        jPRechProj2.add(validRechContactButton);
        jpUtilTreeProj2.add(jPRechProj2, BorderLayout.WEST);

        reloadTreeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clears the query and rebuilds the left tree from every company node in compVec
                // under a new root, the same as an unfiltered search.
                searchContactTF.setText("");
                jTree1.removeNode((A3DDefaultTreeNode) jTree1.getRootNode());
                A3DDefaultTreeNode ro = new A3DDefaultTreeNode("CONTACT :");
                jTree1.setRootNode(ro);
                for (int j = 0; j < compVec.size(); j++) {
                    jTree1.addNode((A3DDefaultTreeNode) jTree1.getRootNode(), compVec.get(j));
                }
            }
        });

        JPanel jPReloadProj2 = new JPanel();
        jPReloadProj2.add(reloadTreeButton);
        jpUtilTreeProj2.add(jPReloadProj2, BorderLayout.EAST);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jpUtilTreeProj2, gridBagConstraints);

        // Expanding a company triggers the lazy contact load. The tree is also a drag source, and
        // a selection runs valueChanged, which loads contacts in the same way.
        jTree1.addTreeWillExpandListener(new TreeContactWillExpandListener());
        jTree1.setDragAndDropListener(new DNDTreeDragListener(jTree1));
        jTree1.addTreeSelectionListener(this);
        // In this tree COMPANY and CONTACT (ids found in listComp or listCont) show the green
        // chip, COMPANYN blue and CONTACTN yellow; the right tree assigns these colours the other
        // way round.
        A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
        renderer.setIconForType("COMPANY",
                new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
        renderer.setIconForType("CONTACT",
                new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
        renderer.setIconForType("COMPANYN",
                new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
        renderer.setIconForType("CONTACTN",
                new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
        jScrollPane1.setViewportView(jTree1);

        jTabbedPane1.addTab("Entreprises", jScrollPane1);

        jScrollPane3.setViewportView(jTree3);

        jTabbedPane1.addTab("Groupes", jScrollPane3);
        // The Groupes tab is added but disabled at index 1, so only the Entreprises tab holding
        // jTree1 can be used.
        jTabbedPane1.setEnabledAt(1, false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jTabbedPane1, gridBagConstraints);

        jButton1.setText("Rechercher");
        jButton1.setCursor(new Cursor(Cursor.HAND_CURSOR));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3,0,0,3);
        gridBagConstraints.anchor = GridBagConstraints.EAST;

        // jButton2 (company icon) and jButton4 (user icon) sit side by side in their own grid, and
        // both route to actionPerformed.
        JPanel panelButton = new JPanel(new GridBagLayout());
        jButton2.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton2.setToolTipText(Resources.getString("Intervenant2.jButton2"));
        jButton2.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_COMPANY)));
        jButton2.addActionListener(this);
        jButton2.setPreferredSize(new Dimension(35, 35));
        jButton2.setMaximumSize(new Dimension(35, 35));
        jButton2.setMinimumSize(new Dimension(35, 35));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3,0,0,0);
        panelButton.add(jButton2,gridBagConstraints);

        jButton4 = new JButton();
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setToolTipText(Resources.getString("Intervenant2.jButton4"));
        jButton4.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_USER)));
        jButton4.setPreferredSize(new Dimension(35, 35));
        jButton4.setMaximumSize(new Dimension(35, 35));
        jButton4.setMinimumSize(new Dimension(35, 35));
        jButton4.addActionListener(this);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3,3,0,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelButton.add(jButton4,gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(3,0,0,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(panelButton, gridBagConstraints);

        panel.add(jPanel1);
        // The button lives only in a local variable, so actionPerformed recognises it by the ">>"
        // action command rather than by reference.
        JButton but = new JButton(">>");
        but.setCursor(new Cursor(Cursor.HAND_CURSOR));
        but.setActionCommand(">>");
        but.setToolTipText(Resources.getString("Intervenant2.but"));
        but.addActionListener(this);
        panel.add(but);
        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new TitledBorder("Intervenants"));
        jPanel2.setPreferredSize(new Dimension(325, 400));

        JButton validRechProjetButton = new JButton(getIcon("loopProject16x16.png"));
        validRechProjetButton.setToolTipText(getResource("validRechProjetButton.tooltipText"));
        validRechProjetButton.setPreferredSize(new Dimension(20, 20));
        validRechProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        JButton reloadTreeProjetButton = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_REFRESH)));
        reloadTreeProjetButton.setToolTipText(getResource("reloadTreeProjetButton.tooltipText"));
        reloadTreeProjetButton.setPreferredSize(new Dimension(20, 20));
        reloadTreeProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        searchProjetTF = new JTextField();
        searchProjetTF.setPreferredSize(new Dimension(150, 20));

        JPanel jpUtilTreeProj = new JPanel();
        jpUtilTreeProj.setLayout(new BorderLayout());

        JPanel jPRechProj = new JPanel();
        jPRechProj.add(searchProjetTF);

        // Both the search and the reload button rebuild the project tree through searchP(); reload
        // first clears the field so that every project is shown again.
        validRechProjetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                searchP();
            }
        });

        jPRechProj.add(validRechProjetButton);
        jpUtilTreeProj.add(jPRechProj, BorderLayout.WEST);

        reloadTreeProjetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                searchProjetTF.setText("");
                searchP();
            }
        });

        JPanel jPReloadProj = new JPanel();
        jPReloadProj.add(reloadTreeProjetButton);
        jpUtilTreeProj.add(jPReloadProj, BorderLayout.EAST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel2.add(jpUtilTreeProj, gridBagConstraints);

        // The right tree accepts drops and starts with the "Intervenants : " root that
        // loadIntervenant() hangs projects on. It loads a project's intervenants lazily, on expand
        // or on selection.
        jTree2Intervenant.setDropListener(new DNDTreeDropListener(jTree2Intervenant));
        jTree2Intervenant.setRootNode(new A3DDefaultTreeNode("Intervenants : "));
        jTree2Intervenant.addTreeSelectionListener(this);
        jTree2Intervenant.addTreeWillExpandListener(new TreeIntervWillExpandListener());
        renderer = (A3DDefaultTreeCellRenderer) jTree2Intervenant.getCellRenderer();
        renderer.setIconForType("COMPANY",
                new ImageIcon(getClass().getResource(ImgResources.I_BLUE_CHIP)));
        renderer.setIconForType("CONTACT",
                new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));
        renderer.setIconForType("COMPANYN",
                new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
        renderer.setIconForType("CONTACTN",
                new ImageIcon(getClass().getResource(ImgResources.I_GREEN_CHIP)));
        renderer.setIconForType("OPERATION",
                new ImageIcon(getClass().getResource(ImgResources.I_PROJECT_16x16)));
        jScrollPane2.setViewportView(jTree2Intervenant);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel2.add(jScrollPane2, gridBagConstraints);

        panelRightButton = new JPanel(new GridBagLayout());
        jButton3 = new JButton();
        jButton3.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton3.setPreferredSize(new Dimension(35, 35));
        jButton3.setMinimumSize(new Dimension(35, 35));
        jButton3.setMaximumSize(new Dimension(35, 35));
        jButton3.setFocusPainted(false);
        jButton3.addActionListener(this);
        // actionPerformed matches this button by reference before it looks at action commands, so
        // the "suptype" command is not what selects its branch.
        jButton3.setToolTipText("Supprimer");
        jButton3.setActionCommand("suptype");
        jButton3.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
        gridBagConstraints = new GridBagConstraints();

        panelRightButton.add(jButton3, gridBagConstraints);

        // Placed in column 1 beside the tree's scroll pane and anchored to the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel2.add(panelRightButton, gridBagConstraints);

        panel.add(jPanel2);
        return panel;
    }

    /**
     * Rebuilds the project tree from projectVec, keeping projects whose toString() contains the
     * query ignoring case. An empty query keeps every project because indexOf("") is 0. The same
     * node objects are re-added, so intervenants already loaded and their loaded flags survive the
     * filter.
     */
    protected void searchP() {
        if (jTree2Intervenant.getRootNode() != null) {
            jTree2Intervenant.removeNode((A3DDefaultTreeNode) jTree2Intervenant.getRootNode());
        }
        jTree2Intervenant.setRootNode(new A3DDefaultTreeNode("Intervenants : "));
        for (int i = 0; i < projectVec.size(); i++) {
            Projet projet = (Projet) projectVec.get(i).getUserObject();
            if (projet.toString().toLowerCase().indexOf(searchProjetTF.getText().toLowerCase()) != -1) {
                jTree2Intervenant.addNode((A3DDefaultTreeNode) jTree2Intervenant.getRootNode(), projectVec.get(i));
            }
        }
    }

    /**
     *
     * @param visible visible
     */
    @Override
    public void setVisible(boolean visible) {
        // Each time the page is shown, step "1" gets an empty next step and the next button's
        // command becomes "Finish", so the wizard ends here unless jButton2 or jButton4 reroutes
        // it.
        super.setVisible(visible);
        if (visible) {
            super.getSequenceManager().setNext("1", "");
            next.setActionCommand("Finish");
            // The id lists are re-read from the data model, and loadCompany() rebuilds the left
            // tree so that node types reflect them. Because it creates new Company objects, every
            // company fetches its contacts again when it is next opened.
            listComp = (ArrayList<?>) getDataModel().getValue("listComp");
            listCont = (ArrayList<?>) getDataModel().getValue("listCont");
            loadCompany();
        }
    }

    /**
     * Before a left-tree node opens, publishes the right tree in the data model. For a company not
     * yet loaded, it sets the flag and then calls loadContact(), which replaces the placeholder
     * child, so a later expansion or selection does not query again.
     */
    public class TreeContactWillExpandListener implements TreeWillExpandListener {
        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            // The right tree is stored on every left-tree expansion, whatever kind of node is
            // opening.
            getDataModel().setValue("intervenant.treeintervenant", jTree2Intervenant);
            A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
            if (node.getUserObject() instanceof Company) {
                Company company = (Company) node.getUserObject();
                if (!company.isLoaded()) {
                    company.setLoaded(true);
                    loadContact(node);
                }
            }
        }

        /**
         * Collapsing needs no action and is never vetoed.
         */
        @Override
        public void treeWillCollapse(TreeExpansionEvent event)
            throws ExpandVetoException {
        }
    }

    /**
     * Acts only on project nodes. It stores the right tree in the data model and, on the first
     * expansion, swaps the placeholder for the project's intervenants; other nodes expand without
     * any action.
     */
    public class TreeIntervWillExpandListener implements TreeWillExpandListener {
        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
            if (node.getUserObject() instanceof Projet) {
                getDataModel().setValue("intervenant.treeintervenant", jTree2Intervenant);
                Projet projet = (Projet) node.getUserObject();
                if (!projet.isLoaded()) {
                    projet.setLoaded(true);
                    // The placeholder child is dropped first so that chercheNoeudComp(), called
                    // from loadIntervenant(), scans only company nodes.
                    node.removeAllChildren();
                    loadIntervenant(node);
                }
            }
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent event)
            throws ExpandVetoException {
        }
    }

    /**
     * Company nodes built by loadCompany(). The left tree's search and reload re-add these same
     * objects, so contacts loaded into them persist across filters.
     */
    Vector<A3DDefaultTreeNode> compVec = new Vector<A3DDefaultTreeNode>();
    /**
     * Project nodes built by loadIntervenant(); searchP() filters them. The field is null until
     * the constructor has run loadIntervenant().
     */
    Vector<A3DDefaultTreeNode> projectVec;

    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private A3DTree jTree1;
    private A3DTree jTree2Intervenant;
    private A3DTree jTree3;
    /**
     * Set to the company node that was selected when jButton4 moved the wizard on.
     */
    A3DDefaultTreeNode compNodeTmp;
    private JTextField searchProjetTF;

    /**
     * Queries the user's companies and builds one node per row from COMPANY_NUM_ID and
     * COMPANY_NAME under a new "CONTACT :" root. Each company gets a "Please wait..." child so the
     * tree shows it as expandable before its contacts are fetched.
     */
    public void loadCompany() {
        // Cleared first because setVisible() calls this method again after the constructor;
        // without this, compVec would hold the nodes of both runs.
        compVec.clear();
        A3DDefaultTreeNode root = new A3DDefaultTreeNode("CONTACT :");

        Enumeration<?> enumeration = AuthDataManager.loadCompany(numUser).enumerateChildren();
        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            A3DDefaultTreeNode comp;
            Company _comp = new Company();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")){
                	String id = xmlChild.getContent();
                	_comp.setNumId(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")){
                	String name = xmlChild.getContent();
                	_comp.setName(name);
                }
            }
	        _comp.setNouv(true);
	        // A null listComp (before the page has been shown) makes every company COMPANYN.
	        // Otherwise the id as a string decides, e.g. listComp holding "17" types the company
	        // with numId 17 as COMPANY and all others as COMPANYN.
	        if (listComp!=null){
	        	if (listComp.contains(""+_comp.getNumId())){
	        		comp = new A3DDefaultTreeNode(_comp, "COMPANY");
	        	} else {
	        		comp = new A3DDefaultTreeNode(_comp, "COMPANYN");
	        	}
	        } else {
	        	comp = new A3DDefaultTreeNode(_comp, "COMPANYN");
	        }
            compVec.add(comp);
            comp.add(new A3DDefaultTreeNode("Please wait...", "VIDE"));
            root.add(comp);
        }
        // Installing a new model, rather than adding under the old root, discards any earlier
        // search result at once.
        jTree1.setModel(new DefaultTreeModel(root));
    }

    /**
     *
     * @param compNode compNode
     */
    public void loadContact(A3DDefaultTreeNode compNode) {
        // Children are cleared first, normally just the placeholder, so a repeated call replaces
        // the contacts instead of appending a second set. One node is built per contact row from
        // USER_NUM_ID, USER_NAME and USER_FIRSTNAME.
        compNode.removeAllChildren();
        Company c = (Company) compNode.getUserObject();
        String id = null;
        Enumeration<?> enumeration = AuthDataManager.getContactsCompany(""+c.getNumId()).enumerateChildren();
        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            A3DDefaultTreeNode cont;
            Contact _cont = new Contact();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID")) {
                    id = xmlChild.getContent();
                    _cont.setIdContact(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")) {
                    String name = xmlChild.getContent();
                    _cont.setNomContact(name);
                } else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")){
                	String name = xmlChild.getContent();
                    _cont.setPrenom(name);
                }
            }
            _cont.setNouv(true);
            // Same rule as for companies: a null listCont gives CONTACTN, otherwise the contact id
            // as a string must be in listCont for the type to be CONTACT.
            if (listCont!=null){
	        	if (listCont.contains(""+_cont.getIdContact())){
	        		cont = new A3DDefaultTreeNode(_cont, "CONTACT");
	        	} else {
	        		cont = new A3DDefaultTreeNode(_cont, "CONTACTN");
	        	}
	        } else {
	        	cont = new A3DDefaultTreeNode(_cont, "CONTACTN");
	        }
            compNode.add(cont);
        }
    }

    /**
     * Queries the projects returned for the user id, builds a Projet from IDPROJ, INTITULEPROJ and
     * LIBCOURTPROJ, records each node in a fresh projectVec, and appends it under the right tree's
     * current root.
     */
    public void loadIntervenant() {
        projectVec = new Vector<A3DDefaultTreeNode>();
        Enumeration<?> enumeration = GedDataManager.loadProjectAdmin(""+numUser).enumerateChildren();
        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            // Fields missing from a row keep these defaults: id -1 and empty labels.
            Projet _projet = new Projet(-1,"","");
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("IDPROJ")) {
                    String id = xmlChild.getContent();
                    _projet.setIdProj(Integer.parseInt(id));

                } else if (xmlChild.getName().equalsIgnoreCase("INTITULEPROJ")) {
                    String name = xmlChild.getContent();
                    _projet.setIntitulle(name);

                } else if (xmlChild.getName().equalsIgnoreCase("LIBCOURTPROJ")) {
                    String name = xmlChild.getContent();
                    _projet.setLibCourt(name);

                } else if (xmlChild.getName().equalsIgnoreCase("BOOLCR")) {
                    xmlChild.getContent();

                }
            }
            // The "vide" child makes the project expandable; the expand or selection listener
            // removes it before loading intervenants.
            A3DDefaultTreeNode tmpRoot = new A3DDefaultTreeNode(_projet, "OPERATION");
            A3DDefaultTreeNode test = new A3DDefaultTreeNode("vide", "VIDE");
            tmpRoot.add(test);
            projectVec.add(tmpRoot);
            jTree2Intervenant.addNode((A3DDefaultTreeNode) jTree2Intervenant.getRootNode(), tmpRoot);
        }
    }

    /**
     * Charge les intervenants du projet : d'abord leurs identifiants,
     * puis leurs informations (contact et société).
     *
     * @param nodeInterv nodeInterv
     */
    public void loadIntervenant(A3DDefaultTreeNode nodeInterv) {
        StringBuffer listContact = new StringBuffer();
        String id = null;
        // The first query returns the project's intervenant rows; only their IDINT values are used
        // to build the comma list for the second query.
        Enumeration<?> enumeration = GedDataManager.recupintervprojet2(Integer.parseInt(""+((Projet)nodeInterv.getUserObject()).getIdProjet())).enumerateChildren();
        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            Contact contact = new Contact();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("IDINT")) {
                    id = xmlChild.getContent();
                    contact.setIdContact(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")) {
                    String name = xmlChild.getContent();
                    contact.setNomContact(name);
                } else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")) {
                    String name = xmlChild.getContent();
                    contact.setPrenom(name);
                }
            }
            // Example: IDINT rows 12 and 40 give "12,40,".
            listContact.append(""+Integer.parseInt(id)+",");
        }
        // A project with no intervenants stops here, and since the caller has already removed the
        // placeholder, it is left with no children.
        if (listContact.length() == 0) {
            return;
        }
        // The substring drops the trailing comma, so "12,40," is sent as "12,40". Each returned
        // row fills a contact (IDUSER, NAMEUSER, FNAMEUSER) and its company (IDCOMP, NAMECOMP).
        enumeration = AuthDataManager.loadInfoIntervenants(listContact.toString().substring(0,listContact.toString().length()-1)).enumerateChildren();
        while (enumeration.hasMoreElements()) {
            XMLElement xml = (XMLElement) enumeration.nextElement();
            Enumeration<?> child = xml.enumerateChildren();
            Contact contact = new Contact();
            Company company = new Company();
            while (child.hasMoreElements()) {
                XMLElement xmlChild = (XMLElement) child.nextElement();
                if (xmlChild.getName().equalsIgnoreCase("IDUSER")) {
                    id = xmlChild.getContent();
                    contact.setIdContact(Integer.parseInt(id));
                } else if (xmlChild.getName().equalsIgnoreCase("NAMEUSER")) {
                    String name = xmlChild.getContent();
                    contact.setNomContact(name);
                } else if (xmlChild.getName().equalsIgnoreCase("FNAMEUSER")) {
                    String name = xmlChild.getContent();
                    contact.setPrenom(name);
                } else if (xmlChild.getName().equalsIgnoreCase("IDCOMP")) {
                    String name = xmlChild.getContent();
                    company.setNumId(Integer.parseInt(name));
                } else if (xmlChild.getName().equalsIgnoreCase("NAMECOMP")) {
                    String name = xmlChild.getContent();
                    company.setName(name);
                }
            }
            // Rows are grouped by company id. An existing company child of the project is reused,
            // otherwise a new COMPANY node is built. A contact already under that company is
            // skipped; a new one is added as CONTACT, and the company node is passed to addNode on
            // the project each time a contact is added.
            A3DDefaultTreeNode comp = null;
            comp = chercheNoeudComp(nodeInterv, company.getNumId());
            if (comp==null){
            	 comp = new A3DDefaultTreeNode(company, "COMPANY");
            }
            A3DDefaultTreeNode cont = null;
            cont = chercheNoeudContact(comp, contact.getIdContact());
        	if (cont==null){
	            cont = new A3DDefaultTreeNode(contact, "CONTACT");
                comp.add(cont);
                jTree2Intervenant.addNode(nodeInterv, comp);
            }
         }
    }

    /**
     *
     * @param n n
     * @param id id
     * @return le noeud trouvé, ou null
     */
    private A3DDefaultTreeNode chercheNoeudComp(A3DDefaultTreeNode n,int id) {
        // Linear scan of n's direct children that compares Company numId and returns the first
        // match, or null. Each child's user object must be a Company, which holds below a project
        // node once its placeholder is gone.
        Enumeration<?> enumeration = n.children();
        A3DDefaultTreeNode tmp = null;
        Company comp = null;
        while (enumeration.hasMoreElements()) {
            tmp = (A3DDefaultTreeNode) enumeration.nextElement();
            comp = (Company)tmp.getUserObject();
            if (comp.getNumId()==id) {
                n = tmp;
                comp = null;
                return n;
            }
        }
        n = tmp = null;
        enumeration = null;
        return n;
    }

    /**
     *
     * @param n n
     * @param id id
     * @return le noeud trouvé, ou null
     */
    private A3DDefaultTreeNode chercheNoeudContact(A3DDefaultTreeNode n,int id) {
        // Linear scan of a company node's direct children that compares contact ids and returns
        // the first match, or null; each child's user object must be a Contact.
        Enumeration<?> enumeration = n.children();
        A3DDefaultTreeNode tmp = null;
        Contact cont = null;
        while (enumeration.hasMoreElements()) {
            tmp = (A3DDefaultTreeNode) enumeration.nextElement();
            cont = (Contact)tmp.getUserObject();
            if (cont.getIdContact()==id) {
            	n = tmp;
                cont = null;
                return n;
            }
        }
        n = tmp = null;
        enumeration = null;
        return n;
    }

    /**
     * @param event event
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // Selection does the same lazy loading as expansion and shares the same loaded flags, so
        // whichever happens first runs the query. Events whose source is not jTree1 are treated as
        // coming from the right tree.
        if (event.getSource().equals(jTree1)) {
            A3DDefaultTreeNode n = (A3DDefaultTreeNode) jTree1.getSelectedNode();
            if (n != null && n.getUserObject() instanceof Company) {
                Company company = (Company) n.getUserObject();
                if (!company.isLoaded()) {
                    company.setLoaded(true);
                    loadContact(n);
                }
            }
        } else {
            A3DDefaultTreeNode n = (A3DDefaultTreeNode) jTree2Intervenant.getSelectedNode();
            if (n != null && n.getUserObject() instanceof Projet) {
                Projet projet = (Projet) n.getUserObject();
                if (!projet.isLoaded()) {
                    projet.setLoaded(true);
                    n.removeAllChildren();
                    loadIntervenant(n);
                }
            }
        }

    }

    /**
     * @param event event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // jButton4 needs a company selected in the left tree. It routes the wizard 1→3→1 and
        // replaces "intervenant.company" with the selected company. It then turns next into a
        // "next"/"Suivant" button and calls each of its listeners with a synthetic event, so the
        // wizard advances as if it were clicked. A contact selection shows a message, and no
        // selection does nothing.
        if (event.getSource() == jButton4) {
			if (jTree1.getSelectedNode() != null) {
				if (((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject() instanceof Company) {
					super.getSequenceManager().setNext("1", "3");
					super.getSequenceManager().setNext("3", "1");
					compNodeTmp = (A3DDefaultTreeNode) jTree1.getSelectedNode();
					getDataModel().removeValue("intervenant.company");
					getDataModel().setValue("intervenant.company",((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject());
					ActionListener[] l = next.getListeners(ActionListener.class);
					next.setActionCommand("next");
					next.setText("Suivant");
					if (l != null) {
						for (int i = 0; i < l.length; i++) {
							l[i].actionPerformed(new ActionEvent(next,ActionEvent.ACTION_PERFORMED, null));
						}
					}
				} else {
					A3DOptionPane.showMessageDialog(null, "Choisir une société");
				}
			}
		} else if (event.getSource() == jButton3) {
			// Deletes the selected right-tree node. Project nodes and other user objects fall
			// through both tests and are left unchanged.
			A3DDefaultTreeNode node = (A3DDefaultTreeNode) jTree2Intervenant.getSelectedNode();
			if (node == null) {
				return;
			}
			// Records whether this user's own saved contact remains under the company; if so, the
			// company node must remain too.
			boolean adminCont = false;
			if (node.getUserObject() instanceof Company) {
				// Children are visited from last to first so that removing one does not shift the
				// indices still to visit. CONTACTN children (added on this page) are only removed
				// from the tree. Saved ones are deleted on the server through supIntervenant, with
				// the project id taken from the grandparent node, then removed, except the current
				// user's own entry.
				for (int i = node.getChildCount() - 1; i >= 0; i--) {
					A3DDefaultTreeNode child = (A3DDefaultTreeNode) node.getChildAt(i);
					if (child.getType().equals("CONTACTN")) {
						jTree2Intervenant.removeNode(child);
					} else {
						if (((Contact)child.getUserObject()).getIdContact() == numUser){
							adminCont = true;
						} else {
							GedDataManager.supIntervenant(""+((Projet)((A3DDefaultTreeNode)child.getParent().getParent()).getUserObject()).getIdProj(),""+((Contact)child.getUserObject()).getIdContact());
							jTree2Intervenant.removeNode(child);
						}
					}
				}
				if (!adminCont){
					jTree2Intervenant.removeNode(node);
				}
			} else if (node.getUserObject() instanceof Contact) {
				// A single contact follows the same rules: CONTACTN is only removed from the tree,
				// and a saved contact is deleted on the server and removed unless it belongs to
				// the current user.
				if (node.getType().equals("CONTACTN")) {
					jTree2Intervenant.removeNode(node);
				} else {
					if (((Contact)node.getUserObject()).getIdContact() != numUser){
						GedDataManager.supIntervenant(""+((Projet)((A3DDefaultTreeNode)node.getParent().getParent()).getUserObject()).getIdProj(),""+((Contact)node.getUserObject()).getIdContact());
						jTree2Intervenant.removeNode(node);
					}
				}
			}
		} else if (event.getActionCommand().equals(">>")) {
            // selectedNode : null ->return;
            if (jTree1.getSelectedNode() == null || jTree2Intervenant.getSelectedNode() == null) {
                return;
            }
            Object o = null;

            // Remonte jusqu'au noeud du projet sélectionné
            A3DDefaultTreeNode n = (A3DDefaultTreeNode) jTree2Intervenant.getSelectedNode();
            A3DDefaultTreeNode tmp;
            // Example: a contact under company X under project P resolves to P. After the Company
            // step n is already the project, so the Contact test that follows no longer matches; a
            // project selection is used as is.
            if (n.getUserObject() instanceof Company) {
                n = (A3DDefaultTreeNode) n.getParent();
            }
            if (n.getUserObject() instanceof Contact) {
                n = (A3DDefaultTreeNode) n.getParent().getParent();
            }

            // l holds one company node to copy. It is either a deep clone of the selected company
            // typed COMPANYN, with its children typed CONTACTN, or, for a selected contact, a new
            // COMPANYN node around a cloned CONTACTN contact. Cloning leaves the left tree's nodes
            // in place.
            ArrayList<A3DDefaultTreeNode> l = new ArrayList<A3DDefaultTreeNode>();
            if (((A3DDefaultTreeNode) jTree1.getSelectedNode()).getUserObject() instanceof Company) {
                A3DDefaultTreeNode tmp1 = (((A3DDefaultTreeNode) jTree1.getSelectedNode()).cloneDeep());
                tmp1.setType("COMPANYN");
                for (int j = 0; j < tmp1.getChildCount(); j++) {
                    ((A3DDefaultTreeNode) tmp1.getChildAt(j)).setType("CONTACTN");
                }
                l.add(tmp1);
            } else {
                tmp = (A3DDefaultTreeNode) jTree1.getSelectedNode().getParent();
                Company comp = (Company) tmp.getUserObject();
                tmp = new A3DDefaultTreeNode(comp, "COMPANYN");
                A3DDefaultTreeNode n3 = ((A3DDefaultTreeNode) jTree1.getSelectedNode()).cloneDeep();
                n3.setType("CONTACTN");
                tmp.add(n3);
                l.add(tmp);
            }
            // chercheNoeud searches the whole project subtree for a node whose user object equals
            // the company name. With no match, a further clone of the company is added under the
            // project. Otherwise each contact not found by name below that node is cloned as
            // CONTACTN and added.
            for (int i = 0; i < l.size(); i++) {
                o = l.get(i);
                Company comp = (Company) (((A3DDefaultTreeNode) o).getUserObject());
                tmp = chercheNoeud(n, comp.getName());
                if (tmp == null) {
                    jTree2Intervenant.addNode(n, ((A3DDefaultTreeNode) o).cloneDeep());
                } else {
                    // If the first contact to copy is already somewhere below the found node, the
                    // transfer stops without adding anything.
                    if (tmp.findNodesByUserObject(((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(0)).getUserObject()).size()!=0) {
                        return;
                    }
                    for (int j = 0; j < ((A3DDefaultTreeNode) o).getChildCount(); j++) {
                        if (chercheNoeud(tmp, ((Contact) ((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(j)).getUserObject()).getNomContact()) == null) {
                            A3DDefaultTreeNode n2 = (((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(j)).cloneDeep());
                            n2.setType("CONTACTN");
                            jTree2Intervenant.addNode(tmp, n2);
                        }
                    }
                }
            }
        } else {
            // In this panel only jButton2 reaches this branch. It routes the wizard 1→2→3→1 and
            // fires next's listeners like jButton4 does, but passes through step 2 and needs no
            // selection.
            super.getSequenceManager().setNext("1", "2");
            super.getSequenceManager().setNext("2", "3");
            super.getSequenceManager().setNext("3", "1");
            next.setActionCommand("next");
            next.setText("Suivant");
            ActionListener[] l = next.getListeners(ActionListener.class);
            if (l != null) {
                for (int i = 0; i < l.length; i++) {
                    l[i].actionPerformed(new ActionEvent(next, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        }
    }

    /**
     *
     * @param n n
     * @param nom nom
     * @return le noeud trouvé, ou null
     */
    private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode n,String nom) {
        // Depth-first search below n. Each child's user object is compared with nom using that
        // object's own equals, then the child's subtree is searched; the first match is returned,
        // or null if there is none. It reads no panel state, which is why it can be static.
        Enumeration<?> enumeration = n.children();
        A3DDefaultTreeNode tmp = null;
        Object comp = null;
        while (enumeration.hasMoreElements()) {
            tmp = (A3DDefaultTreeNode) enumeration.nextElement();
            comp = tmp.getUserObject();
            if (comp.equals(nom)) {
                n = tmp;
                comp = null;
                return n;
            }
            n = chercheNoeud(tmp,nom);
            if (n!=null) {
            	return n;
            }
        }
        n = tmp = null;
        enumeration = null;
        return n;
    }
}
