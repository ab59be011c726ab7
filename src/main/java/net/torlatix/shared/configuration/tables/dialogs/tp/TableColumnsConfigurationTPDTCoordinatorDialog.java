/*
 * Coordinator variant of the column dialog, with a fixed French title and the coordinator object
 * id "462". Both values come back as literals, and the owner frame and config string go unchanged
 * to the generic coordinator superclass.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

public class TableColumnsConfigurationTPDTCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    /**
     * @param owner
     *            parent
     */
    public TableColumnsConfigurationTPDTCoordinatorDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des coordinateurs de demandes de travaux";
    }

    @Override
    protected String getCoordinatorObjectA3DId() {
        return "462";
    }

}
