/*
 * First-load state for the engine position map: the first call with a facade set fetches the map
 * for the object and swaps this state for the full-loaded one.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectEnginePositionMapFirstLoad extends GTPObjectEnginePositionMapAbstractState {
  public GTPObjectEnginePositionMapFirstLoad(GTPObject obj) {
    super(obj);    
  }
  
  @Override
  public void getEnginePositionMap() {
    // Without a facade nothing happens and the state stays first-load, so a call made after
    // registration still fetches.
    if (gtpCoreFacade != null) 
    {
      object.setEnginePositionMap(gtpCoreFacade.getEnginePositionMap(object));
      changeStateToFullLoaded();
    }
  }
  
  protected void changeStateToFullLoaded() {
    // The new state gets the same facade, since factory states start without one.
    GTPObjectEnginePositionMapAbstractState state = GTPObjectEnginePositionMapAbstractState.createObjectEnginePositionMapFullLoadedState(object);
    state.setObjectCoreFacade(this.gtpCoreFacade);
    object.setEnginePositionMapState(state);
  }
}
