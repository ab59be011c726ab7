/*
 * Current intervention-request variant of the generic column-configuration dialog. It overrides
 * only the title and the object type identifier "51", which the received-request dialog also
 * returns, and it has no special-column override.
 */
package net.torlatix.shared.configuration.tables.dialogs.mi;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau des demandes d'intervention en cours
 */
public class TableColumnsConfigurationMICurrentDIDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationMICurrentDIDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des demandes d'intervention en cours";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "51";
  }
}
