package net.torlatix.client.ged.VisualProjet;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;

import nanoxml.XMLElement;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.VisualProjet.print.ContactPage;
import net.torlatix.client.ged.VisualProjet.print.DocPage;
import net.torlatix.client.ged.VisualProjet.utilsTables.ButtonCellEditorComment;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.CheckBoxRenderer;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.objectsUtils.RepertoireProjet;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Classe graphique d'affichage dans l'interface de la visualistion d'opérande.
 * Present, Sur le premier panel, un Tree avec des Projets -> Phase
 * Sur le deuxieme onget une présentation de l'ensemble des docs non ranger et dans l'autres une table avec tous les contact sur le docs avec des
 * fonction visualisation et telechargement sur les doc
 * 
 * 
 */
@SuppressWarnings("all")
public class VisualProjet extends JPanel implements Observer, TreeSelectionListener {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(VisualProjet.class);

	/**
	 * Wraps a contact for the rights list and keeps its own check state, which starts out
	 * unchecked.
	 */
	class CheckableItem {
		private final Contact contact;
		private boolean isSelected;
		private Icon icon;

		public CheckableItem(Contact contact) {
			this.contact = contact;
			this.isSelected = false;
		}

		public String getCodeDocSelected() {
			return contact.getCdoc();
		}

		public Contact getContact() {
			return contact;
		}

		public Icon getIcon() {
			return icon;
		}

		public int getIdContact() {
			return contact.getIdContact();
		}

		public int getRwSelected() {
			return contact.getRwSelected();
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public void setSelected(boolean b) {
			isSelected = b;
		}

		@Override
		public String toString() {
			return contact.toString();
		}
	}

	public int selectedOnglet = 0;

	public HashMap<Object, Object> extensions = null;

	private DownloadThread thread;
	private Sender sender;
	public int idPersConnect;

	private int idOpe;

	SortableTableModel docsRepTableModel;
	TreeMap<Object, Object> lstDocsPrRep;

	// Gestion des images
	ImageIcon imgVisDoc;
	ImageIcon imgVisVers;
	ImageIcon imgVisDownload;
	ImageIcon imgVisSupp;

	MouseListener tableRepDocMouseListener;

	// Alerte
	NewJDialog dialog;
	private JList jlProjet;

	public TableToolTipVP docsRepTable;
	// Table des documents recherchés
	public TableToolTipVP docsTable;

	// Table d'affichage des contacts
	private TableToolTipVP intervsTable;

	// Tree de l'operation courante
	A3DTree treePhase;

	TableToolTipRecup tableMesDocument;
	JList listInterv;
	private Vector<Contact> listeContact;

	private DefaultListModel modelInterv = new DefaultListModel<>();
	Vector<Object> vectDerniersDocs;
	TableColumn tc;
	TableColumn tcSel;
	

	/**
	 * Builds the table of latest documents from dernierDocsModel. loadTreeOperation must set that
	 * model before calling this.
	 */
	private void initTable20DerniersDoc() {
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		
		vectDerniersDocs = new Vector<>();
		tableMesDocument.setModel(dernierDocsModel);

		JCheckBox jcb = new JCheckBox();
		jcb.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultCellEditor editor = new DefaultCellEditor(jcb);
		// A single click toggles the import checkbox.
		editor.setClickCountToStart(1);
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellEditor(editor);
		editor = null;
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellRenderer(new CheckBoxRenderer());
		
		tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_NOMDOC")).setPreferredWidth(120);
		// Column 1 is locked on every row that exists now. Rows added later are not covered.
		for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
			dernierDocsModel.addNotEditableCell(i, 1);
		}

		tableMesDocument.setShowVerticalLines(true);
		tableMesDocument.setShowHorizontalLines(true);

		// The button states are recomputed on every change to the model.
		dernierDocsModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				Boolean bf = new Boolean(false);
				boolean selectAll = true;
				for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
					if (dernierDocsModel.getValueAt(i, 0).equals(bf)) {
						selectAll = false;
						break;
					}
				}
				bf = null;
				managedButtonEnable();
			}
		});

		// The ID and import columns are dropped from the view only and stay in the model. Handlers
		// that need the ID add tc back for the read and then remove it again, so the visible
		// column indexes stay the same.
		tc = tableMesDocument.getColumn("ID");
		tcSel = tableMesDocument.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER"));
		tableMesDocument.removeColumn(tc);
		tableMesDocument.removeColumn(tcSel);

		tableMesDocument.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TableToolTipRecup table = (TableToolTipRecup) e.getSource();
				Point p = e.getPoint();
				int ligne = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				// When the tree is in a selection mode other than 0, the import column is part of
				// the layout and the ID sits at view column 2. Otherwise the ID is at column 1.
				// setRightAfterPanelChange picks its column by the same rule.
				if (treePhase.getSelectionMode() != 0) {
					table.addColumn(tc);
					if (col == 0) {
						A3DDefaultTreeNode node = TreeGenerator.chercheNoeud((A3DDefaultTreeNode) treePhase.getRootNode(),
								Integer.parseInt(table.getValueAt(ligne, 2).toString()));

						// The cell value is compared through its text, so both a Boolean and the
						// string "true" tick the node in the tree.
						if (table.getValueAt(ligne, 0).toString().equalsIgnoreCase("true")) {
							node.setSelected(true);
						} else {
							node.setSelected(false);
						}
					}
					// tc must still be in the view when this reads column 2, and it is removed
					// right after. Any new code that reads the ID has to sit between these two
					// calls.
					loadRight("" + table.getValueAt(ligne, 2), "" + idOpe);
					table.removeColumn(tc);
				} else {
					table.addColumn(tc);
					loadRight("" + table.getValueAt(ligne, 1), "" + idOpe);
					table.removeColumn(tc);
				}
				managedButtonEnable();
			}
		});
		tableMesDocument.autoSizeAll();
		dernierDocsModel.fireTableDataChanged();

		tableMesDocument.getTableHeader().repaint();
		tableMesDocument.repaint();
	}

	/**
	 * Refreshes the contact list to match the tab that is now shown.
	 */
	public void setRightAfterPanelChange() {

		int column = 1;
		if (treePhase.getSelectionMode() != 0) {
			column = 2;
		}
		switch (selectedOnglet) {
		case 0:
			// Tab 0 reuses the tree selection handler with a null event.
			valueChanged(null);
			break;
		case 1:
			if (tableMesDocument.getSelectedRow() >= 0) {
				tableMesDocument.addColumn(tc);
				loadRight("" + tableMesDocument.getValueAt(tableMesDocument.getSelectedRow(), column), "" + idOpe);
				tableMesDocument.removeColumn(tc);
			} else {
				// When no document is selected, an empty list is shown in place of old contacts.
				listInterv.setModel(new DefaultListModel<>());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Méthode permet d'initialisé la table parentOnglet modèle de documents d'un répertoire
	 * 
	 * @param repP
	 *       le repertoire projet choisis
	 */
	private void initTableRepDocs(RepertoireProjet repP) {
		// The listener is taken off while the rows are rebuilt and put back at the end, so it is
		// never registered twice.
		docsRepTable.removeMouseListener(tableRepDocMouseListener);
		Vector<Object> lstDocs = new Vector<Object>();
		try {
			XMLElement resXMLElem = GedDataManager.recupdocssousnode(repP.getIdProjet(), repP.getIdRepProjet(), idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement) enumRes.nextElement();
					Enumeration<?> rowChildren = row.enumerateChildren();
					if (rowChildren.hasMoreElements()) {
						String nomF = "";
						String fichF = "";
						StringBuffer autF = new StringBuffer();
						// A single space means the document has no version. Rows holding this
						// value get no version icon further down.
						String versF = " ";
						DateFormatSpecial creatF = null;
						String commentF = "";
						// The right defaults to read. Only "W" is copied onto the DocAff, and only
						// those rows get the delete icon.
						String droitF = "R";
						long sizeF = 0L;

						// The first two children of a row are read by position, node id first and
						// then document id. Both must be integers, or parseInt throws and the rest
						// of the answer is skipped.
						int idNode = Integer.parseInt(((XMLElement) rowChildren.nextElement()).getContent());
						int idDoc = Integer.parseInt(((XMLElement) rowChildren.nextElement()).getContent());
						while (rowChildren.hasMoreElements()) {
							XMLElement elem = (XMLElement) rowChildren.nextElement();
							if (elem.getName().equalsIgnoreCase("TTD")) {
								nomF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("ND")) {
								fichF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("CU")) {
								// The CU, NU and FNU parts are joined in the order they arrive,
								// each followed by a space, so the author text ends with a
								// trailing space.
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("NU")) {
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("FNU")) {
								autF.append(elem.getContent() + " "); // nom
								// utilisateur
							}
							if (elem.getName().equalsIgnoreCase("VD")) {
								versF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("CD")) {
								creatF = new DateFormatSpecial(elem.getContent());
							}
							if (elem.getName().equalsIgnoreCase("CVD")) {
								commentF = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("SIZED")) {
								// A SIZED value that is not numeric throws and ends the whole
								// parse.
								sizeF = Long.parseLong(elem.getContent());
							}
							if (elem.getName().equalsIgnoreCase("RC")) {
								droitF = elem.getContent();
							}
						}
						DocAff dAffTmp = new DocAff(repP.getIdProjet(), repP.getIdRepProjet(), idNode, idDoc, nomF, fichF, autF.toString(), versF, creatF, commentF, sizeF);
						if (droitF.equals("W")) {
							dAffTmp.setDroitDoc(droitF);
						}

						lstDocs.addElement(dAffTmp);
						nomF = null;
						fichF = null;
						autF = null;
						versF = null;
						creatF = null;
						commentF = null;
						droitF = null;
						dAffTmp = null;
					}
					row = null;
					rowChildren = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		} catch (Exception e) {
			logger.error(e);
		}

		// Old rows are cleared only after the fetch, so the table is replaced even when the fetch
		// fails.
		suppRowDocsRepTableModel();

		for (int i = 0; i < lstDocs.size(); i++) {
			DocAff dAfTmp = (DocAff) lstDocs.elementAt(i);
			if (dAfTmp.getVersionDoc().equals(" ")) {
				if (dAfTmp.getDroitDoc().equals("W")) {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, null, imgVisDownload, imgVisSupp, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				} else {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, null, imgVisDownload, null, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				}

			} else {
				if (dAfTmp.getDroitDoc().equals("W")) {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, imgVisVers, imgVisDownload, imgVisSupp, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				} else {
					docsRepTableModel.addRow(new Object[] { imgVisDoc, imgVisVers, imgVisDownload, null, dAfTmp, dAfTmp.getFichierDoc(), dAfTmp.getAuteurDoc(),
							dAfTmp.getVersionDoc(), new Long(dAfTmp.getSizeDoc()), dAfTmp.getCreationDoc(), dAfTmp.getCommentDoc() });
				}

			}
		}

		// Every column except the last is locked. Only the comment column stays editable, through
		// the button editor.
		for (int i = 0; i < docsRepTableModel.getColumnCount() - 1; i++) {
			for (int j = 0; j < docsRepTableModel.getRowCount(); j++) {
				docsRepTableModel.addNotEditableCell(j, i);
			}
		}
		docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_COMMENT).setCellEditor(new ButtonCellEditorComment());
		// The list is stored per folder, keyed by the RepertoireProjet, and overwrites the entry
		// from any earlier load.
		lstDocsPrRep.put(repP, lstDocs);
		docsRepTable.addMouseListener(tableRepDocMouseListener);
		docsRepTable.autoSizeAll();
		docsRepTable.repaint();
		lstDocs = null;
	}

	/**
	 * méthode permtant d'initialisé les differents threads.
	 */
	private void initThread() {
		// The sender and download thread are created only once and reused after that.
		if (thread == null) {
			sender = new Sender();
			thread = new DownloadThread(sender, A3DProperties.getBDCCharsetTransformProperty());
		}
	}

	
	/**
	 * metode qui permet le chargement des droit d'un document
	 * 
	 * @param node
	 *            l'id du node ou se trouve le document selectionné
	 * @param numOpe
	 *            l'id de l'operation
	 */
	private void loadRight(String node, String numOpe) {
		// Lists the contacts with rights on a node. Co-authors come first with rwSelected 1, then
		// readers with rwSelected 0.
		modelInterv.clear();

		XMLElement resXMLElem = GedDataManager.getCoAuteursCode(numOpe, node);
		Enumeration<?> enumeration = resXMLElem.enumerateChildren();

		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))
					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))
					user.setCivilite(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))
					user.setNomContact(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))
					user.setPrenom(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("CODE"))
					user.setCdoc(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("ROLE"))
					user.setType(xmlChild.getContent());

			}
			user.setRwSelected(1);

			// The visible contacts are loaded once, on first need.
			if (this.listeContact == null)
				RecupeContactVisibles();

			boolean trouve = false;
			int i = 0;

			// A contact is listed only if its id is among the visible contacts. Everyone else
			// returned by the server is left out.
			while (!trouve && i < this.listeContact.size()) {
				if (this.listeContact.get(i).getIdContact() == user.getIdContact())
					trouve = true;
				else
					i++;
			}

			if (trouve) {
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
			}
		}

		resXMLElem = GedDataManager.getLecteursCode(numOpe, node);

		enumeration = resXMLElem.enumerateChildren();
		while (enumeration.hasMoreElements()) {
			XMLElement xml = (XMLElement) enumeration.nextElement();
			Enumeration<?> child = xml.enumerateChildren();
			Contact user = new Contact();
			while (child.hasMoreElements()) {
				XMLElement xmlChild = (XMLElement) child.nextElement();
				if (xmlChild.getName().equalsIgnoreCase("IDINT"))
					user.setIdContact(Integer.parseInt(xmlChild.getContent()));
				else if (xmlChild.getName().equalsIgnoreCase("CIVINT"))
					user.setCivilite(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("NOMINT"))
					user.setNomContact(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("PRENOMINT"))
					user.setPrenom(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("CODE"))
					user.setCdoc(xmlChild.getContent());
				else if (xmlChild.getName().equalsIgnoreCase("ROLE"))
					user.setType(xmlChild.getContent());

			}
			// Readers are marked 0, unlike co-authors, who are marked 1.
			user.setRwSelected(0);
			if (this.listeContact == null)
				RecupeContactVisibles();

			boolean trouve = false;
			int i = 0;

			while (!trouve && i < this.listeContact.size()) {
				if (this.listeContact.get(i).getIdContact() == user.getIdContact())
					trouve = true;
				else
					i++;
			}

			if (trouve) {
				CheckableItem item = new CheckableItem(user);
				modelInterv.addElement(item);
			}
		}

		listInterv.setModel(modelInterv);

	}

	/**
	 * méthode permettant le charegement de l'arbre pour l'operation passer en parametre
	 */
	private void loadTreeOperation() {
		// The tree is rebuilt from a fresh root each time, using the server's tree with document
		// rights removed.
		A3DDefaultTreeNode root = new A3DDefaultTreeNode();
		XMLElement xml = GedDataManager.getTreeWDocs(idOpe, idPersConnect);
		removerightDocFromXMLElement(xml);
		TreeGenerator gen = new TreeGenerator(xml, root);

		treePhase.setRootNode(root);
		// Only the first two levels are expanded.
		treePhase.expandToLevel(treePhase.getRootNode(), 2);

		// The generator fills the latest-documents model while it builds the tree. It has to be
		// read after the tree is generated and before the table is set up.
		dernierDocsModel = gen.dernierDocsModel;

		initTable20DerniersDoc();

		gen = null;
		xml = null;
	}
	
	private void printButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		// A project chosen in the dialog takes precedence over the list in the panel.
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		ContactPage pager = new ContactPage(intervsTable, getResource("pagerContact") + " " + proj.getIntitulle());

		// This is points per centimetre: 72 / 2.54 ≈ 28.35. The 21 x 29.5 cm sheet comes to about
		// 595 x 836 points. The printable area starts 1.5 cm from the top-left and measures 17 x
		// 27 cm, which leaves a 2.5 cm margin on the right and a 1 cm margin at the bottom.
		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	private void printDOCButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		DocPage pager = new DocPage(docsTable, getResource("pagerDoc") + " " + proj.getIntitulle());

		// Same page layout as the contact printout: 28.35 points per cm on a 21 x 29.5 cm sheet.
		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	private void printDOCProjectButtonActionPerformed(ActionEvent evt) {

		Projet proj;
		if (dialog != null) {
			proj = (Projet) dialog.jList1.getSelectedValue();
		} else {
			proj = (Projet) jlProjet.getSelectedValue();
		}

		DocPage pager = new DocPage(docsRepTable, getResource("pagerDoc") + " " + proj.getIntitulle());

		// Same page layout as the other two printouts.
		double cm = 72 / 2.54d;

		Paper PAPER = new Paper();
		PAPER.setSize(21.0d * cm, 29.5d * cm);
		PAPER.setImageableArea(1.5d * cm, 1.5d * cm, 17.0 * cm, 27.0d * cm);
		PageFormat format = new PageFormat();
		format.setPaper(PAPER);

		pager.setPageFormat(format);
		pager.setup();

		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPageable(pager);

		if (pj.printDialog()) {
			try {
				pj.print();
				pager.clear();
			} catch (Exception e) {
				logger.error(e);
			}
		}

	}

	/**
	 * Returns null for an unknown extension. extensions must be filled before the first call.
	 */
	public ImageIcon rechImg(String ext) {
		if (extensions.containsKey(ext)) {
			return (ImageIcon) extensions.get(ext);
		}

		return null;
	}

	/**
	 * Méthode permettant de récuperer un fichier sur le serveur.
	 * 
	 * @param docAVis le documents que l'on veut récupére
	 * @param o le composant sur lequel le curseur d'attente va apparaitre
	 */
	public void recupFich(DocAff docAVis, Object o) {
		// Downloads one document to a place the user picks. A null destination means nothing is
		// done, not even a cursor change.
		File fich;
		File fichDest = ddeDestination(new File(docAVis.getFichierDoc()));
		if (fichDest != null) {
			fich = fichDest;
			// The request is sent the target folder, and the chosen file name goes separately as
			// NEWFILENAME.
			fichDest = fichDest.getParentFile();
			if (o instanceof TableToolTipVP) {
				((TableToolTipVP) o).setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}
			String version = docAVis.getVersionDoc();
			// A null version is sent as a single space, the same marker used for documents with no
			// version.
			if(version==null) version=" ";
			Request req;
			try {

				DownloadThread downloadThread = GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId() + "", docAVis.getNumOpe() + "",
						docAVis.getNumNode() + "", docAVis.getFichierDoc(), "", version, docAVis.getSizeDoc(),
						fichDest.getAbsolutePath());

				// Only the first queued transaction is taken. The new name is added to it before
				// it is queued again with its own DESTPATH.
				req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();
				req.addElement(new RElement("NEWFILENAME", fich.getName()));
				addRequest(req, false, req.getElement("DESTPATH").getStringValue());
			} catch (Exception e) {
				logger.error(e);
				req = null;
			}

			// The cursor is restored whether or not the request succeeded.
			if (o instanceof TableToolTipVP) {
				((TableToolTipVP) o).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
