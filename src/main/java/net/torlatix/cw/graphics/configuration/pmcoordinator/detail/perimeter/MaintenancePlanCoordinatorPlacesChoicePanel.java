/*
 * Places chooser for the maintenance-plan coordinator: both hooks take the workspace id from the
 * caller and query the contract/warranty data manager, one for the authorized places keyed by
 * string, the other for the spatial views of that workspace's configuration.
 */
package net.torlatix.cw.graphics.configuration.pmcoordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;

public class MaintenancePlanCoordinatorPlacesChoicePanel extends PlacesChoicePanel{

	private static final long serialVersionUID = 1L;

	
	@Override
	protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
		return GMAODataManager.getCWDataManager().getMaintenancePlanCoordinatorAuthorizedPlaces(workspaceId);
	}
	
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
		ContractWarrantyConfiguration cwConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(workspaceId);
		// A workspace without a configuration yields null rather than an empty map.
		if(cwConfig != null){
			return cwConfig.getSpatialViewMap();
		}
		return null;
	}
}
