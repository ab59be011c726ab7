/*
 * Builds a dialog in which the user picks people and groups for a project. The choices sit on
 * three tabs: people grouped by company, groups with their people, and the tree built by
 * TreeProfilMetier. Each constructor stores the project id, the caller's preselected ids and the
 * add permission. It then lays out the Swing components and loads each tree from XML rows returned
 * by GedDataManager, marking nodes whose id is in the caller's lists. An idNode of -1 means
 * project-wide queries; any other value switches to node-specific queries. Valider turns the
 * selected nodes into id vectors and sets STATUS_OK, Annuler or closing the window leaves
 * STATUS_CANCEL, and the caller then reads getStatus, getListInterv and getListGroup.
 */
package net.torlatix.client.gtp.utils.Interv_Group_Metier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.Interv_Group_Metier.TreeProfilMetier.TreeProfilMetier;
import net.torlatix.client.gtp.utils.objectsUtils.GroupeProfil;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

/**
 * Works as a dialog because the constructors pass the modal flag straight to JDialog, so a modal
 * show blocks the caller until Valider, Annuler or the window close hides it.
 */
public class SaisiePersonnes extends JDialog
{

    private static final long serialVersionUID = 4590520991741242791L;

    /**
     * Set only by validerActionPerformed.
     */
    static final int STATUS_OK = 1;

    /**
     * Also the value set at start-up in initA3dComponents, so every way out except Valider reports
     * cancel.
     */
    static final int STATUS_CANCEL = 0;

    static final int STATUS_DEPART = 0;

    /**
     * Read by the caller through getStatus once the dialog is hidden.
     */
    int status;

    /**
     * Ids preselected by the caller, read only through appartientListInterv and
     * appartientListGroupProfil; a null vector means nothing is preselected.
     */
    Vector<?> myListIntervAvant, myListGroupAvant;

    /**
     * Result list, created empty in initA3dComponents and filled only when Valider is pressed.
     */
    Vector<Integer> myListIntervApres;

    /**
     * Receives both group ids from the Groupes tab and profile ids from the profile tab, so the
     * caller cannot tell them apart from this vector alone.
     */
    Vector<Integer> myListGroupApres;

    public int idProjet;

    /**
     * User id of the desktop session, fetched in initA3dComponents before initGroupes sends it to
     * the group queries.
     */
    public int idPersConnect;

    /**
     * Shows or hides the three add buttons at the top of the tabs.
     */
    boolean droitAjoutInterv = false;

    /**
     * The value -1 selects project-wide mode; any other value is passed to TreeProfilMetier and to
     * the node-specific queries.
     */
    int idNode = -1;

    private TreeProfilMetier treeProfilMetier;


    private JCheckBox selecAllInterv;
    private JCheckBox selecAllGrp;
    private JCheckBox selecAllPM;
    private JPanel panelAjoutContact;
    private JButton ajoutInterv;
    private JPanel panelbuttons;
    private JScrollPane jspintervenants;
    private JPanel intervenants;
    private JPanel groupes;
    private JButton valider;
    public JTabbedPane tabPaneSaisiePers;
    private JButton annuler;
    private JPanel panelAjoutPM;
    private JButton ajoutContact;
    private JPanel panelAjoutInterv;
    private JScrollPane jspprofilsMetiers;
    private JScrollPane jspgroupes;
    private A3DTree treeIntervenant;
    private A3DTree treeGroupe;
    private JButton ajoutPM;
    private JPanel profilsMetiers;

    /**
     * Project-wide variant: idNode keeps its field default of -1.
     */
    public SaisiePersonnes(java.awt.Frame parent, boolean modal, String title, int idProj, Vector<?> listInterv,
                           Vector<?> listGroup, boolean ajoutInterv)
    {
        super(parent, modal);
        idProjet = idProj;
        myListIntervAvant = listInterv;
        myListGroupAvant = listGroup;
        droitAjoutInterv = ajoutInterv;

        // initComponents must run first because initA3dComponents uses the buttons, trees and
        // scroll panes it creates.
        initComponents();
        initA3dComponents();
        setTitle(title);

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int hauteurEcran = d.height;
        int largeurEcran = d.width;

        // Puts the top-left corner at a quarter of the screen width and height, e.g. (480, 270) on
        // a 1920x1080 screen; the size was already fixed by pack.
        setLocation(largeurEcran / 4, hauteurEcran / 4);
    }

    public SaisiePersonnes(java.awt.Frame parent, boolean modal, String title, int idProj, Vector<?> listInterv,
                           Vector<?> listGroup, boolean ajoutInterv, int idNode)
    {
        super(parent, modal);
        idProjet = idProj;
        myListIntervAvant = listInterv;
        myListGroupAvant = listGroup;
        droitAjoutInterv = ajoutInterv;
        // Assigned before the two init calls because the profile tree and both load methods read
        // it.
        this.idNode = idNode;

        initComponents();
        initA3dComponents();
        setTitle(title);

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int hauteurEcran = d.height;
        int largeurEcran = d.width;

        setLocation(largeurEcran / 4, hauteurEcran / 4);
    }

    private void ajoutIntervActionPerformed(ActionEvent evt)
    {
    }


    private void annulerActionPerformed(ActionEvent evt)
    {
        // The result vectors stay empty here, so a caller that skips getStatus still gets no ids.
        status = STATUS_CANCEL;
        setVisible(false); // permet de fermer la fenetre
        dispose();
    }

    // Renvoie true si il appartient a la liste des groupes,false sinon
    public boolean appartientListGroupProfil(Integer gp)
    {
        // Vector.contains compares with equals, so only an Integer of the same value matches; a
        // Long or String holding the same digits does not.
        if (myListGroupAvant != null)
        {
            return myListGroupAvant.contains(gp);
        } else
        {
            return false;
        }
    }

    // Renvoie true si il appartient a la liste des interv,false sinon
    public boolean appartientListInterv(Integer interv)
    {
        // Same matching rule as the group check, against the caller's person ids.
        if (myListIntervAvant != null)
        {
            return myListIntervAvant.contains(interv);
        } else
        {
            return false;
        }
    }

    /**
     * Wired to windowClosing in initComponents; it has the same effect as Annuler.
     */
    private void closeDialog(WindowEvent evt)
    {
        status = STATUS_CANCEL;
        setVisible(false); // permet de fermer la fenetre
        dispose();
    }

    /**
     * Returns the field itself, so it stays empty unless Valider ran.
     */
    public Vector<Integer> getListGroup()
    {
        return myListGroupApres;
    }

    // Renvoie le vecteur des interv selectionnés
    public Vector<Integer> getListInterv()
    {
        // No duplicate check is made, so a person picked in more than one tab appears once per
        // pick.
        return myListIntervApres;
    }

    public int getStatus()
    {
        return status;
    }

    public ImageIcon icon(String imgFile)
    {
        // Class.getResource resolves the path against this class's package unless it starts with
        // '/'. A missing resource yields a null URL, which makes the ImageIcon constructor throw
        // NullPointerException.
        return new ImageIcon(getClass().getResource(imgFile));
    }

    public void initA3dComponents()
    {
        // Created first so that the profile tree exists before the select-all handler and Valider
        // use its root and selection.
        treeProfilMetier = new TreeProfilMetier(this, idNode);

        // Default to cancel and start with empty result vectors, so closing without Valider gives
        // no ids.
        status = STATUS_CANCEL;
        myListIntervApres = new Vector<Integer>();
        myListGroupApres = new Vector<Integer>();

        idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();

        // Without the add right, all three add buttons are hidden; the select-all boxes added
        // below stay visible.
        ajoutInterv.setVisible(droitAjoutInterv);
        ajoutContact.setVisible(droitAjoutInterv);
        ajoutPM.setVisible(droitAjoutInterv);

        // The expand listener is registered only in project-wide mode, where groups are given a
        // placeholder child. In node mode the groups are filled with their people while loading.
        if (idNode == -1)
        {
            treeGroupe.addTreeWillExpandListener(new TreeGroupsWillExpandListener(treeGroupe, idProjet, this));
        }

        // Both loaders need idProjet, idNode and idPersConnect, which are all set by this point.
        initIntervenants();

        initGroupes();

        jspprofilsMetiers.getViewport().add(treeProfilMetier);


        // Each select-all box goes into its tab's top panel, to the right of the add button
        // because those panels use a horizontal BoxLayout.
        selecAllInterv = new JCheckBox();
        selecAllInterv.setText("Tout sélectionner");
        selecAllInterv.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                selecAllIntervActionPerformed(evt);
            }
        });


        panelAjoutInterv.add(selecAllInterv);


        selecAllGrp = new JCheckBox();
        selecAllGrp.setText("Tout sélectionner");
        selecAllGrp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                selecAllGrpActionPerformed(evt);
            }
        });


        panelAjoutContact.add(selecAllGrp);

        //Profils Métier
        selecAllPM = new JCheckBox();
        selecAllPM.setText("Tout sélectionner");
        selecAllPM.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                selecAllPMActionPerformed(evt);
            }
        });


        panelAjoutPM.add(selecAllPM);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        panelbuttons = new JPanel();
        annuler = new JButton();
        annuler.setCursor(new Cursor(Cursor.HAND_CURSOR));
        valider = new JButton();
        valider.setCursor(new Cursor(Cursor.HAND_CURSOR));
        tabPaneSaisiePers = new JTabbedPane();
        intervenants = new JPanel();
        panelAjoutInterv = new JPanel();
        ajoutInterv = new JButton();
        ajoutInterv.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jspintervenants = new JScrollPane();
        treeIntervenant = new A3DTree();
        groupes = new JPanel();
        panelAjoutContact = new JPanel();
        ajoutContact = new JButton();
        ajoutContact.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jspgroupes = new JScrollPane();
        treeGroupe = new A3DTree();
        profilsMetiers = new JPanel();
        panelAjoutPM = new JPanel();
        ajoutPM = new JButton();
        ajoutPM.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jspprofilsMetiers = new JScrollPane();

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        // One row with as many columns as buttons, so Valider and Annuler share the width equally.
        panelbuttons.setLayout(new GridLayout(1, 0));

        valider.setText("Valider");
        valider.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                validerActionPerformed(evt);
            }
        });

        panelbuttons.add(valider);

        annuler.setText("Annuler");
        annuler.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                annulerActionPerformed(evt);
            }
        });

        panelbuttons.add(annuler);

        getContentPane().add(panelbuttons, BorderLayout.SOUTH);

        // pack below uses this preferred size, so the tab pane starts at 350 by 250 whatever the
        // trees hold.
        tabPaneSaisiePers.setPreferredSize(new Dimension(350, 250));
        intervenants.setLayout(new BorderLayout());

        panelAjoutInterv.setLayout(new BoxLayout(panelAjoutInterv, BoxLayout.X_AXIS));

        // In the NORTH slot of a BorderLayout only the preferred height of 20 counts; the width is
        // stretched to the panel's width.
        panelAjoutInterv.setPreferredSize(new Dimension(10, 20));
        ajoutInterv.setText("Ajout intervenant");
        ajoutInterv.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ajoutIntervActionPerformed(evt);
            }
        });

        panelAjoutInterv.add(ajoutInterv);

        intervenants.add(panelAjoutInterv, BorderLayout.NORTH);

        jspintervenants.setViewportView(treeIntervenant);

        intervenants.add(jspintervenants, BorderLayout.CENTER);

        // The order of addTab fixes the tab indices: Intervenants 0, Groupes 1, Profils Métiers 2.
        // initGroupes disables index 1 by number.
        tabPaneSaisiePers.addTab("Intervenants", intervenants);

        groupes.setLayout(new BorderLayout());

        panelAjoutContact.setLayout(new BoxLayout(panelAjoutContact, BoxLayout.X_AXIS));

        panelAjoutContact.setPreferredSize(new Dimension(10, 20));
        ajoutContact.setText("Ajout contact");
        panelAjoutContact.add(ajoutContact);

        groupes.add(panelAjoutContact, BorderLayout.NORTH);

        jspgroupes.setViewportView(treeGroupe);

        groupes.add(jspgroupes, BorderLayout.CENTER);

        tabPaneSaisiePers.addTab("Groupes", groupes);

        profilsMetiers.setLayout(new BorderLayout());

        panelAjoutPM.setLayout(new BoxLayout(panelAjoutPM, BoxLayout.X_AXIS));

        panelAjoutPM.setPreferredSize(new Dimension(10, 20));
        ajoutPM.setText("Ajout ?");
        panelAjoutPM.add(ajoutPM);

        profilsMetiers.add(panelAjoutPM, BorderLayout.NORTH);
        profilsMetiers.add(jspprofilsMetiers, BorderLayout.CENTER);


        tabPaneSaisiePers.addTab("Profils Métiers", profilsMetiers);

        getContentPane().add(tabPaneSaisiePers, BorderLayout.CENTER);

        // Runs before any tree is filled; because the trees sit in scroll panes, loading data
        // later does not change the dialog's size.
        pack();
    }

    public void initGroupes()
    {
        // Starts as an unattached node. In node mode, a person read before any group node has been
        // built is added to this node, which never reaches the tree.
        A3DDefaultTreeNode groupe = new A3DDefaultTreeNode("", "");
        A3DDefaultTreeNode placeholder;
        // The root is hidden later, so its children, the groups, show as the top level.
        A3DDefaultTreeNode racineGroupes = new A3DDefaultTreeNode("Groupes", "ROOT");
        XMLElement elem;
        Intervenant intervenant;
        //Recuperation des groupes
        try
        {
            XMLElement resXMLElem;
            Enumeration<?> enumeration;
            if (idNode == -1)
            {
                // Project-wide query, filtered by the connected user's id.
                resXMLElem = GedDataManager.recupgroupsuser(idProjet, idPersConnect);
                enumeration = resXMLElem.enumerateChildren();
                if (!enumeration.hasMoreElements())
                {
                    // With no group rows the Groupes tab is disabled; the empty root is still
                    // installed below.
                    this.tabPaneSaisiePers.setEnabledAt(1, false);
                }
                else
                {
                    // Each row is read by position: the first child is taken as IDGP and the
                    // second as the label. A row with only one child throws
                    // NoSuchElementException, which ends the loop through the catch and
                    // leaves the tree with the groups built so far.
                    while (enumeration.hasMoreElements())
                    {
                        XMLElement row = (XMLElement) enumeration.nextElement();
                        Enumeration<?> children = row.enumerateChildren();
                        if (children.hasMoreElements())
                        {
                            elem = (XMLElement) children.nextElement(); // IDGP
                            // A non-numeric id throws NumberFormatException. The catch reports it,
                            // and the groups built so far remain.
                            int idGrp = Integer.parseInt(elem.getContent());

                            GroupeProfil groupeProfil = new GroupeProfil(idGrp);
                            elem = (XMLElement) children.nextElement(); // INTGP
                            // If the second child is not INTGP, the group is still added, just
                            // without a label.
                            if (elem.getName().equalsIgnoreCase("INTGP"))
                            {
                                groupeProfil.setIntitulleGroup(elem.getContent());
                            }

                            groupe = new A3DDefaultTreeNode(groupeProfil, "GROUPE");
                            // Marks the node when the caller preselected this group id.
                            if (appartientListGroupProfil(new Integer(idGrp)))
                            {
                                groupe.setSelected(true);
                            }

                            // noeud fils provisoire, remplace a l'ouverture du groupe
                            placeholder = new A3DDefaultTreeNode("", "DEP");
                            groupe.add(placeholder);

                            racineGroupes.add(groupe);

                            elem = null;
                            groupeProfil = null;
                            placeholder = null;
                        }
                        row = null;
                        children = null;
                    }
                }
                resXMLElem = null;
                enumeration = null;
            }
            else
            {
                // Node-specific query: each row carries a group and, after IDU, one person. For
                // example, rows (IDGP 3, INTGP A, IDU 10), (3, A, 11) and (4, B, 12) give group A
                // holding 10 and 11 and group B holding 12.
                resXMLElem = GedDataManager.recupgroupsuserspec(idProjet, idNode, idPersConnect);
                enumeration = resXMLElem.enumerateChildren();

                if (!enumeration.hasMoreElements())
                {
                    // The loop below still runs but finds no rows.
                    this.tabPaneSaisiePers.setEnabledAt(1, false);
                }

                // idGrpEnCours holds the previous row's group; a new group node is made only when
                // the id changes. Rows must therefore come grouped: if group 3 returns after group
                // 4, a second node for group 3 is created.
                int idGrpEnCours = -1, idInterv = -1;
                boolean chgtGrp = true;
                while (enumeration.hasMoreElements())
                {
                    XMLElement row = (XMLElement) (enumeration.nextElement());
                    Enumeration<?> children = row.enumerateChildren();
                    int idGrp = -1;
                    while (children.hasMoreElements())
                    {
                        elem = (XMLElement) children.nextElement();

                        if (elem.getName().equalsIgnoreCase("IDGP"))
                        {
                            idGrp = Integer.parseInt(elem.getContent());
                            // The first IDGP seen always starts a group.
                            if (idGrpEnCours == -1)
                            {
                                idGrpEnCours = idGrp;
                                chgtGrp = true;
                            }
                            else
                            {
                                if (idGrpEnCours != idGrp)
                                {
                                    idGrpEnCours = idGrp;
                                    chgtGrp = true;
                                }
                                else
                                {
                                    chgtGrp = false;
                                }
                            }
                        }

                        if (elem.getName().equalsIgnoreCase("INTGP"))
                        {
                            String nameGrp = elem.getContent();
                            if (chgtGrp)
                            {
                                groupe = new A3DDefaultTreeNode(new GroupeProfil(idGrp, nameGrp), "GROUPE");
                                if (appartientListGroupProfil(new Integer(idGrp)))
                                {
                                    groupe.setSelected(true);
                                }
                                racineGroupes.add(groupe);
                            }
                        }

                        // The inner loop below uses up the rest of the row. IDGP and INTGP must
                        // come before IDU to count, and only CIVU, NU and FNU are read after it.
                        if (elem.getName().equalsIgnoreCase("IDU"))
                        { // enregistrement interv
                            idInterv = Integer.parseInt(elem.getContent());

                            intervenant = new Intervenant(Integer.parseInt(elem.getContent()));
                            while (children.hasMoreElements())
                            {
                                elem = (XMLElement) children.nextElement();

                                if (elem.getName().equalsIgnoreCase("CIVU"))
                                {
                                    intervenant.setTitreInt((elem.getContent()));
                                }

                                if (elem.getName().equalsIgnoreCase("NU"))
                                {
                                    intervenant.setNomInt((elem.getContent()));
                                }

                                if (elem.getName().equalsIgnoreCase("FNU"))
                                {
                                    intervenant.setPrenomInt((elem.getContent()));
                                }
                            }
                            A3DDefaultTreeNode interv = new A3DDefaultTreeNode(intervenant, "PERSONNE");
                            if (appartientListInterv(new Integer(idInterv)))
                            {
                                interv.setSelected(true);
                            }
                            // The person is added to the most recently created group node.
                            groupe.add(interv);
                            interv = null;
                        }
                        elem = null;
                        intervenant = null;
                    }
                    row = null;
                    children = null;
                    String nameGrp = null;
                }
                resXMLElem = null;
                enumeration = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors du chargement des groupes : " + e,
                                          "Groupes", JOptionPane.ERROR_MESSAGE);
        }

        // Also runs after an error, so whatever was built before the failure is shown.
        treeGroupe.setRootNode(racineGroupes);
        jspgroupes.getViewport().add(treeGroupe);
        treeGroupe.setSelectionMode(3);
        treeGroupe.setRootVisible(false);
        // The cast requires the tree's renderer to be an A3DDefaultTreeCellRenderer. Icons are
        // looked up by the type strings used when building the nodes, so a new node type needs its
        // own entry here.
        A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) treeGroupe.getCellRenderer();

        renderer.setIconForType("ROOT", icon(ImgResources.I_BLUE_CHIP));
        renderer.setIconForType("GROUPE", icon(ImgResources.I_BLUE_CHIP));
        renderer.setIconForType("PERSONNE", icon(ImgResources.I_GRAY_CHIP));
        groupe = null;
        racineGroupes = null;
        renderer = null;
    }

    public void initIntervenants()
    {
        Intervenant intervenant;
        A3DDefaultTreeNode societe = null;
        A3DDefaultTreeNode interv = null;
        A3DDefaultTreeNode racine = new A3DDefaultTreeNode("Intervenants", "ROOT");
        XMLElement elem;
        int idInterv;

        A3DDefaultTreeCellRenderer renderer;

        //Recuperation des intervenants dans l'arbre d'interv
        try
        {
            XMLElement resXMLElem;
            if (idNode == -1)
            {
                // Whole-project list of people.
                resXMLElem = GedDataManager.recupintervprojet(idProjet);
            }
            else
            {
                // People limited to the given node.
                resXMLElem = GedDataManager.recupcoauteurs2(idProjet, idNode);
            }
            Enumeration<?> enumeration = resXMLElem.enumerateChildren();

            // Same grouping as the groups: a company node is made only when IDCOMP differs from
            // the previous row. For example, IDCOMP 5, 5, 7 gives two company nodes, with the
            // first two people under company 5.
            int idCompEnCours = -1;
            boolean chgtSoc = true;

            while (enumeration.hasMoreElements())
            {
                XMLElement row = (XMLElement) (enumeration.nextElement());
                Enumeration<?> children = row.enumerateChildren();
                int idComp = -1;
                while (children.hasMoreElements())
                {
                    elem = (XMLElement) children.nextElement();

                    if (elem.getName().equalsIgnoreCase("IDCOMP"))
                    {
                        // A non-numeric id throws NumberFormatException, which ends loading
                        // through the catch below.
                        idComp = Integer.parseInt(elem.getContent());

                        if (idCompEnCours == -1)
                        {
                            idCompEnCours = idComp;
                            chgtSoc = true;
                        }
                        else
                        {
                            if (idCompEnCours != idComp)
                            {
                                idCompEnCours = idComp;
                                chgtSoc = true;
                            }
                            else
                            {
                                chgtSoc = false;
                            }
                        }
                    }

                    if (elem.getName().equalsIgnoreCase("NAMECOMP"))
                    {
                        String nameComp = elem.getContent();

                        // When a company appears again after another company, a second node with
                        // the same name is created.
                        if (chgtSoc)
                        {
                            societe = new A3DDefaultTreeNode(nameComp, "SOCIETE");
                            racine.add(societe);
                        }
                    }

                    // From IDUSER onward the rest of the row is read as person data, so IDCOMP and
                    // NAMECOMP must come before it.
                    if (elem.getName().equalsIgnoreCase("IDUSER"))
                    { // enregistrement interv
                        idInterv = Integer.parseInt(elem.getContent());

                        intervenant = new Intervenant(Integer.parseInt(elem.getContent()));
                        while (children.hasMoreElements())
                        {
                            elem = (XMLElement) children.nextElement();

                            if (elem.getName().equalsIgnoreCase("CIVUSER"))
                            {
                                intervenant.setTitreInt((elem.getContent()));
                            }

                            if (elem.getName().equalsIgnoreCase("NAMEUSER"))
                            {
                                intervenant.setNomInt((elem.getContent()));
                            }

                            if (elem.getName().equalsIgnoreCase("FNAMEUSER"))
                            {
                                intervenant.setPrenomInt((elem.getContent()));
                            }
                        }
                        // The node keeps the person's id in its user object, which Valider reads
                        // back.
                        interv = new A3DDefaultTreeNode(intervenant, "PERSONNE");
                        if (appartientListInterv(new Integer(idInterv)))
                        {
                            interv.setSelected(true);
                        }
                        // societe stays null until a NAMECOMP has been read. A first row without
                        // it throws NullPointerException here, and the catch reports it and keeps
                        // only the nodes added before.
                        societe.add(interv);
                    }
                    elem = null;
                    intervenant = null;
                }
                row = null;
                children = null;
                String nameComp = null;
            }
            resXMLElem = null;
            enumeration = null;
        } catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors du chargement des intervenants : " + e,
                                          "Intervenants", JOptionPane.ERROR_MESSAGE);
        }

        // Installed even after an error, with the companies and people read until then.
        treeIntervenant.setRootNode(racine);
        jspintervenants.getViewport().add(treeIntervenant);
        treeIntervenant.setSelectionMode(3);
        treeIntervenant.setRootVisible(false);
        renderer = (A3DDefaultTreeCellRenderer) treeIntervenant.getCellRenderer();

        renderer.setIconForType("ROOT", icon(ImgResources.I_BLUE_CHIP));
        // SOCIETE uses the same icon as the root; people use the other one.
        renderer.setIconForType("SOCIETE", icon(ImgResources.I_BLUE_CHIP));
        renderer.setIconForType("PERSONNE", icon(ImgResources.I_GRAY_CHIP));
        societe = null;
        interv = null;
        racine = null;
    }

    private void selecAllGrpActionPerformed(ActionEvent evt)
    { // selection de tous les groupes
        // setSelectedDeep is applied to the root and everything below it. Unchecking therefore
        // also clears the caller's preselection.
        if (selecAllGrp.isSelected())
        { // tout
            // sélectionner
            A3DTree.setSelectedDeep(treeGroupe.getRootNode(), true);
        }
        else
        {
            A3DTree.setSelectedDeep(treeGroupe.getRootNode(), false);
        }
        // Repaints so the changed marks become visible.
        treeGroupe.refresh();
    }

    private void selecAllIntervActionPerformed(ActionEvent evt)
    { // selection de toutes les personnes
        if (selecAllInterv.isSelected())
        { // tout
            // sélectionner
            A3DTree.setSelectedDeep(treeIntervenant.getRootNode(), true);
        }
        else
        {
            A3DTree.setSelectedDeep(treeIntervenant.getRootNode(), false);
        }
        // Repaints after the marks change.
        treeIntervenant.refresh();
    }

    private void selecAllPMActionPerformed(ActionEvent evt)
    {
        // Works like the other select-all handlers, on the tree built by TreeProfilMetier.
        if (selecAllPM.isSelected())
        { // tout
            // sélectionner
            A3DTree.setSelectedDeep(treeProfilMetier.getRootNode(), true);
        }
        else
        {
            A3DTree.setSelectedDeep(treeProfilMetier.getRootNode(), false);
        }
        treeProfilMetier.refresh();
    }

    /**
     * Collects ids from the three trees into the result vectors and hides the dialog. Node types
     * decide what counts, and a person is skipped when a selected ancestor of a type that already
     * carries an id covers it.
     */
    private void validerActionPerformed(ActionEvent evt)
    {
        // Takes the selected nodes of each tree at the moment Valider is pressed.
        ArrayList<?> selInterv = treeIntervenant.getSelectedNodes();
        ArrayList<?> selGroupe = treeGroupe.getSelectedNodes();
        ArrayList<?> selPMetier = treeProfilMetier.getSelectedNodes();

        // Set before collecting, so the status is OK even when nothing is selected.
        status = STATUS_OK;
        for (int i = 0; i < selInterv.size(); i++)
        {
            // Only person nodes count here; selected company nodes add nothing.
            if ((((A3DDefaultTreeNode) selInterv.get(i)).getType()).equals("PERSONNE"))
            {
                int intTmp = ((Intervenant) (((A3DDefaultTreeNode) selInterv.get(i))).getUserObject()).getIdInt();
                myListIntervApres.addElement(new Integer(intTmp));
            }
        }

        for (int i = 0; i < selGroupe.size(); i++)
        {
            // A selected group adds its own id, read from its GroupeProfil user object.
            if ((((A3DDefaultTreeNode) selGroupe.get(i)).getType()).equals("GROUPE"))
            {
                int groupTmp = ((GroupeProfil) (((A3DDefaultTreeNode) selGroupe.get(i)).getUserObject())).getIdGroup();
                myListGroupApres.addElement(new Integer(groupTmp));
            }
            if ((((A3DDefaultTreeNode) selGroupe.get(i)).getType()).equals("PERSONNE"))
            {
                int intTmp = ((Intervenant) (((A3DDefaultTreeNode) selGroupe.get(i)).getUserObject())).getIdInt();
                // ignore la personne si son groupe parent est deja selectionne
                if (!(((A3DDefaultTreeNode) (((A3DDefaultTreeNode) selGroupe.get(i)).getParent())).isSelected()))
                {
                    myListIntervApres.addElement(new Integer(intTmp));
                }
            }
        }

        for (int i = 0; i < selPMetier.size(); i++)
        {
            // Profile nodes are read as GroupeProfil, so their ids go into the same vector as the
            // group ids.
            if ((((A3DDefaultTreeNode) selPMetier.get(i)).getType()).equals("PROFIL"))
            {
                int profilTmp = ((GroupeProfil) (((A3DDefaultTreeNode) selPMetier.get(i)).getUserObject())).getIdGroup();
                myListGroupApres.addElement(new Integer(profilTmp));
            }
            if ((((A3DDefaultTreeNode) selPMetier.get(i)).getType()).equals("PERSONNE"))
            {
                int intTmp = ((Intervenant) (((A3DDefaultTreeNode) selPMetier.get(i)).getUserObject())).getIdInt();
                A3DDefaultTreeNode nParent = ((A3DDefaultTreeNode) (((A3DDefaultTreeNode) selPMetier.get(i)).getParent()));
                // A person counts if it sits directly under an unselected profile, or under a
                // company whose parent is an unselected profile; a person with any other parent
                // adds nothing.
                if (nParent.getType().equals("PROFIL"))
                {
                    if (!(nParent.isSelected()))
                    {
                        myListIntervApres.addElement(new Integer(intTmp));
                    }
                }
                if (nParent.getType().equals("SOCIETE"))
                {
                    if (((A3DDefaultTreeNode) nParent.getParent()).getType().equals("PROFIL"))
                    {
                        if (!(((A3DDefaultTreeNode) nParent.getParent()).isSelected()))
                        {
                            myListIntervApres.addElement(new Integer(intTmp));
                        }
                    }
                }
                nParent = null;
            }
        }
        // Hiding ends a modal setVisible(true) call in the caller, and the status and vectors
        // remain readable afterwards.
        setVisible(false); // permet de fermer la fenetre

        selInterv = null;
        selGroupe = null;
        selPMetier = null;
    }
}
