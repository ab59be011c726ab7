/*
 * Adds a checkbox first column to the received work requests panel so the user can pick work
 * requests for synchronisation. Picked ids are kept in lstIds, a set created on first use that
 * outlives paging: managePageChange clears the visible checks and then re-checks the stored ids.
 * Checkbox edits and check or uncheck all update lstIds and are pushed on to dtObserver, while
 * calls arriving through INomadeDTEvent update lstIds and the rows without notifying anyone.
 * initData loads nothing; loading runs through initDataForRapatriement. filterPlacesMap accepts an
 * object only when one of its search paths holds a place given to setDesiredPlaces.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.received;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.interfaces.INomadeDTEvent;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.received.tablemodel.ReceivedWorkRequestsSyncTableModel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.graphics.workrequests.receivedworkrequests.ReceivedWorkRequestsMainPanel;

public class ReceivedWorkRequestsSyncPanel extends ReceivedWorkRequestsMainPanel implements INomadeDTEvent {
		
	private static final long serialVersionUID = 8503615885772625360L;
	/**
	 * Places set through setDesiredPlaces and returned by getFilteredPlaces; null until the first
	 * call.
	 */
	private List<IGTPObject> desiredPlaces;
	/**
	 * Recomputed in setDesiredPlaces only when the place list changes: true when the user
	 * account's linked coordinator map is non-empty.
	 */
	private boolean tpCoordinatorOnPlaces;
	/**
	 * Ids of checked work requests across all pages; read it through getLstIds, which creates it
	 * on first use.
	 */
	private Collection<String> lstIds;
	/**
	 * Peer told about local check changes; when null, changes stay in this panel.
	 */
	private INomadeDTEvent dtObserver;



	@Override
	protected void initUI() {
		super.initUI();
		// Column 0 holds the checkbox, pinned at 35 pixels and not resizable.
		getTable().getColumnModel().getColumn(0).setResizable(false);
		getTable().getColumnModel().getColumn(0).setWidth(35);
		getTable().getColumnModel().getColumn(0).setMaxWidth(35);
	}
	@Override
	protected void initRenderers() {
		super.initRenderers();
		// Default editors are set up first, so the Boolean registration below comes after them.
		CellEditorManager.initDefaultEditor();
		getTable().getColumnModel().getColumn(0).setCellRenderer(new BooleanCellRenderer());
		
		CellEditorFactory editorFactory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor() {
					private static final long serialVersionUID = 6923738662435894026L;
		
					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
					}
				};
			}
		};
		 
		// The registration is made on the static CellEditorManager, so it is keyed by the Boolean
		// type rather than by this table.
		CellEditorManager.registerEditor(Boolean.class, editorFactory);
		


	}
	@Override
	protected void initEvents() {
		super.initEvents();
		// Only column 0 is editable in the model, so every stopped edit is handled as a checkbox
		// change.
		getTable().addCellEditorListener(new JideCellEditorAdapter(){
			@Override
			public void editingStopped(ChangeEvent e) {
				manageEditingCheckbox();
			}

		});
	}
	/**
	 * Left empty; data is loaded only through initDataForRapatriement.
	 */
	@Override
	public void initData() {
		// do nothing
	}
	/**
	 * Access and coordinator data are set up before the loader reloads, and the toolbar is
	 * refreshed last, after the new data is in.
	 */
	public void initDataForRapatriement() {
		initAccess();
		loadCoordinatorData();
		getDataLoader().reload();
		refreshToolbar();
	}

	@Override
	protected ReceivedWorkRequestsSyncTableModel createModel() {
		return new ReceivedWorkRequestsSyncTableModel(getConfigParser());
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		// Both true flags go unchanged to the parent detail panel; the override returns null in
		// place of an information panel.
		return new WorkRequestDetailedPanel((WorkRequestsWrapper) w, objInCreation, true, true) {

			private static final long serialVersionUID = -3787308484011372559L;
			
			@Override
			protected A3DToolTipPanel createInformationPanel() {
				return null;
			}
		};
	}
	
	@Override
	protected JToolBar createToolbar() {
		// All actions share this one-element observer list, so every toolbar click reaches the
		// panel's generic action adapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		
		// Ouverture Fermeture
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la Demande de Travaux", "Ouverture DT"), false,false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la Demande de Travaux", "Fermeture DT"), false,false);
		
		tb.addSeparator();

		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, 
				GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED, 
				GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE),true,false);
		
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
		
		tb.addSeparator();

		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"), false);
		
		
		tb.addSeparator();
		checkAllButton = tb.setAction(GenericActionFactory.createCheckAllAction(lstObservers, "Coche toutes les demandes de travaux affichées", "Tout cocher"),false);
		uncheckAllButton = tb.setAction(GenericActionFactory.createUncheckAllAction(lstObservers, "Décoche toutes les demandes de travaux affichées", "Tout décocher"),false);
		
		return tb;
	}

	@Override
	protected boolean filterPlacesMap(GMAOObject currentGmaoObj) {
		Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = currentGmaoObj.getPathMap();

		// Returns false when the object has no paths or no places are set, so with no desired
		// places nothing passes.
		if ( A3DUtils.mapNotNullOrEmpty(pathMap) && A3DUtils.collectionNotNullOrEmpty(getFilteredPlaces())) {
			
			for (List<IGTPQuickSearchPath> paths : pathMap.values()) {
				for (IGTPQuickSearchPath path : paths ) {
					for (IGTPObject etrObj : getFilteredPlaces() ) {
						// Stops at the first match under any view type; for example, a path
						// containing place id P matches as soon as P is among the desired places.
						if (path.containsObjectId(etrObj.getId()))
							return true;							
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Walks only the rows from getSelectedWrapper: a checked row's id joins lstIds, an unchecked
	 * row's id leaves it and is collected. The observer then gets the whole lstIds as checked and
	 * only the collected ids as unchecked.
	 */
	protected void manageEditingCheckbox() {
		List<String> lstUnSelIds = new ArrayList<String>();
		Set<ObjectWrapper> lstSel = getSelectedWrapper();
		for (ObjectWrapper cRow : lstSel) {
			if (cRow.getChecked()) {
				getLstIds().add(cRow.getObjectId());
			}
			else {
				getLstIds().remove(cRow.getObjectId());
				lstUnSelIds.add(cRow.getObjectId());
			}
		}
		
		if (dtObserver != null) {
			dtObserver.fireDTChecked(getLstIds());
			dtObserver.fireDTUnchecked(lstUnSelIds);
		}
	}

	@Override
	public void managePageChange(int currentPage) {
		super.managePageChange(currentPage);
		// Calls the parent version directly so the page is unchecked without this class's override
		// dropping those ids from lstIds. For example, with A and C stored and a new page showing
		// B and C, only C ends up checked.
		super.checkUncheckAll(false);
		setChecked(getLstIds(), true);
	}
	
	@Override
	public void checkUncheckAll(boolean checked) {
		super.checkUncheckAll(checked);
		if (checked) {
			// Checking covers every row in the data model, not only the selected ones, and the
			// observer then receives the whole lstIds.
			for (ObjectWrapper obj : getDataModel().getData()) {
				getCheckedRows().add(obj);
				getLstIds().add(obj.getObjectId());
			}
			if (dtObserver != null)
				dtObserver.fireDTChecked(getLstIds());
		}
		else {
			// Collects the page's ids so the observer hears only about rows on this page.
			List<String> lstUnSelIds = new ArrayList<String>();
			for (ObjectWrapper obj : getDataModel().getData()) {
				lstUnSelIds.add(obj.getObjectId());
				// Ids are removed from lstIds whether or not an observer is set.
				getLstIds().remove(obj.getObjectId());
			}
			if (dtObserver != null)
				dtObserver.fireDTUnchecked(lstUnSelIds);
		}
	}
	
	@Override
	public void fireDTChecked(Collection<String> lstIds) {
		// Null or empty input is ignored; otherwise the ids join lstIds and matching rows are
		// checked, without calling dtObserver.
		if (A3DUtils.collectionNotNullOrEmpty(lstIds)) {
			getLstIds().addAll(lstIds);
			setChecked(lstIds, true);
		}
	}

	@Override
	public void fireDTUnchecked(Collection<String> lstIds) {
		// Mirror of fireDTChecked: ids leave lstIds and matching rows are unchecked, again without
		// calling dtObserver.
		if (A3DUtils.collectionNotNullOrEmpty(lstIds)) {
			getLstIds().removeAll(lstIds);
			setChecked(lstIds, false);
		}
	}
	
	public Collection<ObjectWrapper> getCheckedRows() {
    	// A new set on each call, holding the loaded records whose ids are in lstIds; adding to it
    	// changes nothing stored.
    	Collection<ObjectWrapper> res = new HashSet<ObjectWrapper>();
    	for (ObjectWrapper objectWrapper : getDataLoader().getLoadedRecords()) {
    		if (getLstIds().contains(objectWrapper.getObjectId()))
    			res.add(objectWrapper);
 		}
    	return res;
	}
	
	public Collection<String> getLstIds() {
		if (lstIds == null)
			lstIds = Collections.synchronizedSet(new HashSet<String>());
		return lstIds;
	}
	@Override
	protected List<IGTPObject> getFilteredPlaces() {
		return desiredPlaces;
	}
	
	public boolean hasPlaces() {
		return A3DUtils.collectionNotNullOrEmpty(getFilteredPlaces());
	}

	public boolean isTpCoordinatorOnPlaces() {
		return tpCoordinatorOnPlaces;
	}
	
 
	/**
	 * Returns true on the first call, on a size change, or when a new place is missing from the
	 * old list; old [A,B] with new [B,A] gives false, new [A,C] gives true. The list is stored in
	 * every case, but the coordinator check and message run only on a change.
	 */
	public boolean setDesiredPlaces(List<IGTPObject> desiredPlaces) {

		boolean res = false;
		
		res = this.desiredPlaces == null;
		res = res ? res : (this.desiredPlaces.size() != desiredPlaces.size() ? true : !this.desiredPlaces
				.containsAll(desiredPlaces));

		this.desiredPlaces = desiredPlaces;

		if (res) {
			// Coordinator status comes from the user account, not from the places themselves.
			tpCoordinatorOnPlaces = A3DUtils.mapNotNullOrEmpty(getUserAccount().getLinkedTPCoordinatorMap());
			
	        if (!tpCoordinatorOnPlaces)
	        	createInformationPanel("Vous n'êtes pas coordinateur de Travaux.");
	        else 
	        	createInformationPanel("Chargement des données.");
	        
		}
		return res;
	}

	
	/**
	 * Passing null stops notifications from manageEditingCheckbox and checkUncheckAll.
	 */
	public void setDtObserver(INomadeDTEvent dtObserver) {
		this.dtObserver = dtObserver;
	}
}
