/*
 * Supplies the NO module's configuration panel with its configuration object and title. The object
 * is loaded once for the desktop's current workspace and cached in the inherited configObj field.
 */
package net.torlatix.no.graphics.configuration.moduleno;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationNOMainPanel extends ConfigurationMainPanel {

	private static final long serialVersionUID = 3129055268375349994L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel
	 * #getConfigGMAOObj()
	 */
	@Override
	public GMAOObject getConfigGMAOObj() {
		// Lazy load: the first call fetches the configuration of the workspace current at that
		// moment. Later calls return the cached object, even after the workspace changes.
		if (configObj == null)
			configObj = GMAODataManager.getNODataManager().getNomadeConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());
		return configObj;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel
	 * #getTitre()
	 */
	@Override
	public String getTitre() {
		return Resources
				.getString("net.torlatix.cw.graphics.configuration.moduleno.ConfigurationNOMainPanel.Titre");
	}

}
