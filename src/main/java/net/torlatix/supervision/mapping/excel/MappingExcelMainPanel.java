/*
 * Swing editor for a mapping between a tree of object types and Excel worksheets, saved as an XML
 * mapping file plus a sibling .xls workbook. The left pane holds the tree and the right pane a
 * hierarchical table with one PanelTraitement row per object type; tree edits reach this panel
 * through the observer callbacks, which add, refresh or drop those rows. Toolbar buttons drive
 * new, open, save and save-as, and the reading and writing are done by static MappingExcelDocument
 * methods. Those methods report problems through a shared static errorMessage, which is checked
 * right after each call. The file field is the current save target, and setting it also renames
 * the tree root.
 */
package net.torlatix.supervision.mapping.excel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.graphics.MappingHierarchicalTable;
import net.torlatix.supervision.mapping.excel.graphics.PanelArborescence;
import net.torlatix.supervision.mapping.excel.graphics.PanelTraitement;
import net.torlatix.supervision.mapping.excel.graphics.PanelWorksheet;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class MappingExcelMainPanel extends JPanel implements IMappingTreeObserver {

	private static final long serialVersionUID = -1475740384722821328L;
	
	/**
	 * Default generator version. It is restored at construction, on a new file and after every
	 * successful save.
	 */
	public static String MAPPING_VERSION = "1.1";
	/**
	 * Holds MAPPING_VERSION from the constructor onward and can be replaced through the public
	 * setter.
	 */
	private String generatorVersion = null;
	
	/**
	 * Constant exposed through isDisplayInternalId.
	 */
	private static final boolean DISPLAY_INTERNAL_ID = true;
	/**
	 * Built lazily and shared by every instance through getInternalId.
	 */
	private static MappingAttributeType internalIdAttributeType;
	
	protected JSplitPane splitPane;
	protected PanelArborescence arborescence;
	protected JScrollPane rightPanel;
	protected MappingHierarchicalTable hierarchicalTable;
	
	// Toolbar
	protected JToolBar toolbar;
	protected JButton newButton;
	protected JButton openButton;
	protected JButton saveButton;
	protected JButton saveAsButton;
	
	/**
	 * Current mapping XML file; null makes manageSaveFile prompt for a destination.
	 */
	protected File file;
	
	public MappingExcelMainPanel() {
		// The version is set before the UI is built, so it is never null once the panel exists.
		setDefaultGeneratorVersion();
		initUI();
	}
	
	private void initUI() {
		setLayout(new BorderLayout());
		add(getSplitPane(), BorderLayout.CENTER);
		add(getNorthToolBar(), BorderLayout.NORTH);
	}
	
	protected JToolBar getNorthToolBar() {
		// Built once; each button listener only forwards to the matching manage* method.
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			
			JImageIconList iconList = new JImageIconList();
			newButton = ToolbarButtonInit.initButton("Nouveau", iconList, ImgResources.F_ADD_GROUP, ImgResources.F_ADD_GROUP_64x64, "Créer un nouveau fichier de mappage");
			openButton = ToolbarButtonInit.initButton("Ouvrir", iconList, ImgResources.F_OPEN_OBJECT_FORM, ImgResources.F_OPEN_OBJECT_FORM_64x64, "Ouvrir un fichier de mappage");
			saveButton = ToolbarButtonInit.initButton("Enregistrer", iconList, ImgResources.F_REQUEST_SAVE, ImgResources.F_REQUEST_SAVE_64x64, "Enregistrer le fichier de mappage");
			saveAsButton = ToolbarButtonInit.initButton("Enregistrer sous", iconList, ImgResources.F_REQUEST_SAVE_AS, ImgResources.F_REQUEST_SAVE_AS_64x64, "Enregistrer le fichier de mappage sous un nouveau fichier");
			
			// Action Listeners
			newButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageNewFile();
				}
			});
			openButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageOpenFile();
				}
			});
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageSaveFile();
				}
			});
			saveAsButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageSaveAsFile();
				}
			});
			
			// Add
			toolbar.add(newButton);
			toolbar.add(openButton);
			toolbar.add(saveButton);
			toolbar.add(saveAsButton);			
		}
		return toolbar;
	}
	
	protected void manageImportFile(File file) {
		// Reached when openFile returns 3. The status codes from importXML are 0 for success and 2
		// for a forbidden internalId attribute; any other value is an error.
		getArborescence().getTree().clear();
		
		String errorMessage = null;
		switch (MappingExcelDocument.importXML(this, file)) {
		case 0 : // SUCCESS
			// Warns once if any imported object type occurs more than once in the tree. This break
			// leaves only the for loop, so the errorMessage check and checkEmptyCol still run.
			for (int i=0 ; i<getTable().getRowCount() ; i++) {
				PanelTraitement panel = (PanelTraitement) getTable().getTableModel().getChildValueAt(i);
				if (getArborescence().getTree().getNumberOfObject(panel.getObjectType()) > 1) {
					JOptionPane.showMessageDialog(this, "La fonction d'import a trouvé un objet type pouvant être associé à plusieurs objets types et a donc créé un ou plusieurs doublons.\nSi ces doublons ne sont pas voulus, veuillez les supprimer manuellement.", "Attention", JOptionPane.WARNING_MESSAGE);
					break;
				}
			}
			if (MappingExcelDocument.errorMessage != null) {
				JOptionPane.showMessageDialog(this, MappingExcelDocument.errorMessage, "Attention", JOptionPane.WARNING_MESSAGE);
			}
			checkEmptyCol();
			return;
		case 2 : // FORBIDDEN_FILE
			errorMessage = "Un attribut [internalId] a été trouvé mais leur gestion a été désactivée.";
			break;
		default : errorMessage = "Une erreur a été rencontrée lors de la lecture du fichier.";
		}
		// Every failure clears the tree and drops the file, so a later save asks for a new
		// destination.
		getArborescence().getTree().clear();
		setFile(null);
		JOptionPane.showMessageDialog(this, errorMessage, "Erreur", JOptionPane.ERROR_MESSAGE);
	}
	
	protected void manageSaveAsFile() {
		// Clearing file forces manageSaveFile to show the chooser. The previous file comes back if
		// the save is cancelled or fails.
		File tmpFile = file;
		file = null;
		if (!manageSaveFile()) file = tmpFile;
	}
	
	protected boolean manageSaveFile() {
		// A row count of at most one, meaning only the root row, counts as an empty tree.
		if (getArborescence().getTree().getTree().getRowCount() <= 1) {
			JOptionPane.showMessageDialog(this, "L'arborescence est vide.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!checkValidity())
			return false;
		
		// Both the workbook and the XML are generated before any file is chosen, so generation
		// errors show up before a dialog opens.
		HSSFWorkbook excelDocument = MappingExcelDocument.createExcel(this);
		if (excelDocument == null) {
			String errorMessage = "Une exception a été rencontrée";
			if (MappingExcelDocument.errorMessage != null) {
				errorMessage = MappingExcelDocument.errorMessage;
			}
			JOptionPane.showMessageDialog(this, errorMessage, "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String xml = MappingExcelDocument.createXML(this);
		// A non-null errorMessage aborts the save even when xml was produced.
		if (MappingExcelDocument.errorMessage != null) {
			JOptionPane.showMessageDialog(this, MappingExcelDocument.errorMessage, "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (xml == null) {
			JOptionPane.showMessageDialog(this, "Une exception a été rencontrée", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		File tmpFile = file;
		if (file == null) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier de mappage XML", "xml"));
			fileChooser.setAcceptAllFileFilterUsed(false);
			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return false;
			
			tmpFile = fileChooser.getSelectedFile();
			// A typed name without the extension gets one, for example "map" becomes "map.xml".
			if (!tmpFile.getPath().toLowerCase().endsWith(".xml")) {
				tmpFile = new File(tmpFile.getPath()+".xml");
			}
		}
		// The last four characters (".xml") are replaced by ".xls", so /d/map.xml gives
		// /d/map.xls. This assumes the path ends with a four-character extension.
		File excelFile = new File(tmpFile.getPath().substring(0, tmpFile.getPath().length()-4)+".xls");
		// A single confirmation covers overwriting either file; anything but Yes aborts.
		if ((tmpFile.exists() || excelFile.exists()) 
				&& JOptionPane.showConfirmDialog(this, "Le fichier de mappage et/ou le fichier Excel que vous essayez d'enregistrer existe déjà.\nVoulez-vous les écraser ?", "Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}
		// The file is adopted only after the overwrite check, so a refusal leaves the previous
		// target in place.
		setFile(tmpFile);
		DeskTopFrame.setLastChoosenDirPath(tmpFile.getPath());
		
		String filePath = file.getPath();
		// Name-based copy of the mapping, for example map.xml gives map_name.xml. It is produced
		// from the freshly written XML and deleted when the transform returns non-zero.
		File fileName = new File(filePath.substring(0, filePath.length()-4)+"_name.xml");
		BufferedWriter writer = null;
		try {
			// The XML has to be on disk first, because the transform reads it from file.getPath().
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writer.write(xml);
			writer.close();
			
			if (Factory.getFacadeFactory().getInOutFacade().transformMappingIdToName(file.getPath(), fileName.getPath(), DeskTopFrame.getCurrentWorkspace().getId(), "excel", file.getPath()+".log") != 0) {
				if (fileName.exists()) fileName.delete();
			}
			
			// The workbook is written after the transform, so a transform failure does not stop
			// the .xls from being saved.
			FileOutputStream out = new FileOutputStream(excelFile);
			excelDocument.write(out);
			out.close();			
			
			JOptionPane.showMessageDialog(this, "Le fichier de mappage et le fichier Excel ont bien été enregistrés.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
			
			setDefaultGeneratorVersion();
			
			return true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Un problème est survenu lors de l'enregistrement du fichier.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	protected void manageOpenFile() {
		// Only an explicit No cancels; closing the confirmation dialog proceeds with the open.
		if (getArborescence().getTree().getTree().getRowCount() > 1) {
			if (JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment vider l'arborescence ?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
				return;
		}
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier de mappage XML", "xml"));
		fileChooser.setAcceptAllFileFilterUsed(false);
		if (DeskTopFrame.getLastChoosenDirPath() != null) {
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			setFile(fileChooser.getSelectedFile());
			DeskTopFrame.setLastChoosenDirPath(file.getPath());
			getArborescence().getTree().clear();
			
			String errorMessage = null;
			// The readXML codes are 0 for success, 2 for a forbidden internalId attribute and 3
			// for a file to route through manageImportFile. Any other value triggers a retry after
			// the name-to-id transform.
			switch (openFile(file)) {
			case 0 : // SUCCESS
				if (MappingExcelDocument.errorMessage != null) {
					JOptionPane.showMessageDialog(this, MappingExcelDocument.errorMessage, "Attention", JOptionPane.WARNING_MESSAGE);
				}
				checkEmptyCol();
				return;
			case 2 : // FORBIDDEN_FILE
				errorMessage = "Un attribut [internalId] a été trouvé mais leur gestion a été désactivée.";
				break;
			case 3 : // IMPORT_OK
				manageImportFile(file);
				return;
			default : 
				// A zero result means the converted copy was read successfully; otherwise the
				// generic read error is shown.
				if (convertFromIdToName() == 0) {
					if (MappingExcelDocument.errorMessage != null) {
						JOptionPane.showMessageDialog(this, MappingExcelDocument.errorMessage, "Attention", JOptionPane.WARNING_MESSAGE);
					}
					checkEmptyCol();
					return;
				}
				errorMessage = "Une erreur a été rencontrée lors de la lecture du fichier.";
			}
			getArborescence().getTree().clear();
			setFile(null);
			JOptionPane.showMessageDialog(this, errorMessage, "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected int convertFromIdToName() {
		File nameFile = new File(file.getPath()+".tmp");
		File logFile = new File(file.getPath()+".log");
		int res = 1;
		
		if (Factory.getFacadeFactory().getInOutFacade().transformMappingNameToId(file.getPath(), nameFile.getPath(), DeskTopFrame.getCurrentWorkspace().getId(), "excel", logFile.getPath()) == 0) {
			res = openFile(nameFile);
			nameFile.delete();
			logFile.delete();
		}
		
		return res;
	}	
	
	protected void manageNewFile() {
		// As in manageOpenFile, only an explicit No keeps the current tree.
		if (getArborescence().getTree().getTree().getRowCount() > 1) {
			if (JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment vider l'arborescence ?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
				return;
		}
		
		getArborescence().getTree().clear();
		setFile(null);
		
		setDefaultGeneratorVersion();
	}
	
	protected int openFile(File fileToRead) {
		// Returns the readXML status code that manageOpenFile switches on.
		return MappingExcelDocument.readXML(this, fileToRead);
	}
	
	private boolean checkEmptyCol() {
		// Walks three levels: object-type rows, their worksheets, then each worksheet's attribute
		// rows. It shows one message per empty column cell and returns whether any was found.
		boolean res = false;
		for (int i=0 ; i<getTable().getTableModel().getRowCount() ; i++) {
			PanelTraitement panel = (PanelTraitement) getTable().getTableModel().getChildValueAt(i);
			for (int j=0 ; j<panel.getPanelHierarchicalTable().getTable().getTableModel().getRowCount() ; j++) {
				PanelWorksheet panelWS = (PanelWorksheet) panel.getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(j);
				for (int k=0 ; k<panelWS.getPanelTable().getTableModel().getRowCount() ; k++) {
					// Object-type worksheets hold the column value in model column 3, others in
					// column 2. The attribute label is always the column just before it.
					int col = panelWS.isObjectType() ? 3 : 2;
					if (panelWS.getPanelTable().getTableModel().getValueAt(k, col).equals("")) {
						JOptionPane.showMessageDialog(this, "Veuillez compléter la colonne de l'attribut [" + panelWS.getPanelTable().getTableModel().getValueAt(k, col-1) + "] de l'objet [" + panel.getObjectType().getName()+"].", "Information manquante", JOptionPane.INFORMATION_MESSAGE);
						res = true;
					}
				}
			}
		}
		return res;
	}
	
	private boolean checkValidity() {
		// Stops at the first PanelTraitement whose checkValidity returns a non-null worksheet
		// name, and shows only that one.
		String validity = null;
		for (int i=0 ; i<getTable().getTableModel().getRowCount() ; i++) {
			PanelTraitement panel = (PanelTraitement) getTable().getTableModel().getChildValueAt(i);
			validity = panel.checkValidity();
			if (validity != null) {
				JOptionPane.showMessageDialog(this, "Il y a une colonne invalide dans la feuille [" + validity + "] de l'objet [" + panel.getObjectType().getName()+"].", "Information érronée", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	// Panels
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(false);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(0.4);
			// A resize weight of 0.4 gives the tree 40% of any extra width when the pane is
			// resized.
			splitPane.setResizeWeight(0.4);
			splitPane.setLeftComponent(getArborescence());
			splitPane.setRightComponent(getRightPanel());
		}
		return splitPane;
	}
	
	protected PanelArborescence getArborescence() {
		if (arborescence == null) {
			// Receives this panel, which implements IMappingTreeObserver.
			arborescence = new PanelArborescence(this);
		}
		return arborescence;
	}
	
	protected JComponent getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new JScrollPane(getTable());
		}
		return rightPanel;
	}
	
	protected MappingHierarchicalTable getTable() {
		if (hierarchicalTable == null) {
			hierarchicalTable = new MappingHierarchicalTable();
			// A bold version of the table's current font.
			hierarchicalTable.setFont(hierarchicalTable.getFont().deriveFont(Font.BOLD));
			
		}
		return hierarchicalTable;
	}
	
	protected File getFile() {
		return file;
	}
	protected void setFile(File newFile) {
		this.file = newFile;
		// A null file clears the tree root's name; otherwise the root shows the file name.
		getArborescence().getTree().setRootName(file == null ? null : file.getName());
	}
	
	// Tree Observer
	public void manageAddObject(IGTPObjectType obj) {
		// Each object type gets at most one row, and only the first row ever created gets a true
		// flag. The father list is refreshed on every call, including for a row that already
		// exists.
		if (!getTable().getTableModel().isObjectTypeAdded(obj)) {
			getTable().getTableModel().addNewRow(new PanelTraitement(obj, (getTable().getTableModel().getRowCount() == 0)), new Object[] {obj.getName()});
		}
		((PanelTraitement)getTable().getTableModel().getChildValueAt(obj)).setFatherList(getArborescence().getTree().getFatherList(obj, null));
	}
	
	public void manageDeleteComplete() {
		// Iterates a copy because remove changes the model's row list. Rows whose object type no
		// longer occurs in the tree are removed; the others get a fresh father list.
		List<JPanel> panelList = new ArrayList<JPanel>(getTable().getTableModel().getRows());
		for (JPanel p : panelList) {
			PanelTraitement panel = (PanelTraitement) p;
			if (getArborescence().getTree().getNumberOfObject(panel.getObjectType()) == 0)
				getTable().getTableModel().remove(panel.getObjectType());
			else
				panel.setFatherList(getArborescence().getTree().getFatherList(panel.getObjectType(), null));
		}
	}
	
	public void manageTreeClicked(DefaultMutableTreeNode node) {
		// Only TreeNodeObject nodes are handled. getRowFromObject returns -1 when no row exists,
		// and in that case nothing changes. Otherwise every row is collapsed before the matching
		// row is selected and expanded.
		Object userObject = node.getUserObject();
		if (userObject instanceof TreeNodeObject) {
			int row = getTable().getTableModel().getRowFromObject(((TreeNodeObject) userObject).getObjectType().getIGTPObjectType());
			if (row != -1) {
				getTable().collapseAllRows();
				getTable().setRowSelectionInterval(row, row);
				getTable().expandRow(row);
			}
		}
	}
	
	public static MappingAttributeType getInternalId() {
		// Created on first call and then reused: a "TXT" attribute type whose name, id and
		// category name are all "internalId".
		if (internalIdAttributeType == null) {
			GTPAttributeType internalId = new GTPAttributeType();
			internalId = new GTPAttributeType();
			internalId.setName("internalId");
			internalId.setId("internalId");
			internalId.setType("TXT");
			
			GTPAttributeTypeCategory internalIdCategory = new GTPAttributeTypeCategory();
			internalIdCategory.setName("internalId");
			
			internalIdAttributeType = new MappingAttributeType(internalIdCategory, internalId);
		}
		return internalIdAttributeType;
	}
	
	public static boolean isDisplayInternalId() {
		return DISPLAY_INTERNAL_ID;
	}

	public void setGeneratorVersion(String generatorVersion) {
		this.generatorVersion = generatorVersion;
	}

	public String getGeneratorVersion() {
		return generatorVersion;
	}
	
	private void setDefaultGeneratorVersion() {
		// Used at construction, on a new file and after a successful save.
		setGeneratorVersion(MAPPING_VERSION);
	}
}
