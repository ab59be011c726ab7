/*
 * Supplies the energy-and-fluids data sources for the shared place picker. Authorized places come
 * from the EF data manager for a parent id. Spatial views come from the workspace's EF
 * configuration, where the list of views is turned into a map keyed by view type. If the workspace
 * has no EF configuration, the view map is null and a fatal entry is logged.
 */
package net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.gtputils.GTPUtils;

/**
 * This class represent the list of all places supplied by the perimeter field of the coordinator detailed
 * panel.
 *
 */
public class EFCoordinatorPlacesChoicePanel extends PlacesChoicePanel {

    private static final long serialVersionUID = -3259300331096029627L;

    // Messages
    private static final String UNEXISTING_CONFIG = "Le workspace n'a pas d'objet de configuration du module énergies et fluides, veuillez créer cet objet";

    @Override
    protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String parentId) {
        // Delegates the whole lookup to the data manager, which decides which places count as
        // authorized under parentId.
        return GMAOEFDataManager.getEFDataManager().getEFCoordinatorAuthorizedPlaces(parentId);
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String wksId) {
        EFConfiguration efConfig = GMAOEFDataManager.getEFDataManager().getEFConfiguration(wksId);
        if (efConfig != null) {
            return GTPUtils.convertListOfViewsToMapOfViews(efConfig.getFeaturePropertyViewList());
        } else {
            logger.fatal(UNEXISTING_CONFIG);
            // Callers of getSpatialViewMap must be ready for this null result.
            return null;
        }
    }
}
