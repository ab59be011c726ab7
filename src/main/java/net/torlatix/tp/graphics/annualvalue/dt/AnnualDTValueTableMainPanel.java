/*
 * Shows the annual values of one DT in an editable table and stages every change locally until the
 * caller applies or cancels it. New rows go into mapAddedAnnualValue, deleted rows that already
 * existed go into mapDeletedAnnualValue, and the first old value of each edited attribute of an
 * existing row goes into mapSavedValuesForModifiedAnnualValue. Checkbox edits in column 0 fill
 * selectedLines, and selectedLines drives the delete action and the delete button state.
 * affectAddedAndDeletedToDT writes the staged rows into the DT's own map.
 * restoreModifiedAnnualValue, deleteAddedAnnualValues, restoreDeletedAnnualValues and
 * onDTCancelModification undo the staged changes.
 */
package net.torlatix.tp.graphics.annualvalue.dt;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.dt.table.editor.A3DAnnualValueAmountEditor;
import net.torlatix.tp.graphics.annualvalue.dt.table.editor.A3DFiscalYearEditor;
import net.torlatix.tp.graphics.annualvalue.dt.table.model.AnnualDTValueModel;
import net.torlatix.tp.graphics.annualvalue.dt.table.model.AnnualDTValueWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.brarevik.core.commons.utils.DateFormalizer;

/**
 * Each table row is an AnnualDTValueWrapper held by the model returned from getDataModel. The row
 * layout is column 0 for the checkbox, column 1 for the fiscal year and columns 2 to 5 for
 * amounts.
 */
public class AnnualDTValueTableMainPanel extends TableMainPanel<AnnualDTValueWrapper> {

	private static final long serialVersionUID = 578030193780703161L;

	/**
	 * manageAddAnnualValue shows these messages. ERR_CONF is used when there is no configuration,
	 * ERR_VIEW when the configuration's DT view map is empty, and ERR_CREA when the factory
	 * returns no object. They are public and not final, so other code can replace them.
	 */
	public static String ERR_CONF = "Le module TRAVAUX PROGRAMMATION n'est pas configuré, veuillez contacter l'administrateur.";
	public static String ERR_VIEW = "L'objet de paramètrage ne contient aucune vue, veuillez contacter l'administrateur.";
	public static String ERR_CREA = "La création de l'objet VALEUR ANNUELLE DT n'a pas abouti, veuillez contacter l'administrateur.";

	/**
	 * initRenderers passes these widths to fixColumnSize. The checkbox size goes to column 0, the
	 * fiscal year size to column 1, and the amount size to each of columns 2 to 5.
	 */
	public static int COLUMN_COST_VA_SIZE = 180;
	public static int COLUMN_FISCAL_YEAR_SIZE = 120;
	public static int COLUMN_CHECKBOX_SIZE = 40;

	// Editor
	A3DAnnualValueAmountEditor amountEditor;
	/**
	 * Both editors are built lazily and shared. Their factories return the same instance each
	 * time, which lets manageLooseFocus cancel whichever one is editing.
	 */
	A3DFiscalYearEditor fiscalEditor;

	// Table model
	protected AnnualDTValueModel tableModel;

	// boutons de la toolbar
	protected AbstractButton addButton;
	/**
	 * createToolbar assigns these buttons. refreshToolbar enables or disables the add, delete and
	 * automatic-creation buttons, and it never touches sortButton.
	 */
	protected AbstractButton deleteButton;
	protected AbstractButton createAVDTButton;
	protected AbstractButton sortButton;

	// listeners
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;

	// annualValueMap
	private Map<String, GMAOObject> annualValueMap;

	/**
	 * The DT being edited. Only affectAddedAndDeletedToDT and onDTCancelModification change its
	 * annual value map from this class.
	 */
	protected DT dt;

	// Gestion des droits d'accès à la table
	protected boolean readOnly;
	/**
	 * Both rights are read once in the constructor from RightManager for object "528", with codes
	 * 1 and 2. rightCreateDT gates the add and automatic-creation buttons. rightDeleteDT gates the
	 * delete button and whether the checkbox renderer is enabled.
	 */
	protected boolean rightCreateDT;
	protected boolean rightDeleteDT;

	/**
	 * A shallow copy of the DT's annual value map, taken at construction. The map is new but the
	 * objects in it are shared with the DT, which is why onDTCancelModification also calls
	 * reinitialize on each of them.
	 */
	protected Map<String, GMAOObject> originalAnnualValue;

	// Coût du DT
	private Double estimatedCost;
	/**
	 * These are copies of the DT's costs taken at construction. In this class they are only read
	 * and written through their getters and setters.
	 */
	private Double revisedCost;
	private Double realCost;
	private Double engagement;

	/**
	 * These dates drive manageCreateAutoAnnualValue. The setters change only these copies, so they
	 * must be called before an automatic creation for the new dates to be used.
	 */
	private String plannedDateStart;
	private String plannedDateEnd;

	// Gestion des modifications (sauvegarde via le bouton "modifier" lors des
	// valeurs annuelles présente avant l'ouverture de la fenêtre)
	private Map<String, Map<IGTPAttribute, IGTPAttributeValue>> mapSavedValuesForModifiedAnnualValue;

	// Map des valeurs annuelles ajoutées (non enregistrées) lors de la sélection
	// du bouton
	// "ajouter"
	private Map<String, AnnualDTValueWrapper> mapAddedAnnualValue;
	// Map des valeurs annuelles supprimées (non enregistrées)
	private Map<String, AnnualDTValueWrapper> mapDeletedAnnualValue;

	// Map des lignes sélectionnés
	private Map<String, AnnualDTValueWrapper> selectedLines;

	/**
	 * The order of steps matters here. readOnly must be set before the first call to getDataModel,
	 * because the model is built with it. The original snapshot must be taken before any change
	 * reaches the DT map. annualValueMap must be filled before initData, because initData builds
	 * the rows from it.
	 */
	public AnnualDTValueTableMainPanel(GMAOObject dtObj, boolean readOnly) {

		this.dt = (DT) dtObj;
		// A DT in PT refused status is always opened read-only. For example, readOnly false with a
		// refused status still gives true.
		this.readOnly = readOnly || dt.isPTRefusedStatus();
		this.rightCreateDT = RightManager.getInstance().getObjectRight("528", 1);
		this.rightDeleteDT = RightManager.getInstance().getObjectRight("528", 2);

		this.estimatedCost = dt.getEstimatedCostAsDouble();
		this.revisedCost = dt.getRevisedCostAsDouble();
		this.realCost = dt.getRealCostAsDouble();
		this.engagement = dt.getEngagementAsDouble();

		this.plannedDateStart = dt.getPlannedDateStart();
		this.plannedDateEnd = dt.getPlannedDateEnd();

		this.mapAddedAnnualValue = new HashMap<String, AnnualDTValueWrapper>();
		this.mapDeletedAnnualValue = new HashMap<String, AnnualDTValueWrapper>();

		getOriginalAnnualValue();

		// on ne montre pas les valeurs annuelles archivées
		this.showArchived = false;

		initComponents();

		initUI();
		initConverters();
		initRenderers();
		initEvents();

		// This is a copy of the DT's map, so rows removed in manageDeleteAnnualValue leave the
		// DT's own map unchanged until affectAddedAndDeletedToDT runs.
		getAnnualValueMap().putAll(getDT().getAnnualValueDTMap());

		initData();
	}

	// ***************************************************
	// INIT (Converter, renderer, event, data)
	// ***************************************************

	@Override
	protected void initialization() {

	}

	/**
	 * Single row selection is set together with no column reordering and no sorting. With sorting
	 * off, the only row order is the one set by manageSortAnnualValuesPerYear.
	 */
	@Override
	protected void initRenderers() {
		super.initRenderers();

		fixColumnSize(0, COLUMN_CHECKBOX_SIZE);
		fixColumnSize(1, COLUMN_FISCAL_YEAR_SIZE);
		fixColumnSize(2, COLUMN_COST_VA_SIZE);
		fixColumnSize(3, COLUMN_COST_VA_SIZE);
		fixColumnSize(4, COLUMN_COST_VA_SIZE);
		fixColumnSize(5, COLUMN_COST_VA_SIZE);

		// On bloque la possibilité de réorganiser l'ordre des colonnes
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTable().getTableHeader().setReorderingAllowed(false);
		getTable().setSortingEnabled(false);
		getTable().setExpandIconVisible(false);

		BooleanCellRenderer boolCellRend = new BooleanCellRenderer();
		// The checkbox only serves deletion, so it is shown enabled only when the panel is
		// editable and the user holds the delete right.
		boolCellRend.setEnabled(!readOnly && rightDeleteDT);
		getTable().getColumnModel().getColumn(0).setCellRenderer(boolCellRend);

		// Editors are chosen by value type and by the editor context the wrapper gives each cell.
		// The same amount factory is registered for both String and DoubleWrapper cells under the
		// amount context.
		CellEditorFactory factoryFiscalYear = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return getA3DFiscalYearEditor();
			}
		};

		CellEditorFactory factoryAmount = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return getA3DAnnualValueAmountEditor();
			}
		};

		// Unlike the other two factories, this one builds a new checkbox editor on each call. The
		// listener below therefore recognises it by type, not by instance.
		CellEditorFactory factoryCheckBox = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		};
		CellEditorManager.registerEditor(String.class, factoryAmount, AnnualDTValueWrapper.avDTAmountEditorContext);
		CellEditorManager.registerEditor(DoubleWrapper.class, factoryAmount, AnnualDTValueWrapper.avDTAmountEditorContext);
		CellEditorManager.registerEditor(String.class, factoryFiscalYear, AnnualDTValueWrapper.avDTFiscalYearEditorContext);
		CellEditorManager.registerEditor(Boolean.class, factoryCheckBox, AnnualDTValueWrapper.avDTCheckBoxEditorContext);
		CellEditorManager.registerEditor(boolean.class, factoryCheckBox, AnnualDTValueWrapper.avDTCheckBoxEditorContext);

		// Only the end of a checkbox edit updates selectedLines. Amount and fiscal-year edits
		// reach the panel through the wrapper's saveData hook in getAVDTWrapper.
		getTable().addCellEditorListener(new JideCellEditorAdapter() {
			public void editingStopped(ChangeEvent event) {
				if (event.getSource() instanceof BooleanCheckBoxCellEditor) {
					manageRowCheck();
				}
			}
		});
	}

	// Met à jour la map des lignes cochées selon la case de la ligne sélectionnée
	protected void manageRowCheck() {
		// The edited checkbox is taken to be in the selected row. The view index is converted to a
		// model index before the model is read.
		int selIndRow = getTable().getSelectedRow();
		selIndRow = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), selIndRow);
		Boolean checked = (Boolean) getDataModel().getValueAt(selIndRow, 0);
		AnnualDTValueWrapper avdtW = getDataModel().getValue(selIndRow);
		// selectedLines is keyed by object id, so checking a row twice keeps one entry, and
		// unchecking it removes that entry.
		if (checked) {
			getSelectedLines().put(avdtW.getObjectId(), avdtW);
		} else {
			getSelectedLines().remove(avdtW.getObjectId());
		}
		refreshToolbar();
	}

	@Override
	protected HierarchicalTable createHierarchicalTable() {

		// Returning null from createPopupMenu gives the rows no context menu.
		MainTable res = new MainTable() {

			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex) {
				// je ne veux pas de popup à ce niveau
				return null;
			}
		};

		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		// The table shows the panel's own data model, built lazily on this first call.
		res.setRealModel(getDataModel());

		return res;
	}

	/**
	 * The anonymous subclass forwards the model's manageCostChange to the panel. A subclass that
	 * overrides the panel's manageCostChange therefore also receives the changes the model
	 * reports.
	 */
	@Override
	protected AnnualDTValueModel getDataModel() {

		if (tableModel == null) {

			tableModel = new AnnualDTValueModel(readOnly) {

				private static final long serialVersionUID = 1L;

				public void manageCostChange() {
					AnnualDTValueTableMainPanel.this.manageCostChange();
				}
			};
		}
		return tableModel;
	}

	/**
	 * Rebuilds all rows from annualValueMap. Each stored object is wrapped through getAVDTWrapper
	 * so that its edits are staged. The wrappers are sorted by fiscal year and added to the model
	 * one by one, with each cache invalidated.
	 */
	@Override
	public void initData() {
		getDataModel().clean();

		List<AnnualDTValueWrapper> list = new ArrayList<AnnualDTValueWrapper>();
		AnnualDTValueWrapper currAVW = null;

		for (Map.Entry<String, GMAOObject> et : getAnnualValueMap().entrySet()) {

			AnnualValueDT annualValue = (AnnualValueDT) et.getValue();
			currAVW = getAVDTWrapper(annualValue);
			list.add(currAVW);
			getAnnualValueMap().put(annualValue.getObjectId(), annualValue);
		}

		list = manageSortAnnualValuesPerYear(list);

		for (AnnualDTValueWrapper annualValue : list) {

			getDataModel().add(annualValue);
			getDataModel().invalidateCache(annualValue.getObjectId());

		}

		refreshToolbar();
	}

	// Tri par sélection (en O(n^2)) des valeurs annuelles par année fiscale
	// croissante. La liste passée en paramètre est vidée.
	public List<AnnualDTValueWrapper> manageSortAnnualValuesPerYear(List<AnnualDTValueWrapper> list) {

		// Each pass picks the smallest remaining year and moves it to the new list. Only a
		// strictly smaller year replaces the current pick, so equal years keep their input order.
		// For example, the years "12", "5", "9" are picked as 5, then 9, then 12.
		List<AnnualDTValueWrapper> lstTemp = new ArrayList<AnnualDTValueWrapper>();
		while (list.size() > 0) {
			AnnualDTValueWrapper aDTVW = list.get(0);
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					if (A3DStringUtils.toInteger(aDTVW.getFiscalYear()).compareTo(A3DStringUtils.toInteger(list.get(i).getFiscalYear())) > 0) {
						aDTVW = list.get(i);
					}
				}
			}
			lstTemp.add(aDTVW);
			list.remove(aDTVW);
		}
		list.clear();
		// Setting list to null changes only the local reference. The caller's list is left empty
		// by the loop and the clear.
		list = null;
		return lstTemp;
	}

	// Algo refresh order
	public void refreshOrder() {

		// The rows are read before clean, then sorted and added back. This reorders the table
		// without rebuilding the wrappers, so staged edits stay on them.
		List<AnnualDTValueWrapper> list = getDataModel().getData();
		getDataModel().clean();
		list = manageSortAnnualValuesPerYear(list);

		for (AnnualDTValueWrapper annualValue : list) {
			getDataModel().add(annualValue);
			getDataModel().invalidateCache(annualValue.getObjectId());
		}

		refreshToolbar();
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return DeskTopFrame.getCurrentWorkspace();
	}

	// ***************************************************
	// GETTERS && SETTERS
	// ***************************************************

	@Override
	public JPanel createCustomPanel() {
		// pas de panel custom dans ce main panel
		return null;
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {

		// The adapter is built once and shared by all four toolbar actions. Add, setup and refresh
		// cancel any open cell editor before changing rows. Delete does the same inside
		// manageDeleteAnnualValue.
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {
				@Override
				public void onAddObject() {
					manageLooseFocus();
					// An empty year leaves the new row's fiscal year unset. manageAddAnnualValue
					// only sets a non-empty year.
					manageAddAnnualValue("");
				}

				@Override
				public void onDeleteObject() {
					manageDeleteAnnualValue();
				}

				@Override
				public void onSetup() {
					manageCreateAutoAnnualValue();
				}

				@Override
				public void onRefresh() {
					manageLooseFocus();
					manageRefreshOrderAnnualValue();
				}
			};
		}

		return genericActionAdapter;
	}

	@Override
	protected JToolBar createToolbar() {

		GenericTableToolbar tb = null;
		// All actions notify the same single observer, the panel's GenericActionAdapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		tb = new GenericTableToolbar();

		addButton = tb.<IGenericAction>setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle valeur annuelle", "Création valeur annuelle"), false);
		deleteButton = tb.<IGenericAction>setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(les) valeur(s) annuelle(s) sélectionnée(s)", "Suppression valeur annuelle"), false);
		createAVDTButton = tb.<IGenericAction>setAction(GenericActionFactory.createSetupAction(lstObservers, "Création automatique des valeurs annuelles en fonction de la période d'application", "Création automatique"), false);
		sortButton = tb.<IGenericAction>setAction(GenericActionFactory.createRefreshAction(lstObservers, "Trie les valeurs annuelles par années fiscales croissantes", "Tri des valeurs annuelles"), false);

		addButton.setFocusable(false);
		deleteButton.setFocusable(false);
		createAVDTButton.setFocusable(false);

		return tb;
	}

	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {

		if (configuration == null) {
			// The configuration is loaded once for the current workspace and then cached in the
			// inherited field.
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration) configuration;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Returns null when there is no configuration. manageAddAnnualValue treats a null map and
		// an empty map the same way.
		return getConfiguration() != null ? getConfiguration().getDTViewMap() : null;
	}

	/**
	 * The first call fixes the snapshot, and later calls return it unchanged even if the DT map
	 * has changed since.
	 */
	public Map<String, GMAOObject> getOriginalAnnualValue() {
		if (originalAnnualValue == null) {
			originalAnnualValue = new HashMap<String, GMAOObject>();
			originalAnnualValue.putAll(dt.getAnnualValueDTMap());
		}
		return originalAnnualValue;
	}

	protected A3DAnnualValueAmountEditor getA3DAnnualValueAmountEditor() {

		if (amountEditor == null) {
			amountEditor = new A3DAnnualValueAmountEditor();
		}
		return amountEditor;

	}

	protected A3DFiscalYearEditor getA3DFiscalYearEditor() {

		if (fiscalEditor == null) {
			fiscalEditor = new A3DFiscalYearEditor();
		}
		return fiscalEditor;

	}

	protected DT getDT() {
		return dt;
	}

	// Coût du DT
	public Double getEstimatedCost() {
		return estimatedCost;
	}

	public void setEstimatedCost(Double estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	public Double getRevisedCost() {
		return revisedCost;
	}

	public void setRevisedCost(Double revisedCost) {
		this.revisedCost = revisedCost;
	}

	public Double getRealCost() {
		return realCost;
	}

	public void setRealCost(Double realCost) {
		this.realCost = realCost;
	}

	public Double getEngagement() {
		return engagement;
	}

	public void setEngagement(Double engagement) {
		this.engagement = engagement;
	}

	// Notifie du changement de date théorique de début du DT
	public void setPlannedDateStart(String date) {
		this.plannedDateStart = date;
	}

	// Notifie du changement de date théorique de fin du DT
	public void setPlannedDateEnd(String date) {
		this.plannedDateEnd = date;
	}

	/**
	 * Maps a row's object id to the original values of the attributes edited on it.
	 * manageSaveAnnualValue fills it and restoreModifiedAnnualValue reads it.
	 */
	public Map<String, Map<IGTPAttribute, IGTPAttributeValue>> getMapSavedValuesForModifiedAnnualValue() {

		if (mapSavedValuesForModifiedAnnualValue == null) {
			mapSavedValuesForModifiedAnnualValue = new HashMap<String, Map<IGTPAttribute, IGTPAttributeValue>>();
		}
		return mapSavedValuesForModifiedAnnualValue;
	}

	public Map<String, AnnualDTValueWrapper> getMapAddedAnnualValue() {

		if (mapAddedAnnualValue == null) {
			mapAddedAnnualValue = new HashMap<String, AnnualDTValueWrapper>();
		}
		return mapAddedAnnualValue;
	}

	public Map<String, AnnualDTValueWrapper> getMapDeletedAnnualValue() {

		if (mapDeletedAnnualValue == null) {
			mapDeletedAnnualValue = new HashMap<String, AnnualDTValueWrapper>();
		}
		return mapDeletedAnnualValue;
	}

	public Map<String, AnnualDTValueWrapper> getSelectedLines() {

		if (selectedLines == null) {
			selectedLines = new HashMap<String, AnnualDTValueWrapper>();
		}
		return selectedLines;
	}

	/**
	 * Holds the annual values the panel knows about, keyed by object id. manageSaveAnnualValue
	 * uses membership in this map to tell an existing row from a new one.
	 */
	public Map<String, GMAOObject> getAnnualValueMap() {

		if (annualValueMap == null) {
			annualValueMap = new HashMap<String, GMAOObject>();
		}
		return annualValueMap;
	}

	// ***************************************************
	// METHODS
	// ***************************************************

	public void manageCostChange() {
	}

	// ***************************************************
	// MANAGER DES ANNUAL VALUE
	// ***************************************************

	public void manageUnselectAll() {

		// The map is cleared before the boxes are unchecked. setValueAt goes straight to the model
		// and does not pass through the cell editor, so manageRowCheck does not run for these
		// rows.
		getSelectedLines().clear();
		if (getTable().getRowCount() > 0) {
			for (int i = 0; i < getTable().getRowCount(); i++) {
				getDataModel().setValueAt(false, i, 0);
			}
		}
		refreshToolbar();
	}

	public void manageUnselect(AnnualDTValueWrapper avdtW) {

		// A linear search by object id that unchecks only the first match. It does not update
		// selectedLines, so the caller must do that.
		for (int i = 0; i < getTable().getRowCount(); i++) {
			AnnualDTValueWrapper currentavdtW = getDataModel().getValue(i);
			if (avdtW.getObjectId().equals(currentavdtW.getObjectId())) {
				getDataModel().setValueAt(false, i, 0);
				break;
			}
		}
	}

	/**
	 * Every wrapper the panel builds passes through here. This is how a cell edit reaches
	 * manageSaveAnnualValue together with the changed attribute.
	 */
	protected AnnualDTValueWrapper getAVDTWrapper(AnnualValueDT annualValue) {

		return new AnnualDTValueWrapper(annualValue) {

			@Override
			public void saveData(IGTPAttribute att) {
				AnnualDTValueTableMainPanel.this.manageSaveAnnualValue(this, att);
			}

		};
	}

	/**
	 * Cancelling discards any value still being typed, so no cell editor stays open while rows are
	 * added, removed or reordered.
	 */
	protected void manageLooseFocus() {

		getA3DFiscalYearEditor().cancelCellEditing();
		getA3DAnnualValueAmountEditor().cancelCellEditing();
	}

	/**
	 * Drops all staged changes without undoing any of them. Added objects are not deleted and old
	 * attribute values are not written back.
	 */
	public void clearLocalMap() {

		this.getMapSavedValuesForModifiedAnnualValue().clear();
		this.getMapAddedAnnualValue().clear();
		this.getMapDeletedAnnualValue().clear();
	}

	// Les valeurs annuelles créées sont gardées en mémoire puis appliquées
	// quand on valide le DT.
	// Pour les valeurs annuelles existantes, on sauvegarde l'ancienne valeur
	// de l'attribut modifié afin de pouvoir annuler les modifications.
	// ---------------------------------------------------------
	// MODIFICATION
	// ---------------------------------------------------------

	public void manageSaveAnnualValue(AnnualDTValueWrapper savedAnnualValue, IGTPAttribute att) {
		// Regarde si c'est une valeur annuelle déjà existante (annualValueMap)
		// Si c'est une nouvelle valeur annuelle (pas encore validée) on la modifie juste
		// puis on attend la validation du DT

		String savedAVDTID = savedAnnualValue.getObjectId();
		// A row that is not yet in annualValueMap is treated as new and is only recorded in the
		// added map. An existing row has the old value of the edited attribute kept for
		// cancellation.
		if (!annualValueMap.containsKey(savedAVDTID)) {
			// nouvelle valeur annuelle on ajoute son id à la map des valeurs
			// annuelles ajoutées si ce n'est pas fait

			if (!getMapAddedAnnualValue().containsKey(savedAnnualValue.getObjectId())) {
				getMapAddedAnnualValue().put(savedAnnualValue.getObjectId(), savedAnnualValue);
			}
		} else {
			// valeur annuelle existante on sauvegarde son état (si ce n'est déjà
			// fait) pour annuler les
			// modifications si nécessaires. Pour cela on la cherche dans la map
			// des modifications
			// de valeurs annuelles.
			// Si elle n'existe pas on la crée et on enregistre son état
			// On ne sauvegarde que le champ modifié pour ne pas être impacté par
			// d'autres
			// modifications
			if (att != null) {

				Map<IGTPAttribute, IGTPAttributeValue> saveAtt = null;
				if (!getMapSavedValuesForModifiedAnnualValue().containsKey(savedAnnualValue.getObjectId())) {
					saveAtt = new HashMap<IGTPAttribute, IGTPAttributeValue>();
					getMapSavedValuesForModifiedAnnualValue().put(savedAnnualValue.getObjectId(), saveAtt);
				} else {
					saveAtt = getMapSavedValuesForModifiedAnnualValue().get(savedAnnualValue.getObjectId());
				}

				// Only the value before the first edit is kept. For example, editing an amount 100
				// to 150 and then to 200 keeps 100, so a restore goes back to 100.
				if (!saveAtt.containsKey(att)) {
					saveAtt.put(att, att.getValue());
				}
			}
		}

		// The row's name is rebuilt from its visible attribute string after each edit.
		savedAnnualValue.getGMAOObject().setName(savedAnnualValue.getObject().getVisibleAttributeStringValue());

		getDataModel().invalidateCache(savedAnnualValue);
		getDataModel().fireTableDataChanged();
		if (!getAnnualValueMap().containsKey(savedAnnualValue.getObjectId())) {
			getAnnualValueMap().put(savedAnnualValue.getObjectId(), savedAnnualValue.getGMAOObject());
		}
	}

	/**
	 * Writes each saved value back into its attribute object, which is the map key, then refreshes
	 * the row's name and columns. Ids that are no longer in the model are skipped, but their
	 * entries are still dropped by the final clear.
	 */
	public void restoreModifiedAnnualValue() {

		if (A3DUtils.mapNotNullOrEmpty(getMapSavedValuesForModifiedAnnualValue())) {
			AnnualDTValueWrapper rw = null;
			for (Map.Entry<String, Map<IGTPAttribute, IGTPAttributeValue>> e : getMapSavedValuesForModifiedAnnualValue().entrySet()) {
				rw = getDataModel().getObjectFromIdObj(e.getKey());
				if (rw != null && A3DUtils.mapNotNullOrEmpty(e.getValue())) {
					for (Map.Entry<IGTPAttribute, IGTPAttributeValue> entry : e.getValue().entrySet()) {
						entry.getKey().setValue(entry.getValue());
					}

					rw.getGMAOObject().setName(rw.getObject().getVisibleAttributeStringValue());
					rw.reloadColumns();
				}
			}
			getMapSavedValuesForModifiedAnnualValue().clear();
		}
	}

	// ---------------------------------------------------------
	// CREATION
	// ---------------------------------------------------------
	/** Supprime les valeurs annuelles ajoutées au DT. */
	public void deleteAddedAnnualValues() {

		if (A3DUtils.mapNotNullOrEmpty(getMapAddedAnnualValue())) {
			for (Map.Entry<String, AnnualDTValueWrapper> e : getMapAddedAnnualValue().entrySet()) {
				getDataModel().remove(e.getValue());
				e.getValue().getAnnualValueDT().delete(getUserId());
			}
			getMapAddedAnnualValue().clear();
		}
	}

	// ---------------------------------------------------------
	// DELETE
	// ---------------------------------------------------------
	/** Restaure les valeurs annuelles supprimées du DT. */
	public void restoreDeletedAnnualValues() {

		// Each stored row is appended at the end of the model, not in fiscal-year order. A row
		// already in the model is reported on stderr and not added again.
		if (A3DUtils.mapNotNullOrEmpty(getMapDeletedAnnualValue())) {
			for (Map.Entry<String, AnnualDTValueWrapper> e : getMapDeletedAnnualValue().entrySet()) {

				if (!getDataModel().contains(e.getKey())) {
					getDataModel().add(getMapDeletedAnnualValue().get(e.getKey()));
				} else {
					System.err.println("Incohérence -> AnnualDTValueTableMainPanel.restoreDeletedAnnualValues() [une valeur annuelle supprimée se trouve dans le model]");
				}
			}
			getMapDeletedAnnualValue().clear();
		}
	}

	// ***************************************************
	// GESTION DE LA TABLE DES COUT
	// ***************************************************

	public void refreshTableModel() {

		// Invalidates every cached row of the model and recomputes the toolbar state.
		getDataModel().invalidateAllCache();
		refreshToolbar();
	}

	// ***************************************************
	// GESTION DES BOUTONS DE LA TOOLBAR
	// ***************************************************

	// ---------------------------------------------------------
	// manage ADD CRUD
	// ---------------------------------------------------------
	/** Ajoute une valeur annuelle au DT. */
	protected void manageAddAnnualValue(String fiscalYear) {

		// The checks run in order, and the first one that fails sets err. First, the relation type
		// "167" must exist in the current workspace and have content. Then the configuration must
		// exist, and its DT view map must not be empty. Last, the factory must return an object.
		String err = null;
		// Je récupère mon contenu de relation type
		IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(getCurrentWorkspace().getId(), "167");
		if (relType != null) {

			if (A3DUtils.mapNotNullOrEmpty(relType.getContentMap())) {

				if (getConfiguration() != null) {

					if (A3DUtils.mapNotNullOrEmpty(getViewMap())) {

						AnnualValueDT vaDT = (AnnualValueDT) GMAODataFactory.getTPDataFactory().createAnnualValueDT(getCurrentWorkspace().getId(), getUserId(), dt);
						if (vaDT != null) {

							// An automatic creation passes a year here, while the toolbar add
							// passes an empty string and leaves the year blank.
							if (A3DStringUtils.stringNotNullOrEmpty(fiscalYear)) {
								vaDT.setFiscalYear(fiscalYear);
							}

							// Ajout de la vue de création
							AnnualDTValueWrapper newAnnualValue = getAVDTWrapper(vaDT);
							// The new row gets the configuration's view map. It is recorded only
							// in mapAddedAnnualValue and not in annualValueMap, so
							// manageSaveAnnualValue treats it as new.
							newAnnualValue.setLstView(getViewMap());

							mapAddedAnnualValue.put(vaDT.getObjectId(), newAnnualValue);
							getDataModel().add(newAnnualValue);
							// The new row is the last view row, and its index is mapped through
							// getRowAt before it is expanded.
							getTable().expandRow(TableModelWrapperUtils.getRowAt(getTable().getModel(), getTable().getRowCount() - 1));
							refreshToolbar();
							getTable().scrollRowToVisible(getTable().getSelectedRow());

						} else {
							err = ERR_CREA;
						}
					} else {
						err = ERR_VIEW;
					}
				} else {
					err = ERR_CONF;
				}
			} else {
				err = "La relation type " + relType.getName() + " ne possède aucun contenu.";
			}
		} else {
			err = "La relation type Contient (Valeur Annuelle) n'existe pas ou n'est pas accessible.";
		}

		// err stays null only on success. In that case the cost hook runs and the toolbar is
		// refreshed.
		if (A3DStringUtils.stringNotNullOrEmpty(err)) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
		} else {
			manageCostChange();
			refreshToolbar();
		}
	}

	/**
	 * Collects each checked wrapper whose object reports reasons it cannot be deleted. An empty
	 * result means every checked row may be deleted.
	 */
	protected Map<AnnualDTValueWrapper, Map<String, Collection<String>>> areCheckedWrapperDeletable() {

		Map<AnnualDTValueWrapper, Map<String, Collection<String>>> res = new HashMap<AnnualDTValueWrapper, Map<String, Collection<String>>>();
		Map<String, Collection<String>> currErr = new HashMap<String, Collection<String>>();
		for (AnnualDTValueWrapper w : getSelectedLines().values()) {
			if (w instanceof IObjectWrapper && A3DUtils.mapNotNullOrEmpty(currErr = ((IObjectWrapper) w).getGMAOObject().isDeletable())) {
				res.put(w, currErr);
			}
		}
		return res;
	}

	// ---------------------------------------------------------
	// manage DELETE CRUD
	// ---------------------------------------------------------
	/** Supprime les valeurs annuelles cochées du DT. */
	protected void manageDeleteAnnualValue() {

		// The deletion goes ahead only when areCheckedWrapperDeletable returns nothing. Otherwise
		// the reasons are shown and no row is touched.
		manageLooseFocus();
		Map<AnnualDTValueWrapper, Map<String, Collection<String>>> areDeletable = null;
		if (!A3DUtils.mapNotNullOrEmpty(areDeletable = areCheckedWrapperDeletable())) {

			Collection<AnnualDTValueWrapper> annualValueToDelete = getSelectedLines().values();
			if (annualValueToDelete != null && !annualValueToDelete.isEmpty()) {

				boolean canContinue = true;
				// il doit rester au moins une valeur annuelle quand une PT est associée
				if (dt.getPTWithoutRight() != null && getAnnualValuesForDT().size() - annualValueToDelete.size() <= 0) {
					canContinue = false;
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Suppression impossible, il doit rester au moins une valeur annuelle.");
				}

				if (canContinue && A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression", annualValueToDelete.size() > 1 ? "Êtes-vous sûr de vouloir supprimer ces valeurs annuelles ?" : "Êtes-vous sûr de vouloir supprimer cette valeur annuelle ?")) {

					// annualValueToDelete is the values view of selectedLines. selectedLines is
					// therefore cleared only after the loop, not inside it.
					for (AnnualDTValueWrapper annualValueWrapper : annualValueToDelete) {

						String currentObjectID = annualValueWrapper.getObjectId();
						annualValueMap.remove(currentObjectID);
						// A row added in this session is deleted from storage at once. Only rows that already
						// existed go to mapDeletedAnnualValue, so they can be restored on cancel.
						if (mapAddedAnnualValue.containsKey(currentObjectID)) {
							// Cas où la saisie est faite dans la branche de
							// création du DT.
							mapAddedAnnualValue.remove(currentObjectID);
							annualValueWrapper.getAnnualValueDT().delete(getUserId());
						} else {
							mapDeletedAnnualValue.put(currentObjectID, annualValueWrapper);
						}
						// The box is unchecked before the row leaves the model. manageUnselect
						// only changes the model cell.
						manageUnselect(annualValueWrapper);
						getDataModel().remove(annualValueWrapper);
					}
					getSelectedLines().clear();
				}
			}

			// These run even when nothing was checked or the user declined the confirmation.
			manageCostChange();
			refreshToolbar();
		} else {
			showDeletingErrors(areDeletable);
		}
	}

	public void manageRefreshOrderAnnualValue() {
		refreshOrder();
	}

	// ---------------------------------------------------------
	// manage CREATE AUTO
	// ---------------------------------------------------------
	/**
	 * Création automatiques des valeurs annuelles si elles n'existent pas déjà.
	 */
	public void manageCreateAutoAnnualValue() {
		manageLooseFocus();

		int createdAVDT = 0;
		List<String> listAVDT = new ArrayList<String>();

		for (GMAOObject obj : getAnnualValuesForDT().values()) {
			listAVDT.add(((AnnualValueDT) obj).getFiscalYear());
		}

		if (A3DStringUtils.stringNotNullOrEmpty(plannedDateStart) && A3DStringUtils.stringNotNullOrEmpty(plannedDateEnd)) {
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateStart));
			Date endDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateEnd));
			if (beginDate != null && endDate != null) {

				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				int endYear = DateFormalizer.retrieveCurrentYear(endDate);

				// Example: a period running from year N to year N+2, where N+1 already exists,
				// creates N and N+2 and counts 2. If the start year is later than the end year,
				// the loop creates nothing.
				for (int i = beginYear; i <= endYear; i++) {

					if (!listAVDT.contains(String.valueOf(i))) {
						manageAddAnnualValue(String.valueOf(i));
						createdAVDT++;
					}
				}
			}
		} else if (A3DStringUtils.stringNotNullOrEmpty(plannedDateStart)) {
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateStart));
			if (beginDate != null) {

				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				if (!listAVDT.contains(String.valueOf(beginYear))) {
					manageAddAnnualValue(String.valueOf(beginYear));
					createdAVDT++;
				}

			}
		} else {

			if (!listAVDT.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
				manageAddAnnualValue(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
				createdAVDT++;
			}
		}

		// The message depends on the count: none, one, or the number of generated values.
		A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), createdAVDT == 0 ? "Aucune valeur annuelle générée." : createdAVDT == 1 ? "Une valeur annuelle a été générée." : createdAVDT + " valeurs annuelles ont été générées.");
	}

	// ---------------------
	// MAJ Moulinette local (destroy)
	// ---------------------

	/**
	 * Passe parmi les maps locales afin de rajouter et retirer les valeurs annuelles dans l'objet DT.
	 */
	public void affectAddedAndDeletedToDT() {

		// Applies the staged additions and deletions to the DT's own map. The local maps are left
		// as they are.
		for (AnnualDTValueWrapper currAVW : mapAddedAnnualValue.values()) {
			dt.getAnnualValueDTMap().put(currAVW.getObjectId(), currAVW.getGMAOObject());
		}

		for (AnnualDTValueWrapper currAVW : mapDeletedAnnualValue.values()) {
			dt.getAnnualValueDTMap().remove(currAVW.getObjectId());
		}
	}

	/**
	 * Retourne la liste des valeurs annuelles présentes dans la table.
	 * @return liste des valeurs annuelles présentes dans la table
	 */
	public Map<String, GMAOObject> getAnnualValuesForDT() {
		// Builds a fresh map: the DT's map, plus the staged additions, minus the staged deletions.
		// For example, DT values a and b, with c added and b deleted, give a and c. The DT itself
		// is not changed.
		Map<String, GMAOObject> mapAVForDT = new HashMap<String, GMAOObject>();

		mapAVForDT.putAll(dt.getAnnualValueDTMap());

		for (AnnualDTValueWrapper currAVW : mapAddedAnnualValue.values()) {
			mapAVForDT.put(currAVW.getObjectId(), currAVW.getGMAOObject());
		}

		for (AnnualDTValueWrapper currAVW : mapDeletedAnnualValue.values()) {
			mapAVForDT.remove(currAVW.getObjectId());
		}

		return mapAVForDT;
	}

	// Supprime la liste des valeurs annuelles ajoutées
	public void clearAddedAnnualValue() {
		mapAddedAnnualValue.clear();
	}

	// Supprime la liste des valeurs annuelles supprimées
	public void clearDeletedAnnualValue() {
		mapDeletedAnnualValue.clear();
	}

	/** Supprime les valeurs annuelles ajoutées. */
	public void deleteAddedAnnualValue() {

		// Each added row is removed from the model only if it is still there, and its object is
		// always deleted with the current user id. The map is emptied even when it was already
		// empty.
		if (A3DUtils.mapNotNullOrEmpty(mapAddedAnnualValue)) {
			for (AnnualDTValueWrapper annualValue : mapAddedAnnualValue.values()) {
				if (getDataModel().contains(annualValue.getObjectId())) {
					getDataModel().remove(annualValue);
				}
				annualValue.getAnnualValueDT().delete(getUserId());
			}
		}
		// Je vide la map des valeurs annuelles ajoutées
		mapAddedAnnualValue.clear();
	}

	protected void refreshToolbar() {

		// Does nothing until mainToolbar is set, so calls made before the toolbar exists are
		// harmless.
		if (mainToolbar != null) {
			addButton.setEnabled(isAddBtEnabled());
			deleteButton.setEnabled(isDeleteBtEnabled());
			createAVDTButton.setEnabled(isCreateAVDTBtEnabled());
		}
	}

	// ---------------------------------------------------------
	// TOOLBAR ENABLE
	// ---------------------------------------------------------

	/**
	 * Vérifie si le bouton d'ajout des valeurs annuelle est actif.
	 */
	protected boolean isAddBtEnabled() {
		// Adding rows depends only on the panel being editable and on the create right.
		return !readOnly && rightCreateDT;
	}

	protected boolean isCreateAVDTBtEnabled() {
		return !readOnly && rightCreateDT;
	}

	/**
	 * Vérifie qu'au moins une ligne est cochée et qu'aucune valeur annuelle cochée n'a d'engagement ou de coût réel.
	 * @return booléen indiquant si le bouton de suppression peut être actif.
	 */
	protected boolean isDeleteBtEnabled() {

		// Any checked row with a non-empty engagement or real cost string disables the delete
		// button. For example, three checked rows where one has a real cost gives false.
		boolean isEngagementOrRealCostFilled = false;
		for (AnnualDTValueWrapper avPTw : getSelectedLines().values()) {
			if (A3DStringUtils.stringNotNullOrEmpty(avPTw.getAnnualValueDT().getEngagement()) || A3DStringUtils.stringNotNullOrEmpty(avPTw.getAnnualValueDT().getRealCost())) {
				isEngagementOrRealCostFilled = true;
				break;
			}
		}

		// The button also needs at least one checked row, no more checked rows than table rows, an
		// editable panel and the delete right.
		return !isEngagementOrRealCostFilled && getSelectedLines().size() > 0 && getSelectedLines().size() <= getTable().getRowCount() && !readOnly && rightDeleteDT;

	}

	/** Vérifie si une des valeurs annuelles du tableau ne possède pas de champ "année fiscale". */
	public boolean checkIfAnnualValueIsInvalid() {
		// Checks the values from getAnnualValuesForDT, not the table rows. An empty set gives
		// false.
		for (GMAOObject obj : getAnnualValuesForDT().values()) {
			if (!A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) obj).getFiscalYear())) {
				return true;
			}
		}
		return false;
	}

	// ***************************************************
	// EVENTS ¨ ACTIONS DU DESKTOPFRAME
	// ***************************************************

	public boolean onDTCancelModification() {

		// Puts the snapshot back into the DT's map in place, so other holders of that map see the
		// restore. Each original object is reinitialized, and the DT is then asked to delete its
		// old annual values with the desktop user id.
		Map<String, Collection<String>> res = null;
		Map<String, GMAOObject> mapAV = dt.getAnnualValueDTMap();
		mapAV.clear();
		mapAV.putAll(getOriginalAnnualValue());
		for (GMAOObject oAV : getOriginalAnnualValue().values()) {
			oAV.reinitialize();
		}

		res = dt.deleteOldAnnualValue(DeskTopFrame.getDeskTopManager().getUserId());

		// A non-empty result means at least one value could not be updated. The reasons are shown
		// and false is returned. The local staging maps and the table are not changed here.
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog
				.showGenericObjectErrorActionReasonDialog(null, res, "Impossible d'annuler la création de l'objet",
					"Une des valeurs annuelles modifiées n'a pas pu être mise à jour"
				);
			return false;
		} else {
			return true;
		}

	}
}
