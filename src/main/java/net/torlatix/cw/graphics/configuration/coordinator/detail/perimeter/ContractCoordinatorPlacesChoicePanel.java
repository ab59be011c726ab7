/*
 * Place chooser for contract coordinators. Both the authorized place types and the spatial views
 * come from the contract data manager for the workspace id given by the caller, rather than from
 * the desktop's current workspace.
 */
package net.torlatix.cw.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;

public class ContractCoordinatorPlacesChoicePanel extends PlacesChoicePanel {

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 3973756328520504591L;

	/**
	 * Returns the data manager's map as is, keyed by String with object types as values.
	 */
	@Override
    protected Map<String, IGTPObjectType> getCoordinatorAuthorizedPlaces(String workspaceId) {
        // Lieux autorisés pour les coordinateurs de contrats
	    return GMAODataManager.getCWDataManager().getContractCoordinatorAuthorizedPlaces(workspaceId);
    }

	@Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap(String workspaceId) {
        // Configuration du coordinateur (donc celle du module Contrat/Garantie)
	    ContractWarrantyConfiguration config = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(workspaceId);
	    // Returns null when the workspace has no Contracts/Warranties configuration, as
	    // ContractConditionPerimeterPanel does, so callers must handle a null map.
	    if (config != null) {
	        return config.getSpatialViewMap();
	    }
	    return null;
    }

}
