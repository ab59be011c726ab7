/*
 * Filter editor that MaintenanceAlertMainPanel creates for its places. It describes the filterable
 * attributes as a nested map with object type "1", category "2" and the same seven attribute types
 * as AlertFilterEditorPanel. It reads the alert view map and the spatial view map from the current
 * workspace's maintenance intervention configuration.
 */
package net.torlatix.mi.graphics.alerts.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class MaintenanceAlertFilterEditorPanel extends MultipleCustomFilterEditorPanel {

	private static final long serialVersionUID = -7027766254842644559L;

	public MaintenanceAlertFilterEditorPanel(List<IGTPObject> places) {
		super(places);		
	}

	// object type id -> category id -> attribute type ids
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		// A new map is built on every call, holding one object type with one category and seven
		// attribute ids, so a caller that changes it does not affect later calls.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
		res.put("1", new HashMap<String, List<String>>());
		res.get("1").put("2", new ArrayList<String>());
		res.get("1").get("2").add("13");
		res.get("1").get("2").add("4");
		res.get("1").get("2").add("6");
		res.get("1").get("2").add("9");
		res.get("1").get("2").add("142");
		res.get("1").get("2").add("340");
		res.get("1").get("2").add("24"); 
		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		MaintenanceInterventionConfiguration config = null;
		// Unlike MaintenanceAlertMainPanel, nothing is cached here: each call asks the data
		// manager again, and a missing configuration gives a null map.
		if((config = GMAODataManager.getMIDataManager()
				.getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
			return config.getMaintenanceAlertViewMap();
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		MaintenanceInterventionConfiguration config = null;
		// Same lookup as getMapViewsByVT, but it returns the configuration's spatial view map.
		if((config = GMAODataManager.getMIDataManager()
				.getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
			return config.getSpatialViewMap();
		return null;
	}

}
