/*
 * Contract-management variant of the generic column-configuration dialog. It fixes the French
 * title and the object type identifier "419", and it adds one custom column to the list returned
 * by getSpecialColumns().
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau de gestion des contrats
 */
public class TableColumnsConfigurationCGContractDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationCGContractDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau de gestion des contrats";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "419";
  }

  /**
   * Registers a single special column keyed "Provider.Name" and labelled "Fournisseur" (supplier),
   * appended to the superclass's special-column list.
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Provider.Name", "Fournisseur"));
  }
}
