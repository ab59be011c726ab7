/*
 * Configures a multiple filter editor for the given places by supplying a fixed attribute map plus
 * the campaign and spatial view maps from the current workspace's audit configuration. Both view
 * getters return null when that workspace has no configuration.
 */
package net.torlatix.ad.graphics.campain.detail;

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
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class CampainFilterEditorPanel extends MultipleCustomFilterEditorPanel
{

	private static final long serialVersionUID = -1588671955421621440L;

	public CampainFilterEditorPanel(List<IGTPObject> places)
	{
		super(places);

	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
	{
		// Builds a new map on every call, holding one object type id whose identity attribute
		// category lists three fixed ids.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
		res.put("486", new HashMap<String, List<String>>());
		res.get("486").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		res.get("486").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
		        .add("4");
		res.get("486").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
		        .add("518");
		res.get("486").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
		        .add("522");

		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT()
	{
		// The assignment inside the condition fetches the configuration once; a null result means
		// the parent receives no view map.
		AuditDiagnosticConfiguration config = null;
		if ((config = GMAODataManager.getADDataManager()
		        .getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getCampainViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
	{
		// Same lookup as getMapViewsByVT, but it returns the spatial views instead of the campaign
		// views.
		AuditDiagnosticConfiguration config = null;
		if ((config = GMAODataManager.getADDataManager()
		        .getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getSpatialViewMap();
		}
		return null;
	}

}
