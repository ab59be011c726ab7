package net.torlatix.tp.objects.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.utils.GMAOUtils;

import org.apache.log4j.Logger;

/**
 * Holds the table of allowed status transitions for PT objects, keyed by the target status.
 */
public class PTStatusManager {
	
	protected static final Logger logger = Logger.getLogger(PTStatusManager.class);	
	
	protected static PTStatusManager ptStatusManager = null;

	protected Map<String, List<String>> previousPTStatusMap;

	/**
	 * @return instance de PTStatusManager
	 */
	public static PTStatusManager getPTStatusManager() {
		// The instance is created lazily on first access and then reused.
		if (ptStatusManager == null) {
			ptStatusManager = new PTStatusManager();
		}
		return ptStatusManager;
	}

	/**
	 * Map des status précédents possibles pour un status de PT
	 * @return map des status précédents pour chaque status
	 */
	public Map<String, List<String>> getPreviousPTStatusMap() {
		// The table is rebuilt whenever it is null or empty. The lists come from Arrays.asList and
		// are fixed-size, so adding to or removing from them throws UnsupportedOperationException.
		if (!A3DUtils.mapNotNullOrEmpty(previousPTStatusMap)) {
			previousPTStatusMap = new HashMap<String, List<String>>();
			previousPTStatusMap.put("1319", Arrays.asList("1323", "1320"));
			previousPTStatusMap.put("1320", Arrays.asList("1321", "1322", "1323", "1324"));
			previousPTStatusMap.put("1321", Arrays.asList("1320"));
			previousPTStatusMap.put("1322", Arrays.asList("1321"));
			previousPTStatusMap.put("1324", Arrays.asList("1322", "1323"));
			previousPTStatusMap.put("1323", Arrays.asList("1324"));
			previousPTStatusMap.put("1325", Arrays.asList("1324"));
			previousPTStatusMap.put("1326", Arrays.asList("1325", "1324"));
			previousPTStatusMap.put("1327", Arrays.asList("1326", "1324", "1325"));
		}
		return previousPTStatusMap;
	}

	/**
	 * Indique si le nouveau statut peut être appliqué à la PT
	 * Le nouveau statut est applicable si le statut actuel de la PT a été enregistré comme étant un des statuts précédents 
	 * possible pour le nouveau statut.
	 * 
	 * @param pt PT
	 * @param newStatus nouveau status de la PT
	 * @return si le changement de status est possible
	 */
	public boolean isPTStatusUpdatable(GMAOObject pt, String newStatus) {
		// pt must be a PT with a non-null status, otherwise the cast or the call fails.
		String currentPTStatus = ((PT) pt).getStatus().getA3DId();
		// A target status that has no key in the map accepts any current status. A listed one
		// accepts only its predecessors. For example, "1321" is reachable only from "1320", while
		// "1319" is reachable from "1323" or "1320".
		List<String> previousOfNewStatus = getPreviousPTStatusMap().get(newStatus);
		if (A3DUtils.listNotNullOrEmpty(previousOfNewStatus)) {
			if (previousOfNewStatus.contains(currentPTStatus)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Convenience overloads wrap a single PT in a map. The four-argument forms set updateCosts and
	 * lockVerifSynchro to true.
	 */
	public Map<String, Collection<String>> managePTStatusChange(String userId, GMAOObject pt, String newStatusEnumValueA3dId, boolean updateStatus) {
		Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
		ptMap.put(pt.getObjectId(), pt);
		return managePTStatusChange(userId, ptMap, newStatusEnumValueA3dId, updateStatus);
	}	
	
	/**
	 * Traite le changement de statut sur une PT unique
	 * 
	 * @param userId a3dId de l'utilisateur demandeur
	 * @param pt PT déclenchant le changement
	 * @param newStatusEnumValueA3dId nouveau status
	 * @param updateStatus tente de changer le statut de la PT avant de changer le statut des DT associées
	 * @param updateCosts recalcule les coûts des PT pour certains statuts
	 * @param lockVerifSynchro locke tout de suite avant de lancer les opérations et vérifie la synchro
	 * 
	 * @return map d'erreurs sur les PT dont le changement du statut est impossible
	 */
	public Map<String, Collection<String>> managePTStatusChange(String userId, GMAOObject pt, String newStatusEnumValueA3dId, boolean updateStatus, boolean updateCosts, boolean lockVerifSynchro) {
		Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
		ptMap.put(pt.getObjectId(), pt);
		return managePTStatusChange(userId, ptMap, newStatusEnumValueA3dId, updateStatus, updateCosts, lockVerifSynchro);
	}		

	/**
	 * Traite le changement de statut sur un ensemble de PT
	 * 
	 * @param userId a3dId de l'utilisateur demandeur
	 * @param ptMap map des PT déclenchant le changement
	 * @param newStatusEnumValueA3dId nouveau status
	 * @param updateStatus tente de changer le statut de la PT avant de changer le statut des DT associées
	 * 
	 * @return map d'erreurs sur les PT dont le changement du statut est impossible
	 */
	public Map<String, Collection<String>> managePTStatusChange(String userId, Map<String, GMAOObject> ptMap, String newStatusEnumValueA3dId, boolean updateStatus) {
		return managePTStatusChange (userId, ptMap, newStatusEnumValueA3dId, updateStatus, true, true);
	}
	
	/**
	 * Traite le changement de statut sur un ensemble de PT
	 * 
	 * @param userId a3dId de l'utilisateur demandeur
	 * @param ptMap map des PT déclenchant le changement
	 * @param newStatusEnumValueA3dId nouveau status
	 * @param updateStatus tente de changer le statut de la PT avant de changer le statut des DT associées
	 * @param updateCosts recalcule les coûts des PT pour certains statuts
	 * @param lockVerifSynchro locke tout de suite avant de lancer les opérations et vérifie la synchro
	 * 
	 * @return map d'erreurs sur les PT dont le changement du statut est impossible
	 */
	public Map<String, Collection<String>> managePTStatusChange(String userId, Map<String, GMAOObject> ptMap, String newStatusEnumValueA3dId, boolean updateStatus, boolean updateCosts, boolean lockVerifSynchro) {
		Map<String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(ptMap)) {
			Map<String, GMAOObject> ptMapToUpdate = new HashMap<String, GMAOObject>();
			boolean startTxOk = GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
			if (startTxOk) {
				try {
					if (lockVerifSynchro) {
						// Lock des objets à actualiser
						res = GTPDataFactory.getGTPDataFactory().getDataManager().lockObjList(A3DUtils.join(ptMap.keySet(), ","));
						// The synchro check runs only when the lock returned no errors. It
						// compares attribute "477" of the identity category against the base. The
						// status enum is resolved from the same attribute.
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							Map<String, Collection<String>> a3dIdAttByA3dIdCatMap = new HashMap<String, Collection<String>>();
							A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[]{"477"});
							// The workspace is taken from the first PT, so all PTs in the map are
							// expected to share it.
							String wkId = ptMap.values().iterator().next().getWorkspaceId();
							res = GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase
									(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(ptMap).values(), a3dIdAttByA3dIdCatMap);
						}
					}
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						// si verif synchro ok, on procède au changement de status de la / des PT
						String newStatusEnumValueId = getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), newStatusEnumValueA3dId);
						Map<String, IGTPObject> ptGtpMapToUpdate = new HashMap<String, IGTPObject>();
						if (updateStatus) {
							List<String> objIdLst = new ArrayList<String>();
							for (Map.Entry<String, GMAOObject> currPT : ptMap.entrySet()) {
								objIdLst.add(currPT.getKey());
								// A PT whose current status does not allow the transition is left
								// out without any error entry. It still takes part in the
								// composition reload and the cost recomputation below.
								if (isPTStatusUpdatable(currPT.getValue(), newStatusEnumValueA3dId)) {
									ptMapToUpdate.put(currPT.getKey(), currPT.getValue());
									ptGtpMapToUpdate.put(currPT.getKey(), currPT.getValue().getObject());
								}
							}
							// on incrémente les versions des PT 
							// l'incrément de version doit être effectuer sur les objets de la session courante pour être pris en compte dans le reinitialize
							GMAODataManager.getDataManager().incrementAndUpdateGMAOObjectListVersion(objIdLst);
							res = GMAODataManager.getTPDataManager().changePTStatus(userId, ptMapToUpdate, newStatusEnumValueId);
							
							// recharge d'abord la composition des PT
							Map<String, IGTPObject> ptGtpMap = new HashMap<String, IGTPObject>();
							for (GMAOObject pt : ptMap.values()) {
								ptGtpMap.put(pt.getObjectId(), pt.getObject());
								// Each PT's composition is cleared first, and then all of them are
								// reloaded in one batch call.
								pt.reinitializeObjComposition();
							}
							GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(ptGtpMap);
							ptGtpMap.clear();
							ptGtpMap = null;
						} else {
							// Without updateStatus, no transition check is made and every PT goes
							// on to DT propagation.
							ptMapToUpdate = ptMap;
						}
						// The DT stage runs only when locking, the synchro check and the PT update
						// all returned no errors.
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							DTStatusManager dtStatusManager = DTStatusManager.getDTStatusManager();
							// si la mise à jour des PT est ok, on procède à la mise à jour des DT associées
							// pre chargement des relations PT->DT
							 GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(ptGtpMapToUpdate); // il faudrait un size de blocks
							 ptGtpMapToUpdate.clear();
							 ptGtpMapToUpdate = null;
							 // puis la composition des DT
							 Map<String, GMAOObject> dtMap = new HashMap<String, GMAOObject>();
							 Map<String, IGTPObject> dtGtpMap = new HashMap<String, IGTPObject>();
							 PT pt = null;
							 for (GMAOObject obj : ptMapToUpdate.values()) {
								 pt = ((PT) obj);
								 for (GMAOObject objDT : pt.getDTMap().values()) {
									 dtMap.put(objDT.getObjectId(), objDT);
									 dtGtpMap.put(objDT.getObjectId(), objDT.getObject());
								 }
							 }
							 if (A3DUtils.mapNotNullOrEmpty(dtMap)) {
								 GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(dtGtpMap);
								 dtGtpMap.clear();
								 dtGtpMap = null;
								 // recharge les sources hors droits de lecture sur toutes les DT
								 loadSourceObjectsMapWhitoutRight(dtMap);
								 // ensuite, on déclenche le changement de statut des DT si celui-ci donne suite au déclenchement d'un changement de statut de PT
								 if (DTStatusManager.getDTStatusManager().mustPropagateStatusChange(newStatusEnumValueA3dId)) {
									 // The DT target status is looked up from the PT status
									 // through getPTtoDTStatusMap. Its result replaces res, so
									 // errors on DTs block cost recomputation and the commit.
									 res = dtStatusManager.manageDTStatusChange(userId, dtMap, DTStatusManager.getDTStatusManager().getPTtoDTStatusMap().get(newStatusEnumValueA3dId), true, true);
									 // on recharge ensuite l'objet sans droit de lecture afin de récupérer les éventuels changement de statuts des composants hors droit
									 for (GMAOObject dt : dtMap.values()) {
									 	dt.reinitializeObjComposition();
									 }
								 }
							 }
							// verif des coûts (ne pas oublier le recharge des données sur les DT dans la map res)
							if (updateCosts) {
								if (!A3DUtils.mapNotNullOrEmpty(res)) {
									for (GMAOObject obj : ptMap.values()) {
										// Costs are recomputed for every PT in ptMap, and only for
										// these target statuses. Recomputation stops at the first
										// PT that returns errors, which are kept in res.
										if (newStatusEnumValueA3dId.equals("1322")
												|| newStatusEnumValueA3dId.equals("1324")
												|| newStatusEnumValueA3dId.equals("1320")
												|| newStatusEnumValueA3dId.equals("1323")
												) {
											res = ((PT) obj).recomputeCosts(userId, true);
										}
										if (A3DUtils.mapNotNullOrEmpty(res)) {
											break;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error("Erreur pendant le changement de statut d'une map de PT", e);
					res = new HashMap<String, Collection<String>>();
					// A "0" key with a null value marks a global failure rather than an error on
					// one PT. Callers only test whether the map is non-empty, so the null value is
					// never read here.
					res.put("0", null);
				} finally {
					// The transaction is committed only when res is null or empty. Any error
					// entry, including the "0" marker, rolls it back, and the PTs are then
					// reinitialized so in-memory state matches the base again.
					GMAODataManager.getTPDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
					if (A3DUtils.mapNotNullOrEmpty(res)) {
						for (GMAOObject obj : ptMap.values()) {
							obj.reinitialize(true);
						}
					}
				}
			} else {
				// erreur de démarrage de transaction
				logger.error("Erreur du démarrage de la transaction lors du changement de statut d'une map de PT");
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	/**
	 * Recharge les Objets sources de la liste de DT (et les relations associées) passer en paramètre
	 * les droits de lecture ne sont pas vérifiés !!!
	 * 
	 * @param dtMap
	 */
	private void loadSourceObjectsMapWhitoutRight(Map<String, GMAOObject> dtMap) {
		// The workspace is read from the first DT before the emptiness check, so dtMap must be
		// non-empty. The only caller checks this.
		String workspaceId = dtMap.values().iterator().next().getWorkspaceId();
		// récupération des relations vers les sources de la DT pour préchargement des liens en cache et des Id vers les objets cibles.
		Set<String> dtIdList = new HashSet<String>();
		Set<String> relTypeIdList = new HashSet<String>();
		if (A3DUtils.mapNotNullOrEmpty(dtMap)) {
			for (GMAOObject dt : dtMap.values()) {
				dtIdList.add(dt.getObjectId());
				((DT)dt).setSourceObjects((List<GMAOObject>)null);
					
			}
			
			IGTPRelationType relType = null;
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_MAINTENANCE_ALERT_CONTAIN_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_REGULATION_ALERT_CONTAIN_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_RAPPEL_ALERT_CONTAIN_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());		
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_EF_ALERT_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_EF_SYSTEM_ALERT_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());	
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_DI_CONTAIN_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());
			relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_PRT_CONTAIN_WORK_A3D_ID);
			relTypeIdList.add(relType.getId());	

			// récupération des objets cible des relations manquantes
			Map<String, Map<String, IGTPObject>> res = GTPDataFactory.getGTPDataFactory().getDataManager().getObjRelationContainersWithoutRight(dtIdList, relTypeIdList);
			DT dt = null;
			Map<String, GMAOObject> sourcesMap = null;
			for (Map.Entry<String, Map<String, IGTPObject>> entry : res.entrySet()) {
				// The DT is fetched again through the data manager by its id rather than taken
				// from dtMap.
				dt = (DT) GMAODataManager.getTPDataManager().getGMAOObject(entry.getKey());
				sourcesMap = GMAOUtils.convertGTPObjectMapToGMAOObjectMap(entry.getValue());
				dt.setSourceObjects(sourcesMap);
			}
		}
	}
	
	/**
	 * Récupère l'identifiant de la valeur d'enum correspondant au status passé en paramètre
	 * 
	 * @param workspaceId
	 * @param newStatusEnumValueA3dId
	 * @return identifiant de la valeur d'enum correspondant au status passé en paramètre
	 */
	public static String getPTStatusEnumValueId (String workspaceId, String newStatusEnumValueA3dId) {		
		// The status enum value is resolved by its A3D id within the workspace. The returned id is
		// the one passed to changePTStatus.
		IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID);
		GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
		IGTPEnumValue newEnumValue = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(workspaceId, newStatusEnumValueA3dId);
		return newEnumValue.getId();
	}

}
