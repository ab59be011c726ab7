/*
 * Column configuration dialog for the campaign table, offering its object type's attributes and no
 * special columns.
 */
package net.torlatix.shared.configuration.tables.dialogs.ad;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationADCampaignDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationADCampaignDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des campagnes";
    }

    @Override
    public String getObjectTypeA3DId() {
        // Looked up in the current workspace to list the available attribute columns.
        return "486";
    }

}
