/*
 * Shows a query result document as a filterable, sortable table with an optional totals row. It
 * also offers export, file download, link opening and per-object actions tied to a 3D engine view.
 * A result string or XML element is parsed into an XMLResultDocument and wrapped in a
 * ResultTableModel. That model is filtered by a QuickTableFilterField, then wrapped again for
 * sorting and totals before reaching the JTable; clicks trace view coordinates back through those
 * layers to document rows. The choix value picks the requeteur or object-form layout. A load
 * through setResultDoc or setResult must come before the toolbar, mouse and colour handlers, and
 * flushMemory ends the panel's use.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.xml.xpath.XPath;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.FileToDownload;
import net.torlatix.gtp.editors.editorrequete.dataType.ResultDocumentExport;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultData;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultFieldDescription;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultObject;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.AdapterFil;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ChooseAdapter;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ResultAdapterModel;
import net.torlatix.gtp.editors.editorrequete.event.EventResultTableClick;
import net.torlatix.gtp.editors.editorrequete.event.EventResultatPannel;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.DownloadFileManager;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JPannelToolbarHelpMaker;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JResultInPopup;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.MultiFileDownloadDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.ResultTableModel;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.ResultTableVisualAspect;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.SortableTablModelWithTotal;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.SortableTableWithTotal;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.multiedition.A3DMultiObjectsDialog;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.A3DMultiObjectsTableMainPanel;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.requestor.XmlParamDocument;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Implements the progress-bar, engine-selection and engine-docking callback interfaces so that
 * engine parsing and file transfers can report back into this panel; the selection callbacks have
 * empty bodies here.
 */
public class JResultatPanel extends javax.swing.JPanel implements IProgressBarPanelCommunication, IEngineGtpSelectionEvent, IEngineGtpEngineEvent {
	
	/**
	 * Help pane built over the toolbar; it is refreshed after toolbar buttons such as save-all and
	 * home are shown.
	 */
	JPannelToolbarHelpMaker help;

	
	// File Filter
	public class FiltreSimple extends FileFilter
	{
		private final String description;
		private final String extension;
		/**
		 * Both values are required; a null one throws at once rather than failing later in accept
		 * or in the save handler that appends the extension.
		 */
		public FiltreSimple(String description, String extension)	{
			if(description == null || extension == null)
				throw new NullPointerException("La description (ou extension) ne peut être null.");
			this.description = description;
			this.extension = extension;
		}
		/**
		 * Directories always pass so the user can browse into them. File names are lower-cased
		 * before the suffix test, so the extension must be given in lower case. Example:
		 * Result.XLS becomes result.xls and matches .xls.
		 */
		public boolean accept(File file)
		{
			if (file.isDirectory()) return true;
			final String nomFichier = file.getName().toLowerCase();
			return (nomFichier.endsWith(extension));
		}
		public String getDescription()
		{
			return (this.description);
		}
		/**
		 * The save handler reads this from the selected filter both to pick the exporter and to
		 * append the suffix when the typed name lacks it.
		 */
		public String getExtension()
		{
			return (this.extension);
		}
	}
	
	/**
	 * Log4j logger for this class; the save handler logs here when the chosen file path cannot be
	 * resolved.
	 */
	private static final Logger logger = Logger.getLogger(JResultatPanel.class);

	// Other option
	protected int defaultNumericLoadTotalOpition = 1;
	/**
	 * Copied, with the numeric option above, into each new or reused ResultTableModel when a
	 * result is loaded; changing either afterwards affects only the next load.
	 */
	protected int defaultNoNumericLoadTotalOpition = 0;
	
	/**
	 * Divider position of the split pane recorded on resize; -1 means none has been recorded, in
	 * which case a newly inserted engine panel keeps the 0.7 proportion.
	 */
	private int enginePanelLocation = -1;
	/**
	 * Holds the result table and, once docked, the engine panel; it is placed in this panel only
	 * in the requeteur layout.
	 */
	private final JideSplitPane splitPane;
	
	private static final long serialVersionUID = -2076752513055215129L;

	/**
	 * Image list handed to every toolbar button, to the help pane and to the user-condition
	 * dialog.
	 */
	protected JImageIconList iconList;
	protected XPath xPath;
	protected SortableTableWithTotal jResultTable;
	/**
	 * Current document; setResultDoc and setResult keep it here, and the export, click, colour and
	 * visualisation handlers read its rows and object lists.
	 */
	protected XMLResultDocument resultDoc = null;
	/**
	 * A positive id shows the execute button and lets it rerun the query; zero or less hides it.
	 */
	protected Integer idRequete = 0;
	/**
	 * Base model built from the document; sort and filter wrappers sit above it, and clicks
	 * resolve their rows and columns against it.
	 */
	protected ResultTableModel model;
	/**
	 * When false, right clicks open no menu, neither on data cells nor on the totals row.
	 */
	protected boolean withRightClick = true;

	/**
	 * When set, it receives every valid cell release with the cell's type and raw value, and the
	 * built-in link, download, totals and copy handling is skipped entirely.
	 */
	public  EventResultTableClick clickListener = null; 
	
	protected JLabel labelRequestName;
	protected JResultInPopup resultInPopup;
	/**
	 * Attribute and category names used only in the popup title; both must be set for the detailed
	 * title to appear.
	 */
	protected String nomAttribut;
	protected String nomCategorie;
	/**
	 * 1 selects the requeteur layout and 2 the object-form layout; the value is also handed to any
	 * popup copy of the panel.
	 */
	protected int choix;

	protected JToolBar toolBar;
	protected JButton toolbarSaveAs;
	protected JButton toolbarSaveAllDocument;
	protected JButton backHome;
	protected JButton visuButton;
	protected JButton chooseColorButton;
	protected JButton executionButton;
	protected JButton toolbarResultInPopup;
	protected JLabel labelNbResultats;
	/**
	 * Number of data rows excluding the totals row, used as the denominator of the filtered-count
	 * label.
	 */
	protected int nbRes;
	/**
	 * Quick filter whose display model sits between the base model and the sorting wrapper; each
	 * load attaches a model to it.
	 */
	protected QuickTableFilterField tableFilterField;
	
	/**
	 * Progress bar created on demand and cached until resetProgressBarPanel clears it.
	 */
	private A3DProgressBarPanel a3DProgressBarPanel;
	
	/**
	 * Transfer flag read and written only through the progress-bar interface methods.
	 */
	private boolean inTransfering = false;
	
	/**
	 * Becomes GTP_ENGINE once the engine panel is docked and returns to GTP_ONLY on undocking; it
	 * gates adoptIfcViewer and repeated docking.
	 */
	public A3DViewPanel.A3DViewPanelMode viewPanelMode = A3DViewPanel.A3DViewPanelMode.GTP_ONLY;
	public EventResultTableClick getClickListener() {
		return clickListener;
	}
	public A3DViewPanel.A3DViewPanelMode getViewPanelMode() {
		return viewPanelMode;
	}
	
	public void addClickListener(EventResultTableClick clickListener) {
		this.clickListener = clickListener;
	}
	public EventResultatPannel resultPannelEvents = null;
	protected String resultString;
	
	/**
	 * Wires the two save buttons, so it must run after they exist. The handlers read jResultTable,
	 * resultDoc, model and columnMapping only when clicked, so a result must have been loaded by
	 * then.
	 */
	protected void initAction()
	{
		//listes des listeners
		toolbarSaveAs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FileSystemView vueSysteme = FileSystemView.getFileSystemView();
				File defaut = vueSysteme.getDefaultDirectory();
				FileFilter fileCsvFilter = new FiltreSimple("Fichier CSV", ".csv");
				FileFilter fileXlsFilter = new FiltreSimple("Fichier Excel (xls)", ".xls");
				FileFilter fileXmlFilter = new FiltreSimple("Fichier XML", ".xml");
				// File filter
				JFileChooser defautChooser = new JFileChooser(defaut);
				if (null != DeskTopFrame.getLastChoosenDirPath())
					defautChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
				
				// Drops the chooser's default filter so that the selected filter is always a
				// FiltreSimple, which the cast after approval relies on.
				defautChooser.removeChoosableFileFilter(defautChooser.getFileFilter());
				defautChooser.addChoosableFileFilter(fileXlsFilter);
				defautChooser.addChoosableFileFilter(fileXmlFilter);
				defautChooser.addChoosableFileFilter(fileCsvFilter);

				if (JFileChooser.APPROVE_OPTION == defautChooser.showSaveDialog(null))
				{
					String fileExt = ((FiltreSimple) defautChooser.getFileFilter()).getExtension();

					String filePath = null;
					try
					{
						// A path that cannot be resolved shows a message and leaves filePath null,
						// which skips the rest of the export.
						filePath = defautChooser.getSelectedFile().getCanonicalPath().toString();
					}
					catch(IOException e1)
					{
						// Gestion d'une exception survenue lors de la tentative de récupération du nom du fichier.
						JOptionPane.showMessageDialog(
								null, 
								"Impossible d'enregistrer le résultat, le nom de " +
								"fichier que vous avez choisi est invalide.", 
								"Erreur de nom de fichier",
								JOptionPane.INFORMATION_MESSAGE);
						logger.error(e1);
						filePath = null;
					}

					if(filePath != null)
					{
						// Vérification que l'utilisateur n'a pas tapé de caractères spéciaux dans le nom de fichier.
						String currentDir = defautChooser.getCurrentDirectory().toString();
						// Strips the directory part to isolate the typed name. Example:
						// C:\out\res.csv with current directory C:\out leaves \res.csv, and
						// dropping the first character gives res.csv.
						String finalName = filePath.replace(currentDir, "");

						if(finalName.length() > 0)
						{
							finalName = finalName.substring(1);
						}

						String fileToSave;
						// Appends the filter's extension only when it is missing, so report
						// becomes report.xls while report.xls is kept; the test is case-sensitive.
						if (filePath.endsWith(fileExt))
						{
							fileToSave = filePath;
						}
						else
						{
							fileToSave = filePath +  fileExt;
						}
						// Remembers the final path so the next save chooser opened from this
						// handler starts from it.
						DeskTopFrame.setLastChoosenDirPath(fileToSave);

						boolean isOk = true;

						// Any of these characters left in the name after the directory is removed
						// means the typed name held a path or reserved character, so the export is
						// refused with a message.
						if(!finalName.contains("/") && !finalName.contains("\\") && !finalName.contains(":") &&
								!finalName.contains("*") && !finalName.contains("?") && !finalName.contains("\"") &&
								!finalName.contains("<") && !finalName.contains(">") && !finalName.contains("|"))
						{
							// Formatage des données afin de les exporter
							TableModel tableModel = jResultTable.getModel();
							int rowCount = tableModel.getRowCount();
							int columnCount = tableModel.getColumnCount();

							// Export grid in view order: rows follow the current sort and filter,
							// and columns follow the current header order.
							Object[][] dataTab = new Object[rowCount][columnCount];

							int mappingRowTab[] = new int[rowCount];
							int mappingColTab[] = new int[columnCount];


							// Translates each displayed column to its index in columnMapping by
							// header name; the lookup expects every header title to have been
							// present when the mapping was last built.
							for (int i = 0; i < columnCount; i++) // i Colonnes
							{
								String colName = jResultTable.getColumnName(i);
								mappingColTab[i]  = columnMapping.get(colName);
							} // for colonnes

							//  On instancie l'adaptateur de chaque champ de la description
							XMLResultFieldDescription[] dataDescripttion = resultDoc.getDataDescripttion();
							int resultAdapterLength = dataDescripttion.length;
							ResultAdapterModel[] adapterModel= new ResultAdapterModel[resultAdapterLength];

							for (int i = 0 ; i !=  resultAdapterLength; i++){
								adapterModel[i] =  ChooseAdapter.getAdapter(dataDescripttion[i].getType());
							}

							// On boucle sur chaque ligne et colonne afin d'y associer sa valeur
							String[][] resultDocTabData = resultDoc.getTabData();
							// The raw data is column-major, indexed first by field and then by
							// data row, so each cell is read as [column][dataIndex].
							for (int i = 0; i < rowCount; i++) // i Lignes
							{
								// getActualRowAt unwraps the sort and filter models to the
								// base-model row, which is recorded so the exporters can relate
								// grid rows to model rows.
								int actualRowAt = TableModelWrapperUtils.getActualRowAt(tableModel, i);
								mappingRowTab[i] = actualRowAt;
								for (int j = 0; j < columnCount; j++) // j Colonnes
								{
									int dataIndexFromDataPosition = model.getDataIndexFromDataPosition(actualRowAt);
									// A row with no document data index, reported as -1, is left
									// as nulls in the grid.
									if (dataIndexFromDataPosition != -1) {
										String objectValue = resultDocTabData[j][dataIndexFromDataPosition];

										dataTab[i][j] = objectValue;
									}

								} // for colonnes

							} // for lignes


							// The chosen filter's extension selects the exporter; each one returns
							// false on failure, which shows the error dialog instead of the
							// success one.
							if (fileExt.compareTo(".xml") == 0) {
								isOk = ResultDocumentExport.exportToXml(resultDoc, fileToSave, dataTab, mappingRowTab, mappingColTab);
							}
							else if (fileExt.compareTo(".csv") == 0) {
								isOk = ResultDocumentExport.exportToCsv(resultDoc, fileToSave, dataTab, mappingRowTab, mappingColTab);
							}
							else if (fileExt.compareTo(".xls") == 0) {
								isOk = ResultDocumentExport.exportToXls(resultDoc, fileToSave, dataTab, mappingRowTab, mappingColTab);
							}



							if(isOk)
							{
								JOptionPane.showMessageDialog(
										null, 
										"<HTML>Votre export de résultat s'est terminé correctement.</HTML>", 
										"Export terminé",
										JOptionPane.INFORMATION_MESSAGE);
							}
							else
							{
								JOptionPane.showMessageDialog(
										null, 
										"<HTML>Une erreur est survenue lors de " +
										"l'export de résultat. <BR>Vérifiez que votre fichier n'est pas " +
										"utilisé par un autre processus. </HTML>", 
										"Erreur lors de l'export",
										JOptionPane.INFORMATION_MESSAGE);
							}
						}
						else
						{
							JOptionPane.showMessageDialog(
									null, 
									"<HTML>Impossible d'enregistrer le résultat, le nom de " +
									"fichier que vous avez choisi contient un des caractères " +
									"suivants : / \\ : * ? \" < > |</HTML>", 
									"Erreur de nom de fichier",
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}});

		/// SAVE ======== ALL =========== 
		toolbarSaveAllDocument.addActionListener( new ActionListener() {
			// Collects every non-empty file cell of every FIL column and downloads them into one
			// chosen folder; a cancelled chooser or a path that is not a directory stops without a
			// message.
			public void actionPerformed( ActionEvent e ) {
				String dirToSaveFile = null;
				dirToSaveFile = DownloadFileManager.getDirectoryWithFileChoser();
				if (dirToSaveFile != null)
				{
					if (new File(dirToSaveFile).isDirectory())
					{
						// Adds a separator when the path lacks a trailing slash or backslash, so
						// file names can be appended directly to it.
						if (!dirToSaveFile.endsWith("\\") && !dirToSaveFile.endsWith("/"))
						{
							dirToSaveFile += A3DSystemConstants.SEPARATOR;
						}
						
						List<FileToDownload> listOfFile = new ArrayList<FileToDownload>();
						XMLResultFieldDescription[] fieldDescription = resultDoc.getDataDescripttion();
						AdapterFil fileAdapter = new AdapterFil();
						// On creer la liste de fichiers a enregistrer
						for (int i = 0; i != fieldDescription.length; i++)
						{
							if ( fieldDescription[i].getType().compareTo("FIL") == 0)
							{
								// Native data is column-major: tabData[i] is the FIL column and j
								// walks its rows. The raw field value of the same document row
								// supplies the file id through AdapterFil.
								String[][] tabData = model.getNativeData();
								for (int j = 0; j != tabData[i].length; j++)
								{						
									if (tabData[i][j] != null  &&  tabData[i][j].compareTo("") != 0)
									{
										String d = resultDoc.getData()[j].getField(i).getData();
										FileToDownload currentFile = new FileToDownload(fileAdapter.getIdValue(d), tabData[i][j], dirToSaveFile);
										if (listOfFile.indexOf(currentFile) <= 0)
										{
											listOfFile.add(currentFile);
										}
									}

								}
							}
						}
						// On download les fichiers
						MultiFileDownloadDialog dialogMultiFile = new MultiFileDownloadDialog(listOfFile);
						// The dialog receives the whole list and carries out the downloads.
						dialogMultiFile.startDownload();
					}
				}
			}

		});

	}

	/**
	 * Builds the totals-type menu for one base-model column. Every column gets the three counting
	 * choices; numeric columns also get sum, mean and mean of non-empty values. The current type
	 * shows the checked icon, and picking an item stores the new type in the model for that
	 * column.
	 */
	protected void createPopupMenuTotal(int column, MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();
		// Final copy of the column so the item listeners can capture it.
		final int fColumn = column;
		JMenuItem itemNothing = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_NOTHING)+" Pas de total</html>");
		if (model.getTypeTotal(column) == ResultTableModel.TOTAL_NOTHING) 
		{
			itemNothing.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		}
		else  
		{
			itemNothing.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		}
		itemNothing.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e)
			{
				model.setTypeTotal(fColumn, ResultTableModel.TOTAL_NOTHING);
			}
		});
		
		JMenuItem itemCpt = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_ELEM)+" Nombre d'éléments</html>");
		if (model.getTypeTotal(column) == ResultTableModel.TOTAL_ELEM) 
		{
			itemCpt.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		}
		else  
		{
			itemCpt.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		}
		itemCpt.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e)
			{
				model.setTypeTotal(fColumn, ResultTableModel.TOTAL_ELEM);
			}
		});

		JMenuItem itemCptNotNull = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_ELEM_NOT_NULL)+" Nombre d'éléments non vides</html>");
		if (model.getTypeTotal(column) == ResultTableModel.TOTAL_ELEM_NOT_NULL)
		{
			itemCptNotNull.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		}
		else  
		{
			itemCptNotNull.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		}
		itemCptNotNull.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e)
			{
				model.setTypeTotal(fColumn, ResultTableModel.TOTAL_ELEM_NOT_NULL);
			}
		});

		popupMenu.add(itemNothing);
		popupMenu.add(itemCpt);
		popupMenu.add(itemCptNotNull);
		if (model.isTypeNumeric(column))
		{
			JMenuItem itemSum = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_SUM)+" Somme</html>");
			if (model.getTypeTotal(column) == ResultTableModel.TOTAL_SUM) 
			{
				itemSum.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
			}
			else  
			{
				itemSum.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
			}
			itemSum.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e)
				{
					model.setTypeTotal(fColumn, ResultTableModel.TOTAL_SUM);
				}
			});

			JMenuItem itemMoy = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_MOY)+" Moyenne</html>");
			if (model.getTypeTotal(column) == ResultTableModel.TOTAL_MOY)
			{
				itemMoy.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
			}
			else  
			{
				itemMoy.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
			}
			itemMoy.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e)
				{
					model.setTypeTotal(fColumn, ResultTableModel.TOTAL_MOY);
				}
			});

			JMenuItem itemMoyNotNull = new JMenuItem("<html>"+model.getHtmImgTypeTotal(ResultTableModel.TOTAL_MOY_NOT_NULL)+" Moyenne des valeurs non vides</html>");
			if (model.getTypeTotal(column) == ResultTableModel.TOTAL_MOY_NOT_NULL)
			{
				itemMoyNotNull.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
			}
			else  
			{
				itemMoyNotNull.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
			}

			itemMoyNotNull.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e)
				{
					model.setTypeTotal(fColumn, ResultTableModel.TOTAL_MOY_NOT_NULL);
				}
			});

			popupMenu.add(itemSum);
			popupMenu.add(itemMoy);
			popupMenu.add(itemMoyNotNull);
		}
		popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	/** Creates new form JResultPanel */
	public JResultatPanel(JImageIconList iconList, int choix) {
		// Builds the toolbar, lets choix add the layout-specific buttons, wires the save actions
		// and the table, then places everything. The order matters: initForRequeteur adds to
		// toolBar, and initAction needs both save buttons to exist.
		this.iconList = iconList;
		this.choix = choix;

		setLayout(new BorderLayout());


		toolBar = new JToolBar();

		toolbarSaveAs = ToolbarButtonInit.initButton("Enregistrer", iconList, ImgResources.F_SAVE, ImgResources.F_SAVE_64x64, "Enregistrer le résultat<br>au format XML/CSV");
		toolbarSaveAllDocument = ToolbarButtonInit.initButton("Enregistrer les fichiers", iconList, ImgResources.F_SAVE_ALL, ImgResources.F_SAVE_ALL, "Enregistrer l'ensemble des<br>fichiers dans la requête"); 

		// Its listener is wired below. For choix 1 the field is replaced by a second execute
		// button whose listener also skips a null reply, and only that button is added to the
		// toolbar.
		executionButton = ToolbarButtonInit.initButton("Exécuter", this.iconList, ImgResources.F_EXECUTE_QUERY, ImgResources.F_EXECUTE_QUERY_64x64, "Nouvelle exécution de la requête");
		toolbarResultInPopup = ToolbarButtonInit.initButton("Mettre en popup", this.iconList, ImgResources.F_EXECUTE_QUERY, ImgResources.F_EXECUTE_QUERY_64x64, "Mise en popup du résultat de la requête");
		labelRequestName = new JLabel();
		labelRequestName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		labelNbResultats = new JLabel();


		toolBar.add(Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/execution_export_requete.htm"));
		toolBar.addSeparator(new Dimension(10,22));


		executionButton.addMouseListener(
			new MouseAdapter() { 
				public void mouseClicked(MouseEvent e) { 
					// Reruns only for a positive request id; the user-condition dialog is shown
					// first and its reply is displayed.
					if (idRequete > 0)
					{
						XMLElement xmlElem = execServerRequest(idRequete);
						setResultString(xmlElem, idRequete);
						xmlElem = null;
					}
				}
			}); 

		toolbarResultInPopup.addMouseListener(
			new MouseAdapter() { 
				public void mouseClicked(MouseEvent e) 
				{
					// Opens a new popup only when none exists or the previous one is hidden, so at
					// most one is shown at a time.
					if (resultInPopup!= null)
					{
						if (!resultInPopup.isVisible())
						{
							createResultInPopup();
						}
					}
					else
					{
						createResultInPopup();
					}
				} 
			});



		// Any other value adds neither button set, leaving only the help button, the separator and
		// the count label.
		switch (choix)
		{
		case 1:
			initForRequeteur();
			break;
		case 2:
			initForFicheObjet();
			break;
		}

		toolBar.add(labelNbResultats);
		tableFilterField = new QuickTableFilterField();

		toolBar.setFloatable(false);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(toolBar, BorderLayout.WEST);
		panel.add(labelRequestName, BorderLayout.EAST);
		panel.add(tableFilterField, BorderLayout.SOUTH);


		initAction();
		JLabel[] tabLabel = new JLabel[0];
		help = new JPannelToolbarHelpMaker(toolBar, tabLabel, iconList);
		this.help.refresh();
		this.help.setSize(new Dimension(295,100));
		this.help.setPreferredSize(new Dimension(300,100));
        this.help.setBorder(new EmptyBorder(10,0,10,10));



		// The table is created after initAction; the save handlers reach it only at click time.
		jResultTable = new SortableTableWithTotal();

	    jResultTable.addMouseListener(new java.awt.event.MouseAdapter() {
	        public void mouseReleased(java.awt.event.MouseEvent e) {
	            manageMouseReleased(e);
	        }
	        public void mousePressed(java.awt.event.MouseEvent e) {
	        	manageMousePressed(e);
	        }
	    });
	    
	    tableFilterField.setTable(jResultTable);
	    jResultTable.getTableHeader().setReorderingAllowed(true);
	    JScrollPane scrollPane = new JScrollPane(jResultTable);
	    scrollPane.setSize(new Dimension(250,1));
	    scrollPane.setPreferredSize(new Dimension(250,1));
	    
        // Each call to this resize method records the first divider location so that a re-inserted
        // engine panel can restore it; with no divider yet, nothing is stored.
        splitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT){
			private static final long serialVersionUID = 1L;
			public void componentResized(ComponentEvent arg0) {
				if (this.getDividerLocations().length > 0)
					setEnginePanelLocation(this.getDividerLocations()[0]);
            }
        };
        
        // Only the requeteur layout wraps the table in the split pane, so the engine panel can be
        // docked beside it; other layouts place the scroll pane directly in the centre.
        if (choix == 1) // Menu REQUETEUR
        {
        	splitPane.setOneTouchExpandable(true);
        	splitPane.setDividerSize(10);
        	
        	this.add(help, BorderLayout.EAST);
        	this.add(panel, BorderLayout.NORTH);
        	this.add(splitPane, BorderLayout.CENTER);
			splitPane.add(scrollPane, JideBoxLayout.FLEXIBLE);
        }
        else
        {
        	this.add(help, BorderLayout.EAST);
        	this.add(panel, BorderLayout.NORTH);
        	this.add(scrollPane, BorderLayout.CENTER);
        }

	    
		
		}
	
	/**
	 * Header title to column index; it stays null until it is built after a load.
	 */
	private HashMap<String, Integer> columnMapping;
	/**
	 * Maps each header title to its position in the column model at the time it is built.
	 * The export uses it to translate displayed column names back to indices.
	 */
	private Map<String, Integer> initColumnMapping() 
	{
		// Built lazily and reused until a load resets the field to null. Example: headers Nom and
		// Prix give {Nom=0, Prix=1}; a repeated title keeps its last position.
		if (columnMapping == null)
		{
			columnMapping = new HashMap<String, Integer>();
			TableColumnModel  columnModel = jResultTable.getTableHeader().getColumnModel();
			for (int i = 0; i< columnModel.getColumnCount(); ++i) 
			{
				Object headerValue = columnModel.getColumn(i).getHeaderValue();
				columnMapping.put((String)headerValue,  i);
			}			
		}

		return columnMapping;
	}
	
	/**
	 * Adds the home and execute buttons. The mass-edit button is added only for the demo client
	 * name, and the colour button is added hidden only when IFC access is granted; backHome stays
	 * hidden until a listener is added.
	 */
	private void initForRequeteur(){

		// Bouton ACCUEIL  EN HAUT
		backHome = ToolbarButtonInit.initButton("Accueil", iconList, ImgResources.F_HOME, ImgResources.F_HOME_64x64, "Retour à l'accueil<br>de la recherche");
		executionButton = ToolbarButtonInit.initButton("Exécuter", iconList, ImgResources.F_EXECUTE_QUERY, ImgResources.F_EXECUTE_QUERY_64x64, "Nouvelle exécution de la requête");

		toolBar.add(backHome);
		toolBar.add(executionButton);
		
		/**
		 * DEMO
		 */
		
		String clientName = A3DProperties.getClientName();
		// Compared without regard to case, so DEMO or Demo also enable mass edit; a null or empty
		// name does not.
		if (A3DStringUtils.stringNotNullOrEmpty(clientName) && clientName.equalsIgnoreCase("demo"))
		{
			JButton massEdit = ToolbarButtonInit.initButton("Edition en masse", iconList, ImgResources.F_OPEN_OBJECT_FORM, ImgResources.F_OPEN_OBJECT_FORM, "Edition en masse");
			massEdit.addMouseListener(
		        	new MouseAdapter() { 
		        		public void mouseClicked(MouseEvent e) 
		        		{ 
		        			manageMultipleSelectionEdition();
		        		} 
		        	} );
			toolBar.add(massEdit);
		}
		
		
		/**
		 * END DEMO
		 */
		
		//		MODE VISUALISATION									
		if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
		{
			visuButton = ToolbarButtonInit.initButton("Visualiser", iconList, ImgResources.F_VIEW, ImgResources.F_VIEW_16x16, "Visualisation graphique");
			visuButton.addMouseListener(
				new MouseAdapter() { 
					public void mouseClicked(MouseEvent e) 
					{ 
						manageVisualisationButtonClic();
					} 
				} );

			chooseColorButton = ToolbarButtonInit.initButton("Couleurs", iconList, ImgResources.F_CHOOSE_COLOR, ImgResources.F_CHOOSE_COLOR_16x16, "Sélection de couleur");
			chooseColorButton.addMouseListener(
				new MouseAdapter() { 
					public void mouseClicked(MouseEvent e) { 
						manageChangeColorButtonClick(e);
					} 
				}); 
			
			chooseColorButton.setVisible(false);
			toolBar.add(chooseColorButton);
		}

		executionButton.addMouseListener(
			new MouseAdapter() { 
				public void mouseClicked(MouseEvent e) { 
					if (idRequete > 0)
					{
						XMLElement xmlElem = execServerRequest(idRequete);
						// Unlike the constructor's listener, this one skips display when the
						// condition dialog was cancelled and no reply came back.
						if (xmlElem != null)
						{
							setResultString(xmlElem, idRequete);
							xmlElem = null;
						}
					}
				}
			}); 


		toolBar.add(toolbarSaveAs);
		toolBar.add(toolbarSaveAllDocument);

		backHome.setVisible(false);

	}
		
	private void initForFicheObjet(){
		toolBar.add(toolbarSaveAs);  
		toolBar.add(toolbarSaveAllDocument);
		toolBar.add(toolbarResultInPopup);

	}
	/**
	 * Removes cell gaps and gives each column a fresh ResultTableVisualAspect renderer tied to the
	 * base model and the filter's display model. It must run after each setModel, because the
	 * table then rebuilds its columns and their renderers.
	 */
	private void refreshTableAspect(){
		jResultTable.setIntercellSpacing(new Dimension(0, 0));
		jResultTable.getColumnModel().getClass().getName();
		for (int iColumn = 0; iColumn != jResultTable.getColumnCount() ; iColumn++)
		{
			javax.swing.table.TableColumn col = jResultTable.getColumnModel().getColumn(iColumn);
			col.setCellRenderer(new ResultTableVisualAspect(model, tableFilterField.getDisplayTableModel()));
		}
		
	}

	/**
	 * Parses without displaying; the caller passes the result on to parseAndDisplayResults. The
	 * text is also kept in resultString.
	 */
	public XMLResultDocument createXmlResultDocument(String resultString, Integer requeteId){
		XMLResultDocument result = null;
		this.resultString = resultString;
		result = new XMLResultDocument(this.resultString);
		return result;
	}
	
	/**
	 * An error document goes to the error dialog and leaves the current table unchanged; otherwise
	 * the document becomes the displayed result.
	 */
	public void parseAndDisplayResults(XMLResultDocument result, Integer requeteId)
	{
		executionButton.setVisible(requeteId>0);
		
		if (!result.isError())
		{
			setResultDoc(result, requeteId);
		}
		else
		{
			afficheError(result);
		}
	}
	
	public void setResultString(String resultString, Integer requeteId) {
		this.resultString = resultString;
		
		// Clearing the parameter affects only the local reference; the field keeps the text.
		resultString = null;
		
		if (requeteId>0) executionButton.setVisible(true);
		else executionButton.setVisible(false);
		
		
		XMLResultDocument result = new XMLResultDocument(this.resultString);
		if(!result.isError())
		{
			setResultDoc(result, requeteId);
		}
		else
		{
			afficheError(result);
		}

	}	


	/**
	 * Same flow as the string overload after converting the element to text; the element must be
	 * non-null.
	 */
	public void setResultString(XMLElement resultString, Integer requeteId) {
		this.resultString = resultString.toString();
		resultString = null;
		
		if (requeteId>0) executionButton.setVisible(true);
		else executionButton.setVisible(false);
		
		
		XMLResultDocument result = new XMLResultDocument(this.resultString);
		if(!result.isError())
		{
			setResultDoc(result, requeteId);
		}
		else
		{
			afficheError(result);
		}

	}	

	public void afficheError(XMLResultDocument document)
	{
		String message = document.getErrorDetail();
		String codeErreur = document.getErrorCode();
		String title = "Erreur dans la requête";
		// Code -1 gets a dedicated title and advice to filter the result; the error code must be
		// non-null, since equals is called on it.
		if (codeErreur.equals("-1"))
		{
			message += "\nVeuillez filtrer votre résultat ou bien contacter votre administrateur pour augmenter le nombre de résultat maximum autorisé. ";
			title = "Nombre maximum de cellules dans le résultat dépassé";
		}
		A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), title, message, 400,150);
	}
	/**
	 * Builds a fresh model from the document and chains it: ResultTableModel, then the filter's
	 * display model, then SortableTablModelWithTotal, which the JTable shows. It then sets the
	 * count label and shows save-all only when a FIL column exists. Finally it sizes the columns,
	 * sorts by the first column and rebuilds columnMapping.
	 */
	public void setResultDoc(XMLResultDocument resultDoc, Integer requeteId) 
	{
// Erase ancient Doc
		this.resultDoc = null;

		this.resultDoc = resultDoc;

		idRequete = null;
		idRequete = requeteId;

		model = null;
		model = new ResultTableModel(this.resultDoc);
		// Applied right after creation so that the new model carries the panel's current default
		// totals options.
		model.setDefaultNoNumericLoadTotalOption(defaultNoNumericLoadTotalOpition);
		model.setDefaultNumericLoadTotalOption(defaultNumericLoadTotalOpition);
		tableFilterField.setTableModel(model);

	    // Each filter change shows the visible rows out of nbRes. The count is capped at nbRes
	    // because the display model can also hold the totals row. Example: nbRes 10 with 11
	    // visible rows shows 10 sur 10.
	    tableFilterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof TableModel) 
					{
					int count = ((TableModel) e.getSource()).getRowCount();
					if (count > nbRes) count = nbRes;
					labelNbResultats.setText("(" +  count  + " sur " +  nbRes + " résultats)");
					}
			}
		});
	    
	    
	    jResultTable.setModel(new SortableTablModelWithTotal(tableFilterField.getDisplayTableModel()));
		refreshTableAspect();

		jResultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		XMLResultFieldDescription[] fieldDescription = this.resultDoc.getDataDescripttion();
		toolbarSaveAllDocument.setVisible(false);
		for (int i = 0; i != fieldDescription.length; i++)
		{
			if ( fieldDescription[i].getType().compareTo("FIL") == 0)
			{
				toolbarSaveAllDocument.setVisible(true);
				help.refresh();
			}
		}
		// Local count that shadows the field. One is subtracted when the last model row is the
		// totals row. Example: 12 model rows with totals give 11 and the label (11 résultats); 1
		// or 0 take the singular form.
		int nbRes = model.getRowCount();
		if (model.isWithTotals()) 
			{
			nbRes--;
			((SortableTablModelWithTotal) jResultTable.getModel()).setWithTotal(model.isWithTotals());
			}
		if ( nbRes > 1)
		{
			labelNbResultats.setText("(" + nbRes + " résultats)");
		}
		else
			labelNbResultats.setText("(" + nbRes + " résultat)");
		this.nbRes  = nbRes;

		// Each width is the largest of the current width, the header's preferred width and every
		// cell's preferred width, plus a 5-pixel margin. It is then bounded: under 10 becomes 75
		// and over 600 becomes 600. Example: a widest cell of 120 gives 125.
		for(int i = 0; i < jResultTable.getColumnCount(); i++)  
		{
			int width = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).getWidth();

		    TableColumn column = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i));
		    TableCellRenderer headerRenderer = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).getCellRenderer();
		    if (headerRenderer == null) {
		            headerRenderer = jResultTable.getTableHeader().getDefaultRenderer();
		    }
		    Object headerValue = column.getHeaderValue();
		    Component headerComp = headerRenderer.getTableCellRendererComponent(jResultTable, headerValue, false, false, -1, i);
		    width = Math.max(width, headerComp.getPreferredSize().width);
			
			for(int row = jResultTable.getRowCount()-1; row >= 0; row--) 
			{
		    TableCellRenderer r = jResultTable.getCellRenderer(row, i);
		    Component c = r.getTableCellRendererComponent(jResultTable, jResultTable.getValueAt(row, i), false, false, row, i);
		    width = Math.max(width, c.getPreferredSize().width);
			}
		    width+=5; //  add margin
		    int newWidth = width;
		    if (width < 10) newWidth = 75;
		    else if (width > 600) newWidth = 600;

		    jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).setWidth(newWidth);
		    jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).setPreferredWidth(newWidth);	
		}
		
		try
		{
			// Sorts by the first column; any exception is caught and ignored so the load still
			// completes.
			jResultTable.sortColumn(0);
		}
		catch (Exception e)
		{
		}

		// The mapping from column name to index is rebuilt for each new document.
		columnMapping = null;
		initColumnMapping();
		
		fieldDescription = null;
		// Only the parameter is cleared; the field set above keeps the document for export, clicks
		// and colour actions.
		resultDoc = null;
	}

	/**
	 * Like setResultDoc, but it reuses a model built elsewhere, so this panel shares it with its
	 * source; the popup copy is filled this way. The table first takes the raw model so the filter
	 * field can read it, and the sorting wrapper over the filter's display model then replaces it.
	 */
	public void setResult(XMLResultDocument resultDoc, ResultTableModel model,  Integer requeteId) 
	{
// Erase ancient Doc
		this.resultDoc = null;

		this.resultDoc = resultDoc;

		idRequete = null;
		idRequete = requeteId;

		this.model = model;
		this.model.setDefaultNoNumericLoadTotalOption(defaultNoNumericLoadTotalOpition);
		this.model.setDefaultNumericLoadTotalOption(defaultNumericLoadTotalOpition);
		
		jResultTable.setModel(this.model);
		tableFilterField.setTableModel(jResultTable.getModel());

	    tableFilterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof TableModel) 
					{
					int count = ((TableModel) e.getSource()).getRowCount();
					if (count > nbRes) count = nbRes;
					labelNbResultats.setText("(" +  count  + " sur " +  nbRes + " résultats)");
					}
			}
		});
	    
	    
	    jResultTable.setModel(new SortableTablModelWithTotal(tableFilterField.getDisplayTableModel()));
		refreshTableAspect();

		jResultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		XMLResultFieldDescription[] fieldDescription = this.resultDoc.getDataDescripttion();
		toolbarSaveAllDocument.setVisible(false);
		for (int i = 0; i != fieldDescription.length; i++)
		{
			if ( fieldDescription[i].getType().compareTo("FIL") == 0)
			{
				toolbarSaveAllDocument.setVisible(true);
				help.refresh();
			}
		}
		int nbRes = this.model.getRowCount();
		if (this.model.isWithTotals()) 
			{
			nbRes--;
			((SortableTablModelWithTotal) jResultTable.getModel()).setWithTotal(this.model.isWithTotals());
			}
		if ( nbRes > 1)
		{
			labelNbResultats.setText("(" + nbRes + " résultats)");
		}
		else
			labelNbResultats.setText("(" + nbRes + " résultat)");
		this.nbRes  = nbRes;

		for(int i = 0; i < jResultTable.getColumnCount(); i++)  
		{
			int width = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).getWidth();

		    TableColumn column = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i));
		    TableCellRenderer headerRenderer = jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).getCellRenderer();
		    if (headerRenderer == null) {
		            headerRenderer = jResultTable.getTableHeader().getDefaultRenderer();
		    }
		    Object headerValue = column.getHeaderValue();
		    Component headerComp = headerRenderer.getTableCellRendererComponent(jResultTable, headerValue, false, false, -1, i);
		    width = Math.max(width, headerComp.getPreferredSize().width);
			
			for(int row = jResultTable.getRowCount()-1; row >= 0; row--) 
			{
		    TableCellRenderer r = jResultTable.getCellRenderer(row, i);
		    Component c = r.getTableCellRendererComponent(jResultTable, jResultTable.getValueAt(row, i), false, false, row, i);
		    width = Math.max(width, c.getPreferredSize().width);
			}
		    width+=5; //  add margin
		    int newWidth = width;
		    if (width < 10) newWidth = 75;
		    else if (width > 600) newWidth = 600;

		    jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).setWidth(newWidth);
		    jResultTable.getColumn(((SortableTablModelWithTotal) jResultTable.getModel()).getColumnIdentifier(i)).setPreferredWidth(newWidth);	
		}
		
		try
		{
			jResultTable.sortColumn(0);
		}
		catch (Exception e)
		{
		}

		columnMapping = null;
		initColumnMapping();
	}

	/**
	 * Opens the address in the desktop browser; a malformed URI or an I/O failure is only printed,
	 * and the user sees no message.
	 */
	protected void launchUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefixes mailto: to the raw address before handing it to the desktop mail client.
	 */
	protected void launchMail(String mail) {
		try {
			Desktop.getDesktop().mail(new URI("mailto:"+mail));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * AdapterFil splits the raw FIL value into an id and a file name; the id must parse as an
	 * integer, or Integer.valueOf throws. The mouse event is passed on to the download manager.
	 */
	protected void downloadFile(MouseEvent mouse, String downloadData) {
 		AdapterFil currentAdapter = new AdapterFil();
 		String idFile = currentAdapter.getIdValue(downloadData);
 		String nameFile = currentAdapter.getValue(downloadData);
 		DownloadFileManager  manager = new DownloadFileManager(Integer.valueOf(idFile), nameFile);
 		manager.startDownload(mouse);
	}
	public boolean isWithRightClick() {
		return withRightClick;
	}


	public void setWithRightClick(boolean withRightClick) {
		this.withRightClick = withRightClick;
	}
	
	public void addResultPannelEvents(EventResultatPannel resultPannelEvents) {
		this.resultPannelEvents = resultPannelEvents;
	}
	
	//	Méthode permettant de d'effectuer une adaptation de la taille de la colonne en fonction de l'aide d'une chaine de renderer.
	public void autoSizeColumn(int columnIndex){

		// Width starts at 0 and grows to the widest renderer preferred width plus one over all
		// rows, reading values by the column's model index. With no rows it stays 0, and
		// sizeColumnsToFit raises it to the column minimum.
		int width = 0;
		TableColumn column = jResultTable.getColumnModel().getColumn(columnIndex);

		for(int i = 0; i < jResultTable.getRowCount(); i++){

			jResultTable.getCellRect(i, columnIndex, true);
			TableModel model = jResultTable.getModel();
			width = Math.max(width, jResultTable.getCellRenderer(i, columnIndex).getTableCellRendererComponent(jResultTable, model.getValueAt(i, column.getModelIndex()), false, false, i, column.getModelIndex()).getPreferredSize().width+1);
		}
		sizeColumnsToFit(columnIndex, width);
	}

	/**
	 * First freezes every column's preferred width at its current width. It then sets the target
	 * column and hands the difference, old width minus new, to other columns according to the
	 * auto-resize mode. Under AUTO_RESIZE_OFF, which both loads select, only the target changes.
	 */
	public void sizeColumnsToFit(int columnIndex, int width){

		TableColumn column = jResultTable.getColumnModel().getColumn(columnIndex);

		for(int i = 0; i < jResultTable.getColumnCount(); i++)  {

			column = jResultTable.getColumnModel().getColumn(i);
			column.setPreferredWidth(column.getWidth());
		}

		column = jResultTable.getColumnModel().getColumn(columnIndex);
		width = Math.max(width,column.getMinWidth());
		int diff = column.getWidth() - width;

		column.setPreferredWidth(width);
		TableColumn newTableColumn;
		switch (jResultTable.getAutoResizeMode()) {
		// The next column absorbs the whole difference; when the target is the last column, the
		// one before it does.
		case JTable.AUTO_RESIZE_NEXT_COLUMN :
			newTableColumn = jResultTable.getColumnModel().getColumn(Math.min(columnIndex+1, jResultTable.getColumnCount()-1));
			newTableColumn = (column == newTableColumn && jResultTable.getColumnCount()>1)?jResultTable.getColumnModel().getColumn(jResultTable.getColumnCount()-2):newTableColumn;
			newTableColumn.setPreferredWidth(newTableColumn.getPreferredWidth()+diff);
			break;
		// The difference is split over the columns to the right, and the first ones each take one
		// extra unit until the remainder is used up. Example: 5 columns, index 1, diff 7 gives
		// cont 4, coldiff 2 and colrest 1, so column 2 gets +3 and columns 3 and 4 get +2.
		case JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS :
			int cont = jResultTable.getColumnCount()-columnIndex;
			// When the target is the last column, its left neighbour takes the whole difference.
			if(cont == 1 && jResultTable.getColumnCount()>1) {
				column = jResultTable.getColumnModel().getColumn(columnIndex-1);
				column.setPreferredWidth(column.getPreferredWidth()+diff);
				break;
			}
			int coldiff = diff/(cont-1);
			int colrest = diff%(cont-1);
			for(int i = columnIndex+1; i < jResultTable.getColumnCount(); i++){
				column = jResultTable.getColumnModel().getColumn(i);
				column.setPreferredWidth(column.getPreferredWidth()+coldiff+ (colrest>0?1:0));
				colrest--;
			}
			break;
		case JTable.AUTO_RESIZE_LAST_COLUMN:
			column = jResultTable.getColumnModel().getColumn(jResultTable.getColumnCount()-1);
			column.setPreferredWidth(column.getPreferredWidth()+diff);
			break;
		case JTable.AUTO_RESIZE_OFF:
			break;
		// The difference is spread over all other columns as above. With a negative difference the
		// remainder is negative, so no column gets the extra unit: diff -7 over 3 columns gives -2
		// each.
		case JTable.AUTO_RESIZE_ALL_COLUMNS:
			coldiff = diff/(jResultTable.getColumnCount()-1);
			colrest = diff%(jResultTable.getColumnCount()-1);
			for(int i = 0; i < jResultTable.getColumnCount(); i++){
				if (i != columnIndex)
				{
					column = jResultTable.getColumnModel().getColumn(i);
					column.setPreferredWidth(column.getPreferredWidth()+coldiff+ (colrest>0?1:0));
					colrest--;
				}
			}
			break;
		default:break;
		}
	}

	/**
	 * Shows the home button and refreshes the help pane; backHome exists only in the requeteur
	 * layout, so this requires choix 1.
	 */
	public void addBackHomeActionLister(ActionListener listener)
	{
		backHome.setVisible(true);
		help.refresh();
		backHome.addActionListener(listener);
	}

	public void unregister3D(){
	}


	
	/**
	 * Adds the shared full-UI engine panel once, after the table, with a visible gripper and a
	 * 70/30 proportion; a divider position recorded earlier then overrides that proportion.
	 */
	private void managedEnginePanelInserted() {
		A3DEnginePanel panel = A3DEnginePanel.getFullUiInstance();
		if (splitPane.indexOf(panel) < 0)
		{
			splitPane.add(panel, JideBoxLayout.VARY);
			
			splitPane.setShowGripper(true);
			splitPane.setOneTouchExpandable(true);
			splitPane.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

			splitPane.setProportionalLayout(true);
			splitPane.setProportions(new double[]{0.7});
			
			if (getEnginePanelLocation() != -1)
			{
				splitPane.setDividerLocations(new int[]{getEnginePanelLocation()});
			}
			
			splitPane.validate();
			splitPane.repaint();
		}
	}
	



	
	/**
	 * Re-inserts the engine panel when the engine mode is active
	 */
	public void adoptIfcViewer() 
	{
		// Acts only when engine mode is active, the panel is visible and IFC access is granted;
		// the insertion is posted to the event thread.
		if (viewPanelMode == A3DViewPanel.A3DViewPanelMode.GTP_ENGINE && isVisible() && A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
			        managedEnginePanelInserted();
				}} );
		}
	}

	
	public int getDefaultNumericLoadTotalOption() {
		return defaultNumericLoadTotalOpition;
	}

	public void setDefaultNumericLoadTotalOption(int defaultNumericLoadTotalOpition) {
		this.defaultNumericLoadTotalOpition = defaultNumericLoadTotalOpition;
	}

	public int getDefaultNoNumericLoadTotalOption() {
		return defaultNoNumericLoadTotalOpition;
	}

	public void setDefaultNoNumericLoadTotalOption(int defaultNoNumericLoadTotalOpition) {
		this.defaultNoNumericLoadTotalOpition = defaultNoNumericLoadTotalOpition;
	}
	
	/**
	 * Dispose Dialogs
	 */
	
	protected boolean callForDialogDispose()
	{
		// Docking goes ahead only when the dialog cache reports true after closing its registered
		// object dialogs.
		return A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogClose();
	}
	
	@Override
	public void fireEngineDocked() {
		fireEngineDocked(null);
	}

	
	@Override
	public void fireEngineDocked(final String fileToLoad) {
		// Without IFC rights only a message is shown. Otherwise docking runs when the panel is not
		// yet in engine mode or the engine is set up, and the open object dialogs were closed. The
		// UI changes run later on the event thread, where the mode switches after insertion and an
		// optional file is then loaded.
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
		{
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez possédez les droits d'accès au module Maquette Numérique");
		}
		else
		{
			if (!viewPanelMode.equals(A3DViewPanel.A3DViewPanelMode.GTP_ENGINE) || A3DEnginePanel.isSetup())
			{
				if(callForDialogDispose())
				{
			        SwingUtilities.invokeLater(new Runnable() {
			            public void run() {
			       			chooseColorButton.setVisible(true);
			       			
			       			splitPane.requestFocusInWindow();
			       			
			       			managedEnginePanelInserted();
			       			
			        		viewPanelMode = A3DViewPanel.A3DViewPanelMode.GTP_ENGINE;
			        		if (A3DStringUtils.stringNotNullOrEmpty(fileToLoad))
			        		{
			        			A3DJMEDataCommunicationCenter.getInstance().loadFile(new File(fileToLoad), null);
			        		}
			            }
			        });
				}
			}
		}
	}

	@Override
	public void fireEngineUndocked() {
		// Reverts to GTP-only mode and detaches the engine panel from whichever container holds
		// it.
		viewPanelMode = A3DViewPanel.A3DViewPanelMode.GTP_ONLY;
		A3DEnginePanel.getInstance().detachFromParentContainer();
	}
	
	protected void launchDynamicEngineVisualisation(final String objId)
	{
		// Applies the same rights and mode checks as docking, then asks the parsing centre to
		// configure the engine for one object id, passing this panel for each of its three
		// callback parameters.
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
		{
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez possédez les droits d'accès au module Maquette Numérique");
		}
		else
		{
			if (!viewPanelMode.equals(A3DViewPanel.A3DViewPanelMode.GTP_ENGINE) || A3DEnginePanel.isSetup())
			{
				A3DEngineDataParsingCenter.getInstance().launchGtpIdsDataParsingConfiguration(this, this,this, objId);
			}
		}
	}
	/**
	 * Traces the release point back to the base model: the column by header name through
	 * findColumn, the row by unwrapping sort and filter. A registered clickListener takes every
	 * valid cell. Otherwise a left click on the totals row opens the totals menu and on a data
	 * cell opens URL, EMA or FIL values, while a right click builds the copy and object menu.
	 */
	protected void manageMouseReleased(java.awt.event.MouseEvent evt) {
		int row = jResultTable.rowAtPoint(evt.getPoint());
		int col = jResultTable.columnAtPoint(evt.getPoint());
		
		
        // Get column name from  the displayed table
        String columnName = jResultTable.getColumnName(col);

        
        // compare it to the original model and get the index for this column, 
        // corresponding to the original model
        int originalCol = model.findColumn(columnName);
        
				
		int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
		
		if (clickListener != null)
		{
			// A cell counts as valid when the column exists in the base model, the point hits a
			// row, and that row maps to a document data index.
			if (originalCol != -1 && row != -1 && model.getDataIndexFromDataPosition(originalRow) != -1) 
			{
				String objectType = resultDoc.getDataDescripttion()[originalCol].getType();
				String objectValue = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getField(originalCol).getData();
				clickListener.onLeftClick(evt, objectType, objectValue);
			}

		}
		else
		{
			if (evt.getButton() == MouseEvent.BUTTON1) 
			{
				// With totals on, the totals row is the last base-model row; for it the totals
				// menu opens instead of any link action.
				if (model.isWithTotals() && originalRow == model.getRowCount() -1 ) 
				{
					createPopupMenuTotal(originalCol,  evt);
				} 
				else 
				{
					if (originalCol != -1 && row != -1) 
					{
						String objectType = resultDoc.getDataDescripttion()[originalCol].getType();
						String objectValue = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getField(originalCol).getData();
						// Empty values are ignored; each type is tested on its own, so only the
						// matching action fires.
						if ( (objectType.compareTo("URL") == 0) &&  objectValue.compareTo("") != 0){
							launchUrl(objectValue);
						}
						if ( (objectType.compareTo("EMA") == 0) &&  objectValue.compareTo("") != 0){
							launchMail(objectValue);
						}	
						if ( (objectType.compareTo("FIL") == 0) &&  (objectValue.compareTo("") != 0)){
							downloadFile(evt, objectValue);
						}	
					}
				}    		
			} else if (evt.getButton() == MouseEvent.BUTTON3 && withRightClick) 
			{
				if (model.isWithTotals() && originalRow == model.getRowCount()-1) 
						{
		    			createPopupMenuTotal(originalCol,  evt);
		    			} else
		    			{
		    			if (originalCol != -1 && row != -1) 
		    			{
		    					String objectValue = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getField(originalCol).getData();
		    					// The column's adapter renders the raw value as text, told whether
		    					// the value is empty; Copier puts this text on the system
		    					// clipboard.
		    					final String valueToCopy = model.getAdapter(originalCol).getValueAsText(objectValue, (objectValue.compareTo("")==0));
		    				
		    					jResultTable.changeSelection(row,originalCol,false,false);
		    					JPopupMenu popupMenu = new JPopupMenu();
		    					JMenuItem itemCopy = new JMenuItem("Copier", ImgResources.getImageIcon(ImgResources.F_COPY));
		    					popupMenu.add(itemCopy);
		    					itemCopy.addActionListener(new ActionListener() {
		    						public void actionPerformed( ActionEvent e){
		    							Clipboard clipboard= getToolkit().getSystemClipboard();
		    							StringSelection sel = new StringSelection(valueToCopy);
		    							clipboard.setContents(sel, sel);
		    						}

		    					});
		    					
		    			// FOR MENU
		    					XMLResultObject[] tabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getTableObject();
		    					// Each object linked to the row gets its own menu entries; a
		    					// separator is added only when there is at least one object.
		    					if (tabObject != null)
		    					{
		    						if (tabObject.length > 0) popupMenu.addSeparator();
		    						for (int iObj =0; iObj != tabObject.length; iObj++)
		    						{
		    							URL url = null;
		    							try
		    							{
		    							     // Looks up the type icon; any failure, such as an
		    							     // unknown template, is caught and leaves url null,
		    							     // which gives a text-only item.
		    							     url = getClass().getResource(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(tabObject[iObj].getTemplateId()).getIcon()+"_type.png");
		    							}
		    							catch (Exception e)
										{
										}
		    							
		    							String objTypeName = "";
		    							// Objects whose template id the data manager does not know
		    							// get no menu entries.
		    							if (GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(tabObject[iObj].getTemplateId()) != null )
		    							{
		    								objTypeName = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(tabObject[iObj].getTemplateId()).getName();
				    						JMenuItem objectMenuItem;
				    							if (url == null)
				    					    	{
				    					    		objectMenuItem = new JMenuItem("<html>fiche " + objTypeName + "'<i>" + tabObject[iObj].getName() + "</i>'</html>");
				    					    	}
				    					    	else
				    					    	{
				    					    		ImageIcon  imageIcon = new ImageIcon(url);
				    					    		objectMenuItem  = new JMenuItem("<html>fiche " + objTypeName + " '<i>" + tabObject[iObj].getName()+ "</i>'</html>", imageIcon);
				    					    	}

			    						
			    								// Id, GUID and name are copied into finals, because
			    								// the objects are flushed once the menu is shown;
			    								// the listeners then depend only on these strings.
			    								final String  objId = tabObject[iObj].getId();
			    								final String  objGuid = tabObject[iObj].getGUID();
			    								final String  objName = tabObject[iObj].getName();
			    								// The visualise entry needs IFC access and a
			    								// non-empty GUID; the two colour entries
			    								// additionally need a loaded scene.
			    								if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() && (objGuid != null) && !objGuid.equals("") )
			    								{
			    									JMenuItem objectVisuMenuItem = new JMenuItem();
			    									if (url != null)
			    									{
				    									ImageIcon  imageIcon = new ImageIcon(url);
				    									objectVisuMenuItem  = new JMenuItem("<html>visualiser "+ objTypeName + " '<i>" + objName+ "</i>'</html>", imageIcon );
			    									}
			    									else
			    									{
				    									objectVisuMenuItem  = new JMenuItem("<html>visualiser "+ objTypeName + " '<i>" + objName+ "</i>'</html>");
			    									}
			    									objectVisuMenuItem.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent e){launchDynamicEngineVisualisation(objId);}});
			    									popupMenu.add(objectVisuMenuItem);

			    									/**
			    									 * RECOLORING
			    									 */
			    									
			    									if (A3DEnginePanel.areSceneLoaded())
			    									{
			    										JMenuItem objectVisuChangeColorMenuItem = new JMenuItem();
				    									if (url != null)
				    									{
					    									ImageIcon  imageIcon = new ImageIcon(url);
					    									objectVisuChangeColorMenuItem  = new JMenuItem("<html>couleur de sélection "+ objTypeName + " '<i>" + objName+ "</i>'</html>", imageIcon );
				    									}
				    									else
				    									{
					    									objectVisuChangeColorMenuItem  = new JMenuItem("<html>couleur de sélection "+ objTypeName + " '<i>" + objName+ "</i>'</html>");
					    								}
				    									
			    										objectVisuChangeColorMenuItem.addActionListener( new ActionListener() { 
			    											@Override
			    											public void actionPerformed( ActionEvent e){
			    												// Passes the base-model row, which is the key for
			    												// the row colour stored in the model.
			    												manageSelectionColorChange(objId, originalRow);
			    											}
			    										});
			    										popupMenu.add(objectVisuChangeColorMenuItem);

				    									JMenuItem objectVisuDelColorMenuItem = new JMenuItem("<html>supprimer la couleur de sélection de "+ objTypeName + " '<i>" + objName+ "</i>'</html>", ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
				    									objectVisuDelColorMenuItem.addActionListener( new ActionListener() {
				    											@Override
				    											public void actionPerformed( ActionEvent e){
				    												manageDelectionColorChange(objId, originalRow);
				    											}
				    										});
				    									popupMenu.add(objectVisuDelColorMenuItem);
			    									}
			    								}
			    								// Opens the object's property dialog with no engine
			    								// instance, since currScene is false. The dialog
			    								// gets this panel for engine events and is
			    								// registered in the dialog cache so that docking can
			    								// close it.
			    								objectMenuItem.addActionListener( new ActionListener() { 
			    									public void actionPerformed( ActionEvent e)
			    									{
			    										IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			    										IGTPObject obj = dataManager.getObject(objId);
			    										boolean currScene = false;
			    										DeskTopFrame.getCurrentWorkspace().getLstObjectType();
			    										A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) obj.getTheObjectType());
			    										A3DObjectPropertiesDialog  objectPropertiesDialog = new A3DObjectPropertiesDialog(DeskTopFrame.getThiss(), true, objName ,obj,
			    																		currScene? A3DEnginePanel.getLightInstance() : null, true);
			    										objectPropertiesDialog.getPanneauDesCategories().setEnginePanelEvent(JResultatPanel.this);
			    										A3DObjectPropertiesDialogCache.getInstance().registerDialog(objectPropertiesDialog);
			    										objectPropertiesDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			    										objectPropertiesDialog.setVisible(true);
			    									}
		    									});

		    									popupMenu.add(objectMenuItem);
		    								}
		    							}
		    						}
		    					// After the menu is shown, each object is flushed and its slot
		    					// cleared.
		    					popupMenu.show(evt.getComponent(),evt.getX(),evt.getY());
		    					
		    					if (tabObject != null)
		    					{
		    						for (int i =0; i < tabObject.length; i++){
		    							if (tabObject[i] != null)
		    							{
		    								tabObject[i].flush();
		    								tabObject[i] = null;
		    							}
		    						}
		    						tabObject = null;
		    					}
		    			}
		    			}
				}
			selectionChanged();
		}
	}
	
	/**
	 * The colour button shows only when at least one row is selected and an engine scene is
	 * loaded; the field stays null outside the IFC-enabled requeteur layout.
	 */
	private void selectionChanged() {
		if (chooseColorButton != null)
		{
			chooseColorButton.setVisible(jResultTable.getSelectedRowCount() > 0 && A3DEnginePanel.areSceneLoaded());
		}
	}

	protected void manageMousePressed(java.awt.event.MouseEvent evt) {
		
	}

	/**
	 * Offers a colour entry and a reset entry for each object template shared by every selected
	 * row. The first row seeds the map with one object per template, and each later row removes
	 * the templates it lacks. Example: rows with templates {T1, T2} and {T2, T3} leave T2. With
	 * nothing selected, the menu is empty.
	 */
	protected void manageChangeColorButtonClick(MouseEvent evt) {
		int[] rows = jResultTable.getSelectedRows();

		Map<String, XMLResultObject> objTypeIds = new HashMap<String, XMLResultObject>();
		Set<String> tmpObjTypeIds = new HashSet<String>();
		boolean first = true;
		for (int row : rows)
		{
			int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
			XMLResultObject[] tabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getTableObject();
			tmpObjTypeIds.clear();
			for (int iObj =0; iObj != tabObject.length; iObj++)
			{
				String objTemplateId = tabObject[iObj].getTemplateId();
				tmpObjTypeIds.add(objTemplateId);
				if (first)
				{
					objTypeIds.put(objTemplateId, tabObject[iObj]);
					// The kept object's slot is cleared so the flush loop below leaves it intact
					// for the menu; the objects in the map are flushed after the menu is shown.
					tabObject[iObj] = null;
				}
			}
			
			if (!first)
			{
				List<String> idToRemove = new ArrayList<String>();
				for (String id : objTypeIds.keySet())
				{
					if (!tmpObjTypeIds.contains(id)) idToRemove.add(id);
				}
				for (String id : idToRemove)
				{
					objTypeIds.remove(id);
				}
			}
			
			first = false;

			
			if (tabObject != null)
			{
				for (int i =0; i < tabObject.length; i++){
					if (tabObject[i] != null)
					{
						tabObject[i].flush();
						tabObject[i] = null;
					}
				}
				tabObject = null;
			}
		}
		
		
		JPopupMenu menu = new JPopupMenu();
		for (XMLResultObject xmlObj : objTypeIds.values())
    	{
			URL url = null;
			try
			{
			     url = getClass().getResource(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(xmlObj.getTemplateId()).getIcon()+"_type.png");
			}
			catch (Exception e)
			{
			}
			final String  objTypeId = xmlObj.getTemplateId();
			String objTypeName =GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId).getName();
			JMenuItem objectVisuChangeColorMenuItem = new JMenuItem();
			if (url != null)
			{
			    ImageIcon  imageIcon = new ImageIcon(url);
			    objectVisuChangeColorMenuItem  = new JMenuItem("<html>couleur de sélection '<i>"+ objTypeName + "</i>'</html>", imageIcon );
			}
			else
			{
			    objectVisuChangeColorMenuItem  = new JMenuItem("<html>couleur de sélection '<i>"+ objTypeName + "</i>'</html>");
			}
			objectVisuChangeColorMenuItem.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent e){
					manageMultipleSelectionColorChange(objTypeId);
				}
			});
			menu.add(objectVisuChangeColorMenuItem);
	
			JMenuItem objectVisuDelColorMenuItem = new JMenuItem("<html>supprimer la couleur de sélection de '<i>"+ objTypeName + "</i>'</html>", ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
			objectVisuDelColorMenuItem.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent e){
					manageMultipleDelectionColorChange(objTypeId);
				}
			});
	
			menu.add(objectVisuDelColorMenuItem);
    	}
		
		menu.show(evt.getComponent(), evt.getX(), evt.getY()+15);
		
		// The menu listeners hold only the template id, so the kept objects can be flushed once
		// the menu is up.
		Object[] keys = objTypeIds.keySet().toArray();
		for (int i = 0; i < keys.length; i++)
		{
			if (objTypeIds.get(keys[i]) != null)
			{
				objTypeIds.get(keys[i]).flush();
				objTypeIds.remove(keys[i]);
			}
		}
		objTypeIds.clear();
		objTypeIds = null;
		
	}

	/**
	 * Requires more than one selected row. It gathers the ids of all objects in every selected row
	 * and opens a multi-object dialog whose content pane hides and disposes it when edition
	 * finishes. The dialog is registered in the cache like single-object dialogs.
	 */
	protected void manageMultipleSelectionEdition() {
		
		int[] rows = jResultTable.getSelectedRows();
		if (rows.length > 1)
		{
			final List<String> objIds = new ArrayList<String>();
			for (int cRow : rows)
			{
				int cOriginalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), cRow);
				XMLResultObject[] cTabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(cOriginalRow)].getTableObject();
				for (int iCObj =0; iCObj != cTabObject.length; iCObj++)
				{
					objIds.add(cTabObject[iCObj].getId());
				}
				
				if (cTabObject != null)
				{
					for (int i =0; i < cTabObject.length; i++){
						if (cTabObject[i] != null)
						{
							cTabObject[i].flush();
							cTabObject[i] = null;
						}
					}
					cTabObject = null;
				}
			}
			final A3DMultiObjectsDialog multiDialog = new A3DMultiObjectsDialog(DeskTopFrame.getThiss(), objIds);
			multiDialog.setContentPane(new A3DMultiObjectsTableMainPanel(objIds)
			{ 

				private static final long serialVersionUID = 5639255062598854295L;

				@Override
				protected void callOnEditionFinished() {
					multiDialog.setVisible(false);
					multiDialog.dispose();
				}
			});
			
			multiDialog.pack();
			A3DObjectPropertiesDialogCache.getInstance().registerDialog(multiDialog);
			multiDialog.setLocationRelativeTo(DeskTopFrame.getDesk());
			multiDialog.setVisible(true);
		}
	}
	/**
	 * Collects the ids of objects of the given template in the selected rows and asks the engine
	 * to colour them. The returned colour is stored for each selected base-model row, keyed by the
	 * row index as text, so row 4 becomes "4". A null colour or no matching object stores nothing,
	 * but the table is repainted either way.
	 */
	protected void manageMultipleSelectionColorChange(String  objTypeId)
	{
		int[] rows = jResultTable.getSelectedRows();
		List<String> objIds = new ArrayList<String>();
		for (int row : rows)
		{
			int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
			XMLResultObject[] tabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getTableObject();
			for (int iObj =0; iObj != tabObject.length; iObj++)
			{
				String objId = tabObject[iObj].getId();
				if (tabObject[iObj].getTemplateId().equals(objTypeId))
				{
					objIds.add(objId);
				}
			}
			
			if (tabObject != null)
			{
				for (int i =0; i < tabObject.length; i++){
					if (tabObject[i] != null)
					{
						tabObject[i].flush();
						tabObject[i] = null;
					}
				}
				tabObject = null;
			}
		}
		Color swingColor =  A3DEngineDataParsingCenter.getInstance().changeIGTPObjectIdSelectionColor(objIds);
		
		if (swingColor != null && A3DUtils.listNotNullOrEmpty(objIds))
		{
			for (int row : rows)
			{
				int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
				model.setColor(String.valueOf(originalRow), swingColor);
			}
		}
		model.fireTableDataChanged();
	}
	
	
	/**
	 * Mirrors the colour change: when at least one object matched, it resets the engine colour of
	 * the matching objects and clears the stored colour of each selected row.
	 */
	protected void manageMultipleDelectionColorChange(String  objTypeId)
	{
		int[] rows = jResultTable.getSelectedRows();
		List<String> objIds = new ArrayList<String>();
		for (int row : rows)
		{
			int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
			XMLResultObject[] tabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getTableObject();
			for (int iObj =0; iObj != tabObject.length; iObj++)
			{
				String objId = tabObject[iObj].getId();
				if (tabObject[iObj].getTemplateId().equals(objTypeId))
				{
					objIds.add(objId);
				}
			}
			
			if (tabObject != null)
			{
				for (int i =0; i < tabObject.length; i++){
					if (tabObject[i] != null)
					{
						tabObject[i].flush();
						tabObject[i] = null;
					}
				}
				tabObject = null;
			}
		}

		if (A3DUtils.listNotNullOrEmpty(objIds))
		{
			A3DEngineDataParsingCenter.getInstance().resetIGTPObjectIdSelectionColor(objIds);
			for (int row : rows)
			{
				int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);
				model.setColor(String.valueOf(originalRow), null);
			}
		}
		model.fireTableDataChanged();

		
	}
	
	/**
	 * Colours a single object and stores the returned colour for the given base-model row; nothing
	 * is stored when no colour comes back or the id is empty.
	 */
	protected void manageSelectionColorChange(final String  objId, int row)
	{
		Color swingColor =  A3DEngineDataParsingCenter.getInstance().changeIGTPObjectIdSelectionColor(objId);

		if (swingColor != null && A3DStringUtils.stringNotNullOrEmpty(objId))
		{
			model.setColor(String.valueOf(row), swingColor);
			model.fireTableDataChanged();
		}
	}
	
	protected void manageDelectionColorChange(final String  objId, int row)
	{
		// The reset goes to the engine first, whatever the id; the row colour is cleared only for
		// a non-empty id.
		A3DEngineDataParsingCenter.getInstance().resetIGTPObjectIdSelectionColor(objId);

		if (A3DStringUtils.stringNotNullOrEmpty(objId))
		{
			model.setColor(String.valueOf(row), null);
			model.fireTableDataChanged();
		}
	}
	
	/**
	 * Gathers the ids of every object with a non-empty GUID across all result rows, not only the
	 * selection, flushing each object and row entry as it goes. It then launches engine parsing
	 * for them when IFC access is granted and the list is non-empty. The colour button is shown in
	 * every case.
	 */
	protected void manageVisualisationButtonClic() {
		DeskTopFrame.getCurrentWorkspace().getLstObjectType();	
		List<String> idList = new ArrayList<String>();
		XMLResultData[] data = resultDoc.getData();
		XMLResultObject[] tabObject = null;
		for (int i = 0; i < data.length; i++)
		{
			tabObject = resultDoc.getData()[i].getTableObject();
			for (int j = 0; j < tabObject.length; j++)
			{
				if ( A3DStringUtils.stringNotNullOrEmpty(tabObject[j].getGUID())) idList.add(tabObject[j].getId());
			}
			if (tabObject != null)
			{
				for (int j =0; j < tabObject.length; j++){
					if (tabObject[j] != null)
					{
						tabObject[j].flush();
						tabObject[j] = null;
					}
				}
				tabObject = null;
			}
		}
		if (data != null)
		{
			for (int i =0; i < data.length; i++){
				if (data[i] != null)
				{
					data[i].flush();
					data[i] = null;
				}
			}
			data = null;
		}
		if (tabObject != null)
		{
			for (int i =0; i < tabObject.length; i++){
				if (tabObject[i] != null)
				{
					tabObject[i].flush();
					tabObject[i] = null;
				}
			}
			tabObject = null;
		}

			
		if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() && (!idList.isEmpty() ))
		{
			A3DEngineDataParsingCenter.getInstance().launchGtpIdsDataParsingConfiguration(this,this,this,idList);
		}
		
		chooseColorButton.setVisible(true);
	}
	
	/**
	 * Builds the same copy and object-form menu as a right click, but for the table's currently
	 * selected cell, so a selected cell is required; the event only sets where the menu appears.
	 */
	public void menuFrom3D( MouseEvent evt)
	{
		int row = jResultTable.getSelectedRow();
		int col = jResultTable.getSelectedColumn();
		
		int originalRow = TableModelWrapperUtils.getActualRowAt(jResultTable.getModel(), row);

		int originalCol = model.findColumn(jResultTable.getColumnName(col));
		String objectValue = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getField(originalCol).getData();
		final String valueToCopy = model.getAdapter(originalCol).getValueAsText(objectValue, (objectValue.compareTo("")==0));
	
		jResultTable.changeSelection(row,col,false,false);
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem itemCopy = new JMenuItem("Copier", ImgResources.getImageIcon(ImgResources.F_COPY));
		popupMenu.add(itemCopy);
		itemCopy.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e){
				Clipboard clipboard= getToolkit().getSystemClipboard();
				StringSelection sel = new StringSelection(valueToCopy);
				clipboard.setContents(sel, sel);
			}

		});
		
// FOR MENU
		XMLResultObject[] tabObject = resultDoc.getData()[model.getDataIndexFromDataPosition(originalRow)].getTableObject();
		if (tabObject != null)
		{
			if (tabObject.length > 0) popupMenu.addSeparator();
			for (int iObj =0; iObj != tabObject.length; iObj++)
			{
				URL url = null;
				try
				{
				     url = getClass().getResource(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(tabObject[iObj].getTemplateId()).getIcon()+"_type.png");
				}
				catch (Exception e)
				{
				}
				

		    	JMenuItem objectMenuItem;
		    	if (url == null)
		    	{
		    		objectMenuItem = new JMenuItem("<html>fiche '<i>" +tabObject[iObj].getName()+ "</i>'</html>");
		    	}
		    	else
		    	{
		    		ImageIcon  imageIcon = new ImageIcon(url);
		    		objectMenuItem  = new JMenuItem("<html>fiche '<i>" + tabObject[iObj].getName()+ "</i>'</html>", imageIcon);
		    	}
			
				final String  objId = tabObject[iObj].getId();
				final String  objGuid = tabObject[iObj].getGUID();
				final String  objName = tabObject[iObj].getName();
				if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() && (objGuid != null) && !objGuid.equals("") )
				{
					JMenuItem objectVisuMenuItem = new JMenuItem();
					if (url != null)
					{
    					ImageIcon  imageIcon = new ImageIcon(url);
    					objectVisuMenuItem  = new JMenuItem("<html>visualiser '<i>" + objName+ "</i>'</html>", imageIcon );
					}
					else
					{
    					objectVisuMenuItem  = new JMenuItem("<html>visualiser '<i>" + objName+ "</i>'</html>");
					}
					
					objectVisuMenuItem.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent e){launchDynamicEngineVisualisation(objId);}});
					
				}
				objectMenuItem.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent e){
					
					IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
					IGTPObject obj = dataManager.getObject(objId);
					boolean currScene = false;
					A3DObjectPropertiesDialog  objectPropertiesDialog = new A3DObjectPropertiesDialog(DeskTopFrame.getThiss(), true, objName,obj,
									currScene ? A3DEnginePanel.getLightInstance() : null, false);
					objectPropertiesDialog.getPanneauDesCategories().setEnginePanelEvent(JResultatPanel.this);
					A3DObjectPropertiesDialogCache.getInstance().registerDialog(objectPropertiesDialog);
					objectPropertiesDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
					objectPropertiesDialog.setVisible(true);

				}});

				popupMenu.add(objectMenuItem);
			}
		}


		// Shows the menu, then flushes the row's objects; the listeners keep only the copied id
		// and name.
		popupMenu.show(evt.getComponent(),evt.getX(),evt.getY());
		if (tabObject != null)
		{
			for (int j =0; j < tabObject.length; j++){
				if (tabObject[j] != null)
				{
					tabObject[j].flush();
					tabObject[j] = null;
				}
			}
			tabObject = null;
		}
		
	}
	
	/**
	 * Fetches the user-condition list for the request and lets the user fill it in a dialog that
	 * writes into paramDocument. That document is sent with the request id; a cancelled dialog
	 * returns null and no result request is made.
	 */
	private XMLElement execServerRequest(Integer requestId)
	{
		String xmlUserCondition = GtpDataManager.getUserConditionList(requestId).toString();
		XmlParamDocument paramDocument = new XmlParamDocument();
		JUserConditionDialog dataPanel = new JUserConditionDialog(DeskTopFrame.getThiss());
		dataPanel.createConditionDialog(xmlUserCondition, iconList, paramDocument);
		if (!(dataPanel.isCancel()))
		{
			return GtpDataManager.getResRequestV2(requestId, paramDocument.toString());
		}
		return null;
	}

	/**
	 * Shown on the right of the top bar, opposite the toolbar.
	 */
	public void setRequestName(String requestName)
	{
		labelRequestName.setText(requestName);
	}

	/**
	 * The title names the attribute and category only when both are set. The popup copy shares
	 * this panel's document, model and request id through setResult, and its own popup button is
	 * hidden so that it cannot open another popup.
	 */
	public void createResultInPopup(){
		String titre = "Résultat de la requête";

		if(nomAttribut != null && nomCategorie != null){
			titre = "Résultat de la requête pour l'attribut "+nomAttribut+" pour la catégorie "+nomCategorie;
		}

		// Rattache la popup à la boîte de dialogue parente si elle existe
		JDialog parentDialog = OCUtils.getJDialog(this);
		if(parentDialog != null){
			resultInPopup = new JResultInPopup(parentDialog,choix,titre);
		}
		else{
			resultInPopup = new JResultInPopup(DeskTopFrame.getInstance(),choix,titre);
		}
		resultInPopup.getResultatPanel().setResult(resultDoc, this.model,  idRequete);
		resultInPopup.getResultatPanel().setResultInPopupVisible(false);
		resultInPopup.setVisible(true);
	}

	/**
	 * Hides or shows the popup button; the popup copy calls it with false on its own panel.
	 */
	public void setResultInPopupVisible(boolean bool)
	{
		toolbarResultInPopup.setVisible(bool);
	}

	public void setAttributNomCategorie(String attributNom, String attributCategorie)
	{
		nomAttribut = attributNom;
		nomCategorie = attributCategorie;
	}
	/**
	 * Removes whatever component sits in the SOUTH slot, where displayProgressBarPanel puts the
	 * progress bar, then lays the panel out again.
	 */
	@Override
	public void displayCstHelp() {
		remove(((BorderLayout)getLayout()).getLayoutComponent(BorderLayout.SOUTH));
		validate();
		repaint();
	}

	/**
	 * Adds the cached progress bar in SOUTH and sets its preparing text; the action matters only
	 * if this call creates the bar.
	 */
	@Override
	public void displayProgressBarPanel(String action) {
		add(getProgressBarPanel(action), BorderLayout.SOUTH);
		getProgressBarPanel(action).updateFileNameLabelText(Resources.getString("net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg"));
		validate();
		repaint();
	}

	@Override
	public A3DToolTipPanel getCstHelp() {
		return null;
	}

	/**
	 * Created on the first call and reused until resetProgressBarPanel; the new bar gets its
	 * labels and this panel as its communication partner.
	 */
	@Override
	public A3DProgressBarPanel getProgressBarPanel(String action) {
		if(a3DProgressBarPanel == null){
			a3DProgressBarPanel = A3DProgressBarPanel.getNewProgressBarPanel(action);
			a3DProgressBarPanel.addFileNameLabel();
			a3DProgressBarPanel.addMoreInfoLabel();
			a3DProgressBarPanel.addProgressBarPanelCom(this);
		}
		return a3DProgressBarPanel;
	}

	@Override
	public boolean isIntransfering() {
		return inTransfering;
	}

	/**
	 * Drops the cached bar so the next request builds a new one; it does not take the old one out
	 * of the layout.
	 */
	@Override
	public void resetProgressBarPanel() {
		a3DProgressBarPanel = null;
	}

	@Override
	public void setIntransfering(boolean b) {
		inTransfering = b;
	}
	
	@Override
	public void fireClearGtpSelection() {
	}
	@Override
	public void fireIGTPObjectSelectionEvent(Collection<IGTPObject> cGtpObjects,
		boolean clearSelection) {
	}
	@Override
	public void fireIGTPObjectSelectionEvent(IGTPObject cGtpObject,
		boolean clearSelection) {
	}
	@Override
	public void fireIGTPGuidSelectionEvent(Collection<String> cGtpGuid,
		boolean clearSelection) {
	}
	@Override
	public void fireIGTPGuidSelectionEvent(String cGtpGuid,
		boolean clearSelection) {
	}
	
	/**
	 * Written by the split pane on resize and read back when the engine panel is inserted again.
	 */
	protected void setEnginePanelLocation(int location)
	{
		enginePanelLocation = location;
	}
	
	protected int getEnginePanelLocation()
	{
		return enginePanelLocation;
	}
	
	/**
	 * Releases the document, model and popup, and drops the table and filter references; the panel
	 * cannot load or display results afterwards. System.gc only requests a collection.
	 */
	public void flushMemory(){
		resultString = null;
		if(resultDoc != null){
			resultDoc.flush();
			resultDoc = null;
		}
		tableFilterField = null;
		unregister3D();
		jResultTable = null;
		if(model != null){
			model.flushMemory();
			model = null;
		}
		
		if(resultInPopup != null){
			resultInPopup.flush();
			resultInPopup = null;
		}
		if(viewPanelMode != null){
			viewPanelMode = null;
		}

		xPath = null;
		
		System.gc();
	}

	/**
	 * Returns the document kept by the last load, or null after flushMemory.
	 */
	public XMLResultDocument getResultDoc(){
		return resultDoc;
	}
	
	public ResultTableModel getResultTableModel(){
		return model;
	}
	
	public SortableTableWithTotal getResultTable(){
		return jResultTable;
	}

	/**
	 * Request id of the last load, which also decides whether the execute button is shown.
	 */
	public Integer getRequestId() {
		return idRequete;
	}
}
