/*
 * Provides a two-sided editor for a coordinator's maintenance perimeter. The left side holds a
 * place tree, and the right side holds a coverage tree plus a combo of places that are already
 * configured. Coverage is stored per place id in mapOfCoverage, which maps each place id to a map
 * from object id to object. Child-panel observers update this map and the superclass's
 * checked-places map, then call sendObjectModified. initData loads both maps from the child
 * panels, computes rights once, restores quick-search paths and then shows the current selection.
 * getPerimeterMap groups checked places that have equal coverage into one entry.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.perimeter;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.AlreadyDonePlacesPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel;

public class MaintenancePerimeterPanel extends AbstractPerimeterPanel<Map<String, GMAOObject>> {

	private static final long serialVersionUID = 1L;
	private JSplitPane splitPane1;
	/**
	 * Left-hand tree whose checked items become the checked places and whose selected item becomes
	 * currentPlace.
	 */
	private MaintenanceCoordinatorPlacesChoicePanel placesPanel;
	private JPanel containerPanel;
	private CICChoicePanel coveragePanel;
	private AlreadyDonePlacesPanel alreadyDonePlacesPanel;
	private IGTPObject currentPlace = null;
	/**
	 * Keyed by place id, with each value mapping an object id to its object; entries for places
	 * that were unchecked stay here but are ignored by getPerimeterMap.
	 */
	private Map<String, Map<String, GMAOObject>> mapOfCoverage;
	private Coordinator currentCoordinator;
	private final boolean isReadOnly;
	private boolean coverageRights;

	public MaintenancePerimeterPanel() {
		// Must run first, because initUI and initEvents dereference the child panels it creates.
		this.initComponents();

		this.mapOfCoverage = new HashMap<String, Map<String, GMAOObject>>();
		this.currentPlace = null;
		this.currentCoordinator = null;

		this.isReadOnly = false;
		this.initUI();
		this.initEvents();

	}

	@Override
	public void destroyPanel() {
		// After this, every child reference is null, so the panel cannot be reused.
		super.destroyPanel();

		this.splitPane1 = null;

		if (placesPanel != null) {
			placesPanel.destroyPanel();
		}
		this.placesPanel = null;

		this.containerPanel = null;
		this.coveragePanel = null;

		if (alreadyDonePlacesPanel != null) {
			alreadyDonePlacesPanel.destroyPanel();
		}
		this.alreadyDonePlacesPanel = null;

		this.currentPlace = null;

		if (mapOfCoverage != null) {
			mapOfCoverage.clear();
		}
		this.mapOfCoverage = null;

		this.currentCoordinator = null;

	}

	private void initUI() {
		this.enableCoverage(false);

	}

	private void enableCoverage(boolean enable) {
		// Read-only mode wins over the request, so coverage stays disabled whatever enable says.
		this.coveragePanel.setEnabled(!isReadOnly && enable);
		this.alreadyDonePlacesPanel.setEnabled(!isReadOnly && enable);

	}

	private void initEvents() {
		placesPanel.addObserver(new ObjectChoiceAdapterObserver() {

			@Override
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
				@SuppressWarnings("unchecked")
				Set<Object> lstCheckedObj = (Set<Object>) lstSelectedObj;
				manageCheckedPlacesChanged(lstCheckedObj);

			}

			@Override
			public void onObjectSelected(Object obj) {
				manageSelectedPlacesChanged((IGTPObject) obj);

			}
		});

		this.coveragePanel.addObserver(new CICViewTreePanelAdatper() {

			@Override
			public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {
				manageCoverageChanged(lstSelectedObj);

			}
		});

		this.alreadyDonePlacesPanel.addObserver(new IAlreadyDonePlacesPanelObserver() {

			@Override
			public void onPlaceSelected(IGTPObject obj) {
				applyCoverage(obj);

			}
		});

	}

	protected void applyCoverage(IGTPObject selectedPlace) {
		// Does nothing unless the chosen place has coverage and a place is currently selected.
		if (mapOfCoverage.get(selectedPlace.getId()) != null && currentPlace != null) {
			coveragePanel.setSelection(this.mapOfCoverage.get(selectedPlace.getId()), true);
			// Stores a copy, so later edits to one place's coverage do not change the other
			// place's.
			this.mapOfCoverage.put(currentPlace.getId(),
					new HashMap<String, GMAOObject>(this.mapOfCoverage.get(selectedPlace.getId())));
			sendObjectModified();
		}

	}

	protected void manageCoverageChanged(Set<GMAOObject> lstCheckedObj) {
		if (this.currentPlace != null) {
			if (!mapOfCoverage.containsKey(currentPlace.getId())) {
				mapOfCoverage.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
			}

			Map<String, GMAOObject> currentCoverage = mapOfCoverage.get(currentPlace.getId());
			// The coverage is replaced rather than merged: the set passed in is the complete new
			// state. Null entries are skipped, and objects with the same inner id collapse into
			// one key.
			currentCoverage.clear();
			for (GMAOObject gmaoObject : lstCheckedObj) {

				if (gmaoObject != null) {

					currentCoverage.put(gmaoObject.getObject().getId(), gmaoObject);
				}
			}
			sendObjectModified();
		}

	}

	protected void manageSelectedPlacesChanged(IGTPObject obj) {
		if (obj != null) {
			currentPlace = obj;

			// Reloads the coverage tree before applying the selection, so checks left over from
			// the previous place do not remain.
			this.coveragePanel.initData(this.currentCoordinator);

			if (!mapOfCoverage.containsKey(currentPlace.getId())) {
				mapOfCoverage.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
			}

			Map<String, GMAOObject> currentCoverage = mapOfCoverage.get(currentPlace.getId());
			coveragePanel.setSelection(currentCoverage, true);

			// Coverage is editable only for a place that is also checked. Selecting an unchecked
			// place shows its coverage but keeps it disabled.
			if (getMapOfCheckedPlaces().containsKey(obj.getId())) {
				enableCoverage(true);
			} else {
				enableCoverage(false);

			}

		} else {
			// currentPlace keeps its previous value here; only the display is cleared.
			enableCoverage(false);
			coveragePanel.clearSelection();
		}

	}

	protected void fillAlreadyDonePlacesCombo() {
		alreadyDonePlacesPanel.fillAlreadyDonePlacesCombo(getMapOfCheckedPlaces().values());

	}

	protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj) {
		// Rebuilds the checked places from the full set sent by the tree, so unchecked places
		// disappear from the map.
		getMapOfCheckedPlaces().clear();

		for (Object item : lstCheckedObj) {

			IGTPObject gtpObject = (IGTPObject) item;
			getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);

		}

		if (this.currentPlace != null) {
			// Re-run so that the coverage enablement follows the new checked state of the selected
			// place.
			this.manageSelectedPlacesChanged(currentPlace);
		}

		this.fillAlreadyDonePlacesCombo();
		sendObjectModified();

	}

	@Override
	public Map<Set<IGTPObject>, Map<String, GMAOObject>> getPerimeterMap() {

		Map<Set<IGTPObject>, Map<String, GMAOObject>> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();

		// Group the checked places sharing an identical coverage
		for (Entry<String, Map<String, GMAOObject>> entrySet : mapOfCoverage.entrySet()) {

			Set<IGTPObject> currentListOfPlaces = null;
			for (Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : normalizedMapOfCoverage
					.entrySet()) {

				// Map equality compares the entries, so two separately built maps with the same
				// ids and objects match.
				if (entryCoverageMap.getValue().equals(entrySet.getValue())
						&& getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
					currentListOfPlaces = entryCoverageMap.getKey();
					currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
					break;
				}
			}

			if (currentListOfPlaces == null && getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
				currentListOfPlaces = new HashSet<IGTPObject>();
				currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
				normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
			}

		}

		return normalizedMapOfCoverage;

	}

	public boolean getCoverageRights() {
		return coverageRights;
	}

	public boolean getPlacesRigths() {
		return havePlacesAccess;
	}

	@SuppressWarnings("unused")
	private void initComponents() {

		splitPane1 = new JSplitPane();

		placesPanel = new MaintenanceCoordinatorPlacesChoicePanel();

		containerPanel = new JPanel();
		coveragePanel = new CICChoicePanel();
		alreadyDonePlacesPanel = new AlreadyDonePlacesPanel();

		// ======== this ========
		setLayout(new BorderLayout());

		// ======== placesPanel ========
		placesPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
				1), "Lieux coordonn\u00e9s"));
		splitPane1.setLeftComponent(placesPanel);

		// ======== containerPanel ========
		{
			containerPanel.setLayout(new BorderLayout());

			// ======== coveragePanel ========
			coveragePanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
					1), "P\u00e9rim\u00e8tre"));
			containerPanel.add(coveragePanel, BorderLayout.CENTER);
			containerPanel.add(alreadyDonePlacesPanel, BorderLayout.NORTH);
		}
		splitPane1.setRightComponent(containerPanel);
		add(splitPane1, BorderLayout.CENTER);
	}
	
	@Override
	public void setEditable(boolean b) {
		// Enables all three panels directly without the checked-place rule. initData then calls
		// manageSelectedPlacesChanged to reapply that rule, but only when access is granted.
		this.coveragePanel.setEnabled(b);
		this.placesPanel.setEnabled(b);
		this.alreadyDonePlacesPanel.setEnabled(b);
		
	}
	

	@Override
	public boolean checkValidity() {
		return true;
	}

	@Override
	public boolean havePerimeterAccess() {

		// Both rights are needed: the checked places and every covered object must be reachable.
		return havePlacesAccess && coverageRights;
	}

	@Override
	public void initData(Coordinator coordinator) {

		this.currentCoordinator = coordinator;
		this.setEditable(!isReadOnly);
	

		// Both maps come from the child panels, so mapOfCoverage is replaced rather than merged
		// with earlier edits.
		setMapOfCheckedPlaces(placesPanel.initData(coordinator));
		mapOfCoverage = coveragePanel.initData(coordinator);
		// initRights and initTreePath read the maps loaded just above, so they must follow them.
		initRights();
		initTreePath();
		
		// Without access, the selections, the combo and the divider position are not applied.
		if (havePerimeterAccess()) {
			placesPanel.setSelection(getMapOfCheckedPlaces(), this.getSearchedObjPathByViewMap());
			manageSelectedPlacesChanged(placesPanel.getSelectedObject());
			fillAlreadyDonePlacesCombo();
			splitPane1.setDividerLocation(200);
		}
	}

	

	private void initTreePath() {

		Collection<IGTPQuickSearchPath> pathList = new ArrayList<IGTPQuickSearchPath>();

		// Collects every quick-search path, across all views, for each object covered by any
		// place, so the coverage tree can reopen those nodes.
		if (A3DUtils.mapNotNullOrEmpty(mapOfCoverage)) {
			for (Map<String, GMAOObject> coveragMap : mapOfCoverage.values()) {

				for (Entry<String, GMAOObject> objId : coveragMap.entrySet()) {
					if (this.getSearchedObjPathByViewMap().containsKey(objId.getKey())) {
						Map<IGTPView, Collection<IGTPQuickSearchPath>> tmp = this.getSearchedObjPathByViewMap()
								.get(objId.getKey());

						// Only the search paths are kept, not the views
						for (Collection<IGTPQuickSearchPath> ma : tmp.values()) {

							for (IGTPQuickSearchPath igtpQuickSearchPath : ma) {
								pathList.add(igtpQuickSearchPath);
							}

						}
					}

				}

			}
		}
		this.coveragePanel.restoreQuickSearchSelection(pathList);

	}

	protected void initRights() {
		// rightsLoaded makes this run once per panel. Later initData calls reuse the first result
		// even if the maps have changed.
		if (!this.rightsLoaded) {
			this.rightsLoaded = true;

			// Place access is checked against the spatial views of the current workspace's
			// configuration.
			havePlacesAccess = this.checkReachableObjects(getMapOfCheckedPlaces().keySet(), getSpatialViewMap());
			
			Set<String> coverageIds = new HashSet<String>();
			// Takes the union of object ids across all places; an id covered by several places is
			// checked once.
			if (A3DUtils.mapNotNullOrEmpty(mapOfCoverage))
				for (Map<String, GMAOObject> coveragMap : mapOfCoverage.values())
					for (String objId : coveragMap.keySet())
						coverageIds.add(objId);

			coverageRights = this.checkReachableObjects(coverageIds, GMAODataManager.getMIDataManager()
					.getCICClassificationView(DeskTopFrame.getCurrentWorkspace()));

		}

	}


	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager()
				.getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// Returns null when the current workspace has no maintenance intervention configuration.
		return miConfig != null ? miConfig.getSpatialViewMap() : null;
	}

	

}
