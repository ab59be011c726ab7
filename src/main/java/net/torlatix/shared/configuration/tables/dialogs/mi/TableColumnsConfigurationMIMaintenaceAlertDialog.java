/*
 * Maintenance-alert variant of the generic column-configuration dialog. It sets the French title
 * and the object type identifier "1", and it appends two special columns to the superclass's list.
 */
package net.torlatix.shared.configuration.tables.dialogs.mi;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau des alertes de maintenance
 */
public class TableColumnsConfigurationMIMaintenaceAlertDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationMIMaintenaceAlertDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des alertes de maintenance";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "1";
  }
  
  /**
   * Adds a place column and a "Cic.Name" column labelled "CIC concerné". The "Cic.Name" key is
   * shared with the reminder and energy alert dialogs, each of which gives it a different label.
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Place.Name", "Lieu"));

    getSpecialColumns().add(new CustomSpecialTableColumn("Cic.Name", "CIC concerné"));
  }  
  
}
