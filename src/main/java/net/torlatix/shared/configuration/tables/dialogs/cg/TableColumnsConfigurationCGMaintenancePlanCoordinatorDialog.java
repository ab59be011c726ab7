/*
 * Maintenance-plan coordinator variant of the generic coordinator column-configuration dialog. It
 * supplies a French title and a coordinator identifier, and passes the owner frame and config
 * string straight to the superclass.
 */
package net.torlatix.shared.configuration.tables.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;
import net.torlatix.shared.constants.A3DFixedConstants;

public class TableColumnsConfigurationCGMaintenancePlanCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

  private static final long serialVersionUID = 1L;

  public TableColumnsConfigurationCGMaintenancePlanCoordinatorDialog(Frame owner, String config) {
    super(owner, config);
  }

  @Override
  public String getTitle() {
    return "Configuration du tableau des coordinateurs de plans de maintenance";
  }

  @Override
  protected String getCoordinatorObjectA3DId() {
    // Unlike the other coordinator dialogs here, the identifier comes from the shared
    // A3DFixedConstants constant rather than a literal, so its value is defined there.
    return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID;
  }
}
