/*
 * Swing panel for administering domains and their activities. At construction it takes the domain
 * and activity lists from the DomainesActivitesManager singleton and builds a two-level tree under
 * a hidden root, with domains as top-level rows and activities as leaves. It then lays out a form
 * with a label field, a default checkbox and buttons. Selecting a node fills the form, and
 * right-clicking a node opens a menu to add a domain, add an activity or delete. Each change is
 * sent through InterventionsDataManager, and a non-empty NodeList reply counts as success; only
 * then are the local lists, manager listing and tree refreshed. Handlers share two fields:
 * selectedNode, set by selection or right-click, and currentDomaine, the working copy that the
 * add, modify and delete routines read and then reset.
 */
package net.torlatix.client.gestionintervention.administrationintervention;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.composants.InputDialog;
import net.torlatix.client.gestionintervention.metier.DefaultValuesDemande;
import net.torlatix.client.gestionintervention.metier.DomainesActivitesManager;
import net.torlatix.client.gestionintervention.objets.ActiviteDomaine;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.NodeList;

/**
 * Permet l'ajout, la mise à jour et la suppression de Domaines et d'activités.
 */
public class DomainesAdminPane
	extends JPanel
{
	private static final long serialVersionUID = -7553471550450326484L;
	private JLabel banniereLbl;
    private JPanel southPane;
    private JTabbedPane centerPane;
    private JPanel generalPane;
    private A3DToolTipPanel tooltipPane;

    private JScrollPane treeScrollPane;
    private JTree generalTree;
    private JLabel libelleLbl;
    private JTextField libelleTxt;
    private JCheckBox defaultCB;

    private JButton modBtn;
    private JButton delBtn;
    private JButton addBtn;
    /**
     * Hidden root that every rebuild reuses. buildTree mutates this node in place, and each new
     * DefaultTreeModel wraps the same instance, so the tree always shows its current children.
     */
    private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    /**
     * Starts empty and is replaced in the constructor by whatever the manager returns. buildTree
     * iterates it for the domain rows, and domaineExists scans it for duplicate labels.
     */
    private ArrayList<Domaine> domaineList = new ArrayList<Domaine>();
    /**
     * Scanned by activiteExists for duplicate labels. The tree does not read it; buildTree takes
     * activities per domain from the manager.
     */
    private ArrayList<ActiviteDomaine> activiteList = new ArrayList<ActiviteDomaine>();
    /**
     * Working copy edited through the form. It is set to a clone of the selected domain on
     * selection, or to a fresh Domaine by the "Ajouter un domaine" menu item. addDomaine and
     * modDomaine fill it and set it back to null on success.
     */
    private Domaine currentDomaine = null;
    /**
     * Node last chosen by selection or right-click. Add, modify and delete handlers read it, and
     * several of them clear it when they finish.
     */
    private DefaultMutableTreeNode selectedNode = null;

    /**
     * Constructeur par défaut.
     */
    public DomainesAdminPane() {
        super();
        // Data must be loaded before buildTree, which iterates domaineList.
        retrievesDomaines();
        retrievesActivites();

        // The tree nodes exist before initGUI creates the JTree over rootNode, and generalPane
        // must exist before initTab adds it as a tab.
        buildTree();
        initGUI();
        initTab();
    }

    /**
     * Construction de l'interface graphique.
     */
    private void initGUI() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 400));
        setBackground(Color.WHITE);

        banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.administrationDomainesImg)));
        add(banniereLbl, BorderLayout.NORTH);
        southPane = new JPanel();
        add(southPane, BorderLayout.SOUTH);
        southPane.setPreferredSize(new Dimension(500, 50));
        southPane.setBackground(Color.WHITE);

        tooltipPane = new A3DToolTipPanel();
        southPane.add(tooltipPane);
        tooltipPane.setInfoText("Sélectionnez le domaine à administrer.");

        treeScrollPane = new JScrollPane();
        add(treeScrollPane, BorderLayout.WEST);
        treeScrollPane.setPreferredSize(new Dimension(200, 300));

        // The model wraps rootNode, which buildTree has already filled by this point.
        generalTree = new JTree(new DefaultTreeModel(rootNode));
        treeScrollPane.setViewportView(generalTree);
        // DefaultTreeModel treats any node without children as a leaf. A domain with no activities
        // therefore also gets the activity icon.
        DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
        treeRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.activitesImg)));
        generalTree.setCellRenderer(treeRenderer);
        // Hiding the root makes domains appear as the top-level rows.
        generalTree.setRootVisible(false);
        generalTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                generalTree_valueChanged(e);
            }
        });
        // The mouse listener drives the right-click popup, while the selection listener fills the
        // form for both keyboard and mouse selection.
        generalTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                generalTree_mouseClicked(e);
            }
        });

        centerPane = new JTabbedPane();
        add(centerPane, BorderLayout.CENTER);
        centerPane.setBackground(Color.WHITE);
        {
            generalPane = new JPanel();
            generalPane.setBackground(Color.WHITE);
            // Null layout, so every component below is placed by explicit pixel bounds.
            generalPane.setLayout(null);
            {
                libelleLbl = new JLabel("Libellé:");
                generalPane.add(libelleLbl);
                libelleLbl.setBounds(10, 30, 100, 15);
            }
            {
                libelleTxt = new JTextField();
                generalPane.add(libelleTxt);
                libelleTxt.setBounds(110, 27, 200, 20);
                libelleTxt.setEnabled(true);
            }
            {
                defaultCB = new JCheckBox("  Par défaut");
                generalPane.add(defaultCB);
                defaultCB.setBounds(10, 60, 100, 20);
                defaultCB.setEnabled(true);
            }
            {
                addBtn = new JButton("Ajouter", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
                generalPane.add(addBtn);
                // Ajouter and Modifier share this rectangle. The handlers toggle their visibility
                // so that a domain selection shows Modifier and the add-domain menu shows Ajouter.
                addBtn.setBounds(110, 60, 110, 20);
                addBtn.setVisible(true);
                addBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addBtn_actionPerformed(e);
                    }
                });
            }
            {
                modBtn = new JButton("Modifier", new ImageIcon(getClass().getResource(ImgResources.editImg)));
                generalPane.add(modBtn);
                modBtn.setBounds(110, 60, 110, 20);
                modBtn.setEnabled(true);
                modBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        modBtn_actionPerformed(e);
                    }
                });
            }
            {
                delBtn = new JButton("Supprimer", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
                generalPane.add(delBtn);
                delBtn.setBounds(230, 60, 110, 20);
                delBtn.setEnabled(true);
                delBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        delBtn_actionPerformed(e);
                    }
                });
            }
        }
    }

    /**
     * Construction des onglets.
     */
    private void initTab() {
        // Runs after initGUI because generalPane is only created there.
        centerPane.addTab("Général", generalPane);
    }

    /**
     * Récupération locale de la liste des domaines.
     */
    private void retrievesDomaines() {
        domaineList = DomainesActivitesManager.getInstance().getDomainesList();
    }

    /**
     * Récupération locale de la liste des activités.
     */
    private void retrievesActivites() {
        activiteList = DomainesActivitesManager.getInstance().getActivitesList();
    }

    /**
     * Construction de l'arbre contenant les domaines et les activités associées.
     */
    private void buildTree() {
    	// This local shadows the currentDomaine field, so rebuilding the tree never touches the
    	// form's working copy.
    	Domaine currentDomaine = null;
    	
        // Clearing first lets the method be called after every change without duplicating domain
        // rows.
        rootNode.removeAllChildren();
        Iterator<Domaine> i = domaineList.iterator();
        while (i.hasNext()) {
            currentDomaine = i.next();
            DefaultMutableTreeNode domaineNode = new DefaultMutableTreeNode(currentDomaine);
            // Activities come from the manager per domain id, not from activiteList, so the tree
            // reflects the manager's view.
            Iterator<ActiviteDomaine> j = DomainesActivitesManager.getInstance().getActivitesForDomaine(currentDomaine.getIdDomaine()).iterator();
            while (j.hasNext()) {
                domaineNode.add(new DefaultMutableTreeNode(j.next()));
            }
            rootNode.add(domaineNode);
        }
    }

    /**
     * Retourne le titre.
     * @return le nom du module.
     */
    public String getTitre() {
        return "Administration des domaines";
    }

    /**
     * Bloque les champ en fonction de params.
     * @param disable
     */
    private void disableFields(boolean disable) {
        // true disables the field, the checkbox and both Modifier and Supprimer, and false enables
        // them; addBtn is left untouched either way.
        libelleTxt.setEnabled(!disable);
        defaultCB.setEnabled(!disable);
        modBtn.setEnabled(!disable);
        delBtn.setEnabled(!disable);
    }

    /**
     * Vide les champs.
     */
    private void emptyFields() {
        defaultCB.setSelected(false);
        libelleTxt.setText("");
    }

    /**
     * Evénement de sélection d'un noeud de l'arbre.
     *
     * @param evt
     */
    private void generalTree_valueChanged(TreeSelectionEvent evt) {
        // The new lead path is null when the selection is cleared, and in that case the form keeps
        // its current contents.
        TreePath selPath = evt.getNewLeadSelectionPath();
        if (selPath != null) {
            selectedNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
            // The fields are reset before refilling so the checkbox does not carry over from the
            // previous node.
            emptyFields();

            if (selectedNode.getUserObject() instanceof Domaine) {
                Domaine domaine = (Domaine)selectedNode.getUserObject();
                libelleTxt.setText(domaine.getLibelle());
                // The box is ticked only when this domain's id equals the default domain's id. For
                // example, with default id 3, selecting domain 3 ticks it and selecting domain 4
                // clears it.
                if (DefaultValuesDemande.getInstance().getDomaine().getIdDomaine() == domaine.getIdDomaine()) {
                    defaultCB.setSelected(true);
                }
                else {
                    defaultCB.setSelected(false);
                }
                modBtn.setVisible(true);
                addBtn.setVisible(false);
                // A clone is edited, so typing in the form leaves the object held by the tree node
                // unchanged until modDomaine swaps the copy in.
                currentDomaine = domaine.clone();
                disableFields(false);
                modBtn.setVisible(true);
                delBtn.setVisible(true);
                addBtn.setVisible(false);
                defaultCB.setVisible(true);
            }
            else if (selectedNode.getUserObject() instanceof ActiviteDomaine) {
                ActiviteDomaine activite = (ActiviteDomaine)selectedNode.getUserObject();
                libelleTxt.setText(activite.getLibelle());
                // Everything is disabled and the field and the two buttons are then re-enabled, so
                // for an activity only the checkbox stays disabled (and hidden below).
                disableFields(true);
                libelleTxt.setEnabled(true);
                modBtn.setEnabled(true);
                delBtn.setEnabled(true);
                modBtn.setVisible(true);
                delBtn.setVisible(true);
                addBtn.setVisible(false);
                defaultCB.setVisible(false);
                tooltipPane.setInfoText("Modifiez l'activité \"" + activite.getLibelle() + "\" en cliquant sur le bouton \"Appliquer\".");
            }
        }
    }

    /**
     * Evénement d'ajout d'un nouveau domaine.
     * @param evt
     */
    private void addBtn_actionPerformed(ActionEvent evt) {
        addDomaine();
    }

    /**
     * Ajoute un nouveau domaine.
     */
    private void addDomaine() {

        // With id 0, every existing domain whose id differs from 0 is compared by label,
        // case-insensitively.
        int idDomaine = 0;

        if (libelleTxt.getText().length() > 0) {

            if (!domaineExists(idDomaine, libelleTxt.getText())) {

                // The default flag is sent as 1 when the box is ticked and 0 otherwise.
                NodeList nodeList = InterventionsDataManager.addDomaine(libelleTxt.getText(), (defaultCB.isSelected() ? 1 : 0));
                // Récupération de l'id du domaine depuis la réponse XML.
                if (nodeList != null && nodeList.getLength() > 0) {
                    // This fills the Domaine created by addDomaineMenu_actionPerformed with the
                    // ID_DOMAINE of the first reply node. Integer.parseInt throws
                    // NumberFormatException if that value is not numeric.
                    currentDomaine.setIdDomaine(Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0),"ID_DOMAINE")));
                    currentDomaine.setLibelle(libelleTxt.getText());

                    // The clone is what gets stored, and currentDomaine is then nulled, so another
                    // add needs the menu item again to create a fresh working object.
                    Domaine toInsert = currentDomaine.clone();
                    domaineList.add(toInsert);
                    currentDomaine = null;
                    DomainesActivitesManager.getInstance().updateDomainesListing(toInsert);

                    // Si le domaine est par défaut, recharge la valeur par défaut.
                    if (defaultCB.isSelected()) {
                        DefaultValuesDemande.getInstance().setDomaine(toInsert);
                    }

                    // Rebuild, install a fresh model over the same root, then expand the path of
                    // the node that was selected.
                    buildTree();
                    generalTree.setModel(new DefaultTreeModel(rootNode));
                    generalTree.expandPath(new TreePath(selectedNode.getPath()));

                    tooltipPane.setToolTipText("Le nouveau domaine d'activité a été ajouté avec succès.");
                    selectedNode = null;
                    modBtn.setVisible(true);
                    delBtn.setVisible(true);
                    addBtn.setVisible(false);
                    // After a successful add the form is locked and emptied until a new node is
                    // selected.
                    disableFields(true);
                    emptyFields();

                }
                // Erreur lors de l'ajout d'un domaine.
                else {
                    ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de l'ajout du domaine.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
                    dlg.pack();
                    dlg.setVisible(true);
                }
            }
            // Le libellé du nouveau domaine existe déjà.
            else {

                ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "L'ajout du nouveau domaine a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
                errorDlg.pack();
                errorDlg.setVisible(true);

                tooltipPane.setToolTipText("Une erreur est survenue lors de l'ajout du nouveau domaine d'activité.");
            }
        }
        // Libellé vide.
        else {

            ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Un domaine porte déjà ce nom.");
            dlg.pack();
            dlg.setVisible(true);
        }
    }

    /**
     * Ajoute une nouvelle activité à un domaine.
     */
    private void addActivite() {

        // The label is read from the dialog once setVisible returns. A null or empty value adds
        // nothing, but selectedNode is still cleared at the end.
        InputDialog dlg = new InputDialog(DeskTopFrame.getThiss(), "Ajout d'une activité", "Veuillez saisir le libellé de la nouvelle activité:");
        dlg.setVisible(true);
        String libelle = dlg.getText();

        if (libelle != null && libelle.length() > 0) {

            // Recherche l'activité.
            boolean boFound = activiteExists(-1, libelle);

            // Si l'activité n'existe pas, ajout.
            if (!boFound) {

                NodeList nodeList = null;
				ActiviteDomaine activite;
				Domaine domaine = null;

                // The target domain is the selected domain itself, or the domain of the selected
                // activity. For any other node, nodeList stays null and the failure branch runs.
                if (selectedNode.getUserObject() instanceof Domaine) {
                    domaine = (Domaine)selectedNode.getUserObject();
                    nodeList = InterventionsDataManager.addActivite(domaine.getIdDomaine(), libelle);
                    
                }
                else if (selectedNode.getUserObject() instanceof ActiviteDomaine) {
                    domaine = ((ActiviteDomaine)selectedNode.getUserObject()).getDomaine();
                    nodeList = InterventionsDataManager.addActivite(domaine.getIdDomaine(), libelle);
                }

                // Succès.
                if (nodeList != null && nodeList.getLength() > 0) {

                    libelleTxt.setText("");
                    tooltipPane.setToolTipText("La nouvelle activité a été ajoutée avec succès.");

                    activite = new ActiviteDomaine();
                    // The new activity id is parsed from the ID_ACTIVITE field of the first reply
                    // node; a non-numeric value throws NumberFormatException.
                    activite.setIdActiviteDemande(Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0),"ID_ACTIVITE")));
                    activite.setLibelle(libelle);
                    activite.setDomaine(domaine);

                    activiteList.add(activite);
                    // The new node is attached under the domain node instead of rebuilding the
                    // tree. If an activity was selected, it goes under that activity's domain node.
                    DefaultMutableTreeNode domaineNode = (selectedNode.getUserObject() instanceof ActiviteDomaine) ? (DefaultMutableTreeNode)selectedNode.getParent() : selectedNode;
                    domaineNode.add(new DefaultMutableTreeNode(activite));

                    // A fresh model makes the directly inserted node appear. expandRow(2) expands
                    // the third visible row, whichever domain received the activity.
                    generalTree.setModel(new DefaultTreeModel(rootNode));
                    generalTree.expandRow(2);

                    // Buttons are disabled because selectedNode is cleared below and a new
                    // selection is needed.
                    delBtn.setEnabled(false);
            		modBtn.setEnabled(false);
                }
                // Echec.
                else {
                    ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "L'ajout de la nouvelle activité a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
                    errorDlg.pack();
                    errorDlg.setVisible(true);

                    tooltipPane.setToolTipText("L'ajout de la nouvelle activité a échoué.");
                }
            }
            // Libellé utilisé par une autre activité.
            else {
                tooltipPane.setToolTipText("Une autre activité porte déjà ce nom.");
            }
        }
        // Reached in every outcome, including a cancelled dialog, so the next action needs a fresh
        // selection.
        selectedNode = null;
    }

    /**
     * Evénement de modification d'une activité ou d'un domaine.
     * @param evt
     */
    private void modBtn_actionPerformed(ActionEvent evt) {
        // Modification d'un domaine.
        if (selectedNode.getUserObject() instanceof Domaine) {
            // Dispatch is by the selected node's user object type; any other type does nothing.
            modDomaine();
        }
        // Modification d'une activité.
        else if (selectedNode.getUserObject() instanceof ActiviteDomaine) {
            modActivite();
        }
    }

    /**
     * Modifie un domaine et l'applique dans l'application.
     */
    private void modDomaine() {

        if (libelleTxt.getText().length() > 0) {

            // Edits apply to the clone made on selection, not to the tree's object.
            currentDomaine.setLibelle(libelleTxt.getText());
            currentDomaine.setDefault(defaultCB.isSelected());

            // Modifie le domaine.
            InterventionsDataManager.updDomaine(currentDomaine.getIdDomaine(), currentDomaine.getLibelle(), (currentDomaine.isDefault() ? 1 : 0));

            Domaine selectedDomaine = (Domaine)selectedNode.getUserObject();
            Domaine toInsert = currentDomaine.clone();
            // The node's own object is removed and the edited clone is appended, so the modified
            // domain moves to the end of domaineList and of the rebuilt tree.
            domaineList.remove(selectedDomaine);
            domaineList.add(toInsert);

            currentDomaine = null;

            // Si le domaine est défini comme valeur par défaut, recharge la valeur par défaut.
            if (defaultCB.isSelected()) {
                DefaultValuesDemande.getInstance().setDomaine(toInsert);
            }

            // Mise à jour du listing des domaines.
            DomainesActivitesManager.getInstance().updateDomainesListing(toInsert);

            // The tree is rebuilt and then re-expanded at the previously selected path before
            // selectedNode is cleared.
            buildTree();
            generalTree.setModel(new DefaultTreeModel(rootNode));
            generalTree.expandPath(new TreePath(selectedNode.getPath()));

            tooltipPane.setInfoText("La modificaiton du domaine a été prise en compte.");
            selectedNode = null;
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);
            emptyFields();
        }
        // Libellé vide.
        else {

            ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de la modification du domaine.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
            dlg.pack();
            dlg.setVisible(true);
        }
    }

    /**
     * Modifie une activité et la répercute.
     */
    private void modActivite() {

        // An activity's parent node holds its domain, and that domain's id is sent along with the
        // new label.
        ActiviteDomaine activite = (ActiviteDomaine)selectedNode.getUserObject();
        Domaine domaine = (Domaine)((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();

        // The activity's own id is excluded so that keeping its name, or changing only case, is
        // not flagged. For example, activity 7 "Plomberie" renamed "plomberie" matches only id 7,
        // so the rename is allowed.
        boolean boFound = activiteExists(activite.getIdActiviteDemande(), libelleTxt.getText());

        if (!boFound) {

            // Arrivé ici, aucune autre activité ne porte ce nom, la modification peut
            // être mise à jour en base de données.
            NodeList nodeList = InterventionsDataManager.updActivite(activite.getIdActiviteDemande(), domaine.getIdDomaine(), libelleTxt.getText());

            if (nodeList != null && nodeList.getLength() > 0) {

                tooltipPane.setInfoText("Le libellé de l'activité a été modifié avec succès.");
                // The label is changed in place on the object held by the tree node. A new model
                // is then installed to repaint without rebuilding.
                activite.setLibelle(libelleTxt.getText());
                generalTree.setModel(new DefaultTreeModel(rootNode));
                libelleTxt.setText("");
                delBtn.setEnabled(false);
            	modBtn.setEnabled(false);
                selectedNode = null;

            }
            // Une erreur est survenue.
            else {
                ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "La modification de l'activite a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
                errorDlg.pack();
                errorDlg.setVisible(true);

                tooltipPane.setInfoText("La modification de l'activité a échoué.");
            }

        }
        // Une autre activité porte déjà ce libellé.
        else {

            tooltipPane.setInfoText("Une activité porte déjà ce libellé.");
        }
    }

    /**
     * Evénement de sélection via le bouton droit de la souris sur le tree.
     * 
     * @param evt
     */
    private void generalTree_mouseClicked(MouseEvent evt) {

        // Tracking bouton droit.
        if (evt.getButton() == MouseEvent.BUTTON3) {

            JPopupMenu menu = new JPopupMenu();
            String confLbl = "";
			TreePath selPath;
			boolean clickOnDomaine = false;
			boolean clickOnActivite = false;

            // Récupération du path depuis la position x, y du bouton droit.
            selPath = generalTree.getPathForLocation(evt.getX(), evt.getY());
            if (selPath != null) {
                // Setting the selection fires valueChanged, which fills the form and clones
                // currentDomaine before any menu action reads it.
                generalTree.setSelectionPath(selPath);

                selectedNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();

                if (selectedNode.getUserObject() instanceof Domaine) {
                    clickOnDomaine = true;
                }
                else if (selectedNode.getUserObject() instanceof ActiviteDomaine) {
                    clickOnActivite = true;
                }
            }

            // Adding an activity is offered on both kinds of node; addActivite resolves the domain
            // from either.
            if (clickOnActivite || clickOnDomaine) {

                confLbl = "Ajoute une activité au domaine";

                JMenuItem addActivite = new JMenuItem(confLbl, new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
                addActivite.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        addActiviteMenu_actionPerformed(evt);
                    }
                });
                menu.add(addActivite);
            }

            if (clickOnDomaine) {

                // Ajout.
                JMenuItem addDomaine = new JMenuItem("Ajouter un domaine", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
                addDomaine.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        addDomaineMenu_actionPerformed(evt);
                    }
                });
                menu.add(addDomaine);

                // Suppression
                JMenuItem delDomaine = new JMenuItem("Supprimer ce domaine", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
                delDomaine.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Deleting a domain from the menu reuses the button handler, which relies
                        // on the currentDomaine cloned during selection.
                        delBtn_actionPerformed(evt);
                    }
                });
                menu.add(new JSeparator());
                menu.add(delDomaine);
            }

            if (clickOnActivite) {

                JMenuItem delActivite = new JMenuItem("Supprimer cette activité", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
                delActivite.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        delActiviteMenu_actionPerformed(evt);
                    }
                });
                menu.add(delActivite);
            }

            menu.show(generalTree, evt.getX(), evt.getY());
        }
    }
    
    /**
     * Evénement de préparation de l'ajout d'un domaine.
     * @param evt
     */
    private void addDomaineMenu_actionPerformed(ActionEvent evt) {
        // Switches the form to add mode: Ajouter replaces Modifier and Supprimer, and a blank
        // Domaine becomes the object that addDomaine fills.
        modBtn.setVisible(false);
        delBtn.setVisible(false);
        addBtn.setVisible(true);
        emptyFields();
        currentDomaine = new Domaine();
    }

    /**
     * Evénement d'ajout d'une activité à un domaine.
     * @param evt
     */
    private void addActiviteMenu_actionPerformed(ActionEvent evt) {
        // addActivite has already cleared selectedNode, so the form is then locked and emptied.
        addActivite();
        disableFields(true);
        emptyFields();
    }

    /**
     * Evénement de suppression d'une activité d'un domaine.
     * 
     * @param evt
     */
    private void delActiviteMenu_actionPerformed(ActionEvent evt) {

        if (selectedNode != null) {

            ActiviteDomaine activite = (ActiviteDomaine)selectedNode.getUserObject();

            // Nothing is deleted unless the user answers YES; closing the dialog or answering NO
            // leaves everything unchanged.
            int res = JOptionPane.showConfirmDialog(this, "Êtes-vous sûr de vouloir supprimer l'activité " + "intitulée \"" + activite.getLibelle() + "\"?", "Suppression", JOptionPane.YES_NO_OPTION);

            if (res == JOptionPane.YES_OPTION) {

                // Deletion is keyed only by the activity id.
                NodeList nodeList = InterventionsDataManager.delActivite(activite.getIdActiviteDemande());

                if (nodeList != null && nodeList.getLength() > 0) {

                    tooltipPane.setToolTipText("L'activité a correctement été supprimée!");
                    libelleTxt.setText("");
                    // The activity is removed from the local list. buildTree then rebuilds from
                    // the manager's per-domain activities, not from activiteList.
                    activiteList.remove(activite);
                    buildTree();
                    generalTree.setModel(new DefaultTreeModel(rootNode));
                    delBtn.setEnabled(false);
            		modBtn.setEnabled(false);
                    // Cleared once the activity is removed, so a new selection is needed afterwards.
                    selectedNode = null;
                }
                else {
                    ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "La suppression de l'activité a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
                    errorDlg.pack();
                    errorDlg.setVisible(true);

                    tooltipPane.setToolTipText("Une erreur est survenue lors de la suppression de l'activité.");
                }
            }
        }
    }

    /**
     * Evénement de suppression d'une activité ou d'un domaine
     * 
     * @param evt
     */
    private void delBtn_actionPerformed(ActionEvent evt) {

        if (selectedNode != null) {
            // Suppression d'un domaine.
            if (!selectedNode.getUserObject().getClass().equals(ActiviteDomaine.class)) {
            	
            	// Il a des checks à réalisé avant de pouvoir supprimer le domaine.
            	if (currentDomaine.isRemovable()) {
            		
            		int res = JOptionPane.showConfirmDialog(this, "Êtes-vous sûr de vouloir supprimer le domaine " + "intitulé \"" + currentDomaine.getLibelle() + "\"?", "Suppression", JOptionPane.YES_NO_OPTION);
            		if (res == JOptionPane.YES_OPTION) {
            			
            			NodeList nodeList = InterventionsDataManager.delDomaine(currentDomaine.getIdDomaine());
            			if (nodeList != null && nodeList.getLength() > 0) {
            				
            				// A non-empty DEMANDE_TROUVEE value means the domain is still linked,
            				// so nothing is removed locally. For example, an empty string leads to
            				// removal and any text leads to the error dialog.
            				String linkedDemande = A3DXMLUtils.tryToGetValue(nodeList.item(0), "DEMANDE_TROUVEE");
            				if (linkedDemande.length() <= 0) {
            					tooltipPane.setToolTipText("Le domaine d'activité a correctement été supprimé!");
            					// The node's original object is removed from domaineList, while
            					// the manager listing is updated with the clone.
            					domaineList.remove(selectedNode.getUserObject());
            					DomainesActivitesManager.getInstance().removeDomainesFromListing(currentDomaine);
            					buildTree();
            					generalTree.setModel(new DefaultTreeModel(rootNode));
            					modBtn.setEnabled(false);
            					delBtn.setEnabled(false);
            					emptyFields();
            					disableFields(true);
            				}
            				else {
                                ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Des demandes ou des activités sont associées à ce domaine. Il est donc impossible de le supprimer.");
                                errorDlg.pack();
                                errorDlg.setVisible(true);
            				}
            			}
            			else {
                            ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "La suppression du domaine a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
                            errorDlg.pack();
                            errorDlg.setVisible(true);

                            tooltipPane.setToolTipText("Une erreur est survenue lors de la suppression du domaine d'activité.");
            			}
            		}
            	}
            	// Le domaine traité ne doit pas être supprimé.
            	else {
                    ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Le domaine " + currentDomaine.getLibelle() + " ne doit pas étre supprimé.");
                    errorDlg.pack();
                    errorDlg.setVisible(true);
            	}
            }
            // Suppression d'une activité.
            else {
                // Activity deletion is delegated, and that handler clears selectedNode once the activity is removed.
                delActiviteMenu_actionPerformed(evt);
            }
        }
    }

    /**
     * Détermine si un domaine existe déjà.
     * @param id
     * @param libelle
     * @return
     */
    private boolean domaineExists(int id, String libelle) {

        boolean boFound = false;

        // The !boFound condition stops the loop at the first match. For example, with id 0 and the
        // list [(5, "Eau")], the label "EAU" gives 5 ≠ 0 and a case-insensitive match, so the
        // result is true.
        for (int i = 0; i < domaineList.size() && !boFound; i++) {

            if (domaineList.get(i).getIdDomaine() != id) {
                if (libelle.equalsIgnoreCase(domaineList.get(i).getLibelle())) {
                    boFound = true;
                }
            }
        }
        return boFound;
    }

    /**
     * Détermine si une activité existe déjà.
     * @param id
     * @param libelle
     * @return
     */
    private boolean activiteExists(int id, String libelle) {

        boolean boFound = false;

        // Same scan as domaineExists over every activity of every domain. An id of -1 compares all
        // entries, while a real id skips only that activity itself.
        for (int i = 0; i < activiteList.size() && !boFound; i++) {

            if (activiteList.get(i).getIdActiviteDemande() != id) {
                if (libelle.equalsIgnoreCase(activiteList.get(i).getLibelle())) {
                    boFound = true;
                }
            }
        }
        return boFound;
    }
}
