/*
 * Supplies the user-account detail panel with its user view map, read from the contract/warranty
 * configuration of the workspace currently open in the desktop frame.
 */
package net.torlatix.cw.graphics.configuration.coordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;

public class ContratUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel {

	private static final long serialVersionUID = 1665394118307633146L;


	public ContratUserAccountDetailedPanel(UserAccount userAccount) {
		super(userAccount);
	}

	/**
	 * Fetches the configuration by the current workspace id on every call, with no caching; when
	 * the workspace has no such configuration it returns null, so callers must accept a null map.
	 */
	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(conf != null) {
			return conf.getUserViewMap();
		}
		return null;
	}

}
