/*
 * Supplies the two workspace lookups that PlacesChoicePanel asks for, both from the maintenance
 * intervention data manager. The first is the places a maintenance coordinator may use, keyed by
 * string. The second is the spatial view map read from the workspace's maintenance intervention
 * configuration.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;

public class MaintenanceCoordinatorPlacesChoicePanel extends PlacesChoicePanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
		return GMAODataManager.getMIDataManager().getMaintenanceCoordinatorAuthorizedPlaces(workspaceId);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(workspaceId);
		// A workspace without a configuration yields a null map.
		if (miConfig != null)
			return miConfig.getSpatialViewMap();
		return null;
	}

}
