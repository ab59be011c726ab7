/*
 * Gives the generic user account detail panel its view map. The map is read from the regulation
 * configuration of whichever workspace is current at each call, so the result follows workspace
 * changes because nothing is cached here.
 */
package net.torlatix.sr.graphics.configuration.coordinator.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class RegulationUserAccountDetailedPanel extends AbstractUserAccountDetailedPanel
{


    private static final long serialVersionUID = -1417547176343889349L;


    public RegulationUserAccountDetailedPanel(UserAccount userAccount)
    {
        super(userAccount);
    }


    @Override
    public Map<IGTPViewType, List<IGTPView>> getUserViewMap()
    {
        final RegulationConfiguration conf = GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        // With no regulation configuration for the current workspace, the method returns null
        // rather than an empty map.
        if (conf == null)
            return null;
        else
            return conf.getUserViewMap();
    }


}
