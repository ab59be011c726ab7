/*
 * Dialog listing the versions of one document node for an operation and the connected person,
 * fetched through GedDataManager.recupversionsdundoc and shown in a sortable eleven-column table.
 * The constructor runs three steps in order: initA3DComponents creates the table, its model and
 * the popup menu items, initComponents creates the cursors and wraps the table in a scroll pane,
 * and initA3DComponents2 adds the mouse listeners, fills the table and sizes and centres the
 * window. Clicking the view or download icon, or choosing the matching popup item, hands the row's
 * DocAff to the owning VisualProjet. The field docAVisualiser carries the clicked document from
 * the click to the popup.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.VisualProjet.utilsTables.ButtonCellEditorComment;
import net.torlatix.client.ged.VisualProjet.utilsTables.CellIconeRenderer;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Fenêtre affichant les versions d'un document
 */
public class VersionsDoc extends JDialog {

	private static final long serialVersionUID = 1144866209881719818L;

	private static ResourceBundle bundle = Utf8ResourceBundle
			.getBundle("net.torlatix.shared.lang.Lang");

	/**
	 * Keys are looked up under this class's prefix, so getResource("title") reads
	 * net.torlatix.client.ged.VisualProjet.VersionsDoc.title from the Lang bundle.
	 */
	private static String getResource(String s) {
		return bundle
				.getString("net.torlatix.client.ged.VisualProjet.VersionsDoc."
						+ s);
	}
        
        /**
         * The three ids are passed unchanged to recupversionsdundoc, and idOpe also goes into
         * every DocAff built from a row.
         */
        private int idOpe;
        private int idNode;
        private int idPersConnect;

	/** Ref au VisualProjet qui a ouvert la fenètre */
	private VisualProjet myVisualProjet;

        /** Document cliquer pour être visualisé ou retéléchargé */
	private DocAff docAVisualiser;

	private TableToolTipVP versionsDocTable;
	/**
	 * Column positions are relied on elsewhere: index 2 holds the DocAff object the listeners
	 * read, 4 the type icon checked for the cursor, 9 the creation date used for the default sort,
	 * and the last, 10, the comment, the only column left editable.
	 */
	private SortableTableModel versionsDocTableModel;
	MouseListener headerTableVersMouseListener;
        
	ImageIcon imgVisDoc;
	ImageIcon imgVisDownload;

	private Cursor cursorHand;
	private Cursor cursorDefault;

        
	//Le menu contextuel
    JMenuItem menuItemVis;
    JMenuItem menuItemDownload;

    private JPanel jPanel3;
	private JPanel jPanel2;
	private JPanel jPanel1;
        private JScrollPane jScrollPane1;
    /**
     * Creates new form VersionsDoc
     * @param myVisualProjet VisualProjet
     * @param modal fenêtre modale
     */

    public VersionsDoc(JFrame parent, VisualProjet myVisualProjet, boolean modal, int idOperation, int idNoeud, int idPers) {
        // This size is only a starting value; initA3DComponents2 later sets the final size from
        // the filled table.
        super(parent, modal);
        
        setSize(new java.awt.Dimension(600, 200));
        setPreferredSize(new java.awt.Dimension(600, 200));

        //On récupère les infos
        this.idOpe=idOperation;
        this.idNode=idNoeud;
        this.idPersConnect=idPers;        
        
        this.myVisualProjet = myVisualProjet;
        
        // The order is required: initComponents wraps versionsDocTable, which initA3DComponents
        // creates. initA3DComponents2 uses the cursors made in initComponents and sets the final
        // size after pack has run.
        initA3DComponents();
        initComponents();
        initA3DComponents2();
        setTitle(getResource("title"));
        
    }

    /**
     * Hides and then disposes the dialog when its window is closed, releasing its resources.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Création des actions et des tables
     */
    private void initA3DComponents() {
        // Initialisation des la tables des documents du projet
        versionsDocTable = new TableToolTipVP(3);
        // With auto-resize off each column keeps its own width and the scroll pane can scroll
        // sideways; autoSizeAll at the end of initDocsTable sets those widths.
        versionsDocTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        versionsDocTable.setRowHeight(23);
		imgVisDoc = ImgResources.getImageIcon(ImgResources.F_VIEW);
		imgVisDownload = ImgResources.getImageIcon(ImgResources.F_DOWNLOAD);

		versionsDocTableModel = new SortableTableModel(new Object[][] {},
				new String[] { DataStaticVP.DOC_COL_VISUALISER,	DataStaticVP.DOC_COL_DOWNLOAD,
				                DataStaticVP.DOC_COL_TITRE, DataStaticVP.DOC_COL_FICH,
				                DataStaticVP.DOC_COL_TYPE, DataStaticVP.DOC_COL_AUTEUR,
				                DataStaticVP.DOC_COL_DEPOSANT, DataStaticVP.DOC_COL_VERSION,
				                DataStaticVP.DOC_COL_LENGTH, DataStaticVP.DOC_COL_CREATION,
				                DataStaticVP.DOC_COL_COMMENT });

		versionsDocTable.setModel(versionsDocTableModel);
		versionsDocTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The two action columns draw their icons as buttons and the type column as a label.
		versionsDocTable.getColumn(DataStaticVP.DOC_COL_VISUALISER)
				.setCellRenderer(new CellIconeRenderer("button"));
		versionsDocTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD)
				.setCellRenderer(new CellIconeRenderer("button"));
		versionsDocTable.getColumn(DataStaticVP.DOC_COL_TYPE)
				.setCellRenderer(new CellIconeRenderer("label"));

		 //Le menu contextuel
	    menuItemVis = new JMenuItem(getResource("menuItemVis"));
	    // Both popup actions use docAVisualiser as last set by mouseClicked, which runs before the
	    // popup is shown.
	    menuItemVis.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e){
        		myVisualProjet.visualiserDoc(docAVisualiser, "", true, false);
	        }
	    });
	    menuItemDownload = new JMenuItem(getResource("menuItemDownload"));
	    menuItemDownload.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e){
                myVisualProjet.recupFich(docAVisualiser, "");
            }
	    });
    }

    
    /**
     * Réglage de certains paramètres des tables
     */
    private void initA3DComponents2() {
        
//      Sélection ligne pour les documents
        versionsDocTable.addMouseListener(new MouseListener() {
		// Reads the DocAff from column 2 of the model row behind the clicked view row.
		// getActualRowAt is needed because the model is sorted, so view and model row indexes can
		// differ. A click on column 0 views the document and on column 1 downloads it, while a
		// click outside any row clears docAVisualiser.
		public void mouseClicked(java.awt.event.MouseEvent e) {
			Point p = e.getPoint();
			int ligne = versionsDocTable.rowAtPoint(p);
			int col = versionsDocTable.columnAtPoint(p);
			Object o;

			if (ligne != -1 && col != -1
					&& versionsDocTableModel.getRowCount() >= ligne) {
				o = versionsDocTableModel
						.getValueAt(versionsDocTable.getActualRowAt(ligne),
                                                2);
				if (o != null) {
					docAVisualiser = (DocAff) o;
					if (col == 0) {
						myVisualProjet.visualiserDoc(docAVisualiser,
								versionsDocTable, true, false);
					}
					if (col == 1) {
						myVisualProjet.recupFich(docAVisualiser, versionsDocTable);
					}
				} else {
					docAVisualiser = null;
				}
			} else {
				docAVisualiser = null;
			}
			
			//Selection d'un fichier avec le right clic
			if (e.getButton()==MouseEvent.BUTTON3 && docAVisualiser!=null){
			    String name = getResource("popupDoc");
			    JPopupMenu popup = new JPopupMenu(name);
			    popup.add(menuItemVis);
			    popup.add(menuItemDownload);
			    popup.show(versionsDocTable, e.getX(), e.getY());
			}			
		}
                /*Toutes les autres méthodes */
            public void mouseEntered(java.awt.event.MouseEvent e) {}
            public void mouseExited(java.awt.event.MouseEvent e) {}
            public void mousePressed(java.awt.event.MouseEvent e) {}
            public void mouseReleased(java.awt.event.MouseEvent e) {}
        });

        
		// change le curseur de la souris si on est au dessus d'une icone
        MouseMotionListener mml = new MouseMotionListener() {
			public void mouseDragged(java.awt.event.MouseEvent e) {
			}

			// Shows the hand cursor over the two icon columns of a row whose type cell is set, and
			// the default cursor over that row's other columns. Elsewhere the cursor is left as it
			// was.
			public void mouseMoved(java.awt.event.MouseEvent e) {
				Point p = e.getPoint();
				int ligne = versionsDocTable.rowAtPoint(p);
				int col = versionsDocTable.columnAtPoint(p);
				Object o;

				if (ligne != -1 && col != -1
						&& versionsDocTableModel.getRowCount() >= ligne) {
					o = versionsDocTableModel.getValueAt(ligne, 4); // column du
					// type
					if (o != null) {
						if (col == 0) {
							versionsDocTable.setCursor(cursorHand);
						} else if (col == 1) {
							versionsDocTable.setCursor(cursorHand);
						} else {
							versionsDocTable.setCursor(cursorDefault);
						}
					}
				}
			}
		};
		versionsDocTable.addMouseMotionListener(mml);

                // Remplissage des tables
		initDocsTable();

		// The window width follows the filled table: its preferred width plus 30, capped at the
		// screen width minus 50, with a fixed height of 300. An 800-pixel table on a 1280-pixel
		// screen gives width 830 and x position (1280 - 830) / 2 = 225, while a 1300-pixel table
		// gives 1230.
		Dimension dimTable = versionsDocTable.getPreferredSize();
		Dimension dimEcran = Toolkit.getDefaultToolkit().getScreenSize();

		int largeur = 600;

		if (dimTable.getWidth() > (dimEcran.getWidth() - 50)) {
			largeur = dimEcran.width - 50;
		} else {
			largeur = dimTable.width+30;
		}

		this.setSize(new Dimension(largeur, 300));

		this.setLocation((int) ((dimEcran.getWidth() - largeur) * 0.5),
				(int) ((dimEcran.getHeight() - 300) * 0.5));

		dimTable = null;
		dimEcran = null;

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The cursors are created here, before initA3DComponents2 installs the listener that
        // switches between them.
        cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
		cursorHand = new Cursor(Cursor.HAND_CURSOR);

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
	    jScrollPane1 = new JScrollPane(versionsDocTable);
	    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
		addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

	    getContentPane().add(jPanel1, BorderLayout.NORTH);
        
	    jPanel2.setLayout(new BorderLayout());

        // A thin empty panel above the scroll pane leaves a 5-pixel gap over the table.
        jPanel3.setPreferredSize(new java.awt.Dimension(10, 5));
        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }
    
    
    private void initDocsTable() {
    	XMLElement resXMLElem;
        Enumeration<?> enumRes, enum2;
        // Clearing the rows first lets the table be rebuilt entirely from the server result.
        versionsDocTableModel.setRowCount(0);

    	// Any exception inside this block, such as a non-numeric id or size, ends the filling.
    	// Rows already added stay, and the steps after the block still run.
    	try {
            resXMLElem = GedDataManager.recupversionsdundoc(idOpe, idNode, idPersConnect);
            enumRes = resXMLElem.enumerateChildren();
            if(enumRes.hasMoreElements()) {
                XMLElement row;
                
                while (enumRes.hasMoreElements()) {
                    row =  (XMLElement)  enumRes.nextElement();
                    enum2 = row.enumerateChildren();
                    // A row element with no children adds nothing to the table.
                    if (enum2.hasMoreElements()) {
                        String nomF="";
                        String fichF="";
                        String extF="";
                        StringBuffer autF = new StringBuffer();
                        StringBuffer depF = new StringBuffer();
                        // Defaults for fields a row may lack: a single-space version, no creation
                        // date and size 0.
                        String versF=" ";
                        DateFormatSpecial creatF = null;
                        String commentF="";
                        long sizeF=0;
                        XMLElement elem;
                        
                        // The first two children of a row are read by position, whatever their
                        // names, as the node id and the document id. This local idNode shadows the
                        // field, so each DocAff gets the row's own node id. The remaining children
                        // are matched by name, ignoring case.
                        int idNode = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
                        int idDoc = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
                        
                        while (enum2.hasMoreElements()) {
                            elem=(XMLElement) enum2.nextElement();
                            if(elem.getName().equalsIgnoreCase("TTD")) {
                                nomF = elem.getContent();
                            }
                            if(elem.getName().equalsIgnoreCase("ND")) {
                                fichF = elem.getContent();
                            }
                            if(elem.getName().equalsIgnoreCase("EXTD")) {
                                extF = elem.getContent();
                            }                            
                            // Author and depositor names are built from three parts each, appended
                            // in the order they appear, each followed by a space: parts A, B and C
                            // give "A B C ".
                            if(elem.getName().equalsIgnoreCase("CUA")) {
                                autF.append(elem.getContent() + " ");
                            }
                            if(elem.getName().equalsIgnoreCase("NUA")) {
                                autF.append(elem.getContent() + " "); }
                            if(elem.getName().equalsIgnoreCase("FNUA")) {
                                autF.append(elem.getContent() + " "); }
                            if(elem.getName().equalsIgnoreCase("CUD")) {
                                depF.append(elem.getContent() + " "); }
                            if(elem.getName().equalsIgnoreCase("NUD")) {
                                depF.append(elem.getContent() + " "); }
                            if(elem.getName().equalsIgnoreCase("FNUD")) {
                                depF.append(elem.getContent() + " "); }
                            if(elem.getName().equalsIgnoreCase("VD")) {
                                versF = elem.getContent();
                            }
                            if(elem.getName().equalsIgnoreCase("CD")) {
                                creatF = new DateFormatSpecial(elem.getContent());
                            }
                            if(elem.getName().equalsIgnoreCase("CVD")) {
                                commentF = elem.getContent();
                            }
                            if(elem.getName().equalsIgnoreCase("SIZED")) {
                                sizeF = Long.parseLong(elem.getContent());
                            }
                        }
                        // The owning VisualProjet's extension list is built on first need, before
                        // rechImg looks up the type icon for the extension.
                        if(myVisualProjet.extensions ==null) {
                            myVisualProjet.initExtensionsPossibles();
                        }

                        DocAff dAffTmp = new DocAff(idOpe, idNode, idDoc, nomF, fichF, extF,
                                autF.toString(), depF.toString(), versF, creatF, commentF, sizeF);
                        
                        // Cell order must match the header order set in initA3DComponents. The
                        // DocAff goes in column 2 where the mouse listener reads it, and the size
                        // is boxed as a Long.
                        versionsDocTableModel.addRow(new Object[] { imgVisDoc, imgVisDownload,
                                                                dAffTmp, fichF, myVisualProjet.rechImg(extF),
                                                                autF.toString(), depF.toString(), versF, Long.valueOf(sizeF),
                                                                creatF, commentF });
                        
                        nomF = null;
                        fichF = null;
                        extF = null;
                        autF = null;
                        depF = null;
                        versF = null;
                        creatF = null;
                        commentF = null;
                        
                        dAffTmp = null;                        
                    }
                    row = null;
                    enum2 = null;
		}
	    }
	    resXMLElem =null;
	    enumRes=null;
	} catch (Exception e) {
	}

	// The bound stops one short of the column count, so every column except the last, the comment,
	// is made non-editable in every row: with 11 columns, indexes 0 to 9 are locked.
	for (int i = 0; i < versionsDocTableModel.getColumnCount() - 1; i++) {
	    for (int j = 0; j < versionsDocTableModel.getRowCount(); j++) {
		versionsDocTableModel.addNotEditableCell(j, i);
	    }
	}


        // The comment column, the one left editable above, is edited through
        // ButtonCellEditorComment.
        versionsDocTable.getColumn(DataStaticVP.DOC_COL_COMMENT).setCellEditor( new ButtonCellEditorComment());

        //Tri par défaut des versions par date de création
        int triTableVers = 9;
        // Column 9 is the creation date, so versions are ordered by when they were created. The
        // model sorts, then the change is signalled and the header and table are repainted so the
        // new order shows.
        boolean sensTriTableVers = false;

        versionsDocTableModel.sortByColumn(triTableVers, sensTriTableVers);
        versionsDocTableModel.fireTableDataChanged();
        versionsDocTable.getTableHeader().repaint();
        versionsDocTable.repaint();

	// The icon columns are capped at 20 pixels before autoSizeAll sizes the columns.
	versionsDocTable.getColumn(DataStaticVP.DOC_COL_VISUALISER).setMaxWidth(20);
	versionsDocTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD).setMaxWidth(20);
	versionsDocTable.autoSizeAll();
    }   
    
}
