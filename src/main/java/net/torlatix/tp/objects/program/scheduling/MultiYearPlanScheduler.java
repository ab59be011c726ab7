/*
 * Schedules work programmes into budget envelopes for a multi-year plan: it links annual values of
 * programmes to an envelope, removes them, moves the validation level of programmes up or down,
 * and validates them definitively. Every operation that changes data opens a transaction on the
 * GTP data manager and collects problems in a map from error keys to message collections. It
 * commits only when that map is null or empty and rolls back otherwise. Assigning and unassigning
 * lock the parent programmes, change programme status through PTStatusManager, then call
 * updateBudgetAmount, which recomputes amounts from the envelope up through its parent budgets and
 * saves the changed ones. After a successful commit, cached attributes on the in-memory programme
 * objects are updated without marking them modified.
 */
package net.torlatix.tp.objects.program.scheduling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.tp.objects.work.PTStatusManager;

import org.apache.log4j.Logger;

/**
 * 
 * cette classe permet de réaliser la programmation
 * 
 * 
 */
public class MultiYearPlanScheduler {
	
	/**
	 * Single shared instance. The workspace passed to the first getMultiYearPlanScheduler call is
	 * kept, and later calls with another workspace still receive this same instance.
	 */
	private static MultiYearPlanScheduler instance = null;
	private static final Logger logger = Logger.getLogger(MultiYearPlanScheduler.class);
	
	/**
	 * Messages that are logged and returned under error key "0" through addErrorToMap when a
	 * relation type, relation or enumerated value lookup returns null.
	 */
	private final String CST_ERR_EMPTY_REL = "La relation ENVELOPPE BUDGETAIRE Contient (Travaux) dont l'enveloppe est conteneur n'a pas été trouvée.";
	private final String CST_ERR_EMPTY_REL_TMP = "La relation type ENVELOPPE BUDGETAIRE Contient (Travaux) n'a pas été trouvée.";
	private final String CST_ERR_EMPTY_ENU_PROPOSED = "La valeur énumérée \"proposé\" de l'attritut type \"Statut PT\" n'a pas été trouvée.";
	private final String CST_ERR_EMPTY_ENU_TO_PROGRAM = "La valeur énumérée \"A programmer\" de l'attritut type \"Statut PT\" n'a pas été trouvée.";
	private final String CST_ERR_PT_ALREADY_DESAFFECTED = "Tentative de retrait d'un programme de travaux déjà présent dans les PT de l'enveloppe.";
	
	/**
	 * Workspace whose id scopes every lookup and attribute change made by this scheduler.
	 */
	private final IGTPWorkspace workspace;
	/**
	 * Fetched from GTPDataFactory on first use by getGTPDataManager and reused afterwards.
	 */
	private IGTPDataManager gtpDataManager;
	
	private MultiYearPlanScheduler(IGTPWorkspace workspace){
		this.workspace = workspace;
	}
	
	/**
	 * Double-checked creation under the class lock, so two threads calling at the same time still
	 * end up sharing one instance.
	 */
	public static MultiYearPlanScheduler getMultiYearPlanScheduler(IGTPWorkspace workspace) {
		if (null == instance) {
			synchronized (MultiYearPlanScheduler.class) {
				if (null == instance) {
					instance = new MultiYearPlanScheduler(workspace);
				}
			}
		}
		return instance;
	}
	

	private IGTPDataManager getGTPDataManager() {
		if (gtpDataManager == null) {
			gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		}
		return gtpDataManager;
	}
	
	/**
	 * Calls manuallyAssign once per envelope, all inside one outer transaction. The returned map
	 * merges the errors from every envelope: for each key, messages are appended without
	 * duplicates. For example, if two envelopes both report key "3", one with ["a"] and one with
	 * ["a","b"], the result holds "3" -> ["a","b"]. A null map of envelopes commits with nothing
	 * done and returns null. An error from any envelope rolls back the outer transaction.
	 */
	public Map<String,Collection<String>> automaticAssign(String userId, MultiYearPlan plan, Map<GMAOObject, Map<String, GMAOObject>> annualValueMapByEnvelope, int levelValidation) {
		Map<String,Collection<String>> err = null;
	
		if(getGTPDataManager().startTransaction()) {
			Map<String,Collection<String>> current = null;
			try {
				if(annualValueMapByEnvelope != null) {
					for(Entry<GMAOObject, Map<String, GMAOObject>> etr : annualValueMapByEnvelope.entrySet()){
						// manuallyAssign opens and ends its own transaction for each envelope
						// while this one is still open. Its result is kept in current, so only
						// non-empty results are merged.
						if(A3DUtils.mapNotNullOrEmpty(current = manuallyAssign(userId, plan, etr.getKey(), etr.getValue(), levelValidation))) {
							if(err == null) {
								err = new HashMap<String, Collection<String>>();
							}
							for(Entry<String, Collection<String>> errEtr : current.entrySet()){
								if(!err.containsKey(errEtr.getKey())) {
									err.put(errEtr.getKey(), new ArrayList<String>());	
								}
								for(String e : errEtr.getValue()) {
									if(!err.get(errEtr.getKey()).contains(e)) {
										err.get(errEtr.getKey()).add(e);	
									}
								}
							}
						}
					}
				}
			}catch (Exception e) {
				logger.error("Erreur pendant l'affectation automatique des programmes de travaux par enveloppe", e);
				// Key "0" with a null value marks an unexpected exception or a failed transaction
				// start; every public method here uses the same convention.
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				// A null or empty error map is the only success condition. Anything else,
				// including the "0" marker, rolls back.
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					getGTPDataManager().commitTransaction();
				}else{
					getGTPDataManager().rollbackTransaction();
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de l'affectation automatique des programmes de travaux par enveloppe");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}

	/**
	 * Affecte une ou n valeurs annuelles de PT à une enveloppe budgétaire
	 * 
	 * @param userId
	 * @param plan : mis au statut courant s'il ne l'est pas déjà
	 * @param envelope : enveloppe budgétaire
	 * @param annualValuePtMap : valeurs annuelles des programmes de travaux
	 * @param levelValidation : nouveau level de validation
	 * 
	 * @return null ou la map des erreurs
	 */
	public Map<String, Collection<String>> manuallyAssign(String userId, MultiYearPlan plan, GMAOObject envelope, Map<String, GMAOObject> annualValuePtMap, int levelValidation) {
		// Each annual value must be an AnnualValuePT, and the map must not be null, because it is
		// read before the transaction starts. Each step runs only when every earlier step left err
		// empty, in this order: lock check, relation creation, in-memory map updates, status
		// change to enum value 1321, attribute 476 set to levelValidation, budget amounts, then
		// plan status. An empty map skips everything after the lock check.
		Map<String,Collection<String>> err = null;
		Budget budget = null;
		IGTPEnumValue ev = null;
	
		// Several annual values of the same programme collapse into one entry keyed by the
		// parent's object id. For example, three values from two programmes give a ptMap of size
		// two.
		Map<String,GMAOObject> ptMap = new HashMap<String, GMAOObject>();
		for(GMAOObject annualValue : annualValuePtMap.values()) {
			PT parent = ((AnnualValuePT)annualValue).getPTParent();
			ptMap.put(parent.getObjectId(), parent);
		}
		
		if(getGTPDataManager().startTransaction()) {
			try {
					
				// Any return other than 1 is stored as an error key with an empty message list.
				// That stops every later step and makes the finally block roll back.
				int retStr = GMAODataManager.getDataManager().lockAndCheckGMAOObjectIsInConflict(ptMap);
				if (retStr != 1){
					if(!A3DUtils.mapNotNullOrEmpty(err)) {
						err = new HashMap<String,Collection<String>>();
					}
					err.put(retStr+"", new ArrayList<String>());
				}
				
				
				// Both lookups run even when the lock check failed. A null result is only reported
				// when err is still empty.
				IGTPRelationType rt = getGTPDataManager().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID);
				ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1321");
				if(!A3DUtils.mapNotNullOrEmpty(err)){
					if(A3DUtils.mapNotNullOrEmpty(annualValuePtMap)){
						if (rt != null){
							if (ev != null){

								// The envelope must be a Budget; otherwise the cast throws and the
								// exception path returns the "0" marker.
								budget = (Budget)envelope;
								budget.loadFromRoot();
								
								// Creates the containment relation from the envelope to every
								// annual value id. A non-empty result becomes err and skips all
								// remaining steps.
								if(A3DUtils.mapNotNullOrEmpty(err = getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspace.getId(), envelope.getObjectId(), rt.getId(), new ArrayList<String>(annualValuePtMap.keySet()), false))){
									
								}else{
									// The cached maps on the budget and on each parent programme
									// are extended only when already loaded, and existing keys are
									// left as they are. Adding the same values twice therefore
									// changes nothing in memory.
									if(budget.isAnnualValuePTMapLoaded()){
										for(Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()){
											if(!budget.getAnnualValuePTMap().containsKey(etrEnv.getKey())){
												budget.getAnnualValuePTMap().put(etrEnv.getKey(), etrEnv.getValue());
											}
										}
									}
									for(Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()){
										PT ptParent = ((AnnualValuePT)etrEnv.getValue()).getPTParent();
										if(ptParent.isMapAnnualValuePTInEnvLoaded()){
											if(!ptParent.getAnnualValueInEnv().containsKey(etrEnv.getKey())){
												ptParent.getAnnualValueInEnv().put(etrEnv.getKey(), etrEnv.getValue());
											}
										}
									}
									
									// The status change applies to the parent programmes, not to
									// the annual values, and its errors replace err. Attribute 476
									// is written only when the status change succeeded.
									if(!A3DUtils.mapNotNullOrEmpty(err = (PTStatusManager.getPTStatusManager()).managePTStatusChange(userId, ptMap, "1321", true))){
										if (!A3DUtils.mapNotNullOrEmpty(err = getGTPDataManager().changeAttributeObjectIdList(userId, workspace.getId(), new ArrayList<String>(ptMap.keySet()), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", levelValidation+""))){
											
											// updateBudgetAmount opens its own transaction while
											// this one is open, and its result replaces err.
											err = updateBudgetAmount(userId, (Budget)envelope);
											if(!A3DUtils.mapNotNullOrEmpty(err)){
												// The plan is saved only when its status actually
												// changes, so an already current plan causes no
												// extra save.
												if(!plan.isStatusCurrent()) {
													plan.setStatusCurrent();
													err = plan.save(userId, true, true, true, true);
												}
											}
										}
									}
								}
							}else{
								err = addErrorToMap(CST_ERR_EMPTY_ENU_PROPOSED, err);
							}
						}else{
							err = addErrorToMap(CST_ERR_EMPTY_REL_TMP, err);
						}
					}
				}
			}catch (Exception e) {
				logger.error("Erreur pendant l'affectation manuelle d'un ou plusieurs programmes de travaux à une enveloppe", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					// Cached attribute values are written only after the commit succeeds, so a
					// failed commit leaves the in-memory programmes as they were. Attribute 477
					// receives the id of enum value 1321 only for programmes that pass the status
					// check, while 476 receives the new level for every programme.
					if(getGTPDataManager().commitTransaction()) {
						for(GMAOObject eachPt : ptMap.values()) {
							if(((PT) eachPt).isToProgramStatus()||((PT) eachPt).isProposedStatus()){
								((GTPObject)((PT) eachPt).getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477", ev.getId());
							}
							((GTPObject)((PT) eachPt).getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", levelValidation+"");
						}
					}
				}else{
					// budget is set only once the relation step was reached, so its relation map
					// is unloaded only in that case.
					getGTPDataManager().rollbackTransaction();
					if(budget != null){
						budget.unloadRelationMap();	
					}
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de l'affectation manuelle d'un ou plusieurs programmes de travaux à une enveloppe");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}
	
	/**
	 * Saves, in one call, every budget from this envelope up whose recomputed amounts differ from
	 * the stored ones. When nothing changed, no save runs and the result stays null.
	 */
	public Map<String, Collection<String>> updateBudgetAmount(String userId, Budget envelope, double newScheduledAmount, double newConsummedAmount, double newPlannedConsummedAmount) {
		Map<String, Collection<String>> err = null;
		
		if (getGTPDataManager().startTransaction())
		{
			try
			{
				// computeBudgetAmount starts from a fresh collection and fills it while walking up
				// the parent chain.
				Collection<IGTPObject> colObj = computeBudgetAmount(envelope, null);
				
				if(A3DUtils.listNotNullOrEmpty(colObj)){
					err = getGTPDataManager().saveObjectList(userId, envelope.getWorkspaceId(), colObj, false);
				}
			}
			catch (Exception e)
			{
				logger.error("Erreur pendant la mise à jour des montants programmé et consommé d'une enveloppe et de toute son arborescence", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}
			finally
			{
				if(!A3DUtils.mapNotNullOrEmpty(err))
				{
					getGTPDataManager().commitTransaction();
				}
				else
				{
					getGTPDataManager().rollbackTransaction();
				}
			}
		}
		else
		{
			logger.error("Erreur du démarrage de la transaction lors de la mise à jour des montants programmé et consommé d'une enveloppe et de toute son arborescence");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}

	/**
	 * Loads the composition of every annual value held by the root budget, then recomputes amounts
	 * from the envelope upward. The changed budgets are then locked, their versions incremented
	 * and the objects saved. Nothing is locked or saved when no amount changed, and the result is
	 * then null.
	 */
	public Map<String, Collection<String>> updateBudgetAmount(String userId, Budget envelope){
		Map<String, Collection<String>> err  = null;
		
		if(getGTPDataManager().startTransaction()) {
			try {
				// The root is reached by following parent budgets from the envelope until one has
				// no parent.
				Budget root = getBudgetRoot(envelope);
				Map<String, GMAOObject> allPtMap = root.getAnnualValuePTMap();
				GMAODataManager.getDataManager().loadGMAOObjectMapComposition(allPtMap);
				Collection<IGTPObject> colObj = computeBudgetAmount(envelope, null);
				
				if(A3DUtils.listNotNullOrEmpty(colObj)){
					List<String> objLst = new ArrayList<>();
					List<GMAOObject> budgetMap = new ArrayList<>();
					for (IGTPObject obj : colObj) {
						objLst.add(obj.getId());
						budgetMap.add(GMAODataManager.getDataManager().getGMAOObject(obj.getId()));
					}			
					// Same lock rule as elsewhere: any return other than 1 becomes an error key,
					// and the version increment and the save are skipped.
					int retStr = GMAODataManager.getDataManager().lockAndCheckGMAOObjectIsInConflict(budgetMap);
					if (retStr != 1){
						if(!A3DUtils.mapNotNullOrEmpty(err)) {
							err = new HashMap<String,Collection<String>>();
						}
						err.put(retStr+"", new ArrayList<String>());
					}
					// Versions of the collected budgets are incremented just before their save,
					// and only when the lock check passed.
					if(!A3DUtils.mapNotNullOrEmpty(err)) {
						GMAODataManager.getDataManager().incrementAndUpdateGMAOObjectListVersion(objLst);
						err = getGTPDataManager().saveObjectList(userId, envelope.getWorkspaceId(), colObj, false);
					}
				}
			}catch(Exception e){
				logger.error("Erreur pendant la mise à jour des montants programmé et consommé d'une enveloppe et de toute son arborescence", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					getGTPDataManager().commitTransaction();
				}else{
					getGTPDataManager().rollbackTransaction();
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de la mise à jour des montants programmé et consommé d'une enveloppe et de toute son arborescence");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}
	
	/**
	 * Behaves the same as deprogram, since both pass their arguments unchanged to
	 * unassignOrDeprogram. The ptMap argument is therefore read as a map of annual values.
	 */
	public Map<String,Collection<String>> unassign(String userId, GMAOObject envelope, Map<String,GMAOObject> ptMap){
		return unassignOrDeprogram(userId, envelope, ptMap);
	}
	
	public Map<String,Collection<String>> deprogram(String userId, GMAOObject envelope, Map<String,GMAOObject> ptMap){
		return unassignOrDeprogram(userId, envelope, ptMap);
	}
	

	/**
	 * Valide partiellement ou invalide des PT de la programmation en modifiant leur niveau de validation
	 * Si la configuration le demande, un mail est envoyé au coordinateur lors d'une validation
	 * 
	 * @param userId
	 * @param plan
	 * @param ptMap
	 * @param levelValidation : niveau de validation actuel
	 * @param invalidate
	 * @return null ou la map des erreurs
	 */
	public Map<String, Collection<String>> partiallyValidateOrInvalidate(String userId, MultiYearPlan plan, Map<String, GMAOObject> ptMap, int levelValidation, boolean invalidate) {
		Map<String, Collection<String>> err = null;
		
		// The level moves by exactly one. With levelValidation 2, invalidating writes "1" and
		// validating writes "3". No bound is checked here.
		levelValidation = invalidate? levelValidation - 1 : levelValidation + 1;
		String newLevel = levelValidation + "";
		
		if(getGTPDataManager().startTransaction()) {
			try{
				// Only attribute 476 of the given programmes changes; statuses and budget amounts
				// are left alone.
				err = getGTPDataManager().changeAttributeObjectIdList(userId, workspace.getId(), new ArrayList<String>(ptMap.keySet()), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", newLevel);
			}catch (Exception e) {
				logger.error("Erreur pendant l'invalidation ou la validation partielle des demandes de travaux", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					// Cached levels are updated and the mail is handled only after the commit
					// succeeds. A mail is sent only when validating and when the workspace
					// configuration enables it. partialValidation comes from the plan's
					// hasInferiorValidationLevelPT check against the new level.
					if(getGTPDataManager().commitTransaction()) {
						for(GMAOObject eachPt : ptMap.values()) {
							((PT) eachPt).setValidationLevelWithoutModify(newLevel);
						}
						if(((TravauxProgrammationConfiguration)GMAODataManager.getTPDataManager().getConfigurationObject(workspace.getId())).getSendMailToCoord()) {
							boolean partialValidation = plan.hasInferiorValidationLevelPT(newLevel);
							if(!invalidate) {
								GMAODataManager.getTPDataManager().sendMultiYearPlanCoordinatorValidationMail(userId, plan, newLevel, partialValidation);
							}
						}
					}
				}else{
					getGTPDataManager().rollbackTransaction();
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de l'invalidation ou la validation partielle des demandes de travaux");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}
	
	public Map<String, Collection<String>> definitelyValidate(String userId, MultiYearPlan plan, Map<String, GMAOObject> ptMap, int levelValidation) {
		Map<String, Collection<String>> err = null;
		if(getGTPDataManager().startTransaction()) {
			try{
				// Moves every given programme to the status of enum value 1322. The plan is then
				// marked validated and saved, but only if that status change returned no errors.
				if(!A3DUtils.mapNotNullOrEmpty(err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, ptMap, "1322", true))){
					plan.setStatusValidated();
					err = plan.save(userId, true, true, true, true);
				}
			}catch (Exception e) {
				logger.error("Erreur pendant la validation définitive des programmes de travaux", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					getGTPDataManager().commitTransaction();
				}else{
					getGTPDataManager().rollbackTransaction();
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de la validation définitive des programmes de travaux");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}

	/**
	 * Dessaffecte une ou n valeurs annuelles d'une PT à une enveloppe budgétaire
	 * 	Si plus aucune VA, remet la PT à "à programmer" et met à jour son niveau de validation
	 * 
	 * @param userId
	 * @param envelope
	 * @param annualValuePtMap
	 * @return null ou la map des erreurs
	 */
	public Map<String, Collection<String>> unassignOrDeprogram(String userId, GMAOObject envelope, Map<String, GMAOObject> annualValuePtMap) {
		// Unlike in manuallyAssign, the parent programmes are gathered inside the try, so a value
		// that is not an AnnualValuePT ends in the exception path. Removed annual values leave the
		// envelope's container relation, the budget's map and each parent's in-envelope map. A
		// programme whose getAnnualValueInEnv map becomes empty has its status changed and its
		// attribute 476 reset.
		Map<String, Collection<String>> err = null;
		Budget budget = null;
		HashMap<String,GMAOObject> ptMap = new HashMap<String,GMAOObject>();
		IGTPEnumValue ev = null;
	
		
		if(getGTPDataManager().startTransaction()) {
			try{
				IGTPRelationType rt = getGTPDataManager().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID);
				ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1320");
				
				for(GMAOObject annualValuePT : annualValuePtMap.values())	{				
					ptMap.put( ((AnnualValuePT)annualValuePT).getPTParent().getObjectId(), ((AnnualValuePT)annualValuePT).getPTParent());
				}
				
				// Any return other than 1 becomes an error key, and every later step is skipped.
				int retStr = GMAODataManager.getDataManager().lockAndCheckGMAOObjectIsInConflict(ptMap);
				if (retStr != 1){
					if(!A3DUtils.mapNotNullOrEmpty(err)) {
						err = new HashMap<String,Collection<String>>();
					}
					err.put(retStr+"", new ArrayList<String>());
				}
				
				
				if(!A3DUtils.mapNotNullOrEmpty(err)){

					if(A3DUtils.mapNotNullOrEmpty(annualValuePtMap)){

						if (rt != null){
							if (ev != null){
								// The relation is looked up from the envelope's side as container.
								// If the envelope has none of this type, the error is
								// CST_ERR_EMPTY_REL followed by the envelope id.
								IGTPRelation r = envelope.getObject().getContainerRelation(rt);
								if (r != null){
		
									List<IGTPObject> objList = new ArrayList<IGTPObject>();
									for(GMAOObject gmao : annualValuePtMap.values()){
										objList.add(gmao.getObject());
									}
									// The in-memory maps are changed only when deleting the
									// relation contents returned no errors.
									if(!A3DUtils.mapNotNullOrEmpty(err = r.deleteContents(objList))){
										budget = (Budget)envelope;
										budget.loadFromRoot();
										
										// A value missing from the budget map is logged but does
										// not stop the operation.
										for(Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()){
											if(budget.getAnnualValuePTMap().containsKey(etrEnv.getKey())){
												budget.getAnnualValuePTMap().remove(etrEnv.getKey());
											}else{
												logger.error(CST_ERR_PT_ALREADY_DESAFFECTED+" (PT ID = "+etrEnv.getValue()+", ENV ID = "+budget.getObjectId()+")");
											}
										}
										
										// Every annual value id is removed from every parent's
										// map. Ids belonging to another programme are simply
										// absent there, so nothing happens for them.
										for(GMAOObject pt : ptMap.values()) {
											for(Entry<String, GMAOObject> etrAnnVal : annualValuePtMap.entrySet()){
												if(((PT)pt).getAnnualValueInEnv().containsKey(etrAnnVal.getKey())){
													((PT)pt).getAnnualValueInEnv().remove(etrAnnVal.getKey());
												}
											}
										}
										
										// Programmes are split by what remains. For example, a
										// programme with values for two years, one of them
										// removed, keeps one value and only gets its version
										// incremented. A programme whose last value was removed
										// goes into ptWithChangingStatus.
										Map<String, GMAOObject> ptWithChangingStatus = new HashMap<String, GMAOObject>();
										List<String> objIdLst = new ArrayList<>();
										
										for(GMAOObject currPT : ptMap.values()){
											if( A3DUtils.mapNotNullOrEmpty(( (PT)currPT ).getAnnualValueInEnv()) ){
												objIdLst.add(currPT.getObjectId());
											} else {
												ptWithChangingStatus.put(currPT.getObjectId(), currPT);
											}
										}
										GMAODataManager.getDataManager().incrementAndUpdateGMAOObjectListVersion(objIdLst);
										
										// Emptied programmes move to the status of enum value
										// 1320, and then attribute 476 is reset to "0". The reset
										// runs only when the status change succeeded.
										if( A3DUtils.mapNotNullOrEmpty(ptWithChangingStatus) ){
											if (!A3DUtils.mapNotNullOrEmpty(err = PTStatusManager.getPTStatusManager().managePTStatusChange( userId, ptWithChangingStatus , "1320", true))){	
												err = getGTPDataManager().changeAttributeObjectIdList(userId, workspace.getId(), new ArrayList<String>(ptWithChangingStatus.keySet()), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", 0+"");
											}
										}
										// Budget amounts are recomputed whenever no earlier step
										// failed, including when no programme changed status.
										if(!A3DUtils.mapNotNullOrEmpty(err)){
											err = updateBudgetAmount(userId, (Budget)envelope);
										}
									}
								}else{
									err = addErrorToMap(CST_ERR_EMPTY_REL+"Enveloppe d'id : " +envelope.getObjectId(), err);
								}
							}else{
								err = addErrorToMap(CST_ERR_EMPTY_ENU_TO_PROGRAM, err);
							}
						}else{
							err = addErrorToMap(CST_ERR_EMPTY_REL_TMP, err);
						}
					}
				}			
			}catch (Exception e) {
				logger.error("Erreur pendant la désaffectation ou la déprogrammation d'une ou n valeurs annuelles d'une PT à une enveloppe budgétaire", e);
				err = new HashMap<String,Collection<String>>();
				err.put("0",null);
			}finally{
				if(!A3DUtils.mapNotNullOrEmpty(err)) {
					// After a successful commit, only programmes with no remaining value get their
					// cached 477 and 476 attributes set to match what was written.
					if(getGTPDataManager().commitTransaction()) {
						for(GMAOObject eachPt : ptMap.values()) {
							if(A3DUtils.mapNotNullOrEmpty(( (PT)eachPt ).getAnnualValueInEnv()) == false) {
								((GTPObject)((PT) eachPt).getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477", ev.getId());
								((GTPObject)((PT) eachPt).getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", 0+"");
							}
						}
					}
				}else{
					// budget is set only after the relation contents were deleted, so the relation
					// map is unloaded only in that case.
					getGTPDataManager().rollbackTransaction();
					if(budget != null){
						budget.unloadRelationMap();	
					}
					
				}
			}
		}else{
			logger.error("Erreur du démarrage de la transaction lors de la désaffectation ou la déprogrammation d'une ou n valeurs annuelles d'une PT à une enveloppe budgétaire");
			err = new HashMap<String,Collection<String>>();
			err.put("0",null);
		}
		return err;
	}


	/**
	 * Logs the message and adds it under key "0", creating the map and a HashSet for that key when
	 * needed. Because it is a set, the same message added twice appears once. The map is returned
	 * so callers can reassign err.
	 */
	private Map<String, Collection<String>> addErrorToMap(String err, Map<String, Collection<String>> map) {
		logger.error(err);
		if(map==null) {
			map = new HashMap<String,Collection<String>>();
		}
		if(!map.containsKey(0 + "")) {
			map.put(0+"", new HashSet<String>());
		}
		map.get(0+"").add(err);
		return map;
	}

	/**
	 * Walks from the given budget up through each parent, recursing with the same collection, and
	 * returns the GTP objects of the budgets whose amounts changed. A budget's object is added at
	 * most once, even when two or three of its amounts change.
	 */
	private Collection<IGTPObject> computeBudgetAmount(Budget budget, Collection<IGTPObject> colObj) {
		if(colObj == null) {
			colObj = new ArrayList<IGTPObject>();
		}
		
		double scheduledAmount = budget.computeNewBudgetScheduledAmount();
		double consummedAmount = budget.computeNewBudgetConsummedAmount();
		double plannedConsummedAmount = budget.computeNewBudgetPlannedConsummedAmount();

		// Amounts are compared with exact double inequality. Only a change triggers the setter and
		// adds the object, so a budget whose recomputed amounts all match is neither updated nor
		// saved. For example, if the envelope is unchanged but its parent's scheduled amount
		// moves, the result holds only the parent.
		if (budget.getBudgetScheduledAmount() != scheduledAmount)
		{
			budget.setBudgetScheduledAmount(scheduledAmount);
			if (!colObj.contains(budget.getObject()))
			{
				colObj.add(budget.getObject());
			}
		}
		if (budget.getBudgetConsummedAmount() != consummedAmount)
		{
			budget.setBudgetConsummedAmount(consummedAmount);
			if (!colObj.contains(budget.getObject()))
			{
				colObj.add(budget.getObject());
			}
		}
		if (budget.getBudgetPlannedConsummedAmount() != plannedConsummedAmount)
		{
			budget.setBudgetPlannedConsummedAmount(plannedConsummedAmount);
			if (!colObj.contains(budget.getObject()))
			{
				colObj.add(budget.getObject());
			}
		}
		// The recursion stops at the first budget with no parent.
		if (budget.getParentBudget() != null)
		{
			computeBudgetAmount(budget.getParentBudget(), colObj);
		}
		return colObj;
		
	}
	/**
	 * Recursively follows getParentBudget and returns the first budget that has none.
	 */
	private Budget getBudgetRoot(Budget budget) {
		if ( budget.getParentBudget()!= null){
			return getBudgetRoot(budget.getParentBudget());
		}else{
			return budget;
		}
	}
}
