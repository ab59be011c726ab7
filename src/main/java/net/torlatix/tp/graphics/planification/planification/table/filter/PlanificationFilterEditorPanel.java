/*
 * Supplies a multiple custom filter editor with the attributes it may filter on and the view maps
 * to take them from. The attribute map pairs object type "473" with identity-category attribute
 * ids. The two view getters look up the configuration of the current workspace and return either
 * its multi-year plan views or its spatial views, or null when that workspace has no
 * configuration.
 */
package net.torlatix.tp.graphics.planification.planification.table.filter;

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

public class PlanificationFilterEditorPanel extends MultipleCustomFilterEditorPanel {
	
	private static final long serialVersionUID = -3381102045666826394L;
	
	public PlanificationFilterEditorPanel(List<IGTPObject> objects) {
		super(objects);
	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		// Keyed by object type, then by attribute category, down to the list of attribute ids. The
		// ids are the same ones PlanificationTableModel uses as columns (4, 409, 410, 598, 597).
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
		res.put("473", new HashMap<String, List<String>>());
		res.get("473").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("409");
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("410");
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("410");
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("598");
		res.get("473").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("597");
		return res;
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		// The assignment inside the condition fetches the workspace configuration once per call,
		// and the method returns null when the data manager has none for that workspace.
		TravauxProgrammationConfiguration conf = null;
		if ((conf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return conf.getMultiYearPlanViewMap();
		}
		return null;
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		// Same lookup as getMapViewsByVT, but it returns the spatial view map of the same
		// configuration.
		TravauxProgrammationConfiguration conf = null;
		if ((conf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId())) != null) {
			return conf.getSpatialViewMap();
		}
		return null;
	}
}
