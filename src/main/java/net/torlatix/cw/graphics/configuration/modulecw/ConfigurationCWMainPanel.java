/*
 * Configuration main panel for the contract/warranty module: it loads that module's configuration
 * object for the current workspace on first request and takes its title from the resource bundle.
 */
package net.torlatix.cw.graphics.configuration.modulecw;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationCWMainPanel extends ConfigurationMainPanel {

	private static final long serialVersionUID = 7035700055017669829L;

	/**
	 * Caches the result in the inherited configObj field; a null lookup leaves the field null, so
	 * the next call queries the data manager again.
	 */
	@Override
	public GMAOObject getConfigGMAOObj() {
		if (configObj == null) {
			configObj = (GMAOObject)GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return configObj;
	}

	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.cw.graphics.configuration.modulecw.ConfigurationCWMainPanel.Titre");
	}
}
