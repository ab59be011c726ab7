/*
 * Shows the detail panel for a user account in the audit and diagnostic coordinator configuration.
 * It reuses the common user account panel and supplies only the user view map, which it reads from
 * the audit diagnostic configuration of the current workspace.
 */
package net.torlatix.ad.graphics.configuration.coordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;

/**
 * AuditDiagUserAccountDetailedPanel
 */
public class AuditDiagUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel {
	private static final long serialVersionUID = 4794030933214129959L;


	// Constructor(s)
	/**
	 * @param userAccount the relative user account
	 */
	public AuditDiagUserAccountDetailedPanel(UserAccount userAccount) {
		super(userAccount);
	}

	@Override
	public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		AuditDiagnosticConfiguration conf = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// When the current workspace has no audit diagnostic configuration, the method returns
		// null rather than an empty map, so callers must handle a missing map.
		if (conf == null) {
			return null;
		} else {
			return conf.getUserViewMap();
		}
	}
}
