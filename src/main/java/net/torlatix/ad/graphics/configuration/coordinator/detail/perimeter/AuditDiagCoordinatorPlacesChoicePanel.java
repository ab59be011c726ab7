/*
 * Places choice panel for audit/diagnostic coordinators. It reads the authorized places and the
 * spatial views from the audit/diagnostic data manager for a workspace id passed in by the caller,
 * rather than the current desktop workspace.
 */
package net.torlatix.ad.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;

public class AuditDiagCoordinatorPlacesChoicePanel
extends PlacesChoicePanel {

	private static final long serialVersionUID = 3973756328520504591L;

	/**
	 * Authorized place object types are returned keyed by string, exactly as the data manager
	 * gives them for this workspace.
	 */
	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(final String wksId) {

		// recuperation des objets autorisés (par le paramétrage)
		return GMAODataManager.getADDataManager()
				.getAuditDiagnosticCoordinatorAuthorizedPlaces(wksId);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(final String wksId) {
		final AuditDiagnosticConfiguration cwConfig = GMAODataManager
				.getADDataManager().getAuditDiagnosticConfiguration(wksId);
		// A workspace with no audit/diagnostic configuration has no spatial views to offer, so
		// null is returned instead of a map, and callers must handle that.
		if (cwConfig != null) {
			return cwConfig.getSpatialViewMap();
		} else {
			return null;
		}
	}
}
