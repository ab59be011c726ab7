/*
 * Perimeter of the audit-diagnostic coordinator: reports itself as AD, names its XML tag, and
 * returns fixed ids for the coordinated object type, condition attribute type, condition category
 * and place-containment relation through overridden hooks.
 */
package net.torlatix.ad.objects.coordinator;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.constants.A3DFixedConstants;

public class AuditDiagnosticCoordinatorPerimeter extends ConditionCoordinatorPerimeter {

  @Override
  public boolean isAD() { //NOSONAR
      return true;
  }

  @Override
  public boolean isADCoordinatorPerimeter() { //NOSONAR
      return true;
  }

  @Override
  public String getXMLTag() {
      return "AD_COORDINATOR_PERIMETER";
  }

  @Override
  protected String getCoordinateObjectA3DId() {
      return "486";
  }

  @Override
  protected String getConditionAttributeTypeA3DId() {
      return "529";
  }

  @Override
  protected String getConditionCategoryA3DId() {
      return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
  }

  @Override
  protected String getContainPlacesA3DRelId() {
      return "152";
  }

  /**
   * Returns true for any path and object id, so this check filters out no path.
   */
  @Override
  protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
      return true;
  }

}
