/*
 * Column-configuration dialog that sets a fixed French title and the object type id "473" on the
 * generic dialog. The real-planification dialog returns the same "473", so the two differ only in
 * their title.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPForecastPlanificationDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPForecastPlanificationDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des planifications prévisionnelles";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "473";
    }

}
