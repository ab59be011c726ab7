package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.utils.GMAOUtils;

public class GMAOADDataManager extends GMAODataManager {
	
	/** Instance du manager d'audit/diagnostic */
	protected static GMAOADDataManager adDataManager = null;
	
	/**
	 * Retourne l'instance du manager d'audit/diagnostic
	 * @return l'instance du manager d'audit/diagnostic 
	 */
	protected static GMAOADDataManager getGMAOADDataManager() {
	  // Lazily created on first call with no synchronization, so two threads racing here could
	  // each build an instance; later callers see whichever assignment landed last.
	  if (adDataManager == null) {
	    adDataManager = new GMAOADDataManager();
	  }
	  return adDataManager;
	}
  
	/**
	 * Retourne les objets métier utiles au module d'audit/diagnostic créé.
	 * @return les objets métier utiles au module d'audit/diagnostic créé.
	 */
	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeList() {
	  // Extends the parent's map rather than replacing it, so the module's types are added on top
	  // of the common ones; keys and values are the same type id.
	  Map<String, String> res = super.getA3DIdModuleUsedObjectTypeList();
	  res.put("483", "483"); // Objet de configuration des Fiche de visite
	  res.put("486", "486");
	  res.put("485", "485");
	  res.put("484", "484"); // Coordinator des fiches de visite
	  res.put("488", "488");
	  res.put("489", "489");
	  return res;
	} 	
		
	/**
	 * Retourne l'objet de configuration du module d'audit/diagnostic.
	 * @param workspaceId l'identifiant du domaine fonctionnel
	 * @return l'objet de configuration du module d'audit/diagnostic.
	 * La valeur de retour est nécessairement non nulle. 
	 */
	public AuditDiagnosticConfiguration getAuditDiagnosticConfiguration(String workspaceId) {
		// The cast assumes the parent builds the configuration object from the type returned by
		// getConfigurationObjectTypeA3DId, which here is "483".
		return (AuditDiagnosticConfiguration) getConfigurationObject(workspaceId);
	}
	
	/**
	 * Retourne l'identifiant A3D du type de l'objet de configuration du module d'audit / diagnostic.
	 * @return l'identifiant A3D du type de l'objet de configuration du module d'audit / diagnostic.
	 * La valeur de retour est nécessairement non nulle. 
	 */
	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "483";
	}
	
	/**
	 * Retourne la map des fiches de visite de l'objet passé en paramètre nommée par l'identifiant A3D de la fiche de visite
	 * @param obj l'objet auquel les fiches de visites sont associées
	 * @return la map des fiches de visite de l'objet passé en paramètre nommée par l'identifiant A3D de la fiche de visite.
	 * La valeur de retour peut être nulle. 
	 */
	public Map<String, GMAOObject> getPlaceVisitMap(IGTPObject obj) {
		// Stays null when obj is null or has no relation of type "149"; callers must handle null
		// as well as an empty map.
		Map<String, GMAOObject> res = null;
		if (obj != null) {
			Map<String, IGTPRelation> mapRel = obj.getContentRelationMap("149");
      if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
      	Map<String, GMAOObject> mapPerimeter = new HashMap<String, GMAOObject>();
      	for (IGTPRelation current : mapRel.values()) {
        	// Keyed by container id, so several relations pointing at the same perimeter collapse
        	// into one entry and it is loaded once.
        	mapPerimeter.put(current.getContainer().getId(), core.getGMAOObject(current.getContainer()));
      	}
      	// Relations must be loaded before getVisit is read below, otherwise the visit link may not
      	// be available yet.
      	core.loadGMAOObjectMapRelationMap(mapPerimeter);
      	res = new HashMap<String, GMAOObject>();
      	Visit visit = null;
      	for (GMAOObject current : mapPerimeter.values()) {
      		// Every container reached through relation "149" is assumed to be an
      		// AuditDiagnosticCampainPerimeter; any other type throws ClassCastException.
      		visit = ((AuditDiagnosticCampainPerimeter) current).getVisit();
      		if (visit != null) {
      			res.put(visit.getObjectId(), visit);
      		}
      	}
      }
		}
		return res;
	}
	
	/**
	 * Retourne la map des lieux visitables par un coordinateur des fiches de visite
	 * @return la map des lieux visitables par un coordinateur des fiches de visite.
	 * La valeur de retour peut être nulle. 
	 */
	public Map<String, IGTPObjectType> getAuditDiagnosticCoordinatorAuthorizedPlaces(String workspaceId) {
		Map<String, IGTPObjectType> res = null;
		// Returns null when the relation type "152" is not found in this workspace.
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_AD_COORDINATOR_PERIMETER_CONTAIN_A3D_ID);
		if (rt != null) {
			res = rt.getContentMap();
		}
		return res;
	}
	
	/**
	 * Retourne la map des coordinateurs des fiches de visite autorisés sur une configuration application  particulière,
	 * nommé par l'identifiant A3D du coordinateur.
	 * @param view une configuration application
	 * @return la map des coordinateurs des fiches de visite autorisés sur la configuration application  particulière,
	 * nommé par l'identifiant A3D du coordinateur.
	 */
	public Map<String, GMAOObject> getAuditDiagnosticCoordinatorMap(IGTPView view) {
		return getCoordinatorMap(view, "484");
	}
	
	/**
	 * Retourne la map des fiches de visite d'un type particulier d'un lieu  particulier.
	 * @param place un lieu
	 * @param visitType un type de fiche visite
	 * @return la map des fiches de visite d'un type particulier d'un lieu  particulier.
	 */
	public Map<String, GMAOObject> getPlaceOldVisit(IGTPObject place,IGTPEnumValue visitType) {
		// Unlike getPlaceVisitMap, this always returns a non-null map, empty when an argument is
		// null or no perimeter exists.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (place != null && visitType != null) {
			Map<String, IGTPRelation> mapRel = place.getContentRelationMap("149");
		  if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
		  	Map<String, GMAOObject> perimMap = new HashMap<String, GMAOObject>();
		  	Map<String, GMAOObject> visitMap = new HashMap<String, GMAOObject>();
		  	GMAOObject visit = null;
		  	for (IGTPRelation current : mapRel.values()) {
		    	perimMap.put(current.getContainer().getId(), getGMAOObject(current.getContainer()));
		  	}
		  	loadGMAOObjectMapRelationMap(perimMap);
		  	for (GMAOObject current : perimMap.values()) {
		  		visit = ((AuditDiagnosticCampainPerimeter) current).getVisit();
		  		if (visit != null) {
		  			visitMap.put(visit.getObjectId(), visit);
		  		}
		  	}
		  	// Compositions are loaded so that getVisitType reads current values in the filter
		  	// below.
		  	loadGMAOObjectMapComposition(visitMap);
		  	for (GMAOObject current : visitMap.values()) {
		  		// Compared by reference, so visitType must be the same enum value instance the
		  		// visit holds, not an equal copy.
		  		if (((Visit) current).getVisitType()== visitType) {
		  			res.put(current.getObjectId(), current);
		  		}
		  	}
		  }
		}
		return res;
	}

	/**
	 * Retourne la map des fiches de visite d'un type particulier d'un lieu particulier.
	 * @param place un lieu
	 * @param visitType un type de fiche visite
	 * @return la map des fiches de visite d'un type particulier d'un lieu particulier.
	 */
	public Map<String, GMAOObject> getPlaceOldVisit2(IGTPObject place,IGTPEnumValue visitType) {
		// Same steps and result as getPlaceOldVisit.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (place != null && visitType != null) {
			Map<String, IGTPRelation> mapRel = place.getContentRelationMap("149");
		  if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
		  	Map<String, GMAOObject> perimMap = new HashMap<String, GMAOObject>();
		  	Map<String, GMAOObject> visitMap = new HashMap<String, GMAOObject>();
		  	GMAOObject visit = null;
		  	for (IGTPRelation current : mapRel.values()) {
		    	perimMap.put(current.getContainer().getId(), getGMAOObject(current.getContainer()));
		  	}
		  	loadGMAOObjectMapRelationMap(perimMap);
		  	for (GMAOObject current : perimMap.values()) {
		  		visit = ((AuditDiagnosticCampainPerimeter) current).getVisit();
		  		if (visit != null) {
		  			visitMap.put(visit.getObjectId(), visit);
		  		}
		  	}
		  	loadGMAOObjectMapComposition(visitMap);
		  	for (GMAOObject current : visitMap.values()) {
		  		if (((Visit) current).getVisitType()== visitType) {
		  			res.put(current.getObjectId(), current);
		  		}
		  	}
		  }
		}
		return res;
	}
	
	/**
	 * Change le statut d'une liste de visite à une valeur.
	 * Change le statut des PRT en visite reliées à chaque visite si la visite est réalisée. On suppose que la vérification GTP concernant 
	 * l'accessibilité de la valeur demandée a déjà été effectuée.
	 * Si certaines visites ne peuvent changer de status, aucune modification n'est réalisée.
	 * @param userId l'identifiant de la requête
	 * @param val présente le statut à associer aux objets.
	 * @return null en cas de succés, la liste des objets qui n'ont pas pu changer de statut.
	 */
	public Map<String, Collection<String>> changeVisitMapStatus(String userId, Map<String, GMAOObject> objMap, IGTPEnumValue val) {
		Map<String, Collection<String>> res = null; 
		if ((val != null) && A3DUtils.mapNotNullOrEmpty(objMap)) {
			List<String> idList = new ArrayList<String>();
		  idList.addAll(objMap.keySet());  
			// The workspace is taken from an arbitrary first entry; all visits in the map are
			// assumed to share one workspace.
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			if (core.startTransaction()) {	
				try {
				  // Any non-empty result means some objects were refused, and the finally block
				  // then rolls back the whole transaction, so nothing changes.
				  res = core.changeAttributeObjectIdList(userId, wkId, idList, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "525", val.getId());
				  if (!A3DUtils.mapNotNullOrEmpty(res)) {
				  	for (GMAOObject current : objMap.values()) {
				  		// Cached compositions are dropped so the new status is reread instead of
				  		// the stale value.
				  		current.reinitializeObjComposition();
				  	}
				  	Map<String, GMAOObject> prtMap = new HashMap<String, GMAOObject>();
				  	// Only for status "1351" are the linked PRTs also moved, to status "1353".
				  	if (val.getA3DId().equals("1351")) {
				  		for (GMAOObject gmaoObject : objMap.values()) {
              Visit visit = (Visit) gmaoObject;
              prtMap.putAll(visit.getPRTMap());
            }
				  		if (A3DUtils.mapNotNullOrEmpty(prtMap)) {
				  			// This nested call opens its own transaction and returns its failures
				  			// in res; a non-empty res makes the outer block roll back too.
				  			res = GMAODataManager.getADDataManager().changePRTMapStatus(userId, prtMap, GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(val.getWorkspaceId(), "1353"), true);
				  		}
				  	}
				  	for (GMAOObject gmaoObject : objMap.values()) {
              Visit visit = (Visit) gmaoObject;
              // Runs only when the attribute change succeeded; any exception thrown here is caught
              // and turns into a rollback.
              visit.propagateStatusChange(userId);
            }
				  }
				} catch (Exception e) {
				  logger.error("Erreur pendant le changement de statut d'une liste de visites", e);
				  res = new HashMap<String, Collection<String>>();
				  // Key "0" with a null value is the generic failure marker, used when the error
				  // is not tied to a specific object.
				  res.put("0", null);
				} finally {
				  // Commit or rollback is decided only by whether res is empty, so every path
				  // above must leave res empty on success.
				  if (A3DUtils.mapNotNullOrEmpty(res)) {
				    core.rollbackTransaction();
				  } else {
				    core.commitTransaction();
				  }
				}
			}	else {
				res = new HashMap<String, Collection<String>>();
		  	res.put("0", null);
		  	logger.error("Erreur pendant le démarrage de la transaction lors du changement de statut d'une liste de visites");
			}	
		}
		return res;
	}
	
	/**
	 * Change le statut d'une liste de campagnes à une valeur.
	 * On suppose que la vérification GTP concernant 
	 * l'accessibilité de la valeur demandée a déjà été effectuée
	 * Si certaines campagnes ne peuvent changer de status, aucune modification n'est réalisée.
	 * @param userId l'identifiant de la requête
	 * @param val présente le statut à associer aux objets.
	 * @return null en cas de succés, la liste des objets qui n'ont pas pu changer de statut.
	 */
	public Map<String, Collection<String>> changeCampainMapStatus(String userId, Map<String, GMAOObject> objMap, IGTPEnumValue val) {
		Map<String, Collection<String>> res = null; 
		if ((val != null) && A3DUtils.mapNotNullOrEmpty(objMap)) {
			List<String> idList = new ArrayList<String>();
		  idList.addAll(objMap.keySet());  
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			if (core.startTransaction()) {	
				try {
				  res = core.changeAttributeObjectIdList(userId, wkId, idList, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "522", val.getId());
				} catch (Exception e) {
				  logger.error("Erreur pendant le changement de statut d'une liste de campagnes", e);
				  res = new HashMap<String, Collection<String>>();
				  res.put("0", null);
				} finally {
				  if (A3DUtils.mapNotNullOrEmpty(res)) {
				    core.rollbackTransaction();
				  } else {
				  	// Caches are reset only on success, just before commit; after a rollback the
				  	// objects keep their previous composition.
				  	for (GMAOObject current : objMap.values()) {
              current.reinitializeObjComposition();
            }
				    core.commitTransaction();
				  }
				}
			}	else {
				// A transaction that fails to start is reported with the same "0" marker, but
				// unlike the other two methods nothing is logged here.
				res = new HashMap<String, Collection<String>>();
		  	res.put("0", null);
			}	
		}
		return res;
	}
	
	/**
	 * Change le statut d'une liste de Programmations de travaux à une valeur.
	 * On suppose que la vérification GTP concernant l'accessibilité de la valeur demandée 
	 * à laquelle appartient une PRT est déjà été effectuée
	 * Si certaines PRT ne peuvent changer de statut, aucune modification n'est réalisée.
	 * @param userId l'identifiant de la requête
	 * @param val présente le statut à associer aux objets.
	 * @return null en cas de succés, la liste des objets qui n'ont pas pu changer de statut.
	 */
	public Map<String, Collection<String>> changePRTMapStatus(String userId, Map<String, GMAOObject> objMap, IGTPEnumValue val, boolean lockVerifSynchro) {
		Map<String, Collection<String>> res = null; 
		if ((val != null) && 	A3DUtils.mapNotNullOrEmpty(objMap)) {
			List<String> idList = new ArrayList<String>();
		  idList.addAll(objMap.keySet());  
			String wkId = objMap.values().iterator().next().getWorkspaceId();
			if (core.startTransaction()) {	
				try {
					if (lockVerifSynchro) {
						// Locks every PRT before the check; a non-empty result (objects that could
						// not be locked) skips the whole update.
						res = core.lockObjList(A3DUtils.join(idList, ","));
	  				if (!A3DUtils.mapNotNullOrEmpty(res)) {
							Map<String, Collection<String>> a3dIdAttByA3dIdCatMap = new HashMap<String, Collection<String>>();
				  		// Category "16" with attribute "526" is the same status attribute written
				  		// below, so the check covers exactly what is about to change.
				  		A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap, "16", new String[] {"526"});
					  	res = GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(objMap).values(), a3dIdAttByA3dIdCatMap);
					  	if (A3DUtils.mapNotNullOrEmpty(res)) {
					  		for (GMAOObject currObj: objMap.values()) {
					  			// When the in-memory values differ from the database, caches are
					  			// dropped so the next read picks up the stored values.
					  			currObj.reinitializeObjComposition();
					  		}
					  	}
	  				}	
					}
					// When lockVerifSynchro is false, res is still null here and the change runs
					// with no lock or check.
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
				    // les PRT sont synchro, le statut est vérifié
				    res = core.changeAttributeObjectIdList(userId, wkId, idList, "16", "526", val.getId());
					}
				} catch (Exception e) {
				  logger.error("Erreur pendant le changement de statut d'une liste de Programmations de travaux", e);
				  res = new HashMap<String, Collection<String>>();
				  res.put("0", null);
				} finally {
				  if (A3DUtils.mapNotNullOrEmpty(res)) {
				    core.rollbackTransaction();
				  } else {
				  	for (GMAOObject current : objMap.values()) {
              current.reinitializeObjComposition();
            }
				    core.commitTransaction();
				  }
				}
			}	else {
				res = new HashMap<String, Collection<String>>();
		  	res.put("0", null);
		  	logger.error("Erreur pendant le démarrage de la transaction lors du changement de statut d'une liste de Programmations de travaux");
			}	
		}
		return res;
	}

}
