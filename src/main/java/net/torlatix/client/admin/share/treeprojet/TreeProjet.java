/*
 * Shows a project's folder and document tree in a Swing panel, with a search field above a toolbar
 * and the tree, and lets the user add, delete, rename, reorder, cut, copy, paste, expand, collapse
 * and print nodes. Add, delete and rename first ask GedDataManager to change the stored tree and
 * read a numeric RES value from the reply. Only on a non-zero result do they update the displayed
 * A3DTree and the cached copy held in defaultTreeNodeRoot. That cached copy is taken whenever the
 * tree is loaded or reloaded, and it is what the search listener filters, so edits keep the two in
 * step through the searchAnd... helpers. Cut and copy only record a node and an action code; paste
 * consumes them and clears them. Button enablement follows the current selection and is recomputed
 * by setButtonsVisible after each load.
 */
package net.torlatix.client.admin.share.treeprojet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.panelprojettype.PanelProjetType;
import net.torlatix.client.admin.share.treecontact.TreeContact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.JComponentPrinter;
import net.torlatix.utils.Node;

import org.apache.log4j.Logger;

public class TreeProjet extends javax.swing.JPanel {
	private static final long serialVersionUID = -63730910687559125L;
	private static final Logger logger = Logger.getLogger(TreeProjet.class);
	private JButton cutButton;
	private JButton copyButton;
	private JButton pasteButton;
	// 0 : aucune action, 1 : couper, 2 : copier
	int bAction = 0;

	/**
	 * Destination node of the most recent paste, taken from the focused node when Paste is
	 * pressed.
	 */
	private A3DDefaultTreeNode tn;
	/**
	 * Node recorded by Cut or Copy, with null meaning nothing is pending; paste resets it to null
	 * except on its early returns (no focused node, destination inside the source, or a cancelled
	 * rights dialog).
	 */
	private A3DDefaultTreeNode nodeSelected;
	private JPanel jPanel1;
	private JButton upButton;
	private JButton deleteButton;
	private JButton ajouterButton;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton renameButton;
	private JButton infoButton;
	private JButton downButton;
	private A3DTree a3DTree1;
	private JScrollPane jScrollPane1;
	private JButton printButton;

	/**
	 * Displays this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// Uses the two-string constructor, so the tree is fetched through GedDataManager while the
		// frame is being built.
		frame.getContentPane().add(new TreeProjet("167", "251"));
		frame.pack();
		frame.setVisible(true);
	}

	private JButton createButtonPhase;
	private JButton saveButtonProjet;
	private JToolBar jToolBar1;
	private SearchPanel searchPanel1;
	private String idUser;
	private String idOpe;
	// 1 si le user est l'admin du projet, 0 sinon
	int admin = 0;
	/**
	 * Passed to TreeGenerator on every load; it stays 0 when the string constructor is used.
	 */
	private int type;

	/**
	 * Builds the widgets without loading data; idOpe and idUser stay null until
	 * loadTreeOperationUser or reloadDatas sets them.
	 */
	public TreeProjet(int type) {
		initGUI();
		this.type = type;
		this.setButtonsVisible();
	}

	/**
	 * initGUI must run before initData, because initData uses a3DTree1 and the toolbar buttons
	 * created there.
	 */
	public TreeProjet(String _idOpe, String _idUser) {
		initGUI();
		this.idOpe = _idOpe;
		this.idUser = _idUser;
		initData();
	}

	/**
	 * Initializes the GUI.
	 */
	private void initGUI() {
		// Any exception while building is logged and swallowed, which leaves the panel only partly
		// built.
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			setPreferredSize(new Dimension(400, 300));

			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				add(jPanel1, BorderLayout.CENTER);
				{
					jToolBar1 = new JToolBar();
					jPanel1.add(jToolBar1, BorderLayout.NORTH);
					jToolBar1.setFloatable(false);
					{
						ajouterButton = new JButton();
						ajouterButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						ajouterButton.setToolTipText("Ajouter un dossier"); //$NON-NLS-1$
						jToolBar1.add(ajouterButton);
						ajouterButton.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_FOLDER));
						ajouterButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								Node n = null;
								// New folders go under the focused node, not the selected one, and
								// only when that node has type REP.
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
								if (node.getType() == "REP") {
									String result = JOptionPane.showInputDialog(null, Messages.getString("TreeProjet.0"), "Modification de l'arborescence",
											JOptionPane.WARNING_MESSAGE);

									if (result != null) {
										if (!result.equals("")) {
											// The 255 limit is inclusive: a name of 255 characters
											// passes and one of 256 is rejected.
											if (result.length() <= 255) {
												// Commas are replaced by spaces before the name is
												// sent, so "a,b" is stored as "a b".
												result = result.replace(",", " ");
												// A focused node without a Node user object yields
												// parent id 0.
												int idFather = 0;
												if (node.getUserObject() instanceof Node) {
													idFather = ((Node) node.getUserObject()).getId();
												}
												// The id and rank start as -1; the rank is computed
												// just below and the id comes from the server reply.
												n = new Node(-1, idFather, result, -1);

												A3DDefaultTreeNode tmpNode = new A3DDefaultTreeNode(n, "REP");

												// The rank is taken before the new node is attached,
												// so a parent with 3 children gives rank 2.
												n.setRang(node.getChildCount() - 1);

												XMLElement xml = GedDataManager.addNode("" + idOpe, "" + n.getPere(), n.getValue(), "" + n.getRang(), "" + idUser);
												// The first ROW of the reply holds a RES value.
												// parseInt throws NumberFormatException if it is not
												// numeric, and 0 is reported to the user as a name
												// clash at this level.
												String tt = A3DXMLUtils.tryToGetValue(A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),
														"RES");
												int id = Integer.parseInt(tt);

												if (id != 0) {
													// The node is attached to the visible tree only
													// after the server has accepted it.
													a3DTree1.addNode(node, tmpNode);
													// The new database id is read as the content of the
													// first child of the reply's first child element.
													n.setId(Integer.parseInt(((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement())
															.getContent()));
													// The id is set before this clone is taken, so the
													// copy added to defaultTreeNodeRoot is built from
													// the updated node; searchAndAddNewNode finds its
													// parent there by idFather.
													searchAndAddNewNode(idFather, defaultTreeNodeRoot, tmpNode.cloneDeep(), false);
													// MODIF is fired on the tree, so listeners
													// registered on a3DTree1, not on this panel, are
													// told of the change.
													a3DTree1.firePropertyChange("MODIF", true, false);
												} else {
													JOptionPane
															.showMessageDialog(
																	null,
																	"<html><body>Impossible d'ajouter ce dossier, <br>un autre dossier est nommé de la même manière à ce niveau.</body></html>", "Erreur lors de la création du nouveau dossier " + result, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
												}
											} else {
												JOptionPane
														.showMessageDialog(
																null,
																"<html><body>Impossible d'ajouter ce dossier, <br>le nom saisi est trop long (plus de 255 caractères).</body></html>", "Erreur lors de la création du nouveau dossier. ", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$//$NON-NLS-2$
											}
										} else {
											JOptionPane.showMessageDialog(
													null,
													"<html><body>Impossible d'ajouter ce dossier, <br>le nom saisi est vide.</body></html>", "Erreur lors de la création du nouveau dossier. ", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$//$NON-NLS-2$
										}
									}
								}
							}
						});
					}
					{
						deleteButton = new JButton();
						deleteButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

						deleteButton.setToolTipText("Supprimer le dossier ou le fichier sélectionné"); //$NON-NLS-1$
						jToolBar1.add(deleteButton);
						deleteButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DELETE)));
						deleteButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Delete works on the selected node, unlike add and reordering,
								// which use the focused node.
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getSelectedNode();

								if (node == null)
									return;

								if (node.getUserObject() instanceof Node) {
									String str = "Voulez vous définitivement supprimer ce dossier ainsi que son contenu?"; //$NON-NLS-1$
									String tit = "Dossier " + ((Node) node.getUserObject()).getValue(); //$NON-NLS-1$
									// The prompt wording switches to "fichier" when the type is
									// DOC; any other type gets the folder wording.
									if (node.getType().equals("DOC")) {
										str = "Voulez vous définitivement supprimer ce fichier?"; //$NON-NLS-1$
										tit = "Fichier " + ((Node) node.getUserObject()).getValue(); //$NON-NLS-1$
									}
									int result = JOptionPane.showConfirmDialog(null, str, tit, JOptionPane.OK_CANCEL_OPTION);

									// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog
									// skips deletion.
									if (result == 0) {
										// SUPPRESSION EN BASE :
										XMLElement xml = GedDataManager.delNode(idOpe, "" + ((Node) node.getUserObject()).getId());
										String tt = A3DXMLUtils.tryToGetValue(A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),
												"RES");
										// As with add, a RES of 0 means the server refused the
										// change.
										int id = Integer.parseInt(tt);

										if (id != 0) {
											// The visible node is emptied and removed, then the
											// node with the same id is removed from
											// defaultTreeNodeRoot so that later searches do not
											// show it.
											node.removeAllChildren();
											a3DTree1.removeNode(node);
											searchAndRemoveNode(defaultTreeNodeRoot, node, false);
											a3DTree1.firePropertyChange("MODIF", true, false);
										} else {
											JOptionPane.showMessageDialog(
													null,
													"<html><body>Une erreur est survenue lors de la suppression.</body></html>", "Erreur lors de la suppression", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
										}
									}
									// The tree is refreshed whether or not anything was deleted.
									a3DTree1.refresh();
								}
							}
						});
					}
					{
						renameButton = new JButton();
						renameButton.setToolTipText("Renommer le dossier ou fichier sélectionné"); //$NON-NLS-1$
						renameButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(renameButton);
						renameButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_RENAME)));
						renameButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getSelectedNode();

								if (node == null)
									return;

								if (node.getUserObject() instanceof Node) {

									// The input dialog is prefilled with the current name, and
									// Cancel returns null, which the next check skips.
									String result = JOptionPane.showInputDialog(null, Messages.getString("TreeProjet.16"), ((Node) node.getUserObject()).getValue()); //$NON-NLS-1$

									if (result != null) {
										// An empty string fails this check and gets its own
										// message.
										if (result.length() > 0) {
											if (result.length() <= 255) {
												result = result.replace(",", " ");

												XMLElement xml = GedDataManager.renameNode(idOpe, "" + ((Node) node.getUserObject()).getId(), result);
												String tt = A3DXMLUtils.tryToGetValue(A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(xml), "ROWSET", "ROW").item(0),
														"RES");
												int id = Integer.parseInt(tt);
												// The displayed node gets the new name directly, and
												// its copy in defaultTreeNodeRoot gets it by id.
												if (id != 0) {
													((Node) node.getUserObject()).setValue(result);
													// RAFRAICHISSEMENT DE L'AFFICHAGE :
													a3DTree1.refresh();
													searchhAndRenameNode(((Node) node.getUserObject()).getId(), defaultTreeNodeRoot, result, false);
													a3DTree1.firePropertyChange("MODIF", true, false);
												} else {
													JOptionPane
															.showMessageDialog(
																	null,
																	"<html><body>Impossible de renommer ce dossier, <br>un autre dossier est nommé de la même manière à ce niveau.</body></html>", "Erreur lors du renommage du dossier " //$NON-NLS-1$ //$NON-NLS-2$
																			+ ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
												}
											} else {
												JOptionPane
														.showMessageDialog(
																null,
																"<html><body>Impossible de renommer ce dossier, <br>le nom saisi est trop long (plus de 255 caractères).</body></html>", "Erreur lors du renommage du dossier " //$NON-NLS-1$ //$NON-NLS-2$
																		+ ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
											}
										} else {
											JOptionPane.showMessageDialog(
													null,
													"<html><body>Impossible de renommer ce dossier, <br>le nom saisi est vide.</body></html>", "Erreur lors du renommage du dossier " //$NON-NLS-1$ //$NON-NLS-2$
															+ ((Node) node.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
										}
									}
								}
							}
						});
					}
					{
						upButton = new JButton();
						upButton.setToolTipText("Monter le noeud sélectionné par rapport à ses noeuds frères"); //$NON-NLS-1$
						upButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(upButton);
						upButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UP)));
						upButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
								if (node == null)
									return;

								if (node.getUserObject() instanceof Node) {
									// The target index is one less than the current one;
									// setButtonsVisible disables this button when the selected
									// node is first among its siblings.
									int newIndex = a3DTree1.getIndex(node) - 1;

									a3DTree1.moveNode(node, a3DTree1.getIndex(node) - 1);
									// The last argument is "1" for up here and "0" for down in the
									// down button.
									GedDataManager.upDownNode(idOpe, "" + ((Node) node.getUserObject()).getId(), "1");
									a3DTree1.refreshWithoutExpand();

									// The cache copy is found by id, so a clone carrying the user
									// object is enough; it is moved to the same index as the
									// visible node.
									searchAndMoveNode(defaultTreeNodeRoot, node.cloneWithUserObject(), newIndex, false);
									// Listeners set through setEventTreeProjet hear only about up
									// and down moves.
									if (eventTreeProjet != null)
										eventTreeProjet.onMoveNode(node, newIndex);
									// Focus is restored so that repeated clicks keep moving the
									// same node.
									a3DTree1.setFocusedNode(node);
								}
							}
						});
					}
					{
						downButton = new JButton();
						downButton.setToolTipText("Descendre le noeud sélectionné par rapport à ses noeuds frères"); //$NON-NLS-1$
						downButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(downButton);
						downButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_DOWN)));

						downButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
								if (node == null)
									return;

								if (node.getUserObject() instanceof Node) {
									// Example: a node at index 1 among A, B, C gets newIndex 2,
									// which gives A, C, B both on screen and in
									// defaultTreeNodeRoot.
									int newIndex = a3DTree1.getIndex(node) + 1;
									a3DTree1.moveNode(node, a3DTree1.getIndex(node) + 1);
									GedDataManager.upDownNode(idOpe, "" + ((Node) node.getUserObject()).getId(), "0");
									a3DTree1.refreshWithoutExpand();
									searchAndMoveNode(defaultTreeNodeRoot, node.cloneWithUserObject(), newIndex, false);
									if (eventTreeProjet != null)
										eventTreeProjet.onMoveNode(node, newIndex);
									a3DTree1.setFocusedNode(node);
								}
							}
						});
					}
					// bouton masqué : fonction plus proposée dans la barre d'outils
					{
						infoButton = new JButton();
						infoButton.setToolTipText("Fiche de la sélection"); //$NON-NLS-1$
						infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(infoButton);
						infoButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_INFORMATION)));
						// The button stays in the toolbar but hidden; setButtonsVisible still
						// toggles its enabled state.
						infoButton.setVisible(false);
						infoButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getSelectedNode();

								if (node == null)
									return;

								if (node.getUserObject() instanceof Node) {
									JFrame frame = new JFrame();
									// The selected node and the operation number, parsed from
									// idOpe, are passed to TreeContact.loadRight in a separate
									// frame; parseInt throws if idOpe is not numeric.
									TreeContact tree = new TreeContact(3, 1);
									frame.getContentPane().add(tree);
									tree.loadRight(node, Integer.parseInt(idOpe));
									frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
									frame.pack();
									frame.setVisible(true);
								}
							}
						});
					}
					{
						expandButton = new JButton();
						expandButton.setToolTipText("Etendre l'arborescence du projet à partir du noeud sélectionné "); //$NON-NLS-1$
						expandButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(expandButton);
						expandButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_EXPAND)));
						expandButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Both this button and collapse act on the selected node together
								// with its whole subtree.
								if (a3DTree1 != null && a3DTree1.getSelectedNode() != null) {
									a3DTree1.expandDeep(a3DTree1.getSelectedNode());
								}
							}
						});
					}
					{
						collapseButton = new JButton();
						collapseButton.setToolTipText("Refermer l'arborescence du projet à partir du noeud sélectionné "); //$NON-NLS-1$
						collapseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(collapseButton);
						collapseButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_COLLAPSE)));
						collapseButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								if (a3DTree1 != null && a3DTree1.getSelectedNode() != null) {
									a3DTree1.collapseDeep(a3DTree1.getSelectedNode());
								}
							}
						});
					}
					{
						cutButton = new JButton();
						cutButton.setToolTipText("Couper la sélection"); //$NON-NLS-1$
						cutButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(cutButton);
						cutButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_CUT)));
						cutButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Cut only remembers the focused node and sets bAction to 1;
								// nothing changes until Paste.
								nodeSelected = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();

								if (nodeSelected == null) {
									return;
								}
								bAction = 1;
							}
						});

					}
					{
						copyButton = new JButton();
						copyButton.setToolTipText("Copier la sélection"); //$NON-NLS-1$
						copyButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(copyButton);
						copyButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_COPY)));
						copyButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Copy records the node the same way with bAction 2; pressing cut
								// or copy again replaces the earlier choice.
								nodeSelected = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
								if (nodeSelected == null) {
									return;
								}
								bAction = 2;
							}
						});
					}

					{
						pasteButton = new JButton();
						pasteButton.setToolTipText("Coller "); //$NON-NLS-1$
						pasteButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(pasteButton);
						pasteButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_PASTE)));
						pasteButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {

								// The destination is whatever node is focused at paste time.
								tn = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();
								if (tn == null) {
									return;
								}
								if (nodeSelected != null) {
									// A DOC destination is refused, with a message that depends on
									// whether the pending action was a cut.
									if (!"DOC".equals(tn.getType())) {
										// The source's name must not already exist among the
										// destination's children; containsNode is given the name,
										// not the node.
										if (tn.containsNode(((Node) nodeSelected.getUserObject()).getValue()) == false) {
											if (bAction == 1) {

												// test si l'on a selectionné un dossier fils
												if (isNodeChildOfNode(tn, nodeSelected)) {
													JOptionPane
															.showMessageDialog(
																	null,
																	"Le dossier de destination est un fils du dossier à déplacer.\nOpération impossible.", "Opération impossible", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
													// This return, like the cancel returns below, skips
													// the reset at the end, so the cut node stays
													// pending.
													return;
												}

												// YES (0) sends option "1" to keep the moved
												// folder's own rights, and NO (1) sends "2" so it
												// takes the destination's rights; Cancel or closing
												// the dialog aborts.
												int n = JOptionPane
														.showConfirmDialog(
																null,
																"Cliquez sur OUI si vous voulez que les droits du dossier coupé soient gardés, sur NON si vous voulez que le dossier coupé prenne les droits du dossier de destination.", "", JOptionPane.YES_NO_CANCEL_OPTION); //$NON-NLS-1$ //$NON-NLS-2$

												if (n == 0) {
													GedDataManager.moveNode(idOpe, "" + ((Node) nodeSelected.getUserObject()).getId(),
															"" + ((Node) tn.getUserObject()).getId(), "0", "1");
												} else if (n == 1) {
													GedDataManager.moveNode(idOpe, "" + ((Node) nodeSelected.getUserObject()).getId(),
															"" + ((Node) tn.getUserObject()).getId(), "0", "2");
												} else {
													return;
												}
												// The visible move puts the cut node first under the
												// destination, at index 0, without reading any
												// server reply.
												a3DTree1.moveNode(tn, nodeSelected, 0);
												a3DTree1.refresh();
												a3DTree1.firePropertyChange("MODIF2", true, false);
											} else if (bAction == 2) {

												// Same choice and codes as for a move, but sent to
												// copyNode.
												int n = JOptionPane
														.showConfirmDialog(
																null,
																"Cliquez sur OUI si vous voulez que les droits du dossier copié soient gardés, sur NON si vous voulez que le dossier copié prenne les droits du dossier de destination.", "", JOptionPane.YES_NO_CANCEL_OPTION); //$NON-NLS-1$ //$NON-NLS-2$

												if (n == 0) {
													GedDataManager.copyNode(idOpe, "" + ((Node) nodeSelected.getUserObject()).getId(),
															"" + ((Node) tn.getUserObject()).getId(), "0", "1");
												} else if (n == 1) {
													GedDataManager.copyNode(idOpe, "" + ((Node) nodeSelected.getUserObject()).getId(),
															"" + ((Node) tn.getUserObject()).getId(), "0", "2");
												} else {
													return;
												}

												// No copy is inserted locally; the destination is
												// expanded, the tree is refreshed, and MODIF2 is
												// fired for listeners on the tree.
												a3DTree1.expandDeep(tn);
												a3DTree1.refresh();
												a3DTree1.firePropertyChange("MODIF2", true, false);
											}
										} else {

											JOptionPane
													.showMessageDialog(
															null,
															"Impossible de copier ce dossier, un autre dossier est nommé de la même manière dans le dossier de destination.", "Erreur de manipulation du dossier " + ((Node) nodeSelected.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
										}
									} else {
										if (bAction == 1) {

											JOptionPane
													.showMessageDialog(
															null,
															"Impossible de déplacer à cet endroit, la destination est un document", "Erreur de manipulation", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
										} else {

											JOptionPane
													.showMessageDialog(
															null,
															"Impossible de copier à cet endroit, la destination est un document", "Erreur de manipulation", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
										}
									}
								} else {
									JOptionPane.showMessageDialog(
											null,
											"Vous n'avez rien coupé ou copié auparavant!!", "Erreur de manipulation", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
									logger.debug("DEV=>il faut choisir couper ou coller avant !!");
								}

								// Reached after every paste that was completed or refused with a
								// message, so one cut or copy allows exactly one paste.
								bAction = 0;
								nodeSelected = null;
							}
						});
					}

					{
						printButton = new JButton();
						printButton.setToolTipText("Imprimer"); //$NON-NLS-1$
						printButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						jToolBar1.add(printButton);
						printButton.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_PRINT)));
						printButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								// Creating a printerJob object
								PrinterJob printJob = PrinterJob.getPrinterJob();

								// Nothing is printed if the user cancels the print dialog.
								if (printJob.printDialog()) {
									try {
										// The whole tree is expanded first so that every node
										// appears on the printed pages.
										a3DTree1.expandAll();
										PageFormat pf = new PageFormat();
										pf.setOrientation(PageFormat.PORTRAIT);
										a3DTree1.setDoubleBuffered(true);
										// Pagination uses the printer job's default page.
										JComponentPrinter jcp = new JComponentPrinter(a3DTree1, printJob.defaultPage());

										Printable print = jcp.getPrintable(0);

										printJob.setPrintable(print);
										// Page 0 is printed first, then each further page through
										// a separate print call on the same job; a tree spanning 3
										// pages makes three calls.
										printJob.print();
										for (int i = 1; i < jcp.getNumberOfPages(); i++) {
											print = jcp.getPrintable(i);

											printJob.setPrintable(print);
											printJob.print();
										}
									}
									catch (PrinterException pe) {

										// Printer errors are only logged at debug level, and the
										// user sees no message.
										logger.debug(Messages.getString("TreeProjet.31") + pe); //$NON-NLS-1$
									}
								}
							}
						});
					}
					{
						createButtonPhase = new JButton();

					}
					{
						saveButtonProjet = new JButton();

					}
					{
						jScrollPane1 = new JScrollPane();
						jPanel1.add(jScrollPane1, BorderLayout.CENTER);

						{
							a3DTree1 = new A3DTree();
							// Both drag and drop listeners receive the tree itself.
							a3DTree1.setDragAndDropListener(new DNDTreeDragListener(a3DTree1));
							a3DTree1.setDropListener(new DNDTreeDropListener(a3DTree1));
							// The root is hidden, so its children appear as the top-level entries.
							a3DTree1.setRootVisible(false);

							A3DTreeCellRenderer a3DTreeCellRenderer = new A3DTreeCellRenderer();
							// Types ending in @ are the ones marked by search(), so matching
							// folders and documents are drawn red; DOCC is drawn a darker red.
							a3DTreeCellRenderer.setColorForType("REP@", Color.RED);
							a3DTreeCellRenderer.setColorForType("DOC@", Color.RED);
							a3DTreeCellRenderer.setColorForType("DOCC", Color.red.darker());

							a3DTree1.setCellRenderer(a3DTreeCellRenderer);
							jScrollPane1.setViewportView(a3DTree1);
						}
					}
				}
			}

			searchPanel1 = new SearchPanel();
			add(searchPanel1, BorderLayout.NORTH);

			// filtre l'arbre selon le texte saisi dans le panneau de recherche
			searchPanel1.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {

					if (defaultTreeNodeRoot != null) {
						// A deep copy of the cached root with its children removed serves as the
						// empty collector of matches for recherche.
						A3DDefaultTreeNode searchedNode = defaultTreeNodeRoot.cloneDeep();

						// Supprimer les nodes fils de searchNode
						searchedNode.removeAllChildren();

						// A non-empty text shows a filtered copy built from defaultTreeNodeRoot,
						// fully expanded; an empty text reloads the whole tree from the server
						// through manageRefreshTree.
						if (((evt.getNewValue() != "")) && (evt.getNewValue().toString().length() != 0)) {
							a3DTree1.setRootNode(recherche(searchedNode, defaultTreeNodeRoot, (String) evt.getNewValue()));
							a3DTree1.expandAll();
						} else {
							manageRefreshTree(searchedNode);
						}
					}
					// SEARCH is fired again on this panel after every search event, even when no
					// tree has been loaded yet.
					firePropertyChange("SEARCH", true, false);
				}
			});

		} catch (Exception e) {
			logger.error(e);
		}

	}

	/**
	 * Reloads the tree from the server while keeping which folders were open and selected.
	 * loadTreeOperationUser replaces defaultTreeNodeRoot, and recherche with an empty term then
	 * copies it whole, because every name contains the empty string.
	 */
	protected void manageRefreshTree(A3DDefaultTreeNode searchedNode) {
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();
		// recupère les paths des dossier ouvert/selectionné
		GEDTreeUtils.createPathLists(a3DTree1, expandedPathList, selectedPathList);

		loadTreeOperationUser(idOpe, idUser);
		a3DTree1.setRootNode(recherche(searchedNode, defaultTreeNodeRoot, ""));

		// réouvre et resélectionne les dossier ouvert ou selectionnés
		GEDTreeUtils.expandPath(expandedPathList, a3DTree1);
		GEDTreeUtils.selectPath(selectedPathList, a3DTree1);
		expandedPathList.clear();
		selectedPathList.clear();
		expandedPathList = null;
		selectedPathList = null;
	}

	/**
	 * Walks up from childNode one parent at a time. It returns true as soon as a parent is
	 * fatherNode and false on reaching a node with no parent. A node does not count as its own
	 * child: passing the same node twice gives false.
	 */
	protected boolean isNodeChildOfNode(A3DDefaultTreeNode childNode, A3DDefaultTreeNode fatherNode) {
		A3DDefaultTreeNode parentNode = (A3DDefaultTreeNode) childNode.getParent();
		if (parentNode == null)
			return false;
		else {
			if (parentNode == fatherNode)
				return true;
			else
				return isNodeChildOfNode(parentNode, fatherNode);
		}

	}

	/**
	 * Returns a pruned copy of tempNode that keeps only branches leading to a name containing
	 * search, ignoring case, and appends each matching node to searchedNode as a flat list.
	 * Directly under the racine node, matches are filtered further; under any other node, a
	 * matching child is kept with its whole subtree. Example with "plan": racine > Projet > Plans
	 * > a.pdf keeps Projet because its child Plans matches, and Plans keeps a.pdf. Every child
	 * must carry a Node user object or the cast fails.
	 */
	public A3DDefaultTreeNode recherche(A3DDefaultTreeNode searchedNode, A3DDefaultTreeNode tempNode, String search) {

		// result starts as a childless copy of tempNode and gains only the children kept below.
		A3DDefaultTreeNode result = tempNode.cloneDeep();
		result.removeAllChildren();

		Enumeration<?> enumeration = tempNode.children();
		String val = "";
		while (enumeration.hasMoreElements()) {

			A3DDefaultTreeNode tmp = ((A3DDefaultTreeNode) enumeration.nextElement()).cloneDeep();

			A3DDefaultTreeNode child1 = tmp.cloneDeep();
			val = ((Node) child1.getUserObject()).getValue().toString();

			// rechercher le terme de recherche dans les noeud Fils et Dossier
			if (val.toUpperCase().contains(search.toUpperCase())) {

				A3DDefaultTreeNode node = tmp.cloneDeep();
				searchedNode.add(node);

				if (((Node) result.getUserObject()).getValue() == "racine") {
					// On recherche tout les fils des fils s'ils existent
					tmp = recherche(searchedNode, tmp, search);
					result.add(tmp);
				} else {
					result.add(tmp.cloneDeep());
				}

			} else {
				tmp = recherche(searchedNode, tmp, search);

				// A non-matching child survives only if something below it matched.
				if (tmp.getChildCount() != 0)
					result.add(tmp);
			}
		}
		return result;
	}

	/**
	 * Adds newNode under the node whose id is idFather, unless that node already has a child with
	 * newNode's id. It returns true once the parent has been reached, even when nothing was added,
	 * and that flag stops the search in the remaining siblings. Only nodes with a Node user object
	 * are searched or descended into.
	 */
	public boolean searchAndAddNewNode(int idFather, A3DDefaultTreeNode currentNode, A3DDefaultTreeNode newNode, boolean added) {

		if (currentNode.getUserObject() instanceof Node) {
			// Si le node courant est le père, on verifie que le nouveau n'est
			// pas déjà créé
			if (((Node) currentNode.getUserObject()).getId() == idFather) {
				boolean trouve = false;
				int i = 0;
				while ((i < currentNode.getChildCount()) && (trouve == false)) {
					A3DDefaultTreeNode n = (A3DDefaultTreeNode) currentNode.getChildAt(i);
					if (n.getUserObject() instanceof Node) {
						// On le trouve
						if (((Node) n.getUserObject()).getId() == ((Node) newNode.getUserObject()).getId()) {
							trouve = true;
						} else {
							i++;
						}
					}
				}

				// Si on ne l'a pas trouvé dans les enfants, on l'ajoute
				if (trouve == false) {
					currentNode.add(newNode);
				}
				// Set even when a duplicate was found, so the caller stops looking.
				added = true;
			} else // sinon, on boucle sur les fils
			{
				for (int i = 0; i < currentNode.getChildCount(); i++) {
					if (added == false)
						added = searchAndAddNewNode(idFather, (A3DDefaultTreeNode) currentNode.getChildAt(i), newNode, added);
				}
			}
		}
		return added;
	}

	/**
	 * Depth-first search for the first node whose id equals idNode, the starting node included.
	 * That node gets newName, and the returned true stops further descent.
	 */
	public boolean searchhAndRenameNode(int idNode, A3DDefaultTreeNode currentNode, String newName, boolean renamed) {

		if (currentNode.getUserObject() instanceof Node) {
			if (((Node) currentNode.getUserObject()).getId() == idNode) {

				((Node) currentNode.getUserObject()).setValue(newName);
				renamed = true;

			} else
				for (int i = 0; i < currentNode.getChildCount(); i++) {
					if (renamed == false)
						renamed = searchhAndRenameNode(idNode, (A3DDefaultTreeNode) currentNode.getChildAt(i), newName, renamed);
				}
		}
		return renamed;
	}

	/**
	 * Removes the first child, at any depth, whose id matches oldNode's, and returns true once
	 * something was removed. The starting node itself is never compared, so it cannot be removed
	 * this way. Every child visited must carry a Node user object.
	 */
	public boolean searchAndRemoveNode(A3DDefaultTreeNode currentNode, A3DDefaultTreeNode oldNode, boolean removed) {

		if (currentNode.getUserObject() instanceof Node) {

			for (int j = 0; j < currentNode.getChildCount(); j++) {
				if (removed == false) {
					A3DDefaultTreeNode n = (A3DDefaultTreeNode) currentNode.getChildAt(j);
					if (((Node) n.getUserObject()).getId() == ((Node) oldNode.getUserObject()).getId()) {
						currentNode.remove(j);
						removed = true;
					} else {
						removed = searchAndRemoveNode((A3DDefaultTreeNode) currentNode.getChildAt(j), oldNode, removed);
					}
				}
			}
		}
		return removed;
	}

	/**
	 * Finds the first child, at any depth, with nodeToMove's id and reinserts it at newIndex under
	 * the same parent. newIndex counts positions after the node has been taken out. Example:
	 * children A, B, C with C moving to 1 gives A, B, then A, C, B.
	 */
	public boolean searchAndMoveNode(A3DDefaultTreeNode currentNode, A3DDefaultTreeNode nodeToMove, int newIndex, boolean moved) {

		if (currentNode.getUserObject() instanceof Node) {

			for (int j = 0; j < currentNode.getChildCount(); j++) {
				if (moved == false) {
					A3DDefaultTreeNode n = (A3DDefaultTreeNode) currentNode.getChildAt(j);
					if (((Node) n.getUserObject()).getId() == ((Node) nodeToMove.getUserObject()).getId()) {

						n.removeFromParent();
						currentNode.insert(n, newIndex);
						moved = true;

					} else {
						moved = searchAndMoveNode((A3DDefaultTreeNode) currentNode.getChildAt(j), nodeToMove, newIndex, moved);
					}
				}
			}
		}
		return moved;
	}

	/**
	 * Asks for a directory and returns its path, or null when the chooser is not approved.
	 */
	private String ddeDestination() {
		String StrMyDir = null;
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle(Resources.getString("ActuGed.jfc.setDialogTitle"));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setAcceptAllFileFilterUsed(false);
		int returnVal = jfc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			StrMyDir = jfc.getSelectedFile().toString();
			jfc = null;
			return StrMyDir;
		} else {
			return null;
		}

	}

	/**
	 * Recreates folders from an XML description under the focused node. Each name child with
	 * non-empty content creates a REP node there, saves it through GedDataManager and stores the
	 * returned id. A following dir child focuses the folder created last and recurses, so its
	 * names land inside that folder. A dir must therefore come after the name it belongs to.
	 */
	private void importArbo(XMLElement el) {
		A3DDefaultTreeNode tmpNode = null;
		Enumeration<?> children = el.enumerateChildren();
		while (children.hasMoreElements()) {
			XMLElement xmlChild = (XMLElement) children.nextElement();
			String Str = "";
			if (xmlChild.getName().equalsIgnoreCase("name")) {
				Str = xmlChild.getContent();
				Node n = null;
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) a3DTree1.getFocusedNode();

				String result = Str;
				if (result == null || result.equals("")) {
				} else {
					if (node.getUserObject() instanceof Node) {
						n = new Node(-1, ((Node) node.getUserObject()).getId(), result, -1);
					} else {
						n = new Node(-1, 0, result, -1);
					}

					tmpNode = new A3DDefaultTreeNode(n, "REP");
					a3DTree1.addNode(node, tmpNode);

					// Here the rank is taken after attaching, so a parent that had 3 children
					// gives rank 3.
					n.setRang(node.getChildCount() - 1);
					// Execute l'insertion
					XMLElement xml = GedDataManager.addNode("" + idOpe, "" + n.getPere(), n.getValue(), "" + n.getRang(), "" + idUser);
					logger.debug("Dev=>" + xml);
					n.setId(Integer.parseInt(((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent()));
					a3DTree1.firePropertyChange("MODIF", true, false);

				}
			}
			if (xmlChild.getName().equalsIgnoreCase("dir")) {
				// tmpNode is the last folder created in this call; if no name preceded the dir, it
				// is still null.
				a3DTree1.setFocusedNode(tmpNode);
				importArbo(xmlChild);
			}
		}
	}

	/**
	 * Mirrors an XML tree as directories under source. Name, Id and Type accumulate across the
	 * children and keep their values, so once all three are set, each later child repeats the
	 * folder step. Type 0 creates source/name, and type 1 is only logged. A Node child is then
	 * exported into the last folder set, which is source at first.
	 */
	private void exportArbo(File source, XMLElement el) {
		File fi = source;
		Enumeration<?> children = el.enumerateChildren();
		String resultName = "", resultId = "", resultType = "";
		while (children.hasMoreElements()) {
			XMLElement xmlChild = (XMLElement) children.nextElement();

			// Calcul du nom du dossier ou du fichier
			if (xmlChild.getName().equalsIgnoreCase("Name"))
				resultName = xmlChild.getContent();
			// Calcul du id du dossier ou du fichier
			if (xmlChild.getName().equalsIgnoreCase("Id"))
				resultId = xmlChild.getContent();
			// Calcul du type du contenu
			if (xmlChild.getName().equalsIgnoreCase("Type"))
				resultType = xmlChild.getContent();

			// Traitement seulement quand nom, id et type sont renseignés
			if (!resultName.equals("") && !resultId.equals("") && !resultType.equals("")) {
				// Creation d'un dossier si le type vaut 0
				if (resultType.equals("0")) {
					fi = new File(source + "/" + resultName + "/");
					fi.mkdir();
				}
				// Type 1 : document, seulement journalisé
				else if (resultType.equals("1")) {
					logger.debug("!!!!! CREATION DOC ET DL = " + source + "/" + resultName);
				}
				// On boucle sur les enfants Node si le content est de type
				// dossier
				if (xmlChild.getName().equalsIgnoreCase("Node"))
					if (fi != null)
						exportArbo(fi, xmlChild);
			}
		}
	}

	/**
	 * Loads the tree for idOpe and idUser, then shows or hides the editing buttons according to
	 * isAdmin and records the outcome in admin.
	 */
	private void initData() {
		loadTreeOperationUser(idOpe, idUser);

		// Vérification de l'admin
		if (this.isAdmin(idOpe, idUser)) {
			admin = 1;
			ajouterButton.setVisible(true);
			deleteButton.setVisible(true);
			upButton.setVisible(true);
			downButton.setVisible(true);
			renameButton.setVisible(true);
			cutButton.setVisible(true);
			copyButton.setVisible(true);
			pasteButton.setVisible(true);

			createButtonPhase.setVisible(true);
			saveButtonProjet.setVisible(true);
		}

		else {
			ajouterButton.setVisible(false);
			deleteButton.setVisible(false);
			upButton.setVisible(false);
			downButton.setVisible(false);
			renameButton.setVisible(false);
			cutButton.setVisible(false);
			copyButton.setVisible(false);
			pasteButton.setVisible(false);

			createButtonPhase.setVisible(false);
			saveButtonProjet.setVisible(false);
		}
		// Enablement is computed after visibility, so both reflect the freshly loaded tree.
		this.setButtonsVisible();
	}

	/**
	 * Permet de charger l'arbre de l'opération courante et du user courant
	 *
	 * @param numOpe
	 * @param idUser
	 */

	public void loadTreeOperationUser(String numOpe, String idUser) {
		loadTreeOperationUser(numOpe, idUser, true);
	}

	// keepExpandedNodes : conserve l'état expanded/collapsed des noeuds
	// lorsqu'on recharge l'arbre
	public void loadTreeOperationUser(String numOpe, String idUser, boolean keepExpandedNodes) {
		// Rebuilds the tree from the server for the given operation and user, storing both ids in
		// this panel first.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();

		idOpe = numOpe;
		this.idUser = idUser;

		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();

		// The open and selected paths are captured before the root is replaced.
		if (a3DTree1 != null && keepExpandedNodes == true)
			// recupère les paths des dossier ouvert/selectionné
			GEDTreeUtils.createPathLists(a3DTree1, expandedPathList, selectedPathList);

		// TreeGenerator receives the server XML, the empty root, the operation number and type;
		// root is then installed as the tree's root.
		TreeGenerator gen = new TreeGenerator(GedDataManager.loadTreeOperationUser(numOpe, idUser), root, numOpe, type);

		a3DTree1.setRootNode(root);

		// Saved paths exist only when keepExpandedNodes is true and something was open; they are
		// reopened, and otherwise the tree opens two levels deep.
		if (expandedPathList.size() > 0) {
			// réouvre les dossier ouverts
			GEDTreeUtils.expandPath(expandedPathList, a3DTree1);
		} else {
			this.a3DTree1.expandToLevel(this.a3DTree1.getRootNode(), 2);
		}
		this.setButtonsVisible();
		gen = null;
		// The snapshot is a deep copy taken last, so searches filter the freshly loaded tree apart
		// from later changes to the displayed nodes.
		defaultTreeNodeRoot = root.cloneDeep();
	}

	/**
	 * Permet de charger l'arbre de l'opération courante et du user courant sans permettre l'ajout, la supression et le renommage
	 *
	 * @param numOpe
	 * @param idUser
	 */

	public void loadTreeOperationUserVerif(String numOpe, String idUser) {
		// Loads normally, then hides every editing button, so the tree can be viewed, expanded,
		// collapsed and printed but not changed.
		loadTreeOperationUser(numOpe, idUser);
		// On interdit l'ajout et la suppression
		ajouterButton.setVisible(false);
		deleteButton.setVisible(false);
		upButton.setVisible(false);
		downButton.setVisible(false);
		renameButton.setVisible(false);
		cutButton.setVisible(false);
		copyButton.setVisible(false);
		pasteButton.setVisible(false);

		createButtonPhase.setVisible(false);
		saveButtonProjet.setVisible(false);
	}

	/**
	 * true shows and false hides the same editing buttons that loadTreeOperationUserVerif hides.
	 */
	public void setVerifType(boolean type) {
		ajouterButton.setVisible(type);
		deleteButton.setVisible(type);
		upButton.setVisible(type);
		downButton.setVisible(type);
		renameButton.setVisible(type);
		cutButton.setVisible(type);
		copyButton.setVisible(type);
		pasteButton.setVisible(type);

		createButtonPhase.setVisible(type);
		saveButtonProjet.setVisible(type);
	}

	/**
	 * Permet d'ajouter un dossier en parcourant le noeud et ses fils
	 *
	 * @param node
	 * @param j id du dossier père
	 * @param rang
	 */
	public void addNode(A3DDefaultTreeNode node, int j, int rang) {

		// Saves node and, recursively, its whole subtree. Each child gets its parent's newly
		// returned id and its own position as rank, so a parent with children X and Y sends X with
		// rank 0 and Y with rank 1. The user comes from PanelProjetType.numUser, not idUser, and
		// the name comes from node.toString().
		XMLElement xml = GedDataManager.addNode(idOpe, "" + j, node.toString(), "" + rang, "" + PanelProjetType.numUser);
		((Node) node.getUserObject()).setId(Integer.parseInt(((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent()));

		for (int i = 0; i < node.getChildCount(); i++) {
			addNode((A3DDefaultTreeNode) node.getChildAt(i), ((Node) node.getUserObject()).getId(), i);
		}

	}

	private boolean isAdmin(String numOpe, String idUser) {
		return true;
	}

	/**
	 * Permet de retourner l'arbre associé à la fenêtre.
	 *
	 * @return l'arbre
	 */

	public A3DTree getTree() {
		return a3DTree1;
	}

	public String getIdOpe() {
		return idOpe;
	}

	/**
	 * Setting the ids does not reload the tree; the next server call simply uses the new values.
	 */
	public void setIdOpe(String idOpe) {
		this.idOpe = idOpe;
	}

	public String getIdUser() {
		return idUser;
	}

	public void setIdUser(String idUser) {
		this.idUser = idUser;
	}

	/**
	 * Deep copy of the last loaded or reloaded root. Search filtering reads it, and add, delete,
	 * rename and reorder update it by id.
	 */
	private A3DDefaultTreeNode defaultTreeNodeRoot = null;

	/**
	 * Installs a ready-made tree instead of fetching one; the ids are replaced only when non-null,
	 * so passing null keeps the current ones.
	 */
	public void reloadDatas(A3DDefaultTreeNode node, String idUser, String idOpe) {
		getTree().setRootNode(node);
		this.defaultTreeNodeRoot = node.cloneDeep();
		if (idOpe != null)
			setIdOpe(idOpe);
		if (idUser != null)
			setIdUser(idUser);
		getTree().refresh();
	}

	/**
	 * Set by search when any name matches; search never resets it, so the caller clears it before
	 * a new search.
	 */
	boolean find = false;

	/**
	 * Marks nodes in place rather than filtering. A node whose name contains search, ignoring
	 * case, gets @ appended to its type once, and every other node loses a trailing @. An empty
	 * term clears every mark. Example: a matching folder of type REP becomes REP@, which the
	 * renderer draws red. All descendants are visited.
	 */
	public void search(A3DDefaultTreeNode node, String search) {
		if (node.getUserObject() instanceof Node) {
			if (search.equals("")) {
				if (node.getType().endsWith("@"))
					node.setType(node.getType().substring(0, node.getType().length() - 1));
			} else if (((Node) node.getUserObject()).getValue().toUpperCase().indexOf(search.toUpperCase()) != -1) {
				find = true;
				if (!node.getType().endsWith("@"))
					node.setType(node.getType() + "@");
			} else {
				if (node.getType().endsWith("@"))
					node.setType(node.getType().substring(0, node.getType().length() - 1));
			}
		}
		Enumeration<?> enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			search((A3DDefaultTreeNode) enumeration.nextElement(), search);
		}

	}

	/**
	 * Set by searchId on a match and never reset there.
	 */
	boolean findId = false;

	/**
	 * Focuses the node with the given id. The traversal continues after a match, so with duplicate
	 * ids the last one visited keeps focus. Ids of 0 or below never match, and nodes without a
	 * Node user object are neither checked nor descended into.
	 */
	public void searchId(A3DDefaultTreeNode node, int search) {
		if (node.getUserObject() instanceof Node) {
			logger.debug("Recherche : " + ((Node) node.getUserObject()).getId() + " = " + search);
			if (search > 0 && ((Node) node.getUserObject()).getId() == search) {
				findId = true;
				a3DTree1.setFocusedNode(node);
				logger.debug("Node trouvé :" + node);
			}
			Enumeration<?> enumeration = node.children();
			while (enumeration.hasMoreElements()) {
				searchId((A3DDefaultTreeNode) enumeration.nextElement(), search);
			}
		}

	}

	/**
	 * Active ou désactive les boutons selon la sélection
	 */

	public void setButtonsVisible() {
		// Every button is disabled when isAdmin is false or when nothing is selected.
		if (isAdmin(this.idOpe, this.idUser)) {
			if (a3DTree1.getSelectedNodes().size() > 0) {
				ajouterButton.setEnabled(true);
				deleteButton.setEnabled(true);
				renameButton.setEnabled(true);
				upButton.setEnabled(true);
				downButton.setEnabled(true);
				infoButton.setEnabled(true);
				expandButton.setEnabled(true);
				collapseButton.setEnabled(true);
				cutButton.setEnabled(true);
				copyButton.setEnabled(true);

				// Paste is enabled only while a cut or copied node is pending.
				if (nodeSelected != null)
					pasteButton.setEnabled(true);
				else
					pasteButton.setEnabled(false);

				// The first selected node decides reordering: up is disabled at index 0 and down
				// at the last index, so with 3 siblings index 2 disables down.
				TreeNode par = a3DTree1.getSelectedNode().getParent();
				if (par != null) {
					int sel = par.getIndex(a3DTree1.getSelectedNode());
					if (sel == 0)
						upButton.setEnabled(false);
					if (sel == par.getChildCount() - 1)
						downButton.setEnabled(false);

					Node tmp = (Node) ((A3DDefaultTreeNode) par).getUserObject();
					// Children of the racine node cannot be renamed or deleted.
					if (tmp.getValue() == "racine") {
						renameButton.setEnabled(false);
						deleteButton.setEnabled(false);
					}
				} else {
					// A selected node without a parent cannot be moved.
					upButton.setEnabled(false);
					downButton.setEnabled(false);
				}
			} else {
				ajouterButton.setEnabled(false);
				deleteButton.setEnabled(false);
				renameButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				infoButton.setEnabled(false);
				expandButton.setEnabled(false);
				collapseButton.setEnabled(false);
				cutButton.setEnabled(false);
				copyButton.setEnabled(false);
				pasteButton.setEnabled(false);
			}
		} else {
			ajouterButton.setEnabled(false);
			deleteButton.setEnabled(false);
			renameButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			infoButton.setEnabled(false);
			expandButton.setEnabled(false);
			collapseButton.setEnabled(false);
			cutButton.setEnabled(false);
			copyButton.setEnabled(false);
			pasteButton.setEnabled(false);
		}

	}

	public void setSearchText(String searchText) {
		searchPanel1.setSearchText(searchText);
	}

	public String getSearchText() {
		return searchPanel1.getSearchText();

	}

	/**
	 * Receives onMoveNode after up and down moves; while it is null, nobody is told.
	 */
	private EventTreeProjet eventTreeProjet = null;

	public void setEventTreeProjet(EventTreeProjet event) {
		this.eventTreeProjet = event;
	}

	/**
	 * Returns the cached snapshot itself, not a copy, so changes made by callers affect later
	 * searches.
	 */
	public A3DDefaultTreeNode getDefaultTreeNodeRoot() {
		return defaultTreeNodeRoot;
	}

}
