/*
 * Composition state after loading: it keeps the inherited no-op getComposition and reports itself
 * as fully loaded.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectFullLoaded extends GTPObjectAbstractState {    
  public GTPObjectFullLoaded(GTPObject object) {
    super(object);
  }
  
  @Override
  public boolean isFullLoaded() {
    return true;
  }
}
