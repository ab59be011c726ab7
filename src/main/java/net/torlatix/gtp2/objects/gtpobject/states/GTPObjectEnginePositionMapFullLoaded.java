/*
 * Terminal engine position map state; its inherited no-op getEnginePositionMap means the map is
 * not fetched again.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectEnginePositionMapFullLoaded extends GTPObjectEnginePositionMapAbstractState {
  public GTPObjectEnginePositionMapFullLoaded(GTPObject obj) {
    super(obj);
  }
}
