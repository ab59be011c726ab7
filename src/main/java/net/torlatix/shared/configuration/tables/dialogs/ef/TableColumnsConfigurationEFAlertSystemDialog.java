/*
 * Energy-and-fluids system-alert variant of the generic column-configuration dialog. It takes its
 * object type identifier from A3DFixedConstants instead of a literal and adds one special column.
 */
package net.torlatix.shared.configuration.tables.dialogs.ef;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Configuration du tableau des alertes systèmes énergies et fluides
 */
public class TableColumnsConfigurationEFAlertSystemDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationEFAlertSystemDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des alertes systèmes énergies et fluides";
  }

  @Override
  public String getObjectTypeA3DId() {
    return A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID;
  }

  /**
   * Only the "Cic.Name" key is added, labelled "Equipement concerné" (equipment concerned). Unlike
   * the other alert dialogs, it registers no "Place.Name" column.
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Cic.Name", "Equipement concerné"));
  }
}
