/*
 * Perimeter panel for an audit/diagnostic coordinator. It gives AbstractConditionPerimeterPanel
 * three things: the spatial views from the current workspace's module configuration, a single
 * reused places choice panel, and a template id.
 */
package net.torlatix.ad.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;

public class AuditDiagConditionPerimeterPanel
extends AbstractConditionPerimeterPanel {

	private static final long serialVersionUID = -1107248765121475978L;

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		// The current desktop workspace must be set, because its id is read without a null check.
		final IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		final AuditDiagnosticConfiguration cwConfig = GMAODataManager
				.getADDataManager().getAuditDiagnosticConfiguration(wks.getId());

		// As in AuditDiagCoordinatorPlacesChoicePanel, a workspace with no audit/diagnostic
		// configuration yields null.
		if (cwConfig == null) {
			return null;
		}
		return cwConfig.getSpatialViewMap();
	}

	@Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
		// The places panel is created on the first request and reused afterwards, so the base
		// class always works with the same instance.
		if (this.placesPanel == null) {
			this.placesPanel = new AuditDiagCoordinatorPlacesChoicePanel();
		}
		return this.placesPanel;
	}

	@Override
	protected String getObjTemplateA3dId() {
		// This fixed template id is handed to the base class. It differs from the coordinator and
		// perimeter ids that the detail panel uses.
		return "486";
	}
}
