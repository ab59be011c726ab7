/*
 * Budget-coordinator variant of the generic coordinator column-configuration dialog. It overrides
 * only the French title and the coordinator object identifier, and leaves construction and all
 * other behaviour to the superclass.
 */
package net.torlatix.shared.configuration.tables.dialogs.bc;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

/**
 * Configuration du tableau des coordinateurs de budget
 */
public class TableColumnsConfigurationBCBudgetCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationBCBudgetCoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs de budget";
  }

  @Override
  protected String getCoordinatorObjectA3DId() {
    // This fixed identifier is returned to the superclass as a string literal.
    return "480"; 
  }
}
