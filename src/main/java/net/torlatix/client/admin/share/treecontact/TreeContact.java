/*
 * Shows companies and their contacts in an A3DTree, and manages read and write rights on a
 * document node for those contacts; the field type chooses the mode. Types 0 and 200 load every
 * visible company and contact at construction through initData and loadAllCompany. loadRight
 * instead builds the tree from the contacts that hold rights on idNode within operation idOpe, and
 * the toolbar actions change those rights through GedDataManager and then call loadRight again.
 * The search panel filters a deep copy of defaultTreeNodeRoot, and lazily filled caches of rights,
 * companies and user information avoid repeating adviser and server queries. loadRight must run
 * before the add, delete and switch actions, since they read idOpe, idNode, dialogSelIntervenant
 * and projectTreeNode.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.admin.GEDRightUtils;
import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.fichesobjets.FicheCompany;
import net.torlatix.client.admin.share.fichesobjets.FicheContact;
import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The int type fixes the behaviour: 1 enables selection mode 2 and wires the add button, 0 and 200
 * hide the delete, switch and view buttons, 3 hides the whole toolbar, and 0 and 200 also load all
 * companies at construction while 100 loads nothing.
 */
public class TreeContact extends JPanel {

	/**
	 * Id of the current user; it is passed to DialogSelIntervenant, compared with contact ids in
	 * parcours, and appended as a bare Contact by RecupeContactVisibles.
	 */
	private int numUser;
	private static final long serialVersionUID = -63730910687559125L;

	private static final Logger logger = Logger.getLogger(TreeContact.class);

	private SearchPanel searchPanel1;
	private JPanel jPanel1;
	private JButton resourceButton;
	private JCheckBox jCheckBox1;
	private JPanel jPanel2;
	private JButton viewButton;
	private JButton switchButton;
	private JButton deleteButton;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton informationButton;
	private JToolBar jToolBar1;
	private A3DTree a3DTree1;
	private JScrollPane jScrollPane1;
	/**
	 * Contacts handed to DialogSelIntervenant; parcours also uses this list as a filter, so only
	 * contacts listed here become tree nodes in loadRight.
	 */
	private Vector<Contact> listeContact;
	/**
	 * Maps a company id, as a decimal string, to its company tree node; it is read by the
	 * empty-search branch of recherche and passed to the dialog.
	 */
	private Hashtable<String, A3DDefaultTreeNode> listeCompany;
	/**
	 * Company ids in the order they were first met; this order decides the order of company nodes
	 * in loadAllCompany, loadRight2 and recherche.
	 */
	private Vector<String> listeTriCompany = new Vector<String>();
	/**
	 * For each company id, the contact ids in arrival order, used by loadAllCompany to add contact
	 * nodes in that order.
	 */
	private Map<String, Vector<String>> listeTriContact = new HashMap<String, Vector<String>>();
	private int type = 0;
	/**
	 * Operation id of the last loadRight or loadRight2 call; it starts at 0, and the dialog is
	 * only rebuilt when a call passes a different value.
	 */
	private int idOpe;
	private DialogSelIntervenant dialogSelIntervenant;
	/**
	 * Id of the node whose rights are shown, sent back to the server by setRight and
	 * removeUserRightToNode.
	 */
	private String idNode;
	/**
	 * Tree type of the node passed to loadRight(node, int); addIntervenant and parcours branch on
	 * it ("DOC", "ROOT").
	 */
	private String typeNode;
	protected Document document = null;
	/**
	 * Lazily filled caches: the authorized actions, the company actions derived from them, and the
	 * user actions per company, which are keyed by the company object.
	 */
	protected Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
    protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
    protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;
    private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
    /**
     * Company information fetched once by getCpgInfos, and user information per company fetched
     * once and reused.
     */
    private NodeList cpgInfos = null;
    private Map<BDCCompany,NodeList> usrInfos = null;
	/**
	 * Snapshot of the last complete tree; recherche filters copies of it and manageRefreshTree
	 * puts it back as the tree root.
	 */
	private A3DDefaultTreeNode defaultTreeNodeRoot;
	/**
	 * Node given to loadRight(node, int); it is used for the right mails and for reloading after a
	 * change, and it is null after a loadRight(String, int) call.
	 */
	private A3DDefaultTreeNode projectTreeNode;

	/**
	 * The panel is added to the frame before loadRight, so getTopLevelAncestor returns the JFrame
	 * and DialogSelIntervenant gets it as owner.
	 */
	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		TreeContact treeContact1 = new TreeContact(1, 1);
		frame.getContentPane().add(treeContact1);
		treeContact1.loadRight("1", 1);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Builds only the GUI with type 0; listeContact and listeCompany stay null until initData,
	 * loadCompany or loadRight2 assigns them.
	 */
	public TreeContact() {
		super();
		initGUI();
	}

	public TreeContact(int _numUser, int _type) {
		// numUser and type must be set before initGUI, because initGUI reads type for the
		// selection mode, the add button wiring and button visibility.
		super();
		numUser = _numUser;
		type = _type;
		initGUI();
        initData();
	}

	/**
	 * Builds the search panel, the scroll pane with the tree, and the toolbar, and registers every
	 * listener; any exception is printed and logged, which leaves the panel partly built.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			setLayout(thisLayout);
			setPreferredSize(new java.awt.Dimension(400, 300));
			{
				searchPanel1 = new SearchPanel();
				searchPanel1
						.addPropertyChangeListener(
								"SEARCH",
								new PropertyChangeListener() {
									public void propertyChange(
											PropertyChangeEvent evt) {
										// A non-empty search text filters the tree through
										// recherche; empty or null text puts back the full
										// snapshot through manageRefreshTree.
										if ((String) evt.getNewValue() != null
												&& ((String) evt.getNewValue()).length() > 0) {
											recherche((String) evt.getNewValue());
										} else {
											manageRefreshTree();
										}
									}
								});
				add(searchPanel1, BorderLayout.NORTH);
			}
			{
				jPanel1 = new JPanel();
				add(jPanel1, BorderLayout.CENTER);
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				{
					jScrollPane1 = new JScrollPane();
					jPanel1.add(jScrollPane1, BorderLayout.CENTER);
					{
						a3DTree1 = new A3DTree();
						if (type == 1)
							a3DTree1.setSelectionMode(2);
						A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) a3DTree1
								.getCellRenderer();
						// Types ending in "@" are the ones search() gives to matching nodes, so
						// the renderer draws matches in red with the view icon in place of the
						// normal icon.
						renderer.setColorForType("CONTACT@", Color.RED);
						renderer.setColorForType("COMPANY@", Color.RED);
						renderer.setColorForType("CONTACTN@", Color.RED);
						renderer.setColorForType("COMPANYN@", Color.RED);
						renderer.setColorForType("R@", Color.RED);
						renderer.setColorForType("RW@", Color.RED);
						renderer.setColorForType("W@", Color.RED);
						renderer.setColorForType("ADM@", Color.RED);
						renderer
								.setIconForType("COMPANYN", ImgResources.getImageIcon(ImgResources.I_COMPANY));
						renderer.setIconForType("CONTACTN", ImgResources
								.getImageIcon(ImgResources.I_USER_16x16));
						renderer.setIconForType("COMPANY", ImgResources
								.getImageIcon(ImgResources.I_COMPANY));
						renderer.setIconForType("CONTACT", ImgResources
								.getImageIcon(ImgResources.I_USER_16x16));
						renderer.setIconForType("R", ImgResources
								.getImageIcon(ImgResources.I_READING_RIGHT_16x16));
						renderer.setIconForType("RW", ImgResources
								.getImageIcon(ImgResources.I_WRITING_RIGHT_16x16));
						renderer.setIconForType("W", ImgResources
								.getImageIcon(ImgResources.I_WRITING_RIGHT_16x16));
						// "N" is the type parcours gives to non-ADM contacts when the rights node
						// has type "ROOT".
						renderer.setIconForType("N", ImgResources
								.getImageIcon(ImgResources.I_NEUTRAL_RIGHT_16x16));

						renderer
								.setIconForType(
										"COMPANYN@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"CONTACTN@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"COMPANY@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"CONTACT@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"R@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"W@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						renderer
								.setIconForType(
										"RW@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));

						renderer.setIconForType("ADM", ImgResources
								.getImageIcon(ImgResources.I_ALL_RIGHT_16x16));
						renderer
								.setIconForType(
										"ADM@",
										new ImageIcon(
												this
														.getClass()
														.getClassLoader()
														.getResource(
																"net/torlatix/client/admin/share/treecontact/icons/view_16.gif")));
						a3DTree1.setRootVisible(false);
						jScrollPane1.setViewportView(a3DTree1);
						a3DTree1
								.addTreeSelectionListener(new TreeSelectionListener() {
									public void valueChanged(
											TreeSelectionEvent evt) {

										// Selecting a company expands its whole subtree; the
										// buttons are updated on every selection change.
										A3DDefaultTreeNode node = (A3DDefaultTreeNode)evt
										.getPath().getLastPathComponent();
										if (node.getUserObject() instanceof Company) {
											a3DTree1.expandDeep(node);

										}
										setButtonsVisible();
									}
								});
						a3DTree1
								.addNodeCheckedListener(new net.torlatix.component.tree.event.NodeCheckedListener() {
									public void nodeChecked(
											net.torlatix.component.tree.event.NodeCheckedEvent e) {
										// Checkbox changes on a node go to manageNodeChecked,
										// which keeps the parent's check and the "Tous" box in
										// step.
										manageNodeChecked(e.getCheckedNode());
									}
								});

						a3DTree1
								.addTreeWillExpandListener(new TreeWillExpandListener() {
									public void treeWillExpand(
											TreeExpansionEvent evt) {
										// Only types 0 and 200 react, and only by setting the
										// company's loaded flag; no children are fetched at this
										// point.
										switch (type) {
										case 0:
										case 200:
											//A la montre d'un element de l'arbre
											A3DDefaultTreeNode node = (A3DDefaultTreeNode) evt
													.getPath()
													.getLastPathComponent();
											if (node.getUserObject() instanceof Company) {
												Company company = (Company) node
														.getUserObject();
												if (!company.isLoaded()) {
													company.setLoaded(true);
												}
											}
										}
									}

									public void treeWillCollapse(
											TreeExpansionEvent arg0) {
									};
								});
					}
					{
						jToolBar1 = new JToolBar();
						jPanel1.add(jToolBar1, BorderLayout.NORTH);
						{
							jToolBar1.setFloatable(false);
							resourceButton = new JButton();
							resourceButton
									.setCursor(Cursor
											.getPredefinedCursor(Cursor.HAND_CURSOR));
							resourceButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_ADD_CONTACT));
							jToolBar1.add(resourceButton);
							resourceButton
									.setToolTipText("Ajouter un droit à un nouvel intervenant");
							// The add action is wired only for type 1; in every other mode the
							// button is hidden.
							if (type == 1) {
								resourceButton
										.addActionListener(new ActionListener() {
											public void actionPerformed(
													ActionEvent evt) {
												if (type == 1) {
													addIntervenant();
													// MODIF is fired only when the dialog reported OK,
													// even if addIntervenant returned early afterwards.
													if (getDialogSelIntervenant()
															.isOk()) {

														firePropertyChange(
																"MODIF", true,
																false);
													}
												}
											}
										});
							} else {
								resourceButton.setVisible(false);

							}

						}
						{
							deleteButton = new JButton();

							jToolBar1.add(deleteButton);
							deleteButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_DELETE));
							deleteButton
									.setCursor(Cursor
											.getPredefinedCursor(Cursor.HAND_CURSOR));
							deleteButton.setToolTipText("Supprimer un contact");
							deleteButton
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent evt) {
											deleteRight();
										}
									});
						}

						{
							switchButton = new JButton();
							jToolBar1.add(switchButton);
							switchButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_REVERSE_RIGHT));
							switchButton
									.setCursor(Cursor
											.getPredefinedCursor(Cursor.HAND_CURSOR));
							switchButton
									.setToolTipText("Inverser les droits des intervenants cochés");
							switchButton
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent evt) {
											switchRigths();
										}
									});
						}
						{
							viewButton = new JButton();
							jToolBar1.add(viewButton);
							viewButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_VIEW_RIGHT));
							viewButton
									.setCursor(Cursor
											.getPredefinedCursor(Cursor.HAND_CURSOR));
							viewButton
									.setToolTipText("Voir les droits");
							viewButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
											// Fires VIEW with the focused node's user object;
											// company nodes are skipped, and any other object is
											// cast to Contact.
											if (a3DTree1.getFocusedNode() != null
													&& !(a3DTree1.getFocusedNode().getUserObject() instanceof Company)) {
												Contact user = (Contact) a3DTree1
														.getFocusedNode()
														.getUserObject();

												firePropertyChange("VIEW",
														null, user);
											}
								}
							});
						}
						{
							informationButton = new JButton();
							informationButton.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							informationButton.setIcon(ImgResources
									.getImageIcon(ImgResources.F_INFORMATION));
							informationButton.setToolTipText("Voir la fiche");
							// This call disables the TreeContact panel itself; informationButton's
							// enabled state is set by setButtonsVisible.
							setEnabled(false);
							{
								jToolBar1.add(informationButton);
								informationButton
										.addActionListener(new ActionListener() {
											public void actionPerformed(
													ActionEvent evt) {
												// Opens a modal card for the focused node: a
												// FicheCompany for a Company, otherwise a
												// FicheContact built from the Contact id.
												if (a3DTree1.getFocusedNode() != null) {
													if (a3DTree1
															.getFocusedNode()
															.getUserObject() instanceof Company) {
														Company compa = (Company) a3DTree1
																.getFocusedNode()
																.getUserObject();
														JDialog fiche = new FicheCompany(
																getJFrame(),
																compa
																		.getNumId(),
																false);
														fiche.setModal(true);
														fiche
																.setLocationRelativeTo(getTopLevelAncestor());
														fiche.setVisible(true);
													} else {
														Contact user = (Contact) a3DTree1
																.getFocusedNode()
																.getUserObject();
														JDialog fiche = new FicheContact(
																getJFrame(),
																user
																		.getIdContact(),
																false);
														fiche.setModal(true);
														fiche
																.setLocationRelativeTo(getTopLevelAncestor());
														fiche.setVisible(true);
													}
												}
											}
										});
							}
						}

						{
							expandButton = new JButton();
							expandButton.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							expandButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_EXPAND));
							jToolBar1.add(expandButton);
							expandButton
									.setToolTipText("Etendre toute l'arbrorescence");

							expandButton
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent evt) {
											a3DTree1.expandAll();
										}
									});
						}
						{
							collapseButton = new JButton();
							collapseButton.setCursor(Cursor
									.getPredefinedCursor(Cursor.HAND_CURSOR));
							collapseButton
									.setIcon(ImgResources
											.getImageIcon(ImgResources.F_COLLAPSE));
							jToolBar1.add(collapseButton);
							collapseButton
									.setToolTipText("Refermer toute l'arborescence");

							collapseButton
									.addActionListener(new ActionListener() {
										public void actionPerformed(
												ActionEvent evt) {
											if (a3DTree1!=null){
												// Collapses the root's children, so only the company
												// level stays visible.
												a3DTree1.collapseRootChildren();
											}
										}
									});
						}

						{
							jPanel2 = new JPanel();
							jToolBar1.add(jPanel2);
							FlowLayout jPanel2Layout = new FlowLayout();
							jPanel2Layout.setAlignment(FlowLayout.RIGHT);
							jPanel2.setLayout(jPanel2Layout);
							{
								jCheckBox1 = new JCheckBox();
								jPanel2.add(jCheckBox1);
								jCheckBox1.setText("Tous");
								jCheckBox1.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										// Checks or unchecks every node from the root down,
										// updates the buttons, redraws, and tells listeners
										// through CHECKALL.
										A3DTree.setSelectedDeep(a3DTree1.getRootNode(),jCheckBox1.isSelected());
										setButtonsVisible();
										a3DTree1.getRootNode().setSelected(jCheckBox1.isSelected());
										a3DTree1.refresh();
										firePropertyChange("CHECKALL", true,
												false);
									}
								});
							}
						}
					}
				}
				// This block runs after all buttons exist, because it changes their visibility and
				// tooltips according to type.
				if (type == 0 || type == 200) {
					deleteButton.setVisible(false);
					switchButton.setVisible(false);
					viewButton.setVisible(false);
				} else if (type == 3) {
					jToolBar1.setVisible(false);

				} else {
					deleteButton
							.setToolTipText("Supprimer les droits des intervenants cochés");
					switchButton
							.setToolTipText("Inverser les droits des intervenants cochés");
					viewButton
							.setToolTipText("Visualiser les droits d'un intervenant");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			logger.error(e);
		}
	}

	/**
	 * Keeps the check states in step: the "Tous" box is cleared once nothing is checked, and a
	 * parent is unchecked only when none of its children are still checked. For example, with
	 * contacts A and B of one company checked, unchecking A returns early because B is still
	 * checked; unchecking B afterwards also unchecks the company.
	 */
	protected void manageNodeChecked(A3DTreeNode a3dTreeNode) {
		
		// Si aucun élément sélectionné, on déselectionne également le checkbox "sélectionner tout"
		if (getSelectedNodes().isEmpty())
			jCheckBox1.setSelected(false);
		
		// On déselectionne le parent éventuel
		A3DTreeNode parent = (A3DTreeNode) a3dTreeNode.getParent();
		
		// The loop also sees the node that was just changed, so checking a node returns at once
		// and leaves its parent as it is.
		if (parent != null) {
			// On vérifie qu'il n'y ait pas de frères sélectionnés :
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (((A3DTreeNode) parent.getChildAt(i)).isSelected())
					return;
			}
			parent.setSelected(false);
		}
	}

	protected void manageRefreshTree() {
		// Enregistrement des path étendus
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		// The expanded paths are captured from the current tree before its root is replaced, then
		// applied again to the restored snapshot so the user keeps the same branches open.
		GEDTreeUtils.createPathLists(a3DTree1, expandedPathList, null);
		
		a3DTree1.setRootNode(defaultTreeNodeRoot);
		// Ré-expansion des chemins qui ont été enregistrés
		GEDTreeUtils.expandPath(expandedPathList, a3DTree1);
		expandedPathList.clear();
		expandedPathList = null;
		
		// Clears every check after the restore, together with the "Tous" box, so no hidden node
		// stays checked.
		unselectAll((A3DDefaultTreeNode)a3DTree1.getRootNode());
		jCheckBox1.setSelected(false);
	}
	
	/**
	 * Unchecks the node and then each descendant, depth first.
	 */
	protected void unselectAll(A3DDefaultTreeNode node) {
		
		node.setSelected(false);
		if (node.children() != null) {
			Enumeration e = node.children();
			while(e.hasMoreElements()) {
				A3DDefaultTreeNode n = (A3DDefaultTreeNode) e.nextElement();
				unselectAll(n);
		    }
		}
		
	}

	/**
	 * Reads the dialog's state right after setVisible. The right is "RW" unless the dialog's read
	 * option gives "R". The change covers the whole subtree (child 2) only when the user accepts
	 * the question, which is asked only when typeNode is set and is not "DOC". result starts at 0,
	 * the value of JOptionPane.YES_OPTION, so when the question is skipped the cancel check below
	 * lets the change through.
	 */
	protected void addIntervenant() {
		dialogSelIntervenant.setVisible(true);
		if (dialogSelIntervenant.isOk()) {
			String t = "RW";
			if (dialogSelIntervenant.getR()) {
				t = "R";
			}

			StringBuffer sb = dialogSelIntervenant.getInterv();
			if (sb.toString().equals("")) {
				return;
			} else {
				int child = 0;
				int result = 0;
				if (typeNode != null) {
					if (!typeNode.equals("DOC")) {
						result = JOptionPane.showConfirmDialog(
								getTopLevelAncestor(),
								"Appliquer ces changements à toute l'arborescence ?");
						if (result == JOptionPane.YES_OPTION) {
							child = 2;
						}
					}
				}

				if (result == JOptionPane.CLOSED_OPTION
						|| result == JOptionPane.CANCEL_OPTION) {
					return;
				}

				// Envoi des mails aux nouveaux intervenants.
				boolean r = dialogSelIntervenant.getR();
				List<Contact> contacts = new ArrayList<Contact>();
				// With the subtree option, every chosen contact is mailed; otherwise only contacts
				// that do not already hold this right in the current tree are mailed.
				for (final Contact c : dialogSelIntervenant.getContacts()) {
					if (!(GEDRightUtils.isRightAlreadyGiven(c, r,
							(A3DDefaultTreeNode) getTree().getRootNode())) || child == 2)
						contacts.add(c);
				}
				// Cancelling the mail question aborts before any right is saved; when no contact
				// is left, only a warning is shown and the right is still saved below.
				if (A3DUtils.listNotNullOrEmpty(contacts)) {
					boolean sendMail;
					switch (JOptionPane
							.showConfirmDialog(
									DeskTopFrame.getThiss(),
									"Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
									"Envoi de mail", JOptionPane.YES_NO_CANCEL_OPTION)) {
					case JOptionPane.YES_OPTION:
						sendMail = true;
						break;
					case JOptionPane.NO_OPTION:
						sendMail = false;
						break;
					default:
						return;
					}
					if (sendMail) {
						for (Contact c : contacts) {
							GEDRightUtils.sendRightMail(c, projectTreeNode, r);
						}
					}
				} else {
					JOptionPane
							.showMessageDialog(
									DeskTopFrame.getThiss(),
									"Aucun changement de droit n'a été effectué.",
									"Pas de changement",
									JOptionPane.WARNING_MESSAGE);
				}
				// Saves the right with the dialog's contact list, the right letter and the scope
				// as text ("0" or "2"), then rebuilds the tree from the server.
				GedDataManager.setRight(idOpe + "", idNode, sb.toString(), t, ""
						+ child);

				loadRight(projectTreeNode, idOpe);
			}
		}
	}

	private void initData() {
        // buildDocument reuses an existing document, so the first call creates the one that
        // loadAllCompany binds companies to.
        Document doc = buildDocument();
        setDocument(doc);
        // chargement des données et construction de l'arbre
        listeCompany = new Hashtable<String, A3DDefaultTreeNode>();
		listeContact = new Vector<Contact>();
		// Only types 0 and 200 load data at construction; type 100 and the others wait for a
		// loadRight call.
		switch (type) {
		case 0:
			loadAllCompany();
			break;
		case 100:
			break;
		case 200:
            loadAllCompany();
            break;
		default:

		}
		setButtonsVisible();
	}

	/**
	 * Builds a company-only tree from AuthDataManager.loadCompany(numUser). Each company gets a
	 * "VIDE" placeholder child so it is drawn as expandable. Unlike the other loaders, the
	 * snapshot here is the same root object as the model, not a clone. A non-numeric
	 * COMPANY_NUM_ID or NBINTERV throws NumberFormatException.
	 */
	public void loadCompany() {
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("Test");
		listeCompany = new Hashtable<String, A3DDefaultTreeNode>();
		Enumeration<?> enumeration = AuthDataManager.loadCompany(numUser)
				.enumerateChildren();

		XMLElement xml = null;
		String id = "";
		String name = "";
		XMLElement xmlChild = null;
		Enumeration<?> child = null;
		A3DDefaultTreeNode comp = null;
		while (enumeration.hasMoreElements()) {
			xml = (XMLElement) enumeration.nextElement();
			child = xml.enumerateChildren();
			Company company = new Company();
			comp = null;

			while (child.hasMoreElements()) {
				xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
					id = xmlChild.getContent();
					company.setNumId(Integer.parseInt(id));
				} else if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")) {
					name = xmlChild.getContent();
					company.setName(name);
				} else if (xmlChild.getName().equalsIgnoreCase("NBINTERV")) {

					company.setCompanyEffective(Integer.parseInt(xmlChild
							.getContent()));
				}

			}

			company.setNouv(true);
			comp = new A3DDefaultTreeNode(company, "COMPANY");

			comp.add(new A3DDefaultTreeNode("Please wait...", "VIDE"));
			listeCompany.put("" + company.getNumId(), comp);

			listeTriCompany.add(company.getNumId() + "");

			root.add(comp);
		}
		a3DTree1.setModel(new javax.swing.tree.DefaultTreeModel(root));
		defaultTreeNodeRoot = root;
	}

	/**
	 * Charge toutes les entreprises visibles par l'utilisateur ainsi que leurs contacts.
	 */
	public void loadAllCompany() {
		// Works in two phases: it first collects the ids of users visible in each permitted
		// company, then fetches their details in batches and builds one company node with its
		// contact children for each company.
		String id = "";
		
		A3DDefaultTreeNode comp = null;
		A3DDefaultTreeNode cont;
		List<String> listUserIds = new ArrayList<String>();
		if (getCpgInfos() != null) {
			// Walks from the first item along its siblings, and keeps only element nodes.
			for (Node currNode = getCpgInfos().item(0); currNode != null; currNode = currNode.getNextSibling()) {
				if (currNode.getNodeType() == Node.ELEMENT_NODE) {
					id = A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID");
					ObjAction baseAction = null;
					Set<ObjActionRealIdsCont> lstAct = this
							.getMapOfCompagnies(DeskTopFrame
									.getDeskTopManager().getA3DUserId());
					// The company counts only if one of the user's company actions has a real id
					// equal to this company id; the first match wins.
					for (ObjActionRealIdsCont currCtn : lstAct) {
						if (currCtn.getActionRealId() != null) {
							if (currCtn.getActionRealId().equals(id)) {
								baseAction = currCtn.getAction();
								break;
							}
						}
					}
					if (baseAction != null) {
						// The derived company is filled from the XML node and placed under the
						// document's first child, then its user ids are added to listUserIds with
						// no duplicates.
						BDCCompany nvCompagny = derObjCore.getGroup(baseAction);
						nvCompagny.initiateNodeParser(currNode);
						nvCompagny.setRootNode(getDocument(), getDocument().getFirstChild(), "A3D_COMPANY");
						listUserIds = searchUsersFromCompany(nvCompagny,true,listUserIds);
					}
				}
			}
			List<XMLElement> xmlElems = new ArrayList<XMLElement>();
			XMLElement xmlElement = null;
			if(listUserIds.size() > 0){
				String listIds = "";
				for(int i=0;i<listUserIds.size();i++){
					if(listIds.length() > 0){
						listIds+=",";
					}
					listIds+=listUserIds.get(i);
					// Chargement des intervenants par lots
	                if(i > 0 && (i%500==0)||(i == listUserIds.size()-1)){
	                	xmlElement = AuthDataManager.loadInfoIntervenants(listIds);
	                	xmlElems.add(xmlElement);
	                	listIds="";
                	}
				 }
			 }
			// buildDocument returns the current document when one is set, so this keeps the same
			// document unless it was null.
			setDocument(buildDocument());
			NodeList nl;
			Node currentNode;
			Map<String,Company> compagnies = new HashMap<String,Company>();
			Map<String,Map<String,Contact>> contacts = new HashMap<String,Map<String,Contact>>();
			for (int i = 0; i < xmlElems.size(); i++) {
				nl = A3DXMLUtils.convertXMLElementToNodeList(xmlElems.get(i));
				for (int idNode = 0; idNode < nl.getLength(); idNode++) {
					currentNode = nl.item(idNode);
					try {
						// Each row holds one user together with its company; companies are created
						// and ordered the first time their id appears.
						String idCompany = A3DXMLUtils.tryToGetValue(currentNode,"IDCOMP");
						String nameCompany = A3DXMLUtils.tryToGetValue(currentNode,"NAMECOMP");
						if(!compagnies.containsKey(idCompany)){
							Company comp1 = new Company();
							comp1.setNumId(Integer.parseInt(idCompany));
							comp1.setName(nameCompany);
							compagnies.put(idCompany,comp1);
							listeTriCompany.add(idCompany);
							listeTriContact.put(idCompany,new Vector<String>());
						}
						if (!contacts.containsKey(idCompany)) {
							contacts.put(idCompany,new HashMap<String,Contact>());
						}
						String idContact = A3DXMLUtils.tryToGetValue(currentNode,"IDUSER");
						String nameContact = A3DXMLUtils.tryToGetValue(currentNode,"NAMEUSER");
						String fnameContact = A3DXMLUtils.tryToGetValue(currentNode,"FNAMEUSER");
						String civility = A3DXMLUtils.tryToGetValue(currentNode,"CIVUSER");
						String mail = A3DXMLUtils.tryToGetValue(currentNode,"MAILUSER");
						Contact contact = new Contact();
						contact.setIdContact(Integer.parseInt(idContact));
						contact.setNomContact(nameContact);
						contact.setPrenom(fnameContact);
						contact.setCivilite(civility);
						contact.setMail(mail);
						contacts.get(idCompany).put(idContact, contact);
						listeTriContact.get(idCompany).add(idContact);
				
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			// Company nodes follow listeTriCompany and contacts follow listeTriContact, which is
			// the order rows arrived from the server.
			A3DDefaultTreeNode root2 = new A3DDefaultTreeNode("Test");
			for (int i = 0; i < listeTriCompany.size(); i++) {
				comp = new A3DDefaultTreeNode(compagnies.get(listeTriCompany.get(i)), "COMPANY");

				for (int j = 0; j < listeTriContact.get(listeTriCompany.get(i)).size(); j++) {

					cont = new A3DDefaultTreeNode(contacts.get(listeTriCompany.get(i)).get(listeTriContact.get(listeTriCompany.get(i)).get(j)),"CONTACT");
					comp.add(cont);
				}
				root2.add(comp);
			}
			a3DTree1.setRootNode(root2);
			// The snapshot is a deep copy, so later "@" marks and check changes on the shown tree
			// don't reach it.
			defaultTreeNodeRoot = root2
						.cloneDeep();
		}
	}

	/**
	 * Collects the user ids of one company. The company's user actions are fetched once and cached
	 * in mapOfUsers, keyed by the company, which the map's ObjAction key type accepts. Ids that
	 * are null or "CONT_NO_DATA" are skipped, and an id already in the list is not added again.
	 * Nothing is added when firstLoad is false, ctn is null, or usrInfos already holds the
	 * company. The list passed in is filled and returned.
	 */
	public List<String> searchUsersFromCompany(BDCCompany ctn,boolean firstLoad,List<String> listUserIds){
		if(firstLoad && ctn !=null){
			BDCCompany currCpg = ctn;
			if (!getMapOfUsers().containsKey(currCpg)) {
				getMapOfUsers().put(
						currCpg,
						this.bdcAdviser.getObjectsInfosWithChildrenFilteredActions(
								currCpg,
							 "A3D_USER",
								 DeskTopFrame.getDeskTopManager()
										.getA3DUserId()));
			}
			if (!getUsrInfos().containsKey(currCpg)) {
				for (ObjActionRealIdsCont currCtn : this.getMapOfUsers()
						.get(currCpg)) {
					if (currCtn.getActionRealId() != null) {
						if (!currCtn.getActionRealId().equals(
								"CONT_NO_DATA")) {
							if(!listUserIds.contains(currCtn.getActionRealId()))
								listUserIds.add(currCtn.getActionRealId());
						}
					}
				}
			}
		
		}
		return listUserIds;
	}
	/**
	 * Does the same id collection as searchUsersFromCompany, then fetches the company's user
	 * details once, caches them in usrInfos, and binds a BDCUser under the company's node in the
	 * document for each user that has a matching action.
	 */
	public List<String> loadDataFromObject(BDCCompany ctn,boolean firstLoad,List<String> listUserIds){
		if(firstLoad && ctn !=null){
			BDCCompany currCpg = ctn;
			if (!getMapOfUsers().containsKey(currCpg)) {
				getMapOfUsers().put(
						currCpg,
						this.bdcAdviser.getObjectsInfosWithChildrenFilteredActions(
								currCpg,
							 "A3D_USER",
								 DeskTopFrame.getDeskTopManager()
										.getA3DUserId()));
			}
			if (!getUsrInfos().containsKey(currCpg)) {
				List<String> ensIds = new ArrayList<String>();
				for (ObjActionRealIdsCont currCtn : this.getMapOfUsers()
						.get(currCpg)) {
					if (currCtn.getActionRealId() != null) {
						if (!currCtn.getActionRealId().equals(
								"CONT_NO_DATA")) {
							ensIds.add(currCtn.getActionRealId());
							if(!listUserIds.contains(currCtn.getActionRealId()))
								listUserIds.add(currCtn.getActionRealId());
						}
					}
				}

				// This call is made even when ensIds is empty; a null answer is not cached, so the
				// next call asks again.
				NodeList infos = AuthDataManager.getUsersInformations(
						ensIds, currCpg.getCompanyId());
				if (infos != null) {
					getUsrInfos().put(currCpg, infos);
				}
			}
			if (getUsrInfos().containsKey(currCpg)) {
				NodeList infos = getUsrInfos().get(currCpg);
				for (Node currNode = infos.item(0); currNode != null; currNode = currNode
						.getNextSibling()) {
					if (currNode.getNodeType() == Node.ELEMENT_NODE) {
						// Each user element is matched to its action through its USER_NUM_ID
						// attribute; users with no action are skipped.
						String id = ((Element)currNode).getAttribute("USER_NUM_ID");
						ObjAction baseAction = null;
						for (ObjActionRealIdsCont currCtn : this.getMapOfUsers()
								.get(currCpg)) {
							if (currCtn.getActionRealId() != null) {
								if (currCtn.getActionRealId().equals(id)) {
									baseAction = currCtn.getAction();
									break;
								}
							}
						}
						if (baseAction != null) {
							BDCUser nvUser = derObjCore
									.getUser(baseAction);
							nvUser.initiateNodeParser(currNode);
							nvUser
									.setRootNode(
											getDocument(),
											currCpg.getRootNode(getDocument()),
											"A3D_USER");
						}
					}
				}
				this.repaint();
			}
		
		}
		return listUserIds;
	}

	/**
	 * Returns the current document, or creates a new one with a single "root" element; any parser
	 * failure is logged and gives null.
	 */
	public Document buildDocument() {
		try {
			if (getDocument() == null) {
				Document document = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().newDocument();
				document.setXmlVersion("1.0");
				document.setXmlStandalone(true);

				// create the root node & attach it to document
				Element rootNode = document.createElement("root");
				document.appendChild(rootNode);
				return document;
			}
			return getDocument();
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}


	/**
	 * Inverts the rights of checked contacts: "R" contacts are sent back as "RW" and "RW" contacts
	 * as "R". Nodes of any other type, such as companies and ADM, are ignored. Cancelling or
	 * closing the mail question aborts before anything is saved.
	 */
	public void switchRigths() {
		if (a3DTree1.getSelectedNodes().size() > 0)

		{
			boolean sendMail;
			switch (JOptionPane
					.showConfirmDialog(
							DeskTopFrame.getThiss(),
							"Les droits des intervenants sélectionnés vont être inversés.\n"
									+ "Voulez-vous leur envoyer un mail pour les prévenir de leurs nouveaux droits ?",
							"Envoi de mail", JOptionPane.YES_NO_CANCEL_OPTION)) {
			case JOptionPane.YES_OPTION:
				sendMail = true;
				break;
			case JOptionPane.NO_OPTION:
				sendMail = false;
				break;
			default:
				return;
			}

			A3DDefaultTreeNode node;
			ArrayList<?> list = a3DTree1.getSelectedNodes();
			StringBuffer sbR = new StringBuffer("");
			StringBuffer sbRW = new StringBuffer("");

			for (int i = 0; i < list.size(); i++) {
				node = (A3DDefaultTreeNode) list.get(i);
				// The mail flag is the new read-only state: false for a contact moving from R to
				// RW, and true for one moving from RW to R, which matches the r flag in
				// addIntervenant.
				if (node.getType().equals("R")) {
					sbR.append(((Contact) node.getUserObject()).getIdContact());
					sbR.append(",");
					if (sendMail) {
						GEDRightUtils.sendRightMail((Contact) node
								.getUserObject(), projectTreeNode, false);
					}
				} else if (node.getType().equals("RW")) {
					sbRW
							.append(((Contact) node.getUserObject())
									.getIdContact());
					sbRW.append(",");
					if (sendMail) {
						GEDRightUtils.sendRightMail((Contact) node
								.getUserObject(), projectTreeNode, true);
					}
				}
			}

			// The ids are comma-terminated lists, for example "12,40,". The scope "0" is the value
			// addIntervenant sends when the change is not extended to the whole tree.
			if (!sbR.toString().equals("")) {
				GedDataManager.setRight("" + idOpe, idNode, sbR
						.toString(), "RW", "0");
			}

			if (!sbRW.toString().equals("")) {
				GedDataManager.setRight("" + idOpe, idNode, sbRW
						.toString(), "R", "0");
			}

			// Rebuilds the tree from the server before the buttons are updated, so they reflect
			// the new, unchecked tree.
			loadRight(projectTreeNode, idOpe);
			firePropertyChange("MODIF", true, false);
			setButtonsVisible();
		}
	}

	public void deleteRight() {

		// Removes the rights of every checked Contact node once the user confirms; 0 is
		// JOptionPane.OK_OPTION, and company nodes are skipped.
		if (a3DTree1.getSelectedNodes().size() > 0) {

			int n = JOptionPane
					.showConfirmDialog(
							null,
							"Souhaitez vous réellement enlever les droits pour les utilisateurs sélectionnés sur ce dossier ou document?",
							"Confirmation de la suppression",
							JOptionPane.OK_CANCEL_OPTION);
			if (n == 0) {

				A3DDefaultTreeNode node;
				ArrayList<?> list = a3DTree1.getSelectedNodes();

				for (int i = 0; i < list.size(); i++) {
					node = (A3DDefaultTreeNode) list.get(i);
					if (node.getUserObject() instanceof Contact) {
						// One server call per contact; the tree is only reloaded after all of
						// them.
						GedDataManager.removeUserRightToNode("" + idOpe, ""
								+ idNode, + ((Contact) node
										.getUserObject()).getIdContact() + "");
					}
				}

				loadRight(projectTreeNode, idOpe);
				setButtonsVisible();
				firePropertyChange("MODIF", true, false);
			}
		}

	}

	/**
	 * Fetched once: it collects the real ids of the user's company actions, skipping null and
	 * "CONT_NO_DATA", and asks the server for those companies. A null result is not cached, so a
	 * later call queries again.
	 */
	public NodeList getCpgInfos() {
		if (cpgInfos == null) {
			List<String> ensIds = new ArrayList<String>();
			Set<ObjActionRealIdsCont> lstAct = this
					.getMapOfCompagnies(DeskTopFrame.getDeskTopManager()
							.getA3DUserId());
			for (ObjActionRealIdsCont currCtn : lstAct) {
				if (currCtn.getActionRealId() != null) {
					if (!currCtn.getActionRealId().equals("CONT_NO_DATA")) {
						ensIds.add(currCtn.getActionRealId());
					}
				}
			}
			cpgInfos = AuthDataManager
					.getCompaniesInformations(
							A3DUtils.collectionToString(ensIds));
		}
		return cpgInfos;
	}
	public void loadContact(A3DDefaultTreeNode node) {
		// Drops the current children, including any "VIDE" placeholder, before adding the contacts
		// fetched for this company.
		node.removeAllChildren();
		Company company = (Company) node.getUserObject();

		String id = null;
		Enumeration<?> enumeration = AuthDataManager.getContactsCompany(
				String.valueOf(company.getNumId())).enumerateChildren();
		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?>  child = xml.enumerateChildren();
			Contact contact = new Contact();
			while (child.hasMoreElements()) {

				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID")) {
					id = xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));
				} else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")) {
					String name = xmlChild.getContent();
					contact.setNomContact(name);
				} else if (xmlChild.getName().equalsIgnoreCase(
						"USER_FIRSTNAME")) {
					String name = xmlChild.getContent();
					contact.setPrenom(name);
				} else if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
					String name = xmlChild.getContent();
					contact.setMail(name);
				}

			}
			contact.setNouv(true);
			A3DDefaultTreeNode cont = new A3DDefaultTreeNode(contact, "CONTACT");
			node.add(cont);
		}

	}

	/**
	 * typeNode must be set before the call because parcours reads it; projectTreeNode is set after
	 * because the String overload resets it to null.
	 */
	public void loadRight(A3DDefaultTreeNode node, int idOpe) {
		typeNode = node.getType();
		loadRight(String.valueOf(((net.torlatix.utils.Node) node
				.getUserObject()).getId()), idOpe);
		projectTreeNode = node;

	}
	
	public void loadRight(String _idNode, int idOpe) {
		projectTreeNode = null;
		idNode = _idNode;
		// The dialog depends on idOpe, so it is created again only when the operation changes;
		// with a first call using operation 0, no dialog is created.
		if (this.idOpe != idOpe) {
			this.idOpe = idOpe;
			if (getTopLevelAncestor() instanceof javax.swing.JFrame) {
				dialogSelIntervenant = new DialogSelIntervenant(
						(javax.swing.JFrame) getTopLevelAncestor(), numUser,
						idOpe);
				dialogSelIntervenant
						.setLocationRelativeTo(getTopLevelAncestor());
			} else {
				dialogSelIntervenant = new DialogSelIntervenant(null, numUser,
						idOpe);
				dialogSelIntervenant
						.setLocationRelativeTo(getTopLevelAncestor());
			}
		}

		XMLElement xml = GedDataManager.recupInterv(_idNode, idOpe);
		// The visible contacts are loaded only while the list is empty; parcours needs them to
		// decide which contacts to show.
		if (listeContact.size() == 0){
			RecupeContactVisibles();
		}
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("root");
		// parcours de l'arbre
		parcours(root, xml);
		a3DTree1.setRootNode(root);
		((A3DDefaultTreeNode)a3DTree1.getRootNode()).setSelectableDeep("ADM", false);
		((A3DDefaultTreeNode)a3DTree1.getRootNode()).setSelectableDeep("ADM@", false);
		if (dialogSelIntervenant != null) {
			dialogSelIntervenant.initListes(listeCompany, listeContact);
		}

		a3DTree1.expandAll();
		// The snapshot is taken after expandAll, from a deep copy, and is used by later searches.
		defaultTreeNodeRoot = root.cloneDeep();
	}

	/**
	 * Turns the rights XML into company nodes. A CONTACT child becomes a node only if its id is in
	 * listeContact; its node type comes from its nodetype attribute, except that under a "ROOT"
	 * node every role other than ADM is shown as "N". Contacts are sorted by their natural order,
	 * companies with no kept contact are dropped, and the rest are sorted by their text.
	 */
	public void parcours(A3DDefaultTreeNode root, XMLElement rootXml) {
		XMLElement child;
		Map<String,A3DDefaultTreeNode> comps2;
		A3DDefaultTreeNode node;
		Contact contact;
		Vector<Contact> contacts;
		Map<String,String> roleContact;

		comps2 = new HashMap<String,A3DDefaultTreeNode>();

		XMLElement child2;
		Enumeration<?> enumeration;
		Enumeration<?> enumeration2;

		enumeration = rootXml.enumerateChildren();

		while (enumeration.hasMoreElements()) {
			child = (XMLElement) enumeration.nextElement();

			if (child.getName().equals("COMPANY")) {
				Company comp = new Company();
				comp.setName(child.getAttribute("name").toString());
				comp.setNumId(Integer.parseInt(child.getAttribute("id")
						.toString()));
				comp.setLoaded(true);
				node = new A3DDefaultTreeNode(comp, "COMPANY");
				enumeration2 = child.enumerateChildren();
				contacts = new Vector<Contact>();
				roleContact = new HashMap<String,String>();

				while (enumeration2.hasMoreElements()) {
					child2 = (XMLElement) enumeration2.nextElement();
					if (child2.getName().equals("CONTACT")) {

						contact = new Contact();
						contact.setIdContact(Integer.parseInt(child2
								.getAttribute("id").toString()));

						boolean trouve = false;
						int i = 0;
						while (!trouve && i < listeContact.size()) {
							if (listeContact.get(i).getIdContact() == contact
									.getIdContact()) {
								trouve = true;
							} else {
								i++;
							}
						}

						if (trouve) {
							contact.setNomContact(child2.getAttribute("nom")
									.toString());
							contact.setCivilite(child2.getAttribute("civ")
									.toString());
							contact.setType(child2.getAttribute("type")
									.toString());
							contact.setPrenom(child2.getAttribute("prenom")
									.toString());

							contacts.add(contact);

							
							roleContact.put(String.valueOf(contact.getIdContact()), child2
									.getAttribute("nodetype").toString());
						
						}
						// The current user's own contact is recorded in listeCompany and
						// listeContact even when it was not found in listeContact.
						if (contact.getIdContact() == numUser) {
							if (!listeCompany.containsKey(""
									+ comp.getNumId())) {
								listeCompany.put("" + comp.getNumId(), node);
							}
							listeContact.add(contact);
						}
					}
				}

				// triage des contacts

				Object[] triContacts = contacts.toArray();

				// Arrays.sort on Object[] uses Contact's compareTo, so Contact must be Comparable
				// or a ClassCastException is thrown.
				Arrays.sort(triContacts);

				for (int i = 0; i < triContacts.length; i++) {
					String role;

					A3DDefaultTreeNode n = null;
					role = roleContact.get(String.valueOf(((Contact) triContacts[i]).getIdContact()));
					if (role != null) {
						if (roleContact
								.get(String.valueOf(((Contact) triContacts[i]).getIdContact()))
								.equals("ADM")) {
							n = new A3DDefaultTreeNode(triContacts[i], role);
						} else if (typeNode != null && typeNode == "ROOT"
								&& !roleContact
										.get(String.valueOf(((Contact) triContacts[i]).getIdContact()))
										.equals("ADM")) {
							n = new A3DDefaultTreeNode(triContacts[i], "N");
						} else {
							n = new A3DDefaultTreeNode(triContacts[i],
									role);
						}
					}else{
						n = new A3DDefaultTreeNode(triContacts[i],
								role);
					}
					node.add(n);
				}

				if (node.getChildCount() > 0) {
					comps2.put(comp.getNumId() + "", node);
				}

			}
		}

		// Tri des companies
		if (comps2.size() > 0) {

			// Insertion sort into comps3. Slots 0..i-1 are filled in order, so slot i is always
			// empty and a place is always found by j = i. For companies met in key order B, A, C:
			// B goes to 0; A finds B greater at j=0, B shifts to 1 and A takes 0; C passes A and
			// B, stops at the empty slot 2. The result is A, B, C.
			A3DDefaultTreeNode[] comps3 = new A3DDefaultTreeNode[comps2.size()];
			boolean place;
			int k = 0;
			// HashMap key order is unspecified, which is why the companies are sorted here instead
			// of being kept in read order.
			Object[] keys = comps2.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				if (comps2.get(keys[i]) != null) {
					place = false;
					int j = 0;
					while (!place && j <= i) {
						if (comps3[j] == null) {
							place = true;
						} else {
							if (comps3[j].getUserObject()!= null) {
								if (comps3[j].getUserObject().toString().compareTo(
										comps2.get(keys[i]).getUserObject().toString()) > 0) {
									place = true;
								} else {
									j++;
								}
							} else {
								j++;
							}

						}
					}

					// The loop moves comps3[j..i-1] one slot to the right before inserting at j;
					// for i = 0 the value goes straight into slot 0.
					if (place && i != 0) {
						for (k = i - 1; k >= j; k--) {
							comps3[k + 1] = comps3[k];
						}
						comps3[j] = comps2.get(keys[i]);
					} else {
						comps3[i] = comps2.get(keys[i]);
					}
				}
			}

			for (int i = 0; i < comps3.length; i++) {
				if (comps3[i] != null) {
					root.add(comps3[i]);
				}
			}
		}
	}

	/**
	 * Builds the rights tree from two server lists: co-authors (rwSelected 1) and readers
	 * (rwSelected 0). It then loads each contact's company with one loadContactComplet call per
	 * contact. Contacts whose type starts with "USR" become "R" or "RW" nodes, and all others
	 * become "ADM" nodes. Companies appear in the order they are first met.
	 */
	public void loadRight2(String _idNode, int idOpe) {
		Hashtable<?, ?> param = new Hashtable<Object, Object>();
		listeContact = new Vector<Contact>();
		listeTriCompany = new Vector<String>();

		idNode = _idNode;
		if (this.idOpe != idOpe) {
			this.idOpe = idOpe;
			dialogSelIntervenant = new DialogSelIntervenant(
					getTopLevelAncestor() instanceof javax.swing.JFrame ? (javax.swing.JFrame) getTopLevelAncestor() : null, numUser, idOpe);
			dialogSelIntervenant.setLocationRelativeTo(getTopLevelAncestor());
		}

		Enumeration<?>  enumeration;
		XMLElement xml;
		XMLElement xmlChild;
		Enumeration<?>  child;

		enumeration = GedDataManager.getCoAuteurs("" + idOpe, idNode)
				.enumerateChildren();
		Contact user;
		while (enumeration.hasMoreElements()) {
			xml = (XMLElement) enumeration.nextElement();
			child = xml.enumerateChildren();
			user = new Contact();
			while (child.hasMoreElements()) {
				xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT")) {

					user.setIdContact(Integer.parseInt(xmlChild.getContent()));

				} else if (xmlChild.getName().equalsIgnoreCase("CIVINT")) {

					user.setCivilite(xmlChild.getContent());

				} else if (xmlChild.getName().equalsIgnoreCase("NOMINT")) {

					user.setNomContact(xmlChild.getContent());

				} else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT")) {

					user.setPrenom(xmlChild.getContent());

				} else if (xmlChild.getName().equalsIgnoreCase("PROFIL")) {

					user.setType(xmlChild.getContent());

				}
			}
			user.setRwSelected(1);
			listeContact.add(user);
		}

		enumeration = GedDataManager.getLecteurs("" + idOpe, idNode)
				.enumerateChildren();

		while (enumeration.hasMoreElements()) {
			xml = (XMLElement) enumeration.nextElement();
			child = xml.enumerateChildren();
			user = new Contact();
			while (child.hasMoreElements()) {
				xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT")) {

					user.setIdContact(Integer.parseInt(xmlChild.getContent()));

				} else if (xmlChild.getName().equalsIgnoreCase("CIVINT")) {

					user.setCivilite(xmlChild.getContent());

				} else if (xmlChild.getName().equalsIgnoreCase("NOMINT")) {

					user.setNomContact(xmlChild.getContent());

				} else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT")) {

					user.setPrenom(xmlChild.getContent());

				}
			}
			user.setRwSelected(0);
			listeContact.add(user);
		}
		listeCompany = new Hashtable<String, A3DDefaultTreeNode>();
		Contact cont;
		XMLElement xml2;
		Company comp ;
		A3DDefaultTreeNode node;

		for (int i = 0; i < listeContact.size(); i++) {
			cont = listeContact.get(i);
			xml2 = AuthDataManager.loadContactComplet("" + cont.getIdContact());
			enumeration = xml2.enumerateChildren();
			String id = "";
			String name = "";
			while (enumeration.hasMoreElements()) {
				xml = (XMLElement) enumeration.nextElement();
				child = xml.enumerateChildren();
				while (child.hasMoreElements()) {
					xmlChild = (XMLElement) child.nextElement();
					if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
						id = xmlChild.getContent();

					} else if (xmlChild.getName().equalsIgnoreCase(
							"COMPANY_NAME")) {
						name = xmlChild.getContent();

					}

				}
				// A company node is created the first time its id is seen, so contacts from the
				// same company share one node.
				if (!listeCompany.containsKey(id)) {
					comp = new Company();
					comp.setName(name);
					comp.setNumId(Integer.parseInt(id));
					comp.setLoaded(true);
					node = new A3DDefaultTreeNode(comp, "COMPANY");
					listeCompany.put(id, node);
					listeTriCompany.add(id);
				}
				node = listeCompany.get(id);
				if (cont.getType().startsWith("USR")) {
					if (cont.getRwSelected() == 0) {
						node.add(new A3DDefaultTreeNode(cont, "R"));
					} else {
						node.add(new A3DDefaultTreeNode(cont, "RW"));
					}
				} else {
					node.add(new A3DDefaultTreeNode(cont, "ADM"));

				}

			}
		}
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("root");

		for (int i = 0; i < listeTriCompany.size(); i++) {
			root.add(listeCompany
					.get(listeTriCompany.get(i)));
		}

		a3DTree1.setRootNode(root);
		((A3DDefaultTreeNode)a3DTree1.getRootNode()).setSelectableDeep("ADM", false);
		((A3DDefaultTreeNode)a3DTree1.getRootNode()).setSelectableDeep("ADM@", false);
		a3DTree1.expandAll();
		
		xmlChild = null;
		child = null;
		xml = null;
		enumeration = null;
		
		param.clear();
		param = null;
	}

	/**
	 * For non-empty text, it rebuilds the tree from deep copies of the snapshot, comparing without
	 * regard to case. A company whose name matches is kept with all its contacts; otherwise only
	 * contacts whose surname or first name matches are kept, and the company is dropped if none
	 * match. For example, searching "dur" in a company named ACME that holds Durand and Martin
	 * keeps ACME with only Durand. Each first-level node must hold a Company and its children
	 * Contacts.
	 */
	public void recherche(String search) {

		if (!search.equals("")) {
			Vector<?> v = new Vector<Object>();
			A3DDefaultTreeNode searchedNode = defaultTreeNodeRoot
					.cloneDeep();
			searchedNode.removeAllChildren();

			Enumeration<?> enumeration = defaultTreeNodeRoot.children();
			A3DDefaultTreeNode tmp;
			while (enumeration.hasMoreElements()) {

				A3DDefaultTreeNode child1;

				tmp = ((A3DDefaultTreeNode) enumeration.nextElement())
						.cloneDeep();

				child1 = tmp.cloneDeep();

				if (((Company) child1.getUserObject()).getName().toUpperCase()
						.contains(search.toUpperCase())) {
					searchedNode.add(tmp.cloneDeep());
				} else {
					A3DDefaultTreeNode tmpChild;
					Enumeration<?> child ;

					child = child1.children();
					tmp.removeAllChildren();
					while (child.hasMoreElements()) {
						tmpChild = ((A3DDefaultTreeNode) child.nextElement())
								.cloneDeep();

						String nom, prenom;
						boolean valid = true, validName = true, validPname = true;
						nom = ((Contact) tmpChild.getUserObject())
								.getNomContact();
						prenom = ((Contact) tmpChild.getUserObject())
								.getPrenom();
						// A contact with both names null is never kept; one null name counts as no
						// match for that name only.
						if (nom == null && prenom == null) {
							valid = false;
						}
						if (nom != null) {
							if (!nom.toUpperCase().contains(
									search.toUpperCase())) {
								if (valid) {
									validName = false;
								}
							}
						} else {
							validName = false;

						}

						if (prenom != null) {
							if (!prenom.toUpperCase().contains(
									search.toUpperCase())) {
								if (valid) {
									validPname = false;
								}
							}
						} else {
							validPname = false;

						}

						if (!validName && !validPname) {
							valid = false;
						}

						if (valid) {
							tmp.add(tmpChild.cloneDeep());
						}

					}

					if (tmp.getChildCount() > 0) {
						searchedNode.add(tmp.cloneDeep());
					}

				}

			}

			a3DTree1.setRootNode(searchedNode);

			if (search != null && search.length() > 0) {
				a3DTree1.expandAll();
			}

		} else {
			// Empty text: types 0 and 200 rebuild the root from listeCompany in listeTriCompany
			// order, while type 1 clears the "@" marks in place through search().
			if (type == 0 || type == 200) // Entreprise
			{
				A3DDefaultTreeNode root = new A3DDefaultTreeNode("root");

				for (int i = 0; i < listeTriCompany.size(); i++) {
					root.add(listeCompany
							.get(listeTriCompany.get(i)));
				}

				a3DTree1.setRootNode(root);
				if (search != null && search.length() > 0) {
					a3DTree1.expandAll();
				}
			} else if (type == 1) {
				search((A3DDefaultTreeNode) a3DTree1.getRootNode(), search);
				a3DTree1.refresh();
				if (search != null && search.length() > 0) {
					a3DTree1.expandAll();
				}
			}
		}
	}

	/**
	 * Marks a match by adding "@" to the node's type and removes the mark from nodes that no
	 * longer match; empty text removes every mark. For example, a "CONTACT" node whose text
	 * contains the search becomes "CONTACT@". The test uses the node's toString, and every
	 * descendant is visited.
	 */
	public void search(A3DDefaultTreeNode node, String search) {
		// Les noeuds trouvés sont marqués par un type suffixé de "@"
		if (search.equals("")) {
			if (node.getType().endsWith("@")) {
				node.setType(node.getType().substring(0,
						node.getType().length() - 1));

			}
		} else {
			if (node.toString().toUpperCase().indexOf(search.toUpperCase()) != -1) {
				if (!node.getType().endsWith("@")) {
					node.setType(node.getType() + "@");
				}
			} else {
				if (node.getType().endsWith("@")) {
					node.setType(node.getType().substring(0,
							node.getType().length() - 1));
				}

			}
		}
		Enumeration<?> enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			search((A3DDefaultTreeNode) enumeration.nextElement(), search);
		}
	}

	public A3DTree getTree() {
		return a3DTree1;
	}

	public DialogSelIntervenant getDialogSelIntervenant() {
		return dialogSelIntervenant;
	}

	public void setDialogSelIntervenant(
			DialogSelIntervenant dialogSelIntervenant) {
		this.dialogSelIntervenant = dialogSelIntervenant;
	}

	/**
	 * @return Returns the jFrame.
	 */
	public JFrame getJFrame() {
		// Walks up the parents to the nearest JFrame, which owns the card dialogs; it returns null
		// when the panel is not inside a frame.
		for (Container container = getParent(); container != null; container = container
				.getParent()) {
			if (container instanceof JFrame)
				return (JFrame) container;
		}
		return null;
	}

	  /**
	   * Cached on the first call, so the userId argument only matters the first time.
	   */
	  private Set<ObjActionRealIdsCont> getMapOfCompagnies(int userId) {
	        if (mapOfCompagnies == null)
	            mapOfCompagnies = this.bdcAdviser.getObjectsInfosWithFilteredActions(this.getCurrentRights(),
	            		"A3D_COMPANY", userId);
	        return mapOfCompagnies;
	    }
	  public Set<ObjActionRealIdsCont> getCurrentRights() {
	        if (mapOfcurrentRights == null) {
	            mapOfcurrentRights = this.bdcAdviser.getObjectsInfosWithAuthorizedActions();
	        }
	        return mapOfcurrentRights;
	    }
	  
	  private Map<ObjAction,Set<ObjActionRealIdsCont>> getMapOfUsers() {
	        if (mapOfUsers == null)
	            mapOfUsers = new HashMap<ObjAction,Set<ObjActionRealIdsCont>>();
	        return mapOfUsers;
	    }
	  
	  public Map<BDCCompany, NodeList> getUsrInfos(){
		  if(usrInfos == null){
			  usrInfos = new HashMap<BDCCompany, NodeList>();
		  }
		  return usrInfos;
	  }
	  /**
	   * For each visible company, it builds a Company with its contact details, and adds a Contact
	   * with id, surname and first name for each user that has a matching user action. User
	   * information is fetched once per company and skipped when there are no ids. Each company
	   * node goes into listeCompany even when no action matched. The current user is then added as
	   * a Contact carrying only its id.
	   */
	  private void RecupeContactVisibles(){
		  if (getCpgInfos() != null) {
				for (Node currNode = getCpgInfos().item(0); currNode != null; currNode = currNode.getNextSibling()) {
					if (currNode.getNodeType()==Node.ELEMENT_NODE) {
						Company company = new Company();
						int id = Integer.parseInt(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID"));
						company.setName((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NAME")));
						company.setNumId(id);
						company.setCompanyMail((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_MAIL")));
						company.setCompanyAdress((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ADDRESS")));
						company.setCompanyCodePostal((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_POSTAL_CODE")));
						company.setCompanyCity((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CITY")));
						company.setCompanyCountry((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_COUNTRY")));
						company.setCompanyPhone(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_PHONE"));
						company.setCompanyFax((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_FAX")));
						company.setCompanyWebSite((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_WEBSITE")));
						company.setCompanyCreationDate((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CREATION_DATE")));
						company.setCompanyTypeCode((A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ACTIVITY_CODE")));
						ObjAction baseAction = null;
						
						for (ObjActionRealIdsCont currCtn:this.getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId())){
							if(currCtn.getActionRealId() != null){
								if (currCtn.getActionRealId().equals(String.valueOf(id))) {
									baseAction = currCtn.getAction();
									break;
								}
							}
						}
						// Without a company action, the company's users are not loaded, but the
						// company node is still registered below.
						if (baseAction != null) {
							BDCCompany currCpg = derObjCore.getGroup(baseAction);
							if (!getMapOfUsers().containsKey(currCpg)) {
								getMapOfUsers().put(
										currCpg,
										this.bdcAdviser
												.getObjectsInfosWithChildrenFilteredActions(
														currCpg,
														"A3D_USER",
														DeskTopFrame
																.getDeskTopManager()
																.getA3DUserId()));
							}
							if (!getUsrInfos().containsKey(currCpg)) {
								List<String> ensIds = new ArrayList<String>();
								for (ObjActionRealIdsCont currCtn : this
										.getMapOfUsers().get(currCpg)) {
									if (currCtn.getActionRealId() != null) {
										if (!currCtn.getActionRealId().equals(
												"CONT_NO_DATA")) {

											ensIds.add(currCtn.getActionRealId());
										}
									}
								}
								if (ensIds != null && ensIds.size() > 0) {
									NodeList infos = AuthDataManager
											.getUsersInformations(ensIds,
													currCpg.getCompanyId());

									if (infos != null) {
										getUsrInfos().put(currCpg, infos);
									}
								}
							}
							if (getUsrInfos().containsKey(currCpg)) {
								NodeList infos = getUsrInfos().get(currCpg);
								for (Node currNode2 = infos.item(0); currNode2 != null; currNode2 = currNode2
										.getNextSibling()) {
									if (currNode2.getNodeType() == Node.ELEMENT_NODE) {
										String id2 = ((Element) currNode2)
												.getAttribute("USER_NUM_ID");
										String name = ((Element) currNode2)
												.getAttribute("USER_NAME");
										String firstName = ((Element) currNode2)
										.getAttribute("USER_FIRSTNAME");
										ObjAction baseAction2 = null;
										
										for (ObjActionRealIdsCont currCtn : this.getMapOfUsers()
												.get(currCpg)) {
											if (currCtn
													.getActionRealId() != null) {
												if (currCtn.getActionRealId()
														.equals(id2)) {
													baseAction2 = currCtn
															.getAction();
													break;
												}
											}
										}
										if (baseAction2 != null) {
											Contact contact = new Contact();
											contact.setIdContact(Integer.parseInt(id2));
											contact.setNomContact(name);
											contact.setPrenom(firstName);
											listeContact.add(contact);
										}
									}
								}
							}
						}
				 				
						A3DDefaultTreeNode comp = new A3DDefaultTreeNode(company, "COMPANY");
						listeCompany.put(""+company.getNumId(),comp);
					}
				}
			}
		  	Contact contact1 = new Contact();
		  	
			contact1.setIdContact(numUser);
			listeContact.add(contact1);
			Company company1 = new Company();
	  } 

	/**
	 * Delete and switch need at least one checked node. View and information need a selected node,
	 * and view stays disabled for COMPANY and ADM nodes, whose user object is not a viewable
	 * Contact or which cannot be changed.
	 */
	public void setButtonsVisible() {
		if (a3DTree1.getSelectedNodes().size() > 0) {
			deleteButton.setEnabled(true);
			switchButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
			switchButton.setEnabled(false);
		}
		if (a3DTree1.getSelectedNode() != null) {
			viewButton.setEnabled(true);
			informationButton.setEnabled(true);
			if (a3DTree1.getSelectedNode() != null) {
				if (a3DTree1.getSelectedNode().getType().equals("COMPANY")
						|| a3DTree1.getSelectedNode().getType().equals("ADM")) {
					viewButton.setEnabled(false);
				}
			}
		} else {
			informationButton.setEnabled(false);
			viewButton.setEnabled(false);
		}
	}
	
	/**
	 * Leaves out "NOTYPE" nodes from the tree's checked nodes; the loop iterates over a copy so
	 * that removing from res does not disturb the iteration.
	 */
	public ArrayList<A3DTreeNode> getSelectedNodes() {
		ArrayList<A3DTreeNode> res = getTree().getSelectedNodes();
		ArrayList<A3DTreeNode> tmp = new ArrayList<A3DTreeNode>(res);		
		for (A3DTreeNode node : tmp) {
			if (node.getType().equals("NOTYPE"))
				res.remove(node);
		}
		return res;
	}
}
