/*
 * Column-configuration dialog with a fixed French title and the object type id "461", the same id
 * the current-requests dialog uses. It differs from that dialog by also overriding
 * initSpecialColumns.
 */
package net.torlatix.shared.configuration.tables.dialogs.tp;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationTPReceivedDTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    /**
     * @param owner
     *            parent
     */
    public TableColumnsConfigurationTPReceivedDTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des demandes de travaux reçues";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "461";
    }

    @Override
    protected void initSpecialColumns() {
        // Adds a single special column keyed by "Place.Name" with the label "Lieu". The list is
        // appended to, not replaced.
        getSpecialColumns().add(
                new CustomSpecialTableColumn("Place.Name", "Lieu"));
    }
}
