/*
 * Column-configuration dialog that adds a fixed French title and the object type id "464" to the
 * generic dialog. The ProgPT, ProgRealPlanification and ReceivedPT dialogs return the same "464",
 * so they differ only by title.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPCurrentPTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPCurrentPTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des programmes de travaux en cours";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "464";
    }

}
