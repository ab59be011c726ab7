/*
 * Specializes the generic coordinator dialog with a fixed French title and the coordinator object
 * id "475", passing the owner frame and config string straight to the superclass. It overrides
 * getCoordinatorObjectA3DId, the coordinator hook, instead of getObjectTypeA3DId.
 */
package net.torlatix.shared.configuration.tables.dialogs.sr;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

public class TableColumnsConfigurationSRRegulationCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    /**
     * @param owner
     *            parent
     */
    public TableColumnsConfigurationSRRegulationCoordinatorDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des coordinateurs réglementaires";
    }

    @Override
    protected String getCoordinatorObjectA3DId() {
        return "475";
    }

}
