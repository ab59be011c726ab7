/*
 * Column-configuration dialog that adds only a fixed French title and the object type id "461" to
 * the generic dialog. The received-requests dialog returns the same "461", so here the two differ
 * only in title and special columns.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPCurrentDTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationTPCurrentDTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des demandes de travaux en cours";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "461";
    }

}
