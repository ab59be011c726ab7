/*
 * Base of a state pattern that lets a GTPObject load its data lazily: a state holds the object and
 * an optional core facade, and forwards persistence and lookup requests (save, archive, activate,
 * delete, uniqueness and version checks) to that facade. Most forwarding methods return false or
 * null while no facade is set, so an unregistered object gets an empty answer instead of a facade
 * call. Static factories build the first-load or full-loaded subtype from an int code. First-load
 * states fetch their data once and then replace themselves on the object with a full-loaded state
 * that carries the same facade.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.core.IGTPCoreObject;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class GTPObjectAbstractState {
  protected final static Logger logger = Logger.getLogger(GTPObjectAbstractState.class);
  
  /**
   * State codes accepted by createObjectState and the subclass factories; any other value yields a
   * null state.
   */
  public final static int CST_FIRST_LOAD = 1; 
  public final static int CST_FULL_LOADED = 2; 
  protected GTPObject object; 
  /**
   * Null until setObjectCoreFacade is called; every state built by a factory starts without one,
   * so callers must pass the facade on, as the changeStateToFullLoaded methods do.
   */
  protected IGTPCoreObject gtpCoreFacade;
  
  protected GTPObjectAbstractState(GTPObject object) {    
    this.object = object;
    gtpCoreFacade = null;
  }
  
  /**
   * Drops both references, leaving the state unregistered and detached from its object.
   */
  public void clean() {
    object = null;
    gtpCoreFacade = null;
  }
  
  public void setObjectCoreFacade(IGTPCoreObject facade) {
    this.gtpCoreFacade = facade;
  }
  
  /**
   * Returns null both for a null object, which is logged as fatal, and for an unknown state code,
   * which is not logged; for example createObjectState(2, obj) gives a GTPObjectFullLoaded for
   * obj.
   */
  private static GTPObjectAbstractState createObjectState(int state, GTPObject object) {
    GTPObjectAbstractState res = null;
    if (object != null) {
      switch (state) {
        case CST_FIRST_LOAD :
          res = new GTPObjectFirstLoad(object);
          break;
        case CST_FULL_LOADED :
          res = new GTPObjectFullLoaded(object);
          break;
        default :
          break;
      }
    }
    else {
      logger.fatal("Tentative de création d'un état objet sans objet référencé");
    }
    return res;
  }
  
  public static GTPObjectAbstractState createObjectFirstLoadState(GTPObject obj) {
    return createObjectState(CST_FIRST_LOAD, obj);
  }
  
  public static GTPObjectAbstractState createObjectFullLoadedState(GTPObject obj) {
    return createObjectState(CST_FULL_LOADED, obj);
  }
  
  public void getComposition() {
    // By default do nothing, overridden by the first load state
  }
  
  public void initiateObjectCompositionAndVersion(Node objectRowsetNode) {    
    gtpCoreFacade.initiateObjectCompositionAndVersion(objectRowsetNode);
  }
  
  /**
   * Resolves the type from the object's type id through the facade and stores it on the object;
   * does nothing while unregistered.
   */
  public void getObjectType() {    
    if (gtpCoreFacade != null) {
      object.setObjectType(gtpCoreFacade.getObjectType(object.getObjectTypeId()));
    }
  }
  
  /**
   * Wraps the object's XML from toXML(false) in ROOT/OBJECTS next to a USER_NUM_ID element and
   * sends it through the facade. Returns true only when the facade answers and RES is empty; false
   * when the object has no id, no facade is set, or RES holds any text.
   */
  public boolean save(String userId, boolean useTarget) {
    boolean res = false;
    XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null), objects = A3DXMLUtils.createXMLElement("OBJECTS", null);
    root.addChild(objects);
    XMLElement object = this.object.toXML(false);
    objects.addChild(object);
    root.addChild(A3DXMLUtils.createXMLElement("USER_NUM_ID", userId));
    
    Node node = null;
    
    if (A3DStringUtils.stringNotNullOrEmpty(this.object.getId()) && gtpCoreFacade != null) {
      node = gtpCoreFacade.save(userId, this.object.getWorkspaceId(), root.toString(), useTarget);
    }
    
    if (node != null) {
      String tmp = A3DXMLUtils.tryToGetValue(node, "RES");
      // An empty RES value means the save succeeded
      if (!A3DStringUtils.stringNotNullOrEmpty(tmp)) {
        // The save response is applied back to the object only if its state has not been cleaned.
        if (!this.object.isStateCleaned()) this.object.manageObjectSaveReturn(node);
        res = true;
      }
    }
    return res;
  }
  
  public boolean archivate(String userId, String workspaceId, boolean useTarget) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.archivate(object.getId(),userId, workspaceId, useTarget) : false;
  }

  public boolean activate(String userId, String workspaceId, boolean useTarget) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.activate(object.getId(),userId, workspaceId, useTarget) : false;
  }
  
  /**
   * Passes null to the object's setObjectCoreFacade, then clears this state's own facade.
   */
  public void unregister() {
    if (object != null) object.setObjectCoreFacade(null);
    this.setObjectCoreFacade(null);
  }
  
  /**
   * Sends a ROOT element holding a single OBJ_ID_LIST entry with this object's id; returns the
   * facade's node list, or null with an error log while unregistered.
   */
  public NodeList delete(String userId, String workspaceId, boolean useTarget) {
    NodeList res = null;
    if (gtpCoreFacade == null) {
      logger.error("L'objet n'est pas enregistré dans le noyau. Impossible de le supprimer");
    }
    else {
      XMLElement objects = A3DXMLUtils.createXMLElement("ROOT", null);
      objects.addChild(A3DXMLUtils.createXMLElement("OBJ_ID_LIST", object.getId()));
      res = gtpCoreFacade.delete(userId, workspaceId, objects.toString(), useTarget);
    }
    return res;
  }
  
  public IGTPAttributeTypeCategory getCategory(String id) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.getCategory(id) : null;
  }
  
  public NodeList isAttributeValueUnique(String catId, String attId, Map<String, String> a3dOTIdMap) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.isAttributeValueUnique(object, catId, attId, a3dOTIdMap) : null;
  }
  
  public NodeList isDeletable() {
    return (gtpCoreFacade != null) ? gtpCoreFacade.isDeletable(object) : null;
  }
  
  /**
   * Base answer is false; full-loaded subclasses override it to report true.
   */
  public boolean isFullLoaded() {
    return false;
  }
  
  public IGTPObjectVersionResponse getLastVersion(String objId) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.getLastVersion(objId) : null;
  }
  
  public IGTPObjectVersionResponse isInConflict(String objId, String numId) {
    return (gtpCoreFacade != null) ? gtpCoreFacade.isInConflict(objId, numId) : null;
  }
}
