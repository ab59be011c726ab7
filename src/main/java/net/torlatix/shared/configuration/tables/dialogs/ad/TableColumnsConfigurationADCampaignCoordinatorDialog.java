/*
 * Coordinator table dialog for campaigns; the base class builds its extra columns from the object
 * type whose id this class returns.
 */
package net.torlatix.shared.configuration.tables.dialogs.ad;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

public class TableColumnsConfigurationADCampaignCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationADCampaignCoordinatorDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des coordinateurs de campagnes";
    }

    @Override
    protected String getCoordinatorObjectA3DId() {
        // Object type whose mapped attributes become the Coordinator.* special columns.
        return "484";
    }

}
