package net.torlatix.ef.graphics.configuration.coordinator.alertes.detail.useraccount;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount.AbstractUserAccountDetailedPanel;
import net.torlatix.objects.user.UserAccount;

/**
 * This class represent a user account general data. It contain an unique panel for all the fields.
 *  
 */
public class EFUserAccountPanel extends AbstractUserAccountDetailedPanel {

    private static final long serialVersionUID = -7319161276587194994L;

    /**
     * Constructor for the creation of a userAccount object.
     */
    public EFUserAccountPanel() {
        super();
    }

    /**
     * Constructor for the edition of a userAccount object.
     * 
     * @param userAccount
     *        : the edited user account.
     */
    public EFUserAccountPanel(UserAccount userAccount) {
        super(userAccount);
    }

    @Override
    public Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
        EFConfiguration efConfig = GMAOEFDataManager.getEFDataManager().getEFConfiguration(
            DeskTopFrame.getCurrentWorkspace().getId());
        // Returns null when the workspace has no configuration object, so callers must accept a
        // null map.
        if (efConfig == null) {
            return null;
        } else {
            return efConfig.getUserViewMap();
        }
    }
}
