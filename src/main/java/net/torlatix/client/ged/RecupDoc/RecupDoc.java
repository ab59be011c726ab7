/*
 * Lets the user pick server documents (from a project tree, a list of recent documents or a search
 * form) and download them into folders of the local disk, which a destination tree shows. Each
 * accepted document is kept in three places that must stay in step: a copy in RFich, a row in the
 * summary table and a DOC_A_DEPOSER node under its target folder. addFich, addFich2 and
 * treeDestination.addNode build these entries, and suppDoc removes them. On finish, each pending
 * node's folder is written into RDestFich at the matching RFich index, one request per document is
 * queued on the facade's download thread, and update renames the received files.
 */
package net.torlatix.client.ged.RecupDoc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.ged.RecupDoc.dnd.DNDA3DShellTreeRecup;
import net.torlatix.client.ged.RecupDoc.dnd.DNDTreeDragAndDropListener;
import net.torlatix.client.ged.RecupDoc.utilsTables.CellComboVersionEditor;
import net.torlatix.client.ged.RecupDoc.utilsTables.CellNonEditableRendererRecup;
import net.torlatix.client.ged.RecupDoc.utilsTables.DocumentAvecVersions;
import net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup;
import net.torlatix.client.ged.RecupDoc.utilsTables.VersionDoc;
import net.torlatix.client.ged.utils.CheckBoxRenderer;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.HeaderListenerGen;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.gtp.utils.treeProjects.TreeProjects;
import net.torlatix.client.ged.utils.treeProjects.TreeProjectsGenerator;
import net.torlatix.client.ged.utils.treeSelection.a3DTree.ShellA3DTreeViewModel;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DDragAndDropModel;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.lang.Utf8ResourceBundle;
import net.torlatix.utils.A3dDialog;
import net.torlatix.utils.SwingUtils;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXDatePicker;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * <pre>
 * Class demandant le transfert de document.
 * </pre>
 * 
 */
public class RecupDoc extends JPanel implements Observer {

	private static final long serialVersionUID = 205633149681405858L;

	/** The bundle resources */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.RecupDoc");

	/** logger for this class */
	private final static Logger logger = Logger.getLogger(RecupDoc.class);

	/** zone de recherche */
	private JTextField rechProjet;

	/**
	 * Holds the refresh toolbar at its top and, once initComponents has run, the scroll pane of
	 * the destination tree at its center.
	 */
	private JPanel treeDestinationPanel;
	private JToolBar treeDestinationToolbar;
	private JButton treeDestinationRefresh;
	/**
	 * Folder nodes of this tree carry File user objects. Documents queued for download are added
	 * under them as DOC_A_DEPOSER nodes whose user object is the Document.
	 */
	private DNDA3DShellTreeRecup treeDestination; // nous utilisons les arbres de type A3DTree (composant sur mesure)
	// Boutons de l'arbre projet
	private JButton expandButton;
	private JButton collapseButton;
	// fin de boutons
	public TreeProjects arbreDocs;
	/**
	 * Summary of queued documents. Column 0 holds the delete icon, column 1 the Document (the same
	 * instance as the one in the pending tree node) and column 2 the destination folder path.
	 */
	public TableToolTipRecup listDocsTable;
	public SortableTableModel listDocsModel;
	MouseListener headerListDocsMouseListener;
	/**
	 * Sum of getSizeDoc over RFich, in bytes. calcTailleTotale resets and recomputes it, and
	 * majLabelTailleTemps turns it into the size and time labels.
	 */
	public long tailleTot; // taille totale utilisee pour le calcul du temps de download
	/**
	 * Emptied and refilled in initTable20DerniersDoc alongside dernierDocsModel. The transfer code
	 * reads the table model, not this vector.
	 */
	private Vector<Document> vectDerniersDocs; // vecteur contenant la liste des derniers docs.
	private Vector<DocumentAvecVersions> vectRechDocs; // vecteur contenant la liste de la reche docs.
	/**
	 * Queued documents, each one a copy made by addFich. No two entries share node id, project id
	 * and version. Its indexes are the ones RDestFich and the download loop use.
	 */
	public Vector<Document> RFich;
	/**
	 * Destination folder paths, aligned with RFich by index. Only terminerRecupDocActionPerformed
	 * fills it.
	 */
	public Vector<String> RDestFich;
	public int idPersConnect; // mis a jour avec la valeur connue dans le bureau
	/**
	 * Set on the first visit of the recent-documents radio so that the table is fetched once only.
	 */
	private boolean derniersDocDejaCharger = false;
	/**
	 * Set on the first visit of the search radio so that the project and type combos are filled
	 * once only.
	 */
	private boolean ddeRechercheDejaCharger = false;
	/**
	 * One line per rejected duplicate during a transfer. Each transfer branch creates it again,
	 * and it must be non-null whenever addFich meets a duplicate.
	 */
	public StringBuffer docsDejaDde; // docs deja demandes

	/**
	 * Gets its model only in initTable20DerniersDoc.
	 */
	private TableToolTipRecup dernierDocs;
	private SortableTableModel dernierDocsModel;
	MouseListener dernierDocsMouseListener;
	MouseListener headerDernierDocsMouseListener;

	/**
	 * rechDocsModel is replaced on every search, so it stays null until the first search has run.
	 */
	private TableToolTipRecup rechDocs;
	private SortableTableModel rechDocsModel;
	/**
	 * Both buttons bring the search card stack back to the form card.
	 */
	private JButton razRech;
	private JButton razRechPas;
	MouseListener rechDocsMouseListener;
	MouseListener headerRechDocsMouseListener;

	/**
	 * Placed in column 0 of every summary row. The column renderer draws it as a button, and a
	 * click in that column removes the row.
	 */
	private ImageIcon imgSuppDoc;

	private Cursor cursorHand;
	private Cursor cursorDefault;

	private JPanel actions;
	private JPanel jPanelButtons;

	private JPanel jPanel6;
	private JPanel jPanel5;
	private JPanel jPRechDoc;
	private JPanel jPanel4;
	private JPanel jPanel3;
	private JPanel jPanel2;
	private JRadioButton rbTreeView;
	private JRadioButton rbLastDocs;
	private JRadioButton rbSearch;
	private ButtonGroup rbGroup;
	private JPanel jPanel1;
	public JLabel tps56K;
	private JScrollPane jScrollPane2;
	private JButton newDir;
	private JButton ajoutDoc;
	private JButton aideRecupDoc;
	private JComboBox rechParOp;
	private JButton annulerRecupDoc;
	private JScrollPane jspArboresc;
	private JTextField rechParNom;
	private JButton validerRech;
	private JPanel derniersDocs;
	private JCheckBox selecAllDernDocs;
	private JScrollPane jspDerniersDocs;
	private JPanel rechercheDocs;
	private JPanel pasResRechDocs;
	private JLabel jLabelPasRes;
	private JPanel rech;
	private JPanel resRechDocs;
	private JCheckBox selecAllResRechDocs;
	private JScrollPane jspResRechDocs;
	private JPanel selectionArbre;
	public JLabel tpsAdsl;
	private JLabel jLabel7;
	private JPanel recupDoc;
	private JLabel jLabel5;
	private JLabel jLabel4;
	public JLabel tailleTotale;
	private JLabel jLabel3;
	private JLabel jLabel2;
	public JScrollPane jspDestination;
	/**
	 * Removes every summary row at once. It is enabled only while the summary has rows.
	 */
	public JButton suppDocADep;
	private JComboBox rechParType;
	public JButton terminerRecupDoc;

	/**
	 * The patterns come from the bundle. The time methods pass hours, minutes and seconds to them
	 * as arguments 0, 1 and 2.
	 */
	private MessageFormat formatterTime56K;
	private MessageFormat formatterTimeADSL;
	private JPanel jPanelRechDate;
	private JRadioButton jRadioButtonPas;
	private JRadioButton jRadioButtonDates;
	private ButtonGroup buttonGroupDates;
	/**
	 * Assigned again in initComponents. The instances placed in the date panel are the ones these
	 * fields end up holding, and the ones the search reads.
	 */
	private JXDatePicker jComboBoxDateDeb;
	private JXDatePicker jComboBoxDateFin;
	private JLabel jLabelDeb;
	private JLabel jLabelFin;
	private JTextField jTextFieldDepositaire;
	private JLabel jLabelDepositaire;

    public RecupDoc() {
		super();
		// A3d components must be initialized before others components (init order is important)
		initA3dComponents();
		// initComponents relies on what initA3dComponents made: it wraps treeDestination,
		// arbreDocs and listDocsTable in scroll panes and calls calculTemps56K, which reads
		// listDocsModel. initA3dComponents2 then disables buttons that exist only after
		// initComponents, and initPopup attaches menus to the three components built first.
		initComponents();
		initA3dComponents2();
		initA3DTreeDocs();
		initPopup();
	}

	/**
	 * Ajout du document d a la liste des docs a recuperer Retourne 1 si le fichier a bien ete ajoute Retourne 0 si le
	 * fichier existe deja dans la liste.
	 * 
	 * @param d the document
	 * 
	 * @return the redirection.
	 */
	public int addFich(Document d) {
		// rechFich returns -1 only when no queued entry has the same node id, project id and
		// version. A request for another version of an already queued document is therefore still
		// accepted.
		int ret = rechFich(d);
		if (ret == -1) {
			// si le fichier n est pas deja dans la liste a telecharger
			Document newDocument = new Document(d.getIdNodeDoc(), d.getIdProjet(), d.getIntitulleDoc(), d.getExtDoc(), d.getDateCreation(),d.getSizeDoc(), d.getDroitDoc(), d.getVersionDoc());
			newDocument.setExportDoc(d.getExportDoc());
			RFich.addElement(newDocument);
			return 1; // ok
		} else {
			// si le fichier est deja dans la liste a telecharger
			docsDejaDde.append("\n   - "+d.getExportDoc());
			// A duplicate is reported by its export name plus extension when there is one. For
			// export name plan and extension dwg, the line ends in plan.dwg. The caller shows the
			// collected list once, after its loop.
			if (d.getExtDoc()!=null && !d.getExtDoc().isEmpty())
				docsDejaDde.append("."+d.getExtDoc());
			return 0;
		}
	}

	/**
	 * Ajout du document d a la liste des docs a recuperer Attention, ne le gere que visuellement !!!!
	 */
	public void addFich2(Document d, String path) {
		// calcul de la taille et du temps de transfert prevu.
		calcTailleTotale();
		// The total is recomputed before the row is added because addFich has already put the
		// document into RFich. The labels are refreshed later, by majAddFich. The row holds d
		// itself, the same object the caller puts in the pending node, and the tree popup's Retire
		// command relies on that.
		listDocsModel.addRow(new Object[] { imgSuppDoc, d, path });
		// Only the Document column is marked read-only. Clicks on the icon column are handled by
		// the mouse listener from initListDocs.
		listDocsModel.addNotEditableCell(listDocsModel.getRowCount() - 1, 1);
		listDocsModel.fireTableDataChanged();
		listDocsTable.repaint();
	}

	@SuppressWarnings("unused")
	private void aideRecupDocActionPerformed(ActionEvent evt) {
		// TODO : gerer l'aide
	}

	// Ajout des documents selectionnes dans l'arbre de destination (DND mais aussi transfert graphique)
	private void ajoutDocActionPerformed(ActionEvent evt) {// GEN-FIRST:event_ajoutDocActionPerformed
		// si onlget sur le radio "mes projets"
		if (rbGroup.isSelected(rbTreeView.getModel())) {
			// Project-tree branch: the nodes returned by getSelectedNodes are the sources, and the
			// selected node of the destination tree is the target. Only nodes of type DOC_Droit_R
			// or DOC_Droit_W are queued.
			int nbselec = arbreDocs.getSelectionCount();
			ArrayList<?> docsSelec = arbreDocs.getSelectedNodes();
			TreePath tpath = treeDestination.getSelectionPath();
			if (nbselec > 0 && tpath != null) {
				A3DDefaultTreeNode n = (A3DDefaultTreeNode) tpath.getLastPathComponent();
				// When the selected destination node holds no File, nothing happens and no message
				// is shown.
				if (n.getUserObject() instanceof File) {
					File nFile = (File) n.getUserObject();
					if (nFile.isFile()) {
						n = (A3DDefaultTreeNode) ((A3DDefaultTreeNode) tpath.getLastPathComponent()).getParent();
					}
					// The target must be a directory the process can write to; otherwise message 1
					// is shown and nothing is queued.
					if (nFile.isDirectory() && nFile.canWrite()) {
						// The duplicate report starts empty for each transfer, so message 4 lists
						// only documents rejected this time.
						docsDejaDde = null;
						docsDejaDde = new StringBuffer();
						try {
							// Fired before any node is added under the target. An exception here
							// is only logged, and the loop still runs.
							treeDestination.fireTreeWillExpand(tpath);
						} catch (Exception e) {
							logger.error(e);
						}
						for (int cptDoc = 0; cptDoc < nbselec; cptDoc++) {
							A3DDefaultTreeNode nRecup = (A3DDefaultTreeNode) docsSelec.get(cptDoc);
							String typeRecup = nRecup.getType();
							if (typeRecup.equals("DOC_Droit_R") || typeRecup.equals("DOC_Droit_W")) {
								Document docRec = (Document) nRecup.getUserObject();
								// The clash test joins folder, export name and extension with a
								// backslash. For folder path P, export name plan and extension
								// dwg, it tests P\plan.dwg.
								File file = new File(nFile.getPath() + "\\"+ docRec.getExportDoc() +"."+ docRec.getExtDoc());
								if (!file.exists()) {
									// addFich chooses between queueing and reporting a duplicate.
									// Only when it returns 1 are the summary row and the pending
									// node added, and both hold docRec.
									int eff=addFich(docRec);
									if (eff==1){
										addFich2(docRec, nFile.getPath());
										A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
										treeDestination.addNode(n, tn);
									}
								} else {
									// Gestion du cas ou le document existe deja dans le repertoire de destination.
							        JOptionPane.showMessageDialog(null, "<html><body>Le document ne peut être créé à cet emplacement, <br>un autre document est nommé de la même manière à ce niveau.</body></html>", "Erreur lors du transfert de  "+docRec.getIntitulleDoc()+"."+docRec.getExtDoc(), JOptionPane.INFORMATION_MESSAGE);
							        boolean rename = false;
							        boolean isCancelled = false;
							        JRenameFileDialog renameFileDialog = null;
							        // The rename dialog opens again until the typed name plus
							        // extension is free in the target folder or the user cancels.
							        // A taken name just brings the dialog back.
							        while (!rename && !isCancelled) {
								        renameFileDialog = new JRenameFileDialog(docRec.getExportDoc(), DeskTopFrame.getThiss());
								        renameFileDialog.setPath(nFile.getPath());
								        renameFileDialog.setExtension(docRec.getExtDoc());
								        renameFileDialog.setVisible(true);
								        isCancelled = renameFileDialog.isbCancel();
								        String newName = renameFileDialog.getFileName();
										File file2 = new File(nFile.getPath() + "\\"+ newName +"."+ docRec.getExtDoc());
										if (!file2.exists())
											rename = true;
							        }
							        if (!isCancelled && renameFileDialog != null) {
										// The new export name is written into docRec, the Document
										// held by the source tree node, before addFich copies it.
										// The queued copy and the source node both carry the new
										// name.
										docRec.setExportDoc(renameFileDialog.getFileName());
										int eff=addFich(docRec);
										if (eff==1){
											addFich2(docRec, nFile.getPath());
											A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
											treeDestination.addNode(n, tn);
										}
							        }
								}
								docRec = null;
							}
							// Every selected source node is cleared and redrawn, including nodes
							// that were not documents, duplicates and documents whose rename was
							// cancelled.
							nRecup.setSelected(false);
							arbreDocs.fireNodeChanged(nRecup);
							nRecup = null;
						}
						// Duplicates are reported once, after the loop, as message 4 followed by
						// the collected lines.
						if (docsDejaDde.length() > 0) {
							msgDialog(null, docsDejaDde.toString(), 4, JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						msgDialog(null, 1, JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else if (nbselec == 0) {
				// Message 2: no source was selected.
				msgDialog(null, 2, JOptionPane.INFORMATION_MESSAGE);
			} else if (tpath == null) {
				// Message 3: sources are selected but no destination node is.
				msgDialog(null, 3, JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (rbGroup.isSelected(rbLastDocs.getModel())) {
			// si onlget sur le radio "derniers docs"=================================================================
			Vector<Integer> docs = new Vector<Integer>();
			// Recent-documents branch: rows whose column 0 holds true are collected by index.
			// Column 2 of each of these rows holds the Document built in initTable20DerniersDoc.
			for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
				if (dernierDocsModel.getValueAt(i, 0).equals(new Boolean(true))) {
					docs.addElement(new Integer(i));
				}
			}
			int nbselec = docs.size();
			TreePath tpath = treeDestination.getSelectionPath();
			if (nbselec > 0 && tpath != null) {
				A3DDefaultTreeNode n = (A3DDefaultTreeNode) tpath.getLastPathComponent();
				if (n.getUserObject() instanceof File) {
					File nFile = (File) n.getUserObject();
					if (nFile.isFile()) {
						n = (A3DDefaultTreeNode) ((A3DDefaultTreeNode) tpath.getLastPathComponent()).getParent();
					}
					// In this branch only isDirectory is tested before documents are queued.
					if (nFile.isDirectory()) {
						docsDejaDde = null;
						docsDejaDde = new StringBuffer();
						// actualisation de l'aspect du tree node au cas ou il y aurait le '+'
						try {
							treeDestination.fireTreeWillExpand(tpath);
						} catch (Exception e) {
							logger.error(e);
						}
						for (int cptDoc = 0; cptDoc < nbselec; cptDoc++) {
							// docRec is the Document stored in the table row itself, so a rename
							// below also changes what that row shows.
							Document docRec = (Document) dernierDocsModel.getValueAt(docs.elementAt(cptDoc).intValue(), 2);
							logger.debug("DOC REC =" + docRec.toString2());
							// Here the clash test uses the document title (getIntitulleDoc) as the
							// file name, while the rename dialog starts from the export name.
							File file = new File(nFile.getPath() + "\\"+ docRec.getIntitulleDoc() +"."+ docRec.getExtDoc());
							if (!file.exists()) {
								int eff=addFich(docRec);
								if (eff==1){
									addFich2(docRec, nFile.getPath());
									A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
									treeDestination.addNode(n, tn);
									// A queued row is unchecked so that a second transfer does not
									// try it again. Rows rejected as duplicates stay checked.
									dernierDocsModel.setValueAt(new Boolean(false), docs.elementAt(cptDoc).intValue(), 0);
								}
							} else {
								JOptionPane.showMessageDialog(null, "<html><body>Le document ne peut être créé à cet emplacement, <br>un autre document est nommé de la même manière à ce niveau.</body></html>", "Erreur lors du transfert de  "+docRec.getIntitulleDoc()+"."+docRec.getExtDoc(), JOptionPane.INFORMATION_MESSAGE);
						        boolean rename = false;
						        boolean isCancelled = false;
						        JRenameFileDialog renameFileDialog = null;
						        while (!rename && !isCancelled) {
							        renameFileDialog = new JRenameFileDialog(docRec.getExportDoc(), DeskTopFrame.getThiss());
							        renameFileDialog.setPath(nFile.getPath());
							        renameFileDialog.setExtension(docRec.getExtDoc());
							        renameFileDialog.setVisible(true);
							        isCancelled = renameFileDialog.isbCancel();
							        String newName = renameFileDialog.getFileName();
									File file2 = new File(nFile.getPath() + "\\"+ newName +"."+ docRec.getExtDoc());
									if (!file2.exists())
										rename = true;
						        }
						        if (!isCancelled && renameFileDialog != null) {
									docRec.setExportDoc(renameFileDialog.getFileName());
									int eff=addFich(docRec);
									if (eff==1){
										addFich2(docRec, nFile.getPath());
										A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
										treeDestination.addNode(n, tn);
										dernierDocsModel.setValueAt(new Boolean(false), docs.elementAt(cptDoc).intValue(), 0);
									}
						        }
							}
							docRec = null;
						}
						// After the refresh, the select-all box is cleared if any row is
						// unchecked. The model listener from initTable20DerniersDoc also
						// recomputes it on this change.
						dernierDocsModel.fireTableDataChanged();
						dernierDocs.repaint();
						Boolean bf = new Boolean(false);
						for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
							if (dernierDocsModel.getValueAt(i, 0).equals(bf)) {
								selecAllDernDocs.setSelected(false);
							}
						}
						bf = null;
						if (docsDejaDde.length() > 0) {
							msgDialog(null, docsDejaDde.toString(), 4, JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						msgDialog(null, 1, JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else if (nbselec == 0) {
				msgDialog(null, 2, JOptionPane.INFORMATION_MESSAGE);
			} else if (tpath == null) {
				msgDialog(null, 3, JOptionPane.INFORMATION_MESSAGE);
			}
			docs = null;
		} else if (rbGroup.isSelected(rbSearch.getModel())) {
			// si onlget sur le radio "recherche"
			if (rechDocs.isEditing()) {
				rechDocs.getCellEditor().stopCellEditing();
			}
			Vector<Integer> docs = new Vector<Integer>();
			// rechDocsModel is null until a search has run. The guard then gives zero selected
			// rows, and message 2 is shown.
			for (int i = 0; rechDocsModel != null && i < rechDocsModel.getRowCount(); i++) {
				if (rechDocsModel.getValueAt(i, 0).equals(new Boolean(true))) {
					docs.addElement(new Integer(i));
				}
			}
			int nbselec = docs.size();
			TreePath tpath = treeDestination.getSelectionPath();
			if (nbselec > 0 && tpath != null) {
				A3DDefaultTreeNode n = (A3DDefaultTreeNode) tpath.getLastPathComponent();
				if (n.getUserObject() instanceof File) {
					File nFile = (File) n.getUserObject();
					if (nFile.isFile()) {
						n = (A3DDefaultTreeNode) ((A3DDefaultTreeNode) tpath.getLastPathComponent()).getParent();
					}
					// As in the project-tree branch, the target must be a writable directory.
					if (nFile.isDirectory()&& nFile.canWrite()) {
						docsDejaDde = null;
						docsDejaDde = new StringBuffer();
						// actualisation de l'aspect du tree node au cas ou il y aurait le '+'
						try {
							treeDestination.fireTreeWillExpand(tpath);
						} catch (Exception e) {
							logger.error(e);
						}
						for (int cptDoc = 0; cptDoc < nbselec; cptDoc++) {
							Document docRow = (DocumentAvecVersions) rechDocsModel.getValueAt(docs.elementAt(cptDoc).intValue(), 2);
							// The search row's own document is never changed here. A rename below
							// affects only this copy, so the row keeps its export name for the
							// next transfer.
							Document docRec = new Document(docRow.getIdNodeDoc(), docRow.getIdProjet(), docRow.getIntitulleDoc(), docRow.getExtDoc(), docRow.getDateCreation(), docRow.getSizeDoc(), docRow.getDroitDoc(), docRow.getVersionDoc());
							docRec.setExportDoc(docRow.getExportDoc());
							// Column 6 holds the VersionDoc chosen in the combo; its version and
							// size overwrite the values on a copy of the row document.
							VersionDoc vd = (VersionDoc) rechDocsModel.getValueAt(docs.elementAt(cptDoc).intValue(),6);
							docRec.setVersionDoc(vd.getVersionDoc());
							docRec.setSizeDoc(vd.getTailleDoc());
							logger.debug("DOC REC = " + docRec.toString2());
							// As in the recent-documents branch, the clash test uses the title,
							// not the export name.
							File file = new File(nFile.getPath() + "\\"+ docRec.getIntitulleDoc() +"."+ docRec.getExtDoc());
							if (!file.exists()) {
								int eff=addFich(docRec);
								if (eff==1){
									addFich2(docRec, nFile.getPath());
									A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
									treeDestination.addNode(n, tn);
									// Only rows that were actually queued are unchecked.
									// Duplicates and cancelled renames stay checked.
									rechDocsModel.setValueAt(new Boolean(false), docs.elementAt(cptDoc).intValue(), 0);
								}
							} else {
								JOptionPane.showMessageDialog(null, "<html><body>Le document ne peut être créé à cet emplacement, <br>un autre document est nommé de la même manière à ce niveau.</body></html>", "Erreur lors du transfert de  "+docRec.getIntitulleDoc()+"."+docRec.getExtDoc(), JOptionPane.INFORMATION_MESSAGE);
						        boolean rename = false;
						        boolean isCancelled = false;
						        JRenameFileDialog renameFileDialog = null;
						        while (!rename && !isCancelled) {
							        renameFileDialog = new JRenameFileDialog(docRec.getExportDoc(), DeskTopFrame.getThiss());
							        renameFileDialog.setPath(nFile.getPath());
							        renameFileDialog.setExtension(docRec.getExtDoc());
							        renameFileDialog.setVisible(true);
							        isCancelled = renameFileDialog.isbCancel();
							        String newName = renameFileDialog.getFileName();
									File file2 = new File(nFile.getPath() + "\\"+ newName +"."+ docRec.getExtDoc());
									if (!file2.exists())
										rename = true;
						        }
						        if (!isCancelled && renameFileDialog != null) {
									docRec.setExportDoc(renameFileDialog.getFileName());
									int eff=addFich(docRec);
									if (eff==1){
										addFich2(docRec, nFile.getPath());
										A3DDefaultTreeNode tn = new A3DDefaultTreeNode(docRec, "DOC_A_DEPOSER");
										treeDestination.addNode(n, tn);
										rechDocsModel.setValueAt(new Boolean(false), docs.elementAt(cptDoc).intValue(), 0);
									}
						        }
							}
							docRec = null;
						}
						// After the refresh, the select-all box for search results is cleared if
						// any row is unchecked.
						rechDocsModel.fireTableDataChanged();
						rechDocs.repaint();
						Boolean bf = new Boolean(false);
						for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
							if (rechDocsModel.getValueAt(i, 0).equals(bf)) {
								selecAllResRechDocs.setSelected(false);
							}
						}
						bf = null;
						if (docsDejaDde.length() > 0) {
							msgDialog(null, docsDejaDde.toString(), 4, JOptionPane.INFORMATION_MESSAGE);
						}
					} else {
						msgDialog(null, 1, JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else if (nbselec == 0) {
				msgDialog(null, 2, JOptionPane.INFORMATION_MESSAGE);
			} else if (tpath == null) {
				msgDialog(null, 3, JOptionPane.INFORMATION_MESSAGE);
			}
			docs = null;
		}
		// Whatever branch ran, the labels and the finish and remove buttons are refreshed from the
		// current queue.
		majAddFich();
		listDocsTable.autoSizeAll();
		listDocsTable.repaint();
	}

	private void annulerRecupDocActionPerformed(ActionEvent evt) {// GEN-FIRST:event_annulerRecupDocActionPerformed
		// annulation de la recuperation
		getCancel();
	}

	/**
	 * Calcul de la taille totale de tous les documents dde's
	 */
	public void calcTailleTotale() {
		// Recomputed from scratch, not adjusted, so the total stays right after both additions and
		// removals. An empty queue gives 0.
		tailleTot = 0;
		for (int i = 0; i < RFich.size(); i++) {
			tailleTot += RFich.elementAt(i).getSizeDoc();
		}
	}

	/**
	 * Calcul le nombre d octets en un format singulier (Ko si taille < 1 Mo, Mo si taille > 1 Mo)
	 */
	public String calculTaille(long octets) {
		// Below 1024 bytes the bundle's octets word is used. Above that, the whole units are
		// followed by the remainder in hundredths, which is dropped when it is zero. For example,
		// 1536 bytes gives 1,50 Ko and 2048 gives 2 Ko.
		String label = "";
		if (octets <1024){
			label = octets+" "+getResource("octets");
		}else if (octets > 1023 && octets < 1048576) {
			// Ko
			long nbK = octets / 1024;
			label = "" + nbK;
			long partieDecim = (octets - (1024 * nbK)) * 100 / 1024;
			if (partieDecim > 0) {
				label += "," + partieDecim;
			}
			label += " Ko";
		} else {
			// Mo
			long nbM = octets / (1024 * 1024);
			// Same scheme in units of 1048576 bytes. For example, 1572864 bytes leaves a remainder
			// of 524288, which gives 1,50 Mo.
			long partieDecim = (octets - (1024 * 1024 * nbM)) * 100 / (1024 * 1024);
			label = "" + nbM;
			if (partieDecim > 0) {
				label += "," + partieDecim;
			}
			label += " Mo";
		}
		return label;
	}

	/**
	 * Calcul le temps de transfert en fonction de l'octet que l'on rajoute
	 */
	public String calculTemps56K(long octets) {
		// Seconds are octets times 185, divided by 1024000 and cut to whole seconds, then split
		// into hours, minutes and seconds. For example, 1048576 bytes gives 189 s, shown as 0 h 3
		// min 9 s.
		long s = (octets * 185) / (1024 * 1000);
		long h = s / 3600;
		if (h > 0) {
			s -= h * 3600;
		}
		long m = s / 60;
		if (m > 0) {
			s -= m * 60;
		}
		// At start-up the size is 0 and the table is empty, so zero is shown. A non-empty queue
		// whose estimate rounds down to 0 shows 1 s.
		if (h == 0 && m == 0 && s == 0 && listDocsModel.getRowCount() != 0) { // si temps=0s alors il faudra tout de meme un temps pour la demande
			s = 1;
		}
		return formatterTime56K.format(new Object[] { new Integer((int) h),
				new Integer((int) m), new Integer((int) s) });
	}

	/**
	 * Calcul le temps de transfert en fonction de l'octet que l'on rajoute
	 */
	public String calculTempsADSL(long octets) {
		// Same split with a factor of 6. For example, 1048576 bytes gives 6 s, and 10485760 bytes
		// gives 61 s, shown as 1 min 1 s.
		long s = (octets * 6) / (1024 * 1000);
		long h = s / 3600;
		if (h > 0) {
			s -= h * 3600;
		}
		long m = s / 60;
		if (m > 0) {
			s -= m * 60;
		}
		if (h == 0 && m == 0 && s == 0 && listDocsModel.getRowCount() != 0) { // si temps=0s alors il faudra tout de meme un temps pour la demande
			s = 1;
		}
		return formatterTimeADSL.format(new Object[] { new Integer((int) h),
				new Integer((int) m), new Integer((int) s) });
	}

	/**
	 * The finish button; majAddFich enables it only while the summary table has rows.
	 */
	public JButton getButton() {
		return terminerRecupDoc;
	}

	public JButton getCancel() {
		return annulerRecupDoc;
	}

	/**
	 * Returns the resource string associated with the specified key.
	 * 
	 * @param resource The key.
	 * @return The string.
	 */
	private String getResource(String resource) {
		// Every key is prefixed with the class's full name, so finishButton is read as
		// ...RecupDoc.RecupDoc.finishButton. A missing key makes ResourceBundle throw
		// MissingResourceException.
		return bundle.getString("net.torlatix.client.ged.RecupDoc.RecupDoc." + resource);
	}

	/**
	 * Gets the tab title.
	 * 
	 * @return The tab title.
	 */
	public String getTitre() {
		// The title key is read through Resources, not through this panel's bundle.
		return Resources.getString("net.torlatix.client.ged.RecupDoc.RecupDoc.title");
	}

	public ImageIcon icon(String imgFile) {
		return new ImageIcon(imgFile);
	}

	/**
	 * Initialisation des composants Active3D de la recuperation de docs.
	 */
	private void initA3dComponents() {	
		// Read once from the desktop. The later server calls of this panel use it, except
		// terminerRecupDocActionPerformed, which asks the desktop again.
		idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();

		//initialisation de l'arbre des projets.
		arbreDocs = new TreeProjects("RW", 2);
		((A3DDefaultTreeNode) arbreDocs.getRootNode()).setSelectableDeep("PROJET", false);

		arbreDocs.setBorder(new EtchedBorder());
		arbreDocs.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// When a folder node (RepertoireProjet) changes state, it is expanded if it is now
		// checked, and its direct Document children take its state; subfolders keep theirs. The
		// node's parent is then rechecked by validateRepertoire. Checking the last unchecked
		// document of a folder therefore checks the folder too.
		arbreDocs.addNodeCheckedListener(new NodeCheckedListener() {
			public void nodeChecked(NodeCheckedEvent e) {
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) e.getCheckedNode();
				if (node.getUserObject() instanceof RepertoireProjet) {
					// on expand le noeud s'il a ete coche
					if (node.isSelected()) {
						arbreDocs.expandPath(new TreePath(node.getPath()));
					}
					// on gere les enfants:
					// a cochage du parent, cochage des enfants
					// a decochage du parent, decochage des enfants
					for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements(); ) {
						A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
						if (child.getUserObject() instanceof Document) {
							child.setSelected(node.isSelected());
						}
					}
				}
				A3DDefaultTreeNode parent = (A3DDefaultTreeNode) node.getParent();
				if (parent != null) {
					validateRepertoire(parent);
				}
				arbreDocs.repaint();
			}
		});

		// documents a recuperer et chemins de destination
		RFich = new Vector<Document>();
		// Both vectors start empty. RDestFich is aligned with RFich by index only at finish time.
		RDestFich = new Vector<String>();

		vectDerniersDocs = new Vector<Document>();
		vectRechDocs = new Vector<DocumentAvecVersions>();

		// arbre de destination (disque local)
		treeDestination = new DNDA3DShellTreeRecup(this);
		treeDestination.setBorder(new EtchedBorder());
		treeDestinationPanel = new JPanel();
		treeDestinationPanel.setLayout(new BorderLayout());
		// The toolbar is built lazily by getTreeDestinationToolbar. The tree's scroll pane is
		// added to the center later, in initComponents.
		treeDestinationPanel.add(getTreeDestinationToolbar(), BorderLayout.NORTH);

		// liste des documents a recuperer
		listDocsModel = new SortableTableModel(new Object[][] {},
				new String[] {DataStaticRecup.DOC_COL_A_SUPP, DataStaticRecup.DOC_COL_FICHIER, DataStaticRecup.DOC_COL_CHEMIN });
		// Built before initComponents, which wraps it in jScrollPane2. initListDocs then installs
		// the icon renderer, click removal and header sorting.
		listDocsTable = new TableToolTipRecup(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		listDocsTable.setModel(listDocsModel);
		listDocsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		initListDocs();

		// pour le moment on l'initialise a 0.
		tailleTot = 0;

		// Both tables exist from the start but get models only later: dernierDocs in
		// initTable20DerniersDoc, and rechDocs on each search.
		dernierDocs = new TableToolTipRecup(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rechDocs = new TableToolTipRecup(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// L'arbre de destination doit prevenir si l'item selectionne est 
		// un repertoire/projet

		treeDestination.addTreeSelectionListener(new TreeSelectionListener() {
			// newDir and the transfer button follow the destination selection. Both are enabled
			// only when the last node of the new path holds a File that is a directory. A pending
			// document node or a plain file disables them.
			public void valueChanged(TreeSelectionEvent e) {
				A3DTreeNode n = (A3DTreeNode) e.getPath().getLastPathComponent();
				Object obj = n.getUserObject();
				// L'activation du bouton depend si l'item est un repertoire ou un fichier
				newDir.setEnabled(obj != null && obj instanceof File && ((File)obj).isDirectory());
				// L'activation du bouton [=>] depend si l'item est un repertoire ou un fichier
				if (obj != null && obj instanceof File && ((File)obj).isDirectory() && !((File) obj).isFile()) {
					setTransfertButtonVisible(true);
				} else {
					setTransfertButtonVisible(false);
				}
			}
		});
	}
    
    /**
     * Initialisation des composants Active3D de la recuperation de docs.
     * Second temps
     */
    private void initA3dComponents2() {
		// Nothing can be finished or removed before a document is queued. majAddFich enables these
		// buttons once the summary has rows.
		terminerRecupDoc.setEnabled(false);
		suppDocADep.setEnabled(false);
    }
    
    /**
     * Initialisations particulieres a l'arbre des projets.
     */
    private void initA3DTreeDocs(){
    	// Dragging from the project tree copies, and only the two document node types may be
    	// dragged. The drop is handled by DNDTreeDragAndDropListener, which is given this panel.
    	arbreDocs.setDragAndDropListener(new DNDTreeDragAndDropListener(arbreDocs, this));

        A3DDragAndDropModel dndArbreDocs = arbreDocs.getDnDModel();
    	dndArbreDocs.setDragAction(DnDConstants.ACTION_COPY);
    	dndArbreDocs.grantDrag("DOC_Droit_R");
    	dndArbreDocs.grantDrag("DOC_Droit_W");

    	arbreDocs.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // This is a second check listener on arbreDocs. Together with the one added in
        // initA3dComponents, each check event runs child propagation and parent validation in both
        // listeners.
        arbreDocs.addNodeCheckedListener(new NodeCheckedListener() {
        	public void nodeChecked(NodeCheckedEvent e) {
        		A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
				if (node.getUserObject() instanceof RepertoireProjet) {
					// on expand le noeud s'il a ete coche
					if (node.isSelected()) {
						arbreDocs.expandPath(new TreePath(node.getPath()));
					}
					// on gere les enfants:
					// a cochage du parent, cochage des enfants
					// a decochage du parent, decochage des enfants
					for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements();) {
						A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
						if (child.getUserObject() instanceof Document) {
							child.setSelected(node.isSelected());
						}
					}
				}
				A3DDefaultTreeNode parent = (A3DDefaultTreeNode)node.getParent();
				if (parent != null) {
					validateRepertoireParent(parent);
				}
            }
        });
    }

	/**
	 * Composants Swing de la recuperation de docs.
	 */
	private void initComponents() {
		// The summary table's mouse-move listener uses these two cursors to show a hand over the
		// delete column.
		cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
		cursorHand = new Cursor(Cursor.HAND_CURSOR);
		
		// Created here because tps56K and tpsAdsl are filled at the end of this method through
		// these formatters.
		formatterTime56K = new MessageFormat(getResource("time56K"));
		formatterTimeADSL = new MessageFormat(getResource("timeADSL"));
		actions = new JPanel();
		jPanelButtons = new JPanel();
		annulerRecupDoc = new JButton();
		annulerRecupDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
		terminerRecupDoc = new JButton();
		terminerRecupDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));

        aideRecupDoc = Active3DRoboHelp.createButton("modules/gestion_documentaire/echange_de_documents/recuperation_de_documents.htm");

        aideRecupDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));

		recupDoc = new JPanel();
		selectionArbre = new JPanel();
		jPanel1 = new JPanel();
		jspDestination = new JScrollPane(treeDestination);
		jPanel2 = new JPanel();
		//buttons
		rbGroup = new ButtonGroup();
		rbTreeView = new JRadioButton(getResource("treeViewRadioButton"));
		rbLastDocs = new JRadioButton(getResource("lastDocsRadioButton"));
		rbSearch = new JRadioButton(getResource("searchRadioButton"));
		rbGroup.add(rbTreeView);
		rbGroup.add(rbLastDocs);
		rbGroup.add(rbSearch);
		// The tree view radio is selected before any item listener is attached, so no event fires
		// for it at start-up.
		rbGroup.setSelected(rbTreeView.getModel(), true);
		// Item events arrive on deselection as well as selection, and the state is not checked, so
		// the radio being left also runs its branch. The newly selected radio's event comes after
		// it and sets the final card. Leaving the search radio therefore also resets the search
		// form.
		ItemListener rbListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Object obj = e.getSource();
				// jPRechDoc's cards were added in this order: tree, recent documents, search.
				// first, first-then-next and last pick them by that order, so inserting a card
				// would change what these calls show.
				if (rbTreeView == obj) {
					((CardLayout) jPRechDoc.getLayout()).first(jPRechDoc);
				} else if (rbLastDocs == obj) {
					((CardLayout) jPRechDoc.getLayout()).first(jPRechDoc);
					((CardLayout) jPRechDoc.getLayout()).next(jPRechDoc);
					// a n'effectuer qu'une fois seulement et quand on ouvre l'onglet
					if (!derniersDocDejaCharger) {
						// Fetched on the first visit only. Later visits show the table as it was
						// left.
						initTable20DerniersDoc();
					}
				} else if (rbSearch == obj) {
					((CardLayout) jPRechDoc.getLayout()).last(jPRechDoc);
					// a n'effectuer qu'une fois seulement et quand on ouvre l'onglet
					if (!ddeRechercheDejaCharger) {
						initDdeRecherche();
					} else { // on relance une recherche donc on reset le panneau de gauche				
						// Index 0 of both combos is the placeholder that initDdeRecherche adds
						// first. The name field is cleared and the form card is shown again.
						rechParOp.setSelectedIndex(0);
						rechParType.setSelectedIndex(0);
						rechParNom.setText("");
						((CardLayout) rechercheDocs.getLayout()).first(rechercheDocs);
					}
				}
			}
		};
		rbTreeView.addItemListener(rbListener);
		rbLastDocs.addItemListener(rbListener);
		rbSearch.addItemListener(rbListener);
		
		jPanel4 = new JPanel();
		jPanel6 = new JPanel();
		jPRechDoc = new JPanel();
		jspArboresc = new JScrollPane(arbreDocs);
		derniersDocs = new JPanel();
		selecAllDernDocs = new JCheckBox();
		jspDerniersDocs = new JScrollPane();
		jspResRechDocs = new JScrollPane();
		rechercheDocs = new JPanel();
		pasResRechDocs = new JPanel();
		jLabelPasRes = new JLabel();
		rech = new JPanel();
		rechParOp = new JComboBox();
		rechParType = new JComboBox();
		rechParNom = new JTextField();
		validerRech = new JButton();
		validerRech.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jLabel3 = new JLabel();
		jLabel5 = new JLabel();
		jLabel7 = new JLabel();
		resRechDocs = new JPanel();
		selecAllResRechDocs = new JCheckBox();
		
		newDir = new JButton();
		newDir.setCursor(new Cursor(Cursor.HAND_CURSOR));
		ajoutDoc = new JButton();
		ajoutDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		jPanel5 = new JPanel();
		jScrollPane2 = new JScrollPane(listDocsTable);
		suppDocADep = new JButton();
		suppDocADep.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jPanel3 = new JPanel();
		jLabel2 = new JLabel();
		tailleTotale = new JLabel();
		jLabel4 = new JLabel();
		tps56K = new JLabel();
		tpsAdsl = new JLabel();
		imgSuppDoc = ImgResources.getImageIcon(ImgResources.F_DELETE_16x16);
		
		buttonGroupDates = new ButtonGroup();
		jPanelRechDate = new JPanel();
		jRadioButtonPas = new JRadioButton();
		jRadioButtonDates = new JRadioButton();
		jComboBoxDateDeb = new JXDatePicker();
		jComboBoxDateFin = new JXDatePicker();
		
		setLayout(new java.awt.BorderLayout());
		
		// The panel asks for 600 x 480, and the action bar at the south asks for a height of 40.
		setMinimumSize(new java.awt.Dimension(600, 480));
		setPreferredSize(new java.awt.Dimension(600, 480));
		actions.setBorder(new EtchedBorder());
		actions.setMinimumSize(new Dimension(560, 70));
		actions.setPreferredSize(new Dimension(560, 40));
		actions.setLayout(new java.awt.BorderLayout());
		
		actions.add(jPanelButtons, java.awt.BorderLayout.EAST);
		
		terminerRecupDoc.setText(getResource("finishButton"));
		terminerRecupDoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				terminerRecupDocActionPerformed(evt);
			}
		});
		
		jPanelButtons.add(terminerRecupDoc);
		
		annulerRecupDoc.setText(getResource("cancelButton"));
		annulerRecupDoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				annulerRecupDocActionPerformed(evt);
			}
		});
		
		jPanelButtons.add(annulerRecupDoc);
		
		jPanelButtons.add(aideRecupDoc);
		
		add(actions, java.awt.BorderLayout.SOUTH);
		
		recupDoc.setLayout(new java.awt.BorderLayout());
		
		selectionArbre.setLayout(new GridBagLayout());
				
		jPanel1.setLayout(new java.awt.GridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		jPanel1.setBorder(new TitledBorder(null, getResource("mainPanelTitledBorder"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
						"Dialog", 1, 14)));
		treeDestinationPanel.setBorder(new TitledBorder(getResource("yourHardDiskTitledBorder")));
		// The destination tree takes column 1 of jPanel1 with weightx 2.0, against 1.0 for the
		// source panel in column 0, so extra width is shared 2:1 in its favour.
		gc.gridx=1;
		gc.gridy=0;
		gc.weightx=2.0;
		gc.weighty=1.0;
		gc.fill=GridBagConstraints.BOTH;
		treeDestinationPanel.add(jspDestination, BorderLayout.CENTER);
		jPanel1.add(treeDestinationPanel, gc);
		
				
		jPanel2.setLayout(new BorderLayout());

		jPanel2.setBorder(new TitledBorder(getResource("yourProjectsTitledBorder")));
		
		JPanel rbPanel=new JPanel();
		rbPanel.setLayout(new GridLayout(3, 1, 0, 0));		
		rbPanel.add(rbTreeView);
		rbPanel.add(rbLastDocs);
		rbPanel.add(rbSearch);
		jPanel2.add(rbPanel, BorderLayout.NORTH);
		
		
		jPanel4.setLayout(new BorderLayout());
		jPanel6.setLayout(new BorderLayout());
		jPanel4.add(jPanel6, BorderLayout.NORTH);
		
		jPRechDoc.setLayout(new CardLayout());
		
		JPanel jTreePanel = new JPanel(new BorderLayout());
		jTreePanel.add(jspArboresc,BorderLayout.CENTER);
		
		rechProjet=new JTextField();
		rechProjet.setPreferredSize(new Dimension(150, 25));
		JButton validRechProjetButton = new JButton(ImgResources.getImageIcon(ImgResources.F_FIND));
		validRechProjetButton.setToolTipText(getResource("validRechProjetButton.tooltipText"));
		validRechProjetButton.setPreferredSize(new Dimension(20, 20));
		validRechProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		JButton reloadTreeProjetButton = new JButton(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		reloadTreeProjetButton.setToolTipText(getResource("reloadTreeProjetButton.tooltipText"));
		reloadTreeProjetButton.setPreferredSize(new Dimension(20, 20));
		reloadTreeProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		expandButton = new JButton(ImgResources.getImageIcon(ImgResources.F_EXPAND));
		expandButton.setToolTipText(getResource("expandButton.tooltipText"));
		expandButton.setPreferredSize(new Dimension(25, 25));
		expandButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		collapseButton = new JButton(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
		collapseButton.setToolTipText(getResource("collapseButton.tooltipText"));
		collapseButton.setPreferredSize(new Dimension(25, 25));
		collapseButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		JPanel jpUtilTreeProj = new JPanel();
		jpUtilTreeProj.setLayout(new BorderLayout());
		JPanel jPRechProj = new JPanel();
		jPRechProj.add(rechProjet);
		validRechProjetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				validRechProjetActionPerformed(evt);
			}
		});
		jPRechProj.add(validRechProjetButton);
		jpUtilTreeProj.add(jPRechProj,BorderLayout.WEST);
		reloadTreeProjetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				reloadTreeProjetActionPerformed(evt);
			}
		});
		// For a folder or project node, the subtree is fetched again from the server and passed
		// with the node to TreeProjectsGenerator before expandDeep. The folder's id is used for a
		// folder node, and the literal 1 for a project node. Any other node is only expanded.
		expandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (arbreDocs != null && arbreDocs.getSelectedNode() != null) {
					A3DDefaultTreeNode node = (A3DDefaultTreeNode) arbreDocs.getSelectedNode();
					if (node.getUserObject() != null && node.getUserObject() instanceof RepertoireProjet) {
						RepertoireProjet repProj = (RepertoireProjet) node.getUserObject();
						new TreeProjectsGenerator(GedDataManager.loadSubTreeOperationUser(
								repProj.getIdProjet()+"", repProj.getIdRepProjet()+"", idPersConnect+""), node, repProj.getIdProjet()+"",2);
						arbreDocs.expandDeep(arbreDocs.getSelectedNode());
					} else if (node.getUserObject() != null	&& node.getUserObject() instanceof Projet) {
						Projet proj = (Projet) node.getUserObject();
						new TreeProjectsGenerator(GedDataManager.loadSubTreeOperationUser(
								proj.getIdProjet()+"", "1", idPersConnect+""), node, proj.getIdProjet()+"",2);
						arbreDocs.expandDeep(arbreDocs.getSelectedNode());
					} else {
						arbreDocs.expandDeep(arbreDocs.getSelectedNode());
					}
				}
			}
		});
		collapseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (arbreDocs != null && arbreDocs.getSelectedNode() != null) {
					arbreDocs.collapseDeep(arbreDocs.getSelectedNode());
				}
			}
		});
		
		JPanel jPReloadProj = new JPanel();
		jPReloadProj.add(expandButton);
		jPReloadProj.add(collapseButton);
		jPReloadProj.add(reloadTreeProjetButton);
		jpUtilTreeProj.add(jPReloadProj,BorderLayout.EAST);
		jTreePanel.add(jpUtilTreeProj,BorderLayout.NORTH);
				
		jPRechDoc.add(jTreePanel,"card1");
		
		jspDerniersDocs.setViewportView(dernierDocs);
		dernierDocs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		derniersDocs.setLayout(new java.awt.BorderLayout());
		
		derniersDocs.add(jspDerniersDocs, java.awt.BorderLayout.CENTER);
		
		jPRechDoc.add(derniersDocs,"card2");
		
		selecAllDernDocs.setText(getResource("selectAllCheckBox"));
		selecAllDernDocs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selecAllDernDocsActionPerformed(evt);
			}
		});
		
		derniersDocs.add(selecAllDernDocs, java.awt.BorderLayout.NORTH);
		
		// The search form uses absolute positions. AbsoluteConstraints take x, y, width and
		// height, and -1 keeps the preferred size.
		rech.setLayout(new AbsoluteLayout());
		
		rech.setBorder(new EtchedBorder());
		rech.add(rechParOp, new AbsoluteConstraints(60, 5, 180, -1));
		rech.add(rechParType, new AbsoluteConstraints(100, 35, 140, -1));
		rech.add(rechParNom, new AbsoluteConstraints(100, 65, 140, -1));
		
		jPanelRechDate = new JPanel();
		GridBagLayout jPanelRechDateLayout = new GridBagLayout();
		jPanelRechDateLayout.columnWeights = new double[] {0.1};
		jPanelRechDateLayout.columnWidths = new int[] {7};
		jPanelRechDate.setLayout(jPanelRechDateLayout);
		
		rech.add(jPanelRechDate, new AbsoluteConstraints(10, 130, 280, -1));
		
		jPanelRechDate.setBorder(BorderFactory.createTitledBorder("Date de depot"));
		jRadioButtonPas = new JRadioButton();
		
		jPanelRechDate.add(jRadioButtonPas, new GridBagConstraints(0, 0, 1, 1, 0.0,0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jRadioButtonPas.setText("Je ne sais pas");
		buttonGroupDates.add(jRadioButtonPas);
		// Selected by default, so a search sends empty start and end dates unless the dates option
		// is picked.
		jRadioButtonPas.setSelected(true);

		JRadioButton jRadioButton2 = new JRadioButton();
		jPanelRechDate.add(jRadioButton2, new GridBagConstraints(0, 1, 1, 1, 0.0,0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jRadioButton2.setText("1 semaine");
		buttonGroupDates.add(jRadioButton2);
		// This radio belongs to the group but is hidden, so only the other two options can be
		// picked.
		jRadioButton2.setVisible(false);

		jRadioButtonDates = new JRadioButton();
		jPanelRechDate.add(jRadioButtonDates, new GridBagConstraints(0, 2, 1, 1, 0.0,0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jRadioButtonDates.setText("Spécifier les dates");
		buttonGroupDates.add(jRadioButtonDates);
		
		// Enables the pickers while the dates option is selected, and disables them again when
		// another option is picked.
		jRadioButtonDates.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jComboBoxDateDeb.setEnabled(jRadioButtonDates.isSelected());
				jComboBoxDateFin.setEnabled(jRadioButtonDates.isSelected());
			}
		});

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");		
		// Start default: yesterday at midnight, reached by subtracting that date's hour, minute
		// and second. Milliseconds are kept, so yesterday at 14:35:12.345 becomes 00:00:00.345.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		Date dVeille = cal.getTime();
		dVeille.setTime(dVeille.getTime()-(dVeille.getHours()*60*60*1000));
		dVeille.setTime(dVeille.getTime()-(dVeille.getMinutes()*60*1000));
		dVeille.setTime(dVeille.getTime()-(dVeille.getSeconds()*1000));
		// Replaces the picker created at the top of this method. The field keeps this instance,
		// and the radio listener and the search read it.
		jComboBoxDateDeb = new JXDatePicker();
		jComboBoxDateDeb.setDate(dVeille);
		jComboBoxDateDeb.setFormats(new String[] {"dd/MM/yyyy"});
		jComboBoxDateDeb.setEnabled(false);
		jPanelRechDate.add(jComboBoxDateDeb, new GridBagConstraints(1, 4, 1, 1, 0.0,0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");		
		Calendar cal1 = Calendar.getInstance();
		// End default: today at 23:59:59, reached by going back to midnight and then adding 23 h,
		// 59 min and 59 s.
		Date dFin = cal1.getTime();
		dFin.setTime(dFin.getTime()-(dFin.getHours()*60*60*1000));
		dFin.setTime(dFin.getTime()-(dFin.getMinutes()*60*1000));
		dFin.setTime(dFin.getTime()-(dFin.getSeconds()*1000));
		dFin.setTime(dFin.getTime()+(23*60*60*1000));
		dFin.setTime(dFin.getTime()+(59*60*1000));
		dFin.setTime(dFin.getTime()+(59*1000));
		jComboBoxDateFin = new JXDatePicker();
		jComboBoxDateFin.setDate(dFin);
		jComboBoxDateFin.setFormats(new String[] {"dd/MM/yyyy"});
		jComboBoxDateFin.setEnabled(false);
		jPanelRechDate.add(jComboBoxDateFin, new GridBagConstraints(1, 5, 1, 1, 0.0,0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jLabelDeb = new JLabel();
		jPanelRechDate.add(jLabelDeb, new GridBagConstraints(0, 4, 1, 1, 0.0,0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jLabelDeb.setText("de");
		jLabelFin = new JLabel();
		jPanelRechDate.add(jLabelFin, new GridBagConstraints(0, 5, 1, 1, 0.0,0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jLabelFin.setText("à");

		// Free text sent as the last argument of the search request.
		jTextFieldDepositaire = new JTextField();
		rech.add(jTextFieldDepositaire, new AbsoluteConstraints(100, 100, 110, -1));
		jLabelDepositaire = new JLabel();
		jLabelDepositaire.setText("Déposé par");
		rech.add(jLabelDepositaire, new AbsoluteConstraints(10, 100, 110, -1));
		
		validerRech.setText(getResource("validateButton"));
		validerRech.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				validerRechActionPerformed(evt);
			}
		});
		
		rech.add(validerRech, new AbsoluteConstraints(130, 270, -1, -1));
		
		jLabel3.setText(getResource("projectsLabel"));
		rech.add(jLabel3, new AbsoluteConstraints(10, 10, -1, -1));
		
		jLabel5.setText(getResource("docTypeLabel"));
		rech.add(jLabel5, new AbsoluteConstraints(10, 40, -1, -1));
		
		jLabel7.setText(getResource("docNameLabel"));
		rech.add(jLabel7, new AbsoluteConstraints(10, 70, -1, -1));
		
		// rechercheDocs holds three cards in this order: form, results table, no-result notice.
		// The search moves between them with next and last, and both Nouvelle recherche buttons go
		// back to first.
		jPRechDoc.add(rechercheDocs, "card3");
		rechercheDocs.setLayout(new CardLayout());
		
		rechercheDocs.add(rech, "card1");
		
		jspResRechDocs.setViewportView(rechDocs);
		rechDocs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		resRechDocs.setLayout(new java.awt.BorderLayout());
		
		resRechDocs.add(jspResRechDocs, java.awt.BorderLayout.CENTER);		
		rechercheDocs.add(resRechDocs, "card2");
		
		selecAllResRechDocs.setText(getResource("selectAllCheckBox"));
		selecAllResRechDocs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selecAllResRechDocsActionPerformed(evt);
			}
		});
		
		JPanel paneResRechDocsNorth = new JPanel();
		paneResRechDocsNorth.setLayout(new BorderLayout());
		razRech=new JButton("Nouvelle recherche");
		razRech.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CardLayout) rechercheDocs.getLayout()).first(rechercheDocs);
			}
		});
		paneResRechDocsNorth.add(selecAllResRechDocs,BorderLayout.WEST);
		paneResRechDocsNorth.add(razRech,BorderLayout.EAST);
		resRechDocs.add(paneResRechDocsNorth, java.awt.BorderLayout.NORTH);
		
		rechercheDocs.add(pasResRechDocs, "card3");
		
		jLabelPasRes.setText(getResource("noResultLabel"));
		JPanel panePasRechDocsNorth = new JPanel();
		panePasRechDocsNorth.setLayout(new BorderLayout());
		pasResRechDocs.setLayout(new BorderLayout());
		razRechPas=new JButton("Nouvelle recherche");
		razRechPas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CardLayout) rechercheDocs.getLayout()).first(rechercheDocs);
			}
		});
		panePasRechDocsNorth.add(jLabelPasRes,BorderLayout.WEST);
		panePasRechDocsNorth.add(razRechPas,BorderLayout.EAST);
		pasResRechDocs.add(panePasRechDocsNorth, java.awt.BorderLayout.NORTH);
		jPanel4.add(jPRechDoc, java.awt.BorderLayout.CENTER);
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		
		
		// The source panel, with its radios and cards, goes in column 0 of jPanel1.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		jPanel1.add(jPanel2,gc);
	

		//Zone du milieu 
		JPanel panelUtils = new JPanel();
		panelUtils.setLayout(new GridBagLayout());
		GridBagConstraints gcu = new GridBagConstraints();
		gcu.weightx = 1.0;
		gcu.weighty = 1.0;
		gcu.fill = GridBagConstraints.BOTH;
		
		gcu.gridx = 0;
		gcu.gridy = 0;
		newDir.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_FOLDER));
		newDir.setToolTipText(getResource("newDirButton.tooltipText"));
		newDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newDirActionPerformed(evt);
			}
		});
		// The large bottom inset pushes the transfer button well below the new-folder button.
		gcu.insets = new Insets(5, 15, 100, 15);
		panelUtils.add(newDir,gcu);

		// Stays disabled until the destination selection listener sees a directory.
		newDir.setEnabled(false);
		
		
		ajoutDoc.setIcon(ImgResources.getImageIcon(ImgResources.F_UPLOAD));
		ajoutDoc.setToolTipText(getResource("addDocButton.tooltipText"));
		ajoutDoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ajoutDocActionPerformed(evt);
			}
		});
		
		gcu.gridx = 0;
		gcu.gridy = 1;
		gcu.insets = new Insets(5, 15, 5, 15);
		panelUtils.add(ajoutDoc,gcu);

		gc = new GridBagConstraints();
		gc.gridx=2;
		gc.gridy=0;
		jPanel1.add(panelUtils,gc);
		
		// jPanel1 takes weighty 3.0 in row 0 and the summary takes 1.0 in row 1, so extra height
		// is shared 3:1. The size and time row below has no weight.
		gc = new GridBagConstraints();
		gc.gridx	= 0;
		gc.gridy	= 0;
		gc.weightx	= 1.0;
		gc.weighty	= 3.0;
		gc.fill		= GridBagConstraints.BOTH;
		selectionArbre.add(jPanel1, gc);
		
		jPanel5.setLayout(new GridBagLayout());
		jPanel5.setBorder(new TitledBorder(getResource("summaryTitledBorder")));
		jScrollPane2.setViewportView(listDocsTable);
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=1.0;
		gc.weighty=1.0;
		gc.fill=GridBagConstraints.BOTH;
		jPanel5.add(jScrollPane2,gc);
		JPanel panelTmp=new JPanel(new GridBagLayout());
		suppDocADep.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		suppDocADep.setToolTipText(getResource("suppDocADepButton.tooltipText"));
		suppDocADep.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				suppDocADepActionPerformed(evt);
			}
		});
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=1;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets = new Insets(5, 15, 5, 15);
		panelTmp.add(suppDocADep,gc);
		gc = new GridBagConstraints();
		gc.gridx=2;
		gc.gridy=0;
		jPanel5.add(panelTmp,gc);
		
		gc = new GridBagConstraints();
		gc.gridx	= 0;
		gc.gridy	= 1;
		gc.weightx	= 1.0;
		gc.weighty	= 1.0;
		gc.fill		= GridBagConstraints.BOTH; 
		selectionArbre.add(jPanel5, gc);
		
		jPanel3.setLayout(new GridLayout(2, 1, 0, 0));
		
		//-----information---------
		JPanel pSize=new JPanel(new BorderLayout());
		JPanel pTime=new JPanel(new BorderLayout());
		JPanel pTime2=new JPanel();

		jLabel2.setText(getResource("totalSizeLabel"));
		pSize.add(jLabel2,BorderLayout.WEST);

		// Initial text only. Once the queue changes, calculTaille writes this label.
		tailleTotale.setText("0 Mo");
		pSize.add(tailleTotale,BorderLayout.CENTER);
		
		
		jLabel4.setText(getResource("inTimeLabel"));

		pTime.add(jLabel4,BorderLayout.WEST);

		// Called with 0 while the summary is empty, so both time labels start at zero.
		tps56K.setText(calculTemps56K(0));
		pTime2.add(tps56K);
		tpsAdsl.setText(calculTempsADSL(0));
		pTime2.add(tpsAdsl);
		pTime.add(pTime2,BorderLayout.CENTER);
				
		jPanel3.add(pSize);
		jPanel3.add(pTime);
		
		
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=2;
		gc.anchor=GridBagConstraints.WEST;
		selectionArbre.add(jPanel3, gc);
		
		recupDoc.add(selectionArbre, java.awt.BorderLayout.CENTER);
		add(recupDoc, java.awt.BorderLayout.CENTER);

		// Column reordering is blocked because the click and popup listeners address columns by
		// view index: 0 for delete, 1 for the document.
		listDocsTable.getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Intialisation de la version deuxieme (recherche) de la recuperation de documents Gestion de la combo projet et type
	 */
	private void initDdeRecherche() {
		// The flag is set before the fetch, so a failed fetch is not tried again when the radio is
		// chosen again.
		ddeRechercheDejaCharger = true;
		// Placeholders at index 0: a Projet with id -1 and the type '...', which the search turns
		// into an empty type.
		rechParOp.addItem(new Projet(-1, "...", "..."));
		rechParType.addItem("...");
		XMLElement resXMLElem;
		try {
			resXMLElem = GedDataManager.recupprojet(idPersConnect);
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			// The first three children of each row make one Projet, and the first of them is
			// parsed as an int. Rows with no children are skipped. A parse failure stops the
			// remaining rows, because the try encloses the whole loop.
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement) enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						// a partir des donnees, on gere l'affichage
						Projet p1 = new Projet(Integer
								.parseInt(((XMLElement) enum2.nextElement()).getContent()),
								((XMLElement) enum2.nextElement()).getContent(),
								((XMLElement) enum2.nextElement()).getContent());
						rechParOp.addItem(p1);
						p1 = null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		} catch (Exception e) {
			logger.error(e);
		}

		try {
			// Types come from the first child of each row. This call has its own try, so a failure
			// in the project list does not stop it.
			resXMLElem = GedDataManager.recupextdoc();
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement) enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						// a partir des donnees, on gere l'affichage
						rechParType.addItem(((XMLElement) enum2.nextElement()).getContent());
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Initialisation de la table des documents a recuperer
	 */
	private void initListDocs() {
		// Single selection mode. When initPopup's right-click handler adds the clicked row to the
		// selection, it replaces the selection.
		listDocsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listDocsTable.setRowHeight(20);
		// Column 0 is drawn as a button showing the stored icon. It is not a live button; the
		// click is handled by the mouse listener below.
		listDocsTable.getColumn(DataStaticRecup.DOC_COL_A_SUPP).setCellRenderer(
				new TableCellRenderer() {
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
						if (value instanceof ImageIcon) {
							return new JButton((ImageIcon) value);
						} else {
							return null;
						}
					}
				});
		// A non-right click on column 0 removes that row through suppDoc, which also drops the
		// queued copy and the pending node. majAddFich then refreshes the labels and buttons.
		listDocsTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!SwingUtilities.isRightMouseButton(e)) {
					Point p = e.getPoint();
					int ligne = listDocsTable.rowAtPoint(p);
					int col = listDocsTable.columnAtPoint(p);
					if (ligne != -1 && col != -1 && listDocsModel.getRowCount() >= ligne) {
						Object o = listDocsModel.getValueAt(ligne, 1);
						if (o != null) {
							if (col == 0) {
								suppDoc(ligne);
								majAddFich();
								listDocsTable.autoSizeAll();
								listDocsTable.repaint();
							}
						}
					}
				}
			}
		});
		listDocsTable.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
			// No action
			}
			// Shows the hand cursor over the delete column and the default cursor elsewhere on
			// rows. Outside the rows, the cursor is left as it was.
			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int ligne = listDocsTable.rowAtPoint(p);
				int col = listDocsTable.columnAtPoint(p);
				if (ligne != -1 && col != -1 && listDocsModel.getRowCount() >= ligne) {
					Object o = listDocsModel.getValueAt(ligne, 1);
					if (o != null) {
						if (col == 0) {
							listDocsTable.setCursor(cursorHand);
						} else {
							listDocsTable.setCursor(cursorDefault);
						}
					}
				}
			}
		});
		for (int i = 0; i < listDocsModel.getRowCount(); i++) {
			listDocsModel.addNotEditableCell(i, 1);
		}
		listDocsTable.getColumn(DataStaticRecup.DOC_COL_A_SUPP).setPreferredWidth(70);
		listDocsTable.getColumn(DataStaticRecup.DOC_COL_FICHIER).setPreferredWidth(480);
		// Clicking a header sorts by that column through HeaderListenerGen and SortButtonRenderer.
		JTableHeader header = listDocsTable.getTableHeader();
		SortButtonRenderer renderer = new SortButtonRenderer();
		headerListDocsMouseListener = new HeaderListenerGen(header, renderer);
		header.addMouseListener(headerListDocsMouseListener);
		header = null;
		renderer = null;
	}

	/**
	 * Gestion du menu popup
	 */
	private void initPopup() {
		// One listener serves all three menus and tells them apart by action command.
		ActionListener popupActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();

				if ("arbreDocs.transferCommand".equals(cmd)) {
					// Transfer from the project tree reuses the transfer button's handler, which
					// does not read its event.
					ajoutDocActionPerformed(null);
				} else if ("treeDestination.retireCommand".equals(cmd)) {
					TreePath path = treeDestination.getSelectionPath();
					if (path != null) {
						A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();
						// Only pending nodes can be withdrawn. The summary row is found by
						// comparing Document references, which works because addFich2 and the
						// pending node are given the same object. The first match is removed, then
						// the method returns.
						if ("DOC_A_DEPOSER".equals(n.getType())) {
							Document treeValue = (Document) n.getUserObject();
							// Attention, comparaison par reference
							int count = listDocsModel.getRowCount();
							for (int i = 0; i < count; i++) {
								Document tableValue = (Document) listDocsModel.getValueAt(i, 1);
								if (tableValue == treeValue) {
									suppDoc(i);
									majAddFich();
									listDocsTable.autoSizeAll();
									listDocsTable.repaint();
									return;
								}
							}
						}
					}
				} else if ("listDocsTable.retireCommand".equals(cmd)) {
					// recup du line selectionne
					int line = listDocsTable.getSelectionModel().getMinSelectionIndex();
					// -1 means no row is selected, and nothing is removed.
					if(line==-1) return;
					// recup de l'objet.
					Object o=listDocsModel.getValueAt(line,1);
					// suppression du fichier.
					if(o!=null){
						suppDoc(line);
						majAddFich();
						listDocsTable.autoSizeAll();
						listDocsTable.repaint();
					}
				}
			}
		};

		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem(getResource("transferMenuItem"));
		item.setActionCommand("arbreDocs.transferCommand");
		item.addActionListener(popupActionListener);
		popup.add(item);

		JPopupMenu popup2 = new JPopupMenu();
		item = new JMenuItem(getResource("retireMenuItem"));
		item.setActionCommand("treeDestination.retireCommand");
		item.addActionListener(popupActionListener);
		popup2.add(item);

		JPopupMenu popup3 = new JPopupMenu();
		item = new JMenuItem("Retirer");
		item.setActionCommand("listDocsTable.retireCommand");
		item.addActionListener(popupActionListener);
		popup3.add(item);

		// Menus open on right-click only. In the destination tree, the current selection, not the
		// node under the pointer, decides whether Retire is enabled, and no menu opens when
		// nothing is selected. In the summary table, the menu opens only over column 1.
		MouseAdapter popupMouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					int x = e.getX(); // le nb de pixels horizontal
					int y = e.getY(); // le nb de pixels vertical
					Object src = e.getSource();
					if (arbreDocs == src) {
						popup.show(arbreDocs, x, y); // place le popup sur la nouvelle souris
					} else if (treeDestination == src) {
						TreePath path = treeDestination.getSelectionPath();
						if (path != null) {
							A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();
							JMenuItem item = SwingUtils.getItemByActionCommand(popup2, "treeDestination.retireCommand");
							item.setEnabled("DOC_A_DEPOSER".equals(n.getType()));
							popup2.show(treeDestination, x, y); // place le popup sur la nouvelle souris
						}
					} else if (listDocsTable == src) {
						int col=listDocsTable.columnAtPoint(e.getPoint());
						int row=listDocsTable.rowAtPoint(e.getPoint());
						if(col==1){
							listDocsTable.getSelectionModel().addSelectionInterval(row, row);
							
							popup3.show(listDocsTable, x, y);
						}
					}
				}
			}
		};

		arbreDocs.addMouseListener(popupMouseAdapter);
		treeDestination.addMouseListener(popupMouseAdapter);
		listDocsTable.addMouseListener(popupMouseAdapter);
	}
	
	/**
	 * Initialisation de la table des derniers documents importes
	 */
	private void initTable20DerniersDoc() {
		// The flag is set first, so a failed fetch is not tried again.
		derniersDocDejaCharger = true;
		vectDerniersDocs.removeAllElements(); // reset de la liste des derniers documents.
		// Seven columns: check, project short name, Document, extension, size as Long, date as
		// DateFormatSpecial, and version text. The transfer code reads columns 0 and 2 by index.
		dernierDocsModel = new SortableTableModel(new Object[][] {},
				new String[] {DataStaticRecup.DOCS_COL_IMPORTER,
						DataStaticRecup.DOCS_COL_PROJET,
						DataStaticRecup.DOCS_COL_NOMDOC,
						DataStaticRecup.DOCS_COL_TYPEDOC,
						DataStaticRecup.DOCS_COL_LENGTHDOC,
						DataStaticRecup.DOCS_COL_DATEDOC,
						DataStaticRecup.DOCS_COL_VERSIONDOC });

		XMLElement resXMLElem = null;
		try {
			// In each row, the first two children are the project id and the node id, both parsed
			// as int, and they make the Document.
			resXMLElem = GedDataManager.recup100derniersdoc(idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement) enumRes.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						// a partir des donnees, on gere l'affichage
						int idOpe = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
						int idNode = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
						Document docTmp = new Document(idNode, idOpe);
						String nameDoc = "";
						String extDoc = "";
						DateFormatSpecial dateDoc = null;
						String versDoc = " ";
						String shortNameOpe = "";
						long tailleDoc = 0;
						// The remaining children are matched by name, in any order and case, and
						// unknown names are skipped. Missing ones keep the defaults: empty name
						// and extension, size 0, version ' ' and a null date.
						while (enum2.hasMoreElements()) {
							XMLElement elem = (XMLElement) enum2.nextElement(); // priori : NNAME
							if (elem.getName().equalsIgnoreCase("NNAME")) { // NNAME
								nameDoc = elem.getContent();
								docTmp.setIntitulleDoc(nameDoc);
							} else if (elem.getName().equalsIgnoreCase("EXT")) { // EXT
								extDoc = elem.getContent();
								docTmp.setExtDoc(extDoc);
							} else if (elem.getName().equalsIgnoreCase("DC")) { // DC
								String tmpda = elem.getContent();
								dateDoc = new DateFormatSpecial(tmpda);
								docTmp.setDateCreation(tmpda);
								tmpda = null;
							} else if (elem.getName().equalsIgnoreCase("VERS")) { // version
								versDoc = elem.getContent();
								docTmp.setVersionDoc(versDoc);
							} else if (elem.getName().equalsIgnoreCase("NSIZE")) { // NSIZE : taille
								tailleDoc = Long.parseLong(elem.getContent());
								docTmp.setSizeDoc(tailleDoc);
							} else if (elem.getName().equalsIgnoreCase("OPN")) {
								shortNameOpe = elem.getContent();
							}
							elem = null;
						}
						vectDerniersDocs.addElement(docTmp);
						dernierDocsModel.addRow(new Object[] { new Boolean(false),shortNameOpe, docTmp,extDoc, Long.valueOf(tailleDoc), dateDoc, versDoc });
						docTmp = null;
						nameDoc = null;
						extDoc = null;
						dateDoc = null;
						versDoc = null;
						shortNameOpe = null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		} catch (Exception e) {
			// One malformed row ends the loop; rows already added stay in the table.
			logger.error(e);
		}

		dernierDocs.setModel(dernierDocsModel);
		JCheckBox jcb = new JCheckBox();
		jcb.setHorizontalAlignment(SwingConstants.CENTER);
		// The check column starts editing on a single click.
		DefaultCellEditor def = new DefaultCellEditor(jcb);
		def.setClickCountToStart(1);
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellEditor(def);
		def = null;
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellRenderer(new CheckBoxRenderer());
		
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setPreferredWidth(58);
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setPreferredWidth(48);
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setPreferredWidth(48);
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setPreferredWidth(58);
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setPreferredWidth(120);
		
		// Every column except the check column is read-only.
		for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
			dernierDocsModel.addNotEditableCell(i, 1);
			dernierDocsModel.addNotEditableCell(i, 2);
			dernierDocsModel.addNotEditableCell(i, 3);
			dernierDocsModel.addNotEditableCell(i, 4);
			dernierDocsModel.addNotEditableCell(i, 5);
			dernierDocsModel.addNotEditableCell(i, 6);
		}
		
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_PROJET).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_DATEDOC).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setCellRenderer(new CellNonEditableRendererRecup());
		dernierDocs.setShowVerticalLines(true);
		dernierDocs.setShowHorizontalLines(true);
		
		// Keeps the select-all box in step with the rows: it is checked only when no row holds
		// false. An empty table leaves it checked.
		dernierDocsModel.addTableModelListener(new TableModelListener() {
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
				selecAllDernDocs.setSelected(selectAll);
			}
		});
		
		// on prevoit un tri sur la colonne 5 (date d'upload)
		int triDernDocs = 5;
		boolean sensTriDernDocs = false;
		
		// Sorted on column 5, the date, with the direction flag false as SortableTableModel
		// defines it.
		dernierDocsModel.sortByColumn(triDernDocs, sensTriDernDocs);
		dernierDocsModel.fireTableDataChanged();
		dernierDocs.getTableHeader().repaint();
		dernierDocs.repaint();
	}

	/**
	 * mise a jour du tableau contenant les fichiers ajoutes. application du scroll (repositionnement a 0 - gauche) en
	 * cas d'ajout. Gestion de la desactivation du bouton si la table est vide
	 */
	public void majAddFich() {
		majLabelTailleTemps();
		// Scrolls the destination tree back to its left edge after an addition or removal.
		jspDestination.getHorizontalScrollBar().getModel().setValue(0);
		// The finish and remove buttons are enabled together, and only while at least one row is
		// queued.
		if (listDocsModel.getRowCount() == 0) {
			terminerRecupDoc.setEnabled(false);
			suppDocADep.setEnabled(false);
		} else {
			terminerRecupDoc.setEnabled(true);
			suppDocADep.setEnabled(true);
		}
	}

	/**
	 * Mise a jour de la taille et du temps de transfert prevu.
	 */
	public void majLabelTailleTemps() {
		// Reads tailleTot as last computed, so calcTailleTotale must run before this, as addFich2
		// and suppDoc ensure.
		tailleTotale.setText(calculTaille(tailleTot));
		tps56K.setText(calculTemps56K(tailleTot));
		tpsAdsl.setText(calculTempsADSL(tailleTot));
	}

	/**
	 * Gestion des messages d'information/erreur
	 * 
	 * @param parent Component parent du popup
	 * @param errNo numero du code erreur
	 * @param type JOptionPane.ERROR_MESSAGE ou JOptionPane.INFORMATION_MESSAGE ou JOptionPane.QUESTION_MESSAGE ou
	 *            JOptionPane.WARNING_MESSAGE
	 */
	private void msgDialog(Component parent, int errNo, int type) {
		msgDialog(parent, null, errNo, type);
	}

	/**
	 * Gestion des messages d'information/erreur
	 * 
	 * @param parent Component parent du popup
	 * @param addMsg Message additionnel
	 * @param errNo numero du code erreur
	 * @param type JOptionPane.ERROR_MESSAGE ou JOptionPane.INFORMATION_MESSAGE ou JOptionPane.QUESTION_MESSAGE ou
	 *            JOptionPane.WARNING_MESSAGE
	 */
	private void msgDialog(Component parent, String addMsg, int errNo, int type) {
		// The message and title are bundle entries dlgMessage[n] and dlgTitle[n]. addMsg is
		// appended to the message, for example the duplicate list for code 4.
		JOptionPane.showMessageDialog(parent, getResource("dlgMessage[" + errNo + "]")
				+ (addMsg == null ? "" : addMsg), getResource("dlgTitle[" + errNo + "]"), type);
	}

	/**
	 * Creates a folder under the selected destination folder, reloads that node and selects the
	 * new folder.
	 */
	private void newDirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_newDirActionPerformed
		// The selected node must be a directory node; the button is enabled only in that case. The
		// wait cursor is reset at the end.
		treeDestination.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// trouver le node selectionne
		A3DDefaultTreeNode a3dtn = (A3DDefaultTreeNode) treeDestination.getSelectedNode();
		//variables contenant des eventuels de repertoires a deposer avant la creation 
		Vector<A3DDefaultTreeNode> recupFilsADeposer = null;
		// memorisation des fils du repertoires avant la création de celui ci
		for (int i = 0; i < a3dtn.getChildCount(); i++) {
			// Only direct children are scanned. Their pending nodes are re-added after the reload
			// so that documents queued into this folder stay visible.
			A3DDefaultTreeNode a3dtnTmp = (A3DDefaultTreeNode) a3dtn.getChildAt(i);
			if (a3dtnTmp.getType().equals("DOC_A_DEPOSER")) {
				if (recupFilsADeposer == null) {
					recupFilsADeposer = new Vector<A3DDefaultTreeNode>();
				}
				recupFilsADeposer.addElement(a3dtnTmp);
			}
			a3dtnTmp = null;
		}
		// on affiche un ecran permettant de choisir le titre du nouveau repertoire.
		File newFile = A3dDialog.showCreateDirectoryDialog(getTopLevelAncestor(),null, (File) a3dtn.getUserObject());
		//rechargement de l'arbre a partir du repertoire en cours.
		((ShellA3DTreeViewModel) treeDestination.getModel()).reload(a3dtn);
		//réinsertion des eventuels de repertoires a deposer 
		if (recupFilsADeposer != null) {
			for (int i = 0; i < recupFilsADeposer.size(); i++) {
				treeDestination.addNode(a3dtn, recupFilsADeposer.elementAt(i));
			}
		}
		TreePath tpath = treeDestination.getSelectionPath();
        treeDestination.expandPath(tpath);
        //remise sur le noeud visible
		A3DDefaultTreeNode childA3dtn = null;
		for (int i = 0; i < a3dtn.getChildCount(); i++) {
			// The new folder's node is found by comparing its File with the one the dialog
			// returned. If none matches, the selection stays on the parent.
			if(((A3DDefaultTreeNode) a3dtn.getChildAt(i)).getUserObject().equals(newFile)){
				childA3dtn=((A3DDefaultTreeNode) a3dtn.getChildAt(i));
				break;
			}
		}
		if(childA3dtn!=null)treeDestination.setSelectionPath(new TreePath(childA3dtn.getPath()));
		treeDestination.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}// GEN-LAST:event_newDirActionPerformed

	/**
	 * Recherche de la presence du document d en parametre dans la liste
	 * 
	 * @param d
	 * @return l' indice du document dans le vecteur RFich si le fichier est present dans RFich -1 sinon
	 */
	public int rechFich(Document d) {
		boolean present = false;
		int cpt = 0;
		for (int i = 0; i < RFich.size(); i++) {
			if (!present) {
				Document dRFich = RFich.elementAt(i);
				// Matches on node id, project id and version text. d's version must not be null,
				// since equals is called on it. The index of the first match is returned; for a
				// queue holding versions 1 and 2 of one node, asking for version 2 gives 1.
				if (d.getIdNodeDoc() == dRFich.getIdNodeDoc() 
						&& d.getIdProjet() == dRFich.getIdProjet()
						&& d.getVersionDoc().equals(dRFich.getVersionDoc())) {
					present = true;
					return cpt;
				}
				cpt++;
			}
		}
		if (!present) {
			return -1;
		}
		return -1;
	}
	
	/**
	 * Recherche du noeud contenant ce type.
	 * 
	 * @return un vecteur de noeuds A3D ayant le type en parametre (si pas de noeud, le vecteur est vide)
	 */
	private Vector<A3DDefaultTreeNode> rechNoeudA3DTree(String type) {
		Vector<A3DDefaultTreeNode> ret = new Vector<A3DDefaultTreeNode>();
		// The root is tested first, then a depth-first walk in child order follows. The result is
		// empty when no node has the type.
		A3DDefaultTreeNode r = (A3DDefaultTreeNode) treeDestination.getRootNode();
		if (r.getType().equals(type)) {
			ret.addElement(r);
		}
		return rechNoeudA3DTreeRec(r, type, ret);
	}

	/**
	 * Recherche recursive de noeud contenant ce type.
	 * 
	 * @return un vecteur de noeuds A3D ayant le type en parametre (si pas de noeud, le vecteur est vide)
	 */
	private Vector<A3DDefaultTreeNode> rechNoeudA3DTreeRec(A3DDefaultTreeNode n, 
			String type, Vector<A3DDefaultTreeNode> ret) {
		Enumeration<?> e = n.children();
		while (e.hasMoreElements()) {
			A3DDefaultTreeNode tn = (A3DDefaultTreeNode) e.nextElement();
			if (tn.getType().equals(type)) {
				ret.addElement(tn);
			}
			ret = rechNoeudA3DTreeRec(tn, type, ret);
			tn = null;
		}
		return ret;
	}

	private void reloadTreeProjetActionPerformed(ActionEvent evt) {
		// Clears the project filter, since reloadTreeProj rebuilds the full tree. The expanded and
		// selected paths captured before the reload are applied again after it.
		rechProjet.setText("");
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();
		GEDTreeUtils.createPathLists(arbreDocs, expandedPathList, selectedPathList);
		arbreDocs.reloadTreeProj();
		GEDTreeUtils.expandPath(expandedPathList, arbreDocs);
		GEDTreeUtils.selectPath(selectedPathList, arbreDocs);
		expandedPathList.clear();
		selectedPathList.clear();
		expandedPathList = null;
		selectedPathList = null;
	}

	private void selecAllDernDocsActionPerformed(ActionEvent evt) {
		if (selecAllDernDocs.isSelected()) {
			for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
				dernierDocsModel.setValueAt(new Boolean(true), i, 0);
			}
		} else {
			for (int i = 0; i < dernierDocsModel.getRowCount(); i++) {
				dernierDocsModel.setValueAt(new Boolean(false), i, 0);
			}
		}
		// The data change makes the model listener recompute the select-all box, which then
		// matches the state just set.
		dernierDocsModel.fireTableDataChanged();
		dernierDocs.repaint();
	}

	private void selecAllResRechDocsActionPerformed(ActionEvent evt) {
		if (selecAllResRechDocs.isSelected()) {
			for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
				rechDocsModel.setValueAt(new Boolean(true), i, 0);
			}
		} else {
			for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
				rechDocsModel.setValueAt(new Boolean(false), i, 0);
			}
		}
		rechDocsModel.fireTableDataChanged();
		rechDocs.repaint();
	}

	/**
	 * Methode de suppression de documents de la liste des documents a deposer
	 */
	private void suppDoc(int i) {
		// recup du document correspondant au demandes de supp
		Document item = (Document) listDocsModel.getValueAt(i, 1);
		// The queued copy is found by node, project and version. If it is found, its pending node
		// and its RFich entry are removed and the total is recomputed. The row is removed in every
		// case, and the labels wait for majAddFich.
		int ret = rechFich(item);
		if (ret > -1) {
			// suppression du document dans l'arbre de destination
			suppDocADepTreeDest(item);
			// suppression du document dans la liste des docs a depose
			RFich.removeElementAt(ret);
			// mise a jour des tables de recapitulatif
			calcTailleTotale();
		}
		listDocsModel.removeRow(i);
		item = null;
	}

	/**
	 * Methode de suppression de documents de la liste des documents a deposer
	 */
	private void suppDocADepActionPerformed(ActionEvent evt) {// GEN-FIRST:event_suppDocADepActionPerformed
		// reperer le(s) fichier(s) a supprimer
		int nbDoc = listDocsModel.getRowCount();
		// Rows are removed from last to first because removeRow shifts later rows up. With three
		// rows, removing row 0 first would turn the old rows 1 and 2 into 0 and 1.
		for (int i = nbDoc - 1; i > -1; i--) {
			// suppression dans les tables de recapitulatif, et surtout dans l'arbre de destination --> doc de couleur bleu (DOC_A_DEPOSER)
			suppDoc(i);
		}
		majAddFich();
		listDocsTable.autoSizeAll();
		listDocsTable.repaint();
	}// GEN-LAST:event_suppDocADepActionPerformed

	/**
	 * supprime le document docASupp de l'arbre de destination
	 */
	private void suppDocADepTreeDest(Document docASupp) {
		A3DDefaultTreeNode n = new A3DDefaultTreeNode(docASupp, "DOC_A_DEPOSER");

		A3DDefaultTreeNode r = (A3DDefaultTreeNode) ((ShellA3DTreeViewModel) treeDestination
				.getModel()).getRoot();
		// Every pending node at any depth whose Document equals docASupp is removed. A root that
		// is itself pending is left alone.
		if (!r.getType().equals("DOC_A_DEPOSER")) {
			Enumeration<?> e = r.children();
			while (e.hasMoreElements()) {
				A3DDefaultTreeNode tn = (A3DDefaultTreeNode) e.nextElement();
				if (tn.getType().equals("DOC_A_DEPOSER")) {
					if (tn.getUserObject().equals(docASupp)) {
						treeDestination.removeNode(tn);
					}
				} else {
					// var de recurrence
					suppDocADepTreeDestRec(docASupp, tn);
				}
				tn = null;
			}
		}
		n = null;
		r = null;
	}

	/**
	 * supprime le document docASupp dans l'arbre de destination
	 */
	private void suppDocADepTreeDestRec(Document docASupp, A3DDefaultTreeNode n) {
		Enumeration<?> e = n.children();
		while (e.hasMoreElements()) {
			A3DDefaultTreeNode tn = (A3DDefaultTreeNode) e.nextElement();
			if (tn.getType().equals("DOC_A_DEPOSER")) {
				if (tn.getUserObject().equals(docASupp)) {
					treeDestination.removeNode(tn);
				}
			} else {
				// nouvelle var de recurrence
				suppDocADepTreeDestRec(docASupp, tn);
			}
			tn = null;
		}
	}

	// action permettant de vraiment recuperer les docs
	private void terminerRecupDocActionPerformed(ActionEvent evt) {// GEN-FIRST:event_terminerRecupDocActionPerformed

		//1) MAJ deposer dans les fichiers de dest
		Vector<A3DDefaultTreeNode> noeudsADep = rechNoeudA3DTree("DOC_A_DEPOSER");
		// init RDestFich
		for (int i = 0; i < noeudsADep.size(); i++) {
			// One null slot per pending node is inserted at the front of RDestFich before paths
			// are set by index below.
			RDestFich.add(i, null);
		}
		for (int i = 0; i < noeudsADep.size(); i++) {
			A3DDefaultTreeNode noeudRecup = noeudsADep.elementAt(i);
			Document docRecup = (Document) noeudRecup.getUserObject();
			// The slot index is the position of the queued copy in RFich, not the node's position
			// in the walk, so destination i belongs to RFich entry i.
			int ret = rechFich(docRecup);
			if (ret > -1) {
				A3DDefaultTreeNode repParent = (A3DDefaultTreeNode) noeudRecup.getParent();
				// The destination is the absolute path of the folder node above the pending node.
				RDestFich.set(ret, ((File) repParent.getUserObject()).getAbsolutePath());
				repParent = null;
			}
			//nettoyage memoire
			noeudRecup = null;
			docRecup = null;
		}
		noeudsADep = null;
		//2) lancement des transferts des fichiers

		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().cancel();

		// The facade's download thread is cancelled before new requests are queued on it. It is
		// started once all requests are queued.
		for (int i = 0; i < RFich.size(); i++) {
			try {
				Document docTmp = RFich.elementAt(i);
				String version = docTmp.getVersionDoc();
				// A null version is sent as a single space.
				if (version == null) {
					version = " ";
				}
				DownloadThread downloadThread = GedDataManager.recupdoc(
						DeskTopFrame.deskTopManager.getA3DUserId() + "", docTmp.getIdProjet() + "",
						docTmp.getIdNodeDoc() + "", docTmp.getExportDoc(), docTmp.getExtDoc(), version,
						docTmp.getSizeDoc(), RDestFich.elementAt(i));

				// recupdoc returns a thread whose first queued transaction carries the request.
				// That request is moved onto the facade's thread, with its DESTPATH element as
				// target. A failure for one document is logged, and the others are still queued.
				Request req = ((QueuedTransaction) downloadThread.getQueue().get(0)).getRequest();
				Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread()
						.enqueueRequest(req, req.getElement("DESTPATH").getStringValue());

			} catch (Exception e) {
				logger.error(e);
			}
		}
		// This panel observes the thread so that update sees its events. It is registered before
		// start is called.
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);

		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();

	}

	// Notification des transferts de fichiers :
	// apres chaque transaction, renommage du fichier recu sous son nom d'origine ;
	// a la fin de la file, affichage d'un message d'information pendant 5 secondes.

	public void update(Observable observable, Object data) {
		// The event object is cast without a check. Only types 126 and 124 are acted on.
		QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent) data;
		if (126 == evt.getType()) {
			try {
				QueuedTransaction t = (QueuedTransaction) evt.getObject();
				// For type 126, the received file is renamed to the requested FILENAME. Any file
				// that already has that name in the store directory is deleted first.
				String name = t.getRequest().getElement("FILENAME").getStringValue();
				File fileToDel = new File(t.getStoreDirectory(), name);
				if(fileToDel.exists()) fileToDel.delete();
				RFile rf = t.getResponse().getElement("file").getRFileValue();
				// The URL-encoded (UTF-8) request name inside the received name is replaced by the
				// plain name, and the result is encoded again to find the file on disk. For name
				// 'a b.pdf' and received file 'a+b.pdf', the swap gives 'a b.pdf', encoding gives
				// back 'a+b.pdf', and that file is renamed to 'a b.pdf'.
				String renamed = rf.getFile().getName().replace(URLEncoder.encode(name, "utf-8"), name);
				renamed = URLEncoder.encode(renamed, "utf-8");
				File toRename = new File(t.getStoreDirectory(), renamed);
				A3DFileUtils.renameFile(toRename, name);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}
		if (124 == evt.getType()) {
			// For type 124, the panel stops observing and shows the bundle's actuInfo text. It
			// clears the text after Thread.sleep(5000), which holds the thread that delivered the
			// event for those 5 seconds.
			Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().deleteObserver(this);
			GedModuleFrame.actu.showInfo(getResource("actuInfo"));
			Thread th = new Thread();
			th.start();
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				logger.error(e);
			}
			th = null;
			GedModuleFrame.actu.showInfo("");
		}
	}

	/**
	 * A folder node is checked only if it has at least one Document child and all of them are
	 * checked; other children are ignored. With documents checked, checked and unchecked, it
	 * becomes unchecked. A folder holding only subfolders is always unchecked.
	 */
	private void validateRepertoire(A3DDefaultTreeNode n) {
		Enumeration<?> enumeration = n.children();
		boolean mustBeChecked = true;
		boolean oneDocFound = false;
		while (enumeration.hasMoreElements()) {
			A3DDefaultTreeNode c = (A3DDefaultTreeNode) enumeration.nextElement();
			if (!(c.getUserObject() instanceof Document)) {
				continue;
			}
			oneDocFound = true;
			if (!c.isSelected()) {
				mustBeChecked = false;
				break;
			}
		}
		n.setSelected(mustBeChecked && oneDocFound);
	}

	/**
	 * Same rule as validateRepertoire, called from the check listener added in initA3DTreeDocs.
	 */
	private void validateRepertoireParent(A3DDefaultTreeNode n) {
		Enumeration<?> enumeration = n.children();
		boolean mustBeChecked = true;
		boolean oneDocFound = false;
		while (enumeration.hasMoreElements()) {
			A3DDefaultTreeNode c = (A3DDefaultTreeNode) enumeration.nextElement();
			if (!(c.getUserObject() instanceof Document)) {
				continue;
			}
			oneDocFound = true;
			if (!c.isSelected()) {
				mustBeChecked = false;
				break;
			}
		}
		n.setSelected(mustBeChecked && oneDocFound);
	}

	// valider la recherche d'elements.
	private void validerRechActionPerformed(ActionEvent evt) {// GEN-FIRST:event_validerRechActionPerformed
		// The placeholder Projet gives id -1.
		int idOpe = ((Projet) rechParOp.getSelectedItem()).getIdProjet();
		String ext = (String) rechParType.getSelectedItem();
		String nom = rechParNom.getText();
		// The '...' placeholder means no type, so ext becomes an empty string.
		if (ext.equals("...")) {
			ext = "";
		}
		
		if (nom.equals(null)) {
			nom = "";
		} else if (nom.equals("")) {
			nom = "";
		}

		// The search runs unless the dates option is selected and either picker has no date.
		boolean activateSearch = true;

		String dateDeb = "";
		String dateFin = "";
		// Both bounds are sent as dd/MM/yyyy HH:mm:ss text. The start keeps whatever time its
		// picker holds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		if (jRadioButtonDates.isSelected()) {
			Date dDeb = jComboBoxDateDeb.getDate();
			Date dFin = jComboBoxDateFin.getDate();
			if (dFin != null) {
				try {
					// The end date picked by the user is pushed to 23:59:59 so that documents from
					// that whole day are included. The Date held by the picker is left as it is.
					Calendar calFin = Calendar.getInstance();
					calFin.setTime(dFin);
					calFin.set(Calendar.HOUR_OF_DAY, 23);
					calFin.set(Calendar.MINUTE, 59);
					calFin.set(Calendar.SECOND, 59);
					dateFin = dateFormat.format(calFin.getTime());
				} catch (Exception e) {
					activateSearch = false;
				}
			} else {
				activateSearch = false;
			}

			if (dDeb != null) {
				try {
					dateDeb = dateFormat.format(dDeb);
				} catch (Exception e) {
					activateSearch = false;
				}
			} else {
				activateSearch = false;
			}		
		}

		if (activateSearch) {
			// Each search builds a new model with the same seven columns as the recent-documents
			// table.
			rechDocsModel = new SortableTableModel(new Object[][] {}, new String[] {
	    		        					DataStaticRecup.DOCS_COL_IMPORTER,
	    		        					DataStaticRecup.DOCS_COL_PROJET,
	    		        					DataStaticRecup.DOCS_COL_NOMDOC,
	    		        					DataStaticRecup.DOCS_COL_TYPEDOC,
	    		        					DataStaticRecup.DOCS_COL_LENGTHDOC, 
	    		        					DataStaticRecup.DOCS_COL_DATEDOC, 
	    		        					DataStaticRecup.DOCS_COL_VERSIONDOC });

			vectRechDocs.removeAllElements(); // reset de la liste des documents recherches.
			XMLElement resXMLElem = null;
			try {
				// In each row, the first three children are the document id, project id and node
				// id, all parsed as int.
				resXMLElem = GedDataManager.rechDoc("1000", "1", "" + idPersConnect, "" + idOpe,
						(String)rechParType.getSelectedItem(),rechParNom.getText(), dateDeb, dateFin, jTextFieldDepositaire.getText());
				Enumeration<?> enumRes = resXMLElem.enumerateChildren();
				if (enumRes.hasMoreElements()) {
					while (enumRes.hasMoreElements()) {
						XMLElement row = (XMLElement) enumRes.nextElement();
						Enumeration<?> enum2 = row.enumerateChildren();
						if (enum2.hasMoreElements()) {
							// a partir des donnees, on gere l'affichage
							int idDoc = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							int idOpe2 = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							int idNode = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							DocumentAvecVersions docTmp = new DocumentAvecVersions(idNode, idOpe2);
							docTmp.setIdDocument(String.valueOf(idDoc));
							String nameDoc = "";
							String intitDoc = "";
							String extDoc = "";
							DateFormatSpecial dateDoc = null;
							String versDoc = " ";
							String shortNameOpe = "";
							long tailleDoc = 0;
							VersionDoc versDocPoss = null;

							// The remaining children are matched by name regardless of case.
							// Unknown names are skipped, and missing ones keep their defaults.
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement) enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("TTLD")) { // titre document 
									intitDoc = elem.getContent();
								} else if (elem.getName().equalsIgnoreCase("NODENAME")) { // NNAME
									nameDoc = elem.getContent();
									docTmp.setIntitulleDoc(nameDoc);
								} else if (elem.getName().equalsIgnoreCase("ED")) { // EXT
									extDoc = elem.getContent();
									docTmp.setExtDoc(extDoc);
								} else if (elem.getName().equalsIgnoreCase("DC")) { // DC
									String tmp = elem.getContent();
									dateDoc = new DateFormatSpecial(tmp);
									docTmp.setDateCreation(tmp);
									tmp = null;
								} else if (elem.getName().equalsIgnoreCase("NVD")) { // dernierre version
									versDoc = elem.getContent();
									docTmp.setVersionDoc(versDoc);
								} else if (elem.getName().equalsIgnoreCase("SIZED")) { // NSIZE : taille
									tailleDoc = Long.parseLong(elem.getContent());
									docTmp.setSizeDoc(tailleDoc);
								} else if (elem.getName().equalsIgnoreCase("OPN")) {
									shortNameOpe = elem.getContent();
								}
								elem = null;
							}
							
							// Each result starts with one VersionDoc built from NVD and SIZED. It
							// is stored both in the document's version list and in column 6, from
							// which the transfer copies version and size.
							versDocPoss = new VersionDoc(versDoc, tailleDoc);
							docTmp.getVersions().addElement(versDocPoss);
							
							vectRechDocs.addElement(docTmp);
							rechDocsModel.addRow(new Object[] { new Boolean(false),shortNameOpe, docTmp,extDoc, Long.valueOf(tailleDoc), dateDoc, versDocPoss });
							docTmp = null;
							nameDoc = null;
							intitDoc = null;
							extDoc = null;
							dateDoc = null;
							versDoc = null;
							shortNameOpe = null;
							versDocPoss = null;
						}
						row = null;
						enum2 = null;
					}
				}
				resXMLElem = null;
				enumRes = null;
			} catch (Exception e) {
				logger.error(e);
			}

			rechDocs.setModel(rechDocsModel);
			// Renderers, editors and the listener are set only when there are results; otherwise
			// the no-result card is shown.
			if (rechDocsModel.getRowCount() > 0) {
				JCheckBox jcb = new JCheckBox();
				jcb.setHorizontalAlignment(SwingConstants.CENTER);
				DefaultCellEditor def = new DefaultCellEditor(jcb);
				def.setClickCountToStart(1);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellEditor(def);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setCellRenderer(new CheckBoxRenderer());
				def = null;
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_IMPORTER).setPreferredWidth(65);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setPreferredWidth(48);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setPreferredWidth(48);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setPreferredWidth(58);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setPreferredWidth(120);
				// Columns 1 to 5 are read-only. Columns 0 and 6 stay editable, for the check box
				// and the version combo.
				for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
					rechDocsModel.addNotEditableCell(i, 1);
					rechDocsModel.addNotEditableCell(i, 2);
					rechDocsModel.addNotEditableCell(i, 3);
					rechDocsModel.addNotEditableCell(i, 4);
					rechDocsModel.addNotEditableCell(i, 5);
				}
				
				// The version column's combo editor opens on a single click.
				CellComboVersionEditor comb=new CellComboVersionEditor(new JComboBox());
				comb.setClickCountToStart(1);
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_VERSIONDOC).setCellEditor(comb);
				
				TableModelListener[] tml=rechDocsModel.getTableModelListeners();
				if(tml!=null){
					for (int i = 0; i < tml.length; i++) {
						rechDocsModel.removeTableModelListener(tml[i]);
					}
				}
				tml=null;
				// Keeps the search select-all box checked only while no row holds false.
				rechDocsModel.addTableModelListener(new TableModelListener(){

					public void tableChanged(TableModelEvent e) {
						Boolean bf=new Boolean(false);
						boolean selectAll=true;
						for (int i = 0; i < rechDocsModel.getRowCount(); i++) {
							if(rechDocsModel.getValueAt(i,0).equals(bf)){
								selectAll=false;
								break;
							}
						}
						bf=null;
						selecAllResRechDocs.setSelected(selectAll);
					}
					
				});
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_PROJET).setCellRenderer(new CellNonEditableRendererRecup());
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_NOMDOC).setCellRenderer(new CellNonEditableRendererRecup());
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_TYPEDOC).setCellRenderer(new CellNonEditableRendererRecup());
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_LENGTHDOC).setCellRenderer(new CellNonEditableRendererRecup());
				rechDocs.getColumn(DataStaticRecup.DOCS_COL_DATEDOC).setCellRenderer(new CellNonEditableRendererRecup());
				rechDocs.setShowVerticalLines(true);
				rechDocs.setShowHorizontalLines(true);
				
				// on prevoit un tri sur la colonne 5 (date d'upload)
				int triRechDocs = 5;
				boolean sensTriRechDocs = false;
				
				rechDocsModel.sortByColumn(triRechDocs, sensTriRechDocs);
				rechDocsModel.fireTableDataChanged();
				rechDocs.getTableHeader().repaint();
				// The search is started from the form card, so next moves from the form to the
				// results card.
				rechDocs.repaint();
				
				((CardLayout) rechercheDocs.getLayout()).next(rechercheDocs);
			} else {
				((CardLayout) rechercheDocs.getLayout()).last(rechercheDocs);
			}
		} else {// Pas de recherche, les dates ne sont pas correctes
		        // Shown when the dates option is chosen and a picker is empty; nothing else
		        // changes.
		        JOptionPane.showMessageDialog(null, "<html><body>Les dates de début et de fin ne sont pas remplies correctement.<BR>Veuillez corriger votre saisie pour lancer la recherche.<BR>(format de date dd/mm/yyyy)</body></html>", "Erreur lors du lancement de la recherche.", JOptionPane.INFORMATION_MESSAGE);
		}
	}// GEN-LAST:event_validerRechActionPerformed

	/**
	 * Empty text reloads the whole project tree; any other text is passed to
	 * arbreDocs.gardeProjets.
	 */
	private void validRechProjetActionPerformed(ActionEvent evt) {// GEN-FIRST:event_validRechProjetActionPerformed
		String nom = rechProjet.getText();
		if (nom.equals(null)) {
			arbreDocs.reloadTreeProj();
		} else if (nom.equals("")) {
			arbreDocs.reloadTreeProj();
		} else {
			arbreDocs.gardeProjets(nom);
		}
	}// GEN-LAST:event_validRechProjetActionPerformed
	
	/**
	 * Rendre le bouton de transfert de fichier visible.
	 */
	public void setTransfertButtonVisible(boolean b) {
		// Only the enabled state changes; the button stays visible.
		ajoutDoc.setEnabled(b);
	}

    /**
     * Built once, on the first call. initA3dComponents calls it while assembling
     * treeDestinationPanel.
     */
    protected JToolBar getTreeDestinationToolbar() {
    	if (treeDestinationToolbar == null) {
    		treeDestinationToolbar = new JToolBar();
    		treeDestinationToolbar.setFloatable(false);
    		JImageIconList iconList = new JImageIconList();
    		treeDestinationRefresh = ToolbarButtonInit.initButton(null,iconList, ImgResources.F_REFRESH,ImgResources.F_REFRESH, "Rafraichir l'arborescence");
    		treeDestinationRefresh.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
					manageRefreshTreeDestination();
                }
            });
    		treeDestinationToolbar.add(treeDestinationRefresh);
    	}
		return treeDestinationToolbar;
	}

	// Rechargement de l'arbre a partir de la conservation des noeuds ouverts et selectionnes
	protected void manageRefreshTreeDestination() {
		// The expanded and selected paths are captured before reloadModel and applied again after
		// it.
		List<TreePath> expandedPathList = new ArrayList<TreePath>();
		List<TreePath> selectedPathList = new ArrayList<TreePath>();
		GEDTreeUtils.createPathLists(treeDestination, expandedPathList, selectedPathList);
		treeDestination.reloadModel();
		GEDTreeUtils.expandPath(expandedPathList, treeDestination);
		GEDTreeUtils.selectPath(selectedPathList, treeDestination);
		expandedPathList.clear();
		selectedPathList.clear();
		expandedPathList = null;
		selectedPathList = null;
	}
}
