/*
 * Places chooser for Workflow coordinators, reading authorised places and spatial views from the
 * Workflow data manager for the workspace it is given.
 */
package net.torlatix.workflow.graphics.coordinator;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.wf.objects.setting.WFConfiguration;

public class WFCoordinatorPlacesChoicePanel extends PlacesChoicePanel {

	private static final long serialVersionUID = 8125178292661636225L;

	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
		return GMAODataManager.getWFDataManager().getWFCoordinatorAuthorizedPlaces(workspaceId);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		WFConfiguration wfConfig = GMAODataManager.getWFDataManager().getWFConfiguration(workspaceId);
		// A workspace without a Workflow configuration gives null rather than an empty map.
		if (wfConfig != null) {
			return wfConfig.getSpatialViewMap();
		}
		return null;
	}

}
