/*
 * Builds a Swing panel in which a user edits who takes part in the projects they administer or
 * created, with a contact tree on the left, a project tree on the right and a transfer button
 * between them. initGUI first asks GedDataManager for the user's projects; with none it shows a
 * message, clears isValid and fires "FIN", otherwise it builds the widgets and initData fills the
 * project tree with one OPERATION node per project, each holding CRE, ADMIN and INT category
 * nodes. The categories are filled only when a project is first expanded, by
 * loadIntervenantFromComp, which relies on RecupeContactVisibles to learn which companies and
 * contacts the user may see. The transfer and delete actions send each change to the server
 * through GedDataManager.setInterv and supIntervenant and then apply the same change to the tree.
 * The user id lives in a static field shared by every instance and must be set before initGUI
 * runs.
 */
package net.torlatix.client.admin.user;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.fichesobjets.FicheCompany;
import net.torlatix.client.admin.share.fichesobjets.FicheContact;
import net.torlatix.client.admin.share.treecontact.TreeContact;
import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * cette classe permet de gérer les intervenants des projets dont l'utilisateur
 * est administrateur ou créateur. Elle affiche à gauche les contacts
 * accessibles et à droite les projets, que l'on peut compléter en y
 * transférant des contacts.
 */
public class User extends JPanel
{
	private static final long serialVersionUID = -63730910687559125L;
	/**
	 * Left-hand contact tree, built for the current user; its selected contact nodes are what the
	 * transfer button copies into the project tree.
	 */
	private TreeContact treeContact1;
	private static final Logger logger = Logger.getLogger(DNDTreeIntervDropListener.class);
	private SearchPanel searchPanel1;
	private JPanel jPanel3;
	private JButton deleteButton;
	private JButton informationButton;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JButton endButton;
	private JButton jButtonAide;
	private JPanel jPanel15;
	private JPanel jPanel1;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton transfertButton;
	/**
	 * Right-hand project tree under a hidden "ROOT" node; the type string of each node decides the
	 * toolbar state, the transfer target and what removeIntervenant does.
	 */
	private A3DTree a3DTree1;
	private JToolBar jToolBar1;
	private JScrollPane jScrollPane1;
	private JPanel jPanel2;
	/**
	 * Every OPERATION node built by initData; search rebuilds the root from this vector, so
	 * filtering hides projects without losing their loaded children or loaded flag.
	 */
	private Vector<A3DDefaultTreeNode> projectVec;
	/**
	 * Static, so any constructor that takes an id changes the user for all instances and for
	 * getNumUser; the no-argument constructor keeps whatever value is already stored.
	 */
	public static int numUser;
	/**
	 * Coordinates of the last mouse click in the project tree, written by the mouse listener set
	 * up in initGUI.
	 */
	int posx, posy;
	/**
	 * Source of the company and user action sets that RecupeContactVisibles uses to decide
	 * visibility.
	 */
	private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	/**
	 * Company action set, fetched once by getMapOfCompagnies and then reused for every project
	 * expansion.
	 */
	protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
	/**
	 * User action sets for each company group, filled the first time that company is seen in
	 * RecupeContactVisibles.
	 */
	protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;
	/**
	 * Contacts the user may see; RecupeContactVisibles appends to it on every project expansion
	 * and only initData resets it, so repeated ids can occur but do not change the membership test
	 * in loadIntervenantFromComp.
	 */
	private Vector<Contact> listeContact;
	/**
	 * Visible company nodes keyed by the company id as a string; loadIntervenantFromComp attaches
	 * a participant's company only when its id is a key here, except for the current user.
	 */
	private Hashtable<String, A3DDefaultTreeNode> listeCompany;
	/**
	 * Cache of user information per company group; a null reply from the server is not stored, so
	 * that company is asked again next time.
	 */
	private Map<BDCCompany, NodeList> usrInfos = null;
	/**
	 * Starts true and is cleared by initGUI when the user has no project, which stops the
	 * constructors and init from calling initData.
	 */
	private boolean isValid = true;

	/**
	 * Opens the panel in a standalone frame for a fixed user id; setSize after pack replaces the
	 * packed size with 800 by 600.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new User(2));
		frame.pack();
		frame.setSize(new Dimension(800, 600));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * Relies on numUser having been set earlier, because initGUI and initData read it through
	 * getNumUser.
	 */
	public User()
	{
		initGUI();
		// initData uses a3DTree1, which initGUI creates only when the user has at least one
		// project, so the isValid check keeps it from running on an unbuilt panel.
		if (isValid)
			initData();

	}

	/**
	 * Sets the shared user id first because both initGUI and initData query the server with it.
	 */
	public User(int _numUser)
	{
		numUser = _numUser;
		initGUI();
		if (isValid)
			initData();
	}

	// sets the user only; the panel is built later by init()
	public User(int _numUser, boolean val)
	{
		numUser = _numUser;
	}

	// builds the panel and loads the data
	public void init()
	{
		initGUI();
		if (isValid)
			initData();
	}

	private void initGUI()
	{
		// This fetch only decides whether to build the panel; initData fetches the same list again
		// to fill the tree, and an empty reply takes the else branch at the end.
		XMLElement xml = GedDataManager.loadProjectAdmin("" + getNumUser());
		if (xml.countChildren() > 0)
		{
			try
			{
				{
					// The panel has a centre area with the two trees and the transfer button, and
					// a right-aligned button row at the bottom.
					BorderLayout thisLayout = new BorderLayout();
					this.setLayout(thisLayout);
					this.setPreferredSize(new java.awt.Dimension(400, 300));
					{
						jPanel15 = new JPanel();
						this.add(jPanel15, BorderLayout.SOUTH);
						FlowLayout jPanel15Layout = new FlowLayout();
						jPanel15Layout.setAlignment(FlowLayout.RIGHT);
						jPanel15.setLayout(jPanel15Layout);
						{
							endButton = new JButton();
							jPanel15.add(endButton);
							endButton.setText("Terminer");
							endButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							endButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent evt)
								{
									// Listeners for "FIN" learn that the user has finished; the
									// old and new values differ, so firePropertyChange always
									// delivers the event.
									firePropertyChange("FIN", true, false);
								}
							});
						}
						{
							jButtonAide = Active3DRoboHelp
								.createButton("modules/gestion_documentaire/gestion_de_projets/gestion_des_intervenants.htm");
							jPanel15.add(jButtonAide);
							jButtonAide.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						}
					}
					{
						jPanel4 = new JPanel();
						this.add(jPanel4, BorderLayout.CENTER);
						GridBagLayout jPanel4Layout = new GridBagLayout();
						// Three columns hold the contact tree, the transfer button and the project
						// tree; the outer weights of 0.1 share spare width equally between the
						// trees while the middle column stays at the button's size.
						jPanel4Layout.columnWeights = new double[] { 0.1, 0.0, 0.1 };
						jPanel4Layout.columnWidths = new int[] { 7, 7, 7 };
						jPanel4Layout.rowWeights = new double[] { 0.1 };
						jPanel4Layout.rowHeights = new int[] { 7 };
						jPanel4.setLayout(jPanel4Layout);
						{
							// Right column: the project tree with its toolbar and a search field
							// above it.
							jPanel3 = new JPanel();
							jPanel4.add(
								jPanel3,
								new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							BorderLayout jPanel3Layout = new BorderLayout();
							jPanel3.setPreferredSize(new java.awt.Dimension(200, 200));
							jPanel3.setLayout(jPanel3Layout);
							jPanel3.setBorder(BorderFactory.createTitledBorder("Projets auxquels vous avez accès"));
							{
								jPanel2 = new JPanel();
								jPanel3.add(jPanel2, BorderLayout.CENTER);
								BorderLayout jPanel2Layout = new BorderLayout();
								jPanel2.setPreferredSize(new java.awt.Dimension(200, 200));
								jPanel2.setSize(200, 200);
								jPanel2.setLayout(jPanel2Layout);
								{
									jToolBar1 = new JToolBar();
									jPanel2.add(jToolBar1, BorderLayout.NORTH);
									jToolBar1.setFloatable(false);
									{
										// Starts disabled and is turned on only by the selection
										// listener, according to the selected node's type.
										deleteButton = new JButton();
										deleteButton.setToolTipText("Supprimer la sélection du projet");
										deleteButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar1.add(deleteButton);
										deleteButton.setIcon(new ImageIcon(getClass().getResource(
											ImgResources.F_DELETE)));
										deleteButton.setEnabled(false);
										deleteButton.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent evt)
											{
												removeIntervenant();
											}
										});
									}
									{
										// Also starts disabled; the selection listener enables it
										// only for node types whose user object is a Company or a
										// Contact.
										informationButton = new JButton();
										jToolBar1.add(informationButton);
										informationButton.setIcon(ImgResources
											.getImageIcon(ImgResources.F_INFORMATION));
										informationButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										informationButton.setToolTipText("Voir la fiche ");
										informationButton.setEnabled(false);
										informationButton.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent evt)
											{
												// Reads the focused node rather than the selected
												// one; anything that is not a Company is treated as
												// a Contact, matching the types for which the button
												// is enabled.
												if (a3DTree1.getFocusedNode() != null)
												{
													if (a3DTree1.getFocusedNode().getUserObject() instanceof Company)
													{
														Company compa = (Company) a3DTree1.getFocusedNode()
															.getUserObject();
														// The cast of the top-level ancestor requires the
														// panel to sit inside a JFrame; the dialog is modal,
														// so the action waits until it is closed.
														JDialog fiche = new FicheCompany(
															(javax.swing.JFrame) User.this.getTopLevelAncestor(),
															compa.getNumId(), false);
														fiche.setModal(true);
														fiche.setLocationRelativeTo(User.this.getTopLevelAncestor());
														fiche.setVisible(true);
													}
													else
													{
														Contact user = (Contact) a3DTree1.getFocusedNode()
															.getUserObject();
														JDialog fiche = new FicheContact(
															(javax.swing.JFrame) User.this.getTopLevelAncestor(),
															user.getIdContact(), false);
														fiche.setModal(true);
														fiche.setLocationRelativeTo(User.this.getTopLevelAncestor());
														fiche.setVisible(true);
													}
												}
											}
										});
									}
									{
										expandButton = new JButton();
										expandButton
											.setToolTipText("Etendre l'arborescence à partir de l'emplacement sélectionné");
										expandButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar1.add(expandButton);
										expandButton.setIcon(new ImageIcon(getClass().getResource(
											ImgResources.F_EXPAND)));
										expandButton.setEnabled(false);
										expandButton.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent evt)
											{
												// The hidden root is excluded, so only a visible
												// subtree is expanded; the collapse action below
												// applies the same rule.
												A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1
													.getFocusedNode();
												if (node != a3DTree1.getRootNode())
													a3DTree1.expandDeep(node);
											}
										});
									}
									{
										collapseButton = new JButton();

										collapseButton
											.setToolTipText("Refermer l'arborescence à partir de l'emplacement sélectionné");
										collapseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
										jToolBar1.add(collapseButton);
										collapseButton.setIcon(new ImageIcon(getClass().getResource(
											ImgResources.F_COLLAPSE)));
										collapseButton.setEnabled(false);
										collapseButton.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent evt)
											{
												A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1
													.getFocusedNode();
												if (node != a3DTree1.getRootNode())
													a3DTree1.collapseDeep(node);
											}
										});
									}
								}
								{
									jScrollPane1 = new JScrollPane();
									jPanel2.add(jScrollPane1, BorderLayout.CENTER);
									{
										a3DTree1 = new A3DTree();
										// The project tree accepts drops through the intervention
										// drop listener and can also be a drag source, like the
										// contact tree.
										a3DTree1.setDropListener(new DNDTreeIntervDropListener(a3DTree1));
										a3DTree1.setDragAndDropListener(new DNDTreeContactDragListener(a3DTree1));
										// The root carries type "ROOT", which the transfer action
										// checks before moving up from the focused node.
										A3DDefaultTreeNode root = new A3DDefaultTreeNode("ROOT", "ROOT");
										a3DTree1.setRootNode(root);
										a3DTree1.setRootVisible(false);
										a3DTree1.addTreeWillExpandListener(new TreeWillExpandListener()
										{
											// Loads a project's participants on its first
											// expansion only; the loaded flag is set before the
											// load, so a load that fails is not repeated on later
											// expansions.
											public void treeWillExpand(TreeExpansionEvent arg0)
												throws ExpandVetoException
											{

												A3DDefaultTreeNode node = (A3DDefaultTreeNode) arg0.getPath()
													.getLastPathComponent();
												if (node.getUserObject() instanceof Projet
													&& !((Projet) node.getUserObject()).isLoaded())
												{
													((Projet) node.getUserObject()).setLoaded(true);
													loadIntervenantFromComp(node);
												}
											}

											public void treeWillCollapse(TreeExpansionEvent arg0)
												throws ExpandVetoException
											{
											}
										});
										// Icons are chosen by node type; the N-suffixed types
										// given to nodes added in this session reuse the icons of
										// the loaded types, and ADMC and CREATORC company nodes
										// use the company icon.
										A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) a3DTree1
											.getCellRenderer();
										renderer.setIconForType("OPERATION", new ImageIcon(getClass().getResource(
											ImgResources.I_PROJECT_16x16)));
										renderer.setIconForType("ADMIN", new ImageIcon(getClass().getResource(
											ImgResources.I_ALL_RIGHT_16x16)));
										renderer.setIconForType("W", new ImageIcon(getClass().getResource(
											ImgResources.I_WRITING_RIGHT_16x16)));
										renderer.setIconForType("R", new ImageIcon(getClass().getResource(
											ImgResources.I_READING_RIGHT_16x16)));
										renderer.setIconForType("INT", new ImageIcon(getClass().getResource(
											ImgResources.I_INTERVENANT_16x16)));
										renderer.setIconForType("CONTACT", new ImageIcon(getClass().getResource(
											ImgResources.I_USER_16x16)));
										renderer.setIconForType("COMPANY", new ImageIcon(getClass().getResource(
											ImgResources.I_COMPANY)));
										renderer.setIconForType("CONTACTN", new ImageIcon(getClass().getResource(
											ImgResources.I_USER_16x16)));
										renderer.setIconForType("COMPANYN", new ImageIcon(getClass().getResource(
											ImgResources.I_COMPANY)));
										renderer.setIconForType("CREATOR", new ImageIcon(getClass().getResource(
											ImgResources.I_CREATOR_16x16)));
										renderer.setIconForType("ADM", new ImageIcon(getClass().getResource(
											ImgResources.I_ADMIN_16x16)));
										renderer.setIconForType("ADMC", new ImageIcon(getClass().getResource(
											ImgResources.I_COMPANY)));
										renderer.setIconForType("CREATORC", new ImageIcon(getClass().getResource(
											ImgResources.I_COMPANY)));
										jScrollPane1.setViewportView(a3DTree1);
										// Only stores where the last click happened; selection
										// itself is handled by the selection listener.
										a3DTree1.addMouseListener(new MouseAdapter()
										{
											public void mouseClicked(MouseEvent arg0)
											{
												posx = arg0.getX();
												posy = arg0.getY();
											}
										});
										// Recomputes the toolbar state on every selection change:
										// information starts disabled, then the selected node's
										// type enables or disables the other buttons.
										a3DTree1.addTreeSelectionListener(new TreeSelectionListener()
										{
											public void valueChanged(TreeSelectionEvent evt)
											{
												// Expand and collapse follow whether anything is
												// selected; delete is forced off only when nothing
												// is.
												if (a3DTree1.getSelectionCount() > 0)
												{
													expandButton.setEnabled(true);
													collapseButton.setEnabled(true);
												}
												else
												{
													expandButton.setEnabled(false);
													collapseButton.setEnabled(false);
													deleteButton.setEnabled(false);
												}

												A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1
													.getSelectedNode();
												informationButton.setEnabled(false);

												// With nothing selected the expand, collapse, delete
												// and information buttons all stay disabled.
												if (node == null)
													return;

												// Creator nodes can be viewed but never removed from
												// a project.
												if (node.getType().equals("CREATOR"))
												{
													deleteButton.setEnabled(false);
													informationButton.setEnabled(true);
													informationButton.setToolTipText("Voir la fiche de ce contact");
													return;
												}

												// Project nodes and the category nodes in the next
												// checks return early with both buttons off, because
												// removeIntervenant does nothing useful for them.
												if (node.getType().equals("OPERATION"))
												{
													deleteButton.setEnabled(false);
													informationButton.setEnabled(false);
													return;
												}

												// ADM contact nodes return here with delete on,
												// before the creator check at the end of this
												// listener.
												if (node.getType().equals("ADM"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
													return;
												}
												if (node.getType().equals("CRE") || node.getType().equals("ADMIN")
													|| node.getType().equals("INT"))
												{
													deleteButton.setEnabled(false);
													informationButton.setEnabled(false);
													return;
												}

												// The remaining types do not return, so execution
												// goes on to set the tooltip and run the creator
												// check below.
												if (node.getType().equals("CONTACT"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
												}
												if (node.getType().equals("COMPANY"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
												}

												if (node.getType().equals("CREATORC"))
												{
													deleteButton.setEnabled(false);
													informationButton.setEnabled(true);
												}

												if (node.getType().equals("ADMC"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
												}
												if (node.getType().equals("COMPANYN"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
												}

												if (node.getType().equals("CONTACTN"))
												{
													deleteButton.setEnabled(true);
													informationButton.setEnabled(true);
												}
												boolean trouve = false;

												A3DDefaultTreeNode n = node;
												if (n != null)
												{

													// Company-level types get the company tooltip; every
													// other type reaching here holds a Contact.
													if (n.getType().equals("ADMC") || n.getType().equals("COMPANY")
														|| n.getType().equals("CREATORC"))
														informationButton.setToolTipText("Voir la fiche de cette compagnie");
													else
														informationButton.setToolTipText("Voir la fiche de ce contact");
												}
												// Climbs parents to the owning project node; a node
												// with no project above it returns with the buttons
												// as already set.
												while (!trouve)
												{
													if (n == null)
														return;

													if (n.getUserObject() instanceof Projet)
														trouve = true;
													else
														n = (A3DDefaultTreeNode) n.getParent();
												}
												// Only the project's creator may remove
												// administrators; since ADM and ADMIN nodes have
												// already returned, this affects ADMC company nodes,
												// for example user 7 on a project created by user 3.
												if (((Projet) n.getUserObject()).getIdCreator() != getNumUser()
													&& node.getType().startsWith("ADM"))
													deleteButton.setEnabled(false);

											}
										});
									}
								}
							}
							{
								// Checking a node expands it and gives the same checked state to
								// its direct children that hold a Document; deeper descendants are
								// not changed.
								a3DTree1.addNodeCheckedListener(new NodeCheckedListener()
								{
									public void nodeChecked(NodeCheckedEvent e)
									{
										A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getCheckedNode();
										if (node.isSelected())
											a3DTree1.expandPath(new TreePath(node.getPath()));
										Enumeration<?> enumeration = node.children();
										while (enumeration.hasMoreElements())
										{
											A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
											if (child.getUserObject() instanceof Document)
											{
												child.setSelected(node.isSelected());
											}
										}
										a3DTree1.repaint();
									}
								});
							}
							{
								// The search field fires "SEARCH" with the typed text, and search
								// rebuilds the project tree from projectVec with the matching
								// projects.
								searchPanel1 = new SearchPanel("Rechercher un projet");
								searchPanel1.addPropertyChangeListener("SEARCH", new PropertyChangeListener()
								{
									public void propertyChange(PropertyChangeEvent evt)
									{
										search((String) evt.getNewValue());
									}
								});
								jPanel3.add(searchPanel1, BorderLayout.NORTH);
							}
						}
						{
							// Built for the current user, so numUser must already be set when
							// initGUI runs.
							treeContact1 = new TreeContact(getNumUser(), 200);

							jPanel5 = new JPanel();
							BorderLayout jPanel5Layout = new BorderLayout();
							jPanel5.setPreferredSize(new java.awt.Dimension(200, 200));
							jPanel5.setLayout(jPanel5Layout);
							jPanel5.setBorder(BorderFactory.createTitledBorder("Liste des contacts auxquels vous avez accès"));

							jPanel5.add(treeContact1);
							jPanel4.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

							// The contact tree serves only as a drag source, and contiguous
							// selection lets several neighbouring contacts be picked at once.
							treeContact1.getTree().setDragAndDropListener(
								new DNDTreeContactDragListener(treeContact1.getTree()));
							treeContact1.getTree().setSelectionMode(
								TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
							treeContact1.setSize(200, 200);
							treeContact1.setPreferredSize(new java.awt.Dimension(200, 200));
							// Same checking rule as the project tree: the checked node expands and
							// its direct Document children follow its state.
							treeContact1.getTree().addNodeCheckedListener(new NodeCheckedListener()
							{
								public void nodeChecked(NodeCheckedEvent e)
								{
									A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getCheckedNode();
									if (node.isSelected())
										treeContact1.getTree().expandPath(new TreePath(node.getPath()));
									Enumeration<?> enumeration = node.children();
									while (enumeration.hasMoreElements())
									{
										A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
										if (child.getUserObject() instanceof Document)
										{
											child.setSelected(node.isSelected());
										}
									}
									treeContact1.getTree().repaint();
								}
							});
						}
						{
							jPanel1 = new JPanel();
							jPanel4.add(
								jPanel1,
								new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							{
								// Fixed 26 by 26 button in the middle column; its action copies
								// the selected contacts into the project category chosen in the
								// project tree.
								transfertButton = new JButton();
								jPanel1.add(transfertButton);
								transfertButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UPLOAD)));
								transfertButton.setPreferredSize(new java.awt.Dimension(26, 26));
								transfertButton.setMinimumSize(new java.awt.Dimension(26, 26));
								transfertButton.setMaximumSize(new java.awt.Dimension(26, 26));
								transfertButton.setToolTipText("Transférer");
								transfertButton.setSize(26, 26);
								transfertButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								transfertButton.addActionListener(new ActionListener()
								{
									public void actionPerformed(ActionEvent evt)
									{
										// Each selected Contact becomes a copy of its company node
										// holding only a copy of that contact, so two contacts of
										// one company give two single-contact company nodes;
										// selected non-contact nodes are skipped.
										ArrayList<?> listtn = treeContact1.getSelectedNodes();
										ArrayList<A3DTreeNode> l = new ArrayList<A3DTreeNode>();

										if (listtn.size() == 0)
										{
											A3DOptionPane
												.showMessageDialog(null,
													" Vous n'avez pas sélectionné de contact.");
											return;
										}
										for (int i = 0; i < listtn.size(); i++)
										{
											A3DTreeNode tn = (A3DTreeNode) listtn.get(i);
											if (tn != null && tn.getUserObject() instanceof Contact)
											{
												A3DDefaultTreeNode comp = ((A3DDefaultTreeNode) tn
													.getParent()).cloneDeep();
												comp.removeAllChildren();
												comp.add(((A3DDefaultTreeNode) tn).cloneDeep());
												l.add(comp);
											}
										}
										// The target comes from the project tree's focused node; a
										// focused company moves up to its category, a focused
										// contact to its company's category, so a CONTACTN under a
										// COMPANYN under INT makes INT the target.
										A3DDefaultTreeNode n = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
										if (n == null)
										{
											A3DOptionPane
												.showMessageDialog(null,
													" Vous n'avez pas sélectionné de catégorie dans le projet.");
											return;
										}
										// uniquement dans les admins ou
										// ordinaire
										if (!n.getType().equals("ROOT"))
											if (n.getType().equals("COMPANY")
												|| n.getType().equals("COMPANYN"))
												n = (A3DDefaultTreeNode) n.getParent();
											else if (n.getType().equals("CONTACT")
												|| n.getType().equals("CONTACTN"))
												n = (A3DDefaultTreeNode) n.getParent().getParent();
											else if (n.getType().equals("ADM") || n.getType().equals("ADMC"))
											{
												// ADM and ADMC nodes can hold either a company or a
												// contact, so the user object decides whether one or
												// two levels are climbed.
												if (n.getUserObject() instanceof Company)
													n = (A3DDefaultTreeNode) n.getParent();
												else
													n = (A3DDefaultTreeNode) n.getParent().getParent();

											}
										// Contacts cannot be dropped on the project node itself or
										// on the creator category or its nodes.
										if (n.getType().equals("OPERATION") || n.getType().equals("CRE")
											|| n.getType().equals("CREATOR") || n.getType().equals("CREATORC"))
											return;
										// A category's parent is the project node, which supplies
										// the project id and creator; right is true when the
										// current user created the project and lets them move
										// administrators too.
										Projet projet = (Projet) ((A3DDefaultTreeNode) n.getParent()).getUserObject();
										int idOpe = projet.getIdProjet();
										boolean right = false;
										if (getNumUser() == projet.getIdCreator())
											right = true;
										for (int i = 0; i < l.size(); i++)
										{
											A3DDefaultTreeNode o = (A3DDefaultTreeNode) l.get(i);

											// Looks in the target category for a company with the
											// same id as the copied one; after the loop ntmp is
											// the matching node when trouve is true.
											Enumeration<?> enumeration = n.children();
											boolean trouve = false;
											Company comp = null;
											A3DDefaultTreeNode ntmp = null;
											while (enumeration.hasMoreElements() && !trouve)
											{
												ntmp = (A3DDefaultTreeNode) enumeration.nextElement();
												logger.debug("o ; "+o.getUserObject().getClass().toString());
												// Every child of a category is expected to hold a
												// Company, since category children are company
												// nodes.
												comp = (Company) ntmp.getUserObject();

												if (comp.getNumId() == ((Company) o.getUserObject()).getNumId())
													trouve = true;

											}

											// The role sent to the server is "ADM" for drops into
											// the admin category and "USR" for every other
											// category.
											String type = "USR";
											if (n.getType().equals("ADMIN"))
												type = "ADM";

											// New company in this category: its copy is retyped
											// COMPANYN, and each contact is kept unless it is the
											// project creator, or an administrator while the
											// current user is not the creator.
											if (!trouve)
											{
												// on change tous les noms et
												// on enleve les utilisateurs
												// qui ont des droits
												A3DDefaultTreeNode n2 = o.cloneDeep();
												enumeration = n2.children();
												n2.setType("COMPANYN");
												StringBuffer sb = new StringBuffer();
												// Builds the contact list sent to the server as the
												// project id, a bar, then ids each followed by a
												// comma; project 12 with contacts 5 and 9 gives
												// "12|5,9,".
												sb.append(idOpe + "|");
												while (enumeration.hasMoreElements())
												{
													A3DDefaultTreeNode n3 = (A3DDefaultTreeNode) enumeration
														.nextElement();

													int id = ((Contact) n3.getUserObject()).getIdContact();
													if (id != projet.getIdCreator()
														&& (!projet.getListAdmin().contains("" + id) || right))
													{
														n3.setType("CONTACTN");
														// Before a kept contact is added here, remove takes
														// it out of any other category where it is already
														// shown.
														remove((A3DDefaultTreeNode) a3DTree1.getRootNode(), id, n,
															idOpe);
														sb.append(id + ",");
													}
													else
													{
														n2.remove(n3);
														logger.debug("pas different");
													}
												}
												// The company is added and the server called only if
												// at least one contact survived the filtering; the
												// second argument names the company as "project
												// id|company id,".
												if (n2.getChildCount() != 0)
												{
													a3DTree1.addNode(n, n2);
													comp = (Company) n2.getUserObject();
													logger.debug(sb + "; " + type);
													GedDataManager.setInterv(sb.toString(), idOpe + "|"
														+ comp.getNumId() + ",", ""
														+ getNumUser(), type);
													enumeration = n2.children();

													while (enumeration.hasMoreElements())
													{
														((A3DDefaultTreeNode) enumeration.nextElement())
															.setType("CONTACTN");
													}
												}
											}
											else
											{
												// si la compagnie existe :
												// on ajoute les contacts
												// qu'elle ne contient pas
												ArrayList<String> listId = new ArrayList<String>();
												// Existing company: its current contact ids are
												// collected so that contacts already listed are not
												// added twice.
												enumeration = ntmp.children();
												while (enumeration.hasMoreElements())
												{
													Contact c = (Contact) ((A3DDefaultTreeNode) enumeration
														.nextElement()).getUserObject();
													listId.add(c.getIdContact() + "");
												}

												enumeration = o.children();
												while (enumeration.hasMoreElements())
												{
													A3DDefaultTreeNode n2 = (A3DDefaultTreeNode) enumeration
														.nextElement();
													// Same filter as for a new company: the creator is
													// never moved, and administrators only when the
													// current user created the project.
													if (((Contact) n2.getUserObject()).getIdContact() != projet
														.getIdCreator()
														&& (!projet.getListAdmin().contains(
															"" + ((Contact) n2.getUserObject()).getIdContact()) || right))
													{
														remove((A3DDefaultTreeNode) a3DTree1.getRootNode(),
															((Contact) n2.getUserObject()).getIdContact(), n, idOpe);

														// Each new contact is added as a CONTACTN copy and
														// sent alone to the server, for example "12|9," with
														// "12|4," for contact 9 in company 4.
														if (!listId.contains(""
															+ ((Contact) n2.getUserObject()).getIdContact()))
														{
															A3DDefaultTreeNode n3 = n2.cloneDeep();
															n3.setType("CONTACTN");
															a3DTree1.addNode(ntmp, n3);
															((A3DDefaultTreeNode) n2.getParent()).getUserObject();
															GedDataManager.setInterv(idOpe
																+ "|"
																+ ((Contact) n2.getUserObject()).getIdContact()
																+ ",", idOpe + "|" + comp.getNumId() + ",", ""
																+ getNumUser(), type);
														}

													}
												}
											}
										}
										// Expands the target category so that the transferred
										// contacts are visible.
										a3DTree1.expandDeep(n);
									}

									// Recursively searches the subtree for Contact nodes with the
									// given id; Contact nodes are not searched further, so the
									// recursion only goes into project, category and company
									// nodes.
									public void remove(A3DDefaultTreeNode node, int id, A3DDefaultTreeNode n, int idOpe)
									{
										if (node.getUserObject() instanceof Contact)
										{
											logger.debug("contact" + node);
											if (((Contact) node.getUserObject()).getIdContact() == id)
											{
												logger.debug("trouve");
												// A match whose category is not the target is
												// removed on the server for this project and from
												// the tree; matches already in the target category
												// stay, so adding a contact there again does not
												// delete it.
												if (!node.getParent().getParent().equals(n))
												{
													GedDataManager.supIntervenant(idOpe + "", id + "");
													// A company node left with no contacts is removed
													// together with its last contact.
													if (node.getParent().getChildCount() == 1)
														a3DTree1.removeNode((A3DDefaultTreeNode) node.getParent());
													else
														a3DTree1.removeNode(node);
												}
											}
										}
										else
										{
											Enumeration<?> enumeration = node.children();
											while (enumeration.hasMoreElements())
											{
												remove((A3DDefaultTreeNode) enumeration.nextElement(), id, n, idOpe);

											}
										}
									}

								});
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				logger.error(e);
			}
		}
		else
		{
			// plus de droits
			JOptionPane
				.showMessageDialog(
					null,
					"<HTML>Vous n'êtes administrateur ou créateur d'aucun projet.<BR> Vous n'avez donc pas accès à cette fonctionnalité.</HTML>",
					"Droits d'accès non accordés", JOptionPane.INFORMATION_MESSAGE);
			isValid = false;
			firePropertyChange("FIN", true, false);
		}
	}

	/**
	 * Removes the focused node from its project after confirmation; contact nodes sit three levels
	 * below the project, contact, company, category, project, which is why the Projet is read
	 * three parents up.
	 */
	protected void removeIntervenant()
	{
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();

		if (node != null)
		{
			String confirmMsg = "";
			// Company-level types ask about removing the whole group; every other type gets the
			// single-user message.
			if (node.getType().equals("COMPANYN") || node.getType().equals("COMPANY"))
				confirmMsg = "Souhaitez-vous réellement enlever tous les contacts de ce groupe pour ce projet ?";
			else
				confirmMsg = "Souhaitez-vous réellement enlever l'utilisateur selectionné de ce projet ?";
			int n = JOptionPane.showConfirmDialog(null, confirmMsg, "Confirmation de la suppression",
				JOptionPane.OK_CANCEL_OPTION);

			// Cancelling or closing the dialog does nothing; CREATOR, CREATORC, CRE and OPERATION
			// nodes also fall through with no change.
			if (n == JOptionPane.OK_OPTION)
				if (node.getType().equals("CONTACT") || node.getType().equals("CONTACTN"))
				{
					Contact cont = (Contact) node.getUserObject();
					Projet projet = (Projet) ((DefaultMutableTreeNode) node.getParent().getParent().getParent())
						.getUserObject();
					// After the server call the id is also dropped from the project's admin list,
					// so a contact removed as administrator no longer counts as one in the
					// transfer filter.
					GedDataManager.supIntervenant("" + projet.getIdProjet(), "" + cont.getIdContact());

					((Projet) ((DefaultMutableTreeNode) node.getParent().getParent().getParent()).getUserObject())
						.getListAdmin().remove("" + cont.getIdContact());
					// When the contact was its company's only child, the company node is removed
					// too, so no empty company is left.
					if (node.getParent().getChildCount() == 1)
						a3DTree1.removeNode((A3DDefaultTreeNode) node.getParent());
					else
						a3DTree1.removeNode(node);

				}
				else if (node.getType().equals("COMPANYN") || node.getType().equals("COMPANY")
					|| node.getType().equals("ADMC"))
				{
					// Removes every contact of the company on the server and from the project's
					// admin list, then removes the company node with all its children.
					Enumeration<?> enumeration = node.children();
					while (enumeration.hasMoreElements())
					{
						A3DDefaultTreeNode node2 = (A3DDefaultTreeNode) enumeration.nextElement();
						logger.debug(node2);
						Contact cont = (Contact) node2.getUserObject();
						Projet projet = (Projet) ((DefaultMutableTreeNode) node2.getParent().getParent().getParent())
							.getUserObject();
						GedDataManager.supIntervenant("" + projet.getIdProjet(), "" + cont.getIdContact());
						((Projet) ((DefaultMutableTreeNode) node2.getParent().getParent().getParent()).getUserObject())
							.getListAdmin().remove("" + cont.getIdContact());
					}
					a3DTree1.removeNode(node);
				}
				else if (node.getType().equals("ADMIN") || node.getType().equals("INT"))
					return;
				else if (node.getType().equals("ADM"))
				{
					// ADM nodes can hold a company or a contact; the company case removes all its
					// children, the contact case works like a single contact.
					if (node.getUserObject() instanceof Company)
					{
						Enumeration<?> enumeration = node.children();
						while (enumeration.hasMoreElements())
						{
							A3DDefaultTreeNode node2 = (A3DDefaultTreeNode) enumeration.nextElement();
							logger.debug(node2);
							Contact cont = (Contact) node2.getUserObject();
							Projet projet = (Projet) ((DefaultMutableTreeNode) node2.getParent().getParent().getParent())
								.getUserObject();
							GedDataManager.supIntervenant("" + projet.getIdProjet(), "" + cont.getIdContact());
							((Projet) ((DefaultMutableTreeNode) node2.getParent().getParent().getParent()).getUserObject())
								.getListAdmin().remove("" + cont.getIdContact());
						}
						a3DTree1.removeNode(node);
					}
					else
					{
						Contact cont = (Contact) node.getUserObject();
						Projet projet = (Projet) ((DefaultMutableTreeNode) node.getParent().getParent().getParent())
							.getUserObject();
						GedDataManager.supIntervenant("" + projet.getIdProjet(), "" + cont.getIdContact());
						((Projet) ((DefaultMutableTreeNode) node.getParent().getParent().getParent()).getUserObject())
							.getListAdmin().remove("" + cont.getIdContact());
						if (node.getParent().getChildCount() == 1)
							a3DTree1.removeNode((A3DDefaultTreeNode) node.getParent());
						else
							a3DTree1.removeNode(node);
					}
				}
		}
	}

	/**
	 * Keeps the current expansion and selection, drops the old root and builds a new root holding
	 * only projects whose label contains the text, ignoring case.
	 */
	protected void search(String string)
	{
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();

		GEDTreeUtils.createPathLists(a3DTree1, expandedPathList, selectedPathList);

		a3DTree1.removeNode((A3DDefaultTreeNode) a3DTree1.getRootNode());

		A3DDefaultTreeNode root = new A3DDefaultTreeNode("ROOT", "ROOT");

		for (int i = 0; i < projectVec.size(); i++)
		{
			// An empty search text matches every project, because indexOf of an empty string
			// returns 0; for example "nord" matches a project shown as "Tour Nord".
			if (projectVec.get(i).toString().toUpperCase().indexOf(string.toUpperCase()) != -1)
				root.add(projectVec.get(i));
		}

		// Adding a projectVec node to the new root moves it from its old parent, so the same nodes
		// and their loaded children are reused.
		a3DTree1.setRootNode(root);
		// A non-empty search expands every match so hits are visible, while an empty one restores
		// the earlier expansion.
		if (!string.equals(""))
		{
			a3DTree1.expandAll();
		}
		else
		// si sa vient d'une autre vue, il faut la conserver
		{
			GEDTreeUtils.expandPath(expandedPathList, a3DTree1);
		}
		// The earlier selection is restored in both cases.
		GEDTreeUtils.selectPath(selectedPathList, a3DTree1);

		expandedPathList.clear();
		selectedPathList.clear();
		expandedPathList = null;
		selectedPathList = null;

	}

	/**
	 * Resets projectVec, listeCompany and listeContact, then adds one project node for each child
	 * of the server reply under the hidden root.
	 */
	private void initData()
	{

		projectVec = new Vector<A3DDefaultTreeNode>();
		listeCompany = new Hashtable<String, A3DDefaultTreeNode>();

		listeContact = new Vector<Contact>();
		XMLElement xml = GedDataManager.loadProjectAdmin("" + getNumUser());

		Enumeration<?> enumeration = xml.enumerateChildren();
		while (enumeration.hasMoreElements())
		{
			xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();

			// A reply without IDPROJ leaves the id at -1; a non-numeric IDPROJ makes
			// Integer.parseInt throw.
			Projet projet = new Projet(-1, "", "");
			while (child.hasMoreElements())
			{
				XMLElement xmlChild = (XMLElement) child.nextElement();

				if (xmlChild.getName().equalsIgnoreCase("IDPROJ"))
				{
					String id = xmlChild.getContent();
					projet.setIdProj(Integer.parseInt(id));
				}
				else if (xmlChild.getName().equalsIgnoreCase("INTITULEPROJ"))
				{
					String name = xmlChild.getContent();
					projet.setIntitulle(name);
				}
				else if (xmlChild.getName().equalsIgnoreCase("LIBCOURTPROJ"))
				{
					String name = xmlChild.getContent();
					projet.setLibCourt(name);
				}
				else if (xmlChild.getName().equalsIgnoreCase("BOOLCR"))
				{
					// BOOLCR content is read but not stored, so it has no effect on the Projet.
					xmlChild.getContent();
				}
			}

			A3DDefaultTreeNode tmpRoot = new A3DDefaultTreeNode(projet, "OPERATION");

			// The three categories are added in a fixed order; loadIntervenantFromComp finds them
			// by type, not by position.
			tmpRoot.add(new A3DDefaultTreeNode("Createur : ", "CRE"));
			tmpRoot.add(new A3DDefaultTreeNode("Admin : ", "ADMIN"));
			tmpRoot.add(new A3DDefaultTreeNode("Intervenant : ", "INT"));
			projectVec.add(tmpRoot);

			a3DTree1.addNode((A3DDefaultTreeNode) a3DTree1.getRootNode(), tmpRoot);

		}

		// With exactly one project, its categories are shown at once by expanding two levels below
		// the hidden root.
		if (projectVec != null && projectVec.size() == 1)
			a3DTree1.expandToLevel(a3DTree1.getRootNode(), 2);
	}

	/**
	 * Fills a project's three categories from three server replies: the administrators, the
	 * participant ids, then the participant details grouped by company.
	 */
	public void loadIntervenantFromComp(A3DDefaultTreeNode node)
	{
		StringBuffer listContact = new StringBuffer();
		String id = null;

		int type = -1;
		Projet projet = (Projet) node.getUserObject();
		XMLElement xml = GedDataManager.loadAdminFromProject(projet.getIdProj() + "");

		ArrayList<String> listAdmin = new ArrayList<String>();
		int idCre = -1;
		A3DDefaultTreeNode nodeInt = null;
		A3DDefaultTreeNode nodeAdmin = null;
		A3DDefaultTreeNode nodeCrea = null;
		// Runs first so that listeContact and listeCompany are ready for the visibility checks
		// further down.
		RecupeContactVisibles();
		Enumeration<?> enumeration = node.children();
		while (enumeration.hasMoreElements())
		{
			A3DDefaultTreeNode nTmp = (A3DDefaultTreeNode) enumeration.nextElement();
			if (nTmp.getType().equals("ADMIN"))
				nodeAdmin = nTmp;
			else if (nTmp.getType().equals("INT"))
				nodeInt = nTmp;
			else if (nTmp.getType().equals("CRE"))
				nodeCrea = nTmp;
		}

		// id and type are not reset between records, so a record that lacks a field reuses the
		// previous record's value.
		enumeration = xml.enumerateChildren();
		while (enumeration.hasMoreElements())
		{
			xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();

			while (child.hasMoreElements())
			{
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID"))
					id = xmlChild.getContent();
				else if (xmlChild.getName().equalsIgnoreCase("TYPEADMIN"))
					type = Integer.parseInt(xmlChild.getContent());
			}
			// TYPEADMIN 1 marks the creator and any other value an administrator; setListAdmin
			// gets the same list each time, so the project ends with all of them.
			if (type == 1)
			{
				idCre = Integer.parseInt(id);
				projet.setIdCreator(idCre);
			}
			else
			{
				listAdmin.add(id);
				projet.setListAdmin(listAdmin);
			}

		}

		// Collects every participant id as a comma-terminated list, for example ids 4 and 8 give
		// "4,8,", whose last comma is cut before the details request.
		xml = GedDataManager.recupintervprojet2(projet.getIdProj());

		enumeration = xml.enumerateChildren();
		while (enumeration.hasMoreElements())
		{
			xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();

			Contact contact = new Contact();
			while (child.hasMoreElements())
			{
				XMLElement xmlChild = (XMLElement) child.nextElement();

				if (xmlChild.getName().equalsIgnoreCase("IDINT"))
				{
					id = xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));
				}

			}

			// je l'ajoute
			listContact.append("" + Integer.parseInt(id) + ",");

		}
		// il faut rechercher l'utilisateur
		// A project without participants sends no query and loads no contact.
		xml = listContact.length() == 0 ? new XMLElement() : AuthDataManager.loadInfoIntervenants(listContact.toString().substring(0,
			listContact.toString().length() - 1));
		// Participants grouped by company; each record builds a new Company, so keys are matched
		// by id and the first instance seen for an id is kept.
		Map<Company, List<Contact>> contacts = new HashMap<Company, List<Contact>>();
		enumeration = xml.enumerateChildren();
		while (enumeration.hasMoreElements())
		{
			xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			Contact contact = new Contact();
			Company company = new Company();
			while (child.hasMoreElements())
			{
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDUSER"))
				{
					id = xmlChild.getContent();
					contact.setIdContact(Integer.parseInt(id));

				}
				else if (xmlChild.getName().equalsIgnoreCase("NAMEUSER"))
				{
					String name = xmlChild.getContent();
					contact.setNomContact(name);
				}
				else if (xmlChild.getName().equalsIgnoreCase("FNAMEUSER"))
				{
					String name = xmlChild.getContent();
					contact.setPrenom(name);
				}
				else if (xmlChild.getName().equalsIgnoreCase("IDCOMP"))
				{
					String name = xmlChild.getContent();
					company.setNumId(Integer.parseInt(name));
				}
				else if (xmlChild.getName().equalsIgnoreCase("NAMECOMP"))
				{
					String name = xmlChild.getContent();
					company.setName(name);
				}
			}

			/*
			 * il faudrait que je cherche la compagnie parmi les compagnies pour
			 * lui affecter son id. Il que j'utilise la même instance qui
			 * contient de préférence, les caractéristiques de la compagnie
			 */
			Object[] keys = contacts.keySet().toArray();
			Company key = null;

			for (int k = 0; k < keys.length; k++)
			{
				if (((Company) keys[k]).getNumId() == company.getNumId())
					key = (Company) keys[k];
			}
			if (key == null)
			{
				key = company;
				contacts.put(key, new ArrayList<Contact>());
			}

			// Adds the contact to the list of the company instance already used as key.
			contacts.get(key).add(contact);

		}

		A3DDefaultTreeNode comp = null;
		Object[] keysComp = contacts.keySet().toArray();
		// Arrays.sort needs Company and Contact to be Comparable; the order they define sets the
		// display order of companies and of contacts within them.
		Arrays.sort(keysComp);
		for (int k = 0; k < keysComp.length; k++)
		{
			String t = "CONTACT";
			String t2 = "COMPANY";
			Company company = (Company) keysComp[k];
			Object[] triContacts = contacts.get(company).toArray();
			Arrays.sort(triContacts);
			for (int j = 0; j < triContacts.length; j++)
			{

				// node is reused as the target category. t and t2 are set for each contact from
				// the category it belongs to.
				if (idCre == ((Contact) triContacts[j]).getIdContact())
				{
					// Example: with creator 3 and admins ["5"], contact 3 goes under the creator
					// category as CREATOR in a CREATORC company, contact 5 under admin as ADM, any
					// other under INT as CONTACT.
					node = nodeCrea;
					t = "CREATOR";
					t2 = "CREATORC";
				}
				else if (listAdmin.contains(((Contact) triContacts[j]).getIdContact() + ""))
				{
					node = nodeAdmin;
					t = "ADM";
					t2 = "ADMC";
				}
				else
				{
					node = nodeInt;
					t = "CONTACT";
					t2 = "COMPANY";
				}

				logger.debug(company);
				logger.debug(node);
				// Reuses the company node already in the chosen category, otherwise creates one
				// with the category's company type.
				comp = chercheNoeudComp(node, company.getNumId());

				if (comp == null)
				// si la compagnie n'existe pas
				{
					comp = new A3DDefaultTreeNode(company, t2);
				}
				// on va mettre un contact dedans
				A3DDefaultTreeNode cont = null;
				cont = chercheNoeudContact(comp, ((Contact) triContacts[j]).getIdContact());
				// A contact not already in the company is added only if it is in listeContact; its
				// company is then attached when the contact is the current user or the company is
				// in listeCompany.
				if (cont == null)
				// si l'utilisateur existe pas
				{
					// il faut verifier qu'il existe dans les listes des
					// contacts modifiables
					boolean trouve = false;
					int i = 0;
					while (!trouve && i < listeContact.size())
					{
						if (listeContact.get(i).getIdContact() == ((Contact) triContacts[j]).getIdContact())
							trouve = true;
						else
							i++;
					}
					if (trouve)
					{
						cont = new A3DDefaultTreeNode(triContacts[j], t);
						comp.add(cont);
						// l'utilisateur courant est toujours affiché
						if (numUser != ((Contact) triContacts[j]).getIdContact())
						{
							// il faut verifier que la compagnie fait partie
							// des compagnies visibles
							if (listeCompany.containsKey(String.valueOf(company.getNumId())))
								a3DTree1.addNode(node, comp);
						}
						else
							a3DTree1.addNode(node, comp);
					}
				}

			}
		}
	}

	/**
	 * Scans only the direct children for a node holding a Company with the given id and returns
	 * the first match, or null when none matches.
	 */
	private A3DDefaultTreeNode chercheNoeudComp(A3DDefaultTreeNode node, int id)
	{

		Enumeration<?> enumeration = node.children();

		A3DDefaultTreeNode tmp = null;

		Company comp = null;
		while (enumeration.hasMoreElements())
		{
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			if (tmp.getUserObject() instanceof Company)
			{
				comp = (Company) tmp.getUserObject();
				if (comp.getNumId() == id)
				{
					comp = null;
					enumeration = null;
					return tmp;
				}
			}

		}
		comp = null;
		enumeration = null;

		return null;
	}

	/**
	 * Scans the direct children for the given contact id; every child must hold a Contact, since
	 * each user object is cast without a check.
	 */
	private A3DDefaultTreeNode chercheNoeudContact(A3DDefaultTreeNode node, int id)
	{
		Enumeration<?> enumeration = node.children();

		A3DDefaultTreeNode tmp = null;

		Contact cont = null;
		while (enumeration.hasMoreElements())
		{
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			cont = (Contact) tmp.getUserObject();
			if (cont.getIdContact() == id)
			{
				cont = null;
				enumeration = null;
				return tmp;
			}

		}
		cont = null;
		enumeration = null;

		return null;
	}

	/**
	 * Fills listeContact and listeCompany with what the current user may see: the visible
	 * companies, then for each company the users that have a matching action.
	 */
	private void RecupeContactVisibles()
	{
		//
		// On parcourt les compagnies visibles par l'utilisateur
		//
		List<String> ensIds2 = new ArrayList<String>();
		// Company ids come from the company action set, skipping null ids and the "CONT_NO_DATA"
		// marker.
		for (ObjActionRealIdsCont currCtn : getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
		{
			if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA"))
			{
				ensIds2.add(currCtn.getActionRealId());
			}
		}

		//
		// Récupération des compagnies visibles et de leurs contacts
		//

		NodeList cpgInfos;
		if ((cpgInfos = AuthDataManager.getCompaniesInformations(A3DUtils.collectionToString(ensIds2))) != null)
		{
			// Walks the sibling chain from the first item; non-element nodes such as whitespace
			// text are skipped, and an empty reply skips the loop.
			for (Node currNode = cpgInfos.item(0); currNode != null; currNode = currNode.getNextSibling())
			{
				if (currNode.getNodeType() == Node.ELEMENT_NODE)
				{

					Company company = new Company();
					int id = Integer.parseInt(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID"));
					company.setName(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NAME"));
					company.setNumId(id);
					company.setCompanyMail(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_MAIL"));
					company.setCompanyAdress(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ADDRESS"));
					company.setCompanyCodePostal(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_POSTAL_CODE"));
					company.setCompanyCity(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CITY"));
					company.setCompanyCountry(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_COUNTRY"));
					company.setCompanyPhone(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_PHONE"));
					company.setCompanyFax(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_FAX"));
					company.setCompanyWebSite(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_WEBSITE"));
					company.setCompanyCreationDate(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_CREATION_DATE"));
					company.setCompanyTypeCode(A3DXMLUtils.tryToGetValue(currNode, "COMPANY_ACTIVITY_CODE"));

					ObjAction baseAction = null;
					// On commence par parcourir les compagnies, et on selectionne
					// le bon
					for (ObjActionRealIdsCont currCtn : getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
					{
						// Finds the action of the company with this id; without one the company's
						// users are not loaded, though the company is still registered below.
						if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(String.valueOf(id)))
						{
							baseAction = currCtn.getAction();
							break;
						}
					}
					if (baseAction != null)
					{
						BDCCompany currCpg = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getGroup(baseAction);

						// The company group is the key, so each company's user actions and user
						// information are fetched once per panel and reused on later expansions.
						if (!getMapOfUsers().containsKey(currCpg))
						{
							getMapOfUsers().put(currCpg,
								bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER"));
						}

						if (!getUsrInfos().containsKey(currCpg))
						{
							List<String> ensIds = new ArrayList<String>();
							for (ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
							{
								if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA"))
								{
									ensIds.add(currCtn.getActionRealId());
								}
							}

							// Only non-null replies are stored, so the check that follows finds
							// nothing for a company whose request returned null.
							NodeList infos = AuthDataManager.getUsersInformations(ensIds, currCpg.getCompanyId());
							if (infos != null)
							{
								getUsrInfos().put(currCpg, infos);
							}
						}
						if (getUsrInfos().containsKey(currCpg))
						{
							NodeList infos = getUsrInfos().get(currCpg);

							for (Node currNode2 = infos.item(0); currNode2 != null; currNode2 = currNode2.getNextSibling())
							{
								if (currNode2.getNodeType() == Node.ELEMENT_NODE)
								{
									// A user is added only if an action exists for its
									// USER_NUM_ID, so users without an action stay hidden.
									String id2 = ((Element) currNode2).getAttribute("USER_NUM_ID");

									ObjAction baseAction2 = null;
									for (ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
									{
										if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id2))
										{
											baseAction2 = currCtn.getAction();
											break;
										}
									}

									if (baseAction2 != null)
									{
										Contact contact = new Contact();
										contact.setIdContact(Integer.parseInt(id2));
										listeContact.add(contact);

									}
								}
							}

						}
					}
					// Every company in the reply is registered whether or not its action was
					// found; loadIntervenantFromComp only reads the key.
					A3DDefaultTreeNode comp = new A3DDefaultTreeNode(company, "COMPANY");
					listeCompany.put("" + company.getNumId(), comp);
				}
			}
		}
		// The current user is always added, so they pass the membership test in
		// loadIntervenantFromComp.
		Contact contact = new Contact();
		contact.setIdContact(getNumUser());
		listeContact.add(contact);
		Company company = new Company();
	}

	/**
	 * The user id argument is not used; the set is fetched on the first call and the same set is
	 * returned afterwards.
	 */
	private Set<ObjActionRealIdsCont> getMapOfCompagnies(int userId)
	{
		if (mapOfCompagnies == null)
		{
			mapOfCompagnies = bdcAdviser.getObjectsInfosWithFilteredActions("A3D_COMPANY");
		}
		return mapOfCompagnies;
	}

	/**
	 * Created empty on first use; RecupeContactVisibles fills it one company at a time.
	 */
	private Map<ObjAction, Set<ObjActionRealIdsCont>> getMapOfUsers()
	{
		if (mapOfUsers == null)
		{
			mapOfUsers = new HashMap<ObjAction, Set<ObjActionRealIdsCont>>();
		}
		return mapOfUsers;
	}

	/**
	 * Created empty on first use; RecupeContactVisibles stores replies in it and reads them back.
	 */
	public Map<BDCCompany, NodeList> getUsrInfos()
	{
		if (usrInfos == null)
		{
			usrInfos = new HashMap<BDCCompany, NodeList>();
		}
		return usrInfos;
	}

	/**
	 * Reads the static field, so every instance sees the id set most recently by any constructor.
	 */
	public static int getNumUser()
	{
		return numUser;
	}

}
