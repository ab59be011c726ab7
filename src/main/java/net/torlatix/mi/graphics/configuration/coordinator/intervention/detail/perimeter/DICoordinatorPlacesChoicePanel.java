/*
 * Places-choice panel that answers the two workspace queries of PlacesChoicePanel from the
 * intervention data manager: the authorized places map and the spatial view map. The workspace id
 * is supplied by the caller rather than read from the desktop frame. The spatial map is null when
 * that workspace has no intervention configuration.
 */
package net.torlatix.mi.graphics.configuration.coordinator.intervention.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;

public class DICoordinatorPlacesChoicePanel extends PlacesChoicePanel {

	private static final long serialVersionUID = -2223601933781205284L;

	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
		// Passes the workspace id through unchanged and returns the manager's map as is, without
		// copying or filtering it.
		return GMAODataManager.getMIDataManager().getDICoordinatorAuthorizedPlaces(workspaceId);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(workspaceId);
		if (miConfig != null) {
			return miConfig.getSpatialViewMap();
		}
		// Reached only when the workspace has no configuration, so callers must accept a null map.
		return null;
	}

}
