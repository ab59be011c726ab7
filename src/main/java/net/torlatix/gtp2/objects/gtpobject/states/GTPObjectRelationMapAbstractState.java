/*
 * Factory and base for relation map loading states, stored on the object through setRelMapState.
 * The first-load subtype fetches the map by object id and then switches to the full-loaded
 * subtype.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

public class GTPObjectRelationMapAbstractState extends GTPObjectAbstractState {
  public GTPObjectRelationMapAbstractState(GTPObject obj) {
    super(obj);
  }
  
  /**
   * Returns null for a null object, logged as fatal through the inherited logger, or for a code
   * other than CST_FIRST_LOAD or CST_FULL_LOADED.
   */
  private static GTPObjectRelationMapAbstractState createObjectRelationMapState(int state, GTPObject object) {
    GTPObjectRelationMapAbstractState res = null;
    if (object != null) {
      switch (state) {
        case CST_FIRST_LOAD :
          res = new GTPObjectRelationMapFirstLoad(object);
          break;
        case CST_FULL_LOADED :
          res = new GTPObjectRelationMapFullLoaded(object);
          break;
        default :
          break;
      }
    }
    else {
      logger.fatal("Tentative de création d'un état map de relation objet sans objet référencé");
    }
    return res;
  }
  
  public static GTPObjectRelationMapAbstractState createObjectRelationMapFirstLoadState(GTPObject obj) {
    return createObjectRelationMapState(CST_FIRST_LOAD, obj);
  }
  
  public static GTPObjectRelationMapAbstractState createObjectRelationMapFullLoadedState(GTPObject obj) {
    return createObjectRelationMapState(CST_FULL_LOADED, obj);
  }
  
  public void getRelationMap() {
    // By default do nothing, overridden by the first load state
  }
  
  /**
   * Builds the full-loaded relation map state, copies this state's facade onto it and replaces
   * this state on the object; without the copy the new state would start unregistered.
   */
  protected void changeStateToFullLoaded() {
    GTPObjectRelationMapAbstractState state = GTPObjectRelationMapAbstractState.createObjectRelationMapFullLoadedState(object);
    state.setObjectCoreFacade(this.gtpCoreFacade);
    object.setRelMapState(state);
  }
  
  /**
   * Relation map states report not loaded unless a subclass overrides this.
   */
  @Override
  public boolean isFullLoaded() {
    return false;
  }
  
}
