/*
 * Column-configuration dialog with a fixed French title and the object type id "464". It shares
 * that id with the CurrentPT, ProgPT and ProgRealPlanification dialogs and adds nothing beyond the
 * title.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPReceivedPTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPReceivedPTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des programmes de travaux reçus";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "464";
    }

}
