/*
 * Lets an administrator create, edit and delete intervention teams in a Swing panel: a tree on the
 * left lists the teams, three tabs edit a team's contact fields, its members and the places it
 * covers, and bottom buttons send the result to the server through InterventionsDataManager.
 * Selecting a team fetches its members once if needed, then copies it into currentEquipe, which
 * the tab actions mutate and the side trees are redrawn from. Add and modify serialise
 * currentEquipe's places and members as XML; only after the server answers do they update
 * equipeList, rebuild rootNode and reset the form. currentEquipe, selectedNode and selectedClass
 * are the state the handlers share.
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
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

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.metier.EquipesLieuxManager;
import net.torlatix.client.gestionintervention.metier.IntervenantsManager;
import net.torlatix.client.gestionintervention.objets.Equipe;
import net.torlatix.client.gestionintervention.objets.Intervenant;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Everything is built in the constructor; behaviour is driven by the listeners registered in
 * initGUI, whose handlers read and write the shared fields declared below.
 */
public class EquipesAdminPane extends JPanel {

	private static final long serialVersionUID = -7553471550450326484L;
	private JLabel banniereLbl;
	private JPanel southPane;
	private JTabbedPane centerPane;
	private JPanel generalPane;
	private JPanel lieuxPane;
	private JPanel compositionPane;
	/**
	 * Status line at the bottom of the panel; handlers write their outcome or a hint about the
	 * next step here.
	 */
	private A3DToolTipPanel tooltipPane;
	private JScrollPane treeScrollPane;
	private JTree generalTree;
	private JLabel nomLbl;
	private JLabel telLbl;
	private JLabel faxLbl;
	private JLabel mailLbl;
	private JLabel compositionLbl;
	private JLabel personnelLbl;
	private JLabel lieuxEquipeLbl;
	private JLabel lieuxDispoLbl;
	private JLabel clicDroitLieuxLbl;
	private JLabel clicDroitIntervenantsLbl;
	private JTextField nomTxt;
	private JTextField telTxt;
	private JTextField faxTxt;
	private JTextField mailTxt;
	private JScrollPane personnelScrollPane;
	private JTree personnelTree;
	private JScrollPane compositionScrollPane;
	private JTree compositionTree;
	private JScrollPane lieuxDispoScrollPane;
	private JTree lieuxDispoTree;
	private JScrollPane lieuxEquipeScrollPane;
	private JTree lieuxEquipeTree;
	private JButton removeUserBtn;
	private JButton attribUserBtn;
	private JButton removeLieuBtn;
	private JButton attribLieuBtn;
	private JButton modBtn;
	private JButton delBtn;
	private JButton addBtn;
	
	/**
	 * Invisible root of generalTree. It is final and reused, so buildTree clears and refills it
	 * and callers then install a new DefaultTreeModel around it for the tree to show the change.
	 */
	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	/**
	 * Catalog of all places, used by fillLieuxTrees to split places between the available tree and
	 * the team's tree by id.
	 */
	private ArrayList<LieuIntervention> lieuxList = new ArrayList<LieuIntervention>();
	/**
	 * Teams shown in generalTree; its elements are the user objects of the tree nodes, which is
	 * why delete and modify can remove them using the node's object.
	 */
	private ArrayList<Equipe> equipeList = new ArrayList<Equipe>();
	/**
	 * Catalog of all staff, split by fillIntervenantsTrees into available people and team members
	 * by id.
	 */
	private ArrayList<Intervenant> intervenantList = new ArrayList<Intervenant>();
	/**
	 * Working copy edited by the tabs: a clone of the selected team, a new team started from the
	 * add menu or the add button, or null when nothing is loaded. The member and place handlers
	 * dereference it, so they rely on a team having been selected or started first.
	 */
	private Equipe currentEquipe = null;
	/**
	 * Type of the user object on the node last selected or right-clicked, compared by identity in
	 * addEquipeMenu_actionPerformed to decide which place seeds a new team.
	 */
	private Class<?> selectedClass = null;
	/**
	 * Node last selected or right-clicked in generalTree; modify reads the team it holds to find
	 * the original object in equipeList and in each place's team list.
	 */
	private DefaultMutableTreeNode selectedNode = null;
	
	/**
	 * The order matters: the three catalogs must be loaded before buildTree reads equipeList, and
	 * initTab can only add tabs once initGUI has created centerPane and the three panels.
	 */
	public EquipesAdminPane() {
		retrievesLieux();
		retrievesEquipes();
		retrievesIntervenants();
		buildTree();
		initGUI();
		initTab();
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 400));
		setBackground(Color.WHITE);
		
		{
			// getResource returns null for a path that is not found, and ImageIcon's URL
			// constructor then throws NullPointerException, so an image entry that does not
			// resolve stops the panel from being built.
			banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.administrationEquipesImg)));
			add(banniereLbl, BorderLayout.NORTH);
		}
		{
			// southPane keeps JPanel's default FlowLayout, so the tooltip panel and then the
			// Modifier, Supprimer and Ajouter buttons sit in one row in the order they are added.
			southPane = new JPanel();
			add(southPane, BorderLayout.SOUTH);
			southPane.setPreferredSize(new Dimension(500, 50));
			southPane.setBackground(Color.WHITE);
			{
				tooltipPane = new A3DToolTipPanel();
				southPane.add(tooltipPane);
				tooltipPane.setInfoText("Sélectionnez l'équipe à modifier ou bien créez en une nouvelle.");
			}
		}
		{
			treeScrollPane = new JScrollPane();
			add(treeScrollPane, BorderLayout.WEST);
			treeScrollPane.setPreferredSize(new Dimension(200, 300));
			{
				// The model wraps rootNode, which buildTree already filled in the constructor, so
				// the teams are shown as soon as the panel appears.
				generalTree = new JTree(new DefaultTreeModel(rootNode));
				treeScrollPane.setViewportView(generalTree);
				{
					DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
					treeRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.equipeImg)));
					generalTree.setCellRenderer(treeRenderer);
				}
				// The root has no user object and is hidden, so the teams appear as top-level
				// leaves.
				generalTree.setRootVisible(false);
				// Each new selection loads the chosen team into the three tabs.
				generalTree.addTreeSelectionListener(new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {
						generalTree_valueChanged(e);
					}
				});
				// Right clicks open the add/delete popup menu built in generalTree_mouseClicked.
				generalTree.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						generalTree_mouseClicked(e);
					}
				});
			}
		}
		{
			centerPane = new JTabbedPane();
			add(centerPane, BorderLayout.CENTER);
			{//*************************************************************************************************
				//	Informations générales de l'équipe 
				//*************************************************************************************************
				centerPane.setBackground(Color.WHITE);
				{
					generalPane = new JPanel();
					generalPane.setBackground(Color.WHITE);
					// Null layout: every component in this tab, as in the two other tabs, is
					// placed by its absolute setBounds rectangle.
					generalPane.setLayout(null);
					{
						nomLbl = new JLabel("Nom de l'équipe:");
						generalPane.add(nomLbl);
						nomLbl.setBounds(10, 10, 130, 15);
					}
					{
						nomTxt = new JTextField();
						generalPane.add(nomTxt);
						nomTxt.setBounds(150, 7, 260, 20);
						nomTxt.setEnabled(true);
					}
					{
						telLbl = new JLabel("Numéro de téléphone:");
						generalPane.add(telLbl);
						telLbl.setBounds(10, 35, 130, 15);
					}
					{
						telTxt = new JTextField();
						generalPane.add(telTxt);
						telTxt.setBounds(150, 32, 100, 20);
						telTxt.setEnabled(true);
					}
					{
						faxLbl = new JLabel("Fax: ");
						generalPane.add(faxLbl);
						faxLbl.setBounds(255, 35, 55, 15);
					}
					{
						faxTxt = new JTextField();
						generalPane.add(faxTxt);
						faxTxt.setBounds(310, 32, 100, 20);
						faxTxt.setEnabled(true);
					}
					{
						mailLbl = new JLabel("Addresse e-mail:");
						generalPane.add(mailLbl);
						mailLbl.setBounds(10, 60, 130, 15);
					}
					{
						mailTxt = new JTextField();
						generalPane.add(mailTxt);
						mailTxt.setBounds(150, 57, 260, 20);
						mailTxt.setEnabled(true);
					}
				}
			}
			{//*************************************************************************************************
				//	Onglet concernant les lieux d'intervention pour cette équipe 
				//*************************************************************************************************
				{
					lieuxPane = new JPanel();
					lieuxPane.setBackground(Color.WHITE);
					lieuxPane.setLayout(null);
					{
						clicDroitLieuxLbl = new JLabel("Faites un clic droit sur le lieu pour définir \"Equipe par défaut du lieu\".");
						lieuxPane.add(clicDroitLieuxLbl);
						clicDroitLieuxLbl.setBounds(10, 10, 600, 15);
					}
					{
						lieuxEquipeLbl = new JLabel("Lieux pris en charge par l'équipe:");
						lieuxPane.add(lieuxEquipeLbl);
						lieuxEquipeLbl.setBounds(235, 30, 200, 15);
					}
					{
						lieuxEquipeScrollPane = new JScrollPane();
						lieuxPane.add(lieuxEquipeScrollPane);
						lieuxEquipeScrollPane.setBounds(235, 55, 175, 350);
						{
							// Placeholder model with an empty root until fillLieuxTrees installs
							// the split for a team.
							lieuxEquipeTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
							lieuxEquipeScrollPane.setViewportView(lieuxEquipeTree);
							{
								DefaultTreeCellRenderer lieuxEquipeRenderer = new DefaultTreeCellRenderer();
								lieuxEquipeRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.lieuInterventionImg)));
								lieuxEquipeTree.setCellRenderer(lieuxEquipeRenderer);
							}
							lieuxEquipeTree.setRootVisible(false);
							// Right clicks on an assigned place toggle its default flag.
							lieuxEquipeTree.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									lieuxEquipeTree_mouseClicked(e);
								}
							});
						}
					}
					{
						attribLieuBtn = new JButton(new ImageIcon(getClass().getResource(ImgResources.rightImg)));
						lieuxPane.add(attribLieuBtn);
						attribLieuBtn.setBounds(195, 185, 30, 20);
						// Both place buttons start disabled; disableFields(false) enables them
						// once a team is selected or a new one is started from the menu.
						attribLieuBtn.setEnabled(false);
						attribLieuBtn.setToolTipText("Cliquer ici pour ajouter la prise en charge d'un lieu par cette équipe.");
						attribLieuBtn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								attribLieuBtn_actionPerformed(e);
							}
						});
					}
					{
						removeLieuBtn = new JButton(new ImageIcon(getClass().getResource(ImgResources.leftImg)));
						lieuxPane.add(removeLieuBtn);
						removeLieuBtn.setBounds(195, 215, 30, 20);
						removeLieuBtn.setEnabled(false);
						removeLieuBtn.setToolTipText("Cliquer ici pour retirer un lieu pris en charge par cette équipe.");
						removeLieuBtn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								removeLieuBtn_actionPerformed(e);
							}
						});
					}
					{
						lieuxDispoLbl = new JLabel("Lieux disponibles:");
						lieuxPane.add(lieuxDispoLbl);
						lieuxDispoLbl.setBounds(10, 30, 200, 15);
					}
					{
						lieuxDispoScrollPane = new JScrollPane();
						lieuxPane.add(lieuxDispoScrollPane);
						lieuxDispoScrollPane.setBounds(10, 55, 175, 350);
						{
							lieuxDispoTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
							lieuxDispoScrollPane.setViewportView(lieuxDispoTree);
							{
								DefaultTreeCellRenderer lieuxDispoRenderer = new DefaultTreeCellRenderer();
								lieuxDispoRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.lieuInterventionImg)));
								lieuxDispoTree.setCellRenderer(lieuxDispoRenderer);
							}
							lieuxDispoTree.setRootVisible(false);
						}
					}
				}
			}
			{//*************************************************************************************************
				//	Onglet concernant la composition des équipes 
				//*************************************************************************************************
				{
					compositionPane = new JPanel();
					compositionPane.setBackground(Color.WHITE);
					compositionPane.setLayout(null);
					{
						clicDroitIntervenantsLbl = new JLabel("Faites un clic droit sur un intervenant pour le définir responsable.");
						compositionPane.add(clicDroitIntervenantsLbl);
						clicDroitIntervenantsLbl.setBounds(10, 10, 600, 15);
					}
					{
						compositionLbl = new JLabel("Composition de l'équipe:");
						compositionPane.add(compositionLbl);
						compositionLbl.setBounds(235, 30, 200, 15);
					}
					{
						compositionScrollPane = new JScrollPane();
						compositionPane.add(compositionScrollPane);
						compositionScrollPane.setBounds(235, 55, 175, 350);
						{
							compositionTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
							compositionScrollPane.setViewportView(compositionTree);
							compositionTree.setEnabled(true);
							compositionTree.setRootVisible(true);
							{
								DefaultTreeCellRenderer compositionRenderer = new DefaultTreeCellRenderer();
								compositionRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.gensImg)));
								compositionTree.setCellRenderer(compositionRenderer);
							}
							compositionTree.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent e) {
									compositionTree_mouseClicked(e);
								}
							});
						}
					}
					{
						attribUserBtn = new JButton(new ImageIcon(getClass().getResource(ImgResources.rightImg)));
						compositionPane.add(attribUserBtn);
						attribUserBtn.setBounds(195, 185, 30, 20);
						// The member buttons start enabled; disableFields later switches them
						// together with the other editors.
						attribUserBtn.setEnabled(true);
						attribUserBtn.setToolTipText("Cliquer ici pour attribuer une nouvelle personne à cette équipe.");
						attribUserBtn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								attribUserBtn_actionPerformed(e);
							}
						});
					}
					{
						removeUserBtn = new JButton(new ImageIcon(getClass().getResource(ImgResources.leftImg)));
						compositionPane.add(removeUserBtn);
						removeUserBtn.setBounds(195, 215, 30, 20);
						removeUserBtn.setEnabled(true);
						removeUserBtn.setToolTipText("Cliquer ici pour retirer une personne de cette équipe.");
						removeUserBtn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								removeUserBtn_actionPerformed(e);
							}
						});
					}
					{
						personnelLbl = new JLabel("Personnel disponible:");
						compositionPane.add(personnelLbl);
						personnelLbl.setBounds(10, 30, 200, 15);
					}
					{
						personnelScrollPane = new JScrollPane();
						compositionPane.add(personnelScrollPane);
						personnelScrollPane.setBounds(10, 55, 175, 350);
						{
							personnelTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
							personnelScrollPane.setViewportView(personnelTree);
							personnelTree.setEnabled(true);
							personnelTree.setRootVisible(true);
							{
								DefaultTreeCellRenderer personnelRenderer = new DefaultTreeCellRenderer();
								personnelRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.gensImg)));
								personnelTree.setCellRenderer(personnelRenderer);
							}
						}
					}
				}
			}
		}
		{
			modBtn = new JButton("Modifier", new ImageIcon(getClass().getResource(ImgResources.editImg)));
			southPane.add(modBtn);
			modBtn.setBounds(140, 460, 110, 20);
			// Modifier and Supprimer start disabled, so on opening only Ajouter can act, creating
			// a team from whatever is typed in the general fields.
			modBtn.setEnabled(false);
			modBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					modBtn_actionPerformed(e);
				}
			});
		}
		{
			delBtn = new JButton("Supprimer", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
			southPane.add(delBtn);
			delBtn.setBounds(260, 460, 110, 20);
			delBtn.setEnabled(false);
			delBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					delBtn_actionPerformed(e);
				}
			});
		}
		{
			addBtn = new JButton("Ajouter", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
			southPane.add(addBtn);
			addBtn.setBounds(140, 460, 110, 20);
			// The handlers switch visibility between the add layout, with only Ajouter shown, and
			// the edit layout, with Modifier and Supprimer shown.
			addBtn.setVisible(true);
			addBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addBtn_actionPerformed(e);
				}
			});
		}
	}
	
	
	/**
	 * Récupère la liste des équipes auprès du gestionnaire des équipes et des lieux.
	 */
	private void retrievesEquipes() {
		// The returned reference is kept as is and later changed in place by add, modify and
		// delete.
		equipeList = EquipesLieuxManager.getInstance().getListeEquipes();
	}
	
	/**
	 * Récupère la liste des lieux d'intervention auprès du gestionnaire des équipes et des lieux.
	 */
	private void retrievesLieux() {
		lieuxList = EquipesLieuxManager.getInstance().getListeLieux();
	}
	
	/**
	 * Récupère la liste des intervenants auprès du gestionnaire des intervenants.
	 */
	private void retrievesIntervenants() {
		intervenantList = IntervenantsManager.getInstance().getIntervenantList();
	}
	
	
	/**
	 * Refills the invisible root with one leaf per team, in equipeList order. It edits nodes
	 * without firing model events, so callers follow it with generalTree.setModel to make the tree
	 * redraw; the constructor needs no such step because the tree is created afterwards.
	 */
	private void buildTree() {
		rootNode.removeAllChildren();
		{
			Iterator<Equipe> i = equipeList.iterator();
			while (i.hasNext()) {
				rootNode.add(new DefaultMutableTreeNode(i.next()));
			}
		}
	}
	
	/**
	 * Tabs are shown as general info, members, then places, which is not the order the panels are
	 * built in initGUI.
	 */
	private void initTab() {
		centerPane.addTab("Informations Générales", generalPane);
		centerPane.addTab("Ressources Humaines", compositionPane);
		centerPane.addTab("Lieux assignés", lieuxPane);
	}
	
	
	
	public String getTitre() {
		return "Administration des équipes";
	}
	
	/**
	 * Permet de rendre tous les champs actifs ou non.
	 * 
	 * @param disable
	 */
	private void disableFields(boolean disable) {
		// Passing true disables every editor and both Modifier and Supprimer; Ajouter is never
		// touched here, so its state stays under the callers' control.
		nomTxt.setEnabled(!disable);
		mailTxt.setEnabled(!disable);
		telTxt.setEnabled(!disable);
		faxTxt.setEnabled(!disable);
		lieuxDispoTree.setEnabled(!disable);
		removeUserBtn.setEnabled(!disable);
		attribUserBtn.setEnabled(!disable);
		compositionTree.setEnabled(!disable);
		personnelTree.setEnabled(!disable);
		delBtn.setEnabled(!disable);
		modBtn.setEnabled(!disable);
		removeLieuBtn.setEnabled(!disable);
		attribLieuBtn.setEnabled(!disable);
		lieuxDispoTree.setEnabled(!disable);
		lieuxEquipeTree.setEnabled(!disable);
	}
	
	
	/**
	 * Clears the four text fields and gives each of the four side trees an empty model;
	 * generalTree, its selection and currentEquipe are left as they are.
	 */
	private void emptyFields() {
		nomTxt.setText("");
		mailTxt.setText("");
		telTxt.setText("");
		faxTxt.setText("");
		compositionTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		personnelTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		lieuxDispoTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		lieuxEquipeTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}
	
	/**
	 * Permet de remplir les listes des lieux disponibles
	 * et des lieux pris en charge par l'équipe.
	 * 
	 * @param equipe
	 */
	private void fillLieuxTrees(Equipe equipe) {
		// Splits the catalog by id: with catalog ids 1, 2 and 3 and a team holding place 2, the
		// available tree gets 1 and 3 and the team tree gets 2. The team tree holds the team's own
		// LieuIntervention objects, not the catalog ones, so a default flag set from its popup
		// lands on the team's list. A team place whose id is absent from the catalog appears in
		// neither tree but stays in the team's list.
		DefaultMutableTreeNode lieuxDispoRoot = new DefaultMutableTreeNode();
		DefaultMutableTreeNode lieuxEquipeRoot = new DefaultMutableTreeNode();
		Iterator<LieuIntervention> j = lieuxList.iterator();
		while (j.hasNext()) {
			LieuIntervention current = j.next();
			boolean boFound = false;
			Iterator<LieuIntervention> i = equipe.getLieuxList().iterator();
			// The scan stops at the first team entry with the same id, so each catalog place
			// yields exactly one node even if the team lists that id twice.
			while (!boFound && i.hasNext()) {
				LieuIntervention lieu = i.next();
				if (lieu.getIdLieuIntervention() == current.getIdLieuIntervention()) {
					lieuxEquipeRoot.add(new DefaultMutableTreeNode(lieu));
					boFound = true;
				}
			}
			if (!boFound)
				lieuxDispoRoot.add(new DefaultMutableTreeNode(current));
		}
		// Installing new models drops any selection and expansion in both trees, so a selection
		// must be made again after each redraw.
		lieuxDispoTree.setModel(new DefaultTreeModel(lieuxDispoRoot));
		lieuxEquipeTree.setModel(new DefaultTreeModel(lieuxEquipeRoot));
	}
	
	/**
	 * Permet de remplir les listes des intervenants disponibles
	 * et des intervenants qui composent l'équipe.
	 * 
	 * @param equipe
	 */
	private void fillIntervenantsTrees(Equipe equipe) {
		// Same split as fillLieuxTrees, keyed on getIdIntervenant. Members keep their own objects,
		// so responsible flags edited from the composition tree change the team's entries. The
		// team must already have a member list, which is why new teams are given an empty
		// ArrayList before this is called.
		DefaultMutableTreeNode personnelDispoRoot = new DefaultMutableTreeNode();
		DefaultMutableTreeNode personnelEquipeRoot = new DefaultMutableTreeNode();
		Iterator<Intervenant> j = intervenantList.iterator();
		while (j.hasNext()) {
			Intervenant current = j.next();
			boolean boFound = false;
			Iterator<Intervenant> i = equipe.getIntervenantList().iterator();
			while (!boFound && i.hasNext()) {
				Intervenant intervenant = i.next();
				if (intervenant.getIdIntervenant() == current.getIdIntervenant()) {
					personnelEquipeRoot.add(new DefaultMutableTreeNode(intervenant));
					boFound = true;
				}
			}
			if (!boFound)
				personnelDispoRoot.add(new DefaultMutableTreeNode(current));
		}
		personnelTree.setModel(new DefaultTreeModel(personnelDispoRoot));
		compositionTree.setModel(new DefaultTreeModel(personnelEquipeRoot));
	}
	
	
	/**
	 * Gestion du changement de sélection dans l'arbre
	 * 
	 * @param evt
	 */
	private void generalTree_valueChanged(TreeSelectionEvent evt) {
		// getNewLeadSelectionPath is null when the selection is cleared, as happens when setModel
		// replaces the tree model, and then nothing changes.
		TreePath selPath = evt.getNewLeadSelectionPath();
		if (selPath != null) {
			selectedNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			// *****************************************************************************************
			// ********************************* SELECTION D'UN LIEU *********************************** 
			// *****************************************************************************************
			if (selectedNode.getUserObject() instanceof LieuIntervention) {
				// A place node disables the editors, clears them and shows the edit layout with no
				// team loaded.
				tooltipPane.setInfoText("Vous pouvez ajouter de nouvelles équipes à ce lieu en faisant un clique droit.");
				disableFields(true);
				emptyFields();
				delBtn.setVisible(true);
				modBtn.setVisible(true);
				addBtn.setVisible(false);
				currentEquipe = null;
				selectedClass = LieuIntervention.class;
			} 
			// *****************************************************************************************
			// ********************************* SELECTION D'UNE EQUIPE *********************************** 
			// *****************************************************************************************
			else if (selectedNode.getUserObject() instanceof Equipe) {
				// The general fields are filled straight from the team object the tree node holds.
				Equipe equipe = (Equipe)selectedNode.getUserObject();
				nomTxt.setText(equipe.getNom());
				mailTxt.setText(equipe.getMail());
				telTxt.setText(equipe.getTelephone());
				faxTxt.setText(equipe.getFax());
				// Members are fetched only while the team has no list yet; the list is stored on
				// the team object held in equipeList, so later selections of the same team skip
				// the server call.
				if (equipe.getIntervenantList() == null) {
					NodeList res = InterventionsDataManager.getListeIntervenantsForEquipes(equipe.getIdEquipe());
					// The list is set only once a result is received, so a failed fetch leaves no
					// list and the fetch is retried on the next selection.
					if (res != null) {
						equipe.setIntervenantList(new ArrayList<Intervenant>());
						// The walk starts at item(0) and follows getNextSibling, so it reads the
						// DOM siblings of the first node; an empty result gives null here and
						// leaves the team with an empty member list.
						Node current = res.item(0);
						while (current != null) {
							Intervenant intervenant = new Intervenant();
							// A non-numeric ID_INTERVENANT makes parseInt throw
							// NumberFormatException out of the selection listener.
							intervenant.setIdIntervenant(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_INTERVENANT")));
							intervenant.setNom(A3DXMLUtils.tryToGetValue(current, "NOM_INTERVENANT"));
							intervenant.setPrenom(A3DXMLUtils.tryToGetValue(current, "PRENOM_INTERVENANT"));
							intervenant.setMail(A3DXMLUtils.tryToGetValue(current, "MAIL_INTERVENANT"));
							intervenant.setTelephone1(A3DXMLUtils.tryToGetValue(current, "TEL_INTERVENANT"));
							// Responsible only when the value is exactly "1"; coordinator whenever
							// IS_COORD is non-empty, so "0" and "1" both give true there.
							intervenant.setResponsable(A3DXMLUtils.tryToGetValue(current, "IS_RESPONSABLE").equals("1"));
							intervenant.setCoordinateur(A3DXMLUtils.tryToGetValue(current, "IS_COORD").length() > 0);
							equipe.getIntervenantList().add(intervenant);
							current = current.getNextSibling();
						}
					}
					else {
						// On failure the form is cleared and disabled and the method returns
						// before currentEquipe is set, leaving the button visibility as it was.
						ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
								"Impossible de déterminer quels sont les ressources humaines affectées à cette équipe.");
						dlg.pack();
						dlg.setVisible(true);
						currentEquipe = null;
						disableFields(true);
						emptyFields();
						return;
					}
				}
				// The tabs edit the object returned by clone(), and modify later stores a clone of
				// that working copy in equipeList in place of the selected team.
				currentEquipe = equipe.clone();
				fillIntervenantsTrees(currentEquipe);
				fillLieuxTrees(currentEquipe);
				disableFields(false);
				delBtn.setVisible(true);
				modBtn.setVisible(true);
				addBtn.setVisible(false);
				selectedClass = Equipe.class;
				tooltipPane.setInfoText("Vous pouvez modifier ou supprimer l'équipe \"" + equipe.getNom() + "\" en cliquant sur les boutons prévus à cet effet.");
			}
		}
	}
	
	/**
	 * Gestion du clique de la souris sur l'arbre
	 * 
	 * @param evt
	 */
	private void generalTree_mouseClicked(MouseEvent evt) {
		// BUTTON3 is the right mouse button; other clicks are left to the selection listener.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			boolean clickOnLieu = false;
			boolean clickOnEquipe = false;
			TreePath selPath = generalTree.getPathForLocation(evt.getX(), evt.getY());
			if (selPath != null) {
				selectedNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
				// Selecting the clicked row first fires generalTree_valueChanged when the row
				// changes, so the team is loaded into the form before the menu opens;
				// selectedClass is then set again below.
				generalTree.setSelectionPath(selPath);
				if (selectedNode.getUserObject() instanceof LieuIntervention) {
					clickOnLieu = true;
					selectedClass = LieuIntervention.class;
				}
				else if (selectedNode.getUserObject() instanceof Equipe) {
					clickOnEquipe = true;
					selectedClass = Equipe.class;
				}
				JPopupMenu popupMenu = new JPopupMenu();
				// Places and teams both offer adding a team, only teams also get a delete entry,
				// and a node of neither type gets an empty menu.
				if (clickOnLieu || clickOnEquipe) {
					JMenuItem addEquipe = new JMenuItem("Ajouter une équipe", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
					addEquipe.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							addEquipeMenu_actionPerformed(e);
						}
					});
					popupMenu.add(addEquipe);
				}
				if (clickOnEquipe) {
					popupMenu.add(new JSeparator());
					JMenuItem delEquipe = new JMenuItem("Supprimer cette équipe", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
					delEquipe.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The delete entry reuses Supprimer's handler, which acts on the
							// selection set just above.
							delBtn_actionPerformed(e);
						}
					});
					popupMenu.add(delEquipe);
				}
				popupMenu.show(generalTree, evt.getX(), evt.getY());
			}
		}
	}
	
	
	/**
	 * Gestion de la création d'une nouvelle équipe
	 * 
	 * @param evt
	 */
	private void addBtn_actionPerformed(ActionEvent evt) {
		// The name is the only required field; mail, phone and fax may be sent as empty strings.
		if (nomTxt.getText().length() > 0)
		{
			String nom = nomTxt.getText();
			String mail = mailTxt.getText();
			String tel = telTxt.getText();
			String fax = faxTxt.getText();
			XMLElement lieux = A3DXMLUtils.createXMLElement("LIEUX", null);
			XMLElement intervenants = A3DXMLUtils.createXMLElement("INTERVENANTS", null);
			// The add handler uses the currentEquipe created by the "add a team" menu, or starts
			// an empty team when there is none.
			if (currentEquipe == null) {
				currentEquipe = new Equipe();
				currentEquipe.setIntervenantList(new ArrayList<Intervenant>());
			}
			// Only places with a positive id are serialised, so an entry with id 0 or below is
			// left out of the request.
			Iterator<LieuIntervention> i = currentEquipe.getLieuxList().iterator();
			while (i.hasNext()) {
				LieuIntervention lieu = i.next();
				if (lieu.getIdLieuIntervention() > 0) {
					XMLElement xml = A3DXMLUtils.createXMLElement("LIEU", null);
					xml.addChild(A3DXMLUtils.createXMLElement("ID_LIEU", "" + lieu.getIdLieuIntervention()));
					xml.addChild(A3DXMLUtils.createXMLElement("IS_DEFAULT", lieu.isDefaut()?"1":"0"));
					lieux.addChild(xml);
				}
			}
			// Every member is sent with its responsible flag written as "1" or "0".
			Iterator<Intervenant> intervenantIt = currentEquipe.getIntervenantList().iterator();
			while (intervenantIt.hasNext()) {
				Intervenant intervenant = intervenantIt.next();
				XMLElement xml = A3DXMLUtils.createXMLElement("INTERVENANT", null);
				xml.addChild(A3DXMLUtils.createXMLElement("ID_INTERVENANT", "" + intervenant.getIdIntervenant()));
				xml.addChild(A3DXMLUtils.createXMLElement("IS_RESPONSABLE", intervenant.isResponsable()?"1":"0"));
				intervenants.addChild(xml);
			}
			// A null answer means the call failed; a non-null one is read for ID_EQUIPE on its
			// first node, which becomes the new team's id, and a non-numeric value there makes
			// parseInt throw.
			NodeList res = InterventionsDataManager.addEquipe(nom, mail, tel, fax, lieux, intervenants);
			if (res != null) {
				currentEquipe.setIdEquipe(Integer.parseInt(A3DXMLUtils.tryToGetValue(res.item(0), "ID_EQUIPE")));
				currentEquipe.setNom(nom);
				currentEquipe.setMail(mail);
				currentEquipe.setFax(fax);
				currentEquipe.setTelephone(tel);
				// A clone of the working copy is appended to equipeList and currentEquipe is
				// reset, which ends the add mode.
				equipeList.add(currentEquipe.clone());
				currentEquipe = null;
				// buildTree plus a fresh model make the new team appear as the last leaf.
				buildTree();
				generalTree.setModel(new DefaultTreeModel(rootNode));
				if (selectedNode != null)
					generalTree.expandPath(new TreePath(selectedNode.getPath()));
				tooltipPane.setInfoText("L'ajout de la nouvelle équipe a réussi.");
				selectedNode = null;
				selectedClass = null;
				// Back to the edit layout, with Modifier disabled until another team is selected.
				modBtn.setVisible(true);
				modBtn.setEnabled(false);
				delBtn.setVisible(true);
				addBtn.setVisible(false);
				emptyFields();
			}
			else {
				// On failure the typed fields and currentEquipe are kept, so pressing Ajouter
				// again resends the same team.
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
						"Une erreur s'est produite lors de l'ajout de la nouvelle équipe.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
		else {
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
					"Vous devez saisir un nom pour la nouvelle équipe avant de pouvoir l'ajouter.");
			dlg.pack();
			dlg.setVisible(true);
		}
	}
	
	
	/**
	 * Gestion de la modification d'une équipe
	 * 
	 * @param evt
	 */
	private void modBtn_actionPerformed(ActionEvent evt) {
		// Same request building as the add handler, but it needs currentEquipe from a prior team
		// selection and sends to the update call instead.
		if (nomTxt.getText().length() > 0)
		{
			String nom = nomTxt.getText();
			String mail = mailTxt.getText();
			String tel = telTxt.getText();
			String fax = faxTxt.getText();
			XMLElement lieux = A3DXMLUtils.createXMLElement("LIEUX", null);
			XMLElement intervenants = A3DXMLUtils.createXMLElement("INTERVENANTS", null);
			// Unlike add, every place is serialised whatever its id.
			Iterator<LieuIntervention> i = currentEquipe.getLieuxList().iterator();
			while (i.hasNext()) {
				LieuIntervention lieu = i.next();
				XMLElement xml = A3DXMLUtils.createXMLElement("LIEU", null);
				xml.addChild(A3DXMLUtils.createXMLElement("ID_LIEU", "" + lieu.getIdLieuIntervention()));
				xml.addChild(A3DXMLUtils.createXMLElement("IS_DEFAULT", lieu.isDefaut()?"1":"0"));
				lieux.addChild(xml);
			}
			Iterator<Intervenant> intervenantIt = currentEquipe.getIntervenantList().iterator();
			while (intervenantIt.hasNext()) {
				Intervenant intervenant = intervenantIt.next();
				XMLElement xml = A3DXMLUtils.createXMLElement("INTERVENANT", null);
				xml.addChild(A3DXMLUtils.createXMLElement("ID_INTERVENANT", "" + intervenant.getIdIntervenant()));
				xml.addChild(A3DXMLUtils.createXMLElement("IS_RESPONSABLE", intervenant.isResponsable()?"1":"0"));
				intervenants.addChild(xml);
			}
			// The update is keyed by currentEquipe's id.
			NodeList res = InterventionsDataManager.updEquipe(currentEquipe.getIdEquipe(), nom, mail, tel, fax, lieux, intervenants);
			if (res != null) {
				// selectedNode still holds the original team object from equipeList, which is what
				// the loops below must remove.
				Equipe selectedEquipe = (Equipe)selectedNode.getUserObject();
				currentEquipe.setNom(nom);
				currentEquipe.setMail(mail);
				currentEquipe.setFax(fax);
				currentEquipe.setTelephone(tel);
				Equipe toInsert = currentEquipe.clone();
				// Every catalog place drops the old team object from its team list and, if the
				// edited team covers a place with the same id, gets the new clone; for a team
				// moved from place 1 to place 2, place 1 loses it and place 2 gains it.
				Iterator<LieuIntervention> lieuIt = lieuxList.iterator();
				while (lieuIt.hasNext()) {
					LieuIntervention lieu = lieuIt.next();
					lieu.getEquipeList().remove(selectedEquipe);
					Iterator<LieuIntervention> j = toInsert.getLieuxList().iterator();
					while (j.hasNext()) {
						LieuIntervention courant = j.next();
						if (lieu.getIdLieuIntervention() == courant.getIdLieuIntervention())
							lieu.getEquipeList().add(toInsert);
					}
				}
				// Removing then appending moves the edited team to the end: with teams A, B and C,
				// editing A gives B, C, A in the tree.
				equipeList.remove(selectedEquipe);
				equipeList.add(toInsert);
				currentEquipe = null;
				buildTree();
				generalTree.setModel(new DefaultTreeModel(rootNode));
				generalTree.expandPath(new TreePath(selectedNode.getPath()));
				tooltipPane.setInfoText("La modificaiton de l'équipe a été prise en compte.");
				selectedNode = null;
				selectedClass = null;
				modBtn.setVisible(true);
				modBtn.setEnabled(false);
				delBtn.setVisible(true);
				addBtn.setVisible(false);
				emptyFields();
			}
			else {
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
						"Une erreur s'est produite lors de la modification de l'équipe.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
		else {
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
					"Vous devez saisir un nom pour désigner l'équipe.");
			dlg.pack();
			dlg.setVisible(true);
		}
	}
	
	
	/**
	 * Gestion de la suppression d'une équipe
	 * 
	 * @param evt
	 */
	private void delBtn_actionPerformed(ActionEvent evt) {
		// Acts on the tree selection rather than currentEquipe, so it serves both the button and
		// the popup entry; a selection that is not a team does nothing.
		TreePath selPath = generalTree.getSelectionPath();
		if (selPath != null && ((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject() instanceof Equipe) {
			Equipe equipe = (Equipe)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
			NodeList res = InterventionsDataManager.delEquipe(equipe.getIdEquipe());
			// Deletion needs a non-empty answer whose NB_RESULTAT is a positive number: "2"
			// deletes locally, "0" or an empty value shows the first error below, a null or empty
			// list shows the second, and a non-numeric value makes parseInt throw.
			if (res != null && res.getLength() > 0) {
				String nbResultat = A3DXMLUtils.tryToGetValue(res.item(0), "NB_RESULTAT");
				if (nbResultat.length() > 0 && Integer.parseInt(nbResultat) > 0) {
					// The tree node holds the same object as equipeList, so remove finds it there.
					equipeList.remove(equipe);
					tooltipPane.setInfoText("L'équipe \"" + equipe.getNom() + "\" a correctement été supprimée.");
					currentEquipe = null;
					disableFields(true);
					emptyFields();
					buildTree();
					generalTree.setModel(new DefaultTreeModel(rootNode));
				}
				else {
					ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
							"L'équipe n'a pas pu être supprimée.\nLa suppression n'a pas pu avoir lieu. Veuillez réessayer plus tard ou bien contacter l'administrateur du système.");
					dlg.pack();
					dlg.setVisible(true);
				}
			}
			else {
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), 
						"L'équipe n'a pas pu être supprimée.\nUne erreur est survenue lors de la suppression de l'équipe. Veuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
	}
	
	/**
	 * Gestion du clic sur l'item de menu "ajouter une équipe"
	 * 
	 * @param evt
	 */
	private void addEquipeMenu_actionPerformed(ActionEvent evt) {
		// Switches to add mode: editors enabled, only Ajouter shown, and a fresh working team with
		// an empty member list.
		disableFields(false);
		emptyFields();
		modBtn.setVisible(false);
		delBtn.setVisible(false);
		addBtn.setVisible(true);
		currentEquipe = new Equipe();
		currentEquipe.setIntervenantList(new ArrayList<Intervenant>());
		// A clone of a right-clicked place becomes the new team's first place.
		if (selectedClass == LieuIntervention.class)
			currentEquipe.getLieuxList().add(((LieuIntervention)selectedNode.getUserObject()).clone());
		else if (selectedClass == Equipe.class) {
			// le parent d'une équipe n'est pas forcément un lieu
			Object parentObject = ((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
			// For a top-level team the parent is the invisible root, whose user object is null, so
			// no place is added.
			if (parentObject instanceof LieuIntervention)
				currentEquipe.getLieuxList().add(((LieuIntervention)parentObject).clone());
		}
			
		tooltipPane.setInfoText("Saisissez les informations puis cliquer sur le bouton ajouter pour valider l'ajout.");
		// With only the seeded place in the team, every other catalog place and every person are
		// listed as available.
		fillLieuxTrees(currentEquipe);
		fillIntervenantsTrees(currentEquipe);
	}
	
	
	/**
	 * Gestion du clique de la souris sur l'arbre montrant
	 * les intervenants composant l'équipe.
	 * 
	 * @param evt
	 */
	private void compositionTree_mouseClicked(MouseEvent evt) {
		// The popup toggles the responsible flag of the clicked member; the listeners capture that
		// member object, which is an entry of currentEquipe's list.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			TreePath selPath = compositionTree.getPathForLocation(evt.getX(), evt.getY());
			if (selPath != null) {
				final Intervenant intervenant = (Intervenant)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
				JPopupMenu menu = new JPopupMenu();
				JMenuItem menuItem = null;
				if (intervenant.isResponsable()) {
					menuItem = new JMenuItem("Révoquer", new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							intervenant.setResponsable(false);
							// Redrawing rebuilds both staff trees from currentEquipe so the change
							// is shown.
							fillIntervenantsTrees(currentEquipe);
						}
					});
				}
				else {
					menuItem = new JMenuItem("Désigner responsable", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// Clearing everyone first leaves at most one responsible member in the
							// team.
							Iterator<Intervenant> i = currentEquipe.getIntervenantList().iterator();
							while (i.hasNext())
								i.next().setResponsable(false);
							intervenant.setResponsable(true);
							fillIntervenantsTrees(currentEquipe);
						}
					});
				}
				menu.add(menuItem);
				menu.show(compositionTree, evt.getX(), evt.getY());
			}
		}
	}
	
	
	/**
	 * Gestion du clique de la souris sur l'arbre montrant les
	 * lieux assignés à cette équipe.
	 * 
	 * @param evt
	 */
	private void lieuxEquipeTree_mouseClicked(MouseEvent evt) {
		// Same toggle as the composition tree, applied to the default flag of the clicked place in
		// currentEquipe's list.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			TreePath selPath = lieuxEquipeTree.getPathForLocation(evt.getX(), evt.getY());
			if (selPath != null) {
				final LieuIntervention lieu = (LieuIntervention)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
				JPopupMenu menu = new JPopupMenu();
				JMenuItem menuItem = null;
				if (lieu.isDefaut()) {
					menuItem = new JMenuItem("Supprimer le statut \"Par défaut\"", new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							lieu.setDefaut(false);
							fillLieuxTrees(currentEquipe);
						}
					});
				}
				else {
					menuItem = new JMenuItem("Désigner comme équipe par défaut du lieu", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
					menuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// Clearing every place first leaves at most one of the team's places
							// marked default.
							Iterator<LieuIntervention> i = currentEquipe.getLieuxList().iterator();
							while (i.hasNext())
								i.next().setDefaut(false);
							lieu.setDefaut(true);
							fillLieuxTrees(currentEquipe);
						}
					});
				}
				menu.add(menuItem);
				menu.show(lieuxEquipeTree, evt.getX(), evt.getY());
			}
		}
	}
	
	/**
	 * Gestion du clic sur le bouton attribuer permettant à
	 * l'équipe de rajouter une personne de la liste des intervenants.
	 * 
	 * @param evt
	 */
	private void attribUserBtn_actionPerformed(ActionEvent evt) {
		// Adds a clone of the chosen person; the redraw then moves them to the composition tree
		// because their id now matches a member's, and removes them from the available tree.
		TreePath selPath = personnelTree.getSelectionPath();
		if (selPath != null) {
			Intervenant intervenant = (Intervenant)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
			currentEquipe.getIntervenantList().add(intervenant.clone());
			fillIntervenantsTrees(currentEquipe);
		}
	}
	
	/**
	 * Gestion du clic sur le bouton enlever permettant de retirer
	 * de l'équipe une personne préalablement selectionnée dans
	 * l'arbre contenant les intervenants composant l'équipe.
	 * 
	 * @param evt
	 */
	private void removeUserBtn_actionPerformed(ActionEvent evt) {
		TreePath selPath = compositionTree.getSelectionPath();
		if (selPath != null) {
			Intervenant intervenant = (Intervenant)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
			// The node's object is the list entry itself, so remove finds that very entry; the
			// redraw puts the person back among the available staff.
			currentEquipe.getIntervenantList().remove(intervenant);
			fillIntervenantsTrees(currentEquipe);
		}	
	}
	
	/**
	 * Gestion du clic sur le bouton attribuer permettant à
	 * l'équipe de rajouter un lieu à la liste des lieux pris 
	 * en charge par l'équipe.
	 * 
	 * @param evt
	 */
	private void attribLieuBtn_actionPerformed(ActionEvent evt) {
		TreePath selPath = lieuxDispoTree.getSelectionPath();
		if (selPath != null) {
			LieuIntervention lieu = (LieuIntervention)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
			// A clone of the catalog place is added; fillLieuxTrees then lists it under the team
			// because the ids match.
			currentEquipe.getLieuxList().add(lieu.clone());
			fillLieuxTrees(currentEquipe);
		}
	}
	
	
	/**
	 * Gestion du clic sur le bouton retirer permettant l'équipe
	 * de retirer un lieu pris en charge.
	 * 
	 * @param evt
	 */
	private void removeLieuBtn_actionPerformed(ActionEvent evt) {
		// Matches by id and removes only the first entry with that id; stopping right after the
		// removal keeps the loop from advancing the iterator over the list it has just changed,
		// which the standard java.util list iterators reject with ConcurrentModificationException.
		TreePath selPath = lieuxEquipeTree.getSelectionPath();
		if (selPath != null) {
			LieuIntervention lieu = (LieuIntervention)((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
			boolean boFound = false;
			Iterator<LieuIntervention> i = currentEquipe.getLieuxList().iterator();
			while (!boFound && i.hasNext()) {
				LieuIntervention current = i.next();
				if (current.getIdLieuIntervention() == lieu.getIdLieuIntervention()) {
					currentEquipe.getLieuxList().remove(current);
					boFound = true;
				}
			}
			fillLieuxTrees(currentEquipe);
		}
	}
}
