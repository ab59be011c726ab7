/*
 * Supplies the shared multiple-filter editor with what it may filter on and which views to offer
 * for the alert-system object type. The attribute map is fixed in code. Both view maps are read
 * from the EF configuration of the current workspace, and each is null when that workspace has no
 * configuration.
 */
package net.torlatix.ef.graphics.alertssystem.filter;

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
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.gtputils.GTPUtils;

public class EFAlertSystemFilterEditorPanel extends MultipleCustomFilterEditorPanel{


	private static final long serialVersionUID = 5233211881872836264L;

	/**
	 * The given places are handed unchanged to the parent editor.
	 */
	public EFAlertSystemFilterEditorPanel(List<IGTPObject> places) {
		super(places);
	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
		// A new map is built on each call, so a caller that changes the returned map does not
		// affect the next call. It holds one object-type key, whose single inner key "2" lists
		// three attribute ids.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
		res.put(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, new HashMap<String, List<String>>());
		res.get(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID).put("2", new ArrayList<String>());
		res.get(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID).get("2").add("4"); 
		res.get(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID).get("2").add("13"); 
		res.get(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID).get("2").add("24"); 
		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		EFConfiguration config = null;
		// The configuration is looked up by the current workspace id and assigned inside the
		// condition. When there is none, the parent receives null instead of an alert view map.
		if((config=GMAODataManager.getEFDataManager().getEFConfiguration(
				DeskTopFrame.getCurrentWorkspace().
				getId()))!=null){
			return config.getAlertViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		EFConfiguration config = null;
		if((config=GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().
				getId()))!=null){
			// The configuration holds feature property views as a flat list, so GTPUtils groups
			// them into the map by view type that the parent expects.
			return GTPUtils.convertListOfViewsToMapOfViews(config.getFeaturePropertyViewList());
		}
		return null;
	}
	
	
}
