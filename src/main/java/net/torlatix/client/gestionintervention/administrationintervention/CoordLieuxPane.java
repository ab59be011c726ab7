/*
 * Shows the current coordinator's intervention places as a flat tree and lets the user add places
 * picked in a LieuViewsTreePanel or delete one through a right-click menu. The constructor first
 * loads the place list from the CoordinateurCourant singleton, then fills rootNode, and only then
 * builds the widgets, so the JTree is created over nodes that already exist. Every add or delete
 * calls the InterventionsDataManager server call first, then rebuilds rootNode from lieuxList and
 * tells the tree model that its structure changed. Status messages for the user go to the tooltip
 * panel at the bottom.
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

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.ihm.LieuViewsTreePanel;
import net.torlatix.client.gestionintervention.metier.CoordinateurCourant;
import net.torlatix.client.gestionintervention.metier.UtilisateurCourant;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.NodeList;

public class CoordLieuxPane extends JPanel {
	private JLabel banniereLbl;
	private JPanel southPane;
	private A3DToolTipPanel tooltipPane;
	private JScrollPane treeScrollPane;
	private JTree generalTree;
	private JPanel centerPane;
	private LieuViewsTreePanel lieuViewsTreePanel;
	private JButton addBtn;

	/**
	 * Invisible root of the tree: it holds no user object, and each of its children wraps one
	 * LieuIntervention from lieuxList.
	 */
	private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	/**
	 * Node targeted by the delete action; set by both the selection listener and the right-click
	 * handler, and reset to null after a successful delete or when the selection is cleared.
	 */
	private DefaultMutableTreeNode selectedNode = null;

	/** Le numero de version de la classe */
	private static final long serialVersionUID = 1;

	UtilisateurCourant coordinateur;
	/**
	 * Source for every rebuild of the tree; the constructor replaces this initial empty list with
	 * the list returned by CoordinateurCourant.
	 */
	ArrayList<LieuIntervention> lieuxList = new ArrayList<LieuIntervention>();

	/**
	 * Creates a new instance of CoordLieuxPane
	 */
	public CoordLieuxPane() {
		// Order matters: the list must be loaded before buildTree, and buildTree runs before
		// initGUI, so generalTree is still null on this first call.
		retrievesLieuxCoordinateur();
		buildTree();
		initGUI();
	}

	private void initGUI() {
		this.setLayout(new BorderLayout());
		this.setBackground(Color.WHITE);
		this.setPreferredSize(new Dimension(500, 400));

		// ===========
		// l'entete
		// =========
		banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.administrationImg)));
		this.add(banniereLbl, BorderLayout.NORTH);

		// ==================
		// section inferieure
		// ===================
		southPane = new JPanel();
		this.add(southPane, BorderLayout.SOUTH);
		southPane.setPreferredSize(new Dimension(500, 50));
		southPane.setBackground(Color.WHITE);

		// le panneau d'informations sur le contenu du panel
		tooltipPane = new A3DToolTipPanel();
		tooltipPane.setLocation(0, 0);
		southPane.add(tooltipPane);
		tooltipPane.setInfoText("Selectionnez le lieu à ajouter.");

		// ==============
		// arborisecence
		// =============
		treeScrollPane = new JScrollPane();
		this.add(treeScrollPane, BorderLayout.WEST);
		treeScrollPane.setPreferredSize(new Dimension(200, 300));

		generalTree = new JTree(new DefaultTreeModel(rootNode));
		treeScrollPane.setViewportView(generalTree);
		DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
		treeRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.spaceImg)));
		generalTree.setCellRenderer(treeRenderer);
		// Hiding the empty root makes the places look like a top-level list.
		generalTree.setRootVisible(false);
		generalTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				generalTree_valueChanged(e);
			}
		});

		generalTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				generalTree_mouseClicked(e);
			}
		});

		centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setBackground(Color.WHITE);
		centerPane.setLayout(new BoxLayout(centerPane, BoxLayout.Y_AXIS));

		lieuViewsTreePanel = new LieuViewsTreePanel();
		lieuViewsTreePanel.setBounds(0, 0, 590, 490);
		centerPane.add(lieuViewsTreePanel);

		addBtn = new JButton("Ajouter", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
		centerPane.add(addBtn);
		addBtn.setBounds(450, 500, 110, 20);
		addBtn.setVisible(true);
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addBtn_actionPerformed(e);
			}
		});
	}

	private void generalTree_mouseClicked(MouseEvent evt) {
		// Only the right mouse button opens the menu. If no row lies under the cursor,
		// selectedNode keeps whatever it held before and the menu still opens.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			TreePath selPath = generalTree.getPathForLocation(evt.getX(), evt.getY());
			if (selPath != null) {
				selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				generalTree.setSelectionPath(selPath);
			}

			JPopupMenu menu = new JPopupMenu();
			JMenuItem delLieuMenu = new JMenuItem("Supprimer ce lieu", new ImageIcon(getClass().getResource(
					ImgResources.supprimerImg)));
			delLieuMenu.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					delLieuMenu_actionPerformed(e);
				}
			});
			menu.add(delLieuMenu);

			menu.show(generalTree, evt.getX(), evt.getY());
		}
	}

	private void delLieuMenu_actionPerformed(ActionEvent evt) {
		// The delete runs only when a node wrapping a LieuIntervention is targeted. This guard
		// means clicks on the invisible root, or with nothing targeted, do nothing.
		if (selectedNode != null && selectedNode.getUserObject() instanceof LieuIntervention) {
			LieuIntervention lieu = (LieuIntervention) selectedNode.getUserObject();
			int res = JOptionPane.showConfirmDialog(this, "Êtes-vous sûr de vouloir supprimer le lieu intitulé \""
					+ lieu.getNameObject() + "\"?", "Suppression", JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
				// Three outcomes are read from the reply. A null or empty NodeList means the
				// server call failed. A first node with a non-empty DEMANDE_TROUVEE value means
				// requests still use the place, so it is kept. Any other reply counts as a
				// successful delete.
				NodeList nodeList = InterventionsDataManager.delLieuCoord(lieu.getIdLieuIntervention(),
						CoordinateurCourant.getInstance().getIdCoordinateur());
				if (nodeList != null && nodeList.getLength() > 0) {
					String linkedDemande = A3DXMLUtils.tryToGetValue(nodeList.item(0), ("DEMANDE_TROUVEE"));
					if (linkedDemande != null && linkedDemande.length() > 0) {
						ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
								"Des demandes sont associées à ce lieu. Il est donc impossible de le supprimer.");
						errorDlg.pack();
						errorDlg.setVisible(true);
						tooltipPane.setInfoText("Erreur lors de la suppression du lieu.");
					} else {
						tooltipPane.setInfoText("Le lieu a été supprimé avec succès.");
						// The place is removed from the local list only after the server confirms
						// it, so the rebuilt tree matches the server.
						lieuxList.remove(lieu);
						buildTree();
						((DefaultTreeModel) generalTree.getModel()).nodeStructureChanged(rootNode);
						tooltipPane.setInfoText("Le lieu a été supprimé avec succès.");
						selectedNode = null;
					}
				} else {
					ErrorDlg errorDlg = new ErrorDlg(
							DeskTopFrame.getThiss(),
							"La suppression du lieu a échoué. Réessayer plus tard ou contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane.setInfoText("Erreur lors de la suppression du lieu.");
				}
			}
		}
	}

	private void generalTree_valueChanged(TreeSelectionEvent evt) {
		// A null lead path means the selection was cleared, for example by a rebuild, and the info
		// text falls back to the general hint.
		TreePath selPath = evt.getNewLeadSelectionPath();
		if (selPath != null) {
			selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			if (selectedNode.getUserObject() instanceof LieuIntervention) {
				LieuIntervention lieu = (LieuIntervention) selectedNode.getUserObject();
				tooltipPane.setInfoText("Lieu : \"" + lieu.getNameObject()
						+ "\". Vous pouvez le supprimer ou bien en ajouter un nouveau.");
			}
		} else {
			tooltipPane
					.setInfoText("Selectionnez un lieu. Faites un clique droit dessus pour afficher l'ensemble des actions possibles.");
			selectedNode = null;
		}

	}

	/**
	 * InterventionsModuleFrame.loadFunction finds this method by name through reflection and
	 * appends its result to the frame title, so its name and no-argument signature must stay as
	 * they are.
	 */
	public String getTitre() {
		return "Administration des coordinateurs";
	}

	/**
	 * Called both before and after the JTree exists. The model's real content is cleared by
	 * removeAllChildren. The callers must then fire nodeStructureChanged, or the JTree keeps
	 * showing the old rows.
	 */
	private void buildTree() {
		// nettoyer l'arbre actuel
		rootNode.removeAllChildren();
		if (generalTree != null) {
			// JTree.removeAll removes child Swing components of the tree, not model nodes.
			generalTree.removeAll();
		}
		// peupler l'arbre en objets
		Iterator<LieuIntervention> i = lieuxList.iterator();
		while (i.hasNext()) {
			rootNode.add(new DefaultMutableTreeNode(i.next()));
		}
	} // end of buildTree

	private void retrievesLieuxCoordinateur() {
		coordinateur = UtilisateurCourant.getInstance();
		// lieuxList now refers to whatever list the coordinator singleton returns.
		lieuxList = CoordinateurCourant.getInstance().getLieuxCoordinateur();
	} // end of retrievesLieuxCoordinateur

	private void addBtn_actionPerformed(ActionEvent evt) {
		// Each selected object is saved one at a time. A failure shows its own error dialog and
		// does not stop the others, and each success rebuilds the tree right away.
		ArrayList<IGTPObject> objectsSelected = lieuViewsTreePanel.getSelectedObjects();
		LieuIntervention lieu = null;
		for (IGTPObject objectSelected : objectsSelected) {
			if (objectSelected != null) {
				lieu = enregistrerLieu(objectSelected.getId(), objectSelected.getName());
				if (lieu == null) {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "L'enregistrement du lieu "
							+ objectSelected.getName()
							+ " a échoué!\nRéessayez plus tard ou bien contacter l'administrateur du système.");
					errorDlg.pack();
					errorDlg.setVisible(true);
					tooltipPane.setInfoText("L'enregistrement du lieu à échoué.");
				} else {
					// The rebuild reads lieuxList. The new place was registered through
					// CoordinateurCourant.addLieuCoordinateur in enregistrerLieu, not added to
					// lieuxList in this class.
					buildTree();
					((DefaultTreeModel) generalTree.getModel()).nodeStructureChanged(rootNode);
					tooltipPane.setInfoText("Le lieu a été ajouté avec succès.");
				}
			}
		}

	}

	/**
	 * Returns null when the server reply is null or empty. Both the object id and the returned
	 * ID_LIEU go through Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 * For example, idObject "42" is sent as 42.
	 */
	private LieuIntervention enregistrerLieu(String idObject, String nameObject) {
		int idCoordinateur = CoordinateurCourant.getInstance().getIdCoordinateur();

		LieuIntervention lieu = null;

		NodeList maListe = InterventionsDataManager.addLieuCoordinateur(idCoordinateur, Integer.parseInt(idObject),
				nameObject);
		if (maListe != null && maListe.getLength() > 0) {
			lieu = new LieuIntervention();
			// The first node of the reply holds the stored record. ID_LIEU becomes the key that
			// delLieuCoord later uses, and OBJ_NAME is the label shown in the tree.
			lieu.setIdLieuIntervention(Integer.parseInt(A3DXMLUtils.tryToGetValue(maListe.item(0), "ID_LIEU")));
			lieu.setIdObject(A3DXMLUtils.tryToGetValue(maListe.item(0), "OBJ_NUM_ID"));
			lieu.setNameObject(A3DXMLUtils.tryToGetValue(maListe.item(0), "OBJ_NAME"));
			CoordinateurCourant.getInstance().addLieuCoordinateur(lieu);
		}
		return lieu;
	} // end of enregistrerLieu
}
