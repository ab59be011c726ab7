/*
 * Feeds the generic places choice panel with regulation data. Each overridden hook takes the
 * current workspace id and asks the SR data manager: one for the places a coordinator may choose,
 * the other for the spatial views stored in that workspace's regulation configuration.
 */
package net.torlatix.sr.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class RegulationCoordinatorPlacesChoicePanel extends PlacesChoicePanel
{

    private static final long serialVersionUID = -4239221975484930061L;


    @Override
    protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String currentWorkspaceId)
    {

        return GMAODataManager.getSRDataManager().getRegulationCoordinatorAuthorizedPlaces(currentWorkspaceId);

    }


    @Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String currentWorkspaceId)
    {
        final RegulationConfiguration regConfig = GMAODataManager.getSRDataManager().getRegulationConfiguration(currentWorkspaceId);
        // A workspace with no regulation configuration gives null here, not an empty map, so the
        // parent panel receives null.
        if (regConfig != null)
            return regConfig.getSpatialViewMap();
        else
            return null;

    }

}
