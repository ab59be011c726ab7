package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataRequestCache;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;

public class A3DEngineDataParsingRequestCache {
  private static final Logger logger = Logger.getLogger(A3DEngineDataParsingRequestCache.class.getName());

  private static A3DEngineDataParsingRequestCache pDataCom;

  // Résultats de requêtes mis en cache, regroupés par type d'objet GTP
  private Map<IGTPObjectType, Set<EngineDataRequestCache>> cacheData;

  /**
   * Constructeur privé du singleton
   */
  private A3DEngineDataParsingRequestCache() {
  }

  /**
   * Lazy creation without synchronization; two threads calling this at first use could each build
   * an instance.
   */
  public static A3DEngineDataParsingRequestCache getInstance() {
    if (pDataCom == null) {
      pDataCom = new A3DEngineDataParsingRequestCache();
    }
    return pDataCom;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
    throw new CloneNotSupportedException();
  }

  /**
   * Si l'objet (ou à défaut le type d'objet) a un résultat de requête associé dans le cache on le renvoie directement
   * @param cObjectType
   * @param cObject
   * @return le résultat en cache, ou null
   */
  public IGTPRequestResult getRequestResult(final IGTPObjectType cObjectType, final IGTPObject cObject) {
    // Results are looked up per type, then matched against the object itself or, when cObject is
    // null, against the type.
    final Set<EngineDataRequestCache> lstCache = getCacheData().get(cObjectType);
    if (lstCache == null) {
      return null;
    }

    // A null object means the cached entry for the type itself is wanted.
    final Object o = cObject != null ? cObject : (Object) cObjectType;
    for (final EngineDataRequestCache cCache : lstCache) {
      if (cCache.getGtpInstance().equals(o)) {
        return cCache.getRequestResult();
      }
    }
    return null;
  }

  /**
   * execute la requête et la met en cache
   * @param cReq
   * @param cObjectType
   * @param cObject
   * @return le résultat de la requête
   */
  public IGTPRequestResult executeAndCacheRequest(final IGTPRequest cReq, final IGTPObjectType cObjectType, final IGTPObject cObject) {
    // A null object runs the request without an id.
    final IGTPRequestResult result = cReq.getResult(cObject != null ? cObject.getId() : null, (XmlParamDocument) null);

    // Seuls les résultats non vides sont mis en cache
    if ((result != null) && (result.getNbRow() > 0)) {
      Set<EngineDataRequestCache> lstCache = getCacheData().get(cObjectType);
      // A new set is stored by the put below; an existing set is updated in place and put again.
      if (lstCache == null) {
        lstCache = new HashSet<EngineDataRequestCache>();
      }

      // Adding again for the same object does not replace an older entry unless
      // EngineDataRequestCache equality says so, and lookup returns the first match found.
      lstCache.add(new EngineDataRequestCache(cObject != null ? cObject : (IObjGTPCore) cObjectType, result));

      getCacheData().put(cObjectType, lstCache);
    }
    return result;
  }

  public void cleanCacheData() {
    getCacheData().clear();
  }

  /**
   * @return the cacheData
   */
  private Map<IGTPObjectType, Set<EngineDataRequestCache>> getCacheData() {
    // The synchronized map guards single map calls only; the get-then-put in
    // executeAndCacheRequest is not atomic.
    if (cacheData == null) {
      cacheData = Collections.synchronizedMap(new HashMap<IGTPObjectType, Set<EngineDataRequestCache>>());
    }
    return cacheData;
  }
}
