/*
 * Column-configuration dialog with a fixed French title and the object type id "464". It shares
 * that id with the CurrentPT, ProgPT and ReceivedPT dialogs and adds no special columns of its
 * own.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPProgRealPlanificationDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPProgRealPlanificationDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau de programmation des planifications réelles";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "464";
    }

}
