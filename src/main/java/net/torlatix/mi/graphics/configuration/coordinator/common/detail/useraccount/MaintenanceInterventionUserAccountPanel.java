/*
 * Binds the user account panel to the Maintenance Intervention configuration of the current
 * workspace, which supplies the view map for the account chooser.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.user.UserAccount;

public class MaintenanceInterventionUserAccountPanel extends AbstractUserAccountDetailedPanel {

	private static final long serialVersionUID = 7601393112307398077L;

	public MaintenanceInterventionUserAccountPanel(UserAccount uAccount) {
		super(uAccount);
	}

	/**
	 * Returns null when the workspace has no such configuration; this disables the account button,
	 * and in the dialog path a fatal message is logged.
	 */
	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		MaintenanceInterventionConfiguration miConfig = GMAODataManager.getMIDataManager()
		        .getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if (miConfig == null) {
			return null;
		}
		return miConfig.getUserViewMap();
	}

}
