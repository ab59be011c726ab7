package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.ImgResources;

public class VisualProjet extends JPanel implements Observer, TreeSelectionListener {

	protected boolean singleSelection;

	class CheckableItem {

		private final Contact str;

		private boolean isSelected;

		private Icon icon;

		public CheckableItem(final Contact contact) {
			super();
			this.str = contact;
			this.isSelected = false;
		}

		public String getCodeDocSelected() {
			return str.getCdoc();
		}

		public Contact getContact() {
			return str;
		}

		public Icon getIcon() {
			return icon;
		}

		public int getIdContact() {
			return str.getIdContact();
		}

		public int getRwSelected() {
			return str.getRwSelected();
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setIcon(final Icon icon) {
			this.icon = icon;
		}

		public void setSelected(final boolean selected) {
			this.isSelected = selected;
		}

		@Override
		public String toString() {
			return str.toString();
		}
	}

	// INDICE DE L'ONGLET SELECTIONNE
	public int selectedOnglet = 0;

	private int idOpe;

	// Internal Frame
	A3DInternalFrame frame = null;

	// treePhase
	A3DTree treePhase;

	// Boutons pour envoi mail :
	JButton mailButtonPhase;
	JButton mailButtonPhase2;

	// JTable mesDocuments
	TableToolTipRecup tableMesDocument;

	// scroll containers
	JScrollPane scrollTreePhase;

	// Onglets
	JTabbedPane paneMesDocuments;

	// List des intervenants
	JList listInterv;

	// Boutons
	JCheckBox checkAll;

	private boolean isExpandingAll = false;

	// TableColumn
	TableColumn tc;
	TableColumn tcSel;

	/**
	 * Builds the two-tab panel. The tree tab has the send, expand, collapse and refresh buttons;
	 * the table tab has its own send button. Both tabs share tableMesDocument and listInterv.
	 */
	public JPanel createPanelOp() {

		JPanel tmp = new JPanel(new BorderLayout());

		// Creation du panneau

		// Operations sur les documents

		// JTabbedPane contenant les onglets
		paneMesDocuments = new JTabbedPane();
		tmp.add(paneMesDocuments, BorderLayout.CENTER);

		// The tab index is read on mouse release, so changing tabs by keyboard does not update
		// selectedOnglet or the rights and buttons.
		paneMesDocuments.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				selectedOnglet = paneMesDocuments.getSelectedIndex();
				setRightAfterPanelChange();
				managedButtonEnable();
			}
		});

		// JTree Mes documents (1ier onglet)
		treePhase = new A3DTree();
		treePhase.setRootVisible(false);
		treePhase.addTreeSelectionListener(this);
		treePhase.setSelectionMode(0);

		treePhase.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				// Mode 0 is the single-selection mode set by the "simple" radio button. Only in
				// the other (multiple) mode does a click copy tree ticks into column 0 of the
				// document table.
				if (treePhase.getSelectionMode() != 0) {
					TreePath path = treePhase.getPathForLocation(e.getX(), e.getY());
					A3DDefaultTreeNode node = null;
					if (path != null) {
						node = (A3DDefaultTreeNode) path.getLastPathComponent();

						// A document node matches table rows whose column 2 holds its id as text.
						// Every matching row gets the node's current tick.
						if (node.getType().equals("DOC")) {
							TableModel model = tableMesDocument.getModel();
							for (int i = 0; i < model.getRowCount(); i++) {
								if (model.getValueAt(i, 2).toString().equals("" + ((Node) node.getUserObject()).getId())) {
									if (node.isSelected()) {
										model.setValueAt(Boolean.TRUE, i, 0);
									} else {
										model.setValueAt(Boolean.FALSE, i, 0);
									}
								}
							}
						} else {
							// A folder-like node pushes its state down to every document below it.
							// When the node is unticked, the whole subtree is ticked for a moment
							// so getSelectedNodesDeep returns all descendants. Those rows are then
							// set to FALSE, and the subtree is unticked again at the end. Changing
							// this order would leave table rows ticked for unticked folders.
							Boolean value;
							if (node.isSelected()) {
								value = Boolean.TRUE;
							} else {
								value = Boolean.FALSE;
								node.setSelectedDeep(true);
							}
							ArrayList<A3DTreeNode> list = node.getSelectedNodesDeep();
							for (int i = 0; i < list.size(); i++) {
								A3DDefaultTreeNode nodefils = (A3DDefaultTreeNode) list.get(i);
								Node nodeTmp = (Node) nodefils.getUserObject();
								// Only type 1 nodes are mirrored in the table; other descendants
								// are walked but skipped.
								if (nodeTmp.getType() == 1) {
									TableModel model = tableMesDocument.getModel();
									for (int j = 0; j < model.getRowCount(); j++) {
										if (model.getValueAt(j, 2).toString().equals("" + nodeTmp.getId())) {
											model.setValueAt(value, j, 0);
										}
									}
								}
							}

							// This undoes the temporary deep tick made above. A ticked node keeps
							// its subtree ticked.
							if (value.equals(Boolean.FALSE)) {
								node.setSelectedDeep(false);
							}
						}
					}
				}
				// This runs for every click, even in single mode or outside any node, so button
				// states always follow the latest click.
				managedButtonEnable();
			}
		});

		// Ticking a node expands it so its documents are visible. Only direct children holding a
		// Document copy the tick; deeper levels are not touched here.
		treePhase.addNodeCheckedListener(new NodeCheckedListener() {
			public void nodeChecked(NodeCheckedEvent e) {
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getCheckedNode();

				if (node.isSelected()) {
					treePhase.expandPath(new TreePath(node.getPath()));
				}

				Enumeration<?> enumeration = node.children();
				while (enumeration.hasMoreElements()) {
					A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
					if (child.getUserObject() instanceof Document) {
						child.setSelected(node.isSelected());
					}
				}

				treePhase.repaint();
				managedButtonEnable();
			}
		});

		A3DTreeCellRenderer renderer = new A3DTreeCellRenderer();
		treePhase.setCellRenderer(renderer);

		scrollTreePhase = new JScrollPane();
		scrollTreePhase.setViewportView(treePhase);

		// Panneau operations
		JPanel panelOper = new JPanel(new GridBagLayout());
		panelOper.setBorder(new TitledBorder(getResource("panelOperTitledBorder")));

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(10, 10, 10, 10);
		panelOper.add(scrollTreePhase, gc);

		// Choix : 1 ou plusieurs fichiers

		ActionListener alisten = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The branch is chosen by comparing the action command with the localized
				// "multiple" resource. The radio buttons' action commands must come from the same
				// resource keys.
				if (((JRadioButton) e.getSource()).getActionCommand().equals(getResource("multiple"))) {
					// In multiple mode the selection column tcSel is added to the view and moved
					// from view index 1 to index 0.
					tableMesDocument.addColumn(tcSel);
					tableMesDocument.moveColumn(1, 0);
					treePhase.setSelectionMode(2);
					singleSelection = false;
					checkAll.setEnabled(false);
				} else {
					// Going back to single mode removes tcSel and clears every document tick, so
					// no stale multi-selection survives.
					tableMesDocument.removeColumn(tcSel);
					selectAllDocument(Boolean.FALSE);
					treePhase.setSelectionMode(0);
					singleSelection = true;
					checkAll.setEnabled(true);
				}
				managedButtonEnable();
				listInterv.repaint();
			}
		};

		// The panel starts in single mode, matching boxSingle being preselected below.
		singleSelection = true;
		ButtonGroup group = new ButtonGroup();
		JPanel panelSel = new JPanel();
		JRadioButton boxMulti = new JRadioButton(getResource("boxMulti"));
		boxMulti.setActionCommand(getResource("multiple"));
		boxMulti.addActionListener(alisten);
		JRadioButton boxSingle = new JRadioButton(getResource("boxSingle"));
		boxSingle.setActionCommand(getResource("simple"));
		boxSingle.addActionListener(alisten);
		group.add(boxMulti);
		group.add(boxSingle);
		boxSingle.setSelected(true);
		panelSel.add(boxMulti);
		panelSel.add(boxSingle);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 0, 0);
		panelOper.add(panelSel, gc);

		// ------------Panneau contenant les boutons d'opérations

		JPanel panelButtonPhase = new JPanel(new GridBagLayout());

		mailButtonPhase = new JButton();
		mailButtonPhase.setToolTipText(getResource("mailButtonPhase.setToolTipText"));

		mailButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));

		mailButtonPhase.setPreferredSize(new Dimension(35, 35));
		mailButtonPhase.setMinimumSize(new Dimension(35, 35));
		mailButtonPhase.setMaximumSize(new Dimension(35, 35));
		mailButtonPhase.setSize(new Dimension(35, 35));
		mailButtonPhase.setFocusPainted(false);
		mailButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));

		// ActionListener
		mailButtonPhase.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				Hashtable<Object, Object> listEmail;

				boolean isOk = true;
				// In single mode the mail goes only to the tree's selected node. With nothing
				// selected, isOk is false and the "no file selected" dialog is shown.
				if (treePhase.getSelectionMode() == 0) {
					listEmail = new Hashtable<Object, Object>();

					if (treePhase.getSelectedNode() != null) {
						Node node = (Node) treePhase.getSelectedNode().getUserObject();
						// Every contact in listInterv is added as a recipient, not only ticked
						// ones.
						for (int j = 0; j < listInterv.getModel().getSize(); j++) {
							node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
						}

						// listEmail maps a contact id string to the list of document values to
						// send that contact. For example, documents A and B each with contacts "3"
						// and "5" give {"3":[A,B], "5":[A,B]}, so one mail goes per contact.
						ArrayList<Object> liste = node.getRList();
						for (int j = 0; j < liste.size(); j++) {
							if (listEmail.containsKey(liste.get(j))) {
								((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
							} else {
								ArrayList<Object> tmp = new ArrayList<Object>();
								tmp.add(node.getValue());
								listEmail.put(liste.get(j), tmp);
							}
						}
					} else {
						isOk = false;
					}
				} else {
					Vector<Object> table = new Vector<Object>();
					TableModel model;
					// Column tc is in the view only while the rows are scanned and is removed
					// right after, so the table looks the same before and after.
					tableMesDocument.addColumn(tc);
					model = tableMesDocument.getModel();
					for (int i = 0; i < model.getRowCount(); i++) {
						// Column 0 holds the tick and column 2 the document id. The id must parse
						// as an int and must match a node in the tree.
						if (model.getValueAt(i, 0).toString().equals("true")) {
							loadRight(model.getValueAt(i, 2).toString(), "" + idOpe);
							Node node = (Node) (TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(), Integer
									.parseInt(model.getValueAt(i, 2).toString()))).getUserObject();
							for (int j = 0; j < listInterv.getModel().getSize(); j++) {
								node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
							}
							table.add(node);
						}
					}

					tableMesDocument.removeColumn(tc);
					listEmail = new Hashtable<Object, Object>();
					// An empty selection in multiple mode also ends in the "no file selected"
					// dialog instead of sending nothing silently.
					if (table.size() != 0) {
						for (int i = 0; i < table.size(); i++) {
							Node node = (Node) table.get(i);
							ArrayList<Object> liste = node.getRList();
							for (int j = 0; j < liste.size(); j++) {
								if (listEmail.containsKey(liste.get(j))) {
									((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
								} else {
									ArrayList<Object> tmp = new ArrayList<Object>();
									tmp.add(node.getValue());
									listEmail.put(liste.get(j), tmp);
								}
							}
						}
					} else {
						isOk = false;
					}
				}

				if (isOk) {
					Enumeration<?> enumeration = listEmail.keys();
					while (enumeration.hasMoreElements()) {
						// Keys are cast to String, so recipients must always be added as strings,
						// as with the "" + id above.
						String key = (String) enumeration.nextElement();

						String currentMail = "";
						String currentName = "";
						String currentFirstName = "";

						// The contact details are read from the grandchildren of the returned
						// element. If a tag repeats, the last one wins. A missing tag leaves its
						// value as "".
						XMLElement resXMLElem = AuthDataManager.loadContactComplet(key);

						// Navigation XML
						for (Enumeration<?> enum2 = resXMLElem.enumerateChildren(); enum2.hasMoreElements();) {
							XMLElement xml = (XMLElement) enum2.nextElement();

							for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
								XMLElement xmlChild = (XMLElement) child.nextElement();
								// Mail
								if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
									currentMail = xmlChild.getContent();
								} else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")) { // Nom
									currentName = xmlChild.getContent();
								} else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")) { // Prénom
									currentFirstName = xmlChild.getContent();
								} // Fin else if child
							} // Fin loop child

						} // Fin loop enum2

						// Each document is written on its own line, including a trailing newline
						// after the last one.
						String listDoc = "";
						for (Object doc : (ArrayList<?>) listEmail.get(key)) {
							listDoc += doc + "\n";
						}

						// FacadeGed
						Factory.getFacadeFactory().getGedFacade().sendDepotDocMail(currentName, currentFirstName, currentMail, listDoc,
								DeskTopFrame.deskTopManager.getUserName(), DeskTopFrame.deskTopManager.getUserFirstname(), DeskTopFrame.deskTopManager
								.getUserMail());

					}

					// If the panel is not inside a JFrame, a new unshown JFrame serves only as the
					// dialog parent.
					Container c = getTopLevelAncestor();
					JFrame frame = null;
					if (c != null && (c instanceof JFrame)) {
						frame = (JFrame) c;
					} else {
						frame = new JFrame();
					}
					JOptionPane.showMessageDialog(frame, getResource("infoMsg1"), getResource("infoTitle1"), JOptionPane.INFORMATION_MESSAGE);
					c = null;
					frame = null;

				} else {

					// This uses the frame field, not the local frame of the success branch; that
					// local only exists inside the if block.
					JOptionPane.showMessageDialog(frame, "Vous n'avez s\u00e9lectionn\u00e9 aucun fichier.", "Envoi de mail impossible",
							JOptionPane.INFORMATION_MESSAGE);

				}
			}
		});

		JButton expandButton = new JButton();
		expandButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		expandButton.setToolTipText(getResource("expandButton.setToolTipText"));
		expandButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPAND));
		expandButton.setPreferredSize(new Dimension(35, 35));
		expandButton.setMaximumSize(new Dimension(35, 35));
		expandButton.setMinimumSize(new Dimension(35, 35));
		expandButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// isExpandingAll is true only while the deep expand runs, so code reading it can
				// tell bulk expansion from a user expansion.
				isExpandingAll = true;
				// With no selected node, nothing is expanded, but the flag is still reset.
				if (treePhase != null && treePhase.getSelectedNode() != null) {
					treePhase.expandDeep(treePhase.getSelectedNode());
				}
				isExpandingAll = false;
			}
		});

		JButton collapseButton = new JButton();
		collapseButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		collapseButton.setToolTipText(getResource("collapseButton.setToolTipText"));
		collapseButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
		collapseButton.setPreferredSize(new Dimension(35, 35));
		collapseButton.setMaximumSize(new Dimension(35, 35));
		collapseButton.setMinimumSize(new Dimension(35, 35));
		collapseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The same flag is set around the deep collapse.
				isExpandingAll = true;
				if (treePhase != null && treePhase.getSelectedNode() != null) {
					treePhase.collapseDeep(treePhase.getSelectedNode());
				}
				isExpandingAll = false;
			}
		});

		JButton refreshButton = new JButton();
		refreshButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		refreshButton.setToolTipText(getResource("refreshButton.setToolTipText"));
		refreshButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		refreshButton.setPreferredSize(new Dimension(35, 35));
		refreshButton.setMaximumSize(new Dimension(35, 35));
		refreshButton.setMinimumSize(new Dimension(35, 35));
		refreshButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				managedRefreshTreePhase();
			}
		});

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 0, 0);
		panelButtonPhase.add(mailButtonPhase, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(expandButton, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(collapseButton, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 3;
		gc.insets = new Insets(10, 0, 0, 0);
		panelButtonPhase.add(refreshButton, gc);

		// The remove and rename buttons are configured but never added to panelButtonPhase. The
		// constraints built after each one are overwritten before use.
		JButton removeButtonPhase = new JButton();
		removeButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		removeButtonPhase.setToolTipText(getResource("removeButtonPhase.setToolTipText"));
		removeButtonPhase.setPreferredSize(new Dimension(35, 35));
		removeButtonPhase.setMinimumSize(new Dimension(35, 35));
		removeButtonPhase.setMaximumSize(new Dimension(35, 35));
		removeButtonPhase.setSize(new Dimension(35, 35));
		removeButtonPhase.setFocusPainted(false);
		removeButtonPhase.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);

		JButton renameButtonPhase = new JButton();
		renameButtonPhase.setCursor(new Cursor(Cursor.HAND_CURSOR));
		renameButtonPhase.setToolTipText(getResource("renameButtonPhase.setToolTipText"));
		renameButtonPhase.setPreferredSize(new Dimension(35, 35));
		renameButtonPhase.setMaximumSize(new Dimension(35, 35));
		renameButtonPhase.setMinimumSize(new Dimension(35, 35));
		renameButtonPhase.setFocusPainted(false);
		renameButtonPhase.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_EDIT)));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);

		// ************** ADD ELEMENTS
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(10, 0, 0, 10);
		panelOper.add(panelButtonPhase, gc);

		paneMesDocuments.add(getResource("paneMesDocumentsArbre"), panelOper);

		// Creation de tableMesDocument
		tableMesDocument = new TableToolTipRecup(2);

		// Scroll de la table
		JScrollPane scrollTableMesDocuments = new JScrollPane();
		scrollTableMesDocuments.setViewportView(tableMesDocument);

		JPanel panelOper2 = new JPanel(new GridBagLayout());
		panelOper2.setBorder(new TitledBorder(getResource("panelOper2.setBorder")));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(10, 10, 10, 10);
		panelOper2.add(scrollTableMesDocuments, gc);

		// ------------Panneau contenant les boutons d'opérations

		JPanel panelButtonPhase2 = new JPanel(new GridBagLayout());

		mailButtonPhase2 = new JButton();
		mailButtonPhase2.setToolTipText(getResource("addButtonPhase2.setToolTipText"));
		mailButtonPhase2.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mailButtonPhase2.setPreferredSize(new Dimension(35, 35));
		mailButtonPhase2.setMinimumSize(new Dimension(35, 35));
		mailButtonPhase2.setMaximumSize(new Dimension(35, 35));
		mailButtonPhase2.setSize(new Dimension(35, 35));
		mailButtonPhase2.setFocusPainted(false);
		// The table-tab send always works from the ticked rows, whatever the selection mode.
		// Unlike the tree-tab send, it shows the success message even when nothing is ticked and
		// no mail goes out.
		mailButtonPhase2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Vector<Object> table = new Vector<Object>();
				TableModel model;
				tableMesDocument.addColumn(tc);
				model = tableMesDocument.getModel();
				for (int i = 0; i < model.getRowCount(); i++) {
					if (model.getValueAt(i, 0).toString().equals("true")) {
						// loadRight runs for each ticked document with this operation's id before
						// that document's node is looked up.
						loadRight(model.getValueAt(i, 2).toString(), "" + idOpe);

						Node node = (Node) (TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(), Integer
								.parseInt(model.getValueAt(i, 2).toString()))).getUserObject();
						for (int j = 0; j < listInterv.getModel().getSize(); j++) {
							node.addRList("" + ((CheckableItem) listInterv.getModel().getElementAt(j)).getIdContact());
						}
						table.add(node);
					}
				}

				tableMesDocument.removeColumn(tc);
				Hashtable<Object, Object> listEmail = new Hashtable<Object, Object>();

				// The grouping is the same as in the tree-tab send: one entry per contact id,
				// listing every ticked document that contact receives.
				for (int i = 0; i < table.size(); i++) {
					Node node = (Node) table.get(i);
					ArrayList<Object> liste = node.getRList();
					for (int j = 0; j < liste.size(); j++) {
						if (listEmail.containsKey(liste.get(j))) {
							((ArrayList) listEmail.get(liste.get(j))).add(node.getValue());
						} else {
							ArrayList<Object> tmp = new ArrayList<Object>();
							tmp.add(node.getValue());
							listEmail.put(liste.get(j), tmp);
						}
					}
				}

				Enumeration<?> enumeration = listEmail.keys();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();

					String currentMail = "";

					XMLElement resXMLElem = AuthDataManager.loadContactComplet(key);

					// Navigation XML
					for (Enumeration<?> enum2 = resXMLElem.enumerateChildren(); enum2.hasMoreElements();) {
						XMLElement xml = (XMLElement) enum2.nextElement();

						for (Enumeration<?> child = xml.enumerateChildren(); child.hasMoreElements();) {
							XMLElement xmlChild = (XMLElement) child.nextElement();
							// Mail
							if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")) {
								currentMail = xmlChild.getContent();
							}
						} // Fin loop child

					} // Fin loop enum2

					ArrayList<?> docList = (ArrayList<?>) listEmail.get(key);

					// The mail body is a greeting, the sender's name and mail, then one document
					// per line, then a closing line. All texts come from resources except the
					// sender data.
					StringBuffer docs = new StringBuffer();
					docs.append(getResource("corpsMailDepotB1") + " " + ",\n");
					docs.append(getResource("corpsMailDepotB2") + "\n");
					docs.append(getResource("corpsMailDepotB3") + " " + DeskTopFrame.deskTopManager.getUserFirstname() + " "
							+ DeskTopFrame.deskTopManager.getUserName() + " (" + getResource("corpsMailDepotB4") + ": "
							+ DeskTopFrame.deskTopManager.getUserMail() + ")\n");
					docs.append(getResource("corpsMailDepotB5") + "\n ");

					for (int j = 0; j < docList.size(); j++) {
						docs.append(docList.get(j));
						docs.append("\n");
					}
					docs.append("\n\n" + getResource("corpsMailDepotB6"));

					// Only the mail address is read from the contact. A contact with no USER_MAIL
					// tag is sent to an empty address.
					GedDataManager.envoiMail(currentMail, getResource("sujetMailDepotB"), "" + docs);

				}

				Container c = getTopLevelAncestor();
				JFrame frame = null;
				if (c != null && (c instanceof JFrame)) {
					frame = (JFrame) c;
				} else {
					frame = new JFrame();
				}
				JOptionPane.showMessageDialog(frame, getResource("infoMsg1"), getResource("infoTitle1"), JOptionPane.INFORMATION_MESSAGE);
				c = null;
				frame = null;

			}
		});
		// The icon is set after the listener is attached; order has no effect here.
		mailButtonPhase2.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));

		// *************************** ADD ELEMENTS

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 0, 0);
		panelButtonPhase2.add(mailButtonPhase2, gc);

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(10, 0, 0, 10);
		panelOper2.add(panelButtonPhase2, gc);

		paneMesDocuments.add(getResource("paneMesDocumentsListe"), panelOper2);

		return tmp;
	}
}
