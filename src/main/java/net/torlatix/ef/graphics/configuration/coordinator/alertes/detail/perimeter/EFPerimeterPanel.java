/*
 * Gives the shared place-perimeter sub-panel its energy-and-fluids parts. The place picker is
 * created lazily as an EFCoordinatorPlacesChoicePanel and reused. The spatial view map is rebuilt
 * on each call from the EF configuration of the workspace open on the desktop.
 */
package net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;
import net.torlatix.shared.gtputils.GTPUtils;

/**
 * This class represent the perimeter sub-panel of a coordinator panel.
 *  
 */
public class EFPerimeterPanel extends AbstractPlacePerimeterPanel {

    private static final long serialVersionUID = -1890261984810003887L;

    @Override
    protected PlacesChoicePanel getPlacesChoicesPanel() {
        if (placesPanel == null) {
            // Only the first call creates the picker, so later calls share it and keep its
            // selection.
            placesPanel = new EFCoordinatorPlacesChoicePanel();
        }
        return placesPanel;
    }
    
    @Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
        IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
        // As in EFCoordinatorPlacesChoicePanel, a workspace without a configuration object
        // yields null.
        EFConfiguration efConfig = GMAODataManager.getEFDataManager().getEFConfiguration(wks.getId());
        // Unlike the places choice panel, nothing is logged here when the configuration is
        // missing. The caller just receives null.
        return efConfig != null ? GTPUtils.convertListOfViewsToMapOfViews(efConfig.getFeaturePropertyViewList()) : null;
    }
}
