/*
 * Detail panel for a user account in the Workflow module; its user view map comes from the current
 * workspace's Workflow configuration.
 */
package net.torlatix.workflow.graphics.coordinator;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAOWFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.wf.objects.setting.WFConfiguration;

public class WFUserAccountPanel extends AbstractUserAccountDetailedPanel {

	private static final long serialVersionUID = -7319161276587194994L;

	/**
	 * Constructor
	 */
	public WFUserAccountPanel(UserAccount userAccount) {
		super(userAccount);
	}

	/**
	 * OVERRIDE GETTER - to be managed by each module
	 */
	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		// Looked up on every call rather than cached, so a configuration created later is picked
		// up; the result is null when the workspace has none.
		WFConfiguration wfConfiguration = GMAOWFDataManager.getWFDataManager().getWFConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId());
		if (wfConfiguration != null) {
			return wfConfiguration.getUserViewMap();
		} else {
			return null;
		}

	}

}
