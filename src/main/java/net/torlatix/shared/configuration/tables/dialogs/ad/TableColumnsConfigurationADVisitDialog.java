/*
 * Column configuration dialog for the visit table, offering its object type's attributes plus two
 * fixed special columns.
 */
package net.torlatix.shared.configuration.tables.dialogs.ad;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationADVisitDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationADVisitDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des visites";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "488";
    }

    @Override
    protected void initSpecialColumns() {
        // Added during the base constructor, so the available panel built afterwards includes
        // both, each a dotted key with a French caption.
        this.getSpecialColumns().add(new CustomSpecialTableColumn("Place", "Lieu"));
        this.getSpecialColumns().add(new CustomSpecialTableColumn("Campain.Name", "Campagne"));
    }

}
