/*
 * Builds the Swing panel used to create a new project. A header form takes the name, code and
 * short label, and the first tab builds a folder tree, either by adding folders or by copying
 * nodes from the project-type tree. The second tab moves contacts from a contact tree into
 * Administrators and Participants groups. On Valider, the tree is numbered with
 * TreeUtils.generateTreeId and serialized by createNodeString. GedDataManager.createOperation
 * receives the result, and the returned id is used to send each group's members through
 * parcoursContactN and parcoursCompanyN. Progress, success, failure and cancel are reported to
 * property change listeners as WAIT, FIN, ENDWAIT and CANCEL.
 */
package net.torlatix.client.admin.project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.panelprojettype.PanelProjetType;
import net.torlatix.client.admin.share.treecontact.TreeContact;
import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.OperationType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.Node;
import net.torlatix.utils.TreeUtils;

import org.apache.log4j.Logger;

/**
 * La classe NewProject correspond a l'interface graphique
 * de gestion de creation de projet
 *
 */
public class NewProject extends JPanel implements CaretListener {

	private static final long serialVersionUID = -63730910687559125L;
	private JTabbedPane jTabbedPane1;
	private JPanel jPanel1;
	private JPanel jPanel6;
	private JPanel jPanel5;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JButton deleteUserButton;
	private JButton addDirectoryButton;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton saveProjectButton;
	private JButton downButton;
	private JButton upButton;
	private JButton renmaeButton;
	private JButton annulerButton;
	private JButton validerButton;
	private JButton jButtonAide;
	private JPanel jPanelValidateButton;
	private JPanel jPanel14;
	private SearchPanel searchPanel2;
	private JButton deleteButton;
	private JToolBar jToolBar2;
	private JButton tranfertDirectoryButton;
	private JPanel panelTransfertArborescence;
	/**
	 * Tree being built for the new project. Its root is an OPERATION_TYPE node whose label follows
	 * the short label field, and its folders are REP nodes; both createNodeString variants
	 * serialize it.
	 */
	private A3DTree treeNewProject;
	private JScrollPane jScrollPane2;
	private JPanel jPanel12;
	/**
	 * Left-hand tree of project types; its focused node is the source copied by
	 * tranfertDirectoryButton, and it is reloaded after a new project type is saved.
	 */
	private PanelProjetType gestProjetType1;
	private JPanel tabPanelArborescence;
	private JPanel jPanel8;
	private JToolBar jToolBar1;
	private JPanel jPanel11;
	private SearchPanel searchPanel1;
	private JPanel jPanel10;
	private JButton transfertUserButton;
	private JPanel jPanel7;
	private JPanel jPanel9;
	/**
	 * Target tree for project members: a hidden ROOT with an ADMIN and an INT group, each holding
	 * company nodes that hold contact nodes; the transfer and delete handlers rely on this
	 * three-level shape.
	 */
	private A3DTree a3DTree1;
	/**
	 * Source of contacts; its selected CONTACT or CONTACTN nodes are what transfertUserButton
	 * copies into a3DTree1.
	 */
	private TreeContact treeContact1;
	/**
	 * Short label field (third row); its text becomes the root label of treeNewProject and is
	 * passed to createOperation.
	 */
	private JTextField jTextField3;
	/**
	 * Code field (second row), prefilled from the name until the user edits it.
	 */
	private JTextField jTextField2;
	/**
	 * Project name field (first row); Valider requires it to hold 1 to 255 characters.
	 */
	private JTextField jTextField1;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JPanel jPanel3;
	private static final Logger logger = Logger.getLogger(NewProject.class);
	
	/** Identifiant de l'utilisateur */
	int numUser = 2;
	
	/**
	 * Fonction principale d'affichage
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone launcher that shows the panel for user id 2 in an 800x600 frame.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new NewProject(2));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setSize(new Dimension(800,600));
		frame.setVisible(true);
	}

	/**
	 * Constructeur par defaut
	 * @param _numUser identifiant de l'utilisateur
	 */
	public NewProject(int _numUser) {
		super();
		// numUser must be set before initGUI, because PanelProjetType and TreeContact receive it
		// when they are constructed.
		numUser = _numUser;
		initGUI();		
	}
	
	/**Methode permettant d'initialiser l'interface graphique*/
	private void initGUI() {
		// The whole build is wrapped so that any exception is printed and logged; the panel is
		// then left with only the components built before the failure.
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			{
				jPanel1 = new JPanel();
				this.add(jPanel1, BorderLayout.CENTER);
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				{
					jTabbedPane1 = new JTabbedPane();
					jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
					{
						tabPanelArborescence = new JPanel();
						jTabbedPane1.addTab("Arborescence", null, tabPanelArborescence, null);
						GridBagLayout jPanel2Layout = new GridBagLayout();
						tabPanelArborescence.setBorder(BorderFactory.createTitledBorder(null, "Création de l'arborescence", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
						// Columns 0 and 2 share extra width equally, while the middle column
						// holding the transfer button keeps its preferred width.
						jPanel2Layout.columnWeights = new double[] {0.1, 0.0, 0.1};
						jPanel2Layout.columnWidths = new int[] {7, 7, 7};
						jPanel2Layout.rowWeights = new double[] {0.1};
						jPanel2Layout.rowHeights = new int[] {7};
						tabPanelArborescence.setLayout(jPanel2Layout);
						{
							// The project-type panel is created for the current user and sits in
							// column 0, the copy source.
							gestProjetType1 = new PanelProjetType(numUser);
							tabPanelArborescence.add(gestProjetType1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
							gestProjetType1.setMinimumSize(new java.awt.Dimension(200, 200));
							gestProjetType1.setPreferredSize(new java.awt.Dimension(200, 200));
							gestProjetType1.setBorder(BorderFactory.createTitledBorder(null, "Vos projets types", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
						}
						{
							jPanel12 = new JPanel();
							BorderLayout jPanel12Layout = new BorderLayout();
							jPanel12.setBorder(BorderFactory.createTitledBorder(null, "Nouvelle arborescence", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
							jPanel12.setSize(200, 200);
							jPanel12.setPreferredSize(new java.awt.Dimension(200, 200));
							jPanel12.setMinimumSize(new java.awt.Dimension(200, 200));
							tabPanelArborescence.add(jPanel12, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
							jPanel12.setLayout(jPanel12Layout);
							{
								searchPanel2 = new SearchPanel();
								jPanel12.add(searchPanel2, BorderLayout.NORTH);
								// The search panel is added but kept hidden.
								searchPanel2.setVisible(false);
							}
							{
								jPanel14 = new JPanel();
								BorderLayout jPanel14Layout = new BorderLayout();
								jPanel12.add(jPanel14, BorderLayout.CENTER);
								jPanel14.setLayout(jPanel14Layout);
								{
									jToolBar2 = new JToolBar();
									jPanel14.add(jToolBar2, BorderLayout.NORTH);
									jToolBar2.setFloatable(false);
									{
										addDirectoryButton = new JButton();
										addDirectoryButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(addDirectoryButton);
										addDirectoryButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_FOLDER));
										addDirectoryButton.setToolTipText("Ajouter un dossier");
										// Toolbar buttons start disabled; the tree selection
										// listener turns them on once a node is selected.
										addDirectoryButton.setEnabled(false);
										addDirectoryButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												// Adds a child folder under the focused node, not
												// the selected one; nothing happens without a
												// focused node.
												A3DDefaultTreeNode node = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
												if (node == null)
													return;
												String result = JOptionPane.showInputDialog(
												null,
												Resources.getString("ProjetType.AddDir"),
												"Insertion d'un dossier sous " + ((Node) node.getUserObject()).getValue(),
												JOptionPane.INFORMATION_MESSAGE);
												if (result != null) {
													// Commas become spaces because createNodeString uses
													// the comma as its field separator; the duplicate
													// check below runs on the replaced name, so "a,b"
													// collides with an existing "a b".
													result = result.replace(",", " ");
													boolean exists=false;
													A3DDefaultTreeNode childnode;
													Node n = null;
													// Scans the direct children only and stops at the
													// first exact match from compareTo, so names
													// differing in case are accepted.
													for (Enumeration<?> childs = node.children(); childs.hasMoreElements() && exists==false; ) {
														childnode=(A3DDefaultTreeNode)childs.nextElement();
														if(((Node)childnode.getUserObject()).getValue().compareTo(result)==0) {
															exists=true;	
														}
													}
													if (exists==false) {
														if (result != null) {
															if (result.equals("") == false) {
																// Names must hold 1 to 255 characters; an empty name
																// and a longer name each get their own message.
																if (result.length() <= 255) {
																	if (node.getUserObject() instanceof Node) {
																		// The new Node gets id -1 and rank -1, with the
																		// parent id taken from the focused node; the tree
																		// goes through TreeUtils.generateTreeId before each
																		// serialization.
																		n = new Node(-1, ((Node) node.getUserObject()).getId(), result, -1);
																		
																	} else {
																		n = new Node(-1, 0, result, -1);
																	}
																	// The REP type selects the directory icon set on the
																	// renderer below.
																	treeNewProject.addNode(node, new A3DDefaultTreeNode(n,"REP"));
																} else {
																	JOptionPane.showMessageDialog(null, "<html><body>Le nom que vous avez saisi est trop long (plus de 255 caractères).</body></html>", "Erreur lors de la création du dossier. ", JOptionPane.INFORMATION_MESSAGE);
																}
															} else {
																JOptionPane.showMessageDialog(null, "<html><body>Le nom que vous avez saisi est vide.</body></html>", "Erreur lors de la création du dossier " + result, JOptionPane.INFORMATION_MESSAGE);
															}
														}
													} else {
														JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer un nouveau dossier, <br>un autre dossier est nommé de la même manière à ce niveau.</body></html>", "Erreur lors de la création du dossier " + result, JOptionPane.INFORMATION_MESSAGE);
													}	
												}
											}
										});
									}
									{
										deleteButton = new JButton();
										deleteButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(deleteButton);
										deleteButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
										deleteButton.setToolTipText("Supprimer le dossier sélectionné");
										deleteButton.setEnabled(false);
										deleteButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												// Deletes the focused node and all its content after
												// confirmation; only nodes holding a Node user
												// object are affected.
												A3DDefaultTreeNode node = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
												if (node == null)
													return;
												if (node.getUserObject() instanceof Node) {
													int result = JOptionPane.showConfirmDialog(null, "Voulez vous définitivement supprimer ce dossier ainsi que son contenu?", "Dossier " + ((Node) node.getUserObject()).getValue(), JOptionPane.OK_CANCEL_OPTION);
													if (result == JOptionPane.OK_OPTION) {
														// Children are cleared before the node itself is
														// removed from the tree.
														node.removeAllChildren();
														treeNewProject.removeNode(node);
													}
												}
												// If the tree is left without a root, a fresh
												// "Projet" root is created so that later add and
												// save actions always have a node to start from.
												if (treeNewProject.getRootNode() == null) {
													treeNewProject.setRootNode(new A3DDefaultTreeNode(new Node(0, 0, "Projet", 0), "OPERATION_TYPE"));
												}
											}
										});
									}
									{
										renmaeButton = new JButton();
										renmaeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										renmaeButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_RENAME)));
										jToolBar2.add(renmaeButton);
										renmaeButton.setToolTipText("Renommer le dossier sélectionné");
										renmaeButton.setEnabled(false);
										renmaeButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												A3DDefaultTreeNode node = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
												if (node == null)
													return;
												// Only REP folders can be renamed; the root's label
												// is driven by the short label field instead.
												if ((node.getUserObject() instanceof Node) && node.getType() == "REP") {
													// The dialog is prefilled with the current folder
													// name; Cancel returns null and leaves everything
													// unchanged without a message.
													Object dialogResult = JOptionPane.showInputDialog(
													null,
													Resources.getString("ProjetType.AddDir"),
													"Renommage du dossier " + ((Node) node.getUserObject()).getValue(),
													JOptionPane.INFORMATION_MESSAGE,null,null,((Node) node.getUserObject()).getValue());
													// Accepts 1 to 255 characters; replacing commas with
													// spaces keeps the length unchanged, so the check
													// holds after the replacement.
													if (dialogResult != null && dialogResult.toString().length()>0 && dialogResult.toString().length()<=255) {
														String result = dialogResult.toString().replace(",", " ");
														boolean exists=false;
														A3DDefaultTreeNode childnode;
														// Siblings are compared while skipping the node
														// itself, so confirming the current name unchanged,
														// e.g. "Plans" to "Plans", is allowed.
														for ( Enumeration<?> childs = node.getParent().children(); childs.hasMoreElements() && exists==false; ) {
															childnode=(A3DDefaultTreeNode)childs.nextElement();
															if(!childnode.equals(node) && ((Node)childnode.getUserObject()).getValue().compareTo(result)==0) {
																exists=true;	
															}
														}
														// Only the Node value changes, which is why refresh
														// is called afterwards to redraw the label.
														if(exists==false) ((Node) node.getUserObject()).setValue(result);
														else {
															JOptionPane.showMessageDialog(null, "<html><body>Impossible de renommer ce dossier, <br>un autre dossier est nommé de la même manière à ce niveau.</body></html>", "Erreur lors du renommage du dossier " + ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
														}
													} else if(dialogResult!=null){
														// Reached only for a non-null answer that failed the
														// length check, so it is either empty or longer than
														// 255.
														if(dialogResult.toString().length()==0) {
															JOptionPane.showMessageDialog(null, "<html><body>Impossible de renommer ce dossier, <br>le nom que vous avez saisi est vide.</body></html>", "Erreur lors du renommage du dossier " + ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
														}
														else {
															JOptionPane.showMessageDialog(null, "<html><body>Impossible de renommer ce dossier, <br>le nom que vous avez saisi est trop long.(plus de 255 caractères)</body></html>", "Erreur lors du renommage du dossier " + ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
														}
													}
													treeNewProject.refresh();	
												}
											}
										});
									}
									{
										upButton = new JButton();
										upButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(upButton);
										upButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UP)));
										upButton.setToolTipText("Monter le noeud sélectionné par rapport à ses noeuds frères");
										upButton.setEnabled(false);
										upButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												A3DDefaultTreeNode tn = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
												if (tn == null)
													return;
												// Moves the node one place up among its siblings;
												// the selection listener disables this button at
												// index 0.
												treeNewProject.moveNode(tn, treeNewProject.getIndex(tn) - 1);
												// Focus is set back on the moved node so that
												// repeated clicks keep acting on it.
												treeNewProject.setFocusedNode(tn);
											}
										});
									}
									{
										downButton = new JButton();
										downButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(downButton);
										downButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN)));
										downButton.setToolTipText("Descendre le noeud sélectionné par rapport à ses noeuds frères");
										downButton.setEnabled(false);
										downButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												A3DDefaultTreeNode tn = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
												if (tn == null)
													return;
												// Same as the up button with index + 1; the button
												// is disabled when the node is the last child.
												treeNewProject.moveNode(tn, treeNewProject.getIndex(tn) + 1);
												treeNewProject.setFocusedNode(tn);
											}
										});
									}
									
									{
										saveProjectButton = new JButton();
										saveProjectButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(saveProjectButton);
										saveProjectButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_SAVE)));
										saveProjectButton.setToolTipText("Enregistrer en tant que nouveau projet type");
										// Unlike the other toolbar buttons this one is never
										// disabled, so the current tree can be saved as a project
										// type at any time.
										saveProjectButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												String result = JOptionPane.showInputDialog(
												null,
												"Saisissez le nom : ",
												"Nom du nouveau projet type",
												JOptionPane.INFORMATION_MESSAGE);
												if (result != null) {
													if (result.equals("")==false) {
														if (result.length() <= 255) {
															result = result.replace(",", " ");
															// Ids are regenerated before serialization so the
															// string sent matches the tree as it now stands.
															TreeUtils.generateTreeId((A3DDefaultTreeNode) treeNewProject.getRootNode(), 1,-1, 0);
															StringBuffer sb = new StringBuffer();
															// The two-argument createNodeString emits only the
															// structure, without the rights used when creating a
															// project.
															createNodeString(treeNewProject.getRootNode(), sb);
															XMLElement xml = GedDataManager.addOperationType(result, numUser + "", sb.toString());
															// The RES value of the first ROWSET/ROW is parsed; a
															// non-numeric value makes parseInt throw from inside
															// this listener.
															String tt = A3DXMLUtils.tryToGetValue(A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0), "RES");
															int id = Integer.parseInt(tt);
															// A result of 0 is treated as a name already used by
															// another project type.
															if (id != 0) {
																OperationType opType = new OperationType();
																opType.setLoaded(false);
																opType.setOperationTypeName(result);
																opType.setOperationTypeNumId(Integer.parseInt(((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent()));
																// Reloading the left tree makes the new project type
																// available as a copy source.
																gestProjetType1.reloadTree();
															} else {
																JOptionPane.showMessageDialog(null, "<html><body>Impossible d'enregistrer cette arborescence en tant que nouveau projet type, <br>un autre projet type est nommé de la même manière.</body></html>", "Erreur lors de l'enregistrement en tant que projet type", JOptionPane.INFORMATION_MESSAGE);
															}
														}
														else {
															JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer ce projet type, <br>le nom saisi est trop long (plus de 255 carctères). </body></html>", "Erreur lors de la création du projet type. ", JOptionPane.INFORMATION_MESSAGE);
														}
													}
													else {
														JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer ce projet type, <br>le nom saisi est vide.</body></html>", "Erreur lors de la création du projet type. ", JOptionPane.INFORMATION_MESSAGE);
													}
												}
											}
										});
									}
									{
										expandButton = new JButton();
										expandButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(expandButton);
										expandButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EXPAND)));
										expandButton.setToolTipText("Etendre l'arborescence à partir de l'emplacement sélectionné");
										expandButton.setEnabled(false);
										expandButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												// Expand and collapse act on the selected node,
												// unlike the other toolbar actions, which use the
												// focused node.
												if (treeNewProject != null && treeNewProject.getSelectedNode() != null) {
													treeNewProject.expandDeep(treeNewProject.getSelectedNode());
												}
											}
										});
									}
									{
										collapseButton = new JButton();
										collapseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar2.add(collapseButton);
										collapseButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_COLLAPSE)));
										collapseButton.setToolTipText("Refermer l'arborescence à partir de l'emplacement sélectionné");
										collapseButton.setEnabled(false);
										collapseButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												if (treeNewProject != null && treeNewProject.getSelectedNode() != null) {
													treeNewProject.collapseDeep(treeNewProject.getSelectedNode());
												}
											}
										});
									}
								}
								{
									jScrollPane2 = new JScrollPane();
									jPanel14.add(jScrollPane2, BorderLayout.CENTER);
									{
										treeNewProject = new A3DTree();
										// Icons are chosen by node type: OPERATION_TYPE for the
										// project root and REP for folders.
										A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) treeNewProject.getCellRenderer();
										renderer.setIconForType("OPERATION_TYPE", ImgResources.getImageIcon(ImgResources.I_PROJECT_16x16));
										renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_DIRECTORY_16x16)));
										// The initial root is Node(0, 0, "Projet", 0); its label
										// is replaced by the short label text as soon as that
										// field changes.
										treeNewProject.setRootNode(new A3DDefaultTreeNode(new Node(0, 0, "Projet", 0), "OPERATION_TYPE"));
										treeNewProject.setDropListener(new DNDTreeDropListener(treeNewProject));
										treeNewProject.setDragAndDropListener(new DNDTreeDragListener(treeNewProject));
										jScrollPane2.setViewportView(treeNewProject);
										// Enables the toolbar to match the selection. With a
										// non-root node all buttons are on, except up at index 0
										// and down at the last index. For example, selecting index
										// 2 of three siblings disables only down. The root has no
										// parent, so it can receive folders and be expanded or
										// collapsed, but not be deleted, renamed or moved.
										treeNewProject.addTreeSelectionListener(new TreeSelectionListener() {
											public void	valueChanged(TreeSelectionEvent e) {
												if (treeNewProject.getSelectionCount() > 0) {
													deleteButton.setEnabled(true);
													renmaeButton.setEnabled(true);
													upButton.setEnabled(true);
													downButton.setEnabled(true);
													addDirectoryButton.setEnabled(true);
													expandButton.setEnabled(true);
													collapseButton.setEnabled(true);
													TreeNode par = treeNewProject.getSelectedNode().getParent();
													if (par != null) {
														int sel = par.getIndex(treeNewProject.getSelectedNode());
														if (sel == 0) {
															upButton.setEnabled(false);
														}
														if (sel == par.getChildCount() - 1) {
															downButton.setEnabled(false);
														}
													} else {
														deleteButton.setEnabled(false);
														renmaeButton.setEnabled(false);
														upButton.setEnabled(false);
														downButton.setEnabled(false);
													}
												} else {
													deleteButton.setEnabled(false);
													renmaeButton.setEnabled(false);
													upButton.setEnabled(false);
													downButton.setEnabled(false);
													addDirectoryButton.setEnabled(false);
													expandButton.setEnabled(false);
													collapseButton.setEnabled(false);
												}
											}
										});
									}
								}
							}
						}
						{
							panelTransfertArborescence = new JPanel();
							// The transfer button sits in the middle column with no fill, between
							// the project-type tree and the new tree.
							tabPanelArborescence.add(panelTransfertArborescence, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
							{
								tranfertDirectoryButton = new JButton();
								tranfertDirectoryButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								panelTransfertArborescence.add(tranfertDirectoryButton);
								tranfertDirectoryButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UPLOAD)));
								tranfertDirectoryButton.setToolTipText("Transférer ce dossier ainsi que son contenu dans le dossier de destination");
								tranfertDirectoryButton.setMaximumSize(new java.awt.Dimension(26, 26));
								tranfertDirectoryButton.setMinimumSize(new java.awt.Dimension(26, 26));
								tranfertDirectoryButton.setPreferredSize(new java.awt.Dimension(26, 26));
								tranfertDirectoryButton.setSize(26, 26);
								tranfertDirectoryButton.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										logger.debug("jButton3.actionPerformed, event=" + evt);
										// Both a destination (focused in treeNewProject) and a
										// source (focused in the project-type tree) are required.
										if (treeNewProject.getFocusedNode() == null) {
											A3DOptionPane.showMessageDialog(null,"Choisir un noeud d'arrivée et un noeud de départ");
											return;
										}
										if (gestProjetType1.getA3DTree1().getFocusedNode() == null) {
											A3DOptionPane.showMessageDialog(null,"Choisir un noeud d'arrivée et un noeud de départ");
											return;
										}
										A3DDefaultTreeNode n = (A3DDefaultTreeNode) treeNewProject.getFocusedNode();
										A3DTreeNode ndd = gestProjetType1.getA3DTree1().getFocusedNode();
										
										// The name used for the collision check comes from the REP
										// node's text or from the OperationType's name; for any
										// other type it stays empty.
										String nom="";
										if(ndd.getType().equals("REP")) {
											nom=ndd.toString();
										}
										if(ndd.getType().equals("OPERATION_TYPE")) {
											nom=((OperationType)ndd.getUserObject()).getOperationTypeName();
										}
										
										// The copy is refused when the destination already holds a
										// node with that name according to containsNode.
										if(!n.containsNode(nom)) {
											// For a project type, its children are copied rather
											// than the type node itself. A type whose isLoaded is
											// false is expanded deep before its children are
											// enumerated.
											if (!gestProjetType1.getA3DTree1().getFocusedNode().getType().equals("REP")) {
												if(((OperationType)gestProjetType1.getA3DTree1().getFocusedNode().getUserObject()).isLoaded()==false) {
													gestProjetType1.getA3DTree1().expandDeep( gestProjetType1.getA3DTree1().getFocusedNode() );	
												}	
												for (Enumeration<?> e = gestProjetType1.getA3DTree1().getFocusedNode().children(); e.hasMoreElements(); ) {
													// Each child is copied through cloneDeep and
													// appended under the destination folder.
													treeNewProject.addNode(n, ((A3DDefaultTreeNode) e.nextElement()).cloneDeep());
													
												}
											} else {
												// A REP folder is copied whole, with its content, as
												// one new child.
												treeNewProject.addNode(n, ((A3DDefaultTreeNode) gestProjetType1.getA3DTree1().getFocusedNode()).cloneDeep());
											}
										} else {
											JOptionPane.showMessageDialog(null, "<html><body>Impossible de copier le dossier, <br>un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>", "Erreur lors de la copie du dossier " + nom, JOptionPane.INFORMATION_MESSAGE);
										}
										// Focus returns to the destination so that several copies
										// in a row go to the same folder.
										treeNewProject.setFocusedNode(n);
									}
								});
							}
						}
					}
					{
						jPanel6 = new JPanel();
						jTabbedPane1.addTab("Administrateurs/Intervenants", null, jPanel6, null);
						GridBagLayout jPanel6Layout = new GridBagLayout();
						jPanel6.setBorder(BorderFactory.createTitledBorder(null, "Choix des administrateurs", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
						// Both side columns take extra width equally; the middle column with the
						// transfer button stays narrow.
						jPanel6Layout.columnWeights = new double[] {1.0, 0.0, 1.0};
						jPanel6Layout.columnWidths = new int[] {7, 0, 7};
						jPanel6Layout.rowWeights = new double[] {0.1};
						jPanel6Layout.rowHeights = new int[] {7};
						jPanel6.setLayout(jPanel6Layout);
						{
							jPanel8 = new JPanel();
							BorderLayout jPanel8Layout = new BorderLayout();
							jPanel6.add(jPanel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
							jPanel8.setLayout(jPanel8Layout);
							{
								// The contact tree is created for the current user; its selected
								// contacts are read by the transfer button.
								treeContact1 = new TreeContact(numUser,0);
								// Contiguous selection lets the user pick a range of contacts to
								// transfer in one click.
								treeContact1.getTree().setSelectionMode ( TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
								treeContact1.getTree().setDragAndDropListener(new DNDTreeContactDragListener(treeContact1.getTree()));
								jPanel8.add(treeContact1, BorderLayout.CENTER);
								treeContact1.setPreferredSize(new java.awt.Dimension(200, 200));
								treeContact1.setMinimumSize(new java.awt.Dimension(200, 200));
								treeContact1.setBorder(BorderFactory.createTitledBorder(null, "Vos contacts", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
								// When a node is checked it is expanded, and its check state is
								// copied to its direct children that hold a Document; deeper
								// levels are not touched, and the tree is repainted to show the
								// new states.
								treeContact1.getTree().addNodeCheckedListener( new NodeCheckedListener() {
									public void nodeChecked( NodeCheckedEvent e ) {
										A3DDefaultTreeNode node =(A3DDefaultTreeNode)e.getCheckedNode();
										if(node.isSelected()){
											treeContact1.getTree().expandPath(new TreePath(node.getPath()));
										}
										Enumeration<?> children = node.children();
										A3DDefaultTreeNode child;
										while ( children.hasMoreElements() ) {
											child = (A3DDefaultTreeNode)children.nextElement();
											if (child.getUserObject() instanceof Document) {
												child.setSelected ( node.isSelected() );
											}
										}
										treeContact1.getTree().repaint();
									}
								});
							}
						}
						{
							jPanel9 = new JPanel();
							BorderLayout jPanel9Layout = new BorderLayout();
							jPanel6.add(jPanel9, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
							jPanel9.setLayout(jPanel9Layout);
							{
								searchPanel1 = new SearchPanel();
								jPanel9.add(searchPanel1, BorderLayout.NORTH);
								searchPanel1.setVisible(false);
							}
							{
								jPanel11 = new JPanel();
								BorderLayout jPanel11Layout = new BorderLayout();
								jPanel11.setBorder(BorderFactory.createTitledBorder(null, "Futurs Administrateurs/Intervenants de votre projet", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
								jPanel11.setLayout(jPanel11Layout);
								jPanel9.add(jPanel11, BorderLayout.CENTER);
								{
									jScrollPane1 = new JScrollPane();
									jPanel11.add(jScrollPane1, BorderLayout.CENTER);
									jScrollPane1.setMinimumSize(new java.awt.Dimension(200, 200));
									{
										a3DTree1 = new A3DTree();
										A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer)a3DTree1.getCellRenderer();
										// Company and contact types, with or without the N suffix,
										// share icons; ADMIN, INT, W and R have their own.
										renderer.setIconForType("COMPANYN", new ImageIcon(getClass().getResource(ImgResources.I_COMPANY)));
										renderer.setIconForType("CONTACTN", new ImageIcon(getClass().getResource(ImgResources.I_USER_16x16)));
										renderer.setIconForType("COMPANY", new ImageIcon(getClass().getResource(ImgResources.I_COMPANY)));
										renderer.setIconForType("CONTACT", new ImageIcon(getClass().getResource(ImgResources.I_USER_16x16)));
										renderer.setIconForType("ADMIN", new ImageIcon(getClass().getResource(ImgResources.I_ALL_RIGHT_16x16)));
										renderer.setIconForType("W", new ImageIcon(getClass().getResource(ImgResources.I_WRITING_RIGHT_16x16)));
										renderer.setIconForType("R", new ImageIcon(getClass().getResource(ImgResources.I_READING_RIGHT_16x16)));
										renderer.setIconForType("INT", new ImageIcon(getClass().getResource(ImgResources.I_INTERVENANT_16x16)));
										a3DTree1.setDropListener(new DNDTreeIntervDropListener(a3DTree1));
										// Hidden root with two fixed groups, Administrateurs
										// (ADMIN) and Intervenants (INT); the Valider handler
										// reads members per group from these children.
										A3DDefaultTreeNode root = new A3DDefaultTreeNode(new Node(0,0,"Root",0),"ROOT");
										root.add(new A3DDefaultTreeNode(new Node(0,0,"Administrateurs",0),"ADMIN"));
										root.add(new A3DDefaultTreeNode(new Node(0,0,"Intervenants",0),"INT"));
										a3DTree1.setRootNode(root);
										a3DTree1.setRootVisible(false);
										jScrollPane1.setViewportView(a3DTree1);
									}
								}
								{
									jToolBar1 = new JToolBar();
									jPanel11.add(jToolBar1, BorderLayout.NORTH);
									jToolBar1.setBorderPainted(false);
									jToolBar1.setFloatable(false);
									{
										deleteUserButton = new JButton();
										deleteUserButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										deleteUserButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
										jToolBar1.add(deleteUserButton);
										deleteUserButton.setToolTipText("Supprimer");
										deleteUserButton.addActionListener(new ActionListener() {
											public void actionPerformed(ActionEvent evt) {
												// Builds the confirmation text from the selected
												// type. A selected type not listed here still shows
												// a confirmation, with an empty message and title.
												if(a3DTree1.getSelectedNode()!=null) {
													String message="";
													String titre="";
													if(a3DTree1.getSelectedNode().getType().equals("CONTACT") || a3DTree1.getSelectedNode().getType().equals("CONTACTN")) {
														message="Voulez vous supprimer cet utilisateur du projet?";
														titre="Suppression d'un utilisateur";
													} else if(a3DTree1.getSelectedNode().getType().equals("COMPANY") || a3DTree1.getSelectedNode().getType().equals("COMPANYN")) {
														message="Voulez vous supprimer ce groupe d'utilisateurs du projet?";
														titre="Suppression d'un groupe d'utilisateurs";
													} else if(a3DTree1.getSelectedNode().getType().equals("INT")) {
														message="Voulez vous supprimer tous les intervenants du projet?";
														titre="Suppression des intervenants";
													} else if(a3DTree1.getSelectedNode().getType().equals("ADMIN")) {
														message="Voulez vous supprimer tous les administrateurs du projet?";
														titre="Suppression des administrateurs";
													}
													int result = JOptionPane.showConfirmDialog(null, message, titre, JOptionPane.OK_CANCEL_OPTION);
													if (result == JOptionPane.OK_OPTION) {
														if(a3DTree1.getSelectedNode().getType().equals("CONTACT") || a3DTree1.getSelectedNode().getType().equals("CONTACTN")) {
															// A contact that is the only child of its company
															// takes the company node with it, so no empty
															// company is left behind.
															if(a3DTree1.getSelectedNode().getParent().getChildCount()==1) a3DTree1.removeNode((A3DDefaultTreeNode) a3DTree1.getSelectedNode().getParent());
															else a3DTree1.removeNode((A3DDefaultTreeNode) a3DTree1.getSelectedNode());
														} else if(a3DTree1.getSelectedNode().getType().equals("COMPANY") || a3DTree1.getSelectedNode().getType().equals("COMPANYN")) {
															a3DTree1.removeNode((A3DDefaultTreeNode) a3DTree1.getSelectedNode());
														} else {
															// Any other type, in practice an ADMIN or INT group,
															// keeps the group node and only loses its members.
															a3DTree1.removeAllChildren((A3DDefaultTreeNode) a3DTree1.getSelectedNode());
														}
														
													}
													
												}
											}
										});
									}
								}
							}
						}
						{
							jPanel7 = new JPanel();
							jPanel6.add(jPanel7, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
							{
								transfertUserButton = new JButton();
								transfertUserButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								jPanel7.add(transfertUserButton);
								transfertUserButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UPLOAD)));
								transfertUserButton.setSize(26, 26);
								transfertUserButton.setPreferredSize(new java.awt.Dimension(26, 26));
								transfertUserButton.setMaximumSize(new java.awt.Dimension(26, 26));
								transfertUserButton.setMinimumSize(new java.awt.Dimension(26, 26));
								transfertUserButton.setToolTipText("Transférer");
								transfertUserButton.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent evt) {
										// Adds the contacts selected in the contact tree to the
										// group holding the focused node of a3DTree1.
										if (a3DTree1.getFocusedNode() == null) {
											A3DOptionPane.showMessageDialog(null,"Choisir un noeud d'arrivée et un noeud de départ");
											return;
										}
										A3DDefaultTreeNode nodeArr = (A3DDefaultTreeNode)a3DTree1.getFocusedNode();
										// The destination is normalized to the group node: a
										// contact is two levels below its group and a company one
										// level below.
										if(nodeArr.getUserObject() instanceof Contact) nodeArr=((A3DDefaultTreeNode)nodeArr.getParent().getParent());
										else if(nodeArr.getUserObject() instanceof Company) nodeArr=(A3DDefaultTreeNode)nodeArr.getParent();

										ArrayList<?> listtn = treeContact1.getTree().getSelectedNodes();	
									    ArrayList<A3DTreeNode> l = new ArrayList<A3DTreeNode>();	
										if(listtn.size() == 0) {
										    A3DOptionPane.showMessageDialog(null,"Choisir un noeud d'arrivée et un noeud de départ");
										    return;
										}
	
										
										// Each selected contact is wrapped in a copy of its
										// company, stripped of other children, so l holds one
										// single-contact company per contact. Selecting two
										// contacts of the same company gives two wrappers, merged
										// by the loop below.
										for(int i = 0; i < listtn.size(); i++) {
										    Object o = listtn.get(i);
										    A3DTreeNode tn = (A3DTreeNode)o;
										    if(tn != null && (tn.getType().equals("CONTACT") || tn.getType().equals("CONTACTN"))) {
										    	
										    	A3DDefaultTreeNode comp = ((A3DDefaultTreeNode)tn.getParent()).cloneDeep();
										    	comp.removeAllChildren();
										    	comp.add(((A3DDefaultTreeNode)tn).cloneDeep());
												l.add(comp); 
										    }
										}
									    // For each wrapper, looks under the group for a company
									    // with the same getNumId. Every group child is cast to
									    // Company, which relies on the group holding only company
									    // nodes.
									    for(int i = 0; i < l.size(); i++) {
									    	Object o = l.get(i);
											Enumeration e = nodeArr.children();
											boolean trouve = false;
											Company comp = null;
											A3DDefaultTreeNode n2 = null;
											A3DDefaultTreeNode ntmp = null;
											while (e.hasMoreElements() && !trouve) {
											    ntmp = (A3DDefaultTreeNode)e.nextElement();
											    comp = (Company)ntmp.getUserObject();
											    if (comp.getNumId() == ((Company)((A3DDefaultTreeNode)o).getUserObject()).getNumId())
											    	trouve = true;
											}
											// New company: its contacts are first removed from
											// every other group, then the copy is added under the
											// destination group.
											if (!trouve) {
												n2 = ((A3DDefaultTreeNode)o).cloneDeep();
												for(e = n2.children(); e.hasMoreElements(); ) {
													Contact c = (Contact)((A3DDefaultTreeNode)e.nextElement()).getUserObject();
												    remove((A3DDefaultTreeNode)a3DTree1.getRootNode(), c.getIdContact(),nodeArr);
												}
												a3DTree1.addNode(nodeArr, n2);
											} else {
												// Existing company: the ids already present under it
												// are collected as strings, so a contact is added
												// only once. Each transferred contact is still
												// removed from the other groups.
												ArrayList<String> listId = new ArrayList<String>();
												Contact c;
												for(e = ntmp.children(); e.hasMoreElements(); ) {
													c = (Contact)((A3DDefaultTreeNode)e.nextElement()).getUserObject();
												    listId.add(c.getIdContact()+"");
												}
												for(e = ((A3DDefaultTreeNode)o).children(); e.hasMoreElements(); ) {
													n2 = (A3DDefaultTreeNode)e.nextElement();
													remove((A3DDefaultTreeNode)a3DTree1.getRootNode(), ((Contact)n2.getUserObject()).getIdContact(),nodeArr);
													if (!listId.contains(""+((Contact)n2.getUserObject()).getIdContact()))
														a3DTree1.addNode(ntmp, n2.cloneDeep());
												}
											}
									    }
										// The destination group is fully expanded to show the
										// result.
										a3DTree1.expandDeep(nodeArr);										
									}
									// Recursively removes contact nodes with the given id whose
									// grandparent is not the destination group r. A contact that
									// is its company's only child removes the company node
									// instead, and non-contact nodes are searched through their
									// children.
									public void remove(A3DDefaultTreeNode n, int id, A3DDefaultTreeNode r) {
										Enumeration e = null;
										A3DDefaultTreeNode next = null;
										if (n.getUserObject() instanceof Contact) {
											if (((Contact)n.getUserObject()).getIdContact() == id && !n.getParent().getParent().equals(r)) {
											    if(n.getParent().getChildCount() == 1) {
											    	a3DTree1.removeNode((A3DDefaultTreeNode)n.getParent());
											    } else {
											    	a3DTree1.removeNode(n);
											    }
											}
										} else {
											e = n.children();
											while(e.hasMoreElements()) {
												next = (A3DDefaultTreeNode)e.nextElement();
												remove(next, id,r);
					
										    }
										}
									}
								});
							}
						}
					}
				}
				{
					// Header panel above the tabs: labels on the left, text fields in the center,
					// each in a 3-row grid so rows line up.
					jPanel3 = new JPanel();
					BorderLayout jPanel3Layout = new BorderLayout();
					jPanel3.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.LEADING, TitledBorder.CENTER, new Font("Dialog", 1, 12), new Color(51, 51, 51)));
					jPanel3.setSize(395, 80);
					jPanel3Layout.setHgap(20);
					jPanel3.setLayout(jPanel3Layout);
					jPanel1.add(jPanel3, BorderLayout.NORTH);
					{
						jPanel4 = new JPanel();
						// Labels are added in the same order as the fields: name, code, then short
						// label.
						GridLayout jPanel4Layout = new GridLayout(3,1);
						jPanel4Layout.setRows(3);
						jPanel4.setLayout(jPanel4Layout);
						jPanel3.add(jPanel4, BorderLayout.WEST);
						{
							jLabel3 = new JLabel();
							jPanel4.add(jLabel3);
							jLabel3.setText("Nom du nouveau projet : ");
						}
						{
							jLabel2 = new JLabel();
							jPanel4.add(jLabel2);
							jLabel2.setText("Code du nouveau projet : ");
						}
						{
							jLabel1 = new JLabel();
							jPanel4.add(jLabel1);
							jLabel1.setText("Libellé court : ");

						}
					}
					{
						jPanel5 = new JPanel();
						GridLayout jPanel5Layout = new GridLayout(3,1);
						jPanel5Layout.setColumns(1);
						jPanel5Layout.setRows(3);
						jPanel3.add(jPanel5, BorderLayout.CENTER);
						jPanel5.setLayout(jPanel5Layout);
						{
							jTextField1 = new JTextField();
							jPanel5.add(jTextField1);
							// All three fields report caret moves to caretUpdate, which mirrors
							// values and refreshes the Valider state.
							jTextField1.addCaretListener(this);
						}
						{
							jTextField2 = new JTextField();
							jPanel5.add(jTextField2);
							jTextField2.addCaretListener(this);
						}
						{
							jTextField3 = new JTextField();
							jPanel5.add(jTextField3);
							jTextField3.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									// Pressing Enter in the short label field only logs the event.
									logger.debug("jTextField3.actionPerformed, event=" + evt);
								}
							});
							jTextField3.addCaretListener(this);
						}
					}
					{
						jPanel10 = new JPanel();
						jPanel3.add(jPanel10, BorderLayout.SOUTH);
					}
				}
				{
					jPanelValidateButton = new JPanel();
					FlowLayout jPanel15Layout = new FlowLayout();
					jPanel15Layout.setAlignment(FlowLayout.RIGHT);
					jPanelValidateButton.setLayout(jPanel15Layout);
					jPanel1.add(jPanelValidateButton, BorderLayout.SOUTH);
					{
						validerButton = new JButton();
						validerButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jPanelValidateButton.add(validerButton);
						validerButton.setText("Valider");
						// Stays disabled until caretUpdate finds both the name and short label
						// filled in.
						validerButton.setEnabled(false);
						validerButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// The name must hold 1 to 255 characters; the code and short label
								// are not length-checked here.
								if(jTextField1.getText()!=null && jTextField1.getText().length()>0 && jTextField1.getText().length()<=255) {
									// WAIT tells listeners that a server call is starting; only
									// valid input reaches this point.
									firePropertyChange("WAIT",true,false);
									// Ids are regenerated so that the node and rights strings
									// refer to the current tree.
									TreeUtils.generateTreeId ( (A3DDefaultTreeNode) treeNewProject.getRootNode(), 1, -1, 0 );
									StringBuffer strBuffer = new StringBuffer("");
									StringBuffer strBufferDroit = new StringBuffer("");
									RList strInter = new RList();
									String idOpe;
									XMLElement xml;
									// One preorder walk fills the structure string, the rights
									// string and the distinct list of contact ids involved.
									createNodeString(treeNewProject.getRootNode(), strBuffer,strBufferDroit,strInter);
									logger.debug("strBuffer " + strBuffer.toString());
									logger.debug("strBufferDroit " + strBufferDroit.toString());
									logger.debug("strInter " + strInter.toString());
									logger.debug("numUser " + numUser);
									// Arguments are passed in this order: name, short label
									// (jTextField3), code (jTextField2), user id, structure,
									// rights and contact list.
									xml = GedDataManager.createOperation(jTextField1.getText(), jTextField3.getText(), jTextField2.getText(), numUser + "", strBuffer.toString(),strBufferDroit.toString(),strInter);
									// The new id is the content of the first grandchild of the
									// response; "0" is handled as a name already taken.
									idOpe = ((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent();
									if (!idOpe.equals("0")) {
										
										// Each group (ADMIN or INT) is wrapped in its own A3DTree,
										// so the parcours methods walk that group's companies as
										// root children.
										Enumeration enumeration = a3DTree1.getRootNode().children();
										A3DDefaultTreeNode node;
										while( enumeration.hasMoreElements()) {
											node = (A3DDefaultTreeNode)enumeration.nextElement();
											A3DTree treeIntervenant = new A3DTree(node);
											StringBuffer sb = parcoursContactN(treeIntervenant, idOpe);
											StringBuffer sb2 = parcoursCompanyN(treeIntervenant, idOpe);
											// The INT group is sent with code USR and the ADMIN
											// group with ADM; both use the same contact and
											// company strings built just above.
											if(node.getType().equals("INT")) {
												GedDataManager.setInterv(sb.toString(),sb2.toString(),numUser+"","USR");
											}
											if(node.getType().equals("ADMIN")) {
												GedDataManager.setInterv(sb.toString(),sb2.toString(),numUser+"","ADM");
											}
										}
										// FIN signals that the project was created and its members
										// sent.
										firePropertyChange("FIN",true,false);
									} else {
										// ENDWAIT lets listeners leave the waiting state started
										// by WAIT before the error is shown.
										firePropertyChange("ENDWAIT",true,false);
										JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer ce nouveau projet, <br>un autre projet est nommé de la même manière.</body></html>", "Erreur lors de la création du projet " + jTextField1.getText(), JOptionPane.INFORMATION_MESSAGE);
									}
								} else {
									// Reached when the name is empty or longer than 255
									// characters.
									if(jTextField1.getText().length()==0) {
										JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer ce nouveau projet, <br>il n'y a pas de nom de projet.</body></html>", "Erreur lors de la création du projet " + jTextField1.getText(), JOptionPane.INFORMATION_MESSAGE);
									} else {
										JOptionPane.showMessageDialog(null, "<html><body>Impossible de créer ce nouveau projet, <br>le nom saisi est trop long (plus de 255 caractères).</body></html>", "Erreur lors de la création du projet " + jTextField1.getText(), JOptionPane.INFORMATION_MESSAGE);
									}
								}
							}
						});
					}
					{
						annulerButton = new JButton();
						annulerButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jPanelValidateButton.add(annulerButton);
						annulerButton.setText("Annuler");
						annulerButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {	
								logger.debug("jButton6.actionPerformed, event=" + evt);
								// Cancelling only fires CANCEL; closing or resetting the panel is
								// left to the listeners.
								firePropertyChange("CANCEL",true,false);
							}
						});
					}
					{
						// Help button opening the project creation page of the help system.
						jButtonAide = Active3DRoboHelp.createButton("modules/gestion_documentaire/gestion_de_projets/creation_de_projets.htm");
						jButtonAide.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jPanelValidateButton.add(jButtonAide);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions raised while building the panel are only reported; later failures inside
			// listeners are not caught here.
			e.printStackTrace();
			logger.error(e);
		}
	}
	
	/**
	 * True once the code field holds its own non-empty value different from the name; while false,
	 * the code mirrors the name.
	 */
	boolean modif2 = false;
	/**
	 * Same flag for the short label field.
	 */
	boolean modif3 = false;
	
	/**
	 * Evenement declenche lors d'un deplacement du curseur dans un champ texte
	 */
	public void caretUpdate(CaretEvent arg0) {
		// Typing in the name copies it into each field not yet customized. For example, typing
		// "Alpha" fills the code and label with "Alpha"; changing the code to "A1" sets modif2, so
		// later name edits leave it alone until the code is emptied or made equal to the name
		// again.
		if(arg0.getSource().equals(jTextField1)) {
			if(!modif2) jTextField2.setText(jTextField1.getText());
			if(!modif3) jTextField3.setText(jTextField1.getText());
		}
		if(arg0.getSource().equals(jTextField2)) {
			// An empty code, or one equal to the name, clears the flag so mirroring resumes on the
			// next caret move in the name field.
			if(jTextField2.getText().length()!=0 && !jTextField1.getText().equals(jTextField2.getText())) modif2=true;
			else modif2=false;
		}
		if(arg0.getSource().equals(jTextField3)) {
			if(jTextField3.getText().length()!=0 && !jTextField1.getText().equals(jTextField3.getText())) modif3=true;
			else modif3=false;
			((Node)treeNewProject.getRootNode().getUserObject()).setValue(jTextField3.getText());
			treeNewProject.refresh();
		}
		// Valider is re-evaluated on every caret event of the three fields.
		if(valid()) {
			validerButton.setEnabled(true);
		} else {
			validerButton.setEnabled(false);
		}	
	}
	
	/**
	 * Construction des chaines personnalises pour l'enregistrement des noeuds de l'arborescence 
	 * @param node noeud en cours
	 * @param str chaine de caractere resultante du parcours des noeuds enfant
	 */
	private void createNodeString(A3DTreeNode node, StringBuffer str) {
		// Appends the subtree in preorder, four comma-terminated fields per node: id, parent id or
		// "null" when it is -1, name with commas as spaces, and rank. For example, root 1 "Projet"
		// with child 2 "Plans", both of rank 0, gives "1,null,Projet,0,2,1,Plans,0,".
		Node nodeTmp = ((Node)node.getUserObject());
		str.append(nodeTmp.getId());
		str.append(",");
		if (nodeTmp.getPere() == -1) {
			str.append("null");						
		} else {
			str.append(nodeTmp.getPere());								
		}
		str.append(",");
		str.append(nodeTmp.getValue().replace(",", " "));	
		str.append("," + nodeTmp.getRang());
		str.append(",");
		A3DDefaultTreeNode node2;
		for (int i = 0; i < node.getChildCount(); i++) {
			node2 = (A3DDefaultTreeNode) node.getChildAt(i);
			createNodeString(node2, str);
		}
	}
	
	/**
	 * Construction des chaines personnalises pour l'enregistrement des noeuds de l'arborescence et de leur droits 
	 * @param node noeud en cours
	 * @param str chaine de caractere resultante du parcours des noeuds enfant
	 * @param strDroit chaine de caractere resultante du parcours des noeuds enfant et leur droits
	 * @param listIntervenant liste des intervenants
	 */
	private void createNodeString(A3DTreeNode node, StringBuffer str,StringBuffer strDroit, RList listIntervenant) {
		// Same structure output as the two-argument version, plus a rights entry per node in
		// strDroit and the distinct contact ids collected into listIntervenant; recursion keeps
		// preorder for both strings.
		Node nodeTmp = ((Node)node.getUserObject());
		str.append(nodeTmp.getId());
		str.append(",");
		if (nodeTmp.getPere() == -1) {
			str.append("null");						
		} else {
			str.append(nodeTmp.getPere());								
		}
		str.append(",");
		str.append(nodeTmp.getValue().replace(",", " "));
		str.append("," + nodeTmp.getRang());
		str.append(",");
		// Each rights entry is id|getRList ids|numUser then getRwList ids|, every id followed by a
		// comma. For example, node 3 with contact 7 in getRList, an empty getRwList and numUser 2
		// gives "3|7,|2,|".
		strDroit.append(nodeTmp.getId());
		strDroit.append("|");
		ArrayList<?> list = nodeTmp.getRList();
		Contact contact;
		// An empty getRList yields "null". A non-empty list holding only numUser or non-Contact
		// entries yields an empty section.
		if(list.size()==0) strDroit.append("null");
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i) instanceof Contact) {
				contact = (Contact)list.get(i);
				// numUser is excluded here because it is always written at the head of the
				// getRwList section.
				if(contact.getIdContact()!=numUser) {
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				// Ids are stored as strings and added only once, whichever list they come from.
				if(listIntervenant.contains(""+contact.getIdContact())==false) {
					listIntervenant.add(""+contact.getIdContact());
				}
			}
		}
		strDroit.append("|");
		list = nodeTmp.getRwList();
		// The current user is always written first in the getRwList section and always added to
		// listIntervenant, even for nodes with empty lists.
		strDroit.append(numUser);
		if(listIntervenant.contains(""+numUser)==false) {
			listIntervenant.add(""+numUser);
		}
		strDroit.append(",");
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i) instanceof Contact) {
				contact = (Contact)list.get(i);
				if(contact.getIdContact()!=numUser) {
					strDroit.append(contact.getIdContact());
					strDroit.append(",");
				}
				if(listIntervenant.contains(""+contact.getIdContact())==false) {
					listIntervenant.add(""+contact.getIdContact());
				}
			}
		}
		strDroit.append("|");
		A3DDefaultTreeNode node2;
		for (int i = 0; i < node.getChildCount(); i++) {
			node2 = (A3DDefaultTreeNode) node.getChildAt(i);
			createNodeString(node2, str,strDroit,listIntervenant);
		}
	}
	
	/** Verifie que le nom et le libelle court sont renseignes */
	private boolean valid() {
		// Only the name and short label are required; the code may be empty.
		if ( jTextField1.getText().equals("") || jTextField3.getText().equals("") ) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Construit une chaine composée Id de l'operation et des compagnies présentes dans l'arborescence
	 * @param treeIntervenant arborescence
	 * @param idOpe identifiant de l'ope
	 */
	private StringBuffer parcoursCompanyN(A3DTree treeIntervenant, String idOpe){
		// Emits one segment per company under the group root: idOpe|, then the getNumId of each
		// COMPANYN and then each COMPANY node found by findNodesByType in that child, each
		// followed by a comma, or a single space when none are found, then |. For example, idOpe
		// "15" with one COMPANY node of numId 4 gives "15|4,|"; a group with no companies gives an
		// empty buffer.
		StringBuffer sb = new StringBuffer(100);
		A3DDefaultTreeNode child;
	    if (treeIntervenant != null) {
		    A3DDefaultTreeNode root = (A3DDefaultTreeNode)treeIntervenant.getRootNode();
		    for ( int i = 0; i < root.getChildCount(); i++ ) {
		    	sb.append(""+idOpe);
			    sb.append("|");
			    child = (A3DDefaultTreeNode)root.getChildAt(i);
			    ArrayList<?> list = child.findNodesByType("COMPANYN");
			    for ( int j = 0; j < list.size(); j++ ) {
					sb.append(""+(( Company ) ((A3DDefaultTreeNode)list.get(j)).getUserObject()).getNumId());
				    sb.append(",");
				}
			    ArrayList<?> list2 = child.findNodesByType("COMPANY");
			    for ( int j = 0; j < list2.size(); j++ ) {
					sb.append(""+(( Company ) ((A3DDefaultTreeNode)list2.get(j)).getUserObject()).getNumId());
				    sb.append(",");
				}
			    // The space keeps the segment between the two separators non-empty, e.g. "15| |".
			    if((list.size()==0) && (list2.size()==0)) sb.append(" ");
			    sb.append("|");
			}
		}
		return sb;
	}

	/**Construit une chaine composée Id de l'operation et des utilisateurs présents dans l'arborescence
	 * @param tree arborescence
	 * @param idOpe identifiant de l'ope
	 */
	public StringBuffer parcoursContactN(A3DTree tree, String idOpe) {
		// Same layout as parcoursCompanyN, but with contact ids from CONTACTN and then CONTACT
		// nodes. For example, idOpe "15" with contacts 7 and 9 under one company gives "15|7,9,|".
		StringBuffer sb = new StringBuffer(100);
		A3DDefaultTreeNode child;
		if (tree != null) {
		    A3DDefaultTreeNode root = (A3DDefaultTreeNode)tree.getRootNode();
		    for ( int i = 0; i < root.getChildCount(); i++ ) {
		    	sb.append(""+idOpe);
			    sb.append("|");
			    child = (A3DDefaultTreeNode)root.getChildAt(i);
			    ArrayList<?> list = child.findNodesByType("CONTACTN");
			    logger.debug(list.size());
			    for ( int j = 0; j < list.size(); j++ ) {
			    	sb.append(""+(( Contact ) ((A3DDefaultTreeNode)list.get(j)).getUserObject()).getIdContact());
				    sb.append(",");
				}
			    ArrayList<?> list2 = child.findNodesByType("CONTACT");
			    logger.debug(list2.size());
			    for ( int j = 0; j < list2.size(); j++ ) {
			    	logger.debug("id:"+(( Contact ) ((A3DDefaultTreeNode)list2.get(j)).getUserObject()).getIdContact());
			    	sb.append(""+(( Contact ) ((A3DDefaultTreeNode)list2.get(j)).getUserObject()).getIdContact());
				    sb.append(",");
				}
			    // A company with no contact nodes found yields "idOpe| |".
			    if((list.size()==0) && (list2.size()==0)) sb.append(" ");
			    sb.append("|");
			}
		}
		return sb;
	}
}
