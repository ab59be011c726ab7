/*
 * Moves a batch of DT objects to a new status inside one data-manager transaction, then carries
 * the change to their source objects (alerts, DI, PRT) and to their parent PT objects. A lazily
 * created singleton holds two lookup tables: one keyed by PT status codes giving DT codes, and one
 * giving, for each target DT status, the current statuses it may be entered from.
 * manageDTStatusChange is the entry point. It can lock the DTs and re-check them against the
 * database, then filters them with isDTStatusUpdatable and saves the new status. After that it
 * calls manageSourceObjectsStatusChange, and then either manageDTStatusComeBackToPT or
 * propagateDTStatusToPT. Every step returns an error map where null or empty means success, each
 * later step runs only while that map stays empty, and the finally block commits or rolls back
 * based on it.
 */
package net.torlatix.tp.objects.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.visit.PRTStatusManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOTPDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.objects.di.DIStatusManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.alert.AlertStatusManager;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.utils.GMAOUtils;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state: its two fields are lookup tables shared by every caller of the
 * singleton.
 */
public class DTStatusManager {
	
	protected static final Logger logger = Logger.getLogger(DTStatusManager.class);
	
	//Singleton :
	protected static DTStatusManager dtStatusManager= null;
	
	//Map DT status : PTtoDTStatusMap
	protected Map<String,String> mapOfDTStatus;
	
	/**
	 * Filled by getPreviousDTStatusMap on first use; keys are target DT status codes, values the
	 * current codes from which a move to that key is accepted.
	 */
	protected Map<String, List<String>> previousDTStatusMap;
	
	/**
	 * Creates the single instance on first call and fills the PT-to-DT table at once, while the
	 * previous-status table is filled later, when first asked for.
	 */
	public static DTStatusManager getDTStatusManager(){
		
		if (dtStatusManager==null){
			dtStatusManager= new DTStatusManager();
			dtStatusManager.initMapOfDTStatus();
		}
		
		return dtStatusManager;
	}
	
	
	/**
	 * Returns the field itself rather than a copy, so a caller that changes the map changes the
	 * table shared by the singleton.
	 */
	public Map<String,String> getPTtoDTStatusMap(){
		return mapOfDTStatus;
	}
	
	/**
	 * Keys are PT status codes and values the matching DT codes; only six pairs exist, so get on
	 * any other PT code yields null.
	 */
	private void initMapOfDTStatus(){
		
		mapOfDTStatus= new HashMap<String, String>();
		
		// PT Status		DT Status
		
		//En cours de prééparation (1319)			1301
		mapOfDTStatus.put("1319", "1301");
		//En attente de planification (1320)		1303
		mapOfDTStatus.put("1320", "1303");
		//Planifiee (1321)							1304
		mapOfDTStatus.put("1321", "1304");
		//En attente de réalisation (1322)			1305
		mapOfDTStatus.put("1322", "1305");
		//En cours de réalisation (1323)			1306
		mapOfDTStatus.put("1323", "1306");
		//Réalisé (1324)							1307
		mapOfDTStatus.put("1324", "1307");
		
	}
	
	/**
	 * Built only when the field is null or empty, so once filled the same map is returned on each
	 * call; the lists come from Arrays.asList and cannot grow or shrink.
	 */
	public Map<String, List<String>> getPreviousDTStatusMap(){
		
		if(!A3DUtils.mapNotNullOrEmpty(previousDTStatusMap)){
			
			previousDTStatusMap= new HashMap<String, List<String>>();
			
			// a preparer
			previousDTStatusMap.put("1298", Arrays.asList("1301"));			
			
			// Attente de ressource
			previousDTStatusMap.put("1299",  Arrays.asList("1301", "1298"));
			
			// Attente de validation
			previousDTStatusMap.put("1300",  Arrays.asList("1301", "1298"));
			
			// Attente de planification (1303)
			previousDTStatusMap.put("1303",  Arrays.asList("1301", "1298", "1300", "1306", "1304"));
				
			// Attente de réalisation (1306)
			previousDTStatusMap.put("1306",  Arrays.asList("1301", "1298", "1300", "1307", "1304"));
			
			// A preparer (1301)
			previousDTStatusMap.put("1301",  Arrays.asList("1306", "1303"));
			
			// Planifiee (1304)
			previousDTStatusMap.put("1304",  Arrays.asList("1303"));
			
			// Affectee (1305)
			previousDTStatusMap.put("1305",  Arrays.asList("1304"));
			
			// En cours de réalisation (1307)
			previousDTStatusMap.put("1307",  Arrays.asList("1305", "1306", "1308", "1309", "1310"));
			
			// Plannifier comme réalisé (1308)
			previousDTStatusMap.put("1308",  Arrays.asList("1307", "1300", "1309"));
			
			// En attente de validation du demandeur (1309)
			previousDTStatusMap.put("1309",  Arrays.asList("1308", "1300", "1307", "1310"));
			
			// Validé en attente de facturation (1310)
			previousDTStatusMap.put("1310",  Arrays.asList("1309", "1300", "1307", "1308"));
		}
		return previousDTStatusMap;
	}
	
	
	/**
	 * Accepts the move when the target code has no entry or an empty list in the previous-status
	 * table, otherwise only when the DT's current code is listed. Example: target 1304 lists only
	 * 1303, so a DT at 1301 gets false, while target 1302, absent from the table, always gets
	 * true. The cast requires dt to be a DT.
	 */
	public boolean isDTStatusUpdatable(GMAOObject dt, String newStatus){
		
		String currentDTStatus= ((DT)dt).getStatus().getA3DId();
		
		List<String> previousOfNewStatus= getPreviousDTStatusMap().get(newStatus);
		
		if(A3DUtils.listNotNullOrEmpty(previousOfNewStatus)){
		
			if(previousOfNewStatus.contains(currentDTStatus)){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
	
	
	
	/**
	 * True only when the code is a key of the PT-to-DT table, that is one of 1319 to 1324; any
	 * other value, null included, gives false.
	 */
	public boolean mustPropagateStatusChange(String newStatusEnumValueA3dId){
		
		return this.getPTtoDTStatusMap().get(newStatusEnumValueA3dId) != null ;
		
	}
	
	
	/**
	 * Wraps the DT in a one-entry map keyed by its object id and delegates with lockVerifSynchro
	 * false, so this path makes no lock or database re-check on the DTs.
	 */
	public Map<String,Collection<String>> manageDTStatusChange(String userId, GMAOObject dt, String newStatusEnumValueA3dId, boolean updateStatus){

		Map<String, GMAOObject> dtMap= new HashMap<String, GMAOObject>();
		dtMap.put(dt.getObjectId(), dt);
		return manageDTStatusChange(userId, dtMap, newStatusEnumValueA3dId, updateStatus, false);
	}
	
	/**
	 * Returns null or an empty map on success and a non-empty error map otherwise; a null or empty
	 * dtMap returns null with no transaction started. The workspace of the first DT is used for
	 * the whole batch.
	 */
	public Map<String,Collection<String>> manageDTStatusChange(String userId, Map<String, GMAOObject> dtMap, String newStatusEnumValueA3dId, boolean updateStatus, boolean lockVerifSynchro){

		Map<String,Collection<String>> res= null;
		
		if (A3DUtils.mapNotNullOrEmpty(dtMap)){
			
			Map<String,GMAOObject> dtMapToUpdate= new HashMap<String, GMAOObject>();
			Map<String, GMAOObject> sourcesMap= new HashMap<String, GMAOObject>();

			// Nothing below runs unless the transaction opens, and the finally block is where it
			// is committed or rolled back.
			boolean startTxOk= GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
			if(startTxOk){
				String newStatusEnumValueId= null;
				try {

					// Set when an accepted DT steps back from a later status, that is to 1307 from
					// 1308, 1309 or 1310, to 1309 from 1310, or to 1308 from 1309; it selects
					// manageDTStatusComeBackToPT instead of propagateDTStatusToPT at the end.
					boolean DTStatusComeBack= false;

					// Turns the status code into the enum value id used by changeDTStatus, looked
					// up in the first DT's workspace.
					newStatusEnumValueId = getDTStatusEnumValueId(dtMap.values().iterator().next().getWorkspaceId(), newStatusEnumValueA3dId);

					//On vérifie d'abord si l'objet n'est pas bloqué (lock)
					if(lockVerifSynchro){
						
						// lockObjList receives the DT ids joined by commas; a non-empty result
						// means a lock failed, and the database re-check below is then skipped.
						res = GTPDataFactory.getGTPDataFactory().getDataManager().lockObjList(A3DUtils.join(dtMap.keySet(), ","));
						
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							//on vérifie en base si ça n'a pas été modifié entre le lock
							Map<String, Collection<String>> a3dIdAttByA3dIdCatMap= new HashMap<String, Collection<String>>();
							// Asks checkAttributListValueSynchroWithBase to compare attribute 457
							// of each DT with the stored value; a non-empty result reports objects
							// that differ and stops the change.
							A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[] {"457"});
							String wkId =  dtMap.values().iterator().next().getWorkspaceId();
							res=GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(dtMap).values(), a3dIdAttByA3dIdCatMap);;
						}
					}

					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						
						// When updateStatus is false the DTs are taken to already hold the new
						// status, and all of them go on to propagation.
						if(updateStatus){

							DT dt;
							for (Map.Entry<String, GMAOObject> currDT : dtMap.entrySet()) {
								// Null values, values that are not DT, and DTs whose current
								// status does not allow the move are skipped without adding any
								// error.
								if (currDT.getValue()!=null && currDT.getValue() instanceof DT) {
									dt= (DT)currDT.getValue();
									//On vérifie que l'on peut le changer à ce statut-là
									if(isDTStatusUpdatable(dt, newStatusEnumValueA3dId)){ //vérifie si le statut courant est dans la liste des previous status du new status
										
										dtMapToUpdate.put(currDT.getKey(), dt);
										
										// Example: a DT at 1309 asked to go to 1307 is accepted
										// because 1309 is listed for 1307, raises the come-back
										// flag and has manageDTStatusComeBack run on it before the
										// status is saved.
										if(newStatusEnumValueA3dId.equals("1307")){
											String currentStatus=  dt.getStatus().getA3DId();
											
											if(A3DStringUtils.stringNotNullOrEmpty(currentStatus) && (currentStatus.equals("1308") 
													|| currentStatus.equals("1309") 
													|| currentStatus.equals("1310")) ){										
												DTStatusComeBack= true;
												
												dt.manageDTStatusComeBack(userId);
											}

										}else if(newStatusEnumValueA3dId.equals("1309")){
											String currentStatus=  dt.getStatus().getA3DId();
											
											if(A3DStringUtils.stringNotNullOrEmpty(currentStatus) && currentStatus.equals("1310") ){									
												DTStatusComeBack= true;
											}

										}

										else if(newStatusEnumValueA3dId.equals("1308")){
											String currentStatus=  dt.getStatus().getA3DId();
											
											if(A3DStringUtils.stringNotNullOrEmpty(currentStatus) && currentStatus.equals("1309") ){										
												DTStatusComeBack= true;
											}
										}
									}								
								}
							}
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								// Saves the new status for the accepted DTs only; when none were
								// accepted the map passed is empty.
								res= GMAODataManager.getTPDataManager().changeDTStatus(userId, dtMapToUpdate, newStatusEnumValueId);
							}

							// reinitializeObjComposition is called on every input DT, whether or
							// not it was accepted.
							for (GMAOObject dt2 : dtMap.values()) {
								dt2.reinitializeObjComposition();
							}
						}else{
							// The same map instance is used, so every input value is treated as a
							// DT by the cast in the source loop below.
							dtMapToUpdate= dtMap;//toutes les DT ont déjà son status
						}
					}
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						DT dt= null;
						//On doit modifier aussi les status des objets linked, rappelés par la DT
						for (GMAOObject obj : dtMapToUpdate.values()) {
							dt= (DT)obj;
							
							// Collects the sources of all DTs into one map keyed by object id, so
							// a source shared by several DTs is handled once. A null lookup ends
							// the loop and records an error under key 0 with an empty list, which
							// leads to rollback.
							Map<String, GMAOObject> tmp= GMAOTPDataManager.getTPDataManager().getDtObjectSource(dt.getObjectId());
							if(tmp==null){
								logger.error("Erreur pendant le changement de statut d'une map de demandes de travaux");
								res= new HashMap<String, Collection<String>>();
								res.put("0", new ArrayList<String>());	
								break;
							}else{
								sourcesMap.putAll(tmp);																
							}
							
						}

						if(!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty(sourcesMap)){

							// lockVerifSynchro is passed as true, so each source manager is asked
							// to lock and re-check its own objects.
							res= manageSourceObjectsStatusChange(userId, sourcesMap, newStatusEnumValueA3dId, true);

							if(!A3DUtils.mapNotNullOrEmpty(res)){
								for (GMAOObject source : sourcesMap.values()) {
									source.reinitializeObjComposition();
								}
							}
						}

						sourcesMap.clear();
						sourcesMap=null;

						if(!A3DUtils.mapNotNullOrEmpty(res)){
							if(DTStatusComeBack){
								//modifier le statut Du PT s'il n'a pas de DT avec le bon statut
								//1307 -> DT en cours de réalisé
								//1308 -> DT planifier comme réalisé								
								//1309 -> DT en attente de Validation du demandeur
								res= manageDTStatusComeBackToPT(userId, dtMapToUpdate, newStatusEnumValueA3dId);
							}else{
								res= propagateDTStatusToPT(userId, dtMapToUpdate, newStatusEnumValueA3dId);
							}
						}
					}


				} catch (Exception e) {
					// Any exception becomes a single error entry under key 0 with a null value,
					// which the finally block treats as failure.
					logger.error("Erreur pendant le changement de statut d'une map de demandes de travaux",e);
					res= new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally{
					// Commits when res is null or empty and rolls back otherwise; on failure
					// reinitialize(true) is called on every input DT.
					GMAODataManager.getTPDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));

					if(A3DUtils.mapNotNullOrEmpty(res)){
						for(GMAOObject obj: dtMap.values()){
							obj.reinitialize(true);
						}
					}
				}
			}
			else{
				logger.error("Erreur du démarrage de la transaction lors du changement de statut d'une map de demandes de travaux");
				// A transaction that fails to open is reported the same way as an exception, as
				// one entry under key 0.
				res= new HashMap<String, Collection<String>>();
				res.put("0", null);
			}		
		}
		
		return res;
	}
	
	
	
	/**
	 * Cas spécifique d'une DT qui revient à un état precedant 'En cours de réalisée'	
	 * @param userId
	 * @param dtMap
	 * @param newStatusEnumValueA3dId
	 * @return
	 */
	private Map<String,Collection<String>> manageDTStatusComeBackToPT(String userId, Map<String, GMAOObject> dtMap, String newStatusEnumValueA3dId){
		
		// Returns null when the target code is not 1307, 1308 or 1309 or when no DT has a PT,
		// which the caller reads as success.
		Map<String,Collection<String>> res= null;
		Map<String, IGTPObject> objModifiedMap= new HashMap<String, IGTPObject>();
		Map<String, GMAOObject> ptMap= new HashMap<String, GMAOObject>();
		
		if(A3DUtils.mapNotNullOrEmpty(dtMap)&& A3DStringUtils.stringNotNullOrEmpty(newStatusEnumValueA3dId) && (newStatusEnumValueA3dId.equals("1307") 
				|| newStatusEnumValueA3dId.equals("1309") || newStatusEnumValueA3dId.equals("1308"))){
			
			DT dt= null;
			
			// DTs that share a PT add it once, as the map is keyed by the PT object id.
			for (GMAOObject gmaoObject : dtMap.values()) {
				dt= (DT)gmaoObject;
				if(dt.getPTWithoutRight()!=null){
					ptMap.put(dt.getPTWithoutRight().getObjectId(), dt.getPTWithoutRight());		
				}
			}
			
			if(A3DUtils.mapNotNullOrEmpty(ptMap)){	
				//On vérifie d'abord si l'objet n'est pas bloqué (lock)
				
				res = GTPDataFactory.getGTPDataFactory().getDataManager().lockObjList(A3DUtils.join(ptMap.keySet(), ","));
				
				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					//on vérifie en base si ça n'a pas été modifié entre le lock
					Map<String, Collection<String>> a3dIdAttByA3dIdCatMap= new HashMap<String, Collection<String>>();
					// Same lock-then-compare step as for the DTs, here checking attribute 477 on
					// the PTs, with the workspace taken from the first DT.
					A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[] {"477"});
					String wkId =  dtMap.values().iterator().next().getWorkspaceId();
					res=GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(ptMap).values(), a3dIdAttByA3dIdCatMap);;
				}
				
				if(!A3DUtils.mapNotNullOrEmpty(res)){						
					// Only target 1307 gathers objects through preparePTStatusComeBack; for 1308
					// and 1309 objModifiedMap stays empty and nothing is saved here.
					if(newStatusEnumValueA3dId.equals("1307")){
						//prendre l'OF Linked à tout les PT (en cours/planifier comme réalisé...)
						//prendre l'etat avant 'En cours' et mettre l'OF dans cet état
						for (GMAOObject gmaoObject : ptMap.values()) {
							objModifiedMap.putAll(((PT)gmaoObject).preparePTStatusComeBack() );
						}
					}
					if(A3DUtils.mapNotNullOrEmpty(objModifiedMap)){
						// All prepared objects are saved in one call, using the workspace of the
						// first of them.
						res = GTPDataFactory.getGTPDataFactory().
								getDataManager().saveObjectList(userId, objModifiedMap.values().iterator().next().getWorkspaceId(), objModifiedMap.values(), false);		
					}
					
					if(!A3DUtils.mapNotNullOrEmpty(res)){			
						// Example: DT target 1307 becomes PT code 1324, 1309 becomes 1326 and 1308
						// becomes 1325, each resolved in the first PT's workspace.
						String newStatusEnumValueId="";
						if(newStatusEnumValueA3dId.equals("1307")){
							newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1324");
						}else if(newStatusEnumValueA3dId.equals("1309")){
							newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1326");
						}else if(newStatusEnumValueA3dId.equals("1308")){
							newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1325");
						}		
						
						// Every PT found is moved, without the isPTStatusUpdatable filter that
						// propagateDTStatusToPT applies.
						res = GMAOTPDataManager.getTPDataManager().changePTStatus(userId, ptMap, newStatusEnumValueId );
						
					}
				}
			}
		}
		
		// On error the prepared objects and the PTs have their composition reset; the rollback
		// itself happens in the caller's finally block.
		if(A3DUtils.mapNotNullOrEmpty(res)){
			//reinitialize object
			for(IGTPObject gtpObject: objModifiedMap.values()){
				gtpObject.reinitializeComposition();
			}
			
			for (GMAOObject pt : ptMap.values()) {
				pt.reinitializeObjComposition();				
			}
			
		}
		
		return res;
	}
	
	
	/**
	 * Only targets 1308, 1309 and 1310 reach the PTs; any other code returns null with no PT
	 * touched. Each branch picks a PT target code, keeps the candidates that pass
	 * isPTStatusUpdatable and saves them in one changePTStatus call.
	 */
	private Map<String,Collection<String>> propagateDTStatusToPT(String userId, Map<String, GMAOObject> dtMap, String newStatusEnumValueA3dId){
		
		Map<String,Collection<String>> res= null;
		
		if(A3DStringUtils.stringNotNullOrEmpty(newStatusEnumValueA3dId) && (
				newStatusEnumValueA3dId.equals("1309") || newStatusEnumValueA3dId.equals("1310") || newStatusEnumValueA3dId.equals("1308") )){

			Map<String, GMAOObject> ptMap= new HashMap<String, GMAOObject>();

			DT dt= null;
			for (GMAOObject gmaoObject : dtMap.values()) {
				dt= (DT)gmaoObject;
				if(dt.getPTWithoutRight()!=null){

					ptMap.put(dt.getPTWithoutRight().getObjectId(), dt.getPTWithoutRight());		
				}
			}

			if(A3DUtils.mapNotNullOrEmpty(ptMap)){
			
			// The PTs are locked and attribute 477 is re-checked against the database before any
			// change, as is done for the DTs.
			res = GTPDataFactory.getGTPDataFactory().getDataManager().lockObjList(A3DUtils.join(ptMap.keySet(), ","));
			
			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				//on vérifie en base si ça n'a pas été modifié entre le lock
				Map<String, Collection<String>> a3dIdAttByA3dIdCatMap= new HashMap<String, Collection<String>>();
				A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[] {"477"});
				String wkId =  dtMap.values().iterator().next().getWorkspaceId();
				res=GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(ptMap).values(), a3dIdAttByA3dIdCatMap);;
			}
			
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				Map<String, GMAOObject> ptMapToUpdate= new HashMap<String, GMAOObject>();
				Map<String, GMAOObject> ptToModifyMap= new HashMap<String, GMAOObject>();
			
				// Target 1309: every PT is a candidate for PT code 1326.
				if(newStatusEnumValueA3dId.equals("1309")){
					//mettre tout les PT au statut 1326
					
					if(A3DUtils.mapNotNullOrEmpty(ptMap)){
						String newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1326");
					
						for (Map.Entry<String, GMAOObject> currPT : ptMap.entrySet()) {
							//On vérifie que l'on peut le changer à ce statut-là
							if(PTStatusManager.getPTStatusManager().isPTStatusUpdatable(currPT.getValue(), newStatusEnumValueId)){
								ptMapToUpdate.put(currPT.getKey(), currPT.getValue());
							}
						}

						res= GMAOTPDataManager.getTPDataManager().changePTStatus(userId, ptMapToUpdate, newStatusEnumValueId);
					}
				}else if(newStatusEnumValueA3dId.equals("1308")){
					
					// Target 1308: PTs whose isRunningStatus is true are left out, and the rest
					// are candidates for PT code 1325.
					for (GMAOObject gmaoObject : ptMap.values()) {
						if(!((PT)gmaoObject).isRunningStatus()){
							//Ajouter les OF qui ne sont pas déjà en cours a modifier
							ptToModifyMap.put(gmaoObject.getObjectId(), gmaoObject);
						}
					}
					
					if(A3DUtils.mapNotNullOrEmpty(ptMap)){
						String newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1325");
					
						for (Map.Entry<String, GMAOObject> currPT : ptToModifyMap.entrySet()) {
							//On vérifie que l'on peut le changer à ce statut-là
							if(PTStatusManager.getPTStatusManager().isPTStatusUpdatable(currPT.getValue(), newStatusEnumValueId)){
								ptMapToUpdate.put(currPT.getKey(), currPT.getValue());
							}
						}

						res= GMAOTPDataManager.getTPDataManager().changePTStatus(userId, ptMapToUpdate, newStatusEnumValueId);
					}
					
				}else if(newStatusEnumValueA3dId.equals("1310")){		
					
					// Target 1310: a PT is a candidate for PT code 1327 only when it has DTs and
					// every one reports isRealisedStatus. Example: a PT with three DTs of which
					// two are realised stays as it is, and a PT with no DTs is skipped.
					for (GMAOObject gmaoObject : ptMap.values()) {
						
						if(A3DUtils.mapNotNullOrEmpty(((PT)gmaoObject).getDTMap()) ){
							boolean allDTRealised= true;
						
							for (GMAOObject dtGMAOObject : ((PT)gmaoObject).getDTMap().values()) {
								if(!((DT)dtGMAOObject).isRealisedStatus()){
									allDTRealised= false;
									break;
								}
							}
							
							if(allDTRealised){
								//Ajouter les OF dont TOUT les DT sont à 'Réalisées'
								ptToModifyMap.put(gmaoObject.getObjectId(), gmaoObject);
							}
						}
					}
					
					if(A3DUtils.mapNotNullOrEmpty(ptMap)){
						String newStatusEnumValueId= PTStatusManager.getPTStatusEnumValueId(ptMap.values().iterator().next().getWorkspaceId(), "1327");
					
						for (Map.Entry<String, GMAOObject> currPT : ptToModifyMap.entrySet()) {
							//On vérifie que l'on peut le changer à ce statut-là
							if(PTStatusManager.getPTStatusManager().isPTStatusUpdatable(currPT.getValue(), newStatusEnumValueId)){
								ptMapToUpdate.put(currPT.getKey(), currPT.getValue());
							}
						}
						
						res= GMAOTPDataManager.getTPDataManager().changePTStatus(userId, ptMapToUpdate, newStatusEnumValueId);
						
						// The end-of-realisation date is written only after the PT status save
						// returned no errors.
						if(!A3DUtils.mapNotNullOrEmpty(res)){
							//Calculer et écrire en base la date de fin de réalisation des PT modifiés
							manageUpdatePTRealDateEnd(userId, ptToModifyMap);
						}
					}
				}
				
			}
			//En cas d'erreur, on reinitialize les PT
			if(A3DUtils.mapNotNullOrEmpty(res)){
				// reinitialize(true) is called on every PT found, not only on those that were
				// updated.
				for (GMAOObject pt : ptMap.values()) {
					pt.reinitialize(true);
					
				}
			}
			}
		}
		
		
		return res;
	}
	
	/**
	 * Cette méthode calcule et actualise la date de fin de réalisation d'un PT lors du changement de statut d'une DT
	 * @param userId
	 * @param ptToModifyMap
	 * @return
	 */
	private Map<String, Collection<String>> manageUpdatePTRealDateEnd(String userId, Map<String, GMAOObject> ptToModifyMap){

		Map<String,Collection<String>> res= null;

		// Stops at the first PT whose updateRealDateEnd returns errors, so the PTs after it are
		// left unchanged; an empty map returns null.
		for (GMAOObject currentObj : ptToModifyMap.values()) {
		
			res= ((PT)currentObj).updateRealDateEnd(userId);
		
			if(A3DUtils.mapNotNullOrEmpty(res)){
				break;
			}

		}

		return res;
	}
		
	/**
	 * Sorts sources into alert, DI and PRT maps, testing the alert kinds first; a source matching
	 * none of them is ignored. Each manager runs only when it says the DT code must propagate, and
	 * the DI and PRT steps run only if the earlier ones returned no errors.
	 */
	private Map<String,Collection<String>> manageSourceObjectsStatusChange(String userId, Map<String, GMAOObject> sourcesMap, String newStatusEnumValueA3dId, boolean lockVerifSynchro){
		
		//Répartition des objets sources des DT par type (alerte, DI, PRT)
		Map<String, GMAOObject> alertMap= new HashMap<String, GMAOObject>();
		Map<String, GMAOObject> diMap= new HashMap<String, GMAOObject>();
		Map<String, GMAOObject> prtMap= new HashMap<String, GMAOObject>();
		
		Map<String,Collection<String>> res= null;
		
		for (GMAOObject source : sourcesMap.values()) {
			if(source.isMaintenanceAlert() || source.isRegulationAlert() || source.isRappelAlert() || source.isEFAlert() || source.isEFAlertSystem()){
				alertMap.put(source.getObjectId(), source);
			}else if(source.isDI()){
				diMap.put(source.getObjectId(), source);
			}else if(source.isPRT()){
				prtMap.put(source.getObjectId(), source);
			}
		}

		//Propager le statut de la DT à l'alerte et/ou à la DI et/ou au PRT suivant le statut concerné :
		if(AlertStatusManager.getAlertStatusManager().mustPropagateStatusChange(newStatusEnumValueA3dId)){
			// The DT code is turned into the alert status through getDTtoAlertStatusMap; the DI
			// and PRT calls below use their own DT tables the same way.
			res= AlertStatusManager.getAlertStatusManager().manageAlertStatusChange(userId, alertMap, AlertStatusManager.getAlertStatusManager().getDTtoAlertStatusMap().get(newStatusEnumValueA3dId), lockVerifSynchro);
		}

		//Cas de la DI :
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			if(DIStatusManager.getDIStatusManager().mustPropagateStatusChange(newStatusEnumValueA3dId)){
				res= DIStatusManager.getDIStatusManager().manageDIStatusChange(userId, diMap, DIStatusManager.getDIStatusManager().getDTToDIStatusMap().get(newStatusEnumValueA3dId), lockVerifSynchro);
			}
			
			//Cas du PRT :
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				if(PRTStatusManager.getPRTStatusManager().mustPropagateStatusChange(newStatusEnumValueA3dId)){
					res= PRTStatusManager.getPRTStatusManager().managePRTStatusChange(userId, prtMap, PRTStatusManager.getPRTStatusManager().getDTtoPRTStatusMap().get(newStatusEnumValueA3dId), lockVerifSynchro);
				}
			}
		}

		return res;
	}

	/**
	 * Reads the DT status attribute type for the workspace, then returns the id of the enum value
	 * found for the given code in that workspace.
	 */
	private String getDTStatusEnumValueId(String workspaceId, String newStatusEnumValueA3dId){
		
		IGTPAttributeType attType= GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID);
		GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
		
		IGTPEnumValue newEnumValue= GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(workspaceId, newStatusEnumValueA3dId);
		
		return  newEnumValue.getId();
	}

}
