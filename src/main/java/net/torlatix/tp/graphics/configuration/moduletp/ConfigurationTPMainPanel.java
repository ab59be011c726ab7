/*
 * Configuration screen for the TP module, giving its title and the configuration object of the
 * current workspace.
 */
package net.torlatix.tp.graphics.configuration.moduletp;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationTPMainPanel extends ConfigurationMainPanel {

    private static final long serialVersionUID = 7050296365518692872L;

    @Override
    public GMAOObject getConfigGMAOObj() {
        // The lookup runs only while configObj is null. A found object is kept even if the
        // workspace later changes, and a null result is retried on the next call.
        if (configObj == null) {
            configObj = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
        }
        return configObj;
    }

    @Override
    public String getTitre() {
        return Resources.getString("net.torlatix.cw.graphics.configuration.modulecw.ConfigurationTPMainPanel.Titre");
    }

}
