/*
 * Configures the multi-filter editor for visits. It lists the filterable attributes by object type
 * and returns the campaign and spatial view maps of the current workspace's audit configuration.
 * Both maps are read again on each call, and both are null when the workspace has no
 * configuration.
 */
package net.torlatix.ad.graphics.visit.detail;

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

public class VisitFilterEditorPanel extends MultipleCustomFilterEditorPanel
{
	private static final long	serialVersionUID	= 4304486325087308352L;

	public VisitFilterEditorPanel(List<IGTPObject> places)
	{
		super(places);
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
	{
		// Only object type 488 is offered, with attributes 4, 518 and 525 of the identity
		// category, in that order.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
		res.put("488", new HashMap<String, List<String>>());
		res.get("488").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		res.get("488").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
		res.get("488").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("518");
		res.get("488").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("525");
		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT()
	{
		AuditDiagnosticConfiguration config = null;
		// The assignment inside the test fetches the configuration and checks it in one step;
		// without one the editor gets null views.
		if((config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getCampainViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
	{
		AuditDiagnosticConfiguration config = null;
		if((config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getSpatialViewMap();
		}
		return null;
	}

}
