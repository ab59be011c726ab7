/*
 * Perimeter tab of the contract coordinator editor. It takes spatial views from the
 * Contracts/Warranties configuration of the current workspace and supplies an object template id.
 * It also creates the contract places chooser the first time it is asked for and reuses it
 * afterwards.
 */
package net.torlatix.cw.graphics.configuration.coordinator.detail.perimeter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;

public class ContractConditionPerimeterPanel extends AbstractConditionPerimeterPanel {

	private static final long serialVersionUID = -4080784847440455848L;

	@Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {

		// The workspace is read on every call, so the views always follow the workspace that is
		// current at that moment.
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
		// As in ContractCoordinatorPlacesChoicePanel, a workspace with no module configuration
		// yields null.
		ContractWarrantyConfiguration cwConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(wks.getId());
		
		// Map à retourner
        return cwConfig != null ? cwConfig.getSpatialViewMap() : null;
    }


	@Override
	protected String getObjTemplateA3dId() {
		// GMAO Objet Template
		return "419";
	}
	
	 @Override
	protected PlacesChoicePanel getPlacesChoicesPanel() {
	        // Created only on the first call, so the places chosen in it persist across later
	        // calls.
	        if (placesPanel == null) {
	            placesPanel = new ContractCoordinatorPlacesChoicePanel();
	        }
	        return placesPanel; 
	    }
	

}
