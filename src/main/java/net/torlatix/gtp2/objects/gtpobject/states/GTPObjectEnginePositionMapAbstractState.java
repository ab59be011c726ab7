/*
 * Factory and base for the states that control when an object's engine position map is fetched.
 * They reuse the facade handling of GTPObjectAbstractState and are stored on the object through
 * setEnginePositionMapState.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

import org.apache.log4j.Logger;

public class GTPObjectEnginePositionMapAbstractState extends GTPObjectAbstractState {
  /**
   * Hides the base class logger so messages from this hierarchy are logged under this class name.
   */
  protected final static Logger logger = Logger.getLogger(GTPObjectEnginePositionMapAbstractState.class);
  
  public GTPObjectEnginePositionMapAbstractState(GTPObject obj) {
    super(obj);
  }
  
  /**
   * Same contract as the base factory: null for a null object, logged as fatal, or for an unknown
   * code.
   */
  private static GTPObjectEnginePositionMapAbstractState createObjectEnginePositionMapState(int state, GTPObject object) {
    GTPObjectEnginePositionMapAbstractState res = null;
    if (object != null) {
      switch (state) {
        case CST_FIRST_LOAD :
          res = new GTPObjectEnginePositionMapFirstLoad(object);
          break;
        case CST_FULL_LOADED :
          res = new GTPObjectEnginePositionMapFullLoaded(object);
          break;
        default :
          break;
      }
    }
    else {
      logger.fatal("Tentative de création d'un état map de position objet sans objet référencé");
    }
    return res;
  }
  
  public static GTPObjectEnginePositionMapAbstractState createObjectEnginePositionMapFirstLoadState(GTPObject obj) {
    return createObjectEnginePositionMapState(CST_FIRST_LOAD, obj);
  }
  
  public static GTPObjectEnginePositionMapAbstractState createObjectEnginePositionMapFullLoadedState(GTPObject obj) {
    return createObjectEnginePositionMapState(CST_FULL_LOADED, obj);
  }
  
  /**
   * Because the full-loaded state keeps this no-op, repeated calls after loading make no facade
   * request.
   */
  public void getEnginePositionMap() {
    // By default do nothing, overridden by the first load state
  }
}
