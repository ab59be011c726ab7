/*
 * Swing panel that lists intervenants in a tree and lets the user add, modify or delete them
 * through four text fields and three buttons. The constructor loads the list from
 * IntervenantsManager, fills the hidden root node with one child per intervenant, and only then
 * builds the GUI, so the tree model wraps an already filled root. Selecting a node or
 * right-clicking it copies that intervenant into the fields and records it in selectedNode, which
 * the modify and delete handlers later read. Each change goes through InterventionsDataManager and
 * counts as a success only when the first returned node carries NB_RESULTAT "1". On success the
 * local list is updated, the tree is rebuilt and the form is reset.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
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
import net.torlatix.client.gestionintervention.metier.IntervenantsManager;
import net.torlatix.client.gestionintervention.objets.Intervenant;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.NodeList;

/**
 * Pane d'administration des intervenants
 */
public class IntervenantsAdminPane extends JPanel
{
	private static final long serialVersionUID = 2225363563001347174L;

	private JLabel				banniereLbl;
	private JPanel				southPane;
	private JPanel				centerPane;
	private A3DToolTipPanel		tooltipPane;
	private JScrollPane			treeScrollPane;
	private JTree				generalTree;
	private JLabel				nomLbl;
	private JLabel				prenomLbl;
	private JLabel				telLbl;
	private JLabel				mailLbl;
	private JTextField			nomTxt;
	private JTextField			prenomTxt;
	private JTextField			telTxt;
	private JTextField			mailTxt;
	private JButton				modBtn;
	private JButton				delBtn;
	private JButton				addBtn;

	/**
	 * Hidden root whose children each hold an Intervenant as user object; the same instance is
	 * refilled by buildTree after every change.
	 */
	private DefaultMutableTreeNode			rootNode = new DefaultMutableTreeNode();
	/**
	 * Node chosen by the last selection or right click; modify and delete take their Intervenant
	 * from it, and it is set back to null after each successful change.
	 */
	private DefaultMutableTreeNode			selectedNode;
	/**
	 * Source of the tree's children; the add and delete handlers change it directly before
	 * rebuilding.
	 */
	private ArrayList<Intervenant> intervenantList = new ArrayList<Intervenant>();

	/**
	 * Constructeur
	 */
	public IntervenantsAdminPane()
	{
		// Récupère les intervenants
		retrievesIntervenants();
		
		// Construction de l'arbre
		buildTree();
		
		// Construction de l'ihm
		initGUI();
	}

	/**
	 * Constructeur de l'ihm
	 */
	private void initGUI()
	{
		// Layout de cette fenêtre
		this.setLayout(new BorderLayout());
		
		// Couleur de fond blanche
		this.setBackground(Color.WHITE);
		
		// The banner, tree, south bar and centre form share this 500 by 400 area through
		// BorderLayout.
		this.setPreferredSize(new Dimension(500,400));
		
		// Bannière
		banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.administrationIntervenantsImg)));
		this.add(banniereLbl, BorderLayout.NORTH);

		// Sud
		southPane = new JPanel();
		this.add(southPane, BorderLayout.SOUTH);
		southPane.setPreferredSize(new Dimension(500,50));
		southPane.setBackground(Color.WHITE);
		
		// Tooltip
		tooltipPane = new A3DToolTipPanel();
		southPane.add(tooltipPane);
		// Starting hint, shown before anything is selected.
		tooltipPane.setInfoText("Sélectionnez l'intervenant à modifier ou bien créez en un nouveau en faisant un clic droit dans l'arbre.");
		
		// scroolpane pour arbre
		treeScrollPane = new JScrollPane();
		this.add(treeScrollPane, BorderLayout.WEST);
		// Fixes the tree column at 200 pixels, leaving the rest of the width to the form.
		treeScrollPane.setPreferredSize(new Dimension(200,300));
		
		// Création de l'arbre
		generalTree = new JTree(new DefaultTreeModel(rootNode));
		// The model wraps the root node already filled by the constructor, so the intervenants
		// show on first display.
		treeScrollPane.setViewportView(generalTree);
		
		// Icone aux feuilles de l'arbre
		DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
		// Every intervenant node is a leaf, so each one gets this icon.
		treeRenderer.setLeafIcon(new ImageIcon(getClass().getResource(ImgResources.gensImg)));
		generalTree.setCellRenderer(treeRenderer);
		
		// rootNode invisible
		generalTree.setRootVisible(false);
		
		// Listener sur l'arbre
		generalTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Also fires when the right-click handler selects a node, so both paths fill the
				// form the same way.
				generalTree_valueChanged(e);
			}
		});

		generalTree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				generalTree_mouseClicked(e);
			}
		});
		
		// pané du centre
		centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setBackground(Color.WHITE);
		// Null layout: each form component is placed only by its setBounds call.
		centerPane.setLayout(null);
		
		// Nom
		nomLbl = new JLabel("Nom");
		centerPane.add(nomLbl);
		nomLbl.setBounds(10, 10, 50, 15);
		
		// Nom (champ)
		nomTxt = new JTextField();
		centerPane.add(nomTxt);
		nomTxt.setBounds(70, 7, 150, 20);
		// Fields start enabled, with only the add button visible, so a new intervenant can be
		// typed straight away.
		nomTxt.setEnabled(true);
		
		// Prenom
		prenomLbl = new JLabel("Prénom");
		centerPane.add(prenomLbl);
		prenomLbl.setBounds(225, 10, 50, 15);
		
		// Prenom (champ)
		prenomTxt = new JTextField();
		centerPane.add(prenomTxt);
		prenomTxt.setBounds(275, 7, 150, 20);
		prenomTxt.setEnabled(true);
		
		// numero de telephone
		telLbl = new JLabel("Téléphone");
		centerPane.add(telLbl);
		telLbl.setBounds(10, 35, 50, 15);
		
		// numero de telephone (champ)
		telTxt = new JTextField();
		centerPane.add(telTxt);
		telTxt.setBounds(70, 32, 150, 20);
		telTxt.setEnabled(true);
		
		// Adresse email
		mailLbl = new JLabel("E-Mail");
		centerPane.add(mailLbl);
		mailLbl.setBounds(10, 60, 50, 15);
		
		// Adresse email (champ)
		mailTxt = new JTextField();
		centerPane.add(mailTxt);
		mailTxt.setBounds(70, 57, 355, 20);
		mailTxt.setEnabled(true);
		
		// Bouton d'ajout
		addBtn = new JButton("Ajouter", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
		centerPane.add(addBtn);
		// Overlaps the modify button's area (110 to 220 against 170 to 280); the handlers keep add
		// visible only while modify and delete are hidden.
		addBtn.setBounds(170, 90, 110, 20);
		addBtn.setVisible(true);
		addBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addBtn_actionPerformed(e);
			}
		});
		
		// Bouton de modification
		modBtn = new JButton("Modifier", new ImageIcon(getClass().getResource(ImgResources.editImg)));
		centerPane.add(modBtn);
		modBtn.setBounds(110, 90, 110, 20);
		// Modify and delete stay hidden and disabled until a node is selected.
		modBtn.setEnabled(false);
		modBtn.setVisible(false);
		modBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				modBtn_actionPerformed(e);
			}
		});
		
		// Bouton de suppression
		delBtn = new JButton("Supprimer", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
		centerPane.add(delBtn);
		delBtn.setBounds(230, 90, 110, 20);
		delBtn.setEnabled(false);
		delBtn.setVisible(false);
		delBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delBtn_actionPerformed(e);
			}
		});
	}
	
	/**
	 * Retourne le titre de cette fenetre
	 */
	public String getTitre()
	{
		return "Administration des intervenants";
	}
	
	/**
	 * Récupère les intervenants via le gestionnaire d'intervenants
	 */
	private void retrievesIntervenants()
	{
		// Replaces the empty list created at field declaration.
		intervenantList = IntervenantsManager.getInstance().getIntervenantList();
	}
	
	/**
	 * Construction de l'arbre
	 */
	private void buildTree()
	{
		// Clearing first keeps repeated calls after add, modify or delete from duplicating nodes.
		rootNode.removeAllChildren();
		Iterator<Intervenant> iterator = intervenantList.iterator();
		while(iterator.hasNext())
			rootNode.add(new DefaultMutableTreeNode(iterator.next()));
	}
	
	/**
	 * Désactive / active les champs de saisie
	 * @param disable
	 */
	private void disableFields(boolean disable)
	{
		// True disables the four fields and the modify and delete buttons; the add button is never
		// touched here.
		nomTxt.setEnabled(!disable);
		mailTxt.setEnabled(!disable);
		telTxt.setEnabled(!disable);
		prenomTxt.setEnabled(!disable);
		delBtn.setEnabled(!disable);
		modBtn.setEnabled(!disable);
	}
	
	/**
	 * Vide les champs de saisie
	 */
	private void emptyFields()
	{
		nomTxt.setText("");
		mailTxt.setText("");
		telTxt.setText("");
		prenomTxt.setText("");
	}
	
	/**
	 * Click sur l'arbre
	 * @param evt
	 */
	private void generalTree_valueChanged(TreeSelectionEvent evt)
	{
		// The new lead path is null when the selection is cleared, for example when a new model is
		// installed; the form is then left as it is.
		TreePath selPath = evt.getNewLeadSelectionPath();
		
		if(selPath != null)
		{
			selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			Intervenant intervenant = (Intervenant) selectedNode.getUserObject();
			nomTxt.setText(intervenant.getNom());
			prenomTxt.setText(intervenant.getPrenom());
			mailTxt.setText(intervenant.getMail());
			telTxt.setText(intervenant.getTelephone1());
			
			// A linked user makes the entry read only: idUtilisateur 12 gives true, so fields and
			// buttons are disabled, while 0 leaves them editable. The buttons are still made
			// visible just below.
			disableFields(intervenant.getIdUtilisateur() > 0);
			delBtn.setVisible(true);
			modBtn.setVisible(true);
			addBtn.setVisible(false);
			
			tooltipPane.setInfoText("Vous pouvez modifier ou supprimer \""+intervenant.toString()+"\" en cliquant sur les boutons prévus à cet effet.");
		}
	}
	
	/**
	 * Click droit sur l'arbre
	 * @param evt
	 */
	private void generalTree_mouseClicked(MouseEvent evt)
	{
		// Only the right button opens the menu; ordinary clicks reach the form through the
		// selection listener.
		if(evt.getButton() == MouseEvent.BUTTON3)
		{
			JPopupMenu popupMenu = new JPopupMenu();
			// Null when the click falls on empty space below or beside the nodes, which gives the
			// add-only menu.
			TreePath selPath = generalTree.getPathForLocation(evt.getX(), evt.getY());
			
			if(selPath != null)
			{
				selectedNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				
				// Selecting the node fires generalTree_valueChanged, so the form shows the clicked
				// intervenant before the menu appears.
				generalTree.setSelectionPath(selPath);
				
				// Menu d'ajout
				JMenuItem addIntervenant = new JMenuItem("Ajouter un intervenant", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
				addIntervenant.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						addIntervenantMenu_actionPerformed(e);
					}
				});
				popupMenu.add(addIntervenant);

				// Menu de suppression (montré uniquement quand il n'est pas lié à un utilisateur)
				if(((Intervenant)selectedNode.getUserObject()).getIdUtilisateur() <= 0)
				{
					popupMenu.add(new JSeparator());
					
					JMenuItem delIntervenant = new JMenuItem("Supprimer cet intervenant", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
					delIntervenant.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// Shares the button's delete handler, which finds its target through
							// selectedNode set just above.
							delBtn_actionPerformed(e);
						}
					});
					popupMenu.add(delIntervenant);
				}
			}
			else
			{
				// Menu d'ajout
				JMenuItem addIntervenant = new JMenuItem("Ajouter un intervenant", new ImageIcon(getClass().getResource(ImgResources.ajouterImg)));
				addIntervenant.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						addIntervenantMenu_actionPerformed(e);
					}
				});
				popupMenu.add(addIntervenant);
			}
			// Coordinates are relative to the tree, so the menu opens at the pointer.
			popupMenu.show(generalTree, evt.getX(), evt.getY());
		}
	}
	
	/**
	 * Click droit : ajouter un intervenant
	 * @param evt
	 */
	private void addIntervenantMenu_actionPerformed(ActionEvent evt)
	{
		// Switches the form to entry mode: empty editable fields with only the add button showing.
		// selectedNode is left unchanged.
		disableFields(false);
		emptyFields();
		modBtn.setVisible(false);
		delBtn.setVisible(false);
		addBtn.setVisible(true);
		tooltipPane.setInfoText("Saisissez les informations puis cliquer sur le bouton ajouter pour valider l'ajout.");
	}
	
	/**
	 * Ajout d'un intervenant
	 * @param evt
	 */
	private void addBtn_actionPerformed(ActionEvent evt)
	{
		// Only nom and prenom are required; a single space passes this check, and tel and mail may
		// stay empty.
		if(nomTxt.getText().length() > 0 && prenomTxt.getText().length() > 0)
		{
			String nom = nomTxt.getText();
			String mail = mailTxt.getText();
			String tel = telTxt.getText();
			String prenom = prenomTxt.getText();
			
			// A null result is handled the same way as a count other than "1": both show the same
			// error dialog.
			NodeList res = InterventionsDataManager.addIntervenant(nom, prenom, tel, mail);
			
			if(res != null)
			{
				// Only the first returned node is read for the count and the new id.
				String nbResult = A3DXMLUtils.tryToGetValue(res.item(0), "NB_RESULTAT");
				if(nbResult.equals("1"))
				{
					Intervenant intervenant = new Intervenant();
					// The new id is taken from the server's ID_INTERVENANT; the other fields come
					// from what was typed.
					intervenant.setIdIntervenant(Integer.parseInt(A3DXMLUtils.tryToGetValue(res.item(0), "ID_INTERVENANT")));
					intervenant.setNom(nom);
					intervenant.setMail(mail);
					intervenant.setPrenom(prenom);
					intervenant.setTelephone1(tel);
					
					// Appended last, so the new node appears at the bottom of the rebuilt tree.
					intervenantList.add(intervenant);
					
					// Reconstruction de l'arbre
					buildTree();
					// buildTree changes rootNode's children without model events, so a fresh model
					// is installed to make the tree redisplay; this also clears the selection.
					generalTree.setModel(new DefaultTreeModel(rootNode));
					tooltipPane.setInfoText("L'ajout du nouveau intervenant a réussi.");
					
					// Réinitialisation de l'ihm
					selectedNode = null;
					modBtn.setVisible(true);
					delBtn.setVisible(true);
					addBtn.setVisible(false);
					// After success the fields are emptied and disabled, and modify and delete are
					// visible but disabled until a node is selected again.
					disableFields(true);
					emptyFields();
				}
				else
				{
					ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de l'ajout du nouvel intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
					dlg.pack();
					dlg.setVisible(true);
				}
			}
			else
			{
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de l'ajout du nouvel intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
		else
		{
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Vous devez saisir un nom et un prénom avant de pouvoir ajouter un nouvel intervenant.");
			dlg.pack();
			dlg.setVisible(true);
		}
	}
	
	
	/**
	 * Modification d'un intervenant
	 * @param evt
	 */
	private void modBtn_actionPerformed(ActionEvent evt)
	{
		if(nomTxt.getText().length() > 0 && prenomTxt.getText().length() > 0)
		{
			String nom = nomTxt.getText();
			String mail = mailTxt.getText();
			String tel = telTxt.getText();
			String prenom = prenomTxt.getText();
			// Same object as the one in intervenantList, so the setters below also update the list
			// entry and the label shown after the rebuild.
			Intervenant intervenant = (Intervenant) selectedNode.getUserObject();
			
			// Sends the existing id with the edited values; the local object changes only if the
			// count is "1".
			NodeList res = InterventionsDataManager.updIntervenant(intervenant.getIdIntervenant(), nom, prenom, tel, mail);
			
			if(res != null)
			{
				String nbResult = A3DXMLUtils.tryToGetValue(res.item(0), "NB_RESULTAT");
				if(nbResult.equals("1"))
				{
					intervenant.setNom(nom);
					intervenant.setMail(mail);
					intervenant.setPrenom(prenom);
					intervenant.setTelephone1(tel);
					
					// Reconstruction de l'arbre plus ihm
					buildTree();
					// A fresh model for the same reason as after adding: rootNode was refilled
					// without events.
					generalTree.setModel(new DefaultTreeModel(rootNode));
					tooltipPane.setInfoText("La modificaiton de l'intervenant a été prise en compte.");
					selectedNode = null;
					modBtn.setVisible(true);
					delBtn.setVisible(true);
					addBtn.setVisible(false);
					disableFields(true);
					// Resets the form in the same way as after adding.
					emptyFields();
				}
				else
				{
					ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de la modification de l'intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
					dlg.pack();
					dlg.setVisible(true);
				}
			}
			else
			{
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de la modification de l'intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
		else
		{
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Vous devez saisir un nom et un prénom avant de pouvoir modifier cet intervenant.");
			dlg.pack();
			dlg.setVisible(true);
		}
	}
	
	/**
	 * Suppression d'un intervenant
	 * @param evt
	 */
	private void delBtn_actionPerformed(ActionEvent evt)
	{
		// Reached from the delete button and from the popup item, both of which depend on
		// selectedNode being set.
		Intervenant intervenant = (Intervenant) selectedNode.getUserObject();

		int confirm = JOptionPane.showConfirmDialog(DeskTopFrame.getThiss(), "Êtes-vous sûr de vouloir supprimer l'intervenant \""+intervenant.toString()+"\"?", "Confirmation de suppression", JOptionPane.YES_NO_OPTION);
		// No, or closing the dialog, leaves both the list and the tree untouched.
		if(confirm == JOptionPane.YES_OPTION)
		{
			// Deletion uses only the intervenant id.
			NodeList res = InterventionsDataManager.delIntervenant(intervenant.getIdIntervenant());
			
			if(res != null)
			{
				String nbResult = A3DXMLUtils.tryToGetValue(res.item(0), "NB_RESULTAT");
				if(nbResult.equals("1"))
				{
					// Removes the exact object taken from the node, so the list and the rebuilt
					// tree lose that entry only after the server confirms.
					intervenantList.remove(intervenant);
					
					// Reconstruction de l'arbre
					buildTree();
					generalTree.setModel(new DefaultTreeModel(rootNode));
					tooltipPane.setInfoText("La suppression de l'intervenant a été prise en compte.");
					selectedNode = null;
					modBtn.setVisible(true);
					delBtn.setVisible(true);
					addBtn.setVisible(false);
					disableFields(true);
					// Resets the form in the same way as after adding or modifying.
					emptyFields();
				}
				else
				{
					// Shown when the server answers with a count other than "1"; the list and the
					// tree keep the entry.
					ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de la suppression de l'intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
					dlg.pack();
					dlg.setVisible(true);
				}
			}
			else
			{
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur s'est produite lors de la suppression de l'intervenant.\nVeuillez réessayer plus tard ou bien contacter l'administrateur du système.");
				dlg.pack();
				dlg.setVisible(true);
			}
		}
	}
}
