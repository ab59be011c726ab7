/*
 * Provider-management variant of the generic column-configuration dialog. It overrides only the
 * French title and the object type identifier "417", does not override initSpecialColumns, and
 * hands the owner frame and config string to the superclass.
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

/**
 * Configuration du tableau de gestion des fournisseurs
 */
public class TableColumnsConfigurationCGProviderDialog extends TableColumnsConfigurationGenericDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationCGProviderDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau de gestion des fournisseurs";
  }

  @Override
  public String getObjectTypeA3DId() {
    return "417";
  }
}
