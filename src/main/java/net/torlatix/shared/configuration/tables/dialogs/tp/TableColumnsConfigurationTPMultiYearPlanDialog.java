/*
 * Column-configuration dialog that supplies a fixed French title and the object type id "467" to
 * the generic dialog. It adds no special columns and forwards its constructor arguments to the
 * superclass unchanged.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPMultiYearPlanDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPMultiYearPlanDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des plans pluriannuels";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "467";
    }

}
