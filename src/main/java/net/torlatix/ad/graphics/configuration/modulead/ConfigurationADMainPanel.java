/*
 * Main configuration panel for the audit and diagnostic module. It differs from its parent only in
 * where the configuration object comes from and in the resource key for its title.
 */
package net.torlatix.ad.graphics.configuration.modulead;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

/**
 * ConfigurationADMainPanel
 */
public class ConfigurationADMainPanel extends ConfigurationMainPanel {
	private static final long serialVersionUID = 1L;

	@Override
    public GMAOObject getConfigGMAOObj() {
		// The configuration is looked up once and cached in configObj, and later calls reuse it. A
		// null lookup result is not cached, so the lookup runs again on the next call.
		if (this.configObj == null) {
	        this.configObj = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	    }
        return this.configObj;
    }
	@Override
    public String getTitre() {
	    return Resources.getString("net.torlatix.ad.graphics.configuration.modulead.ConfigurationADMainPanel.Titre");//$NON-NLS-1$
    }

}
