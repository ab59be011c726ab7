/*
 * Concrete MI configuration panel that supplies the configuration object of the current workspace
 * and a title taken from the resource bundle.
 */
package net.torlatix.mi.graphics.configuration.modulemi;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

/**
 * Classe qui représente la vue du module de configuration MI.
 * 
 */
public class ConfigurationMIMainPanel extends ConfigurationMainPanel {

	private static final long serialVersionUID = 3288864397919317158L;

	/**
	 * @see ConfigurationMainPanel#getConfigGMAOObj()
	 */
	@Override
	public GMAOObject getConfigGMAOObj() {
		// The configuration object is fetched once and reused until update in the parent resets
		// configObj to null on a workspace change.
		if (configObj == null) {
			configObj = GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return configObj;
	}

	/**
	 * @see ConfigurationMainPanel#getTitre()
	 */
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMIMainPanel.Titre");
	}

}
