/*
 * Sets up filtering of work recommendation lists: it declares the filterable attributes of object
 * type "489" and supplies campaign and spatial view maps. Both maps come from the current
 * workspace's audit-diagnostic configuration.
 */
package net.torlatix.ad.graphics.prt.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class PRTFilterEditorPanel extends MultipleCustomFilterEditorPanel {


	private static final long serialVersionUID = 4304486325087308352L;

	public PRTFilterEditorPanel(List<IGTPObject> places) {
		super(places);
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String,List<String>>>();
		res.put("489", new HashMap<String, List<String>>());
		
		res.get("489").put("16", new ArrayList<String>());
		res.get("489").get("16").add("4");
		res.get("489").get("16").add("526");
		res.get("489").get("16").add("6");
		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		AuditDiagnosticConfiguration config = null;
		if ((config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getCampainViewMap();
		} 
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		AuditDiagnosticConfiguration config = null;
		if ((config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getSpatialViewMap();
		} 
		return null;
	}

}
