/*
 * Supplies the account panel's view map from the TP configuration of the workspace currently open
 * in the desktop frame, looking it up afresh on every call.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class TPUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel {

	/**
	 * The serial id version
	 */
	private static final long serialVersionUID = 453337052067503130L;

	/**
	 * The default constructor
	 * @param userAccount the user account
	 */
	public TPUserAccountDetailedPanel(UserAccount userAccount) {
		super(userAccount);
	}
	
	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		TravauxProgrammationConfiguration conf = 
				GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// No configuration stored for the current workspace yields null rather than an empty map,
		// so callers must handle null.
		if (conf == null) {
			return null;
		}
		return conf.getUserViewMap();
	}

}
