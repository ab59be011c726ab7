/*
 * Shows the recent documents addressed to the connected user in a sortable table with a checkbox
 * column, and downloads the checked rows either to a folder the user picks or to a fixed viewing
 * folder. Construction builds the layout and then fills the table from an XML reply fetched
 * through GedDataManager. Downloads are queued on the shared generic download thread obtained from
 * the facade factory. The panel registers as that thread's observer, so update renames each
 * finished file and opens those the view button asked for. The view button must fill
 * listFileToView before it starts the download, because queuing a row clears its checkbox.
 */
package net.torlatix.client.desktop.ged;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.ged.RecupDoc.JRenameFileDialog;
import net.torlatix.client.ged.RecupDoc.utilsTables.CellNonEditableRendererRecup;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.VisualProjet.PanelDownloadVisual;
import net.torlatix.client.ged.utils.CheckBoxRenderer;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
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

/** This class displays the last 100 documents of the user.
 * The selected documents can be downloaded to a local directory or viewed.
 *
 **/
public class ActuGed extends JPanel implements Observer {


	private static final long serialVersionUID = 4460345272306267348L;

	private static final Logger logger = Logger.getLogger(ActuGed.class);


	// Variables

	// Variables for the dialog interface
	/** Length of the document name column **/
	public static final int TAILLE_NOMDOC = 120;

	/** Documents table column index **/

	/** Import file locally **/
	public static final int DOCS_NUM_COL_IMPORTER = 0;
	/** Project **/
	public static final int DOCS_NUM_COL_PROJET = 1;
	/** File name **/
	public static final int DOCS_NUM_COL_NOMDOC = 2;
	/** File type **/
	public static final int DOCS_NUM_COL_TYPEDOC = 3;
	/** File size **/
	public static final int DOCS_NUM_COL_LENGTHDOC = 4;
	/** File creation date **/
	public static final int DOCS_NUM_COL_DATEDOC = 5;
	/** Author name **/
	public static final int DOCS_NUM_COL_AUTEUR = 6;
	/** Document versions**/
	public static final int DOCS_NUM_COL_VERSIONDOC = 7;

	/**
	 * Set from the desktop manager's user id in initTable100DerniersDoc and passed as the key of
	 * the document query.
	 */
	public int idPersConnect;

	/** List of documents to import **/
	public Vector<Document> RFich;

	/**To the destination directory**/
	public String DestPath;

	/**Export destination directory indicated by the user**/
	public File FichDest;

	/**Destination directory of the current download**/
	public String myDir;


	/**** Tables relating to the last 100 documents **/

	private Vector<Document> vectDerniersDocs;
	/**
	 * Its model is set to dernierDocsModel, so the view button's getModel() call and the field
	 * reach the same model object.
	 */
	private TableToolTipRecup dernierDocs;

	/**
	 * Column order follows the DOCS_NUM_COL_* constants: column 0 holds a Boolean checkbox value
	 * and column 2 holds the Document object itself, which the download code casts back.
	 */
	private SortableTableModel dernierDocsModel;


	MouseListener dernierDocsMouseListener;
	MouseListener headerDernierDocsMouseListener ;
	
	private JButton jButtonHelp;
	private JButton jButtonDownLoad;
	private JButton jButtonView;


	private JPanel jPanelButton;

	private PanelDownloadVisual panelDownload;
	private JScrollPane jScrollPaneTable;
	private JPanel jActuPane;
	private JPanel panelPrincipal;

	/**
	 * Rebuilt on each view click from the checked rows; update opens a finished file only if its
	 * name contains one of these strings.
	 */
	private final ArrayList<String> listFileToView = new ArrayList<String>();

	private JLabel labelHomeAccueil = null;

	A3DInternalFrame frame = null;


	/** Builds the panel.
	 *
	 **/
	public ActuGed() {

		// Besides the layout, this runs initTable100DerniersDoc, so building the panel also
		// performs the document query.
		initComponents();
     }

	/**Accessor for the Recup help button.
	 * @return JButton
	 */
	public JButton getButtonHelp()
	{
		// Created lazily, so initComponents and any later caller get the same button.
		if ( jButtonHelp == null)
		{
			jButtonHelp = Active3DRoboHelp.createButton("modules/gestion_documentaire/echange_de_documents/accueil_gestion_documentaire.htm");
			jButtonHelp.setPreferredSize(new Dimension(110, 30));
			jButtonHelp.setMinimumSize(new Dimension(110, 30));
			jButtonHelp.setMaximumSize(new Dimension(110, 30));
		}
		return jButtonHelp ;
	}


	/** Import one or more files to a local directory.
	 *
	 * @param evt ActionEvent object having called this method
	 * @param type 0 to ask the user for the destination directory, otherwise the view directory is used
	 */
	private void ajoutDocActionPerformed(ActionEvent evt,int type) {

		// Type 0 opens the folder chooser, and a cancelled chooser leaves myDir null, which skips
		// everything down to the repaint.
		if (type == 0){
			myDir = ddeDestination();
		} else {
			myDir = A3DSystemConstants.DIRRECUPDOC ;
		}


		// Cleared on every call so only the rows checked right now are queued.
		RFich.removeAllElements();


		if (myDir != null)
		{

			for(int i=0; i<dernierDocsModel.getRowCount();i++)
			{
				// The checkbox column holds Boolean values, so a checked row compares equal to
				// Boolean(true).
				if (dernierDocsModel.getValueAt(i,DOCS_NUM_COL_IMPORTER).equals(new Boolean(true)))
				{
					Document d = (Document) dernierDocsModel.getValueAt(i,DOCS_NUM_COL_NOMDOC);
					//Si le fichier existe deja a cet emplacement, une popup s'affiche pour le renommer.
					File file = new File(myDir+"\\"+d.getIntitulleDoc()+"."+d.getExtDoc());

					// The existence test is skipped for the viewing folder. The reference
					// comparison with == holds there because the else branch above assigned that
					// very constant to myDir.
					if((!file.exists() )||(myDir == A3DSystemConstants.DIRRECUPDOC )){

						// The row is unchecked once queued, which fires the model listener and can
						// disable both buttons when no row is left checked.
						RFich.addElement( new Document(d.getIdNodeDoc(),d.getIdProjet(),d.getIntitulleDoc(),d.getExtDoc(),
								d.getDateCreation(),d.getSizeDoc(),d.getDroitDoc(),d.getVersionDoc()));
						dernierDocsModel.setValueAt( new Boolean(false), i,0);

					} else{
						JOptionPane.showMessageDialog(null,"<html><body>Le document ne peut être créé à cet emplacement, <br>un autre document est nommé de la même manière à ce niveau." +
								"</body></html>","Erreur lors du transfert de  "+d.getIntitulleDoc()+"."+d.getExtDoc(),JOptionPane.INFORMATION_MESSAGE);

						boolean rename = false;
						boolean isCancelled = false;
						JRenameFileDialog renameFileDialog = null;
						// The rename dialog opens again, prefilled with the document's export
						// name, until the typed name is free in myDir or the user cancels.
						while (!rename && !isCancelled){

							renameFileDialog = new JRenameFileDialog(d.getExportDoc(),DeskTopFrame.getThiss());
							renameFileDialog.setPath(myDir);
							renameFileDialog.setExtension(d.getExtDoc());
							renameFileDialog.setVisible(true);
							isCancelled = renameFileDialog.isbCancel();
							String newName = renameFileDialog.getFileName() ;
							File file2 = new File(myDir+"\\"+newName+"."+d.getExtDoc());
							if (!file2.exists()){
								rename = true ;
							}
						}
						// On a chosen name, the export name is stored on the row's Document and
						// used as the title of the queued copy, so the download is saved under it.
						// On cancel the row stays checked and nothing is queued.
						if (!isCancelled && renameFileDialog != null){
							d.setExportDoc(renameFileDialog.getFileName());
							RFich.addElement(new Document(d.getIdNodeDoc(),d.getIdProjet(),d.getExportDoc(),d.getExtDoc(),
									d.getDateCreation(),d.getSizeDoc(),d.getDroitDoc(),d.getVersionDoc()));
							dernierDocsModel.setValueAt( new Boolean(false), i,0);
						}


					}
				}
			}

			if( RFich.size() != 0){
				// Any transfer running on the shared thread is cancelled before the new requests
				// are enqueued on it.
				Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().cancel();
				for( int i=0; i<RFich.size(); ++i ) {

					try {

						Document docTmp = RFich.elementAt(i);
						String version = docTmp.getVersionDoc();
						// A null version is sent as a single space, the same default the table
						// parsing uses when no VERS element is present.
						if(version == null)
						{
							version = " ";
						}

						// recupdoc builds a DownloadThread. Only the request of its first queued
						// transaction is taken and enqueued on the shared thread, together with
						// that request's DESTPATH value.
						DownloadThread downloadThread = GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId()+"",
								docTmp.getIdProjet()+"", docTmp.getIdNodeDoc()+"",
								docTmp.getIntitulleDoc(), docTmp.getExtDoc(),
								version, docTmp.getSizeDoc(), myDir);

						Request req = ((QueuedTransaction)downloadThread.getQueue().get(0)).getRequest();
						Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().enqueueRequest(req, req.getElement("DESTPATH").getStringValue());
					}
					catch(Exception e){
						// A failure on one document is printed and logged, and the loop goes on
						// with the remaining documents.
						e.printStackTrace();
						logger.error(e);
					}

				}

				// The thread is started and observed only when it is not already running.
				// Otherwise the new requests simply join its queue and the observer registered at
				// its start receives their events.
				if( !Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().isRunning() ){
					jButtonDownLoad.setEnabled(false);
					panelDownload.setDownloadThread(Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread() );
					panelDownload.startObservation();
					// Registering here is what routes transfer events to update, which removes the
					// observer again when the thread stops.
					Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);
					Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();
				}


			}

		}
		// Repaints so the cleared checkboxes show at once.
		dernierDocs.repaint();

	}

	/**  This method always returns null.
	 **/
	public JButton getButton()
	{
		return null ;
	}

	/**  This method always returns null.
	 **/
	public JButton getCancel()
	{
		return null ;
	}


	/**Accessor to the module name
	 * @return String
	 */
	public String getTitre()
	{
		// The result of this first lookup is discarded; the return statement does its own lookup.
		Resources.getString("net.torlatix.client.desktop.ActuGed.title");
		return (Resources.getString("net.torlatix.client.desktop.ActuGed.title")) ;
	}

	/** Selects the destination directory of a file import.
	 *
	 * @return String
	 */
	public String ddeDestination(){
		String StrMyDir = null;

		// Only folders can be picked, and the chooser is shown as a save dialog over this panel.
		JFileChooser jfc  = new JFileChooser();
		jfc.setDialogTitle(Resources.getString("ActuGed.jfc.setDialogTitle"));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setAcceptAllFileFilterUsed(false);
		int returnVal = jfc.showSaveDialog(ActuGed.this);

		// Any outcome other than approval returns null, which ajoutDocActionPerformed treats as
		// giving up.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// This local variable shadows the FichDest field, so the field is left untouched.
			File FichDest = jfc.getSelectedFile();
			StrMyDir = FichDest.toString();

			FichDest = null;
			jfc = null;
			return StrMyDir;
		}
		else {
			return null;
		}

	}


	/** Initializes the various fields of the dialog.
	 */
	private void initComponents() {


		labelHomeAccueil = new JLabel();


		jActuPane = new JPanel();
		jActuPane.setLayout(new BorderLayout());
		jScrollPaneTable = new JScrollPane();
		jPanelButton = new JPanel();

		jButtonDownLoad = new JButton();
		jButtonView = new JButton();

		// The TableToolTipRecup is created before initTable100DerniersDoc, which sets its model
		// and column settings.
		dernierDocs = new TableToolTipRecup(2);

		panelDownload = new PanelDownloadVisual();

		panelPrincipal = new JPanel();

		// Created here because ajoutDocActionPerformed clears and fills RFich without checking for
		// null.
		RFich = new Vector<Document>();


		panelPrincipal.setLayout(new GridBagLayout());
		GridBagConstraints gbConstraint = new GridBagConstraints();

		// Initial state for the constraints
		gbConstraint.weightx = 0;
		gbConstraint.weighty = 0;
		gbConstraint.fill = GridBagConstraints.NONE;


		// Main panel for the module
		setBorder(BorderFactory.createEmptyBorder(30,0,0,20));
		setLayout(new BorderLayout());
		setSize(new Dimension(375, 300));

		try {

			labelHomeAccueil.setVisible(true);
			labelHomeAccueil.setText("Vous trouverez ci-après la liste des 100 derniers documents déposés à votre intention");
			jActuPane.add(labelHomeAccueil,BorderLayout.CENTER);

		}catch (Exception e){
			e.printStackTrace();
		}

		jActuPane.setPreferredSize(new Dimension(500,50));
		jScrollPaneTable.setPreferredSize(new Dimension(500,500));

		/* Position of the table in the main panel */
		gbConstraint.gridx = 0;
		gbConstraint.gridy = 0;
		// The table cell gets weight 20 against weight 1 for the button column, so the table takes
		// most of the extra space.
		gbConstraint.weightx = 20;
		gbConstraint.weighty = 20;
		gbConstraint.gridwidth = 1;
		gbConstraint.fill = GridBagConstraints.BOTH;
		panelPrincipal.add(jScrollPaneTable,gbConstraint);
		add(panelPrincipal,BorderLayout.CENTER);
		// Creation of the table border


		jScrollPaneTable.setBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createEmptyBorder(50,10,0,0),
						"Vous trouverez ci-après la liste des 100 derniers documents déposés à votre intention : ",
						TitledBorder.CENTER,
						TitledBorder.TOP)
				);

		jScrollPaneTable.add(dernierDocs);
		jScrollPaneTable.setViewportView(dernierDocs);

		/*Panel of buttons relative to data exports  */
		//Creation of the Layout of these buttons
		GridBagLayout jPanelButtonLayout = new GridBagLayout();
		jPanelButton.setLayout(jPanelButtonLayout);

		/* Coordinates for the positioning of jpanelButton in panelPrincipal. */

		gbConstraint.gridx = 1;
		gbConstraint.gridy = 0;
		gbConstraint.weightx = 1;
		gbConstraint.weighty = 1;
		gbConstraint.gridwidth = 1;
		gbConstraint.fill = GridBagConstraints.BOTH;
		panelPrincipal.add(jPanelButton, gbConstraint);

		// Button for downloading the selected documents to a local directory
		jButtonDownLoad.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButtonDownLoad.setIcon( ImgResources.getImageIcon(ImgResources.F_UPLOAD) );
		jButtonDownLoad.setToolTipText( Resources.getString("ActuGed.jButtonDownLoad.setToolTipText") );

		// Both action buttons start disabled; the model listener added in initTable100DerniersDoc
		// turns them on while a row is checked.
		jButtonDownLoad.setEnabled(false);
		jButtonDownLoad.addActionListener ( new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// Argument 0 makes the download ask for a destination folder.
				ajoutDocActionPerformed( evt, 0 );
			}
		});

		//Display
		jButtonView.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButtonView.setIcon(new ImageIcon(getClass().getResource(
				ImgResources.F_VIEW
		)));
		jButtonView.setEnabled(false);
		jButtonView.setToolTipText( Resources.getString("ActuGed.jButtonView.setToolTipText") );

		jButtonView.addActionListener ( new ActionListener() {
			public void actionPerformed (ActionEvent evt){

				// Names are collected before ajoutDocActionPerformed runs, because that method
				// unchecks each row it queues.
				listFileToView.clear();

				// This local variable shadows the field of the same name but refers to the same
				// model.
				TableModel dernierDocsModel = dernierDocs.getModel() ;

				for(int i=0; i<dernierDocsModel.getRowCount();i++)
				{
					if (dernierDocsModel.getValueAt(i,DOCS_NUM_COL_IMPORTER).equals(new Boolean(true)))
					{
						Document d = (Document) dernierDocsModel.getValueAt(i,DOCS_NUM_COL_NOMDOC);
						listFileToView.add(d.toString());
					}
				}
				// Argument 1 sends the files to the viewing folder, and update opens each one that
				// matches a collected name.
				ajoutDocActionPerformed(evt, 1);
			}
		});










		/*Sets the Panel settings*/
		jPanelButton.setPreferredSize(new Dimension(110, 122));
		// The three buttons share one fixed 110 by 30 size, the same size the help button gets in
		// getButtonHelp.
		jButtonDownLoad.setPreferredSize(new Dimension(110, 30));
		jButtonDownLoad.setMinimumSize(new Dimension(110, 30));
		jButtonDownLoad.setMaximumSize(new Dimension(110, 30));
		jButtonView.setPreferredSize(new Dimension(110, 30));
		jButtonView.setMinimumSize(new Dimension(110, 30));
		jButtonView.setMaximumSize(new Dimension(110, 30));


		/* Panel of transfer manager (download) */
		GridBagConstraints jPanelGridBagConstraint = new GridBagConstraints();
		jPanelGridBagConstraint.gridx = 0;
		jPanelGridBagConstraint.gridy = 0;
		// The button column stacks, from top to bottom, the download progress panel, help,
		// download and view.
		jPanelButton.add( panelDownload, jPanelGridBagConstraint );

		jPanelGridBagConstraint.gridx = 0;
		jPanelGridBagConstraint.gridy = 1;
		jPanelButton.add( getButtonHelp(), jPanelGridBagConstraint);

		/*Configure jpanelButton*/

		jPanelGridBagConstraint.gridx = 0;
		jPanelGridBagConstraint.gridy = 2;
		jPanelButton.add(jButtonDownLoad, jPanelGridBagConstraint);

		jPanelGridBagConstraint.gridx = 0;
		jPanelGridBagConstraint.gridy = 3;
		jPanelButton.add(jButtonView, jPanelGridBagConstraint);

		/* Creation de la Table for the last documents */

		initTable100DerniersDoc();


	}

	/**
	 * Initialize the table for the last 100 documents
	 */
	private void initTable100DerniersDoc()
	{
		// The user id is read before the query that uses it.
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		vectDerniersDocs = new Vector<Document>();

		// Starts empty with localized headers. The getColumn calls below look columns up by these
		// same header strings.
		dernierDocsModel = new SortableTableModel(
				new Object[][] {},
				new String[] {
						Resources.getString("ActuGed.DOCS_COL_IMPORTER"),
						Resources.getString("ActuGed.DOCS_COL_PROJET"),
						Resources.getString("ActuGed.DOCS_COL_NOMDOC"),
						Resources.getString("ActuGed.DOCS_COL_TYPEDOC"),
						Resources.getString("ActuGed.DOCS_COL_LENGTHDOC"),
						Resources.getString("ActuGed.DOCS_COL_DATEDOC"),
						Resources.getString("ActuGed.DOCS_COL_AUTEUR"),
						Resources.getString("ActuGed.DOCS_COL_VERSIONDOC")
				}
			);

		// Each child of the reply is one document row, and rows without children are skipped. A
		// non-numeric id makes parseInt throw, and that exception leaves the constructor.
		XMLElement resXMLElem =  GedDataManager.recup100derniersdoc(idPersConnect);
		Enumeration<?> enumRes = resXMLElem.enumerateChildren();
		if(enumRes.hasMoreElements()){
			while (enumRes.hasMoreElements()){
				XMLElement row = (XMLElement) enumRes.nextElement();
				Enumeration<?> enum2 = row.enumerateChildren();
				if(enum2.hasMoreElements())
				{
					// The first two children are read by position, as the operation id and then
					// the node id, before any name matching.
					int idOpe = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
					int idNode = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());

					Document docTmp = new Document(idNode,idOpe);

					String nameDoc ="";
					String extDoc = "";
					DateFormatSpecial dateDoc = null;
					String versDoc =" ";
					String shortNameOpe ="";
					String NameAuteur="";
					long tailleDoc=0;

					// The remaining children are matched by name, ignoring case, and unknown names
					// are ignored. A missing element keeps its default: an empty string, a null
					// date, a single-space version or size 0.
					while (enum2.hasMoreElements()){

						XMLElement elem = (XMLElement) enum2.nextElement();
						if(elem.getName().equalsIgnoreCase("NNAME"))
						{
							nameDoc = elem.getContent();
							docTmp.setIntitulleDoc(nameDoc);
						}
						else if(elem.getName().equalsIgnoreCase("EXT"))
						{
							extDoc = elem.getContent();
							docTmp.setExtDoc(extDoc);

						}
						else if(elem.getName().equalsIgnoreCase("DC"))
						{
							String tmpda =elem.getContent();
							dateDoc =  new DateFormatSpecial(tmpda);
							docTmp.setDateCreation(tmpda);
							tmpda = null;
						}
						else if(elem.getName().equalsIgnoreCase("VERS"))
						{
							versDoc = elem.getContent();
							docTmp.setVersionDoc(versDoc);
						}
						else if(elem.getName().equalsIgnoreCase("NSIZE"))
						{
							tailleDoc = Long.parseLong(elem.getContent());
							docTmp.setSizeDoc(tailleDoc);

						}
						else if(elem.getName().equalsIgnoreCase("OPN"))
						{
							// The OPN and AUTEUR values go only into the table row, not into the
							// Document.
							shortNameOpe = elem.getContent();

						}
						else if(elem.getName().equalsIgnoreCase("AUTEUR"))
						{
							NameAuteur = elem.getContent();
						}

						elem = null;



					}
					vectDerniersDocs.addElement(docTmp);

					// Fill up jTable
					dernierDocsModel.addRow(
							new Object[] {
									(new Boolean(false)),
									shortNameOpe,
									docTmp,
									extDoc,
									new Long(tailleDoc),
									dateDoc,
									NameAuteur,
									versDoc
							}
					);
					docTmp = null;
					nameDoc = null;
					extDoc = null;
					dateDoc = null;
					NameAuteur = null;
					versDoc = null;
					shortNameOpe = null;
				}
				row = null;
				enum2 = null;

			}
		}
		resXMLElem = null ;
		enumRes = null ;

		dernierDocs.setModel(dernierDocsModel);

		// With one click to start, a single click toggles the checkbox.
		JCheckBox jcb =new JCheckBox();
		jcb.setHorizontalAlignment(SwingConstants.CENTER);

		DefaultCellEditor def = new DefaultCellEditor(jcb);
		def.setClickCountToStart(1);

		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellEditor(def);

		def = null;

		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setCellRenderer(new CheckBoxRenderer());

		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_IMPORTER")).setPreferredWidth(58);
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_TYPEDOC")).setPreferredWidth(48);
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_LENGTHDOC")).setPreferredWidth(48);
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_AUTEUR")).setPreferredWidth(120);
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_VERSIONDOC")).setPreferredWidth(58);
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_NOMDOC")).setPreferredWidth(TAILLE_NOMDOC);

		// Every column except the checkbox is made read-only row by row. This loop runs after all
		// rows have been added, so it covers each of them.
		for(int i =0; i<dernierDocsModel.getRowCount(); i++)
		{
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_PROJET);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_NOMDOC);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_TYPEDOC);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_LENGTHDOC);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_DATEDOC);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_AUTEUR);
			dernierDocsModel.addNotEditableCell(i,DOCS_NUM_COL_VERSIONDOC);
		}

		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_PROJET")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_NOMDOC")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_TYPEDOC")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_LENGTHDOC")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_DATEDOC")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_AUTEUR")).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(Resources.getString("ActuGed.DOCS_COL_VERSIONDOC")).setCellRenderer(new CellNonEditableRendererRecup());

		dernierDocs.setShowVerticalLines(true);
		dernierDocs.setShowHorizontalLines(true);

		// Enable the buttons only while at least one document is checked
		dernierDocsModel.addTableModelListener(new TableModelListener()
			{
				// Runs on every model event, including the unchecking done by
				// ajoutDocActionPerformed. Any checked row enables both buttons, and none disables
				// them.
				public void tableChanged(TableModelEvent e)
				{
					Boolean bf = new Boolean(false);
					int nb = 0;
					for(int i=0; i<dernierDocsModel.getRowCount();i++)
					{
						if (!dernierDocsModel.getValueAt(i,DOCS_NUM_COL_IMPORTER).equals(bf)){
							nb++;
						}
					}
					if (nb>0){
						jButtonDownLoad.setEnabled(true);
						jButtonView.setEnabled(true);
					} else {
						jButtonDownLoad.setEnabled(false);
						jButtonView.setEnabled(false);
					}
					bf = null;
				}
			}
		);
		 // The initial sort is on the date column, which holds DateFormatSpecial values, with the
		 // direction flag set to false.
		 int triDernDocs = DOCS_NUM_COL_DATEDOC;
		 boolean sensTriDernDocs = false;
		 dernierDocsModel.sortByColumn(triDernDocs, sensTriDernDocs);
		 dernierDocsModel.fireTableDataChanged();

		dernierDocs.repaint();

	}

	/**
	 * Receives events from the shared download thread while this panel is registered as its
	 * observer.
	 */
	public void update(Observable observable, Object data)
	{
		// The cast assumes every notification carries a QueuedRequestThreadEvent.
		QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent)data;
		// 126: a file transfer has completed
		if( 126 == evt.getType()){
			try {
				QueuedTransaction t = (QueuedTransaction)evt.getObject();
				// The stored file name contains the URL-encoded form of FILENAME. For example, if
				// the stored name is "a+b.pdf", the replace gives "a b.pdf", encoding again gives
				// back "a+b.pdf", and that file is renamed to "a b.pdf".
				String name = t.getRequest().getElement("FILENAME").getStringValue();
				Response resp = t.getResponse();
				RFile rf = resp.getElement("file").getRFileValue();
				String renamed = rf.getFile().getName().replace(URLEncoder.encode(name, "utf-8"), name);
				renamed = URLEncoder.encode(renamed, "utf-8");
				File toRename = new File(t.getStoreDirectory(),renamed);
				File renamedFile;
				// The renamed file and its absolute path replace the old ones in the response's
				// RFile.
				rf.setFile(renamedFile = A3DFileUtils.renameFile(toRename, name));
				rf.setDestinationPath(renamedFile.getAbsolutePath());
				boolean trouve = false;
				// A plain substring test: the first view name found inside the file name opens the
				// file.
				for (int i=0;i<listFileToView.size();i++){
					if (renamedFile.getName().indexOf(listFileToView.get(i).toString()) != -1){
						trouve = true ;
						break ;
					}
				}
				if (trouve){
					VisualiserFichier(renamedFile);
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always available on the Java platform, so this branch only prints the
				// stack trace.
				e.printStackTrace();
			}
		}
		// 124: the download thread has stopped
		if( 124 == evt.getType() ){
			// The progress panel stops and this panel unregisters, so the next start in
			// ajoutDocActionPerformed registers it again.
			panelDownload.stopObservation();
			Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().deleteObserver(this);
			// This thread has no task and ends at once. The sleep that follows pauses the thread
			// delivering the event for 5000 ms.
			Thread th = new Thread();
			th.start();
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				logger.error(e);
			}
			th = null ;
		}
		// Repaints after every event, whatever its type.
		dernierDocs.repaint();
	}



	/** Display the selected file.
	 *
	 * @param file file to display
	 */
	public static void VisualiserFichier(final File file)
	{
		// The path is taken now, and the file is opened later on the Swing event thread through
		// invokeLater.
		final String fileName = file.getAbsolutePath();
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				// Fully qualified because the imported A3DFileUtils is a different class, from the
				// shared package.
				net.torlatix.utils.fileutils.A3DFileUtils.viewFile(fileName);
			}
		});

	}

}
