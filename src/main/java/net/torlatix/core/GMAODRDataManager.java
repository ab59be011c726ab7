/*
 * Decision-reporting data manager: a lazily created single instance whose override supplies type
 * id "458", and whose getter casts the inherited configuration object to its configuration class.
 */
package net.torlatix.core;

import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;



public class GMAODRDataManager extends GMAODataManager {

    private static GMAODRDataManager drCoreAccess = null;

    public static GMAODRDataManager getGMAODRDataManager() {
        if (drCoreAccess == null) {
            drCoreAccess = new GMAODRDataManager();
        }
        return drCoreAccess;
    }

    public DecisionnelReportingConfiguration getDecisionnelReportingConfiguration(String workspaceId) {
        return (DecisionnelReportingConfiguration) getConfigurationObject(workspaceId);
    }

    @Override
    protected String getConfigurationObjectTypeA3DId() {
        return "458";
    }

}
