/*
 * Reminder-alert variant of the generic column-configuration dialog. It fixes the French title and
 * the object type identifier "454", and through initSpecialColumns it appends four custom columns
 * to the list held by the superclass.
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau des alertes de rappel
 */
public class TableColumnsConfigurationCGRappelAlertDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationCGRappelAlertDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des alertes de rappel";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "454";
  }

  /**
   * Columns are appended in the order place, concerned object, type, contract. "Place.Name" and
   * "Cic.Name" are dotted keys, while "Type" and "Contract" are single names, each paired with its
   * French label.
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Place.Name", "Lieu"));
    getSpecialColumns().add(new CustomSpecialTableColumn("Cic.Name", "Objet concerné"));
    getSpecialColumns().add(new CustomSpecialTableColumn("Type", "Type"));
    getSpecialColumns().add(new CustomSpecialTableColumn("Contract", "Contrat"));
  }
}
