/*
 * Supplies the place-choice panel of a budget and cost coordinator with two inputs: the spatial
 * views from the budget and cost configuration of a workspace, and the places the BC data manager
 * authorizes for coordinators. The overriding instance method resolves the desktop's current
 * workspace and delegates to the static lookup. The anonymous choice panel calls that same static
 * lookup with the workspace id it is handed, so both paths read one configuration.
 */
package net.torlatix.bc.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;

/**
 * Perimeter panel of a budget and cost coordinator: the places it coordinates, chosen in the
 * spatial views of the budget and cost configuration.
 */
public class BudgetCostPerimeterPanel extends AbstractPlacePerimeterPanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		// The workspace is read at each call, so switching workspace changes the views without
		// rebuilding the panel.
		return getSpatialViewMap(DeskTopFrame.getCurrentWorkspace().getId());
	}

	/**
	 * Null when the workspace has no budget and cost configuration.
	 */
	protected static Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		BudgetCostConfiguration bcConfig = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(workspaceId);
		if (bcConfig != null) {
			return bcConfig.getSpatialViewMap();
		}
		// Callers get null, not an empty map, when no configuration exists for that workspace.
		return null;
	}

	@Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
		// The choice panel is built on first use and then reused; it captures no workspace and
		// gets the id passed at each lookup.
		if (placesPanel == null) {
			placesPanel = new PlacesChoicePanel() {
				private static final long serialVersionUID = 1L;

				@Override
				protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
					return GMAODataManager.getBCDataManager().getRegulationCoordinatorAuthorizedPlaces(workspaceId);
				}

				@Override
				protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
					return BudgetCostPerimeterPanel.getSpatialViewMap(workspaceId);
				}
			};
		}
		return placesPanel;
	}
}
