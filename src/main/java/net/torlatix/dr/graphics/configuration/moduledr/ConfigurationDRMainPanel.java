/*
 * Supplies the decision-reporting module's configuration object and localized title to the shared
 * configuration panel it extends.
 */
package net.torlatix.dr.graphics.configuration.moduledr;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationDRMainPanel extends ConfigurationMainPanel {

	private static final long serialVersionUID = -5466238719817117908L;
	
	
	public GMAOObject getConfigGMAOObj() {
		
		// Loaded once, for the workspace current at the first call; later calls return the cached
		// object without asking the data manager again.
		if (configObj == null) {
			configObj = GMAODataManager.getDRDataManager().getDecisionnelReportingConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return configObj;
	}


	public String getTitre() {
		return Resources.getString("net.torlatix.dr.graphics.configuration.moduledr.ConfigurationDRMainPanel.Titre");
	}

}
