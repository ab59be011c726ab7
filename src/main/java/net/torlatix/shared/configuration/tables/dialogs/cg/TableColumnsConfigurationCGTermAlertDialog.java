/*
 * Term-alert variant of the generic column-configuration dialog. It overrides the French title,
 * the object type identifier "431" and the special-column setup.
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau des alertes d'échéance
 */
public class TableColumnsConfigurationCGTermAlertDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationCGTermAlertDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des alertes d'échéance";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "431";
  }

  /**
   * Adds a single special column keyed "Place.Name" with the label "Lieu" (place), the same pair
   * that several other alert and request dialogs here add first.
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Place.Name", "Lieu"));
  }
}
