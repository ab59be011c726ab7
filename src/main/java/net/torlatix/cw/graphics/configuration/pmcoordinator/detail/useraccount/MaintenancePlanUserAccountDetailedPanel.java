/*
 * Detailed user account panel for the maintenance-plan coordinator: the account is passed to the
 * parent constructor, and the user view map is read from the contract/warranty configuration of
 * the desktop's current workspace.
 */
package net.torlatix.cw.graphics.configuration.pmcoordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;

public class MaintenancePlanUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel{

	private static final long serialVersionUID = 1665394118307633146L;

	
	public MaintenancePlanUserAccountDetailedPanel(UserAccount userAccount) {
		super(userAccount);
	}
	
	
	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap(){
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// Returns null when the current workspace has no configuration; the lookup runs on every
		// call, so the result follows the active workspace.
		if(conf == null){
			return null;
		}
		return conf.getUserViewMap();
	}
}
