/*
 * Configures a column-configuration dialog by overriding three hooks of the generic dialog: a
 * fixed French title, the fixed object type id "471", and two extra special columns keyed by the
 * paths "Place.Name" and "Cic.Name". The constructor passes the owner frame and config string to
 * the superclass unchanged.
 */
package net.torlatix.shared.configuration.tables.dialogs.sr;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationSRRegulationAlertDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    /**
     * @param owner
     *            parent
     */
    public TableColumnsConfigurationSRRegulationAlertDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des alertes réglementaires";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "471";
    }

    @Override
    protected void initSpecialColumns() {
        // Appends to the list from getSpecialColumns rather than replacing it, so the Place column
        // always comes before the CIC column.
        getSpecialColumns().add(
                new CustomSpecialTableColumn("Place.Name", "Lieu"));
        getSpecialColumns().add(
                new CustomSpecialTableColumn("Cic.Name", "CIC concerné"));
    }

}
