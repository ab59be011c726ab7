/*
 * Filter editor for energy-and-fluid alerts. It declares which attributes may be filtered and
 * reads the alert and spatial views from the EF configuration of the current workspace, which it
 * fetches anew on every call.
 */
package net.torlatix.ef.graphics.alerts.table.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.gtputils.GTPUtils;

public class EFAlertFilterEditorPanel extends MultipleCustomFilterEditorPanel {

	
	private static final long serialVersionUID = -5382953024474297918L;

	public EFAlertFilterEditorPanel(List<IGTPObject> places) {
		super(places);
	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {

		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();

		// A single object type "429" maps group "2" to six attribute ids; three of them (374, 375,
		// 377) are also the ids used by the type, threshold and excess columns of
		// EFAlertTableModel.
		res.put("429", new HashMap<String, List<String>>());
		res.get("429").put("2", new ArrayList<String>());
		res.get("429").get("2").add("4");
		res.get("429").get("2").add("13");
		res.get("429").get("2").add("24");
		res.get("429").get("2").add("374");
		res.get("429").get("2").add("375");
		res.get("429").get("2").add("377");

		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		EFConfiguration config = null;
		// No caching here: each call queries the data manager and yields null when the workspace
		// has no EF configuration.
		if ((config = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.
				getCurrentWorkspace().getId())) != null) {
			return config.getAlertViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		EFConfiguration config = null;
		if ((config = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.
				getCurrentWorkspace().getId())) != null) {
			// The feature property views come as a list and are converted to the view-type map the
			// editor expects.
			return GTPUtils.convertListOfViewsToMapOfViews(config.getFeaturePropertyViewList());
		}
		return null;
	}
}
