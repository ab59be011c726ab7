package net.torlatix.rp.objects.subscription;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.GMAOUtils;

/**
 * Classe de définition du périmètre de notification<br />
 * Il regroupe la liste des objets ayant à être notifiés et les types d'objets répondant à l'un des critères.
 */
public class SubscriptionPerimeter extends GMAOObject {
  
  /**
   * Si la relation Elément a été chargé au préalable.
   */
  private boolean elementMapLoaded;
  /**
   * Map des éléments à notifier.
   */
  private Map<String, IGTPObject> elementMap;
  /**
   * Si la relation Objet Template a été chargé au préalable.
   */
  private boolean objTemplateMapLoaded;
  /**
   * Map de TypeObject (liste des ObjectTemplates) à notifier.
   */
  private Map<String, IGTPObjectType> objTemplateMap;
  /**
   * Nombre d'éléments indiqués dans le périmètre.
   */
  private int objTemplateSize = 0;
  
  /**
   * Set from outside through setValidPlace and starts true; it is never derived from the element
   * map, and isValidPerimeter requires both flags to hold.
   */
  private boolean validPlace = true;
  
  private boolean validObjectType = true;
  
  
  /**
   * Constructeur d'une classe Objet Géré par la classe GMAOCore.
   *
   */
  public SubscriptionPerimeter() {
    // RAS !
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#clean(java.lang.String)
   */
  @Override
  public void clean(String objId) {
    // The maps are cleared before being dropped, so any caller still holding a reference sees them
    // empty. The loaded flags are left untouched, so a later getter returns null rather than
    // reloading.
    if (elementMap != null)
      elementMap.clear();
    elementMap = null;
    if (objTemplateMap != null)
      objTemplateMap.clear();
    objTemplateMap = null;
    super.clean(objId);
  }
  
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#isSubscriptionPerimeter()
   */
  @Override
  public boolean isSubscriptionPerimeter() {
    return true;
  }
  
  
  /**
   * Obtient un boolean indiquant si l'objet est un objet Rh et Parc (ou pas).
   *
   * @return <code>boolean</code> indiquant si l'objet est un objet Rh et Parc (ou pas).
   */
  @Override
  public boolean isRP() {
    return true;
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#getLibelleCategoryA3DId()
   */
  @Override
  protected String getLibelleCategoryA3DId() {
    return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#getXMLTag()
   */
  @Override
  public String getXMLTag() {
    return "SUBSCRIPTION_PERIMETER";
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#isSavable()
   */
  @Override
  public Map<String, Collection<String>> isSavable() {
    // Stays null when nothing is wrong; callers treat a null or empty map as "savable", so a
    // HashMap is only created once the first error is found.
    Map<String, Collection<String>> res = null;
    Map<String, Collection<String>> tmp = null;
    // vérification de la présence d'au moins un objet à notifier
    getElementMap();
    if (!A3DUtils.mapNotNullOrEmpty(elementMap)) {
      if (!A3DUtils.mapNotNullOrEmpty(res))
        res = new HashMap<String, Collection<String>>();
      // An empty element map is an error keyed "-173". The value is left null because the code
      // alone identifies the problem.
      res.put("-173", null);
    }
    
    // vérification de la présence d'au moins un type d'objet à notifier
    getObjTemplateMap();
    if (!A3DUtils.mapNotNullOrEmpty(objTemplateMap)) {
      if (!A3DUtils.mapNotNullOrEmpty(res))
        res = new HashMap<String, Collection<String>>();
      res.put("-174", null);
    }
    else {  // cas où l'on force la sauvegarde des types d'objets dans l'attribut
      // Rewrites attribute "608" from the keys of the loaded map, so ids that could not be loaded
      // are dropped from the saved list. For example, stored "a,b,c" with only a and b readable is
      // saved back as "a,b".
      IGTPAttribute objTmpLstAt = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJ_TEMPLATE_LIST_A3D_ID);
      IGTPAttributeValue value = GMAOUtils.transformValueToArrayAttributeValue(objTmpLstAt,
          "4", true, A3DUtils.join(getObjTemplateMap()
              .keySet(), ","));
      // Errors returned by setAttributeValue are merged into res; an identical key overwrites an
      // earlier entry.
      tmp = setAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "608", value);
      if (A3DUtils.mapNotNullOrEmpty(tmp))
        for (Map.Entry<String, Collection<String>> entry : tmp.entrySet()) {
          if (!A3DUtils.mapNotNullOrEmpty(res))
            res = new HashMap<String, Collection<String>>();
          res.put(entry.getKey(), entry.getValue());
        }
    }
    
    // Parent checks run last, so a parent error with the same key replaces the value set here.
    tmp = super.isSavable();
    // ajout des erreurs remontées par la classe parente
    if (A3DUtils.mapNotNullOrEmpty(tmp))
      for (Map.Entry<String, Collection<String>> entry : tmp.entrySet()) {
        if (!A3DUtils.mapNotNullOrEmpty(res))
          res = new HashMap<String, Collection<String>>();
        res.put(entry.getKey(), entry.getValue());
      }
    
    return res;
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#isDeletable()
   */
  @Override
  public Map<String, Collection<String>> isDeletable() {
    return super.isDeletable();
  }
  
  
  /**
   * @see net.torlatix.objects.GMAOObject#save(java.lang.String, boolean)
   */
  @Override
  public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
    // Validation runs before any transaction is opened, so an invalid perimeter never touches the
    // store.
    Map<String, Collection<String>> res = isSavable();
    if (!A3DUtils.mapNotNullOrEmpty(res))
      if (startTransaction()) {
        try {
          // Relation "165" is synchronised before saveObject, and both run in the same
          // transaction, so a failure in either rolls back both.
          res = manageGTPObjectMapUnlinkAndLink(userId, "165",
              getElementMap());
          if (!A3DUtils.mapNotNullOrEmpty(res))
            res = saveObject(userId, reinitCompo);
        }
        catch (Exception e) {
          logger.error("Erreur pendant la sauvegarde du périmètre de notification : " + getName(), e);
          res = new HashMap<String, Collection<String>>();
          // "0" marks a generic failure; the cause is only in the log.
          res.put("0", null);
        }
        finally { // si le résultat est valide ou non, il faut faire un commit ou rollback de la transaction
          // A commit happens only when res is null or empty; otherwise the transaction is rolled
          // back. manageSaveEnd runs only when manageTransactionValidation returns true.
          if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
            manageSaveEnd();
        }
      }
      else {
        logger
            .error("Erreur du démarrage de la transaction lors de la sauvegarde du périmètre de notification : "
                + getName());
        res = new HashMap<String, Collection<String>>();
        res.put("0", null);
      }
    return res;
  }
  
  
  /**
   * Renvoie la Map des éléments associés à l'objet.
   * 
   * @return map des éléments associés à l'objet.
   */
  public Map<String, IGTPObject> getElementMap() {
    // Loaded at most once until unloadRelation is called; setElementMap also counts as loaded,
    // even with null.
    if (!elementMapLoaded) {
      elementMapLoaded = true;
      elementMap = coreAccess.getObjectMap(this, "165");
    }
    return elementMap;
  }
  
  
  /**
   * Builds the map lazily from the comma-joined ids stored in attribute "608". It stays null when
   * the attribute is empty. The map may hold fewer entries than ids, since getObjectTypeList only
   * returns the types it could load.
   */
  public Map<String, IGTPObjectType> getObjTemplateMap() {
    if (!objTemplateMapLoaded) {
      objTemplateMapLoaded = true;
      objTemplateMap = null;
      objTemplateSize = 0;
      IGTPAttribute at = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJ_TEMPLATE_LIST_A3D_ID);
      String val = GMAOUtils.transformArrayAttributeValueToValue(
          "4", true, at);
      if (A3DStringUtils.stringNotNullOrEmpty(val)) {
        List<String> ids = A3DStringUtils.stringToList(val);
        if (A3DUtils.listNotNullOrEmpty(ids)) {
          // Records how many ids were stored, not how many loaded; haveObjTemplateAccess compares
          // the two numbers.
          objTemplateSize = ids.size();
          // tentative de chargement des Objets Templates
          objTemplateMap = new HashMap<String, IGTPObjectType>();
          List<IGTPObjectType> lstOt = GTPDataFactory.getGTPDataFactory().getDataManager()
              .getObjectTypeList(ids);
          for (IGTPObjectType ot : lstOt)
            objTemplateMap.put(ot.getId(), ot);
        }
      }
    }
    return objTemplateMap;
  }
  
  
  /**
   * @return collection des identifiants des templates d'objet (pas forcément chargés)
   */
  public Collection<String> getObjTemplateIdLst() {
    // Reads the attribute on every call without using the cache, so it returns every stored id,
    // whether loadable or not, or null when none are stored.
    IGTPAttribute at = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJ_TEMPLATE_LIST_A3D_ID);
    String val = GMAOUtils.transformArrayAttributeValueToValue(
        "4", true, at);
    if (A3DStringUtils.stringNotNullOrEmpty(val))
      return A3DStringUtils.stringToList(val);
    return null;
  }
  
  
  /**
   * Définit la Map des éléments associés au périmètre.
   *
   * @param elementMap map des éléments associés au périmètre
   */
  public void setElementMap(Map<String, IGTPObject> elementMap) {
    elementMapLoaded = true;
    this.elementMap = elementMap;
  }
  
  
  /**
   * Définit la liste des objets templates associés (ou tenant lieu) en tant que TypeObject.
   * 
   * @param objTemplateMap liste des objets templates associés (ou tenant lieu) en tant que TypeObject.
   */
  public void setObjTemplateMap(Map<String, IGTPObjectType> objTemplateMap) {
    objTemplateMapLoaded = true;
    this.objTemplateMap = objTemplateMap;
    // Size follows the given map, so access checks pass by construction after an explicit set.
    objTemplateSize = objTemplateMap != null ? objTemplateMap.size() : 0;
  }
  
  
  /**
   * Renvoie si tous les TypeObject du périmètre ont pu être chargés (droits en lecture de l'utilisateur).
   * 
   * @return si tous les TypeObject du périmètre ont pu être chargés.
   */
  public boolean haveObjTemplateAccess() {
    getObjTemplateMap();
    // Returns true when every stored id resolved; for example, 3 ids with 2 loaded gives false.
    // With no ids at all, 0 equals 0 and the result is true.
    return objTemplateSize == (objTemplateMap != null ? objTemplateMap.size() : 0);
  }
  
  
  /**
   * Force le rechargement des relations au prochain accès.
   */
  public void unloadRelation() {
    // Only the flags are reset; the cached maps and objTemplateSize stay until the next getter
    // call overwrites them.
    elementMapLoaded = false;
    objTemplateMapLoaded = false;
  }
  
  
  public boolean isValidPerimeter() {
    return validPlace && validObjectType;
  }
  
  
  public boolean isValidPlace() {
    return validPlace;
  }
  
  
  public void setValidPlace(boolean valid) {
    validPlace = valid;
  }
  
  
  public boolean isValidObjectType() {
    return validObjectType;
  }
  
  
  public void setValidObjectType(boolean valid) {
    validObjectType = valid;
  }
}
