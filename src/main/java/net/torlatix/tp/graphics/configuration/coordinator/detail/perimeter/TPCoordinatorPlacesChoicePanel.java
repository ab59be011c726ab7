/*
 * Supplies the inherited places choice panel with its two data sources for a given workspace, both
 * read through the data manager: the authorized object types keyed by string, and the spatial
 * views grouped by view type, which are taken from the workspace configuration.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class TPCoordinatorPlacesChoicePanel extends PlacesChoicePanel {

	private static final long serialVersionUID = -3684880681859607912L;

	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
		return GMAODataManager.getTPDataManager().getTPCoordinatorAuthorizedPlaces(workspaceId);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		TravauxProgrammationConfiguration tpConfig = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(workspaceId);
		if (tpConfig != null) {
			return tpConfig.getSpatialViewMap();
		}
		// No configuration for the workspace means no view map, so callers of this hook must cope
		// with null.
		return null;
	}
}
