/*
 * Builds a tabbed panel of three color-table editors (objects, spaces, equipment), each under its
 * own add/delete toolbar, with Apply, Cancel, Save and Load buttons beneath. Apply notifies
 * registered listeners through a lazily created PropertyChangeSupport and then hides the host
 * dialog or the panel; callers read the edited settings through getPalette. Save merges each
 * table's exported XML into one document and writes it to a user-chosen file, and Load parses such
 * a file back into the tables. The toolbar handlers and getPalette map indexes to tables by the
 * tab order fixed in initGUI, so that order must stay in step with them.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.ifc3d.awt.exportxml.ExporterXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PaletteFrame extends JPanel {
	private static final long serialVersionUID = 8768293140644859393L;
	/**
	 * Tab order set in initGUI is 0 objects, 1 spaces, 2 equipment; getPalette and the toolbar
	 * handlers map the selected index to a table by this order.
	 */
	private JTabbedPane onglets;
	private JPanel jPanelSouth;
	private JButton jButtonLoad;
	private JButton jButtonSave;
	private JButton jButtonCancel;
	private JButton jButtonApply;
	private JButton jButtonDel;
	private JButton jButtonAdd;

	/**
	 * Reassigned for each of the three tabs, so it ends up referring to the equipment tab's
	 * toolbar; likewise jButtonAdd and jButtonDel end up holding that last toolbar's buttons.
	 */
	private JToolBarpanel bar;

	/**
	 * Each table panel is both the editor shown in its tab and the IPalette handed out by
	 * getPalette.
	 */
	private TableDialogEditColorEquiPanel tableDialogEditColorEquiPanel;
	private TableDialogEditColorSpacePanel tableDialogEditColorSpacePanel1;
	private TableDialogEditColorElementPanel tableDialogEditColorElementPanel;

	/**
	 * Created lazily, so always reach it through getChanges rather than this field, which may
	 * still be null.
	 */
	private PropertyChangeSupport changes;

	// null when the panel is not hosted in a dialog
	private JDialog parentDialog = null;

	/** Initializes a new instance of this class. */
	public PaletteFrame() {
		initGUI();

	}

	/**
	 * With a dialog set, Apply disposes it and Cancel resets the tables; without one, Apply only
	 * hides this panel and Cancel does nothing.
	 */
	public void setParentDialog(JDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	/**
	 * Index follows tab order: 0 gives the object table, 1 the space table, 2 the equipment table;
	 * any other value, negatives included, returns null.
	 */
	public IPalette getPalette(int index) {
		if (index == 0)
			return this.tableDialogEditColorElementPanel;
		else if (index == 1)
			return this.tableDialogEditColorSpacePanel1;
		else if (index == 2)
			return this.tableDialogEditColorEquiPanel;
		else
			return null;
	}

	/**
	 * The first call, whether from a listener method or from Apply, builds the support object with
	 * this panel as the event source; later calls reuse it.
	 */
	public PropertyChangeSupport getChanges() {
		if (changes == null)
			changes = new PropertyChangeSupport(this);
		return changes;
	}

	/** Initializes the GUI. */
	private void initGUI() {
		// Any exception while building components is printed and swallowed, leaving the panel
		// partly built rather than failing the constructor.
		try {
			this.setName("Palette Objets");
			this.setLayout(new BorderLayout());
			onglets = new JTabbedPane();
			this.add(onglets, BorderLayout.CENTER);
			// ----------------------------------------------------------------------
			JPanel pan = new JPanel();
			BoxLayout bl = new BoxLayout(pan, BoxLayout.Y_AXIS);
			pan.setLayout(bl);
			// Each tab nests its table panel in a vertical box, then places that box in the center
			// of a border panel whose north holds a new toolbar.
			tableDialogEditColorElementPanel = new TableDialogEditColorElementPanel();
			pan.add(tableDialogEditColorElementPanel);
			JPanel pan2 = new JPanel();
			BorderLayout bo = new BorderLayout();
			pan2.setLayout(bo);
			bar = new JToolBarpanel();
			pan2.add(BorderLayout.NORTH, bar);
			pan2.add(BorderLayout.CENTER, pan);
			onglets.addTab("Objets", null, pan2, null);
			// Only the object table gets a preferred size; the other two keep whatever size their
			// panels report.
			tableDialogEditColorElementPanel.setPreferredSize(new Dimension(498,
					596));
			// ----------------------------------------------------------------------
			JPanel pan1 = new JPanel();
			BoxLayout bl1 = new BoxLayout(pan1, BoxLayout.Y_AXIS);
			pan1.setLayout(bl1);
			tableDialogEditColorSpacePanel1 = new TableDialogEditColorSpacePanel();
			pan1.add(tableDialogEditColorSpacePanel1);
			JPanel pan21 = new JPanel();
			BorderLayout bo1 = new BorderLayout();
			pan21.setLayout(bo1);
			bar = new JToolBarpanel();
			pan21.add(BorderLayout.NORTH, bar);
			pan21.add(BorderLayout.CENTER, pan1);
			onglets.addTab("Espaces", null, pan21, null);
			// ----------------------------------------------------------------------
			JPanel pan3 = new JPanel();
			BoxLayout bl2 = new BoxLayout(pan3, BoxLayout.Y_AXIS);
			pan3.setLayout(bl2);
			tableDialogEditColorEquiPanel = new TableDialogEditColorEquiPanel();
			pan3.add(tableDialogEditColorEquiPanel);
			JPanel pan22 = new JPanel();
			BorderLayout bo2 = new BorderLayout();
			pan22.setLayout(bo2);
			bar = new JToolBarpanel();
			pan22.add(BorderLayout.NORTH, bar);
			pan22.add(BorderLayout.CENTER, pan3);
			onglets.addTab("Equipements", null, pan22, null);
			// ----------------------------------------------------------------------
			jPanelSouth = new JPanel();
			// The south row lays the four buttons out left to right, gridx 0 to 3, all on gridy 0.
			GridBagLayout jPanelSouthLayout = new GridBagLayout();
			jPanelSouth.setLayout(jPanelSouthLayout);
			this.add(jPanelSouth, BorderLayout.SOUTH);

			jButtonApply = new JButton();
			GridBagConstraints cst1 = new GridBagConstraints();
			cst1.gridx = 0;
			cst1.gridy = 0;
			jPanelSouth.add(jButtonApply, cst1);
			jButtonApply.setText("Appliquer");
			jButtonApply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonApplyActionPerformed(evt);
				}
			});
			// ----------------------------------------------------------------------
			jButtonCancel = new JButton();
			GridBagConstraints cst2 = new GridBagConstraints();
			cst2.gridx = 1;
			cst2.gridy = 0;
			jPanelSouth.add(jButtonCancel, cst2);
			jButtonCancel.setText("Annuler");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonCancelActionPerformed(evt);
				}
			});
			// ----------------------------------------------------------------------
			jButtonSave = new JButton();
			GridBagConstraints cst3 = new GridBagConstraints();
			cst3.gridx = 2;
			cst3.gridy = 0;
			jPanelSouth.add(jButtonSave, cst3);
			jButtonSave.setText("Sauver");
			jButtonSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonSaveActionPerformed(evt);
				}
			});
			// ----------------------------------------------------------------------
			jButtonLoad = new JButton();
			GridBagConstraints cst4 = new GridBagConstraints();
			cst4.gridx = 3;
			cst4.gridy = 0;
			jPanelSouth.add(jButtonLoad, cst4);
			jButtonLoad.setText("Charger");
			jButtonLoad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonLoadActionPerformed(evt);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner class so its handlers can reach onglets and the three tables; each instance writes the
	 * outer jButtonAdd and jButtonDel fields, so three toolbars exist but the fields keep only the
	 * last pair.
	 */
	public class JToolBarpanel extends JToolBar {
		private static final long serialVersionUID = -6042022171636292917L;

		public JToolBarpanel() {
			jButtonAdd = new JButton("ajouter");
			jButtonAdd.setCursor(new Cursor(Cursor.HAND_CURSOR));
			jButtonAdd.setToolTipText("ajouter");
			jButtonAdd
					.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_16x16));
			jButtonAdd.setPreferredSize(new Dimension(32, 32));
			jButtonAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonAddActionPerformed(evt);
				}
			});
			add(jButtonAdd);

			jButtonDel = new JButton("supprimer");
			jButtonDel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			jButtonDel.setToolTipText(Messages.getString("supprimer"));
			jButtonDel
					.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
			jButtonDel.setPreferredSize(new Dimension(32, 32));
			jButtonDel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonDelActionPerformed(evt);
				}
			});

			add(jButtonDel);
		}

		/**
		 * One handler serves all three toolbars: it acts on whichever tab is selected, so a
		 * toolbar does not need to know which table it sits above, and only the table at the
		 * selected index, 0 to 2, gets a new row.
		 */
		private void jButtonAddActionPerformed(ActionEvent evt) {
			if (onglets.getSelectedIndex() == 0)
				tableDialogEditColorElementPanel.addRow();
			if (onglets.getSelectedIndex() == 1)
				tableDialogEditColorSpacePanel1.addRow();
			if (onglets.getSelectedIndex() == 2)
				tableDialogEditColorEquiPanel.addRow();
		}

		/**
		 * Passes every selected row index at once to the selected tab's model; getSelectedRows
		 * returns an empty array when nothing is selected.
		 */
		private void jButtonDelActionPerformed(ActionEvent evt) {

			if (onglets.getSelectedIndex() == 0)
				tableDialogEditColorElementPanel.getModel().removeRow(
						tableDialogEditColorElementPanel.getTable()
								.getSelectedRows());
			if (onglets.getSelectedIndex() == 2)
				tableDialogEditColorEquiPanel.getModel().removeRow(
						tableDialogEditColorEquiPanel.getTable()
								.getSelectedRows());
			if (onglets.getSelectedIndex() == 1)
				tableDialogEditColorSpacePanel1.getModel().removeRow(
						tableDialogEditColorSpacePanel1.getTable()
								.getSelectedRows());

		}
	}

	private void jButtonApplyActionPerformed(ActionEvent evt) {
		// Old and new values differ, so PropertyChangeSupport delivers the event on every click;
		// listeners see the property name applyColorChanged and can then read the tables through
		// getPalette.
		getChanges().firePropertyChange("applyColorChanged", false, true);
		// Listeners are notified before the dialog closes, so they run while it still exists.
		if (parentDialog != null) {
			parentDialog.setVisible(false);
			parentDialog.dispose();
		} else
			this.setVisible(false);
	}

	/** Reset modified data when hosted in a dialog */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		// Only acts when hosted in a dialog; each model's reset method is called, then each table
		// repaints to show the restored rows.
		if (parentDialog != null) {
			tableDialogEditColorElementPanel.getModel().initorg();
			tableDialogEditColorSpacePanel1.getModel().init();
			tableDialogEditColorEquiPanel.getModel().initorg();

			tableDialogEditColorElementPanel.repaint();
			tableDialogEditColorSpacePanel1.repaint();
			tableDialogEditColorEquiPanel.repaint();
		}
	}

	private void jButtonLoadActionPerformed(ActionEvent evt) {
		// Stays null when the chooser is cancelled or closed, which skips all loading below.
		File selectedFile = null;
		JFileChooser fc = new JFileChooser();
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			selectedFile = fc.getSelectedFile();
		}
		if (selectedFile != null) {
			Document doc = null;
			DocumentBuilder builder;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// the loaded file may not pull in external entities or DTDs
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				factory.setFeature(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
				factory.setExpandEntityReferences(false);
				builder = factory.newDocumentBuilder();
				// Parse errors, read failures and parser setup errors are each printed and leave
				// doc null.
				doc = builder.parse(selectedFile);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// If parsing failed, doc is still null here; the user is told and nothing is loaded.
			if (doc == null) {
				JOptionPane.showMessageDialog(this,
						"Impossible de lire le fichier.", "Erreur",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Each section is found by element name, objets, espaces and equipements, the same
			// names passed to ExporterXML when saving.
			NodeList objResults = A3DXMLUtils.getAllMatchingElements(doc,
					"objets");
			NodeList espResults = A3DXMLUtils.getAllMatchingElements(doc,
					"espaces");
			NodeList equiResults = A3DXMLUtils.getAllMatchingElements(doc,
					"equipements");
			// Only the first matching section element is read. A table is cleared with resetModel
			// only when its section is present, so a file lacking a section leaves that table's
			// current rows untouched.
			if (objResults != null) {
				Node objRacine = objResults.item(0);
				NodeList objSons = objRacine.getChildNodes();
				if (objSons != null) {

					tableDialogEditColorElementPanel.resetModel();

					// Child nodes include the whitespace text between elements, hence the
					// ELEMENT_NODE filter; each element becomes one row.
					for (int i = 0; i < objSons.getLength(); i++) {
						Node cnode = objSons.item(i);
						if (cnode.getNodeType() == Node.ELEMENT_NODE) {
							String objectname = ((Element) cnode)
									.getAttribute("objet");
							String colorname = ((Element) cnode)
									.getAttribute("couleur");
							String transparencyname = ((Element) cnode)
									.getAttribute("transparence");
							String visiblename = ((Element) cnode)
									.getAttribute("visible");
							ArrayList<Object> newRow = new ArrayList<Object>();
							newRow.add(objectname);
							// Row columns are name, Color, Float, Boolean in that order. The color
							// attribute is a decimal packed RGB integer: "16711680" becomes
							// Color(255, 0, 0), with alpha 255 because new Color(int) ignores the
							// top byte. A missing or non-numeric value makes valueOf throw
							// NumberFormatException, which is not caught here; the same holds for
							// new Float on the transparency.
							newRow.add(new Color(Integer.valueOf(colorname)
									.intValue()));
							newRow.add(new Float(transparencyname));
							// Visibility is true only for the exact string "1"; "true", "0" or an
							// absent attribute all give false.
							newRow.add(new Boolean(visiblename.equals("1")));
							tableDialogEditColorElementPanel.getModel()
									.addRowToModel(newRow);

						}
					}
				}
			}
			// Same parsing as the objects section, filling the space table.
			if (espResults != null) {
				Node espRacine = espResults.item(0);
				NodeList espSons = espRacine.getChildNodes();
				if (espSons != null) {

					tableDialogEditColorSpacePanel1.resetModel();

					for (int i = 0; i < espSons.getLength(); i++) {
						Node cnode = espSons.item(i);
						if (cnode.getNodeType() == Node.ELEMENT_NODE) {
							String objectname = ((Element) cnode)
									.getAttribute("objet");
							String colorname = ((Element) cnode)
									.getAttribute("couleur");
							String transparencyname = ((Element) cnode)
									.getAttribute("transparence");
							String visiblename = ((Element) cnode)
									.getAttribute("visible");
							ArrayList<Object> newRow = new ArrayList<Object>();
							newRow.add(objectname);
							newRow.add(new Color(Integer.valueOf(colorname)
									.intValue()));
							newRow.add(new Float(transparencyname));
							newRow.add(new Boolean(visiblename.equals("1")));
							tableDialogEditColorSpacePanel1.getModel()
									.addRowToModel(newRow);

						}
					}
				}
			}

			// Same parsing again, filling the equipment table.
			if (equiResults != null) {
				Node equiRacine = equiResults.item(0);
				NodeList equiSons = equiRacine.getChildNodes();
				if (equiSons != null) {

					tableDialogEditColorEquiPanel.resetModel();

					for (int i = 0; i < equiSons.getLength(); i++) {
						Node cnode = equiSons.item(i);
						if (cnode.getNodeType() == Node.ELEMENT_NODE) {
							String objectname = ((Element) cnode)
									.getAttribute("objet");
							String colorname = ((Element) cnode)
									.getAttribute("couleur");
							String transparencyname = ((Element) cnode)
									.getAttribute("transparence");
							String visiblename = ((Element) cnode)
									.getAttribute("visible");
							ArrayList<Object> newRow = new ArrayList<Object>();
							newRow.add(objectname);
							newRow.add(new Color(Integer.valueOf(colorname)
									.intValue()));
							newRow.add(new Float(transparencyname));
							newRow.add(new Boolean(visiblename.equals("1")));
							tableDialogEditColorEquiPanel.getModel()
									.addRowToModel(newRow);

						}
					}
				}
			}

			// All three tables repaint, including those whose section was absent from the file.
			tableDialogEditColorElementPanel.repaint();
			tableDialogEditColorSpacePanel1.repaint();
			tableDialogEditColorEquiPanel.repaint();
		}
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// Each table model is exported to its own document named after its section; the first
		// child node of each is then gathered and combined into one document by the list overload
		// of createDomXml.
		Document objDocument = ExporterXML.createDomXml(
				tableDialogEditColorElementPanel.getModel(), "objets");
		Document espDocument = ExporterXML.createDomXml(
				tableDialogEditColorSpacePanel1.getModel(), "espaces");
		Document equiDocument = ExporterXML.createDomXml(
				tableDialogEditColorEquiPanel.getModel(), "equipements");
		Collection<Node> lstNodes = new ArrayList<Node>();
		lstNodes.add(objDocument.getFirstChild());
		lstNodes.add(espDocument.getFirstChild());
		lstNodes.add(equiDocument.getFirstChild());
		// The combined document is built before the file chooser opens, so the work is done even
		// when the user cancels.
		Document finalDocument = ExporterXML.createDomXml(lstNodes);

		// choix du nom de fichier par l'utilisateur
		File f = null;
		String nomFichier = null;
		JFileChooser choixFichier = new JFileChooser();
		// An open dialog with no parent component is used to pick the save target.
		int retour = choixFichier.showOpenDialog(null);
		if (retour == JFileChooser.APPROVE_OPTION) {
			f = choixFichier.getSelectedFile();
			nomFichier = f.getAbsolutePath();
			// si l'extension du fichier choisi n'est pas xml, on force l'ajout
			// de l'extension
			if (!(nomFichier.toLowerCase().endsWith(".xml"))) {
				// Choosing "palette" yields "palette.xml"; the check ignores case, so "Plan.XML"
				// is kept as is. Overwrite confirmation is asked only for names that got the
				// extension added, so a name already ending in .xml is written without asking.
				f = new File(nomFichier + ".xml");
				// Answering anything but Yes, including closing the prompt, sets f to null and
				// cancels the save.
				if (f.exists()) {
					if (JOptionPane
							.showConfirmDialog(null,
									"Le fichier existe d\u00e9j\u00e0, voulez-vous l'\u00e9craser?",
									"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						f = null;
				}
			}
		}
		// f is null when the chooser was cancelled or overwriting was declined.
		if (f != null) {
			ExporterXML.saveXmlOnDisk(f, finalDocument);
		}
	}

	/**
	 * Goes through getChanges so removal works even before any listener was added.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}

}
