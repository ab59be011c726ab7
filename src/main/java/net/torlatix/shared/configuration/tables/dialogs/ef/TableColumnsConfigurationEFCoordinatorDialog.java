/*
 * Energy-and-fluids coordinator variant of the generic coordinator column-configuration dialog. It
 * supplies only a French title and the coordinator identifier "427", and passes the owner frame
 * and config string to the superclass unchanged.
 */
package net.torlatix.shared.configuration.tables.dialogs.ef;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

/**
 * Configuration du tableau des coordinateurs énergies et fluides
 */
public class TableColumnsConfigurationEFCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationEFCoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs énergies et fluides";
  }

  /**
   * The identifier is supplied through this protected override rather than through the
   * constructor, whose only arguments are the owner and config.
   */
  @Override
  protected String getCoordinatorObjectA3DId() {
    return "427";
  }
}
