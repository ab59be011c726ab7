/*
 * Relation map state before loading; with a facade set, getRelationMap fetches the map for the
 * object's id and moves to the full-loaded state, otherwise it does nothing.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectRelationMapFirstLoad extends GTPObjectRelationMapAbstractState {
  public GTPObjectRelationMapFirstLoad(GTPObject obj) {
    super(obj);
  }
  
  @Override
  public void getRelationMap() {
    if (gtpCoreFacade != null) 
    {
      object.setRelationMap(gtpCoreFacade.getRelationMap(object.getId()));
      changeStateToFullLoaded();
    }
  }
}
