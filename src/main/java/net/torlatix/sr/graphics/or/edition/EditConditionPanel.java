package net.torlatix.sr.graphics.or.edition;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.Row;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.A3DObjectPropertiesDialogEF;
import net.torlatix.ef.graphics.generic.mainpanel.dialog.observer.IA3DObjectPropertiesDialogEFObserver;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.A3DObjectValueFrequencyField;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.dialog.A3DObjectPropertiesDialogIR;
import net.torlatix.sr.graphics.or.edition.dialog.ConditionEditorDialog;
import net.torlatix.sr.graphics.or.edition.interfaces.IConditionObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.IIRObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.IMouseTreeTableObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.ISelectedRowObserver;
import net.torlatix.sr.graphics.or.edition.treetable.EditConditionTable;
import net.torlatix.sr.graphics.or.edition.treetable.filter.GMAOObjectTableFilter;
import net.torlatix.sr.graphics.or.edition.treetable.row.CICExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.row.ConditionExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.row.IRExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.tablemodel.IRTableModel;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;

public class EditConditionPanel extends JPanel implements ISelectedRowObserver, IMouseTreeTableObserver {

	private static final long serialVersionUID = 5174747829780790458L;

	/**
	 * Key of the value in the actions used as a shortcut for actions
	 */

	public static String CST_SHORTCUT_TAG = "SHORTCUT";

	private static final String TITLE_CONDITION_EDITOR = "Editeur de condition";
	private static final String TITLE_ADD_TOOLTIP = "Ajout";
	private static final String TITLE_DELETE_TOOLTIP = "Suppression";
	private static final String TITLE_ARCHIVATE = "Archiver";
	private static final String TITLE_ACTIVATE = "Activer";
	private static final String TITLE_OPEN_TOOLTIP = "Ouvrir la fiche";
	private static final String TITLE_SHOW_ARCHIVABLE = "Afficher/cacher les archivés";
	
	public static final String IMG_ADD = ImgResources.F_ADD;
	public static final String IMG_ADD_16x16 = ImgResources.F_ADD_16x16;
	public static final String IMG_DELETE = ImgResources.F_DELETE;
	public static final String IMG_DELETE_16x16 = ImgResources.F_DELETE_16x16;
	public static final String IMG_OPEN = ImgResources.F_OPEN_OBJECT_FORM;
	public static final String IMG_OPEN_16x16 = ImgResources.F_OPEN_OBJECT_FORM_16x16;
	public static final String IMG_ACTIVATE = ImgResources.F_ARCHIVE;
	public static final String IMG_ACTIVATE_16x16 = ImgResources.F_ARCHIVE_16x16;
	public static final String IMG_ARCHIVATE = ImgResources.F_ACTIVATE;
	public static final String IMG_ARCHIVATE_16x16 = ImgResources.F_ACTIVATE_16x16;
	public static final String IMG_HIDE_SHOW_ARCHIVES = ImgResources.F_VIEW_FULL_SCREEN;

	private static final String OPEN_DEFAULT = "Ouverture de l'objet sélectionné";
	private static final String ARCHIVATE_DEFAULT = "Archiver l'objet sélectionné";
	private static final String ACTIVATE_DEFAULT = "Activer l'objet sélectionné";
	private static final String HIDE_SHOW_ARCHIVABLE_DEFAULT = "Afficher/cacher les noeuds considérés comme archivés.<br>Les noeuds sont barrés italiques.";
	private static final String ADD_BUTTON = "Ajouter une condition ou une IR";
	private static final String ADD_CONDITION = "Ajouter une condition";
	private static final String ADD_IR_WITHOUT_CONDITION = "Ajouter une IR sans condition";
	private static final String ADD_IR = "Ajouter une IR";
	private static final String DELETE_CONDITION = "Supprimer une condition";
	private static final String DELETE_CONDITION_TXT = "Supprimer la condition ?";
	private static final String DELETE_IR_TXT = "Supprimer une Intervention réglementaire ?";
	private static final String DELETE_IR = "Supprimer une Intervention réglementaire";
	private static final String DELETION_IMPOSSIBLE = "Suppresion du CIC impossible dans ce panneau";
	private static final String DELETION_CONDITION = "Supprimer une condition";
	private static final String ERROR_ADD = "Ajout impossible.";
	private static final String ERROR_DELETE = "Suppression impossible.";
	private static final String ERROR_OPEN = "Ouverture impossible";
	private static final String ERROR_UNARCHIVABLE_DEFAULT = "Archivage impossible";
	private static final String ERROR_UNACTIVABLE_DEFAULT = "Activation impossible";
	private static final String ERROR_TO_MUCH_IR = "Ajout d'une Intervention réglementaire impossible. Le maximum est atteint.";
	private static final String ERROR_TRIGGERING_RULE_CONTAIN_IR = "Suppression impossible.<br>La règle de déclenchement contient des Interventions réglementaire";
	private static final String ERROR_UNARCHIVABLE_OBJECT = "Objet non archivable";
	private static final String ERROR_CONDITION_UNVALID = "Condition invalide. Vérifiez vos accès aux différents objets types.";

	/**
	 * This is the maximum number of IRs under one condition or CIC, archived ones included while
	 * they are hidden.
	 */
	private static final int MAX_IR = 10;
	private static final String TITLE_BORDER = "Création des Conditions et des Interventions réglementaires";

	// components
	/**
	 * Toolbar displayed
	 */
	private GenericTableToolbar toolbar;
	/**
	 * To add a condition or a IR in the condition tree
	 */
	private AbstractButton addButton;
	/**
	 * To delete a condition or a IR in the condition tree
	 */
	private AbstractButton deleteButton;
	/**
	 * To open a condition or a IR in the condition tree
	 */
	private AbstractButton openButton;
	/**
	 * To activate or archivate a condition or a IR in the condition tree
	 */
	private AbstractButton activateArchivateButton;
	/**
	 * To hide or show a condition or a IR in the condition tree for the archivation.
	 */
	private AbstractButton showArchivableButton;
	/**
	 * Observer for the Toolbar buttons
	 */
	private GenericActionAdapter genericActionAdapter;
	/**
	 * Table with the tree for IR, conditions and A3DObjects
	 */
	private EditConditionTable conditionTable;
	/**
	 * Model of the conditionTable
	 */
	private IRTableModel tableModel;
	/**
	 * Filter model of the conditionTable
	 */
	private FilterableTableModel filterableTableModel;
	/**
	 * Table filter to handle showing the archivate objects
	 */
	public GMAOObjectTableFilter<GMAOObject> tableFilter;

	// data

	/**
	 * List of fixed perimeters (from workplan)
	 */
	private final Map<String, GMAOObject> lstFixedPerimeter;
	/**
	 * List of rows associated with CIC in conditionTable
	 */
	private Map<GMAOObject, CICExpandableRow> lstRowCIC;
	/**
	 * List of conditions which are in conditionTable (organized in IDCIC -> A3DObjectId ->gmaoCondition)
	 */
	private Map<GMAOObject, Map<String, GMAOObject>> lstConditions;
	/**
	 * List of rows (in the treeTable) associated with conditions (condition object -> rowCondition)
	 */

	private Map<GMAOObject, ConditionExpandableRow> lstRowConditions;

	/**
	 * List of IR which are in conditionTable (organized in condition IDCIC -> A3DObjectId -> gmaoIR)
	 */
	private Map<GMAOObject, Map<String, GMAOObject>> lstIR;
	private List<IConditionObserver> lstConditionObservers;
	private List<IIRObserver> lstIRObservers;
	private List<IGenericAction> lstToobarObservers;

	// flags

	/**
	 * Easy way to treat different cases
	 */
	private boolean isReadOnly;

	/**
	 * Show/hide archivate object
	 */
	private boolean showArchived;

	/**
	 * The panel has activate or deactivate IR right
	 */
	private boolean isIRActivable;

	/**
	 * The panel has archivate or unarchivate IR right
	 */
	private boolean isIRArchivable;

	/**
	 * The panel has right to see archivated IR
	 */
	private boolean isHideShowArchivateActivate;

	/**
	 * True when IR has been created
	 */
	private boolean irCreated;

	// tools
	/**
	 * Map stocking A3DObjectPropertiesDialogEF depending on IR
	 */
	private Map<GMAOObject, A3DObjectPropertiesDialogEF> objectFormByModifiedIR;
	private Map<GMAOObject, ConditionEditorDialog> objectFormByModifiedCondition;

	/**
	 * Map stocking rows of objects newly archivated (parent -> childrens)
	 */
	private Map<GMAOObjectExpandableRow, List<GMAOObjectExpandableRow>> newArchivateObject;

	/**
	 * Map stocking rows of objects newly activated (parent -> childrens)
	 */
	private Map<GMAOObjectExpandableRow, List<GMAOObjectExpandableRow>> newActivateObject;

	// IR Control fields
	private Map<String, A3DObjectValueFrequencyField> fieldPeriodicity;
	private Map<String, A3DObjectValue> fieldDeadline;
	private Map<String, A3DObjectValue> fieldExecMonth;
	private Map<String, A3DObjectValue> fieldInitialDelay;
	private Map<String, A3DObjectValue> fieldValidityStart;
	private Map<String, A3DObjectValue> fieldValidityEnd;
	private Map<String, A3DObjectValue> fieldDTAuto;
	private Map<String, A3DObjectValue> fieldDTAutoContract;

	// CONSTRUCTORS
	/**
	 * Only constructor containing the basic Graphical part and all parameters.
	 * @param fixedPerim List of the current GMAO Object fixed perimeters
	 */
	public EditConditionPanel(Map<String, GMAOObject> fixedPerim) {

		// init
		init();
		// create GUI
		initGUI();
		// data
		lstFixedPerimeter = fixedPerim;

	}

	/**
	 * Initialize all tools used in this class
	 */
	private void init() {

		// flags
		irCreated = false;
		showArchived = false;
		isReadOnly = false;
		isIRActivable = true;
		isIRArchivable = true;
		isHideShowArchivateActivate = true;
		// data
		lstConditions = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		lstRowConditions = new HashMap<GMAOObject, ConditionExpandableRow>();
		lstRowCIC = new HashMap<GMAOObject, CICExpandableRow>();
		lstIR = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		lstConditionObservers = new ArrayList<IConditionObserver>();
		lstIRObservers = new ArrayList<IIRObserver>();
		lstToobarObservers = new ArrayList<IGenericAction>();
		// tools
		objectFormByModifiedIR = new HashMap<GMAOObject, A3DObjectPropertiesDialogEF>();
		objectFormByModifiedCondition = new HashMap<GMAOObject, ConditionEditorDialog>();

		newArchivateObject = new HashMap<GMAOObjectExpandableRow, List<GMAOObjectExpandableRow>>();
		newActivateObject = new HashMap<GMAOObjectExpandableRow, List<GMAOObjectExpandableRow>>();
		// IR Control fields
		fieldPeriodicity = new HashMap<String, A3DObjectValueFrequencyField>();
		fieldDeadline = new HashMap<String, A3DObjectValue>();
		fieldExecMonth = new HashMap<String, A3DObjectValue>();
		fieldInitialDelay = new HashMap<String, A3DObjectValue>();
		fieldValidityStart = new HashMap<String, A3DObjectValue>();
		fieldValidityEnd = new HashMap<String, A3DObjectValue>();
		fieldDTAuto = new HashMap<String, A3DObjectValue>();
		fieldDTAutoContract = new HashMap<String, A3DObjectValue>();
	}

	/**
	 * Initializes and assemble the different graphical components say toolbar, scrollPane, etc.
	 */
	private void initGUI() {

		setLayout(new BorderLayout());

		// toolbar
		initToolbar();

		// Table
		tableModel = new IRTableModel();
		conditionTable = new EditConditionTable(tableModel);

		// The filter model wraps the original model. Data changes are still fired on tableModel,
		// and the filter layer propagates them to the table.
		filterableTableModel = new FilterableTableModel(conditionTable.getModel());
		// In and mode a row is shown only if every filter accepts it.
		filterableTableModel.setAndMode(true);
		filterableTableModel.setFiltersApplied(true);
		conditionTable.setModel(filterableTableModel);
		tableFilter = new GMAOObjectTableFilter<GMAOObject>(conditionTable);

		conditionTable.addSelectedRowObserver(this);
		conditionTable.addMouseTreeTableObserver(this);
		conditionTable.sortColumn("Code IR");

		JScrollPane scrollConditionPanel = new JScrollPane(conditionTable);

		add(toolbar, BorderLayout.NORTH);
		add(scrollConditionPanel, BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder(TITLE_BORDER));
	}

	/**
	 * Initializes the graphic toolbar used for adding or deleting Conditions, IR and others.
	 */
	private void initToolbar() {

		/* Observer for Toolbar buttons */
		lstToobarObservers.add(getGenericActionAdapter());

		toolbar = new GenericTableToolbar();

		// Add button
		addButton = toolbar.setAction(GenericActionFactory.createAddAction(lstToobarObservers, ERROR_ADD, TITLE_ADD_TOOLTIP), false);
		toolbar.addSeparator();

		// Delete button
		deleteButton = toolbar.setAction(GenericActionFactory.createDeleteAction(lstToobarObservers, ERROR_DELETE, TITLE_DELETE_TOOLTIP), false);
		toolbar.addSeparator();

		// OPEN OBJECT BUTTON
		openButton = toolbar.setAction(GenericActionFactory.createOpenAction(lstToobarObservers, ERROR_OPEN, TITLE_OPEN_TOOLTIP), false);

		toolbar.addSeparator();

		// SHOW ARCHIVED OBJECT
		showArchivableButton = toolbar.setAction(GenericActionFactory.createHideShowArchivesAction(lstToobarObservers,
				HIDE_SHOW_ARCHIVABLE_DEFAULT, TITLE_SHOW_ARCHIVABLE), true);

		// ACTIVATE/ARCHIVATE FORM
		activateArchivateButton = toolbar.setAction(GenericActionFactory.createArchivateAction(lstToobarObservers, ERROR_UNARCHIVABLE_DEFAULT,
				TITLE_ARCHIVATE), false);
		toolbar.addSeparator();

		// No row is selected yet, so every action button starts disabled. The show-archived button
		// is controlled only by the right flag.
		setEnableAllButtons(false);
		if (!isHideShowArchivateActivate)
			showArchivableButton.setEnabled(false);

	}

	/**
	 * Get the adapter handling the toolbar actions
	 */
	private GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onAddObject() {
					manageNewEvent();
				}

				@Override
				public void onDeleteObject() {
					manageDelEvent();
				}

				@Override
				public void onOpenObjectForm() {
					manageOpenObjectForm();
				}

				@Override
				public void onArchiveObject() {
					manageArchiveActiveObject();
				}

				@Override
				public void onHideOrShowArchivedObject() {
					// The flag is flipped before the filter is applied, because
					// manageHideOrShowArchivedObject reads it.
					showArchived = !showArchived;
					manageHideOrShowArchivedObject();
				}

			};

		}
		return genericActionAdapter;
	}

	/**
	 * Manage action when unselected row
	 */
	private void manageOnUnselectedRowAction() {
		setToolTipTextDeleteButton(ERROR_DELETE);
		setToolTipTextAddButton(ERROR_ADD);
		setToolTipTextOpenButton(ERROR_OPEN);
		setToolTipTextActivateArchivateButton(ERROR_UNARCHIVABLE_DEFAULT, true);

		activateArchivateButton.setIcon(ImgResources.getImageIcon(IMG_ARCHIVATE));

		setEnableAllButtons(false);

	}

	/**
	 * Manage action when selected IR row
	 * @param row : selected row
	 */
	private void manageOnIRSelectedAction(GMAOObjectExpandableRow row) {

		if (!isReadOnly && !isRowFixed(row)) {
			// delete
			setDeleteButtonEnabled(true, DELETE_IR);

			// add
			setAddButtonEnabled(false, ERROR_ADD);

			// activate/archivate
			activateArchivateButton.setEnabled(true);

			if (row.getGMAOObject().isArchivate()) {
				manageActivateButton();
			} else {
				manageArchivateButton();
			}
		}
	}

	/**
	 * Manage actions related with activate button
	 */
	private void manageActivateButton() {
		// Archivate right management
		if (isIRActivable)
			setToolTipTextActivateArchivateButton(ACTIVATE_DEFAULT, false);
		else {
			activateArchivateButton.setEnabled(false);
			setToolTipTextActivateArchivateButton(ERROR_UNACTIVABLE_DEFAULT, false);
		}

		if (showArchived) {
			activateArchivateButton.setIcon(ImgResources.getImageIcon(IMG_ACTIVATE));
			activateArchivateButton.repaint();
		} else {
			activateArchivateButton.setIcon(ImgResources.getImageIcon(IMG_ARCHIVATE));
			setToolTipTextActivateArchivateButton(ERROR_UNARCHIVABLE_DEFAULT, true);
			activateArchivateButton.setEnabled(false);
			activateArchivateButton.repaint();
		}
	}

	/**
	 * Manage actions related with archivate button
	 */
	private void manageArchivateButton() {
		// Archivate right management
		if (isIRArchivable)
			setToolTipTextActivateArchivateButton(ARCHIVATE_DEFAULT, true);
		else {
			activateArchivateButton.setEnabled(false);
			setToolTipTextActivateArchivateButton(ERROR_UNARCHIVABLE_DEFAULT, true);
		}
		activateArchivateButton.setIcon(ImgResources.getImageIcon(IMG_ARCHIVATE));
	}

	/**
	 * Manage action when selected row
	 * @param currentRow : selected row
	 */
	private void manageOnSelectedAction(GMAOObjectExpandableRow currentRow) {
		if (isReadOnly || isRowFixed(currentRow)) {
			setAddButtonEnabled(false, ERROR_ADD);
			setDeleteButtonEnabled(false, ERROR_DELETE);
			setActivateArchivateButtonEnabled(false, true, ERROR_UNARCHIVABLE_DEFAULT, IMG_ARCHIVATE);
		} else {
			// Only IR rows can be archived. Any other row disables the button that a previous IR
			// selection left enabled.
			if (!currentRow.isIR() && activateArchivateButton.isEnabled()) {
				activateArchivateButton.setEnabled(false);
				setToolTipTextActivateArchivateButton(ERROR_UNARCHIVABLE_OBJECT, true);
				activateArchivateButton.setIcon(ImgResources.getImageIcon(IMG_ARCHIVATE));
			}
		}

		// Open is available for any row with an object except a CIC. Grouping rows with no object
		// cannot be opened.
		if (currentRow.getGMAOObject() != null && currentRow.getGMAOObject().isCIC() == false)
			setOpenButtonEnabled(true, OPEN_DEFAULT);
		else
			setOpenButtonEnabled(false, ERROR_OPEN);

	}

	/**
	 * 
	 * @param currentRow
	 * @return true if the selected row is considered as a fixed row by the current platform
	 */
	private boolean isRowFixed(GMAOObjectExpandableRow currentRow) {

		// if isFixable property is true -> active if parent is CIC
		if (currentRow.getGMAOObject() != null && currentRow.getGMAOObject().isFixed()) {
			// A CIC flagged as fixed is treated as fixed only while some fixed perimeter still
			// targets it.
			if (currentRow.getGMAOObject().isCIC())
				// return false if the perimeter is not anymore fixed (cic can be used also for others target then perimeters, this is why its
				// flag activate or deactivate)
				return isTargetFixed(currentRow.getGMAOObject());
			return true;
		}
		// if parent is fixed -> not activable
		if (isParentRowFixed(currentRow)) {
			return true;
		}
		// if first parent is fixed -> not activable
		if (currentRow instanceof GMAOObjectExpandableRow && (!(currentRow.getParent() instanceof RootExpandableRow)))
			return isRowFixed((GMAOObjectExpandableRow) currentRow.getParent());

		// The check walks up through every ancestor, so a row under any fixed ancestor is itself
		// fixed.
		return false;
	}

	/**
	 * 
	 * @param currentRow
	 * @return true if the parent row of the current row is fixed
	 */
	private boolean isParentRowFixed(GMAOObjectExpandableRow currentRow) {
		GMAOObject gmaoParent = null;
		if (!(currentRow.getParent() instanceof RootExpandableRow)) {
			gmaoParent = ((GMAOObjectExpandableRow) currentRow.getParent()).getGMAOObject();
			// if parent is anything different then a CIC
			if (gmaoParent != null && gmaoParent.isCIC() == false)
				return gmaoParent.isFixed();
			// if parent is null -> check with parent First parent
			if (gmaoParent == null) {
				// A parent with no GMAO object is the grouping row that holds IRs without a
				// condition. Its own parent is the CIC row, which decides whether the row is
				// fixed.
				return isTargetFixed(((GMAOObjectExpandableRow) currentRow.getParent().getParent()).getGMAOObject());
			}
			// if it is a CIC -> check with this one in arg
			if (gmaoParent.isCIC()) {
				return isTargetFixed(gmaoParent);
			}
		}
		return false;
	}

	private boolean isTargetFixed(GMAOObject gmaoObject) {

		for (GMAOObject perim : lstFixedPerimeter.values()) {
			// The comparison is by identity, so the target CIC of a fixed perimeter must be the
			// same instance as the one held by the row. Every value in lstFixedPerimeter must be a
			// RegulationPerimeter, or the cast fails.
			if (((RegulationPerimeter) (Object) perim).getTargetCIC() == gmaoObject)
				return true;
		}
		return false;
	}

	/**
	 * Manage hiding or showing of the archived object
	 */
	private void manageHideOrShowArchivedObject() {
		if (conditionTable.getModel() instanceof IFilterableTableModel) {
			IFilterableTableModel model = filterableTableModel;
			// Archived rows are hidden by adding the filter and applying filters. Showing them
			// removes the filter and turns filtering off.
			if (!showArchived) {
				model.addFilter(tableFilter);
				model.setFiltersApplied(true);
			} else {
				model.removeFilter(tableFilter);
				model.setFiltersApplied(false);
			}
		}
	}

	public void hideOrShowArchivedObject() {
		manageHideOrShowArchivedObject();
	}

	/**
	 * Manage action when selected condition row
	 * @param row : selected row
	 */
	private void manageOnConditionSelectedAction(GMAOObjectExpandableRow row) {
		if (!isReadOnly && !isRowFixed(row)) {
			// delete
			if (row.getChildren() != null && (row.getChildren() == null || row.getChildren().size() > 0)) {
				setDeleteButtonEnabled(false, ERROR_TRIGGERING_RULE_CONTAIN_IR);
			} else {
				if (row.getGMAOObject() != null)
					setDeleteButtonEnabled(true, DELETE_CONDITION);
				else
					setDeleteButtonEnabled(false, ERROR_DELETE);
			}

			// add
			if (checkNbIR(row)) {
				setAddButtonEnabled(true, ADD_IR);

				// getNbElementFilteredByRow counts child rows hidden by the archive filter. A
				// condition whose only IRs are hidden therefore still has IRs and cannot be
				// deleted.
				if (getChildrenIRCount(row) + conditionTable.getNbElementFilteredByRow(row) > 0)
					/* Has a least one IR filtered -> not deletable */
					setDeleteButtonEnabled(false, ERROR_TRIGGERING_RULE_CONTAIN_IR);
			} else {
				setAddButtonEnabled(false, ERROR_TO_MUCH_IR);
			}

		}
	}

	/**
	 * Manage action when selected CIC-like row
	 */
	private void manageOnTargetSelectedAction() {
		GMAOObjectExpandableRow rowOfTarget = (GMAOObjectExpandableRow) conditionTable.getRowAt(conditionTable.getSelectedRow());
		if (!isReadOnly && !isRowFixed(rowOfTarget)) {
			setAddButtonEnabled(true, ADD_BUTTON);
			setDeleteButtonEnabled(false, DELETION_IMPOSSIBLE);
		}
	}

	/**
	 * Manage the archivation or the activation of a selected object
	 */
	private void manageArchiveActiveObject() {

		GMAOObjectExpandableRow currentRow = getSelectedRow();
		if (!isReadOnly) {
			activateArchivateButton.setEnabled(true);
			if (currentRow.getGMAOObject().isArchivate()) {
				if (isIRActivable) {
					// Activation of the IR
					if (currentRow.getGMAOObject().getObject().activate(DeskTopFrame.getDeskTopManager().getUserId(), false)) {

						manageArchivateButton();
						// The row moves from the newly archived map to the newly activated map.
						// Toggling twice leaves it only in the map of its last state.
						removeArchivateObject(currentRow);
						addActivateObject(currentRow);

						if (objectFormByModifiedIR.containsKey(currentRow.getGMAOObject())) {
							// The flag is passed straight to setFieldEditableAfterLoading, so true
							// here makes the fields editable after activation and false locks them
							// after archiving.
							setRowPropertiesReadOnly(currentRow, true);
							if (currentRow.getGMAOObject().isRegulationIntervention() && currentRow.getGMAOObject().isArchivate() == false) {
								// The blanket unlock above would undo the deadline locks, so the
								// field rules are applied again for an active IR.
								manageIRControlOnPropertiePanel(objectFormByModifiedIR.get(currentRow.getGMAOObject()));
							}

						}
						tableModel.fireTableDataChanged();
					} else
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une erreur est survenue pendant l'activation");
				}

			} else {
				if (isIRArchivable) {
					// Archivate the IR
					if (currentRow.getGMAOObject().getObject().archivate(DeskTopFrame.getDeskTopManager().getUserId(), false)) {
						manageActivateButton();

						removeActivateObject(currentRow);
						addArchivateObject(currentRow);
						if (objectFormByModifiedIR.containsKey(currentRow.getGMAOObject())) {
							setRowPropertiesReadOnly(currentRow, false);
						}
						tableModel.fireTableDataChanged();
					} else
						/* Error */
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une erreur est survenue pendant l'archivage");
				}
			}
		} else {
			setActivateArchivateButtonEnabled(false, true, ERROR_UNARCHIVABLE_DEFAULT, IMG_ARCHIVATE);
		}
		conditionTable.repaint();
	}

	public void fireConditionTableDataChange() {
		tableModel.fireTableDataChanged();
	}

	/**
	 * Set the open button enabled or not
	 * @param enable true to enable, false otherwise
	 * @param tooltipText text of the tooltip
	 */
	private void setOpenButtonEnabled(boolean enable, String tooltipText) {
		setToolTipTextOpenButton(tooltipText);
		openButton.setEnabled(enable);
	}

	/**
	 * Set the delete button enabled or not
	 * @param b true to enable, false otherwise
	 * @param tooltipText text of the tooltip
	 */
	private void setDeleteButtonEnabled(boolean b, String tooltipText) {
		setToolTipTextDeleteButton(tooltipText);
		deleteButton.setEnabled(b);
	}

	/**
	 * Set the add button enabled or not
	 * @param enable true to enable, false otherwise
	 * @param tooltipText text of the tooltip
	 */
	private void setAddButtonEnabled(boolean enable, String tooltipText) {
		setToolTipTextAddButton(tooltipText);
		addButton.setEnabled(enable);
	}

	/**
	 * Set the archivate/activate button enabled or not and the right icon and tooltip
	 * @param enable true to enable button, false otherwise
	 * @param isArchivate to set the archivate icon and tooltip, false the activate ones
	 * @param tooltipText text of the tooltip
	 * @param icon image link
	 */
	private void setActivateArchivateButtonEnabled(boolean enable, boolean isArchivate, String tooltipText, String icon) {
		setToolTipTextActivateArchivateButton(tooltipText, isArchivate);
		activateArchivateButton.setIcon(ImgResources.getImageIcon(icon));
		activateArchivateButton.setEnabled(enable);
	}

	/**
	 * Set readonly or writemode for all fields in the properties panel of the IR currentRow
	 * @param currentRow : IR tree row
	 * @param readOnly : to set fields editable or not
	 */
	private void setRowPropertiesReadOnly(GMAOObjectExpandableRow currentRow, boolean readOnly) {
		for (A3DObjectValue objectValue : objectFormByModifiedIR.get(currentRow.getGMAOObject()).getMapOfField().values()) {
			objectValue.setFieldEditableAfterLoading(readOnly);
		}
	}

	private void addArchivateObject(GMAOObjectExpandableRow currentRow) {
		if (!newArchivateObject.containsKey((GMAOObjectExpandableRow) currentRow.getParent()))
			newArchivateObject.put((GMAOObjectExpandableRow) currentRow.getParent(), new ArrayList<GMAOObjectExpandableRow>());
		newArchivateObject.get((GMAOObjectExpandableRow) currentRow.getParent()).add(currentRow);

	}

	private void addActivateObject(GMAOObjectExpandableRow currentRow) {
		if (!newActivateObject.containsKey((GMAOObjectExpandableRow) currentRow.getParent()))
			newActivateObject.put((GMAOObjectExpandableRow) currentRow.getParent(), new ArrayList<GMAOObjectExpandableRow>());
		newActivateObject.get((GMAOObjectExpandableRow) currentRow.getParent()).add(currentRow);

	}

	private void removeArchivateObject(GMAOObjectExpandableRow currentRow) {
		if (newArchivateObject.containsKey((GMAOObjectExpandableRow) currentRow.getParent()))
			newArchivateObject.get((GMAOObjectExpandableRow) currentRow.getParent()).remove(currentRow);
	}

	private void removeActivateObject(GMAOObjectExpandableRow currentRow) {
		if (newActivateObject.containsKey((GMAOObjectExpandableRow) currentRow.getParent()))
			newActivateObject.get((GMAOObjectExpandableRow) currentRow.getParent()).remove(currentRow);
	}

	/**
	 * Manage the deletion of the selected row
	 */
	private void manageDelEvent() {

		boolean isDeleteOk = false;
		GMAOObjectExpandableRow currentRow = getSelectedRow();
		if (currentRow != null) {
			if (currentRow.isCIC()) {// CIC
				// delete CIC -> error
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), DELETION_IMPOSSIBLE);
			} else if (currentRow.isCondition()) {
				// Condition
				if (currentRow.getChildrenCount() > 0) {
					isDeleteOk = false;
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERROR_TRIGGERING_RULE_CONTAIN_IR);
				} else {
					isDeleteOk = A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), DELETE_CONDITION, DELETE_CONDITION_TXT);
				}
			} else {
				// IR
				isDeleteOk = A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), DELETE_IR, DELETE_IR_TXT);
			}
			if (isDeleteOk) {
				removeRow(currentRow);
			}
		}
	}

	/**
	 * Manage actions when new event occurs.
	 */
	private void manageNewEvent() {

		GMAOObjectExpandableRow currentRow = getSelectedRow();
		if (currentRow != null) {
			if (currentRow.isCIC()) {
				JPopupMenu menu = getAddPopupMenu(currentRow);
				if (menu != null && menu.getComponentCount() > 0) {
					// The popup is placed just under the add button.
					menu.show(this, addButton.getX(), addButton.getY() + addButton.getHeight());
				}
			}
			if (currentRow.isCondition()) {
				createIR(currentRow);
			}

			conditionTable.expandRow(conditionTable.getRowIndex(currentRow), true);
		}
	}

	/**
	 * Manage actions when object form has to be opened.
	 */
	private void manageOpenObjectForm() {

		GMAOObjectExpandableRow currentRow = getSelectedRow();
		if (!currentRow.isCondition()) {
			showPropertiesPanelFromRow(currentRow, false);
		} else {
			showConditionPanelFromRow(currentRow);
		}
	}

	/**
	 * Set the tooltip text of the add button
	 * @param value : Text of the tooltip
	 */
	private void setToolTipTextAddButton(String value) {
		addButton.getAction().putValue(
				Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_ADD_TOOLTIP, GenericActionFactory.class.getResource(
						EditConditionPanel.IMG_ADD).toString()));
	}

	/**
	 * Set the tooltip text of the delete button
	 * @param value : Text of the tooltip
	 */
	private void setToolTipTextDeleteButton(String value) {
		deleteButton.getAction().putValue(
				Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_DELETE_TOOLTIP, GenericActionFactory.class.getResource(
						EditConditionPanel.IMG_DELETE).toString()));
	}

	/**
	 * Set the tooltip text of the open button
	 * @param value : Text of the tooltip
	 */
	private void setToolTipTextOpenButton(String value) {
		openButton.getAction().putValue(Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_OPEN_TOOLTIP, GenericActionFactory.class.getResource(IMG_OPEN).toString()));
	}

	/**
	 * Set the tooltip text of the activate/archivate button
	 * @param value : Text of the tooltip
	 * @param archivate : if true set archivate tooltip, activate tooltip otherwise
	 */
	private void setToolTipTextActivateArchivateButton(String value, boolean archivate) {
		if (archivate) {
			activateArchivateButton.getAction().putValue(
					Action.SHORT_DESCRIPTION,
					HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_ARCHIVATE, GenericActionFactory.class.getResource(IMG_ARCHIVATE)
							.toString()));
		} else {
			activateArchivateButton.getAction().putValue(
					Action.SHORT_DESCRIPTION,
					HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_ACTIVATE, GenericActionFactory.class.getResource(IMG_ACTIVATE)
							.toString()));
		}
	}

	/**
	 * Set the tooltip text of the Hide or Show button
	 * @param value : Text of the tooltip
	 */
	private void setToolTipTextHideShowArchivableActivableButton(String value) {

		showArchivableButton.getAction().putValue(
				Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(value, TITLE_SHOW_ARCHIVABLE, GenericActionFactory.class.getResource(
						EditConditionPanel.IMG_HIDE_SHOW_ARCHIVES).toString()));
	}

	/**
	 * Remove a line in the tree tableau, and if necessary, remove it from linked list of condition or ir objects
	 * @param currentRow : selected row
	 */
	private void removeRow(GMAOObjectExpandableRow currentRow) {

		GMAOObject currentGMAOObject = currentRow.getGMAOObject();
		if (currentGMAOObject != null) {
			// List IR or condition treatment
			if (currentRow.isCondition())
				removeConditionRow(currentRow);

			if (currentRow.isIR()) {
				removeIRRow(currentRow);
			}

			if (currentRow.isCIC())
				lstRowCIC.remove(currentGMAOObject);

			// Tree tableau treatment
			Expandable parent = currentRow.getParent();
			// After a child is removed, an empty grouping row with no object is removed as well. A
			// real condition with no IR left is kept.
			parent.removeChild(currentRow);
			// Remove also empty parent node
			if (!(parent instanceof RootExpandableRow) && ((GMAOObjectExpandableRow) parent).getGMAOObject() == null)
				if (parent.getChildrenCount() == 0)
					parent.getParent().removeChild(parent);
		}
	}

	/**
	 * Remove a row from the condition tableau
	 * @param currentRow : selected row
	 */
	private void removeConditionRow(GMAOObjectExpandableRow currentRow) {
		GMAOObject currentGMAOObject = currentRow.getGMAOObject();
		for (IConditionObserver observer : lstConditionObservers)
			observer.onRemoveCondition();
		lstIR.remove(currentGMAOObject);

		// lstConditions is keyed by the parent CIC object, and its inner map by object id. The
		// parent row must therefore be the CIC row.
		lstConditions.get(((GMAOObjectExpandableRow) currentRow.getParent()).getGMAOObject()).remove(currentGMAOObject.getObjectId());
		lstRowConditions.remove(currentGMAOObject);
	}

	/**
	 * Remove a row from the IR tableau
	 * @param currentRow : selected row
	 */
	private void removeIRRow(GMAOObjectExpandableRow currentRow) {

		GMAOObject currentGMAOObject = currentRow.getGMAOObject();
		for (IIRObserver observer : lstIRObservers)
			observer.onRemoveIR();

		// An IR under the grouping row is stored under the grandparent CIC, because the grouping
		// row has no object.
		if (((GMAOObjectExpandableRow) currentRow.getParent()).getGMAOObject() != null)
			lstIR.get(((GMAOObjectExpandableRow) currentRow.getParent()).getGMAOObject()).remove(currentGMAOObject.getObjectId());
		else
			lstIR.get(((GMAOObjectExpandableRow) currentRow.getParent().getParent()).getGMAOObject()).remove(currentGMAOObject.getObjectId());

		if (currentGMAOObject.isArchivate()) {
			conditionTable.repaint();
			removeArchivateObject(currentRow);
		} else
			removeActivateObject(currentRow);

		// The add button is reactivated on a condition row when the IR count is back at the maximum
		if (getChildrenIRCount((GMAOObjectExpandableRow) currentRow.getParent())
				+ conditionTable.getNbElementFilteredByRow((GMAOObjectExpandableRow) currentRow.getParent()) == MAX_IR
				&& ((GMAOObjectExpandableRow) currentRow.getParent()).isCondition()) {
			// removeIRRow runs before the row is detached from its parent, so the count still
			// includes the IR being removed. A total of 10 here means the parent drops to 9 once
			// the removal finishes, so adding is possible again.
			addButton.setEnabled(true);
			setToolTipTextAddButton(ADD_BUTTON);
		}

	}

	/**
	 * 
	 * @param currentRow the parent row to count
	 * @return number of IR of the current row
	 */
	private int getChildrenIRCount(GMAOObjectExpandableRow currentRow) {
		int nbIR = 0;
		if (currentRow.getChildrenCount() > 0) {
			for (Object row : currentRow.getChildren()) {
				if (((GMAOObjectExpandableRow) row).isIR())
					nbIR++;
				if (((GMAOObjectExpandableRow) row).isCondition() && ((GMAOObjectExpandableRow) row).getGMAOObject() == null) {
					// IR without condition case:
					for (Object rowIrSansCond : ((GMAOObjectExpandableRow) row).getChildren())
						if (((GMAOObjectExpandableRow) rowIrSansCond).isIR())
							nbIR++;
				}
			}
		}
		return nbIR;
	}

	/**
	 * Create an IR row, show the properties panel, add the gmao object into data structures and set the add button if necessary
	 * @param currentRow : row used to create the IR
	 */
	private void createIR(GMAOObjectExpandableRow currentRow) {
		if (checkNbIR(currentRow)) {
			GMAOObject gmaoIRObject = GMAODataFactory.getSRDataFactory().createRegulationIntervention(
					DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId());
			// irCreated is set by the observer registered in createPropertiesPanel. It is read
			// only after the properties dialog has been shown.
			showPropertiesPanel(gmaoIRObject, true);
			if (irCreated) {
				// The key follows the same rule as removeIRRow: the condition object, or the
				// parent CIC when the row has no object.
				if (currentRow.getGMAOObject() != null)
					addIRInList(currentRow.getGMAOObject(), (RegulationIntervention) gmaoIRObject);
				else
					addIRInList(((GMAOObjectExpandableRow) currentRow.getParent()).getGMAOObject(), (RegulationIntervention) gmaoIRObject);

				if (currentRow.isCondition())
					addGMAOObjectExpandableRow(currentRow, new IRExpandableRow((RegulationIntervention) gmaoIRObject));
				else if (currentRow.isCIC()) {
					GMAOObjectExpandableRow withoutConditionRow = getWithoutConditionRow(currentRow);
					if (withoutConditionRow == null) {
						// A ConditionExpandableRow with a null object groups the IRs attached
						// directly to a CIC. getWithoutConditionRow reuses it, so each CIC has at
						// most one such row.
						withoutConditionRow = new ConditionExpandableRow(null);
						addGMAOObjectExpandableRow(currentRow, withoutConditionRow);
					}
					addGMAOObjectExpandableRow(withoutConditionRow, new IRExpandableRow((RegulationIntervention) gmaoIRObject));
				}

				for (IIRObserver observer : lstIRObservers)
					observer.onAddIR();

				// After this IR is added the limit may be reached, so the add button is disabled
				// right away instead of waiting for the next selection.
				if (!checkNbIR(currentRow) && currentRow.isCondition()) {
					setToolTipTextAddButton(ERROR_TO_MUCH_IR);
					addButton.setEnabled(false);
				}

			} else {
				// If the creation is cancelled, the new IR object is deleted and its cached form
				// is discarded, so no orphan stays in objectFormByModifiedIR.
				gmaoIRObject.delete(DeskTopFrame.getDeskTopManager().getUserId());
				objectFormByModifiedIR.remove(gmaoIRObject);
			}
		} else {
			setToolTipTextAddButton(ERROR_TO_MUCH_IR);
			addButton.setEnabled(false);
		}

	}

	private GMAOObjectExpandableRow getWithoutConditionRow(GMAOObjectExpandableRow row) {

		if (row.isCIC()) {
			if (row.getChildrenCount() > 0)
				for (Object child : row.getChildren())
					if (((GMAOObjectExpandableRow) child).isCondition() && ((GMAOObjectExpandableRow) child).getGMAOObject() == null)
						return (GMAOObjectExpandableRow) child;
		}
		return null;

	}

	/**
	 * 
	 * @param currentRow : selected row
	 * @return True if another IR can still be added under the selected row (condition or CIC), false if the maximum is reached
	 */
	private boolean checkNbIR(GMAOObjectExpandableRow currentRow) {

		// An IR can be added while the count stays under MAX_IR. When archived rows are hidden,
		// the IRs the filter hides still count toward the limit. For example, 7 visible IRs plus 3
		// filtered ones make 10, so no IR can be added.
		return (showArchived && getChildrenIRCount(currentRow) < MAX_IR || !showArchived
				&& getChildrenIRCount(currentRow) + conditionTable.getNbElementFilteredByRow(currentRow) < MAX_IR);
	}

	/**
	 * create a dialog to edit a condition and add it to the current panel
	 * @param currentRow : selected row
	 */
	private void createCondition(GMAOObjectExpandableRow currentRow) {

		ConditionEditorDialog conditionEditorDial = null;
		ConditionExpandableRow newConditionExpandableRow = null;

		if (currentRow.isCIC()) {
			GMAOObject gmaoObject = GMAODataFactory.getSRDataFactory().createRegulationCondition(DeskTopFrame.getCurrentWorkspace().getId(),
					DeskTopFrame.getDeskTopManager().getUserId());
			conditionEditorDial = createConditionEditorDialog(currentRow, gmaoObject, true);
			conditionEditorDial.setVisible(true);
			// add condition if validated and clicked on ok
			if (conditionEditorDial.getValidated()) {
				addConditionInList(currentRow.getGMAOObject(), (RegulationCondition) gmaoObject);
				newConditionExpandableRow = new ConditionExpandableRow((RegulationCondition) gmaoObject);
				addGMAOObjectExpandableRow(currentRow, newConditionExpandableRow);
				lstRowConditions.put(newConditionExpandableRow.getGMAOObject(), newConditionExpandableRow);

				for (IConditionObserver observer : lstConditionObservers)
					observer.onAddCondition();
			}
		} else if (currentRow.isCondition()) {
			if (conditionEditorDial.setValidityCondition(((RegulationCondition) currentRow.getGMAOObject()).getCondition())) {
				conditionEditorDial.setVisible(true);

				if (conditionEditorDial.getValidated())
					((RegulationCondition) currentRow.getGMAOObject()).setCondition(conditionEditorDial.getValidityCondition());

				for (IConditionObserver observer : lstConditionObservers)
					observer.onModifyCondition();

			} else {// Error in parsing
				A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), ERROR_CONDITION_UNVALID);
			}
		}
	}

	/**
	 * 
	 * @param gmaoExpandableRow
	 */
	public void addGMAOObjectExpandableRow(GMAOObjectExpandableRow gmaoExpandableRow) {

		if (gmaoExpandableRow.isCIC())
			lstRowCIC.put(gmaoExpandableRow.getGMAOObject(), (CICExpandableRow) gmaoExpandableRow);
		conditionTable.addGMAOObjectExpandableRow(gmaoExpandableRow);

	}

	/**
	 * 
	 * @param gmaoParentExpandableRow
	 * @param gmaoSonExpandableRow
	 */
	public void addGMAOObjectExpandableRow(GMAOObjectExpandableRow gmaoParentExpandableRow, GMAOObjectExpandableRow gmaoSonExpandableRow) {
		conditionTable.addGMAOObjectExpandableRow(gmaoParentExpandableRow, gmaoSonExpandableRow);
	}

	/**
	 * Remove the rows whose GMAOObject is in the given collection
	 * @param lstGMAOObjectToDelete
	 * @return always true
	 */
	public boolean removeRowFromGMAOObjects(Collection<GMAOObject> lstGMAOObjectToDelete) {
		boolean result = false;
		GMAOObjectExpandableRow currentRow = null;
		List<GMAOObjectExpandableRow> rowsToDelete = new ArrayList<GMAOObjectExpandableRow>();
		// Matching rows are collected first and removed afterwards, because removing rows changes
		// the visible row indices. Only rows currently in the table view are checked.
		for (int i = 0; i < conditionTable.getRowCount(); i++) {
			currentRow = (GMAOObjectExpandableRow) conditionTable.getRowAt(i);
			if (lstGMAOObjectToDelete.contains(currentRow.getGMAOObject()))
				rowsToDelete.add(currentRow);
		}
		for (GMAOObjectExpandableRow gmaoObjectExpandableRow : rowsToDelete)
			removeRow(gmaoObjectExpandableRow);

		result = true;
		// This always returns true, whatever was removed.
		return result;
	}

	/**
	 * Update the CIC-like parent for the CIC-like of the conditiontable. Add parents of conditionTable object into the lstParent list.
	 * @param mapParentFromTarget : Map of parents (from gtp) by object type organized -> objType -> (id -> parent objType).
	 */
	public void updateTargetParentData(Map<IGTPObjectType, Map<String, IGTPObjectType>> mapParentFromTarget) {

		Map<GMAOObject, CICExpandableRow> listUpdatableRow = getAllCICExpandableRow();
		GMAOObject conditionGMAOObject = null;
		for (CICExpandableRow cicExpandableRow : listUpdatableRow.values()) {
			if (mapParentFromTarget.keySet().contains(((CIC) cicExpandableRow.getGMAOObject()).getLinkedObjectType())) {
				cicExpandableRow.setCICParents(new ArrayList<IGTPObjectType>(mapParentFromTarget.get(
						((CIC) cicExpandableRow.getGMAOObject()).getLinkedObjectType()).values()));
			}
			// Check if it still possible to edit the modified condition:
			if (cicExpandableRow.getChildrenCount() > 0) {
				for (Object condition : cicExpandableRow.getChildren()) {
					conditionGMAOObject = ((GMAOObjectExpandableRow) condition).getGMAOObject();
					// The cached dialog is rebuilt so that the editor uses the parent types that
					// were just updated. Pending edits held in the old dialog are lost.
					if (objectFormByModifiedCondition.containsKey(conditionGMAOObject)) {
						objectFormByModifiedCondition.remove(conditionGMAOObject);
						createConditionEditorDialog((GMAOObjectExpandableRow) condition, conditionGMAOObject, true);
					}
				}
			}
		}

	}

	/**
	 * List all IGTPObjectTypes from condition avalaible in the conditionTable.
	 * @return List of IGTPObjectTypes
	 */
	public Map<RegulationCondition, List<IGTPObjectType>> getIGTPObjectTypeInCondition(List<IGTPObjectType> objectTypeList) {
		HashMap<RegulationCondition, List<IGTPObjectType>> lstIGTPObjecTypeFromCondition = new HashMap<RegulationCondition, List<IGTPObjectType>>();
		String conditionValue = null;
		RegulationCondition gmaoCondition = null;

		for (ConditionExpandableRow conditionExpandableRow : lstRowConditions.values()) {
			gmaoCondition = (RegulationCondition) conditionExpandableRow.getGMAOObject();
			conditionValue = gmaoCondition.getCondition();
			lstIGTPObjecTypeFromCondition.put(gmaoCondition, GTPDataFactory.getGTPDataFactory().getDataManager()
					.getObjectTypeList(ConditionParser.getConditionObjTypeIdList(conditionValue)));

		}
		return lstIGTPObjecTypeFromCondition;
	}

	/**
	 * 
	 * @return all CICExpandableRow
	 */
	public Map<GMAOObject, CICExpandableRow> getAllCICExpandableRow() {
		return lstRowCIC;
	}

	/**
	 * 
	 * @return all conditionExpandableRow
	 */
	public Map<GMAOObject, ConditionExpandableRow> getAllConditionExpandableRow() {
		return lstRowConditions;
	}

	/**
	 * Cancel modifications of condition and IR while closing the linked properties panel
	 * and remove their references.
	 */
	public void resetAllConditionsAndIR() {

		if (objectFormByModifiedIR != null) {

			for (A3DObjectPropertiesDialogEF form : objectFormByModifiedIR.values()) {
				// If there is a user value (a least one) -> cancel all of them
				form.resetInitialValues();
			}
		}

		if (objectFormByModifiedCondition != null) {

			for (ConditionEditorDialog form : objectFormByModifiedCondition.values()) {
				// If there is a conditon modification -> cancel all of them
				form.resetInitialValues();
			}

		}

		// The forms are rolled back first and then forgotten. lstRowCIC is kept, so the CIC rows
		// stay registered.
		objectFormByModifiedCondition.clear();
		objectFormByModifiedIR.clear();
		lstIR.clear();
		lstConditions.clear();
		lstRowConditions.clear();

	}

	// DATA UTILS
	/**
	 * Add a condition in the list of conditions for the current target (CIC).
	 * @param gmaoObject : Target (CIC) gmaoObject
	 * @param gmaoCondition : Condition which will be stored into the list
	 */
	private void addConditionInList(GMAOObject gmaoObject, RegulationCondition gmaoCondition) {
		if (!lstConditions.containsKey(gmaoObject))
			lstConditions.put(gmaoObject, new HashMap<String, GMAOObject>());
		lstConditions.get(gmaoObject).put(gmaoCondition.getObjectId(), gmaoCondition);
	}

	/**
	 * Add an IR into the list of IR for the current target (CIC).
	 * @param gmaoObject : Target (CIC) gmaoObject
	 * @param gmaoIR : IR gmao object
	 */
	private void addIRInList(GMAOObject gmaoObject, RegulationIntervention gmaoIR) {
		if (!lstIR.containsKey(gmaoObject))
			lstIR.put(gmaoObject, new HashMap<String, GMAOObject>());
		lstIR.get(gmaoObject).put(gmaoIR.getObjectId(), gmaoIR);
	}

	/**
	 * Open a dialog to edit the currentRow.
	 * @param currentRow : current selected row.
	 * @param regulationCondition : condition edited by the dialog
	 * @param isNew : True to create a new dialog, false to reuse the already modified one if it exists
	 * @return ConditionEditorDialog validated or not
	 */
	private ConditionEditorDialog createConditionEditorDialog(GMAOObjectExpandableRow currentRow, GMAOObject regulationCondition, boolean isNew) {
		ConditionEditorDialog conditionEditorDial = null;

		// isNew always builds a new dialog and replaces any cached one. Otherwise the cached
		// dialog is reused, so edits that were not validated survive a reopen.
		if (isNew || !isNew && !objectFormByModifiedCondition.containsKey(regulationCondition)) {
			List<IGTPObjectType> listObjType = new ArrayList<IGTPObjectType>();
			// For a condition row, the object types come from the parent CIC row: its linked type
			// first, then its parent types.
			if (currentRow.isCondition())
				currentRow = (GMAOObjectExpandableRow) currentRow.getParent();
			listObjType.add(((CIC) ((CICExpandableRow) currentRow).getGMAOObject()).getLinkedObjectType());
			listObjType.addAll(((CICExpandableRow) currentRow).getCICParents());

			conditionEditorDial = new ConditionEditorDialog(OCUtils.getJFrame(this), TITLE_CONDITION_EDITOR, true, listObjType,
					(RegulationCondition) regulationCondition);
			conditionEditorDial.setLocationRelativeTo(DeskTopFrame.getInstance());
			conditionEditorDial.pack();
			objectFormByModifiedCondition.put(regulationCondition, conditionEditorDial);
		} else {
			if (!isNew && objectFormByModifiedCondition.containsKey(regulationCondition)) {
				conditionEditorDial = objectFormByModifiedCondition.get(currentRow.getGMAOObject());
			}

		}

		return conditionEditorDial;
	}

	/**
	 * Create the object properties panel on require (only graphical step)
	 * @param gmaoObject : GMAO object from which the properties panel is showing informations
	 * @param isNew : True if new object, false otherwise
	 * @param isROnly : True to open the panel in read only mode
	 */
	private A3DObjectPropertiesDialogEF createPropertiesPanel(GMAOObject gmaoObject, boolean isNew, boolean isROnly) {
		A3DObjectPropertiesDialogEF propertiesPanel = null;

		JFrame frame = OCUtils.getJFrame(this);

		if (gmaoObject.isRegulationIntervention())
			propertiesPanel = new A3DObjectPropertiesDialogIR(frame, true, null, gmaoObject.getObject(), isNew, isROnly);
		else
			propertiesPanel = new A3DObjectPropertiesDialogEF(frame, true, null, gmaoObject.getObject(), isNew, isROnly);

		propertiesPanel.addObserver(new IA3DObjectPropertiesDialogEFObserver() {

			@Override
			public void onValidateModification(IGTPObject obj) {
				irCreated = true;
			}

			@Override
			public void onCancelCreation(IGTPObject obj) {
				irCreated = false;
			}
		});
		propertiesPanel.getPanneauDesCategories().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

			@Override
			public void onObjectModified() {
				for (IIRObserver observer : lstIRObservers)
					observer.onModifyIR();
			}
		});

		// The field rules are wired only for an active IR opened for editing.
		if (gmaoObject.isRegulationIntervention() && !gmaoObject.isArchivate() && !isROnly) {// IR created are by default activated
			manageIRControlOnPropertiePanel(propertiesPanel);
		}

		propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());

		return propertiesPanel;
	}

	/**
	 * Show or create the object properties panel
	 * @param gmaoObject : GMAO object from which the properties panel is showing informations
	 * @param isNew : True if new object, false otherwise
	 */
	private void showPropertiesPanel(GMAOObject gmaoObject, boolean isNew) {

		boolean isPropertiesPanelOnly = false;
		// The panel opens read-only when this panel is read-only or when the selected table row is
		// fixed. The selected row is used, not gmaoObject.
		if (isReadOnly || isRowFixed((GMAOObjectExpandableRow) conditionTable.getRowAt(conditionTable.getSelectedRow())))
			isPropertiesPanelOnly = true;
		/*
		 * Create a new panel for a new object creation or opening, otherwise open back the saved modifications. Old panel are then only
		 * created and saved when an object modification is required
		 */

		A3DObjectPropertiesDialogEF propertiesPanel = null;
		// A form that is already cached is reopened as it was left. Every form created here is
		// cached, and resetAllConditionsAndIR later rolls it back.
		if (!isNew && getObjectFormByModifiedObject().containsKey(gmaoObject)) {
			if (getObjectFormByModifiedObject().containsKey(gmaoObject))
				propertiesPanel = getObjectFormByModifiedObject().get(gmaoObject);
		} else {
			propertiesPanel = createPropertiesPanel(gmaoObject, isNew, isPropertiesPanelOnly);
			objectFormByModifiedIR.put(gmaoObject, propertiesPanel);
		}

		propertiesPanel.setVisible(true);

	}

	/**
	 * Create listeners on the fields of the properties panel and manage the changes to provoke
	 * @param propertiesPanel : panel to listen
	 */
	private void manageIRControlOnPropertiePanel(final A3DObjectPropertiesDialogEF propertiesPanel) {

		String attA3DId = null;
		final String idCurrentObj = propertiesPanel.getCurrentObject().getId();
		// The observers are registered first. The three manage calls below then apply the rules
		// once to the values already loaded. Field maps are keyed by object id, so several open IR
		// forms do not overwrite each other.
		initIRControlEvent(propertiesPanel);

		// Store the controlled fields by their attribute A3D id
		for (A3DObjectValue objValue : propertiesPanel.getMapOfField().values()) {
			attA3DId = objValue.getCurrentAttributeType().getA3DId();
			if (attA3DId.equals("66"))
				fieldExecMonth.put(idCurrentObj, objValue);
			if (attA3DId.equals("349"))
				fieldPeriodicity.put(idCurrentObj, (A3DObjectValueFrequencyField) objValue);
			if (attA3DId.equals("489"))
				fieldDeadline.put(idCurrentObj, objValue);
			if (attA3DId.equals("328"))
				fieldDTAuto.put(idCurrentObj, objValue);
			if (attA3DId.equals("324"))
				fieldInitialDelay.put(idCurrentObj, objValue);
			if (attA3DId.equals("56"))
				fieldValidityStart.put(idCurrentObj, objValue);
			if (attA3DId.equals("57"))
				fieldValidityEnd.put(idCurrentObj, objValue);
			if (attA3DId.equals("337"))
				fieldDTAutoContract.put(idCurrentObj, objValue);
		}
		// The form must contain the fields with ids 66, 349 and 489, otherwise these lookups
		// return null.
		manageExecutionMonth(fieldExecMonth.get(idCurrentObj).getCurrentAttribute(), fieldExecMonth.get(idCurrentObj).getAttributeValue(),
				idCurrentObj);
		managePeriodicity(fieldPeriodicity.get(idCurrentObj).getCurrentAttribute(), fieldPeriodicity.get(idCurrentObj).getAttributeValue(),
				idCurrentObj);
		manageDeadline(fieldDeadline.get(idCurrentObj).getCurrentAttribute(), fieldDeadline.get(idCurrentObj).getAttributeValue(),
				idCurrentObj);
	}

	private void initIRControlEvent(A3DObjectPropertiesDialogEF propertiesPanel) {
		String catA3dId;
		// All four observers listen to fields of category "9".
		catA3dId = "9";
		final String idCurrentObj = propertiesPanel.getCurrentObject().getId();

		propertiesPanel.getPanneauDesCategories().addObserverField(catA3dId, "66", new IA3DObjectValueAdapter() {

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				manageExecutionMonth(at, atValue, idCurrentObj);
			}
		});
		propertiesPanel.getPanneauDesCategories().addObserverField(catA3dId, "349", new IA3DObjectValueAdapter() {

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				managePeriodicity(at, atValue, idCurrentObj);
			}
		});
		propertiesPanel.getPanneauDesCategories().addObserverField(catA3dId, "489", new IA3DObjectValueAdapter() {

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				manageDeadline(at, atValue, idCurrentObj);
			}
		});

		propertiesPanel.getPanneauDesCategories().addObserverField(catA3dId, "328", new IA3DObjectValueAdapter() {

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				manageDTAuto(at, atValue, idCurrentObj);
			}
		});
	}

	/**
	 * When the automatic date is set, force the automatic contract date field and lock it
	 * @param at
	 * @param atValue
	 * @param idCurrentObj
	 */
	protected void manageDTAuto(IGTPAttribute at, IGTPAttributeValue atValue, String idCurrentObj) {
		// When the automatic date is set, the contract flag is forced to "OUI" and locked. When it
		// is unset, the field is unlocked but its value is kept.
		if (atValue.getBooleanValue()) {
			IGTPAttributeValue newBooleanValue = fieldDTAutoContract.get(idCurrentObj).getCurrentAttributeType().getNewAttributeValue();
			newBooleanValue.setValue("OUI");
			fieldDTAutoContract.get(idCurrentObj).setUserValue(newBooleanValue);
			enableField(fieldDTAutoContract.get(idCurrentObj), false);
		} else
			enableField(fieldDTAutoContract.get(idCurrentObj), true);

	}

	private void manageDeadline(IGTPAttribute at, IGTPAttributeValue atValue, String idCurrentObj) {
		// A non-empty deadline locks the execution month, validity start and end, initial delay
		// and periodicity fields. Clearing the deadline unlocks them all.
		if (isDeadLineNotNull(atValue)) {
			enableField(fieldExecMonth.get(idCurrentObj), false);
			enableField(fieldValidityEnd.get(idCurrentObj), false);
			enableField(fieldValidityStart.get(idCurrentObj), false);
			enableField(fieldInitialDelay.get(idCurrentObj), false);
			enableField(fieldPeriodicity.get(idCurrentObj), false);
		} else {
			enableField(fieldExecMonth.get(idCurrentObj), true);
			enableField(fieldValidityEnd.get(idCurrentObj), true);
			enableField(fieldValidityStart.get(idCurrentObj), true);
			enableField(fieldInitialDelay.get(idCurrentObj), true);
			enableField(fieldPeriodicity.get(idCurrentObj), true);
		}

	}

	private void managePeriodicity(IGTPAttribute at, IGTPAttributeValue atValue, String idCurrentObj) {

		// A periodicity and a deadline exclude each other. The deadline is unlocked only when both
		// the periodicity and the execution month are unset.
		if (isPerodicityNotNull(atValue)) {
			enableField(fieldDeadline.get(idCurrentObj), false);
		} else {
			if (!isExecutionMonthNotNull(fieldExecMonth.get(idCurrentObj).getAttributeValue()))
				enableField(fieldDeadline.get(idCurrentObj), true);
		}
	}

	private void manageExecutionMonth(IGTPAttribute at, IGTPAttributeValue attValue, String idCurrentObj) {
		// This is the counterpart of managePeriodicity. The deadline stays locked while either the
		// month or the periodicity is set.
		if (isExecutionMonthNotNull(attValue)) {
			enableField(fieldDeadline.get(idCurrentObj), false);
		} else {
			if (!isPerodicityNotNull(fieldPeriodicity.get(idCurrentObj).getAttributeValue()))
				enableField(fieldDeadline.get(idCurrentObj), true);
		}
	}

	/**
	 * Enable field and block its edition
	 * @param field : field to set enabled/disabled and unmodifiable
	 * @param enable : enable and unable it if true, inversion otherwise
	 */
	private void enableField(A3DObjectValue field, boolean enable) {

		// true makes the field editable and false locks it. Visibility is not changed.
		if (!enable)
			field.setFieldEditableAfterLoading(false);
		else
			field.setFieldEditableAfterLoading(true);
	}

	/**
	 * 
	 * @param atValue
	 * @return true if an execution month is set
	 */
	private boolean isExecutionMonthNotNull(IGTPAttributeValue atValue) {
		// Any non-null enum list counts as set, including an empty one.
		return atValue != null && atValue.getLstEnumValue() != null;
	}

	private boolean isDeadLineNotNull(IGTPAttributeValue atValue) {
		return atValue != null && A3DStringUtils.stringNotNullOrEmpty(atValue.getValue());
	}

	/**
	 * 
	 * @param atValue
	 * @return true if a day, month or year periodicity is set
	 */
	private boolean isPerodicityNotNull(IGTPAttributeValue atValue) {
		// In each part, "0" and an empty string count as unset. For example, day "0", month "" and
		// year null give false, while month "3" gives true.
		return atValue != null && (atValue.getDayValue() != null && !atValue.getDayValue().equals("0") && !atValue.getDayValue().equals("")
				|| atValue.getMonthValue() != null && !atValue.getMonthValue().equals("0") && !atValue.getMonthValue().equals("")
				|| atValue.getYearValue() != null && !atValue.getYearValue().equals("0") && !atValue.getYearValue().equals(""));
	}

	/**
	 * Show properties panel depending on selected row
	 * @param row : RegulationInterventionObjectExpandableRow
	 * @param isNew : True if new object, false otherwise
	 */
	private void showPropertiesPanelFromRow(GMAOObjectExpandableRow row, boolean isNew) {
		if (row != null)
			if (row.getGMAOObject().isRegulationIntervention()) {
				// specific IR
				showPropertiesPanel(row.getGMAOObject(), isNew);
			}
	}

	/**
	 * Show condition editor dialog depending on selected row (condition)
	 * @param currentRow : current row to show
	 */
	private void showConditionPanelFromRow(GMAOObjectExpandableRow currentRow) {
		ConditionEditorDialog conditionEditorDial = createConditionEditorDialog(currentRow, currentRow.getGMAOObject(), false);

		if (conditionEditorDial.setValidityCondition(((RegulationCondition) currentRow.getGMAOObject()).getCondition())) {
			if (isReadOnly || isRowFixed(currentRow))
				conditionEditorDial.setReadOnly();
			else {
				for (IConditionObserver observer : lstConditionObservers)
					observer.onModifyCondition();
			}
			conditionEditorDial.setVisible(true);

			if (conditionEditorDial.getValidated())
				((RegulationCondition) currentRow.getGMAOObject()).setCondition(conditionEditorDial.getValidityCondition());

		} else {// Error in parsing

			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERROR_CONDITION_UNVALID);
		}
	}

	/**
	 * The map is created on first use if it is still null.
	 */
	protected Map<GMAOObject, A3DObjectPropertiesDialogEF> getObjectFormByModifiedObject() {
		if (objectFormByModifiedIR == null)
			objectFormByModifiedIR = new HashMap<GMAOObject, A3DObjectPropertiesDialogEF>();
		return objectFormByModifiedIR;
	}

	private void setEnableAllButtons(boolean b) {
		addButton.setEnabled(b);
		deleteButton.setEnabled(b);
		openButton.setEnabled(b);
		activateArchivateButton.setEnabled(b);
	}

	/**
	 * 
	 * @return List of conditions organized by IDCIC -> (A3DObjectId ->gmaoCondition)
	 */
	public Map<GMAOObject, Map<String, GMAOObject>> getConditionsMap() {
		return lstConditions;
	}

	/**
	 * 
	 * @return List of IR organized by Condition IDCIC -> (A3DObjectId -> gmaoIR)
	 */
	public Map<GMAOObject, Map<String, GMAOObject>> getIRMap() {
		return lstIR;
	}

	/**
	 * 
	 * @return : Selected row
	 */
	public GMAOObjectExpandableRow getSelectedRow() {
		return (GMAOObjectExpandableRow) conditionTable.getRowAt(conditionTable.getSelectedRow());
	}

	// ///////////////////////////////////////
	// ---ISELECTEDROWOBSERVER--
	// ///////////////////////////////////////

	@Override
	public void onSelectedRow(Row selectedRow) {
		GMAOObjectExpandableRow row = (GMAOObjectExpandableRow) selectedRow;
		if (row != null) {
			// Common rules are applied first, then the handler for the row type overrides the add
			// and delete buttons.
			manageOnSelectedAction(row);
			// CIC
			if (row.isCIC())
				manageOnTargetSelectedAction();

			// CONDITION
			if (row.isCondition())
				manageOnConditionSelectedAction(row);

			// IR
			if (row.isIR())
				manageOnIRSelectedAction(row);
		} else
			manageOnUnselectedRowAction();

	}

	// ///////////////////////////////////////
	// ---IMOUSETREETABLEOBSERVER--
	// ///////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.sr.graphics.or.edition.interfaces.IMouseTreeTableObserver#onDoubleClick(com.jidesoft.grid.Row,
	 * java.awt.event.MouseEvent)
	 */
	@Override
	public void onDoubleClick(Row selectedRow, MouseEvent e) {
		GMAOObjectExpandableRow currentRow = (GMAOObjectExpandableRow) selectedRow;
		if (currentRow != null && currentRow.getGMAOObject() != null && !currentRow.isCIC()) {
			if (!currentRow.isCondition())
				showPropertiesPanelFromRow(currentRow, false);
			else
				showConditionPanelFromRow(currentRow);

		}

	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.sr.graphics.or.edition.interfaces.IMouseTreeTableObserver#onRightClick(com.jidesoft.grid.Row,
	 * java.awt.event.MouseEvent)
	 */
	@Override
	public void onRightClick(Row selectedRow, MouseEvent e) {
		JPopupMenu menu = null;
		if (selectedRow != null && ((GMAOObjectExpandableRow) selectedRow).getGMAOObject() != null) {
			menu = getGeneralPopupMenu(selectedRow);
			if (menu != null && menu.getComponentCount() > 0)
				menu.show(e.getComponent(), e.getX(), e.getY());
		}

	}

	/**
	 * 
	 * @param row
	 * @return popuMenu for the add buttons
	 */
	private JPopupMenu getAddPopupMenu(GMAOObjectExpandableRow row) {

		JPopupMenu menu = new JPopupMenu();
		A3DGtpMenuItem addCondtionMenuItem = getMenuItemAddConditionButton();
		if (row.isCIC()) {
		}

		A3DGtpMenuItem addIRMenuItem = getMenuItemAddIRButton();

		// The popup offers entries only while the add button is enabled for a CIC. When the limit
		// is reached, the IR entry is shown disabled with the error text.
		if (addButton.isEnabled() && row.isCIC()) {
			menu.insert(addCondtionMenuItem, menu.getComponentCount());
			if (!checkNbIR(row)) {
				addIRMenuItem.setEnabled(false);
				addIRMenuItem.setText(ERROR_TO_MUCH_IR);
			}
			menu.insert(addIRMenuItem, menu.getComponentCount());
		}
		return menu;
	}

	/**
	 * 
	 * @param selectedRow : Selected row in the conditionTable
	 */
	private JPopupMenu getGeneralPopupMenu(Row selectedRow) {

		GMAOObjectExpandableRow row = (GMAOObjectExpandableRow) selectedRow;
		JPopupMenu menu = null;

		if (row != null) {
			menu = new JPopupMenu();
			A3DGtpMenuItem deleteMenuItem = getMenuItemDeleteButton();
			A3DGtpMenuItem addCondtionMenuItem = getMenuItemAddConditionButton();
			A3DGtpMenuItem addIRMenuItem = getMenuItemAddIRButton();
			A3DGtpMenuItem openMenuItem = getMenuItemOpenButton();
			A3DGtpMenuItem archivateActivateMenuItem = getMenuItemArchivateActivateButton();

			if (row.isCondition()) {
				addIRMenuItem.setText(ADD_IR);
				deleteMenuItem.setText(DELETE_CONDITION);
			}

			if (row.isIR()) {
				deleteMenuItem.setText(DELETE_IR);
			}

			openMenuItem.setText(OPEN_DEFAULT);

			if (addButton.isEnabled()) {

				if (row.isCIC()) {
					addCondtionMenuItem.setText(ADD_CONDITION);
					addIRMenuItem.setText(ADD_IR_WITHOUT_CONDITION);
					menu.insert(addCondtionMenuItem, menu.getComponentCount());
				}

				// The IR entry is offered only for a CIC or condition row that is still under the
				// limit.
				if ((row.isCIC() || row.isCondition()) && checkNbIR(row)) {
					menu.insert(addIRMenuItem, menu.getComponentCount());
				}
			}
			if (deleteButton.isEnabled())
				menu.insert(deleteMenuItem, menu.getComponentCount());
			if (activateArchivateButton.isEnabled())
				menu.insert(archivateActivateMenuItem, menu.getComponentCount());
			if (openButton.isEnabled())
				menu.insert(openMenuItem, menu.getComponentCount());
		}
		return menu;
	}

	// //////////////////////////////////////////
	// --------MENUITEM CREATION METHODS ----//
	// //////////////////////////////////////////

	/**
	 * Create a basic archivate/activate Menu Item used in the popup menu
	 */
	private A3DGtpMenuItem getMenuItemArchivateActivateButton() {
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(activateArchivateButton.getAction());

		// The menu item text and icon follow the archive state of the selected row. The shared
		// action does the toggling.
		if (!getSelectedRow().getGMAOObject().isArchivate()) {
			item.setIcon(ImgResources.getImageIcon(IMG_ARCHIVATE_16x16));
			item.setText(ARCHIVATE_DEFAULT);
		} else {
			item.setIcon(ImgResources.getImageIcon(IMG_ACTIVATE_16x16));
			item.setText(ACTIVATE_DEFAULT);

		}
		// The tooltip is cleared so that the item does not show the HTML tooltip held by the
		// shared action.
		item.setToolTipText(null);

		return item;
	}

	/**
	 * Create a basic open Menu Item used in the popup menu
	 */
	private A3DGtpMenuItem getMenuItemOpenButton() {
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(openButton.getAction());
		item.setIcon(ImgResources.getImageIcon(IMG_OPEN_16x16));
		item.setToolTipText(null);

		return item;
	}

	/**
	 * Create a basic delete Menu Item used in the popup menu
	 */
	private A3DGtpMenuItem getMenuItemDeleteButton() {
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(deleteButton.getAction());
		item.setIcon(ImgResources.getImageIcon(IMG_DELETE_16x16));
		item.setToolTipText(null);
		return item;
	}

	/**
	 * 
	 * @return A3DGtpMenuItem to add a condition
	 */
	private A3DGtpMenuItem getMenuItemAddConditionButton() {
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(getAddConditionAction());
		item.setIcon(ImgResources.getImageIcon(IMG_ADD_16x16));
		item.setToolTipText(null);
		return item;
	}

	/**
	 * Create a basic add Menu Item for IR used in the popup menu
	 */
	private A3DGtpMenuItem getMenuItemAddIRButton() {
		A3DGtpMenuItem item = new A3DGtpMenuItem();
		item.setAction(getAddIRAction());
		item.setIcon(ImgResources.getImageIcon(IMG_ADD_16x16));
		item.setToolTipText(null);

		return item;
	}

	private AbstractAction getAddConditionAction() {
		AbstractAction action = new AbstractAction(ADD_CONDITION, ImgResources.getImageIcon(IMG_ADD)) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				createCondition(getSelectedRow());
				conditionTable.expandRow(conditionTable.getSelectedRow(), true);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(ADD_CONDITION, TITLE_ADD_TOOLTIP,
				GenericActionFactory.class.getResource(IMG_ADD).toString()));
		// The shortcut tag shares the "ADD" value with the add IR action.
		action.putValue(CST_SHORTCUT_TAG, "ADD");

		return action;
	}

	private AbstractAction getAddIRAction() {
		AbstractAction action = new AbstractAction(ADD_IR_WITHOUT_CONDITION, ImgResources.getImageIcon(IMG_ADD)) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				createIR(getSelectedRow());
				conditionTable.expandRow(conditionTable.getSelectedRow(), true);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(ADD_IR_WITHOUT_CONDITION, TITLE_ADD_TOOLTIP,
				GenericActionFactory.class.getResource(IMG_ADD).toString()));
		action.putValue(CST_SHORTCUT_TAG, "ADD");

		return action;
	}

	public void addIRObserver(IIRObserver obs) {
		lstIRObservers.add(obs);
	}

	public void removeIRObserver(IIRObserver obs) {
		lstIRObservers.remove(obs);
	}

	public void addConditionObserver(IConditionObserver obs) {
		lstConditionObservers.add(obs);
	}

	public void removeConditionObserver(IConditionObserver obs) {
		lstConditionObservers.remove(obs);
	}

	// //////////////////////////////////////////////////////////////////////
	// -----------METHODS FOR SR USING --//
	// //////////////////////////////////////////////////////////////////////
	/**
	 * Add conditions under the rows of the given target in table.
	 * @param targetCIC
	 * @param map
	 */
	public void addConditions(GMAOObject targetCIC, Map<String, GMAOObject> map) {
		if (!lstConditions.containsKey(targetCIC))
			lstConditions.put(targetCIC, new HashMap<String, GMAOObject>());
		List<GMAOObjectExpandableRow> rows = getGMAOObjectExpandableRowFromGMAOObject(targetCIC);
		ConditionExpandableRow newConditionRow = null;
		for (GMAOObjectExpandableRow gmaoObjectExpandableRow : rows)
			for (GMAOObject gmaoObject : map.values()) {
				newConditionRow = new ConditionExpandableRow((RegulationCondition) gmaoObject);
				addGMAOObjectExpandableRow(gmaoObjectExpandableRow, newConditionRow);
				// Entries are keyed by object id, so adding an object again with the same id
				// replaces the earlier entry, while still adding another row.
				lstConditions.get(targetCIC).put(gmaoObject.getObjectId(), gmaoObject);
				lstRowConditions.put(gmaoObject, newConditionRow);
			}
	}

	public void addIRs(GMAOObject objectParent, Map<String, GMAOObject> map) {
		if (!lstIR.containsKey(objectParent))
			lstIR.put(objectParent, new HashMap<String, GMAOObject>());
		List<GMAOObjectExpandableRow> rows = getGMAOObjectExpandableRowFromGMAOObject(objectParent);
		for (GMAOObjectExpandableRow gmaoObjectExpandableRow : rows)
			for (GMAOObject gmaoObject : map.values()) {
				if (gmaoObjectExpandableRow.isCIC()) {
					GMAOObjectExpandableRow withoutConditionRow = getWithoutConditionRow(gmaoObjectExpandableRow);
					if (withoutConditionRow == null) {
						withoutConditionRow = new ConditionExpandableRow(null);
						addGMAOObjectExpandableRow(gmaoObjectExpandableRow, withoutConditionRow);
					}
					addGMAOObjectExpandableRow(withoutConditionRow, new IRExpandableRow((RegulationIntervention) gmaoObject));
				} else
					addGMAOObjectExpandableRow(gmaoObjectExpandableRow, new IRExpandableRow((RegulationIntervention) gmaoObject));
				lstIR.get(objectParent).put(gmaoObject.getObjectId(), gmaoObject);
			}
	}

	private List<GMAOObjectExpandableRow> getGMAOObjectExpandableRowFromGMAOObject(GMAOObject targetCIC) {
		List<GMAOObjectExpandableRow> listOfRow = new ArrayList<GMAOObjectExpandableRow>();
		GMAOObjectExpandableRow currentRow = null;
		for (int i = 0; i < conditionTable.getRowCount(); i++) {
			currentRow = (GMAOObjectExpandableRow) conditionTable.getRowAt(i);
			// The match is by identity. The same object may appear in several rows, and each of
			// them receives the children.
			if (currentRow.getGMAOObject() == targetCIC)
				listOfRow.add(currentRow);
		}
		return listOfRow;
	}

	public void resetPanelData() {
		objectFormByModifiedCondition.clear();
		objectFormByModifiedIR.clear();
		lstConditions.clear();
		lstRowConditions.clear();
		lstRowCIC.clear();
		lstIR.clear();
		newArchivateObject.clear();
		newActivateObject.clear();

	}

	public void setReadOnly() {
		isReadOnly = true;

	}

	public void setActivateRight(boolean enable) {
		isIRActivable = enable;
	}

	public void setArchivateRight(boolean enable) {
		isIRArchivable = enable;
	}

	public void setHideShowArchivateActivateRight(boolean enable) {
		isHideShowArchivateActivate = enable;
		// The button follows the right immediately. The flag itself is checked only in
		// initToolbar.
		showArchivableButton.setEnabled(enable);
	}

}
