/*
 * Column-configuration dialog with a fixed French title and the object type id "473". It shares
 * that id with the forecast-planification dialog and relies on the generic dialog for everything
 * else.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPRealPlanificationDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPRealPlanificationDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des planifications réelles";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "473";
    }

}
