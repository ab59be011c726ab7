/*
 * Builds a tabbed Swing panel where the user picks which definitions of a workspace go into an
 * exported DSP Excel file, and then writes that file. The toolbar's workspace combo box must exist
 * before any tab panel is created, because each tab panel is built lazily with the workspace
 * selected there. Selection changes pass between tabs through the observers registered in
 * initEvent. manageExport runs checkValidity to find selected items whose dependencies are not
 * selected, and can repair them in repeated passes. It then hands this panel to
 * ExportDSPDocument.createExcel and writes the workbook and its side files.
 */
package net.torlatix.supervision.dsp.exportdsp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderImpl;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPAttributePanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPClassificationPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPDoublePanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPEReportPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPObjectInstancePanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPObjectPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPObligationPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPRelationPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPRequestPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPUnitPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPViewTypePanel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportDSPMainPanel extends JPanel {

	private static final long serialVersionUID = -3525030497428826117L;
	
	protected JToolBar toolbar;
	protected JButton exportButton;
	/**
	 * Filled with the available workspaces; its selected item is what getWorkspace returns. It
	 * stays null when the constructor takes the empty-workspace branch.
	 */
	protected JComboBox workspaceComboBox;
	protected JButton checkButton;
	protected JButton uncheckButton;
	protected JButton checkA3DButton;
	
	protected JTabbedPane tabPanel;
	protected JPanel centerPanel;
	/**
	 * Each tab panel is created by its getter on first request and cached here, so code should go
	 * through the getter because the field is null until then.
	 */
	protected ExportDSPAttributePanel attributePanel;
	protected ExportDSPObjectPanel objectPanel;
	protected ExportDSPObjectInstancePanel objectInstancePanel;
	protected ExportDSPRelationPanel relationPanel;
	protected ExportDSPViewTypePanel viewTypePanel;
	protected ExportDSPUnitPanel unitPanel;
	protected ExportDSPRequestPanel requestPanel;
	protected ExportDSPEReportPanel ereportPanel;
	protected ExportDSPClassificationPanel classificationPanel;
	protected ExportDSPObligationPanel obligationPanel;
	
	/**
	 * Taken from the factory when the instance is created. It is used to look up requests and
	 * reports by id and to load object type compositions.
	 */
	protected IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

	/**
	 * Caches for the classification and obligation selections; see getClassificationList and
	 * getObligationList.
	 */
	protected IGTPQuickSearchManager[] classifResults;
	protected IGTPQuickSearchManager obligResults;
	
	/**
	 * Static, so it is shared by every instance. The bulk check methods set it to true only while
	 * their panel calls run and reset it to false afterwards.
	 */
	public static boolean skipConfirmMessage;
	
	/**
	 * The emptiness test reads the desktop frame's current workspace, not the combo box. When that
	 * workspace has no object types, only a centred message is shown, and no toolbar, tabs or
	 * observers are created.
	 */
	public ExportDSPMainPanel() {
		if (isWorkspaceEmpty()) {
			setLayout(new BorderLayout());
			add(new JLabel("L'espace de travail est vide.", JLabel.CENTER));
			
		} else {
			// initUI must run before initEvent: the getters called in initEvent would otherwise
			// construct panels through getWorkspace before the combo box exists.
			initUI();
			initEvent();
			initData();
		}
	}
	
	private void initData() {
	}

	/**
	 * Each addObserver call registers the argument panel to follow the receiver. Objects (both
	 * halves) feed attributes, requests and reports; relations (both halves) feed objects; view
	 * types feed relations; instances feed objects; reports feed requests. Several of these pairs
	 * match dependencies that checkValidity tests, such as view type to relation and relation to
	 * object.
	 */
	private void initEvent() {
		getObjectPanel().addObserver(getAttributePanel());
		getObjectPanel().getSecondPanel().addObserver(getAttributePanel());
		getRelationPanel().addObserver(getObjectPanel());
		getRelationPanel().getSecondPanel().addObserver(getObjectPanel());
		getViewTypePanel().addObserver(getRelationPanel());
		getObjectPanel().addObserver(getRequestPanel());
		getObjectPanel().addObserver(getEReportPanel());
		getObjectInstancePanel().addObserver(getObjectPanel());
		getEReportPanel().addObserver(getRequestPanel());
	}

	private void initUI() {
		setLayout(new BorderLayout());
		// The toolbar goes first because building it creates the workspace combo box, and
		// getTabPanel then constructs every tab panel with getWorkspace().
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getTabPanel(), BorderLayout.CENTER);
	}

	/**
	 * A workspace counts as empty when its object type list is empty, even if it holds other
	 * definitions.
	 */
	private boolean isWorkspaceEmpty() {
		return DeskTopFrame.getCurrentWorkspace().getLstObjectType().size() == 0;
	}

	private JToolBar getNorthPanel() {
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			
			JImageIconList iconList = new JImageIconList();
			exportButton = ToolbarButtonInit.initButton("Exporter le DSP", iconList,
					ImgResources.F_EXPORT_EXCEL, ImgResources.F_EXPORT_EXCEL, "Génère le fichier Excel");
			checkButton = ToolbarButtonInit.initButton("Cocher tout", iconList,
					ImgResources.I_CHECKBOX_OK, ImgResources.I_CHECKBOX_OK, "Coche tous les éléments");
			uncheckButton = ToolbarButtonInit.initButton("Décocher tout", iconList,
					ImgResources.I_CHECKBOX_EMPTY, ImgResources.I_CHECKBOX_EMPTY, "Décoche tous les éléments");
			checkA3DButton = ToolbarButtonInit.initButton("Cocher les éléments non-standards", iconList,
					ImgResources.DESK_A3D_16x16, ImgResources.DESK_A3D_16x16, "Coche tous les éléments qui ne font pas parti du standards Active3D");

			exportButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageExport();
				}
			});
			checkButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCheckAll(true);
				}
			});
			uncheckButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCheckAll(false);
				}
			});
			// This button passes false. The confirmation text therefore reads "non standards", and
			// every panel receives state false.
			checkA3DButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageCheckA3D(false);
				}
			});
			
			toolbar.add(exportButton);
			toolbar.addSeparator();
			toolbar.add(new JLabel("Workspace"));
			toolbar.add(getWorkspaceComboBox());
			toolbar.addSeparator();
			toolbar.add(checkButton);
			toolbar.add(uncheckButton);
			toolbar.add(checkA3DButton);
		}
		return toolbar;
	}

	private JComboBox getWorkspaceComboBox() {
		if (workspaceComboBox == null) {
			workspaceComboBox = new JComboBox<IGTPWorkspace>();
		    // Created once. Whatever the combo box has selected when the tab panels are first
		    // built becomes their workspace.
		    GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadAvaibleWorkspaces( workspaceComboBox );	
		}
		return workspaceComboBox;
	}
	
	/**
	 * Tab order fixes the order in which the panels are created, starting with the attribute
	 * panel. The object, relation and view type panels are wrapped in ExportDSPDoublePanel; the
	 * object and relation panels also expose a second panel that initEvent observes.
	 */
	private JTabbedPane getTabPanel() {
		if (tabPanel == null) {
			tabPanel = new JTabbedPane();
			
			tabPanel.addTab("Attributs types", getAttributePanel());
			tabPanel.addTab("Objets types", new ExportDSPDoublePanel(getObjectPanel()));
			tabPanel.addTab("Instances d'objet", getObjectInstancePanel());
			tabPanel.addTab("Relations types", new ExportDSPDoublePanel(getRelationPanel()));
			tabPanel.addTab("Vues", new ExportDSPDoublePanel(getViewTypePanel()));
			tabPanel.addTab("Unités", getUnitPanel());
			tabPanel.addTab("Requêtes", getRequestPanel());
			tabPanel.addTab("Etats", getEReportPanel());
			tabPanel.addTab("Classifications", getClassificationPanel());
			tabPanel.addTab("Obligation réglementaire", getObligationPanel());
		}
		return tabPanel;
	}
	
	/**
	 * Only the attribute panel gets an explicit loadCompo right after construction; the other tab
	 * getters just construct.
	 */
	private ExportDSPAttributePanel getAttributePanel() {
		if (attributePanel == null) {
			attributePanel = new ExportDSPAttributePanel(getWorkspace());
			attributePanel.loadCompo();
		}
		return attributePanel;
	}
	
	/**
	 * Like the other tab getters, this creates the panel on the first call with the workspace
	 * selected at that moment, and returns the same instance afterwards.
	 */
	private ExportDSPObjectPanel getObjectPanel() {
		if (objectPanel == null) {
			objectPanel = new ExportDSPObjectPanel(getWorkspace());
		}
		return objectPanel;
	}
	
	private ExportDSPObjectInstancePanel getObjectInstancePanel() {
		if (objectInstancePanel == null) {
			objectInstancePanel = new ExportDSPObjectInstancePanel(getWorkspace());
		}
		return objectInstancePanel;
	}
	
	private ExportDSPRelationPanel getRelationPanel() {
		if (relationPanel == null) {
			relationPanel = new ExportDSPRelationPanel(getWorkspace());
		}
		return relationPanel;
	}
	
	private ExportDSPViewTypePanel getViewTypePanel() {
		if (viewTypePanel == null) {
			viewTypePanel = new ExportDSPViewTypePanel(getWorkspace());
		}
		return viewTypePanel;
	}
	
	private ExportDSPUnitPanel getUnitPanel() {
		if (unitPanel == null) {
			unitPanel = new ExportDSPUnitPanel(getWorkspace());
		}
		return unitPanel;
	}
	
	private ExportDSPRequestPanel getRequestPanel() {
		if (requestPanel == null) {
			requestPanel = new ExportDSPRequestPanel(getWorkspace());
		}
		return requestPanel;
	}
	
	private ExportDSPEReportPanel getEReportPanel() {
		if (ereportPanel == null) {
			ereportPanel = new ExportDSPEReportPanel(getWorkspace());
		}
		return ereportPanel;
	}
	
	private ExportDSPClassificationPanel getClassificationPanel() {
		if (classificationPanel == null) {
			classificationPanel = new ExportDSPClassificationPanel(getWorkspace());
		}
		return classificationPanel;
	}
	
	private ExportDSPObligationPanel getObligationPanel() {
		if (obligationPanel == null) {
			obligationPanel = new ExportDSPObligationPanel(getWorkspace());
		}
		return obligationPanel;
	}
	
	/**
	 * Returns true only when the workbook and all three side files have been written. Declining
	 * the dependency question, cancelling the chooser or refusing the overwrite returns false with
	 * no further message; unfixable dependencies and write failures return false after an error
	 * dialog.
	 */
	protected boolean manageExport() {
		String validityMessage = checkValidity(false);
		if (validityMessage != null) {
			// The detailed dependency report goes only to standard output; the user sees a generic
			// question.
			System.out.println(validityMessage);
			if (JOptionPane.showConfirmDialog(this,
					"Il existe des éléments sélectionnés qui dépendent d'autres éléments qui n'ont pas été sélectionnés.\nVoulez-vous exporter les dépendances ?"
					,"Dépendance non satisfaite", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
				return false;
			}
			// Each pass only repairs selections. The check is run again after each pass, and
			// passes are repeated while they still change what is reported; anything still
			// reported then aborts the export before a file is chosen.
			String previousMessage;
			// Example: the first check reports an unselected container object type, and a rectify
			// pass checks it. The next check may then report that object type's unselected
			// attribute category, so another pass fixes that. The loop stops once the report is
			// null or matches the previous one.
			do {
				previousMessage = validityMessage;
				checkValidity(true);
				validityMessage = checkValidity(false);
			} while (validityMessage != null && !validityMessage.equals(previousMessage));
			if (validityMessage != null) {
				JOptionPane.showMessageDialog(this, "Une ou plusieurs dépendances n'ont pas pu être corrigées.", "Erreur", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		JFileChooser fileChooser = new JFileChooser();
		// Only .xls files are offered, and the all-files filter is removed.
		fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier du DSP Excel","xls"));
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		// Starts from the location DeskTopFrame remembers; below, this method stores the chosen
		// file's full path there.
		if (DeskTopFrame.getLastChoosenDirPath() != null) {
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}
		
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			
			// Example: a chosen name "report" becomes "report.xls". "Data.XLS" is kept as is,
			// because the test lowercases the path first.
			if (!file.getPath().toLowerCase().endsWith(".xls")) {
				file = new File(file.getPath() + ".xls");
			}
			
			DeskTopFrame.setLastChoosenDirPath(file.getPath());

			// Only an explicit "Yes" overwrites the file; "No" or closing the dialog cancels the
			// export.
			if (file.exists() &&
					JOptionPane.showConfirmDialog(this, "Le fichier Excel que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?",
							"Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return false;
			}
	
			// The parent directory receives the request, report and text files written after the
			// workbook.
			String path = file.getParent();
			// createExcel receives this panel and returns null on failure. In that case the static
			// ExportDSPDocument.errorMessage replaces the default text when it is set.
			HSSFWorkbook excelDocument = ExportDSPDocument.createExcel(this);
			
			if (excelDocument == null) {
	    		String errorMessage = "Le fichier n'a pas été enregistré.";
				if (ExportDSPDocument.errorMessage != null) {
					errorMessage = ExportDSPDocument.errorMessage;
				}
				JOptionPane.showMessageDialog(this, errorMessage, "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try {
				// The workbook is written before the side files, so a failed side file still
				// leaves the Excel file on disk. The three side files are attempted in order, and
				// the first failure stops the rest.
				FileOutputStream out = new FileOutputStream(file);
		        excelDocument.write(out);
		        out.close();
		        
		        if (!ExportDSPDocument.createRequestFile(getRequestList(), path)) {
					JOptionPane.showMessageDialog(this, "Le fichier Excel a bien été enregistré mais une ou plusieurs requêtes n'ont pas pu être sauvegardées.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
	        		return false;
	        	}
		        
		        if (!ExportDSPDocument.createEReportFile(getEReportList(), path)) {
					JOptionPane.showMessageDialog(this, "Le fichier Excel a bien été enregistré mais un ou plusieurs états n'ont pas pu être sauvegardés.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
	        		return false;
	        	}
		        
		        if (!ExportDSPDocument.createTextFile(path)) {
					JOptionPane.showMessageDialog(this, "Le fichier Excel a bien été enregistré mais un ou plusieurs textes n'ont pas pu être sauvegardés.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
	        		return false;
	        	}
		        
		        JOptionPane.showMessageDialog(this, "Le fichier du DSP a bien été exporté.\n" +
		        		"Attention : le renommage n'est pas géré par cet outil.\n" +
		        		"Veuillez ajouter l'option \"REN\" pour les objets concernés.",
		        		"Export terminé", JOptionPane.INFORMATION_MESSAGE);
		        
		        return true;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Un problème est survenu lors de l'enregistrement du fichier.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Applies the same state to all ten tab panels in tab order, with skipConfirmMessage true only
	 * for the duration of these calls.
	 */
	protected void manageCheckAll(boolean state) {
		skipConfirmMessage = true;
		
		getAttributePanel().checkAll(state);
		getObjectPanel().checkAll(state);
		getObjectInstancePanel().checkAll(state);
		getRelationPanel().checkAll(state);
		getViewTypePanel().checkAll(state);
		getUnitPanel().checkAll(state);
		getRequestPanel().checkAll(state);
		getEReportPanel().checkAll(state);
		getClassificationPanel().checkAll(state);
		getObligationPanel().checkAll(state);
		
		skipConfirmMessage = false;
	}
	
	/**
	 * Nothing changes unless the user answers Yes. The attribute panel runs first, then the
	 * compositions are loaded, then the remaining panels run in tab order.
	 */
	protected void manageCheckA3D(boolean state) {
		if (JOptionPane.showConfirmDialog(this,
				"La détection d'éléments "+ (state ? "" : "non ") +"standards dans les onglets \"Classifications\" et \"Obligation réglementaire\" n'est pas disponible.\n" + 
				 "Voulez-vous cocher les éléments "+ (state ? "" : "non ") +"standards dans les autres onglets ?",
				 "Détection impossible", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
		
			skipConfirmMessage = true;

			getAttributePanel().checkA3DObjects(state);
			
			// Chargement des compositions des objets
			List<String> lstObject = new ArrayList<String>();
			// Collects the ids of every object type in the workspace, selected or not, so that one
			// dataManager call loads all compositions before the object panel runs.
			for (IGTPObjectType obj : getWorkspace().getLstObjectType()) {
				lstObject.add(obj.getId());
			}
			dataManager.loadObjectTypeListComposition( lstObject );
			
			getObjectPanel().checkA3DObjects(state);
			getObjectInstancePanel().checkA3DObjects(state);
			getRelationPanel().checkA3DObjects(state);
			getViewTypePanel().checkA3DObjects(state);
			getUnitPanel().checkA3DObjects(state);
			getRequestPanel().checkA3DObjects(state);
			getEReportPanel().checkA3DObjects(state);
			getClassificationPanel().checkA3DObjects(state);
			getObligationPanel().checkA3DObjects(state);

			skipConfirmMessage = false;
		}
	}
	
	/**
	 * Reads the field directly rather than through getWorkspaceComboBox, so getNorthPanel must
	 * have run first. Returns the current selection cast to IGTPWorkspace.
	 */
	public IGTPWorkspace getWorkspace() {
		return (IGTPWorkspace) workspaceComboBox.getSelectedItem();
	}
	
	/**
	 * With rectifyErrors false, returns every dependency problem as one string of
	 * newline-terminated lines, or null when there are none. With true, it asks the owning panels
	 * to check the missing items and appends nothing, so it returns null.
	 */
	protected String checkValidity(boolean rectifyErrors) {
		String res = "";
		
		// The selections are read once here and tested throughout the pass. In rectify mode,
		// manageExport calls the method again to see the effect of the changes.
		Map<IGTPAttributeTypeCategory,List<IGTPAttributeType>> attributeMap = getAttributeTypeMap();
		Map<IGTPObjectType,Map<IGTPAttributeTypeCategory,List<IGTPAttributeType>>> objectMap = getObjectTypeMap();
		Map<IGTPRelationType, List<IGTPObjectType>> relationMap = getRelationTypeMap();
		List<IGTPObject> objectInstanceList = getObjectInstanceList();
		List<IGTPRequest> requestList = getRequestList();
		List<IGTPEReport> ereportList = getEReportList();
		
		// Contrôle des relations
		for (IGTPViewType view : getViewTypeList()) {
			for (IGTPViewTypeNode node : view.getHierarchy()) {
				// Each root node of a selected view type's hierarchy is checked recursively
				// against a list of the selected relation types.
				String r = checkValidityViewTypeRecurs(view.getName(), node, new ArrayList<IGTPRelationType>(relationMap.keySet()));
				// In rectify mode, the recursive result is not used. The relation panel is asked
				// to check the view type's relations, once per root node.
				if (rectifyErrors) {
					getRelationPanel().manageViewTypeChecked(view, true);
				} else {
					res += r;
				}
			}
		}
		
		// Contrôle des objets
		for (Entry<IGTPRelationType, List<IGTPObjectType>> relationEntry : relationMap.entrySet()) {
			// Containers whose composition is completely fixed are exempt. In report mode,
			// continue skips the contained-object checks for that relation, so only the container
			// is reported even if contained types are missing too. In rectify mode, the loop goes
			// on to them.
			if (!objectMap.containsKey(relationEntry.getKey().getContainer()) && 
					!relationEntry.getKey().getContainer().isCompositionCompletelyFixed()) {
				if (!rectifyErrors) {
					res += "L'objet type [" + relationEntry.getKey().getContainer().getName() + "] conteneur de la relation type [" + relationEntry.getKey().getName() + "] n'est pas sélectionné dans la liste des objets types exportés.\n";
					continue;
				} else {
					getObjectPanel().manageObjectChecked(relationEntry.getKey().getContainer(), true, false);
				}
			}
			for (IGTPObjectType relationObject : relationEntry.getValue()) {
				if (!objectMap.containsKey(relationObject)
						&& !relationObject.isCompositionCompletelyFixed()) {
					if (rectifyErrors) {
						getObjectPanel().manageObjectChecked(relationObject, true, false);
					} else {
						res += "L'objet type [" + relationObject.getName() + "] contenu dans la relation type [" + relationEntry.getKey().getContainer().getName() + " / " + relationEntry.getKey().getName() + "] n'est pas sélectionné dans la liste des objets types exportés.\n";
					}
				}
			}
		}
		// An instance's object type must be selected unless its composition is completely fixed.
		for (IGTPObject obj : objectInstanceList) {
			if (!objectMap.containsKey(obj.getTheObjectType()) && 
					!obj.getTheObjectType().isCompositionCompletelyFixed()) {
				if (rectifyErrors) {
					getObjectPanel().manageObjectChecked(obj.getTheObjectType(), true, false);
				} else {
					res += "L'objet type [" + obj.getTheObjectType().getName() + "] de l'instance d'objet [" + obj.getName() + "] n'est pas sélectionné dans la liste des objets types exportés.\n";
				}
			}
		}
		
		// Contrôle des attributs
		for (Entry<IGTPObjectType,Map<IGTPAttributeTypeCategory,List<IGTPAttributeType>>> objectEntry : objectMap.entrySet()) {
			for (Entry<IGTPAttributeTypeCategory,List<IGTPAttributeType>> categoryEntry : objectEntry.getValue().entrySet()) {
				// Each attribute category of a selected object type must be selected too. In
				// report mode, continue skips that category's attribute and constraint checks. In
				// rectify mode, the category is checked through its first attribute, and the
				// checks below still run.
				if (!attributeMap.containsKey(categoryEntry.getKey())) {
					if (!rectifyErrors) {
						res += "La catégorie d'attribut type [" + categoryEntry.getKey().getName() + "] de l'objet type [" + objectEntry.getKey().getName() + "] n'est pas sélectionnée dans la liste des attributs types exportés.\n";
						continue;
					} else {
						getAttributePanel().manageAttributeChecked(objectEntry.getKey(), categoryEntry.getKey(), categoryEntry.getValue().get(0), true, false);
					}
				}
				for (IGTPAttributeType objectAttribute : categoryEntry.getValue()) {
					// The null test covers the rectify path, where the category can still be
					// missing from the attributeMap read at the start. Each attribute is then
					// checked or reported individually.
					if (attributeMap.get(categoryEntry.getKey()) == null || !attributeMap.get(categoryEntry.getKey()).contains(objectAttribute)) {
						if (rectifyErrors) {
							getAttributePanel().manageAttributeChecked(objectEntry.getKey(), categoryEntry.getKey(), objectAttribute, true, false);
						} else {
							res += "L'attribut type [" + objectAttribute.getName() + "] de l'objet type [" + objectEntry.getKey().getName() + "] n'est pas sélectionnée dans la liste des attributs types exportés.\n";
						}
					}
					
					// Requêtes, états et contraintes calculées :
					IGTPQueryConstraint queryConstraint = objectEntry.getKey().getQueryConstraint(categoryEntry.getKey(), objectAttribute);
					IGTPReportConstraint reportConstraint = objectEntry.getKey().getReportConstraint(categoryEntry.getKey(), objectAttribute);
					IGTPCalculConstraint calculConstraint = objectEntry.getKey().getCalculConstraint(categoryEntry.getKey(), objectAttribute);
					
					if (queryConstraint != null) {
						IGTPRequest req = dataManager.getRequest(queryConstraint.getRequestId());
						if (!requestList.contains(req)) {
							if (rectifyErrors) {
								getRequestPanel().manageAttributeChecked(objectEntry.getKey(), categoryEntry.getKey(), objectAttribute, true, false);
							} else {
								res += "La requête [" + req.getName() + "] utilisée dans l'objet type [" + objectEntry.getKey().getName() + "] n'est pas sélectionnée dans la liste des requêtes exportées.\n";
							}
						}
					}
					
					if (reportConstraint != null) {
						IGTPEReport rep = dataManager.getEReport(reportConstraint.getEtatId());
						if (!ereportList.contains(rep)) {
							if (rectifyErrors) {
								getEReportPanel().manageAttributeChecked(objectEntry.getKey(), categoryEntry.getKey(), objectAttribute, true, false);
							} else {
								res += "L'état [" + rep.getName() + "] utilisé dans l'objet type [" + objectEntry.getKey().getName() + "] n'est pas sélectionné dans la liste des états exportés.\n";
							}
						}
					}
					
					if (calculConstraint != null) {
						// The formula is parsed by DSPUtils into the requests it names. In rectify
						// mode, the same manageAttributeChecked call repeats once for each missing
						// request.
						List<IGTPRequest> requestsInCalculConstraint = DSPUtils.getRequestListFromConstraintFormula(calculConstraint.getFormula());
						
						for (IGTPRequest req : requestsInCalculConstraint) {
							if (!requestList.contains(req)) {
								if (rectifyErrors) {
									getRequestPanel().manageAttributeChecked(objectEntry.getKey(), categoryEntry.getKey(), objectAttribute, true, false);
								} else {
									res += "La requête [" + req.getName() + "] utilisée dans l'objet type [" + objectEntry.getKey().getName() + "] n'est pas sélectionnée dans la liste des requêtes exportées.\n";
								}
							}
						}
					}
				}
			}
		}
		
		// Vérifications supplémentaires :
		// - existence du parent d'une énumération filtrée
		
		for (Entry<IGTPAttributeTypeCategory,List<IGTPAttributeType>> entry : attributeMap.entrySet()) {
			// Iterating a copy keeps the loop valid even if checkParentEnum changes the list held
			// in the map.
			List<IGTPAttributeType> attList = new ArrayList<IGTPAttributeType>(entry.getValue());
			for (IGTPAttributeType att : attList) {
				// Attributes with type code 17 are the ones this filtered-enumeration check
				// applies to. The attribute panel decides whether the parent is checked; the
				// parent is read from the constraint for the message.
				if ((att != null) && (att.getTypeAsInt() == 17)) {
					if (!getAttributePanel().isFilteredEnumerationParentChecked(att)) {
						IGTPAttributeType parentAtt = att.getConstraint().getParentAttributeType();
						if (rectifyErrors) {
							getAttributePanel().checkParentEnum(att, true);	
						} else {
							res += "L'attribut [" + parentAtt.getName() + "] parent de l'énumération filtrée [" + att.getName() + "] n'est pas sélectionné dans la liste des attributs exportés.\n";
						}
					}
				}
			}
		}
		
		// An empty report becomes null, which is the value manageExport tests for.
		return res.length() == 0 ? null : res;
	}
	
	/**
	 * Walks a view type node tree depth first. It adds one line for each node of type "RUL" whose
	 * content, cast to a relation type, is not in relList. Example: a root with two RUL children,
	 * of which only one relation is selected, yields exactly one line. A null son map ends a
	 * branch.
	 */
	protected String checkValidityViewTypeRecurs(String viewTypeName, IGTPViewTypeNode node, List<IGTPRelationType> relList) {
		String res = "";
		
		if (node.getType().equals("RUL")) {
			IGTPRelationType rel = (IGTPRelationType) node.getContenu();
			
			if (!relList.contains(rel)) {
				res += "La relation [" + rel.getContainer().getName() + " / " + rel.getName() + "] contenue dans la vue type [" + viewTypeName + "] n'est pas sélectionnée dans la lsite des relations types exportées.\n";
			}
		}
		
		if (node.getSonMap() != null) {
			for (IGTPViewTypeNode childNode : node.getSonMap().values()) {
				res += checkValidityViewTypeRecurs(viewTypeName, childNode, relList);
			}
		}
		
		return res;
	}
	
	public boolean isClassificationValid(String cicUniqueId) {
		// Example: "A_B_C" becomes the path [A, B, C], wrapped in a mutable ArrayList. An id
		// without underscores gives a one-element path.
		return getClassificationPanel().isPathValid(new ArrayList<String>(Arrays.asList(cicUniqueId.split("_"))));
	}
	
	/*
	 * Getters des données calculées
	 */
	
	public Map<IGTPObjectTypeCategory, Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>>> getFullObjectTypeMap() {
		// Groups the selected object types under the workspace's object type categories, keeping
		// each type's attribute map as the object panel returns it. Categories with no selected
		// type are omitted. A selected type listed in no category does not appear, and one listed
		// in two categories appears under both.
		Map<IGTPObjectTypeCategory, Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>>> res = new HashMap<IGTPObjectTypeCategory, Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>>>();
		Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> objCatMap = getObjectTypeMap();
		
		for (IGTPObjectTypeCategory cat : getWorkspace().getLstObjectTypeCategory()) {
			Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> map = new HashMap<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>>();
			for (IGTPObjectType obj : cat.getLstObjectType()) {
				if (objCatMap.containsKey(obj)) {
					map.put(obj, objCatMap.get(obj));
				}
			}
			if (!map.isEmpty()) {
				res.put(cat, map);
			}	
		}
		
		return res;
	}
	
	public Map<IGTPObjectTypeCategory, List<IGTPObjectType>> getObjectTypeCategoryMap() {
		// The same grouping as getFullObjectTypeMap, but with plain lists; membership is tested
		// with List.contains against the selected object types.
		Map<IGTPObjectTypeCategory, List<IGTPObjectType>> res = new HashMap<IGTPObjectTypeCategory, List<IGTPObjectType>>();
		List<IGTPObjectType> objList = getObjectTypeList();
		
		for (IGTPObjectTypeCategory cat : getWorkspace().getLstObjectTypeCategory()) {
			List<IGTPObjectType> catObjList = new ArrayList<IGTPObjectType>();
			for (IGTPObjectType obj : cat.getLstObjectType()) {
				if (objList.contains(obj)) {
					catObjList.add(obj);
				}
			}
			if (!catObjList.isEmpty()) {
				res.put(cat, catObjList);
			}
		}
		
		return res;
	}
	
	public Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> getAttributeTypeMap() {
		return getAttributePanel().getSelectedObjects();
	}
	
	public List<IGTPAttributeType> getAttributeTypeList() {
		// Flattens the selected attributes across categories. An attribute selected under several
		// categories appears once, in the order it is first met.
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
		
		for (Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> entry : getAttributeTypeMap().entrySet()) {
			for (IGTPAttributeType att : entry.getValue()) {
				if (!res.contains(att)) {
					res.add(att);
				}
			}
		}
		
		return res;
	}
	
	public Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> getObjectTypeMap() {
		return getObjectPanel().getSelectedObjects();
	}
	
	public List<IGTPObjectType> getObjectTypeList() {
		// Copies the key set of the object panel's selection, so the order follows that map's
		// iteration order.
		return new ArrayList<IGTPObjectType>(getObjectPanel().getSelectedObjects().keySet());
	}
	
	public List<IGTPObject> getObjectInstanceList() {
		return getObjectInstancePanel().getSelectedObjects();
	}
	
	public Map<IGTPRelationTypeGroup, Map<IGTPRelationType, List<IGTPObjectType>>> getFullRelationTypeMap() {
		// Groups the selected relation types under the workspace's relation type groups, using
		// each group's relation map values. Groups with no selected relation are omitted.
		Map<IGTPRelationTypeGroup, Map<IGTPRelationType, List<IGTPObjectType>>> res = new HashMap<IGTPRelationTypeGroup, Map<IGTPRelationType, List<IGTPObjectType>>>();
		Map<IGTPRelationType, List<IGTPObjectType>> relMap = getRelationTypeMap();
		
		for (IGTPRelationTypeGroup group : getWorkspace().getLstRelationTypeGroup()) {
			Map<IGTPRelationType, List<IGTPObjectType>> map = new HashMap<IGTPRelationType, List<IGTPObjectType>>();
			for (IGTPRelationType rel : group.getRelationTypeMap().values()) {
				if (relMap.containsKey(rel)) {
					map.put(rel, relMap.get(rel));
				}
			}
			if (!map.isEmpty()) {
				res.put(group, map);
			}
		}
		
		return res;
	}
	
	public Map<IGTPRelationType, List<IGTPObjectType>> getRelationTypeMap() {
		return getRelationPanel().getSelectedObjects();
	}
	
	public List<IGTPRelationType> getRelationTypeList() {
		return new ArrayList<IGTPRelationType>(getRelationPanel().getSelectedObjects().keySet());
	}
	
	public Map<IGTPViewType, List<IGTPView>> getViewTypeMap() {
		return getViewTypePanel().getSelectedObjects();
	}
	
	public List<IGTPViewType> getViewTypeList() {
		return new ArrayList<IGTPViewType>(getViewTypePanel().getSelectedObjects().keySet());
	}
	
	public List<IGTPView> getViewList() {
		// Concatenates the views of every selected view type without removing duplicates.
		List<IGTPView> res = new ArrayList<IGTPView>();
		
		for (Entry<IGTPViewType, List<IGTPView>> entry : getViewTypeMap().entrySet()) {
			res.addAll(entry.getValue());
		}
		
		return res;
	}
	
	public List<IGTPUnit> getUnitList() {
		return getUnitPanel().getSelectedObjects();
	}
	
	public List<IGTPRequest> getRequestList() {
		return getRequestPanel().getSelectedObjects();
	}
	
	public List<IGTPEReport> getEReportList() {
		return getEReportPanel().getSelectedObjects();
	}
	
	/**
	 * The classification panel is read on the first call, whenever forceRefresh is true, or while
	 * the cached value is null. Otherwise the earlier array is returned, even if the selection has
	 * changed since.
	 */
	public IGTPQuickSearchManager[] getClassificationList(boolean forceRefresh) {
		if (classifResults == null || forceRefresh) {
			classifResults = getClassificationPanel().getSelectedObjects();
		}
		return classifResults;
	}
	
	/**
	 * Uses the same caching rule as getClassificationList, applied to the obligation panel's
	 * single result.
	 */
	public IGTPQuickSearchManager getObligationList(boolean forceRefresh) {
		if (obligResults == null || forceRefresh) {
			obligResults = getObligationPanel().getSelectedObjects();
		}
		return obligResults;
	}
	
}
