/*
 * Terminal relation map state: getRelationMap stays the inherited no-op and isFullLoaded reports
 * true.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectRelationMapFullLoaded extends GTPObjectRelationMapAbstractState {
  public GTPObjectRelationMapFullLoaded(GTPObject obj) {
    super(obj);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isFullLoaded() {
    return true;
  }
}
