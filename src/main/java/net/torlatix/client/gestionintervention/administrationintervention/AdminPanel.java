/*
 * Swing panel for editing two lists of reference data for intervention requests: request natures
 * and delays before intervention. The constructor loads the natures and then the delays from their
 * singleton managers. Each list becomes a branch under a hidden tree root, with natures at child
 * index 0 and delays at index 1. Selecting a tree item, by left or right click, sets selectedNode
 * and selectedClass; the Modify and Delete buttons and the popup menu read these two fields to
 * decide which handler runs. Each change checks for a duplicate label in memory, then calls
 * InterventionsDataManager and treats a non-empty NodeList reply as success before updating the
 * local list, the tree nodes and the tree model.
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
import net.torlatix.client.gestionintervention.metier.DelaisManager;
import net.torlatix.client.gestionintervention.metier.NaturesManager;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.client.gestionintervention.objets.NatureDemande;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.NodeList;

/**
 * Classe permettant de gérer l'ensemble des données statiques d'une intervention:
 * - Délais et Nature de l'intervention.
 */
public class AdminPanel extends JPanel {
	private static final long serialVersionUID = 7455523083657767354L;
	private JPanel centerPane;
	private JPanel southPane;
	private JLabel banniereLbl;
	private A3DToolTipPanel tooltipPane;
	private JScrollPane treeScrollPane;
	private JTree generalTree;
	/**
	 * Hidden root of the tree. Its first child is the "Natures" branch and its second is the
	 * "Delais" branch, in the order the constructor adds them. getChildAt(0)/getChildAt(1) and
	 * expandRow(0)/expandRow(1) below depend on this order.
	 */
	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	private JLabel libelleLbl;
	private JTextField libelleTxt;
	private JCheckBox defaultCB;
	private JButton modBtn;
	private JButton delBtn;
	/**
	 * Replaced by the manager's list in retrievesNatures. Kept in step with the nature nodes on
	 * add and delete so that natureExists sees current labels.
	 */
	private ArrayList<NatureDemande> naturesList = new ArrayList<NatureDemande>();
	/**
	 * Replaced by the manager's list in retrievesDelais. Kept in step with the delay nodes on add
	 * and delete so that delaisExists sees current labels.
	 */
	private ArrayList<Delais> delaisList = new ArrayList<Delais>();
	/**
	 * NatureDemande.class, Delais.class or null. The Modify and Delete buttons compare it by
	 * identity to choose between the nature handlers and the delay handlers; with null, neither
	 * runs.
	 */
	private Class<?> selectedClass = null;
	/**
	 * Tree node the next modify or delete acts on. Handlers cast its user object to the type named
	 * by selectedClass, so the two fields must describe the same item.
	 */
	private DefaultMutableTreeNode selectedNode = null;

	public AdminPanel() {
		super();
		// Natures must load before delays so that the natures branch becomes child 0 of rootNode
		// and the delays branch becomes child 1.
		retrievesNatures();
		retrievesDelais();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 400));
		setBackground(Color.WHITE);

		banniereLbl = new JLabel(new ImageIcon(getClass()
				.getResource(ImgResources.administrationImg)));
		add(banniereLbl, BorderLayout.NORTH);

		southPane = new JPanel();
		add(southPane, BorderLayout.SOUTH);
		southPane.setPreferredSize(new Dimension(500, 50));
		southPane.setBackground(Color.WHITE);

		tooltipPane = new A3DToolTipPanel();
		southPane.add(tooltipPane);
		tooltipPane
				.setInfoText("Selectionnez la nature à modifier ou bien saisissez en une nouvelle.");

		treeScrollPane = new JScrollPane();
		add(treeScrollPane, BorderLayout.WEST);
		treeScrollPane.setPreferredSize(new Dimension(200, 300));

		generalTree = new JTree(new DefaultTreeModel(rootNode));
		treeScrollPane.setViewportView(generalTree);
		// The root is still visible at this point, so row 0 is the root itself. Expanding it makes
		// both branch headers show once the root is hidden on the next lines.
		generalTree.expandRow(0);
		DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
		treeRenderer.setLeafIcon(new ImageIcon(getClass()
				.getResource(ImgResources.natureImg)));
		generalTree.setCellRenderer(treeRenderer);
		generalTree.setRootVisible(false);
		
		generalTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				generalTree_valueChanged(e);
			}
		});
		generalTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				generalTree_mouseClicked(e);
			}
		});

		centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		centerPane.setBackground(Color.WHITE);
		// Null layout: every child of centerPane is placed only by the explicit setBounds calls
		// that follow.
		centerPane.setLayout(null);

		libelleLbl = new JLabel("Libellé:");
		centerPane.add(libelleLbl);
		libelleLbl.setBounds(10, 10, 100, 15);

		libelleTxt = new JTextField();
		centerPane.add(libelleTxt);
		libelleTxt.setBounds(110, 7, 260, 20);
		// The field, checkbox and buttons start disabled and are enabled by
		// generalTree_valueChanged once a nature or a delay is selected.
		libelleTxt.setEnabled(false);

		defaultCB = new JCheckBox("  Par défaut");
		centerPane.add(defaultCB);
		defaultCB.setBounds(10, 40, 100, 20);
		defaultCB.setEnabled(false);

		modBtn = new JButton("Modifier", new ImageIcon(getClass()
				.getResource(ImgResources.editImg)));
		centerPane.add(modBtn);
		modBtn.setBounds(110, 40, 110, 20);
		modBtn.setEnabled(false);
		modBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modBtn_actionPerformed(e);
			}
		});
		delBtn = new JButton("Supprimer", new ImageIcon(getClass()
				.getResource(ImgResources.supprimerImg)));
		centerPane.add(delBtn);
		delBtn.setBounds(230, 40, 110, 20);
		delBtn.setEnabled(false);
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delBtn_actionPerformed(e);
			}
		});
	}

	public String getTitre() {
		return "Administration des demandes d'intervention";
	}

	/**
	 * Returns true when some other nature, with a different id, already has this label, compared
	 * without regard to case. For example, with {id 3, "Urgent"} in the list, natureExists(3,
	 * "urgent") is false because it is the same item, while natureExists(5, "URGENT") is true. The
	 * loop stops at the first match.
	 */
	private boolean natureExists(int id, String libelle) {
		boolean boFound = false;
		for (int i = 0; i < naturesList.size() && !boFound; i++) {
			if (naturesList.get(i).getLibelle().equalsIgnoreCase(libelle)) {
				if (naturesList.get(i).getIdNatureDemande() != id) {
					boFound = true;
				}
			}
		}
		return boFound;
	}

	/**
	 * Same check as natureExists, run against delaisList and compared on getIdDelais. The add
	 * handler passes -1 so that any matching label counts as a conflict.
	 */
	private boolean delaisExists(int id, String libelle) {
		boolean boFound = false;
		for (int i = 0; i < delaisList.size() && !boFound; i++) {
			if (delaisList.get(i).getLibelle().equalsIgnoreCase(libelle)) {
				if (delaisList.get(i).getIdDelais() != id) {
					boFound = true;
				}
			}
		}
		return boFound;
	}

	/**
	 * Builds the "Delais" branch with one leaf per Delais returned by DelaisManager and attaches
	 * it under rootNode.
	 */
	private void retrievesDelais() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Delais");
		delaisList = DelaisManager.getInstance().getDelaisList();
		Iterator<Delais> i = delaisList.iterator();
		while (i.hasNext()) {
			Delais current = i.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(current);
			root.add(node);
		}
		rootNode.add(root);
	}

	/**
	 * Builds the "Natures" branch with one leaf per NatureDemande returned by NaturesManager and
	 * attaches it under rootNode.
	 */
	private void retrievesNatures() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Natures");
		naturesList = NaturesManager.getInstance().getNaturesList();
		Iterator<NatureDemande> i = naturesList.iterator();
		while (i.hasNext()) {
			NatureDemande current = i.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(current);
			root.add(node);
		}
		rootNode.add(root);
	}

	/**
	 * Caller must ensure selectedNode holds a NatureDemande. The local label changes only after
	 * the server call returns a non-empty NodeList, so a failed update leaves the tree as it was.
	 * Only the id and the label go to the server.
	 */
	private void modifyNature(String libelle, boolean isDefaut) {
		NatureDemande nature = (NatureDemande) selectedNode.getUserObject();
		boolean boFound = natureExists(nature.getIdNatureDemande(), libelle);
		if (!boFound) {
			NodeList nodeList = InterventionsDataManager.updNature(nature.getIdNatureDemande(), libelle);
			if (nodeList != null && nodeList.getLength() > 0) {
				tooltipPane
						.setInfoText("Le libellé de la nature a été modifié avec succès.");
				libelleTxt.setText("");
				defaultCB.setSelected(false);
				delBtn.setEnabled(false);
				modBtn.setEnabled(false);
				defaultCB.setEnabled(false);
				libelleTxt.setEnabled(false);
				nature.setLibelle(libelle);
				// Setting a new model on the same rootNode makes the tree re-read its nodes, so
				// the renamed item shows its new text. The branches come back collapsed, so the
				// natures branch is then reopened.
				generalTree.setModel(new DefaultTreeModel(rootNode));
				generalTree.expandRow(0);
				selectedNode = null;
			} else {
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
						"La modification de la nature de demande d'intervention a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
				errorDlg.pack();
				errorDlg.setVisible(true);
				tooltipPane.setInfoText("La modification de la nature de la demande a échoué.");
			}
		} else {
			tooltipPane
					.setInfoText("Une nature porte déjà ce libellé.");
		}
	}

	/**
	 * Same flow as modifyNature, but the default flag is sent as 1 or 0 along with the id and the
	 * label.
	 */
	private void modifyDelais(String libelle,boolean isDefaut) {
		Delais delais = (Delais) selectedNode.getUserObject();
		boolean boFound = delaisExists(delais.getIdDelais(), libelle);
		if (!boFound) {
			NodeList nodeList = InterventionsDataManager.updDelais(delais.getIdDelais(), libelle, isDefaut ? 1 : 0);
			if (nodeList != null && nodeList.getLength() > 0) {
				tooltipPane
						.setInfoText("Le libellé du délais avant intervention a été modifié avec succès.");
				libelleTxt.setText("");
				defaultCB.setSelected(false);
				delBtn.setEnabled(false);
				modBtn.setEnabled(false);
				libelleTxt.setEnabled(false);
				defaultCB.setEnabled(false);
				delais.setLibelle(libelle);
				// The local default delay changes only when the box is ticked. Unticking it leaves
				// DefaultValuesDemande as it was.
				if (isDefaut) {
					DefaultValuesDemande.getInstance().setDelais(delais);
				}
				generalTree.setModel(new DefaultTreeModel(rootNode));
				// With the new model both branches are collapsed, so row 0 is "Natures" and row 1
				// is "Delais"; this expands the delays branch.
				generalTree.expandRow(1);
				selectedNode = null;
			} else {
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
						"La modification du délais avant intervention a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
				errorDlg.pack();
				errorDlg.setVisible(true);
				tooltipPane.setInfoText("La modification du délais a échoué.");
			}
		} else {
			tooltipPane
					.setInfoText("Un délais porte déjà ce libellé.");
		}
	}

	/**
	 * Fills the edit form from the newly selected item. A nature hides the default checkbox. A
	 * delay shows it, ticked when its id equals the current default delay's id. A branch header
	 * sets selectedClass to null, so the enabling block below is skipped.
	 */
	private void generalTree_valueChanged(TreeSelectionEvent evt) {
		TreePath selPath = evt.getNewLeadSelectionPath();
		if (selPath != null) {
			selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			if (selectedNode.getUserObject() instanceof NatureDemande) {
				NatureDemande nature = (NatureDemande) selectedNode.getUserObject();
				tooltipPane.setInfoText("Nature intitulée \"" + nature + "\". Vous pouvez la modifier, la supprimer ou bien en ajouter une nouvelle.");
				boolean defaultValue = false;
				libelleTxt.setText(nature.getLibelle());
				defaultCB.setSelected(defaultValue);
				defaultCB.setEnabled(defaultValue);
				defaultCB.setVisible(false);
				selectedClass = NatureDemande.class;
			} else if (selectedNode.getUserObject() instanceof Delais) {
				Delais delais = (Delais) selectedNode.getUserObject();
				tooltipPane.setInfoText("Délai intitulé \"" + delais
						+ "\". Vous pouvez le modifier, le supprimer ou bien en ajouter un nouveau.");
				boolean defaultValue = false;
				// Compares ids rather than object references, so the tick also appears when the
				// default was set from a different Delais instance with the same id.
				if (DefaultValuesDemande.getInstance().getDelais().getIdDelais() == delais.getIdDelais()) {
					defaultValue = true;
				}
				libelleTxt.setText(delais.getLibelle());
				defaultCB.setSelected(defaultValue);
				defaultCB.setVisible(true);
				selectedClass = Delais.class;
			} else {
				selectedClass = null;
			}
			if (selectedClass != null) {
				modBtn.setEnabled(true);
				delBtn.setEnabled(true);
				libelleTxt.setEnabled(true);
				// The default checkbox only applies to delays. For natures it stays disabled and
				// hidden.
				if (selectedClass != NatureDemande.class) {
					defaultCB.setEnabled(true);
				}
			}
		} else {
			tooltipPane
					.setInfoText("Selectionnez l'objet à modifier. Faites un clique droit dessus pour afficher l'ensemble des options possibles.");
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
			selectedNode = null;
		}
	}

	/**
	 * Dispatches on selectedClass to the same delete handlers the popup menu uses, so the button
	 * and the menu behave the same way.
	 */
	public void delBtn_actionPerformed(ActionEvent evt) {
		if (selectedClass == NatureDemande.class) {
			delNatureMenu_actionPerformed(evt);
		} else if (selectedClass == Delais.class) {
			delDelaisMenu_actionPerformed(evt);
		}
	}

	/**
	 * Reads the label and the checkbox as they are now. An empty label only shows a hint, and
	 * nothing happens when no node is selected. The text is not trimmed, so a label made of spaces
	 * passes this check.
	 */
	private void modBtn_actionPerformed(ActionEvent evt) {
		String libelle = libelleTxt.getText();
		boolean isDefaut = defaultCB.isSelected();
		if (libelle.length() > 0) {
			if (selectedNode != null) {
				if (selectedClass == NatureDemande.class) {
					modifyNature(libelle, isDefaut);
				} else if (selectedClass == Delais.class) {
					modifyDelais(libelle, isDefaut);
				}
			}
		} else {
			tooltipPane.setInfoText("Veuillez saisir un libellé!");
		}
	}

	/**
	 * Right button only. The item under the cursor is selected explicitly, which also fires
	 * generalTree_valueChanged and fills the form. A popup with add and delete entries for the
	 * item's type is shown only when the click lands on a nature or delay leaf; a branch header or
	 * empty space shows nothing.
	 */
	private void generalTree_mouseClicked(MouseEvent evt) {
		if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
			boolean clickOnNature = false;
			boolean clickOnDelais = false;
			TreePath selPath = generalTree.getPathForLocation(evt.getX(), evt.getY());
			if (selPath != null) {
				selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				// Selecting the path here keeps the tree highlight, the form and selectedNode
				// pointing at the item the menu will act on.
				generalTree.setSelectionPath(selPath);
				if (selectedNode.getUserObject() instanceof NatureDemande) {
					clickOnNature = true;
					selectedClass = NatureDemande.class;
				} else if (selectedNode.getUserObject() instanceof Delais) {
					clickOnDelais = true;
					selectedClass = Delais.class;
				}
			}
			JPopupMenu menu = new JPopupMenu();
			if (clickOnNature) {
				JMenuItem addNatureMenu = new JMenuItem("Ajouter une nature",
						new ImageIcon(getClass()
								.getResource(ImgResources.ajouterImg)));
				JMenuItem delNatureMenu = new JMenuItem("Supprimer cette nature",
						new ImageIcon(getClass()
								.getResource(ImgResources.supprimerImg)));
				addNatureMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addNatureMenu_actionPerformed(e);
					}
				});
				delNatureMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						delNatureMenu_actionPerformed(e);
					}
				});
				menu.add(addNatureMenu);
				menu.addSeparator();
				menu.add(delNatureMenu);
			} else if (clickOnDelais) {
				JMenuItem addDelaisMenu = new JMenuItem("Ajouter un délais",
						new ImageIcon(getClass()
								.getResource(ImgResources.ajouterImg)));
				JMenuItem delDelaisMenu = new JMenuItem("Supprimer ce délais",
						new ImageIcon(getClass()
								.getResource(ImgResources.supprimerImg)));
				addDelaisMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addDelaisMenu_actionPerformed(e);
					}
				});
				delDelaisMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						delDelaisMenu_actionPerformed(e);
					}
				});
				menu.add(addDelaisMenu);
				menu.addSeparator();
				menu.add(delDelaisMenu);
			}
			if (clickOnDelais || clickOnNature) {
				menu.show(generalTree, evt.getX(), evt.getY());
			}
		}
	}

	/**
	 * Asks for confirmation first; a result of 0 is JOptionPane.YES_OPTION. A non-empty
	 * DEMANDE_TROUVEE value in the first reply node means requests still use this nature, and the
	 * local list and tree are then left untouched.
	 */
	private void delNatureMenu_actionPerformed(ActionEvent evt) {
		if (selectedNode != null) {
			NatureDemande nature = (NatureDemande) selectedNode.getUserObject();
			int res = JOptionPane.showConfirmDialog(this,
					"Êtes-vous sûr de vouloir supprimer la nature intitulée \""
							+ nature.getLibelle() + "\"?", "Suppression",
					JOptionPane.YES_NO_OPTION);
			if (res == 0) {
				NodeList nodeList = InterventionsDataManager.delNature(nature.getIdNatureDemande());
				if (nodeList != null && nodeList.getLength() > 0) {
					String linkedDemande = A3DXMLUtils.tryToGetValue(nodeList.item(0), "DEMANDE_TROUVEE");
					if (linkedDemande != null
							&& linkedDemande.length() > 0) {
						ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
								"Des demandes sont associées à cette nature. Il est donc impossible de la supprimer.");
						errorDlg.pack();
						errorDlg.setVisible(true);
					} else {
						tooltipPane
								.setInfoText("La nature a été supprimée avec succès.");
						libelleTxt.setText("");
						delBtn.setEnabled(false);
						modBtn.setEnabled(false);
						// The entry is removed from both naturesList and branch 0 so that later
						// duplicate checks and the tree agree.
						naturesList.remove(nature);
						((DefaultMutableTreeNode) rootNode.getChildAt(0)).remove(selectedNode);
						generalTree.setModel(new DefaultTreeModel(rootNode));
						generalTree.expandRow(0);
						selectedNode = null;
					}
				} else {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
							"La suppression de la nature de demande d'intervention a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane.setInfoText("Erreur lors de la suppression de la nature.");
				}
			}
		}
	}

	/**
	 * Same confirmation and reply handling as delNatureMenu_actionPerformed, with the failure test
	 * written first. On success the node is removed from branch 1 and from delaisList.
	 */
	private void delDelaisMenu_actionPerformed(ActionEvent evt) {
		if (selectedNode != null) {
			Delais delais = (Delais) selectedNode.getUserObject();
			int res = JOptionPane.showConfirmDialog(this,
					"Êtes-vous sûr de vouloir supprimer le délais intitulé \""
							+ delais.getLibelle() + "\"?", "Suppression",
					JOptionPane.YES_NO_OPTION);
			if (res == 0) {
				NodeList nodeList = InterventionsDataManager.delDelais(delais.getIdDelais());
				if (nodeList == null || nodeList.getLength() <= 0) {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
							"La suppression du délais a échoué.\nRéessayer plus tard ou contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane.setToolTipText("Une erreur est survenue lors de la suppression du délais.");
				} else {
					String linkedDemande = A3DXMLUtils.tryToGetValue(nodeList.item(0), "DEMANDE_TROUVEE");
					if (linkedDemande != null && linkedDemande.length() > 0) {
						ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
								"Il y a des demandes associées à ce délai. Il est donc impossible de le supprimer.");
						errorDlg.pack();
						errorDlg.setVisible(true);
					} else {
						tooltipPane.setToolTipText("Le délais a correctement été supprimé!");
						libelleTxt.setText("");
						delBtn.setEnabled(false);
						modBtn.setEnabled(false);
						delaisList.remove(delais);
						((DefaultMutableTreeNode) rootNode.getChildAt(1)).remove(selectedNode);
						generalTree.setModel(new DefaultTreeModel(rootNode));
						generalTree.expandRow(1);
						selectedNode = null;
					}
				}
			}
		}
	}

	/**
	 * Reads the label and the default flag from the dialog once setVisible returns. The duplicate
	 * check uses id -1, so any existing delay with the same label, compared without regard to
	 * case, blocks the add. The new id is parsed from the ID_DELAI value of the first reply node.
	 */
	private void addDelaisMenu_actionPerformed(ActionEvent evt) {
		InputDialog dlg = new InputDialog(DeskTopFrame.getThiss(), "Ajout d'un nouveau délais avant intervention", "Veuillez saisir le libellé du nouveau délais avant intervention:", "  Par Défaut");
		dlg.setVisible(true);
		String libelle = dlg.getText();
		boolean isDefault = dlg.isChecked();
		if (libelle != null && libelle.length() > 0) {
			boolean boFound = delaisExists(-1, libelle);
			if (!boFound) {
				NodeList nodeList = InterventionsDataManager.addDelais(libelle, isDefault ? 1 : 0);
				if (nodeList != null && nodeList.getLength() > 0) {
					libelleTxt.setText("");
					delBtn.setEnabled(false);
					modBtn.setEnabled(false);
					Delais delais = new Delais();
					delais.setIdDelais(Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0), "ID_DELAI")));
					delais.setLibelle(libelle);
					delaisList.add(delais);
					((DefaultMutableTreeNode) rootNode.getChildAt(1)).add(new DefaultMutableTreeNode(delais));
					generalTree.setModel(new DefaultTreeModel(rootNode));
					generalTree.expandRow(1);
					delBtn.setEnabled(false);
					modBtn.setEnabled(false);
					// Only when the box was ticked does the new delay become the local default
					// used by generalTree_valueChanged.
					if (isDefault) {
						DefaultValuesDemande.getInstance().setDelais(delais);
					}
					tooltipPane
							.setToolTipText("Le nouveau délais avant intervention a été ajouté avec succès.");
				} else {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
							"L'ajout du nouveau délais a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane
							.setToolTipText("Une erreur s'est produite lors de l'ajout du nouveau délais.");
				}
			} else {
				tooltipPane.setToolTipText("Un délais porte déjà ce libellé.");
			}
			// Cleared whenever a label was entered, whether the add succeeded, failed or was a
			// duplicate. selectedClass keeps its value, and the Modify button then does nothing
			// until a new selection is made.
			selectedNode = null;
		}
	}

	/**
	 * Opens the same kind of input dialog as addDelaisMenu_actionPerformed, but only its text is
	 * read and the checkbox value is not used. The new id is parsed from the ID_NATURE value of
	 * the first reply node, and the nature is then added to naturesList and appended to branch 0.
	 */
	private void addNatureMenu_actionPerformed(ActionEvent evt) {
		InputDialog dlg = new InputDialog(DeskTopFrame.getThiss(),
				"Ajout d'une nature de demande",
				"Veuillez saisir le libellé de la nouvelle nature de la demande:",
				"  Par défaut");
		dlg.setVisible(true);
		String libelle = dlg.getText();
		if (libelle != null && libelle.length() > 0) {
			boolean boFound = natureExists(-1, libelle);
			if (!boFound) {
				NodeList nodeList = InterventionsDataManager.addNature(libelle);
				if (nodeList != null && nodeList.getLength() > 0) {
					int idNature = Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0), "ID_NATURE"));
					libelleTxt.setText("");
					delBtn.setEnabled(false);
					modBtn.setEnabled(false);
					tooltipPane
							.setInfoText("La nouvelle nature a été ajoutée avec succès!");
					NatureDemande nature = new NatureDemande();
					nature.setIdNatureDemande(idNature);
					nature.setLibelle(libelle);
					naturesList.add(nature);
					((DefaultMutableTreeNode) rootNode.getChildAt(0)).add(new DefaultMutableTreeNode(nature));
					generalTree.setModel(new DefaultTreeModel(rootNode));
					generalTree.expandRow(0);
					tooltipPane
							.setToolTipText("Le nouvelle nature a été ajoutée avec succès.");
				} else {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
							"L'ajout de la nouvelle nature de demande d'intervention a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane
							.setInfoText("Une erreur est survenue lors de l'insertion de la nouvelle nature!");
				}
			} else {
				tooltipPane
						.setInfoText("Une nature porte déjà ce libellé!");
			}
			selectedNode = null;
		}
	}
}
