/*
 * Column configuration dialog for the received PRT table. It offers the attributes of its object
 * type plus five fixed special columns, each a dotted key paired with a French caption.
 */
package net.torlatix.shared.configuration.tables.dialogs.ad;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationADReceivedPRTDialog extends TableColumnsConfigurationGenericDialog {

    private static final long serialVersionUID = -5189070902630273323L;

    public TableColumnsConfigurationADReceivedPRTDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des préconisations de travaux reçues";
    }

    @Override
    public String getObjectTypeA3DId() {
        return "489";
    }

    @Override
    protected void initSpecialColumns() {
        // Added while the base constructor runs, before the available panel is built, so all five
        // appear in it in this order.
        this.getSpecialColumns().add(new CustomSpecialTableColumn("Place", "Lieu"));
        this.getSpecialColumns().add(new CustomSpecialTableColumn("AuditDiagnosticPRT.ConcernedObject.Name", "Objet concerné"));
        this.getSpecialColumns().add(new CustomSpecialTableColumn("Campain.Name", "Campagne"));
        this.getSpecialColumns().add(new CustomSpecialTableColumn("AuditDiagnosticPRT.Name", "Préconisation de travaux"));
        this.getSpecialColumns().add(new CustomSpecialTableColumn("AuditDiagnosticPRT.Visit.Visitor", "Visiteur"));
    }

}
