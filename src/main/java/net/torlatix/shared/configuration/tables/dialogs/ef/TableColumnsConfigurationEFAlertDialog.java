/*
 * Energy-and-fluids alert variant of the generic column-configuration dialog. It sets the French
 * title and the object type identifier "429", and it appends three special columns to the
 * superclass's list.
 */
package net.torlatix.shared.configuration.tables.dialogs.ef;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau des alertes énergies et fluides
 */
public class TableColumnsConfigurationEFAlertDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationEFAlertDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des alertes énergies et fluides";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "429";
  }

  /**
   * Adds place, concerned meter and unit columns. It shares the "Place.Name" and "Cic.Name" keys
   * with the reminder-alert dialog but labels "Cic.Name" as "Compteur concerné" (meter concerned).
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Place.Name", "Lieu"));
    getSpecialColumns().add(new CustomSpecialTableColumn("Cic.Name", "Compteur concerné"));
    getSpecialColumns().add(new CustomSpecialTableColumn("Unit", "Unité"));
  }
}
