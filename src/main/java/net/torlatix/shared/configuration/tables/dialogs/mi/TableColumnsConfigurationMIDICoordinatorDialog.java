/*
 * Intervention-request coordinator variant of the generic coordinator column-configuration dialog.
 * Besides passing the owner frame and config string to the superclass, it only fixes the French
 * title and the coordinator identifier "21".
 */
package net.torlatix.shared.configuration.tables.dialogs.mi;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;

/**
 * Configuration du tableau des coordinateurs de demandes d'intervention
 */
public class TableColumnsConfigurationMIDICoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = -5189070902630273323L;

  public TableColumnsConfigurationMIDICoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs de demandes d'intervention";
  }

  /**
   * The identifier is held as a literal in this class rather than in A3DFixedConstants.
   */
  @Override
  protected String getCoordinatorObjectA3DId() {
    return "21";
  }
}
