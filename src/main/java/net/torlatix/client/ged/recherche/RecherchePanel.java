/*
 * Implements a Swing panel that searches documents by project, file type, title, depositor and an
 * optional deposit date range, and shows one page of hits at a time in a table. search() first
 * asks the server for the hit count to size the pager, then fetches only the rows of the current
 * page into a new sortable model, installs editors and renderers on it, and adds a listener that
 * enables the toolbar from the number of checked rows. The download and view buttons copy the
 * checked rows into RFich and add one request per document to a shared generic download thread.
 * The panel observes that thread; update() renames each finished file and opens it when it was
 * asked for by the view button. The one-argument constructor must be used for downloads and
 * rights, because it is the only place numUser, the download panel, RFich, the rights tree and its
 * dialog are created.
 */
package net.torlatix.client.ged.recherche;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.choiceproject.PanelChoiceProject;
import net.torlatix.client.admin.share.treecontact.TreeContact;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.ActuGed;
import net.torlatix.client.ged.RecupDoc.DataStaticRecup;
import net.torlatix.client.ged.RecupDoc.utilsTables.CellComboVersionEditor;
import net.torlatix.client.ged.RecupDoc.utilsTables.CellNonEditableRendererRecup;
import net.torlatix.client.ged.RecupDoc.utilsTables.DocumentAvecVersions;
import net.torlatix.client.ged.RecupDoc.utilsTables.VersionDoc;
import net.torlatix.client.ged.VisualProjet.PanelDownloadVisual;
import net.torlatix.client.ged.VisualProjet.utilsTables.CellIconeRenderer;
import net.torlatix.client.ged.utils.CheckBoxRenderer;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.desktop.A3DJTable;
import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.ged2.core.GEDDataLoadSoapImpl;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Implements Observer so that update() receives the shared download thread's events; the panel
 * registers itself only when it starts that thread, and removes itself on the end-of-thread event.
 */
public class RecherchePanel extends JPanel implements Observer {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7139673626763139700L;
	
	private static final Logger logger = Logger.getLogger(RecherchePanel.class);
	
	/**
	 * Preferred pixel width given to the document name column each time search() sets up the
	 * table.
	 */
	public static final int TAILLE_NOMDOC = 120;
	
    /**
     * These indices match the eight-column model that search() builds: check box, project,
     * document, type icon, size, date, version, and depositor at index 7, which the code writes as
     * a literal; the empty model set by initGUI lacks the size column but has no rows.
     */
    public static final int DOCS_NUM_COL_IMPORTER = 0;
	
    public static final int DOCS_NUM_COL_PROJET = 1;
	
    public static final int DOCS_NUM_COL_NOMDOC = 2;
	
    public static final int DOCS_NUM_COL_TYPEDOC = 3;
	
    public static final int DOCS_NUM_COL_LENGTHDOC = 4;
	
    public static final int DOCS_NUM_COL_DATEDOC = 5;
	
    public static final int DOCS_NUM_COL_VERSIONDOC = 6;
	
	/**
	 * Shows the panel in a frame for user number 1, using the constructor that also creates the
	 * download panel and the rights dialog.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.getContentPane().add(new RecherchePanel(1));
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.pack();
		f.setVisible(true);
	}
	
	/**
	 * Type 0 asks the user for a folder through ddeDestination; any other type, used by the view
	 * button, downloads into the fixed DIRRECUPDOC folder without asking.
	 */
	private void ajoutDocActionPerformed(ActionEvent evt, int type) {
		if (type == 0) {
			myDir = ddeDestination();
		}
		else {
			myDir = A3DSystemConstants.DIRRECUPDOC;
		}
		// RFich is emptied so that only rows checked now are queued; it is null unless the
		// one-argument constructor ran.
		RFich.removeAllElements();
		if (myDir != null) {
			TableModel dernierDocsModel = a3DJTable1.getModel();
			
			for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
				// A checked row is copied into a new Document carrying the version chosen in
				// column 6, whose value is written through toString, and its box is cleared so a
				// later click does not queue it again; for example, a row with version 2 picked
				// gives a Document with version "2".
				if (dernierDocsModel.getValueAt(i, DOCS_NUM_COL_IMPORTER).equals(new Boolean(true))) {
					Document d = (Document) dernierDocsModel.getValueAt(i, DOCS_NUM_COL_NOMDOC);
					RFich.addElement(new Document(d.getIdNodeDoc(), d.getIdProjet(), d.getIntitulleDoc(), d.getExtDoc(), d.getDateCreation(), d.getSizeDoc(), d.getDroitDoc(), dernierDocsModel.getValueAt(i, RecherchePanel.DOCS_NUM_COL_VERSIONDOC).toString()));
					dernierDocsModel.setValueAt(new Boolean(false), i, DOCS_NUM_COL_IMPORTER);
				}
			}
			a3DJTable1.repaint();
			if (RFich.size() != 0) {
				// cancel() is called once on the shared thread before any new request of this
				// batch is added to it.
				Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().cancel();
				for (int i = 0; i < RFich.size(); i++) {
					try {
						Document docTmp = RFich.elementAt(i);
						String intitulle = docTmp.getIntitulleDoc();
						String version = docTmp.getVersionDoc();
						// With no version, a single space is sent as the version and the row's own
						// title is kept.
						if (version == null)
							version = " ";
						else {
							// Otherwise the node's documents are scanned and the title of the
							// entry whose version text equals the chosen version replaces the
							// row's title; with no match, or a null map, the row's title stays.
							Map<String, IGEDDocument> docs = GEDDataLoadSoapImpl.getGEDDataLoadImpl().getDocumentNodeDocumentMap(docTmp.getIdProjet() + "", docTmp.getIdNodeDoc() + "");
							if (docs != null) {
								Object[] keys = docs.keySet().toArray();
								for (int j = 0; j < keys.length; j++) {
									if (version.equals(docs.get(keys[j]).getVersion() + "")) {
										intitulle = docs.get(keys[j]).getTitle();
									}
								}
							}
						}
						// recupdoc builds a DownloadThread for one document, but that thread is
						// not started here: only the request of its first queued transaction is
						// taken and added to the shared thread, with the DESTPATH element as its
						// destination.
						DownloadThread downloadThread = GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId() + "", docTmp.getIdProjet() + "", docTmp.getIdNodeDoc() + "", intitulle, docTmp.getExtDoc(), version, docTmp.getSizeDoc(), myDir);
						Request req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();
						Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().enqueueRequest(req, req.getElement("DESTPATH").getStringValue());
					}
					catch (Exception e) {
						// A failure for one document is logged and the loop goes on with the next
						// one.
						logger.error(e);
					}
				}
				// The download button stays disabled until the table listener set up in search()
				// or the end-of-thread event changes it again.
				this.jButtonDownload.setEnabled(false);
				// Only when the shared thread is idle is the progress panel attached, this panel
				// added as observer and the thread started; if it is already running, the new
				// requests just join its queue.
				if (!Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().isRunning()) {
					panelDownload.setDownloadThread(Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread());
					panelDownload.startObservation();
					Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);
					Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();
				}
			}
		}
		else {
			this.jButtonDownload.setEnabled(true);
		}
	}
	
	/**
	 * Opens a folder-only chooser with a save dialog and returns the chosen folder's path, or null
	 * when the user cancels or closes it.
	 */
	public String ddeDestination() {
		String StrMyDir = null;
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle(Resources.getString("ActuGed.jfc.setDialogTitle"));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setAcceptAllFileFilterUsed(false);
		int bouton = jfc.showSaveDialog(this);
		if (bouton == JFileChooser.APPROVE_OPTION) {
			StrMyDir = jfc.getSelectedFile().toString();
			jfc = null;
			return StrMyDir;
			
		}
		return null;
	}
	
	/**
	 * Exposes the "Terminer" button so the enclosing window can attach its own close action; the
	 * panel adds no listener to it.
	 */
	public JButton getTerminer(){
		return this.jButton4;
	}
	
	// remplit la liste des types de fichier
	protected void initDdeRecherche() {
		// The "..." entry is added first and is selected by default, so search() sends "..." as
		// the file type when the user picks none.
		jComboBox2.addItem("...");
		try {
			// Each child of the reply is a row whose first child holds one file type; rows without
			// children add nothing.
			XMLElement resXMLElem = GedDataManager.recupextdoc();
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement) enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						jComboBox2.addItem(((XMLElement) enum2.nextElement()).getContent());
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e) {
			// On any failure the error is logged and the combo keeps the types added so far.
			logger.error(e);
		}
	}
	
	/**
	 * Builds the map from upper-cased extension to its icon, loaded as a class-path resource from
	 * the path ImgResources gives for that extension; search() calls this only while the map is
	 * null.
	 */
	protected void initExtensionsPossibles() {
		extensions = new HashMap<String,ImageIcon>();
		ImageIcon ic;
		try {
			XMLElement resXMLElem = GedDataManager.recupextlogodoc();
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement) enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						// Keys are stored upper-cased, so rechImg finds an icon only for an
						// upper-case argument.
						String ext = ((XMLElement) enum2.nextElement()).getContent().toUpperCase();
						ic = new ImageIcon(this.getClass().getResource(ImgResources.pathImgFile(ext)));
						extensions.put(ext, ic);
						ext = null;
						ic = null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e) {
			// After a failure the map stays non-null with the entries added so far, so search()
			// does not try to load it again.
			logger.error(e);
		}
	}
	
	/**
	 * Builds every component; it reads numUser and panelDownload, so the one-argument constructor
	 * sets both first, and initDdeRecherche and setButtonsVisible must run after it because they
	 * use the combo and buttons made here.
	 */
	protected void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 300));
			{
				buttonGroup1 = new ButtonGroup();
			}
			{
				jSplitPane1 = new JSplitPane();
				this.add(jSplitPane1, BorderLayout.CENTER);
				{
					jPanel3 = new JPanel();
					BorderLayout jPanel3Layout = new BorderLayout();
					jPanel3.setLayout(jPanel3Layout);
					jSplitPane1.add(jPanel3, JSplitPane.RIGHT);
					{
						{
							jToolBar1 = new JToolBar();
							jPanel3.add(jToolBar1, BorderLayout.NORTH);
							jToolBar1.setFloatable(false);
							{
								jButtonDownload = new JButton();
								jButtonDownload.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
								jButtonDownload.setIcon(ImgResources.getImageIcon(ImgResources.F_DOWNLOAD));
								jButtonDownload.setToolTipText(Resources.getString("ActuGed.jButtonDownLoad.setToolTipText"));
								jToolBar1.add(jButtonDownload);
								jButtonDownload.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
								jButtonDownload.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										// Type 0 makes the download action ask the user for a
										// destination folder.
										ajoutDocActionPerformed(evt, 0);
									}
								});
							}
							{
								jButton5 = new JButton();
								jToolBar1.add(jButton5);
								jButton5.setIcon(ImgResources.getImageIcon(ImgResources.F_INTERVENANT));
								jButton5.setToolTipText("droits sur le document sélectionné");
								jButton5.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
								jButton5.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										logger.debug("jButton5.actionPerformed, event=" + evt);
										// Loads the rights of selectedDocument, which is set by
										// the table's mouse listener, so a row must have been
										// clicked first; the dialog is made by the one-argument
										// constructor.
										treeContact.loadRight(selectedDocument.getIdNodeDoc() + "", selectedDocument.getIdProjet());
										dialog.setVisible(true);
									}
								});
							}
							{
								jButton6 = new JButton();
								jToolBar1.add(jButton6);
								jButton6.setIcon(ImgResources.getImageIcon(ImgResources.F_VIEW));
								jButton6.setToolTipText("Visualiser le document");
								jButton6.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
								jButton6.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										// The text of each checked document is recorded before the
										// download, and update() opens a downloaded file only when
										// its name contains one of these texts.
										listFileToView.clear();
										TableModel dernierDocsModel = a3DJTable1.getModel();
										for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
											if (dernierDocsModel.getValueAt(i, DOCS_NUM_COL_IMPORTER).equals(new Boolean(true))) {
												Document d = (Document) dernierDocsModel.getValueAt(i, DOCS_NUM_COL_NOMDOC);
												listFileToView.add(d.toString());
											}
										}
										ajoutDocActionPerformed(evt, 1);
									}
								});
								
							}
						}
						jPanel3.add(panelDownload, BorderLayout.EAST);
						{
							jScrollPane1 = new JScrollPane();
							jPanel3.add(jScrollPane1, BorderLayout.CENTER);
							{
								SortableTableModel docsRepTableModel = new SortableTableModel(new Object[][] {}, new String[] { DataStaticRecup.DOCS_COL_IMPORTER, DataStaticRecup.DOCS_COL_PROJET, DataStaticRecup.DOCS_COL_NOMDOC, DataStaticRecup.DOCS_COL_TYPEDOC, DataStaticRecup.DOCS_COL_DATEDOC, DataStaticRecup.DOCS_COL_VERSIONDOC, "Déposé par" });
								a3DJTable1 = new A3DJTable();
								jScrollPane1.setViewportView(a3DJTable1);
								a3DJTable1.setModel(docsRepTableModel);
								a3DJTable1.addMouseListener(new MouseAdapter() {
									
									public void mouseClicked(MouseEvent e) {
										super.mouseClicked(e);
										logger.debug(a3DJTable1.getSelectedRow());
										// The Document in column 2 of the clicked row becomes the
										// selection, and an open rights dialog is reloaded so it
										// follows the table.
										selectedDocument = (Document) a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(), 2);
										if (dialog.isVisible()) {
											treeContact.loadRight(selectedDocument.getIdNodeDoc() + "", selectedDocument.getIdProjet());
										}
									}
								});
								
							}
						}
						{
							jPanel4 = new JPanel();
							GridBagLayout jPanel4Layout = new GridBagLayout();
							jPanel4Layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
							jPanel4Layout.columnWidths = new int[] { 7, 7, 7, 7 };
							jPanel4Layout.rowWeights = new double[] { 0.0, 0.0 };
							jPanel4Layout.rowHeights = new int[] { 7, 7 };
							jPanel4.setLayout(jPanel4Layout);
							jPanel3.add(jPanel4, BorderLayout.SOUTH);
							{
								// Negative input is allowed, so a lone "-" can be typed; search()
								// turns "-" into "1" before reading the page.
								jTextField2 = new A3DIntegerTextField();
								jTextField2.setAllowNegative(true);
								jPanel4.add(jTextField2, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								jTextField2.setPreferredSize(new java.awt.Dimension(50, 25));
								jTextField2.setSize(50, 25);
								jTextField2.setText("1");
								jTextField2.setHorizontalAlignment(SwingConstants.RIGHT);
								jTextField2.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										try {
											// On Enter, a value below zero becomes 1, one above
											// the page count is clamped to it and unparsable text
											// becomes 1; for example 7 with 5 pages becomes 5,
											// then that page is searched.
											int i = Integer.parseInt(jTextField2.getText());
											if (i < 0) {
												jTextField2.setText("1");
											}
											else if (i > nbPagesResults) {
												jTextField2.setText(nbPagesResults + "");
											}
										}
										catch (Exception e) {
											jTextField2.setText("1");
										}
										search();
									}
								});
							}
							{
								jLabel1 = new JLabel();
								jPanel4.add(jLabel1, new GridBagConstraints(3, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								// This text is replaced by search() with " / pages Nb res : hits".
								jLabel1.setText("/ nres   nb Res : XXX");
							}
							{
								jButton2 = new JButton();
								jPanel4.add(jButton2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								jButton2.setText("<");
								jButton2.setEnabled(false);
								jButton2.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										// An in-range page is decremented before searching;
										// search() enables this button only when the current page
										// is above 1.
										int i = Integer.parseInt(jTextField2.getText());
										if (i < 0) {
											jTextField2.setText("1");
										}
										else if (i > nbPagesResults) {
											jTextField2.setText(nbPagesResults + "");
										}
										else {
											jTextField2.setText((Integer.parseInt(jTextField2.getText()) - 1) + "");
										}
										search();
									}
								});
							}
							{
								jButton3 = new JButton();
								jPanel4.add(jButton3, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								jButton3.setText(">");
								jButton3.setEnabled(false);
								jButton3.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										// An in-range page is incremented before searching;
										// search() disables this button once the current page
										// reaches the page count.
										int i = Integer.parseInt(jTextField2.getText());
										if (i < 0) {
											jTextField2.setText("1");
										}
										else if (i > nbPagesResults) {
											jTextField2.setText(nbPagesResults + "");
										}
										else {
											jTextField2.setText((Integer.parseInt(jTextField2.getText()) + 1) + "");
										}
										search();
									}
								});
							}
							{
								// Page sizes offered to the pager; the chosen value is both the
								// divisor for the page count and the page size sent with the row
								// request.
								ComboBoxModel jComboBox1Model = new DefaultComboBoxModel<String>(new String[] { "10", "15", "20", "50" });
								jComboBox1 = new JComboBox<String>();
								jPanel4.add(jComboBox1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								jComboBox1.setModel(jComboBox1Model);
								jComboBox1.addActionListener(new ActionListener() {
									
									public void actionPerformed(ActionEvent evt) {
										// The page goes back to 1 because the old page number may
										// be beyond the page count for the new size.
										jTextField2.setText("1");
										search();
									}
								});
							}
						}
					}
				}
				{
					jPanel1 = new JPanel();
					jSplitPane1.add(jPanel1, JSplitPane.LEFT);
					GridBagLayout jPanel1Layout = new GridBagLayout();
					jPanel1Layout.columnWeights = new double[] { 0.1, 0.1 };
					jPanel1Layout.columnWidths = new int[] { 7, 7 };
					jPanel1Layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
					jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7, 7 };
					jPanel1.setLayout(jPanel1Layout);
					jPanel1.setPreferredSize(new java.awt.Dimension(168, 298));
					{
						jLabel2 = new JLabel();
						jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
						jLabel2.setText("Type de fichier");
					}
					{
						// Project chooser built for the current user; search() sends its getIdOpe
						// value as the project filter.
						panelChoiceProject = new PanelChoiceProject(numUser, 1);
						panelChoiceProject.setType(1);
						jPanel1.add(panelChoiceProject, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
					}
					{
						jComboBox2 = new JComboBox<String>();
						jPanel1.add(jComboBox2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
					}
					{
						jLabel3 = new JLabel();
						jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
						jLabel3.setText("Titre");
					}
					{
						jTextField1 = new JTextField();
						jPanel1.add(jTextField1, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
					}
					{
						jPanel2 = new JPanel();
						GridBagLayout jPanel2Layout = new GridBagLayout();
						jPanel2Layout.columnWeights = new double[] { 0.1 };
						jPanel2Layout.columnWidths = new int[] { 7 };
						jPanel2.setLayout(jPanel2Layout);
						jPanel1.add(jPanel2, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
						jPanel2.setBorder(BorderFactory.createTitledBorder("Date de depot"));
						{
							// "Je ne sais pas" is selected by default, so searches send empty
							// dates until the user picks "Spécifier les dates"; the one-week
							// option is hidden.
							jRadioButton1 = new JRadioButton();
							jPanel2.add(jRadioButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jRadioButton1.setText("Je ne sais pas");
							buttonGroup1.add(jRadioButton1);
							jRadioButton1.setSelected(true);
						}
						{
							jRadioButton2 = new JRadioButton();
							jPanel2.add(jRadioButton2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jRadioButton2.setText("1 semaine");
							buttonGroup1.add(jRadioButton2);
							jRadioButton2.setVisible(false);
						}
						{
							jRadioButton3 = new JRadioButton();
							jPanel2.add(jRadioButton3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jRadioButton3.setText("Spécifier les dates");
							buttonGroup1.add(jRadioButton3);
							jRadioButton3.addItemListener(new ItemListener() {
								
								public void itemStateChanged(ItemEvent evt) {
									// The two date pickers are enabled only while the date-range
									// option is selected, and both start disabled.
									jComboBox3.setEnabled(jRadioButton3.isSelected());
									jComboBox4.setEnabled(jRadioButton3.isSelected());
								}
							});
						}
						{
							jComboBox3 = new JXDatePicker();
							SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							String dateSTr = formatter.format(new Date());
							Calendar cal = Calendar.getInstance();
							cal.add(Calendar.DATE, -1);
							
							dateSTr = formatter.format(cal.getTime());
							Date d = cal.getTime();
							// Yesterday's time minus its hours, minutes and seconds gives its
							// midnight with the milliseconds kept; for example 14:35:20.123
							// becomes 00:00:00.123.
							d.setTime(d.getTime() - (d.getHours() * 60 * 60 * 1000));
							d.setTime(d.getTime() - (d.getMinutes() * 60 * 1000));
							d.setTime(d.getTime() - (d.getSeconds() * 1000));
							jComboBox3.setDate(d);
							jComboBox3.setFormats(new String[] { "dd/MM/yyyy" });
							
							jComboBox3.setEnabled(false);
							jPanel2.add(jComboBox3, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							Calendar cal = Calendar.getInstance();
							Date d = cal.getTime();
							// Today is taken down to midnight, then 23 hours, 59 minutes and 59
							// seconds are added, so the end picker starts on today at 23:59:59
							// plus the leftover milliseconds.
							d.setTime(d.getTime() - (d.getHours() * 60 * 60 * 1000));
							d.setTime(d.getTime() - (d.getMinutes() * 60 * 1000));
							d.setTime(d.getTime() - (d.getSeconds() * 1000));
							d.setTime(d.getTime() + (23 * 60 * 60 * 1000)); // heures
							d.setTime(d.getTime() + (59 * 60 * 1000)); // minutes
							d.setTime(d.getTime() + (59 * 1000)); // secondes
							
							jComboBox4 = new JXDatePicker();
							jComboBox4.setDate(d);
							jComboBox4.setFormats(new String[] { "dd/MM/yyyy" });
							
							jComboBox4.setEnabled(false);
							jPanel2.add(jComboBox4, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						}
						{
							jLabel4 = new JLabel();
							jPanel2.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jLabel4.setText("de");
						}
						{
							jLabel5 = new JLabel();
							jPanel2.add(jLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jLabel5.setText("à");
						}
					}
					{
						jButton1 = new JButton();
						jPanel1.add(jButton1, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
						jButton1.setText("Rechercher");
						jButton1.addActionListener(new ActionListener() {
							
							public void actionPerformed(ActionEvent evt) {
								logger.debug("jButton1.actionPerformed, event=" + evt);
								// A new search starts at page 1, and search() then recomputes the
								// page count and the pager buttons.
								jTextField2.setText("1");
								search();
							}
						});
					}
					{
						jTextField3 = new JTextField();
						// Depositor filter; its text is sent as the last argument of both the
						// count and the row requests.
						jPanel1.add(jTextField3, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
					}
					{
						jLabel6 = new JLabel();
						jPanel1.add(jLabel6, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
						jLabel6.setText("Déposé par");
					}
				}
			}
			{
				jPanel5 = new JPanel();
				FlowLayout jPanel5Layout = new FlowLayout();
				jPanel5Layout.setAlignment(FlowLayout.RIGHT);
				jPanel5.setLayout(jPanel5Layout);
				this.add(jPanel5, BorderLayout.SOUTH);
				{
					jButton4 = new JButton();
					// The help button opens the help page at this path; the "Terminer" button is
					// given to the caller through getTerminer.
					helpButton = Active3DRoboHelp.createButton("modules/gestion_documentaire/echange_de_documents/recherche_de_documents.htm");
					jPanel5.add(jButton4);
					jPanel5.add(helpButton);
					jButton4.setText("Terminer");
				}
			}
			
		}
		catch (Exception e) {
			logger.error(e);
		}
	}
	
	/**
	 * Looks the extension up exactly as given; an unknown extension gets the default icon, loaded
	 * again from the class path on each call.
	 */
	public ImageIcon rechImg(String ext) {
		if (extensions.containsKey(ext))
			return extensions.get(ext);
		else
			return new ImageIcon(getClass().getResource(ImgResources.pathImgFile("DEFAULT")));
	}
	
	
	public void cleanSelection() {
		// Clears only the table's selection; the check boxes in column 0 are left as they are.
		a3DJTable1.clearSelection();
	}
	
	/**
	 * Runs one paged search: checks the dates when a range is chosen, requests the hit count,
	 * computes the page count and pager state, requests the rows of the current page, then
	 * replaces the table model and sets up its columns.
	 */
	protected void search() {
		if (extensions == null)
			initExtensionsPossibles();
		
		// Stays true when no date range is chosen, and becomes false if either picker is empty or
		// its date cannot be formatted, in which case a message is shown and no request is sent.
		boolean activateSearch = true;
		String dateDeb = "";
		String dateFin = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		if (jRadioButton3.isSelected()) {
			Date dDeb = jComboBox3.getDate();
			Date dFin = jComboBox4.getDate();
			
			if (dFin != null) {
				try {					
					// The picker holds midnight of the chosen day, so 23:59:59 is added to make
					// the end bound cover that whole day. For example, 12/03 00:00:00 becomes
					// 12/03 23:59:59. The result is a new Date, so the picker's own date is left as is.
					dFin = new Date(dFin.getTime() + (23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000));
					
					dateFin = dateFormat.format(dFin);
				}
				catch (Exception e) {
					activateSearch = false;
				}
			}
			else {
				activateSearch = false;
			}
			if (dDeb != null) {
				try {
					dateDeb = dateFormat.format(dDeb);
				}
				catch (Exception e) {
					activateSearch = false;
				}
			}
			else {
				activateSearch = false;
			}
			
			
		}
		if (activateSearch) {

			XMLElement xml = GedDataManager.countRechDoc("" + numUser, panelChoiceProject.getIdOpe() + "", (String) jComboBox2.getSelectedItem(), jTextField1.getText(), dateDeb, dateFin, jTextField3.getText());
			Enumeration<?> enumeration = xml.enumerateChildren();
			int cpt = 0;
			while (enumeration.hasMoreElements()) {
				XMLElement child = (XMLElement) enumeration.nextElement();
				try {
					// Each child of the count reply holds a number in its first child and these
					// are summed; one unparsable value resets the total to 0, dropping what was
					// summed before.
					cpt += Integer.parseInt(((XMLElement) child.enumerateChildren().nextElement()).getContent());
				}
				catch (Exception e) {
					cpt = 0;
				}
			}
			// Integer division gives the number of full pages; the block below adds one page for a
			// remainder or when there are no hits, so there is always at least one page. For
			// example, 23 hits at 10 per page give 2, then 3; 20 hits give 2; 0 hits give 1.
			nbPagesResults = Math.round(cpt / Integer.parseInt(jComboBox1.getSelectedItem().toString()));

			try {
				double test = cpt / Double.parseDouble(jComboBox1.getSelectedItem().toString());
				if (test != Math.round(test)) {
					nbPagesResults++;
				}
				else if(test==0){
					nbPagesResults++;
				}
			}
			catch (Exception e) {
				nbPagesResults++;
			}
			jLabel1.setText(" / " + nbPagesResults + " Nb res : " + cpt);
			if (jTextField2.getText() != null && jTextField2.getText().length() > 0) {
				// A lone "-" is turned into "1" here so the parses below read a number.
				if (jTextField2.getText().equals("-")) {
					jTextField2.setText("1");
				}
				// Next is enabled only while the current page is below the page count, and
				// previous only when the page is above 1; on page 3 of 3 next is off and previous
				// is on.
				if (nbPagesResults <= Integer.parseInt(jTextField2.getText())) {
					jButton3.setEnabled(false);
				}
				else {
					jButton3.setEnabled(true);
				}
				if (Integer.parseInt(jTextField2.getText()) > 1) {
					jButton2.setEnabled(true);
				}
				else {
					jButton2.setEnabled(false);
				}
			}
			else {
				jButton2.setEnabled(false);
				jButton3.setEnabled(false);

			}
			// Same filters as the count request, plus the page size and page number, so only the
			// rows of the current page come back.
			xml = GedDataManager.rechDoc(jComboBox1.getSelectedItem().toString(), jTextField2.getText(), "" + numUser, panelChoiceProject.getIdOpe() + "", (String) jComboBox2.getSelectedItem(), jTextField1.getText(), dateDeb, dateFin, jTextField3.getText());
			
			// A new model is built on each search, with the size column at index 4 and the
			// depositor at index 7, matching the column constants.
			rechDocsModel = new SortableTableModel(new Object[][] {}, new String[] { DataStaticRecup.DOCS_COL_IMPORTER, DataStaticRecup.DOCS_COL_PROJET, DataStaticRecup.DOCS_COL_NOMDOC, DataStaticRecup.DOCS_COL_TYPEDOC, DataStaticRecup.DOCS_COL_LENGTHDOC, DataStaticRecup.DOCS_COL_DATEDOC, DataStaticRecup.DOCS_COL_VERSIONDOC, "Déposé par" });
			Vector<DocumentAvecVersions> vectRechDocs;
			vectRechDocs = new Vector<DocumentAvecVersions>();
			
			vectRechDocs.removeAllElements();
			
			try {

				XMLElement resXMLElem = xml;
				logger.debug(resXMLElem);
				
				Enumeration<?> enumRes = resXMLElem.enumerateChildren();
				// Si le résultat contient au moins 1 document
				if (enumRes.hasMoreElements()) {
					while (enumRes.hasMoreElements()) {
						// une ligne du modele par document
						XMLElement row = (XMLElement) enumRes.nextElement();
						
						Enumeration<?> enum2 = row.enumerateChildren();
						
						if (enum2.hasMoreElements()) {
							// The first three children of a row are read by position as document
							// id, project id and node id; the rest are matched by name, ignoring
							// case and order, and unknown names are skipped. A missing or
							// unparsable value ends the parse, which is logged, and the table
							// keeps the rows added so far.
							int idDoc = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							
							int idOpe2 = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							
							int idNode = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							
							DocumentAvecVersions docTmp = new DocumentAvecVersions(idNode, idOpe2);
							docTmp.setIdDocument(String.valueOf(idDoc));
							String nameDoc = "";
							String intitDoc = "";
							String extDoc = "";
							String depot = "";
							DateFormatSpecial dateDoc = null;
							// A single space stands for the version when the row has no NVD
							// element.
							String versDoc=" ";
							String shortNameOpe = "";
							long tailleDoc = 0;
							VersionDoc versDocPoss = null;
							
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement) enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("TTLD")) {
									intitDoc = elem.getContent();
								}
								else if (elem.getName().equalsIgnoreCase("NODENAME")) {
									nameDoc = elem.getContent();
									docTmp.setIntitulleDoc(nameDoc);
								}
								else if (elem.getName().equalsIgnoreCase("ED")) {
									extDoc = elem.getContent();
									docTmp.setExtDoc(extDoc);
								}
								else if (elem.getName().equalsIgnoreCase("DC")) {
									String tmp = elem.getContent();
									dateDoc = new DateFormatSpecial(tmp);
									docTmp.setDateCreation(tmp);
									tmp = null;
								}
								else if (elem.getName().equalsIgnoreCase("NVD")) {
									versDoc = elem.getContent();
									docTmp.setVersionDoc(versDoc);
								}
								else if (elem.getName().equalsIgnoreCase("SIZED")) {
									tailleDoc = Long.parseLong(elem.getContent());
									docTmp.setSizeDoc(tailleDoc);
								}
								else if (elem.getName().equalsIgnoreCase("OPN")) {
									shortNameOpe = elem.getContent();
								}
								else if (elem.getName().equalsIgnoreCase("DPT")) {
									depot = elem.getContent();
								}
								elem = null;
							}							
							// Each row gets one VersionDoc built from its own version and size; it
							// is put in the version column, where the version combo editor edits
							// it and the download reads it back through toString.
							versDocPoss = new VersionDoc(versDoc, tailleDoc);
							docTmp.getVersions().addElement(versDocPoss);
							vectRechDocs.addElement(docTmp);
							// Cell order follows the column constants: false check box, project
							// short name, the document, type icon, size, date, version and
							// depositor.
							rechDocsModel.addRow(new Object[] { new Boolean(false), shortNameOpe, docTmp, rechImg(extDoc), new Long(tailleDoc), dateDoc, versDocPoss, depot});
							docTmp = null;
							nameDoc = null;
							intitDoc = null;
							extDoc = null;
							dateDoc = null;
							versDoc=null;
							shortNameOpe = null;
							versDocPoss = null;
						}
						row = null;
						enum2 = null;
					}
				}
				resXMLElem = null;
				enumRes = null;
			}
			catch (Exception e) {
				logger.error(e);
			}
			// The model is installed even when empty so old results disappear; the column setup
			// below runs only when there are rows.
			a3DJTable1.setModel(rechDocsModel);
			if (rechDocsModel.getRowCount() > 0) {
				JCheckBox jcb = new JCheckBox();
				jcb.setHorizontalAlignment(SwingConstants.CENTER);
				DefaultCellEditor def= new DefaultCellEditor(jcb);
				def.setClickCountToStart(1);				
				// A centred check box editor that starts on a single click lets one click tick a
				// row.
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellEditor(def);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellRenderer(new CheckBoxRenderer());
				def = null;
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setPreferredWidth(65);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setPreferredWidth(48);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setPreferredWidth(48);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setPreferredWidth(58);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setPreferredWidth(TAILLE_NOMDOC);
				// Every cell except the check box in column 0 and the version in column 6 is
				// marked non-editable, row by row.
				for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
					rechDocsModel.addNotEditableCell(i, DOCS_NUM_COL_PROJET);
					rechDocsModel.addNotEditableCell(i, DOCS_NUM_COL_NOMDOC);
					rechDocsModel.addNotEditableCell(i, DOCS_NUM_COL_TYPEDOC);
					rechDocsModel.addNotEditableCell(i, DOCS_NUM_COL_LENGTHDOC);
					rechDocsModel.addNotEditableCell(i, DOCS_NUM_COL_DATEDOC);
					rechDocsModel.addNotEditableCell(i, 7);
				}
				CellComboVersionEditor comb = new CellComboVersionEditor(new JComboBox<String>());
				comb.setClickCountToStart(1);
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setCellEditor(comb);
				
				// Every listener registered on the new model so far, including the one the table
				// adds when given a model, is removed, so the listener added next is the model's
				// only one.
				TableModelListener[] tml = rechDocsModel.getTableModelListeners();
				if (tml != null) {
					for (int i = 0; i < tml.length; i++) {
						rechDocsModel.removeTableModelListener(tml[i]);
					}
				}
				tml = null;
				
				rechDocsModel.addTableModelListener(new TableModelListener() {
					
					// Counts the rows whose check box is not false; any checked row enables view
					// and download, and rights is enabled only when exactly one row is checked.
					// For example, 2 checked rows give setButtonsVisible(true, false).
					public void tableChanged(javax.swing.event.TableModelEvent e) {
						Boolean b = new Boolean(false);
						int nb = 0;
						for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
							if (!rechDocsModel.getValueAt(i, DOCS_NUM_COL_IMPORTER).equals(b)) {
								nb++;
							}
						}
						if (nb > 0) {
							boolean b2 = true;
							if (nb > 1) {
								b2 = false;
							}
							setButtonsVisible(true, b2);
						}
						else {
							setButtonsVisible(false, false);
						}
						b = null;
					}
					
				});
				
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_PROJET).setCellRenderer(new CellNonEditableRendererRecup());
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setCellRenderer(new CellNonEditableRendererRecup());
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setCellRenderer(new CellIconeRenderer("label"));
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setCellRenderer(new CellNonEditableRendererRecup());
				a3DJTable1.getColumn(DataStaticRecup.DOCS_COL_DATEDOC).setCellRenderer(new CellNonEditableRendererRecup());
				a3DJTable1.getColumn("Déposé par").setCellRenderer(new CellNonEditableRendererRecup());
				a3DJTable1.setShowVerticalLines(true);
				a3DJTable1.setShowHorizontalLines(true);
				// Rows are sorted on the date column, with false passed as the direction flag.
				int triRechDocs = DOCS_NUM_COL_DATEDOC;
				boolean sensTriRechDocs = false;
				rechDocsModel.sortByColumn(triRechDocs, sensTriRechDocs);
				rechDocsModel.fireTableDataChanged();
				a3DJTable1.getTableHeader().repaint();
				a3DJTable1.repaint();
				
			}
		}
		else {
			// Reached only when the date range is chosen and a picker is empty or its date could
			// not be formatted.
			JOptionPane.showMessageDialog(null, "<html><body>Les dates de début et de fin ne sont pas remplies correctement.<BR>Veuillez corriger votre saisie pour lancer la recherche.<BR>(format de date dd/mm/yyyy)</body></html>", "Erreur lors du lancement de la recherche.", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Upper-case extension to icon; null until the first search fills it.
	 */
	public HashMap<String, ImageIcon> extensions = null;
	
	/**
	 * Texts of the documents chosen with the view button; update() reads it to decide which
	 * downloaded files to open, and clears it on the end-of-thread event.
	 */
	ArrayList<String> listFileToView = new ArrayList<String>();
	
	protected SortableTableModel rechDocsModel;
	
	/**
	 * Documents queued by the last download or view action; created only by the one-argument
	 * constructor.
	 */
	public Vector<Document> RFich;
	public String DestPath;
	public File FichDest;
	/**
	 * Destination folder of the last download action, or null when the chooser was cancelled.
	 */
	public String myDir;
	private PanelDownloadVisual panelDownload;
	
	/**
	 * Page count from the last search; used to clamp the page field and to set the next button.
	 */
	private int nbPagesResults;

	/**
	 * Leaves numUser at 0 and creates neither the download panel, RFich, the rights tree nor its
	 * dialog, so downloads and the rights button need the other constructor.
	 */
	public RecherchePanel() {
		initGUI();
		setButtonsVisible(false,false);
		
	}
	
	/**
	 * numUser and the download panel are set before initGUI because it uses both; the type list is
	 * filled after it because it fills a combo made there.
	 */
	public RecherchePanel(int numUser) {
		this.numUser = numUser;
		
		panelDownload = new PanelDownloadVisual();
		
		initGUI();
		initDdeRecherche();
		RFich = new Vector<Document>();
		treeContact = new TreeContact(numUser, 3);
		dialog = new JDialog();
		dialog.setTitle("Liste des utilisateurs (visibles) ayant des droits sur ce document");
		dialog.add(treeContact);
		dialog.pack();
		dialog.setAlwaysOnTop(true);
		dialog.setLocationRelativeTo(getTopLevelAncestor());
		// This button only hides the rights dialog; the dialog object is kept and reused by the
		// rights button.
		JButton tmp = new JButton("Terminer");
		tmp.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				
			}
		});
		// Container.add returns the added component, so the button itself, not the new panel, is
		// placed at the dialog's south.
		dialog.add(new JPanel().add(tmp), BorderLayout.SOUTH);
		
		setButtonsVisible(false,false);
		
		
	}
	
	private JSplitPane jSplitPane1;
	private JPanel jPanel1;
	private JRadioButton jRadioButton1;
	private ButtonGroup buttonGroup1;
	private JPanel jPanel2;
	private JTextField jTextField1;
	private JLabel jLabel3;
	protected JComboBox<String> jComboBox2;
	private JComboBox<String> jComboBox1;
	private PanelChoiceProject panelChoiceProject;
	private JLabel jLabel2;
	protected A3DJTable a3DJTable1;
	private JScrollPane jScrollPane1;
	private JLabel jLabel4;
	protected JButton jButton5;
	protected JButton jButtonDownload;
	private JToolBar jToolBar1;
	protected JButton jButton4;
	protected JButton helpButton;
	private JPanel jPanel5;
	private JButton jButton3;
	private JButton jButton2;
	private JLabel jLabel6;
	private JTextField jTextField3;
	protected JButton jButton6;
	private JLabel jLabel1;
	private A3DIntegerTextField jTextField2;
	protected JPanel jPanel4;
	private JPanel jPanel3;
	private JButton jButton1;
	private JLabel jLabel5;
	private JXDatePicker jComboBox4;
	private JXDatePicker jComboBox3;
	private JRadioButton jRadioButton3;
	private JRadioButton jRadioButton2;
	private int numUser;
	private TreeContact treeContact;
	private Document selectedDocument;
	private JDialog dialog;

	/**
	 * Called by the shared download thread; the event's type decides which of the two branches
	 * below runs, and any other type is ignored.
	 */
	public void update(Observable o, Object arg) {
		QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent) arg;
		// fichier telecharge
		if (126 == evt.getType()) {
			try {
				QueuedTransaction t = (QueuedTransaction)evt.getObject();
				// The stored file's name holds the URL-encoded form of FILENAME; that part is
				// decoded back, the whole name encoded again to find the file in the store
				// directory, and the file renamed to the plain name. For example "a b.pdf" is
				// stored as "a+b.pdf", located as "a+b.pdf" and renamed "a b.pdf".
				String name= t.getRequest().getElement("FILENAME").getStringValue();					
				Response resp = t.getResponse();
				RFile rf = resp.getElement("file").getRFileValue();
				String renamed=rf.getFile().getName().replace(URLEncoder.encode(name,"utf-8"),name);
				renamed=URLEncoder.encode(renamed,"utf-8");
				File toRename = new File(t.getStoreDirectory(),renamed);
				File renamedFile;
				rf.setFile(renamedFile = A3DFileUtils.renameFile( toRename  ,name)); 
				rf.setDestinationPath( renamedFile.getAbsolutePath() );
				boolean trouve=false;
				// Only files whose new name contains a text recorded by the view button are
				// opened, so plain downloads are not opened.
				for (int i = 0; i < listFileToView.size(); i++) {
					if (renamedFile.getName().indexOf(listFileToView.get(i).toString()) != -1) {
						trouve = true;
						break;
					}
				}
				if (trouve) {
					ActuGed.VisualiserFichier(renamedFile);
				}

			} catch (UnsupportedEncodingException e) {
				// An encoding failure is printed and the file is neither renamed nor opened.
				e.printStackTrace();
			}  			
		}

		// fin du thread de telechargement
		if (124 == evt.getType()) {
			// The panel detaches from the shared thread here, so it gets no more events until the
			// next download action starts the thread again.
			jButtonDownload.setEnabled(false);
			panelDownload.stopObservation();
			Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().deleteObserver(this);
			Thread th= new Thread();
			th.start();
			try {
				// The calling thread waits five seconds before the view list is cleared.
				Thread.sleep(5000);
			}
			catch (InterruptedException e) {
				logger.error(e);
			}
			
			th=null;
			listFileToView.clear();		
			
		}
	}

	/**
	 * Changes enabled state, not visibility: the first flag drives the view and download buttons,
	 * the second the rights button.
	 */
	public void setButtonsVisible(boolean val, boolean valforRights) {
		jButton5.setEnabled(valforRights);
		jButton6.setEnabled(val);
		jButtonDownload.setEnabled(val);
	}
	
}
