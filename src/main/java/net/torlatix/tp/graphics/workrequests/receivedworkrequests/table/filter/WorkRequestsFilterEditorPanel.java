/*
 * Supplies the shared multiple-filter editor with the data it needs for work requests. One part is
 * a fixed map from object type to attribute category to attribute ids; the other two are view maps
 * read from the current workspace's configuration. Each override is called by the parent panel and
 * works on its own, with no state shared between them.
 */
package net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class WorkRequestsFilterEditorPanel extends MultipleCustomFilterEditorPanel {

	private static final long serialVersionUID = -2453761795876125849L;

	public WorkRequestsFilterEditorPanel(List<IGTPObject> places) {
		super(places);
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		Map<String, Map<String, List<String>>> res = new HashMap<>();
		res.put("461", new HashMap<>());
		res.get("461").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<>());
		res.get("461").put("16", new ArrayList<>());
		res.get("461").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
		res.get("461").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("458");
		res.get("461").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("460");
		res.get("461").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("457");
		res.get("461").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("459");
		res.get("461").get("16").add("464");
		return res;
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		TravauxProgrammationConfiguration config = null;
		// The configuration is looked up again for the current workspace id on each call. When
		// none exists the method returns null, so the parent panel must handle a missing view map.
		if((config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getDTViewMap();
		}
		return null;
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		TravauxProgrammationConfiguration config = null;
		// Uses the same lookup as getMapViewsByVT but returns the spatial view map, again null
		// when the workspace has no configuration.
		if((config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return config.getSpatialViewMap();
		}
		return null;
	}
}
