/*
 * Configuration panel for the Workflow module, built on ConfigurationMainPanel, which supplies the
 * workspace's Workflow configuration object and a localised title.
 */
package net.torlatix.workflow.graphics.configuration;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationWFPanel extends ConfigurationMainPanel {

	private static final long serialVersionUID = 4119485156779233755L;

	/**
	 * Get current configObj
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public GMAOObject getConfigGMAOObj() {

		// Loaded once per panel for the current workspace; if the lookup returns null, the next
		// call tries again.
		if (configObj == null) {

			// Get the WF configuration object
			configObj = GMAODataManager.getWFDataManager().getWFConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());

		}
		return configObj;
	}

	@Override
	public String getTitre() {

		return Resources
				.getString("net.torlatix.workflow.graphics.configuration.ConfigurationWFPanel.titre");

	}

}
