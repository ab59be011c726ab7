/*
 * Received intervention-request variant of the generic column-configuration dialog. It shares the
 * object type identifier "51" with the current-request dialog and differs from it only by its
 * title and one added special column.
 */
package net.torlatix.shared.configuration.tables.dialogs.mi;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public class TableColumnsConfigurationMIReceivedDIDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = 4881097995654509897L;

  public TableColumnsConfigurationMIReceivedDIDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des demandes d'intervention reçues";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "51";
  }
  
  /**
   * Adds a single place column keyed "Place.Name" with the label "Lieu".
   */
  @Override
  protected void initSpecialColumns() {
    getSpecialColumns().add(new CustomSpecialTableColumn("Place.Name", "Lieu"));
  }
}
