/*
 * Shows the budget envelopes available for a multi-year plan's places and date range as a
 * checkable tree table, and keeps track of which envelopes stay checked as places and dates
 * change. Callers set places and dates through setPlaces, setDates,
 * manageEnvelopeFromCheckedPlaces or manageChangedMainInformations. initData then reloads the
 * envelopes from the data manager, rebuilds the rows and reapplies the earlier expansion,
 * selection and checks. lstCheckedBudgets holds the ids to check when no row was checked before a
 * reload. The place helpers search the quick-search paths of checked envelopes for a place, and
 * then report those envelopes, collect them or remove them from that list.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.graphics.envelope.treetable.EditEnveloppeTreeTable;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeTableModel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable.model.MultiYearEnvelopTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.objects.program.MultiYearPlan;

import org.w3c.dom.Node;

public class MultiYearPlanEnvelopeTreeTable extends EditEnveloppeTreeTable {
	
	private static final long serialVersionUID = 2760026150637121445L;
	
	private EnveloppeTableModel enveloppeModel;
	
	private Map<String, IGTPObject> placeMap;
	
	private Date startDate;
	
	private Date endDate;
	
	private final MultiYearPlan myp;
	
	/**
	 * Ids to check after a reload when the user had no checked rows. Place and date changes prune
	 * this list.
	 */
	private List<String> lstCheckedBudgets;
	
	/**
	 * While true, initData adds the plan's own envelopes to lstCheckedBudgets.
	 * manageChangedMainInformations clears it when a checked envelope falls outside the dates, and
	 * only setChecked(boolean) sets it again.
	 */
	private boolean check = true;
	
	/**
	 * Refilled by isPlaceContainsEnvelope. The field is final, so the map handed out by the getter
	 * is the one that gets refilled.
	 */
	private final Map<String, GMAOObject> envelopeFromUncheckedPlaceMap;
	
	public MultiYearPlanEnvelopeTreeTable(IObjectWrapper obj, boolean readOnly) {
		super(readOnly);
		// obj must wrap a MultiYearPlan, or this cast throws.
		myp = (MultiYearPlan) obj.getGMAOObject();
		lstCheckedBudgets = new ArrayList<>();
		envelopeFromUncheckedPlaceMap = new HashMap<String, GMAOObject>();
		
		// Column 1 carries the tree handles. Column 0 is the 40-pixel check box column set up in
		// initEditor and initRenderer.
		getTreeTable().setExpandableColumn(1);
		
		fixColumnSize(0, 40);
		
		getTreeTable().unsort();
		
	}
	
	@Override
	protected boolean checkIfStatusIsValidated() {
		return true;
	}
	
	@Override
	protected boolean isRootVisible() {
		return false;
	}
	
	@Override
	protected void checkAllAccessOk() {
	}
	
	@Override
	protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel() {
		// Created once. Editability is fixed by the read-only flag at the moment of creation.
		if (enveloppeModel == null) {
			enveloppeModel = new MultiYearEnvelopTreeTableModel();
			if (isInReadOnly()) {
				enveloppeModel.setEditable(false);
			}
		}
		return enveloppeModel;
	}
	
	@Override
	protected void initEditor() {
		super.initEditor();
		// In read-only mode column 0 has no editor and its renderer draws disabled check boxes.
		if (!isInReadOnly()) {
			getTreeTable().getColumnModel().getColumn(0).setCellEditor(new BooleanCheckBoxCellEditor());
		}
	}
	
	@Override
	protected void initRenderer() {
		super.initRenderer();
		BooleanCellRenderer b = new BooleanCellRenderer();
		if (isInReadOnly()) {
			b.setCellEnabled(false);
		}
		getTreeTable().getColumnModel().getColumn(0).setCellRenderer(b);
	}
	
	@Override
	protected GenericTableToolbar getNorthToolBar() {
		if (northToolBar == null) {
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			
			northToolBar = new GenericTableToolbar();
			
			openButton = northToolBar.setAction(true, GenericActionFactory.createOpenAction(lstObservers,
					"Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false);
			
			northToolBar.addSeparator();
			
			refreshButton = northToolBar.setAction(GenericActionFactory.createRefreshAction(lstObservers,
					"Rafraîchir", "Rafraîchir"), false);
		}
		return northToolBar;
	}
	
	@Override
	protected void loadCoordinatorData() {
		
	}
	
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper objectWrapper, boolean objInCreation) {
		return new EnveloppeDetailedEditorPanel(null, null, null, objectWrapper, false, true, false);
	}
	
	public List<String> getLstCheckedBudgets() {
		return lstCheckedBudgets;
	}
	
	@Override
	protected Map<String, IGTPObject> getPlaceMap() {
		return placeMap;
	}
	
	@Override
	protected void initSpecificRenderer() {
		
	}
	
	@Override
	protected void initData() {
		
		// Checked rows, selection and expanded budgets are captured before clean() and the clears
		// below wipe them, so they can be reapplied after the rebuild.
		List<String> selectedRows = new ArrayList<>();
		if (A3DUtils.listNotNullOrEmpty(getCheckedRows())) {
			for (ITreeTableObjectWrapper val : getCheckedRows()) {
				selectedRows.add(val.getObjectWrapped().getObjectId());
			}
		}
		
		Set<String> lastSelIds = new HashSet<String>(getSelectedObjectId());
		
		ArrayList<String> oldExpands = new ArrayList<>(getExpandedBudgets());
		
		getTreeTableModel().clean();
		getDetailedDialogMap().clear();
		getCreatedTableWrappers().clear();
		getLoadedGraphicNodeMap().clear();
		getEnvVersions().clear();
		getExpandedBudgets().clear();
		getLoadedBudgets().clear();
		
		rootEnvelope = new HashMap<>();
		
		loadCoordinatorData();
		
		// Envelopes load only with a non-empty place map and both dates set; otherwise the table
		// stays empty.
		if (placeMap != null && !placeMap.isEmpty() && (startDate != null & endDate != null)) {
			Map<String, GMAOObject> envelopeMap = GMAODataManager.getTPDataManager().getAllAvailableBudgetMap(
					DeskTopFrame.getCurrentWorkspace().getId(), placeMap, startDate, endDate);
			for (Map.Entry<String, GMAOObject> etrObj : envelopeMap.entrySet()) {
				Budget budget = (Budget) etrObj.getValue();
				createTableLineAndDataMapping(getLoadedBudgets(), budget, null, null, null);
				
				if (myp != null) {
					
					// This loop runs over every loaded budget after each new one is added, so keys
					// are seen again and again. The contains test keeps each id in the list only
					// once.
					for (String key : getLoadedBudgets().keySet()) {
						if (myp.getEnvelopeMap().containsKey(key) && !lstCheckedBudgets.contains(key)) {
							if (check) {
								lstCheckedBudgets.add(key);
							}
						}
					}
				}
			}
		}
		
		// Graphic nodes for all loaded budgets are loaded in one call, before each wrapper builds
		// its columns from its own node.
		loadGraphicNode("482", getLoadedBudgets().keySet());
		for (EnvelopeObjectWrapper cWrapper : getLoadedBudgets().values()) {
			cWrapper.setLstView(getCoordinatedObjViewMap().get(cWrapper.getObjectId()));
			cWrapper.initColumns(getLoadedGraphicNodeMap().get(cWrapper.getObjectId()));
		}
		
		// Only the entries of rootEnvelope, filled while the lines are created, are added here as
		// model rows.
		for (ITreeTableObjectWrapper row : rootEnvelope.values()) {
			getTreeTableModel().addRow(row);
		}
		
		TableUtils.autoResizeAllColumns(getTreeTable(), false);
		// Expansion is restored by matching old ids with the wrappers just created. Ids no longer
		// loaded expand nothing, yet all of oldExpands goes back into getExpandedBudgets.
		for (String cId : oldExpands) {
			for (Map.Entry<Budget, ITreeTableObjectWrapper> cEntry : getCreatedTableWrappers().entrySet()) {
				if (cEntry.getKey().getObjectId().equals(cId)) {
					getTreeTableModel().expandRow(cEntry.getValue(), true);
				}
			}
		}
		getExpandedBudgets().addAll(oldExpands);
		setSelected(lastSelIds);
		
		hashLoadedBudgetChanged(getLoadedBudgets().keySet(), true);
		
		// Rows the user had checked come first; lstCheckedBudgets is used only when no row was
		// checked before the reload.
		if (A3DUtils.listNotNullOrEmpty(selectedRows)) {
			setChecked(selectedRows, true);
		} else if (A3DUtils.listNotNullOrEmpty(lstCheckedBudgets)) {
			setChecked(lstCheckedBudgets, true);
		}
	}
	
	public void manageEnvelopeFromCheckedPlaces(Map<String, IGTPObject> placeMap) {
		this.placeMap = placeMap;
		// The envelopes checked now become the list, so they stay checked across the reload with
		// the new places.
		lstCheckedBudgets = new ArrayList<>(getCheckedGMAO().keySet());
		initData();
	}
	
	public void setPlaces(Map<String, IGTPObject> placeMap) {
		this.placeMap = placeMap;
	}
	
	public void setDates(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	public void setLstCheckedBudgets(String objId) {
		// Removes the id from the list; an id that is not in the list leaves it unchanged.
		lstCheckedBudgets.remove(objId);
	}
	
	public void setChecked(boolean val) {
		check = val;
	}
	
	@Override
	public void refreshToolbar() {
		if (openButton != null) {
			openButton.setEnabled(isOpenBtEnabled());
		}
	}
	
	public void manageChangedMainInformations(String dateDebut, String dateFin) {
		// Dates are parsed only when both are given. Otherwise only the null one is cleared: with
		// dateDebut given and dateFin null, startDate keeps its old value and endDate becomes
		// null.
		if (dateDebut != null && dateFin != null) {
			startDate = A3DDateUtils.createDateFromBDDDate(dateDebut);
			endDate = A3DDateUtils.createDateFromBDDDate(dateFin);
		} else {
			if (dateDebut == null) {
				this.startDate = null;
			}
			if (dateFin == null) {
				this.endDate = null;
			}
			
		}
		
		// isEnvelopeWillDeleted rebuilds lstCheckedBudgets before initData. When it returns true,
		// check is cleared so the plan's envelopes are not added back.
		if (isEnvelopeWillDeleted()) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Des enveloppes actuellement cochées vont être supprimées.");
			check = false;
		}
		initData();
		
	}
	
	private boolean isEnvelopeWillDeleted() {
		
		// Keeps only checked envelopes whose range lies within the new dates. after and before are
		// strict, so an envelope starting exactly on startDate is kept. With either date null, any
		// checked envelope makes the result true and the list stays empty. With nothing checked,
		// the result is false.
		getLstCheckedBudgets().clear();
		boolean envelopeWillDeleted = false;
		for (GMAOObject env : getCheckedGMAO().values()) {
			Budget bud = (Budget) env;
			if (startDate != null && endDate != null) {
				if (startDate.after(bud.getDateStart()) || endDate.before(bud.getDateEnd())) {
					envelopeWillDeleted = true;
				} else {
					lstCheckedBudgets.add(env.getObjectId());
				}
			} else {
				envelopeWillDeleted = true;
			}
			
		}
		
		return envelopeWillDeleted;
	}
	
	public Map<String, GMAOObject> getEnvelopeFromUncheckedPlaceMap() {
		return envelopeFromUncheckedPlaceMap;
	}
	
	@Override
	protected JComponent getSouthPanel() {
		return null;
	}
	
	public boolean isPlaceContainsEnvelope(IGTPObject lieu) {
		boolean exists = false;
		
		// Cleared on each call, so the map holds only the envelopes matched by this call.
		if (A3DUtils.mapNotNullOrEmpty(envelopeFromUncheckedPlaceMap)) {
			envelopeFromUncheckedPlaceMap.clear();
		}
		
		// Every checked envelope with a path containing lieu is collected, not just the first one
		// found.
		for (GMAOObject obj : getCheckedGMAO().values()) {
			Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = obj.getPathMap();
			for (List<IGTPQuickSearchPath> lstPath : pathMap.values()) {
				for (IGTPQuickSearchPath qsp : lstPath) {
					if (qsp.containsObject(lieu)) {
						exists = true;
						envelopeFromUncheckedPlaceMap.put(obj.getObjectId(), obj);
					}
				}
			}
			
		}
		
		return exists;
	}
	
	public boolean isPlaceContainsEnvelopeFromUncheckedPlace(IGTPObject lieu, GMAOObject gmaoObj) {
		
		boolean exists = false;
		
		// Same path test as isPlaceContainsEnvelope, for a single object and without filling any
		// map.
		Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = gmaoObj.getPathMap();
		for (List<IGTPQuickSearchPath> lstPath : pathMap.values()) {
			for (IGTPQuickSearchPath qsp : lstPath) {
				if (qsp.containsObject(lieu)) {
					exists = true;
				}
			}
		}
		
		return exists;
	}
	
	public void uncheckedEnvelope(IGTPObject place) {
		// Only lstCheckedBudgets changes here; the check boxes follow at the next initData, and
		// only if no rows are checked then.
		for (GMAOObject obj : getCheckedGMAO().values()) {
			Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = obj.getPathMap();
			for (List<IGTPQuickSearchPath> lstPath : pathMap.values()) {
				for (IGTPQuickSearchPath qsp : lstPath) {
					if (qsp.containsObject(place)) {
						lstCheckedBudgets.remove(obj.getObjectId());
					}
				}
			}
		}
	}
}
