/*
 * Supplies the perimeter condition panel with maintenance-plan settings: spatial views come from
 * the contract/warranty configuration of the desktop's current workspace, the places chooser is
 * the maintenance-plan variant, and the object template id is a fixed constant.
 */
package net.torlatix.cw.graphics.configuration.pmcoordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;

public class MaintenancePlanConditionPerimeterPanel extends AbstractConditionPerimeterPanel{
		
	private static final long serialVersionUID = 1L;
	
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		// The configuration is looked up again on every call, so the returned views follow
		// whichever workspace is active at that moment.
		ContractWarrantyConfiguration cwConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(wks.getId());
		// With no configuration for this workspace the result is null, not an empty map, so
		// callers must handle null.
		if(cwConfig == null){
			return null;
		}
		return cwConfig.getSpatialViewMap();
	}

	
	@Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
		// Created on the first call only; later calls return the same panel instance.
		if(placesPanel == null){
			placesPanel = new MaintenancePlanCoordinatorPlacesChoicePanel();
		}
		return placesPanel;
	}


	@Override
	protected String getObjTemplateA3dId() {
		return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_A3D_ID;
	}
}
