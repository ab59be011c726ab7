/*
 * Gives the inherited user account panel its view map from the budget and cost configuration of
 * the desktop's current workspace, looked up again at every call rather than cached.
 */
package net.torlatix.bc.graphics.configuration.coordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;

/**
 * User account panel that takes its view map from the budget and cost configuration of the
 * current workspace.
 */
public class BudgetUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel {

	private static final long serialVersionUID = 1L;

	public BudgetUserAccountDetailedPanel(UserAccount userAccount) {
		super(userAccount);
	}

	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		BudgetCostConfiguration conf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// With no configuration for the workspace the panel receives null, not an empty map.
		if (conf == null) {
			return null;
		}
		return conf.getUserViewMap();
	}
}
