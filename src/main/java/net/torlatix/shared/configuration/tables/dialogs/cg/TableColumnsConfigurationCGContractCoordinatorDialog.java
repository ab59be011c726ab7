/*
 * Contract-coordinator variant of the generic coordinator column-configuration dialog. Only the
 * displayed title and the coordinator object identifier "416" differ from the superclass, which
 * receives the owner frame and config string unchanged.
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

/**
 * Configuration du tableau des coordinateurs de contrats
 */
public class TableColumnsConfigurationCGContractCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationCGContractCoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs de contrats";
  }

  @Override
  protected String getCoordinatorObjectA3DId() {
    // The identifier is a literal here, whereas the maintenance-plan coordinator dialog reads its
    // identifier from A3DFixedConstants.
    return "416"; 
  }
}
