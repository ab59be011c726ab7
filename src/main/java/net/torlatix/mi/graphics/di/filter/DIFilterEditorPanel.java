/*
 * Supplies the shared custom filter editor with what it can filter on for DI objects. It provides
 * a map of attribute ids grouped by object type and category, plus two view maps taken from the
 * maintenance intervention configuration of the current workspace. Both view getters look the
 * configuration up again on each call and return null when the workspace has none. The attribute
 * map is rebuilt on every call, so callers never share one instance.
 */
package net.torlatix.mi.graphics.di.filter;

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
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class DIFilterEditorPanel extends MultipleCustomFilterEditorPanel {

	private static final long serialVersionUID = 1L;

	public DIFilterEditorPanel(List<IGTPObject> listCurrent) {
		super(listCurrent);
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		// The result has one outer key, object type "51". Under it is one category, identity, with
		// eight attribute ids in this order: "4", then domain, date, dangerousness, emergency,
		// block level, status and code.
		Map<String, Map<String,List<String>>> res = new HashMap<String, Map<String,List<String>>>();
		
		res.put("51", new HashMap<String, List<String>>());
		res.get("51").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_DOMAIN);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_DATE);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_EMERGENCY);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_STATUS);
		res.get("51").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add(A3DFixedConstants.A3D_ATT_DI_CODE);
		
		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		MaintenanceInterventionConfiguration diManager = null;
		// The configuration is fetched for the workspace that is current at call time, so
		// switching workspace changes the result. When no configuration exists, null is returned
		// instead of an empty map.
		if ( (diManager = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return diManager.getDIViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		MaintenanceInterventionConfiguration diManager = null;
		// This is the same lookup as getMapViewsByVT, but it returns the configuration's spatial
		// view map.
		if ( (diManager = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return diManager.getSpatialViewMap();
		}
		return null;
	}
}
