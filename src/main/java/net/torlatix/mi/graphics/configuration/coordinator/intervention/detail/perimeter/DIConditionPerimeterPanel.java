/*
 * Supplies the maintenance-intervention data that the inherited condition perimeter panel asks for
 * through its hooks. Spatial views come from the current workspace's configuration. Place choices
 * go through a DICoordinatorPlacesChoicePanel that is built on first request. A fixed template id
 * is handed back as is. The class declares no fields of its own besides serialVersionUID, so its
 * state lives in the inherited placesPanel.
 */
package net.torlatix.mi.graphics.configuration.coordinator.intervention.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;

public class DIConditionPerimeterPanel extends AbstractConditionPerimeterPanel {

	private static final long serialVersionUID = 7392758989362108906L;

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		// The workspace is read on every call, so the result follows whichever workspace is
		// current at that moment.
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		// As in the places panel, a workspace without this configuration yields null.
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(wks.getId());
		return miConfig != null ? miConfig.getSpatialViewMap() : null;
	}

	@Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
		// Built once and reused; the inherited placesPanel field holds it between calls.
		if (placesPanel == null) {
			placesPanel = new DICoordinatorPlacesChoicePanel();
		}
		return placesPanel;
	}

	@Override
	protected String getObjTemplateA3dId() {
		// Fixed id consumed by the base class; it is not interpreted here.
		return "51";
	}

}
