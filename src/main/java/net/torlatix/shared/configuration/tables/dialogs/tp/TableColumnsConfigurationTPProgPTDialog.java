/*
 * Column-configuration dialog with a fixed French title and the object type id "464". The same id
 * is returned by the CurrentPT, ProgRealPlanification and ReceivedPT dialogs, so only the title
 * sets this one apart.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPProgPTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPProgPTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau de programmation des programmes de travaux";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "464";
    }

}
