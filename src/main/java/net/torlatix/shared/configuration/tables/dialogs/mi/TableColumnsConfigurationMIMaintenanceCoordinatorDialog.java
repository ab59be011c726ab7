/*
 * Maintenance coordinator variant of the generic coordinator column-configuration dialog. It fixes
 * the French title and the coordinator identifier "18", and otherwise relies entirely on the
 * superclass, including for construction.
 */
package net.torlatix.shared.configuration.tables.dialogs.mi;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

/**
 * Configuration du tableau des coordinateurs de maintenance
 */
public class TableColumnsConfigurationMIMaintenanceCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  /**
   * The owner frame and configuration string go to the superclass unchanged.
   */
  public TableColumnsConfigurationMIMaintenanceCoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs de maintenance";
  }

  @Override
  protected String getCoordinatorObjectA3DId() {
    return "18";
  }
}
