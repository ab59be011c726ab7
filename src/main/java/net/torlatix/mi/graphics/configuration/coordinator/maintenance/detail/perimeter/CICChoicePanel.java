/*
 * Shows the CIC classification view of the current workspace as a checkbox tree and forwards
 * enabling, selection and observer calls to it. The tree is an inner CICViewTreePanelWithoutSpec
 * built in PROPAGATE_UP_UNCHECK mode. The constructor builds it before any other method runs,
 * since each of them uses it. initData loads the view into the tree and turns a coordinator's
 * perimeters into coverage maps keyed by place id.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.perimeter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelWithoutSpec;
import net.torlatix.gtp2.graphics.cic.treeview.interfaces.ICICViewTreePanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.mi.objects.coordinator.MaintenanceCoordinatorPerimeter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;

@SuppressWarnings("boxing")
public class CICChoicePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private CICViewTreePanelWithoutSpec cicChoicePanel;

	/**
	 * constructeur
	 */
	public CICChoicePanel() {
		initComponents();
	}

	/**
	 * Only the inner tree is enabled or disabled. super.setEnabled is not called, so this panel's
	 * own enabled flag keeps its value.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.cicChoicePanel.setEnabled(enabled);
	}

	public void restoreQuickSearchSelection(Collection<IGTPQuickSearchPath> pathLst) {
		this.cicChoicePanel.restoreQuickSearchSelection(null, pathLst);
	}

	public void setSelection(Map<String, GMAOObject> mapOfObjects, boolean searchCloseNodes) {
		// Only the map's keys, the object ids, reach the tree, which selects them without loading.
		// A null map is passed on as null.
		this.cicChoicePanel.setSelectionWithoutLoading(mapOfObjects != null ? mapOfObjects.keySet() : null);
	}

	public void clearSelection() {
		// Setting a null quick-search selection is how the selection is cleared.
		this.cicChoicePanel.setQuickSearchSelection(null);
	}

	/**
	 * Returns one map for each place id found in any perimeter of the coordinator, merging the
	 * coverage maps of every perimeter that holds that place. For example, perimeter P1 with
	 * places A and B and coverage {x}, plus P2 with place A and coverage {y}, give {A: {x, y}, B:
	 * {x}}. A null coordinator or perimeter map gives an empty result, though the view is still
	 * loaded.
	 */
	@SuppressWarnings("boxing")
	public Map<String, Map<String, GMAOObject>> initData(Coordinator coordinator) {
		Map<String, Map<String, GMAOObject>> res = new HashMap<String, Map<String, GMAOObject>>();
		cicChoicePanel.setWorkspace(DeskTopFrame.getCurrentWorkspace());
		IGTPView cicClassificationView = GMAODataManager.getMIDataManager().getCICClassificationView(
				DeskTopFrame.getCurrentWorkspace());
		// Any edit in progress is stopped before the tree's view is replaced.
		this.cicChoicePanel.getJXMLTree().stopEditing();
		cicChoicePanel.loadView(cicClassificationView);
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		if (coordinator != null && coordinator.getPerimetersMap() != null) {
			perimeterMap.putAll(coordinator.getPerimetersMap());
			MaintenanceCoordinatorPerimeter perimeter;
			for (GMAOObject obj : perimeterMap.values()) {
				// Every perimeter value must be a MaintenanceCoordinatorPerimeter, or this cast
				// throws ClassCastException.
				perimeter = (MaintenanceCoordinatorPerimeter) obj;
				if (perimeter.getPlacesMap() != null) {
					for (IGTPObject place : perimeter.getPlacesMap().values()) {
						if (!res.containsKey(place.getId()))
							res.put(place.getId(), new HashMap<String, GMAOObject>());
						Map<String, GMAOObject> coverageMap = res.get(place.getId());
						// A perimeter with no coverage map still leaves its places in the result,
						// with an empty map when no other perimeter covers them. When two
						// perimeters share a coverage key, the one iterated last wins.
						if (perimeter.getAllCoverageMap() != null)
							coverageMap.putAll(perimeter.getAllCoverageMap());
					}
				}
			}
		}
		revalidate();
		return res;
	}

	public void addObserver(ICICViewTreePanelObserver obs) {
		cicChoicePanel.addObserver(obs);
	}

	public void removeObserver(IObjectChoicePanelObserver obs) {
		cicChoicePanel.removeObserver(obs);
	}

	/**
	 * The type list comes from the data manager for the current workspace and three fixed type
	 * codes. A null or empty list hands the tree an empty id list, together with the attribute
	 * name "OBJECT_TYPE".
	 */
	@SuppressWarnings("boxing")
	private void initComponents() {
		List<IGTPObjectType> lstObjType = GTPDataFactory.getGTPDataFactory().getDataManager()
				.getA3DObjectTypeList(DeskTopFrame.getCurrentWorkspace().getId(), Arrays.asList("10", "11", "12"));
		List<String> lstObjTypeId = new ArrayList<String>();
		if (A3DUtils.listNotNullOrEmpty(lstObjType)) {
			for (IGTPObjectType ot : lstObjType) {
				lstObjTypeId.add(ot.getId());
			}
		}
		cicChoicePanel = new CICViewTreePanelWithoutSpec(DeskTopFrame.getCurrentWorkspace(), "OBJECT_TYPE", lstObjTypeId,
				A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK);
		setLayout(new BorderLayout());
		add(cicChoicePanel, BorderLayout.CENTER);
	}

}
