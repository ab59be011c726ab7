/*
 * Moves annual work-value items (AnnualValuePT) into and out of a budget envelope, keeping the
 * stored envelope-contains-work relation, the envelope's in-memory annual-value map and each
 * parent PT's in-envelope map in step. It also drives PT status changes and the planification
 * status. assign, assignOnDrop and unassign each run inside a data-manager transaction, gather
 * problems into an error map, commit when that map is null or empty, and otherwise roll back and
 * undo their in-memory budget edits. After a successful relation change, each of them calls
 * updateBudgetAmount, which recomputes scheduled, consumed and planned-consumed amounts from the
 * envelope up through its parent budgets and saves only the budgets whose amounts changed. One
 * shared instance holds the workspace and caches the data manager.
 */
package net.torlatix.tp.objects.program.scheduling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.tp.objects.work.PTStatusManager;

import org.apache.log4j.Logger;

/**
 * Planifier
 */
public class PlanificationScheduler {

    /** The instance. */
    private static PlanificationScheduler instance;

    /** The Constant logger. */
    private final static Logger logger = Logger.getLogger(PlanificationScheduler.class);

    /**
     * Erreurs
     */
    private final String       CST_ERR_EMPTY_REL         = "La relation ENVELOPPE BUDGETAIRE Contient (Travaux) dont l'enveloppe est conteneur n'a pas \u00e9t\u00e9 trouv\u00e9e.";

    /** The Constant CST_ERR_EMPTY_REL_TMP. */
    private final String       CST_ERR_EMPTY_REL_TMP     = "La relation type ENVELOPPE BUDGETAIRE Contient (Travaux) n'a pas \u00e9t\u00e9 trouv\u00e9e.";

    /** The Constant CST_ERR_EMPTY_ENU. */
    private final String       CST_ERR_EMPTY_ENU         = "La valeur \u00e9num\u00e9r\u00e9e choisie n'a pas \u00e9t\u00e9 trouv\u00e9e.";

    /** The Constant CST_ERR_PT_ALREADY_AFFECTED. */
    private final String       CST_ERR_PT_ALREADY_AFFECTED  = "Tentative d'affectation d'un programme de travaux d\u00e9j\u00e0 affect\u00e9 \u00e0 une enveloppe.";

    /** The Constant CST_ERR_PT_ALREADY_DESAFFECTED. */
    private final String       CST_ERR_PT_ALREADY_DESAFFECTED  = "Tentative de retrait d'un programme de travaux d\u00e9j\u00e0 pr\u00e9sent dans les PT de l'enveloppe.";

    /** The workspace. */
    private final IGTPWorkspace workspace;

    /** The gtp data manager. */
    private IGTPDataManager     gtpDataManager;

    /**
     * Instantiates a new planification scheduler.
     *
     * @param workspace the workspace
     */
    private PlanificationScheduler(final IGTPWorkspace workspace) {
        // The workspace is fixed here, and every relation-type and enum-value lookup in this class
        // uses its id.
        this.workspace = workspace;
    }

    /**
     * Gets the planification scheduler.
     *
     * @param workspace the workspace
     * @return the planification scheduler
     */
    public static PlanificationScheduler getPlanificationScheduler(final IGTPWorkspace workspace) {
        // Double-checked creation: only the workspace passed on the very first call is kept, and
        // every later call returns that same instance whatever workspace it passes.
        if (null == instance) {
            synchronized (PlanificationScheduler.class) {
                if (null == instance) {
                    instance = new PlanificationScheduler(workspace);
                }
            }
        }
        return instance;
    }

    /**
     * Gets the gTP data manager.
     *
     * @return the gTP data manager
     */
    private IGTPDataManager getGTPDataManager() {
        // Fetched on first use and cached, so every method of the shared instance goes through the
        // same data manager for its transaction start, commit and rollback calls.
        if (gtpDataManager == null) {
            gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        }
        return gtpDataManager;
    }
    
    /**
     * Validate.
     *
     * @param userId the user id
     * @param plan the plan
     * @param ptMap the pt map
     * @return the map
     */
    public Map<String, Collection<String>> validate(final String userId,
                                                    final Planification plan,
                                                    final Map<String, GMAOObject> ptMap) {
        // A null or empty result means success. For a forecast planification, every PT in ptMap is
        // first moved to enum status 1324. The plan is marked terminated and saved only if that
        // step returns no errors. A non-forecast planification skips the status step and goes
        // straight to the save.
        Map<String, Collection<String>> err = null;
        
        if (plan.isForecastPlanification()) {
            err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, ptMap, "1324", true);
        }
        
        if (!A3DUtils.mapNotNullOrEmpty(err)) {
            plan.setStatusTerminated();
            // The save's own error map replaces err, so the caller sees the outcome of the save
            // rather than the empty status result.
            err = plan.save(userId, false, true, true, true);
        }
        
        return err;
    }

    /**
     * Assign.
     *
     * @param userId the user id
     * @param plan the plan
     * @param envelope the envelope
     * @param annualValuePtMap the annual value pt map
     * @param disableStatusChange the disable status change
     * @return the map
     */
    public Map<String, Collection<String>> assign(final String userId,
                                                  final Planification plan,
                                                  final GMAOObject envelope,
                                                  final Map<String, GMAOObject> annualValuePtMap,
                                                  final boolean disableStatusChange) {
        // Error map returned to the caller: null or empty means success, and a single key "0" with
        // a null value marks a caught exception or a transaction that could not start.
        Map<String, Collection<String>> err = null;
        
        // Stays null until relation creation succeeds. The finally block relies on this: a
        // non-null budget means the in-memory annual-value map may have been edited and must be
        // reverted on rollback.
        Budget budget = null;
        // Declared outside the try so that, after a successful commit, the finally block can write
        // this enum value's id onto each parent PT.
        IGTPEnumValue ev = null;
        
        // Start Transaction
        if (getGTPDataManager().startTransaction()) {
            // Execution
            try {
                // Relation type that links an envelope to the work it contains. It is looked up
                // fresh on every call for this workspace.
                final IGTPRelationType rt = getGTPDataManager().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID);
                
                // A forecast plan uses enum value 1322 and any other plan uses 1324. The same
                // choice is made again for the status change further down, so the attribute
                // written after commit matches the status that was applied.
                boolean fromForecast = plan.isForecastPlanification();
                if (fromForecast) {
                	ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1322");	
				} else {
					ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1324");
				}
                
                // With a null or empty map nothing is done: err stays null and the transaction is
                // committed with no changes.
                if (A3DUtils.mapNotNullOrEmpty(annualValuePtMap)) {
                    // A missing relation type or enum value is only logged. err stays null, so the
                    // transaction still commits and the caller receives no error entry.
                    if (rt != null) {
                        if (ev != null) {
                            // Create the relation
                            err = getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspace.getId(), envelope.getObjectId(),
                                                                                               rt.getId(),
                                                                                               new ArrayList(annualValuePtMap.keySet()),
                                                                                               false);
                            
                            // In-memory state is touched only once the stored relation has been
                            // created without errors.
                            if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                
                                // The envelope must actually be a Budget. Any other type throws a
                                // ClassCastException here, which the catch turns into the "0"
                                // error, leading to a rollback.
                                budget = (Budget) envelope;
                                budget.loadFromRoot();
                                
                                // Verify if every item isn't already present
                                for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                    // Keys already in the envelope map are logged, not
                                    // overwritten. For example, passing items A and B when A is
                                    // already present adds only B to the map, although the
                                    // relation call above covered both.
                                    if (!budget.getAnnualValuePTMap().containsKey(etrEnv.getKey())) {
                                        budget.getAnnualValuePTMap().put(etrEnv.getKey(), etrEnv.getValue());
                                    } else {
                                        logger.error(CST_ERR_PT_ALREADY_AFFECTED + " (PT ID = " + etrEnv.getValue() + ", ENV ID = " + budget.getObjectId());
                                    }
                                }
                                
                                // Update PT parents
                                for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                    // Every value must be an AnnualValuePT. Its parent PT keeps
                                    // its own map of annual values that sit in an envelope, and
                                    // that map is filled here without checking whether it was
                                    // loaded.
                                    PT ptParent = ((AnnualValuePT) etrEnv.getValue()).getPTParent();
                                    if (!ptParent.getAnnualValueInEnv().containsKey(etrEnv.getKey())) {
                                        ptParent.getAnnualValueInEnv().put(etrEnv.getKey(), etrEnv.getValue());
                                    }
                                }
                                
                                // Update PT status
                                if (!disableStatusChange) {
                                    // The status change is applied to the annual-value items
                                    // themselves, with the same enum value chosen at the top of
                                    // the method. It is skipped entirely when disableStatusChange
                                    // is set, leaving err from relation creation in place.
                                    if (fromForecast) {
                                        err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, annualValuePtMap, "1322", true);    
    								} else {
    									err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, annualValuePtMap, "1324", true);
    								}
                                }
                                
                                // Amounts are recomputed only after the status step succeeded.
                                // updateBudgetAmount starts and ends its own transaction through
                                // the same data manager while this method's transaction is still
                                // open.
                                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                    err = updateBudgetAmount(userId, (Budget) envelope);
                                    
                                    // Update planification status
                                    if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                        // The plan is saved only when it is not already current,
                                        // so further assigns into a current plan do not save it
                                        // again.
                                        if (!plan.isStatusCurrent()) {
                                            plan.setStatusCurrent();
                                            err = plan.save(userId, true, true, true, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            logger.error(CST_ERR_EMPTY_ENU);
                        }
                    } else {
                        logger.error(CST_ERR_EMPTY_REL_TMP);
                    }
                }
            } catch (final Exception e) {
                logger.error("Erreur pendant l'affectation manuellement des programmes de travaux \u00e0 une enveloppe", e);
                
                // Any exception is reduced to the single "0" entry, which also forces the rollback
                // branch below.
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                // Commit only on an empty error map. The PT attribute 477 is then set to the
                // chosen enum id without marking the object modified, and only when the commit
                // reports success and status changes are enabled.
                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    if (getGTPDataManager().commitTransaction() && !disableStatusChange) {
                        // Iterates over annual values, not PTs, so a parent with several annual
                        // values in the map receives the same value several times.
                        for (final GMAOObject eachAnnualValuePt : annualValuePtMap.values()) {
                            ((GTPObject) ((AnnualValuePT) eachAnnualValuePt).getPTParent().getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                                                                                                                                                "477",
                                                                                                                                                ev.getId());
                        }
                    }
                } else {
                    // Rollback of the stored changes, followed by reversal of the in-memory
                    // additions to the envelope map.
                    getGTPDataManager().rollbackTransaction();
                    
                    // Revert back actions on budget
                    if (budget != null) {
                        for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                            // Removes every key that was passed in, undoing the additions made
                            // after loadFromRoot.
                            budget.getAnnualValuePTMap().remove(etrEnv.getKey());
                        }
                    }
                }
            }
        } else {
            logger.error("Erreur du d\u00e9marrage de la transaction lors de l'affectation manuellement des programmes de travaux \u00e0 une enveloppe");
            // Transaction start failure is reported with the same "0" entry used for exceptions.
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        
        return err;
    }

    /**
     * Unassign.
     *
     * @param userId the user id
     * @param envelope the envelope
     * @param annualValuePtMap the annual value pt map
     * @param disableStatusChange the disable status change
     * @param fromForecast the from forecast
     * @return the map
     */
    public Map<String, Collection<String>> unassign(final String userId,
                                                    final GMAOObject envelope,
                                                    final Map<String, GMAOObject> annualValuePtMap,
                                                    final boolean fromForecast,
                                                    final boolean disableStatusChange) {
        // Same error-map convention as assign: null or empty means success, and key "0" with a
        // null value marks an exception or a failed transaction start.
        Map<String, Collection<String>> err = null;
        
        Budget budget = null;
        IGTPEnumValue ev = null;
        
        // Start Transaction
        if (getGTPDataManager().startTransaction()) {
            // Execution
            try {
                // Get the current budget and remove element of the planification
                final IGTPRelationType rt = getGTPDataManager().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID);
                // Unassignment always uses enum value 1323, whatever the fromForecast flag says.
                ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1323");
                
                // A null or empty map leaves err null, so the transaction commits with nothing
                // changed.
                if (A3DUtils.mapNotNullOrEmpty(annualValuePtMap)) {
                    if (rt != null) {
                        if (ev != null) {
                            // The envelope's container relation of the budget-contains-work type.
                            // If it is absent, the envelope id is logged and no error entry is
                            // returned.
                            IGTPRelation r = envelope.getObject().getContainerRelation(rt);
                            
                            if (r != null) {
                                // deleteContents takes the underlying objects, so each GMAO
                                // wrapper is unwrapped before the call.
                                List<IGTPObject> objList = new ArrayList<IGTPObject>();
                                for (final GMAOObject gmao : annualValuePtMap.values()) {
                                    objList.add(gmao.getObject());
                                }
                                
                                err = r.deleteContents(objList);
                                
                                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                    // As in assign, the cast requires a Budget, and a non-null
                                    // budget tells the finally block that in-memory state may need
                                    // restoring.
                                    budget = (Budget) envelope;
                                    
                                    budget.loadFromRoot();
                                    // The envelope map is trimmed only if it was loaded. Keys that
                                    // are not present are logged and otherwise ignored.
                                    if (budget.isAnnualValuePTMapLoaded()) {
                                        // Verify if every items is present
                                        for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                            if (budget.getAnnualValuePTMap().containsKey(etrEnv.getKey())) {
                                                budget.getAnnualValuePTMap().remove(etrEnv.getKey());
                                            } else {
                                                logger.error(CST_ERR_PT_ALREADY_DESAFFECTED + " (PT ID = " + etrEnv.getValue() + ", ENV ID = " + budget.getObjectId());
                                            }
                                        }
                                    }
                                    
                                    // Update PT parents                                        
                                    Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
                                    // Collects the distinct parent PTs keyed by object id, so a PT
                                    // with several annual values appears once, and drops each
                                    // unassigned annual value from its parent's in-envelope map.
                                    for (final Map.Entry<String, GMAOObject> currVAPT : annualValuePtMap.entrySet()) {
                                        PT ptParent = ((AnnualValuePT) currVAPT.getValue()).getPTParent();
                                        ptMap.put(ptParent.getObjectId(), ptParent);
                                        
                                        if (ptParent.getAnnualValueInEnv().containsKey(currVAPT.getKey())) {
                                            ptParent.getAnnualValueInEnv().remove(currVAPT.getKey());
                                        }
                                    }
                                    
                                    // Update PT status
                                    Map<String, GMAOObject> ptWithChangingStatus = new HashMap<String, GMAOObject>();
                                    // Only PTs left with no annual value in any envelope become
                                    // status-change candidates. For example, a PT with values for
                                    // two years where only one is unassigned keeps one entry and
                                    // is not included.
                                    for (final GMAOObject currPT : ptMap.values()) {
                                        // If there is no more AnnualValues
                                        if (!A3DUtils.mapNotNullOrEmpty(((PT) currPT).getAnnualValueInEnv())) {
                                            ptWithChangingStatus.put(currPT.getObjectId(), currPT);
                                        }
                                    }
                                    
                                    // No status change is made for a forecast unassign, when
                                    // status changes are disabled, or when no PT lost its last
                                    // annual value.
                                    if (!fromForecast) { // No status change from Forecast
	                                    if (!disableStatusChange && A3DUtils.mapNotNullOrEmpty(ptWithChangingStatus)) {
	                                        err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, ptWithChangingStatus, "1323",
	                                                                                                        true);
	                                    }
                                    }
                                    
                                    // Amounts are recomputed through updateBudgetAmount only if
                                    // the status step, when it ran, returned no errors.
                                    if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                        err = updateBudgetAmount(userId, (Budget) envelope);
                                    }
                                }
                            } else {
                                logger.error(CST_ERR_EMPTY_REL + "Enveloppe d'id " + envelope.getObjectId());
                            }
                        } else {
                            logger.error(CST_ERR_EMPTY_ENU);
                        }
                    } else {
                        logger.error(CST_ERR_EMPTY_REL_TMP);
                    }
                }
            } catch (final Exception e) {
                logger.error("Erreur pendant la d\u00e9saffectation des programmes de travaux \u00e0 une enveloppe", e);
                
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    // After a successful commit, attribute 477 is set to the 1323 id only on
                    // parents with no remaining annual values, matching the selection above. This
                    // step depends on disableStatusChange and not on fromForecast.
                    if (getGTPDataManager().commitTransaction() && !disableStatusChange) {
                        for (final GMAOObject eachAnnualValuePt : annualValuePtMap.values()) {
                            // If annual values remains, we do not change the status
                            if (!A3DUtils.mapNotNullOrEmpty(((AnnualValuePT) eachAnnualValuePt).getPTParent().getAnnualValueInEnv())) {
                                ((GTPObject) ((AnnualValuePT) eachAnnualValuePt).getPTParent().getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                                                                                                                                                    "477",
                                                                                                                                                    ev.getId());
                            }
                        }
                    }
                } else {
                    // Rollback, then restore the in-memory maps: every passed key goes back into
                    // the envelope map, and back into the parent PT map when that map is loaded.
                    getGTPDataManager().rollbackTransaction();
                    
                    // Revert back actions on budget
                    if (budget != null) {
                        for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                            budget.getAnnualValuePTMap().put(etrEnv.getKey(), etrEnv.getValue());
                            
                            PT ptParent = ((AnnualValuePT) etrEnv.getValue()).getPTParent();
                            if (ptParent.isMapAnnualValuePTInEnvLoaded() && !ptParent.getAnnualValueInEnv().containsKey(etrEnv.getKey())) {
                                ptParent.getAnnualValueInEnv().put(etrEnv.getKey(), etrEnv.getValue());
                            }
                        }
                    }
                }
            }
        } else {
            // Transaction start failure is reported with the same "0" entry used for exceptions.
            logger.error("Erreur du d\u00e9marrage de la transaction lors de la d\u00e9saffectation des programmes de travaux \u00e0 une enveloppe");
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        
        return err;
    }

    /**
     * Assign on drop.
     *
     * @param userId the user id
     * @param plan the plan
     * @param envelope the envelope
     * @param annualValuePtMap the annual value pt map
     * @return the map
     */
    public Map<String, Collection<String>> assignOnDrop(final String userId,
                                                        final Planification plan,
                                                        final GMAOObject envelope,
                                                        final Map<String, GMAOObject> annualValuePtMap) {
        // Follows the same steps as assign, with three differences: enum value 1324 is always
        // used, there is no flag to disable status changes, and the status change targets the
        // parent PTs rather than the annual values.
        Map<String, Collection<String>> err = null;
        
        Budget budget = null;
        IGTPEnumValue ev = null;
        
        // Start Transaction
        if (getGTPDataManager().startTransaction()) {
            // Execution
            try {
                final IGTPRelationType rt = getGTPDataManager().getA3DRelationType(workspace.getId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_WORK_A3D_ID);
                // The enum value is fixed at 1324 here, unlike assign, where it depends on whether
                // the plan is a forecast.
                ev = getGTPDataManager().getA3DEnumValue(workspace.getId(), "1324");
                
                // A null or empty map, a missing relation type or a missing enum value leaves err
                // null. The last two are only logged, so the transaction still commits.
                if (A3DUtils.mapNotNullOrEmpty(annualValuePtMap)) {
                    if (rt != null) {
                        if (ev != null) {
                            // Create the relation
                            err = getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspace.getId(), envelope.getObjectId(),
                                                                                               rt.getId(),
                                                                                               new ArrayList(annualValuePtMap.keySet()),
                                                                                               false);
                            
                            if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                // The cast requires a Budget, and a non-null budget marks the
                                // in-memory envelope map as changed for the rollback path.
                                budget = (Budget) envelope;
                                budget.loadFromRoot();
                                
                                // Verify if any items are already present
                                for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                    // Already-present keys are logged and skipped, so the relation
                                    // call may cover more items than are added to the map.
                                    if (!budget.getAnnualValuePTMap().containsKey(etrEnv.getKey())) {
                                        budget.getAnnualValuePTMap().put(etrEnv.getKey(), etrEnv.getValue());
                                    } else {
                                        logger.error(CST_ERR_PT_ALREADY_AFFECTED + " (PT ID = " + etrEnv.getValue() + ", ENV ID = " + budget.getObjectId());
                                    }
                                }
                                
                                // Update PT parents
                                for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                    PT ptParent = ((AnnualValuePT) etrEnv.getValue()).getPTParent();
                                    // Unlike assign, a parent's in-envelope map is updated only if
                                    // that map is already loaded.
                                    if (ptParent.isMapAnnualValuePTInEnvLoaded() && !ptParent.getAnnualValueInEnv().containsKey(etrEnv.getKey())) {
                                        ptParent.getAnnualValueInEnv().put(etrEnv.getKey(), etrEnv.getValue());
                                    }
                                }
                                
                                // Update PT status
                                Map<String, GMAOObject> ptParents = new HashMap<String, GMAOObject>();
                                // Parents are keyed by object id, so a PT shared by several annual
                                // values is sent to the status manager once.
                                for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                                    ptParents.put(((AnnualValuePT) etrEnv.getValue()).getPTParent().getObjectId(), ((AnnualValuePT) etrEnv.getValue()).getPTParent());
                                }
                                
                                // The status change always runs for the dropped items' parents,
                                // and its error map decides whether amounts are recomputed.
                                err = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, ptParents, "1324", true);
                                
                                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                    // The amount update runs in its own transaction through the
                                    // shared data manager, and its errors replace the status
                                    // result.
                                    err = updateBudgetAmount(userId, (Budget) envelope);
                                    
                                    // Update planification status
                                    if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                        if (!plan.isStatusCurrent()) {
                                            plan.setStatusCurrent();
                                            err = plan.save(userId, true, true, true, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            logger.error(CST_ERR_EMPTY_ENU);
                        }
                    } else {
                        logger.error(CST_ERR_EMPTY_REL_TMP);
                    }
                }
            } catch (final Exception e) {
                logger.error("Erreur pendant l'affectation manuelle des programmes de travaux \u00e0 une enveloppe", e);
                
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    // After commit, attribute 477 is set only on parents whose planned or
                    // planned-without-budget check is true. That check runs after the status
                    // change above has been applied.
                    if (getGTPDataManager().commitTransaction()) {
                        for (final GMAOObject eachPt : annualValuePtMap.values()) {
                            if (((AnnualValuePT) eachPt).getPTParent().isPlannedWithoutBudget() || ((AnnualValuePT) eachPt).getPTParent().isPlanned()) {
                                ((GTPObject) ((AnnualValuePT) eachPt).getPTParent().getObject()).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                                                                                                                                                    "477",
                                                                                                                                                    ev.getId());
                            }
                        }
                    }
                } else {
                    // Rollback, then removal of every passed key from the envelope map. Parent PT
                    // maps are left as they are.
                    getGTPDataManager().rollbackTransaction();
                    
                    // Revert back actions done on budget
                    if (budget != null) {
                        for (final Map.Entry<String, GMAOObject> etrEnv : annualValuePtMap.entrySet()) {
                            budget.getAnnualValuePTMap().remove(etrEnv.getKey());
                        }
                    }
                }
            }
        } else {
            // Transaction start failure is reported with the same "0" entry used for exceptions.
            logger.error("Erreur du d\u00e9marrage de la transaction lors de l'affectation manuelle des programmes de travaux \u00e0 une enveloppe");
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        
        return err;
    }

    /**
     * Gets the budget root.
     *
     * @param budget the budget
     * @return the budget root
     */
    private Budget getBudgetRoot(final Budget budget) {
        // Follows parent links recursively, so a budget with no parent is its own root. For
        // example, envelope E under D under R returns R.
        if (budget.getParentBudget() != null) {
            return getBudgetRoot(budget.getParentBudget());
        }
        
        return budget;
    }

    /**
     * Compute budget amount.
     *
     * @param budget the budget
     * @param colObj the col obj
     * @return the collection
     */
    private Collection<IGTPObject> computeBudgetAmount(final Budget budget,
                                                       Collection<IGTPObject> colObj) {
        // The collection is created only on the outermost call and then passed up the recursion,
        // so the envelope and all its ancestors share one result.
        if (colObj == null) {
            colObj = new ArrayList<IGTPObject>();
        }
        
        // All three new amounts are computed before any is set, so each one is compared against
        // the values stored before this call.
        final double scheduledAmount = budget.computeNewBudgetScheduledAmount();
        final double consummedAmount = budget.computeNewBudgetConsummedAmount();
        final double plannedConsummedAmount = budget.computeNewBudgetPlannedConsummedAmount();
        
        // Exact double comparison. The contains checks ensure a budget is added at most once; for
        // example, if both the scheduled and consumed amounts differ, the budget object is still
        // listed a single time.
        if (budget.getBudgetScheduledAmount() != scheduledAmount) {
            budget.setBudgetScheduledAmount(scheduledAmount);
            
            if (!colObj.contains(budget.getObject())) {
                colObj.add(budget.getObject());
            }
        }
        if (budget.getBudgetConsummedAmount() != consummedAmount) {
            budget.setBudgetConsummedAmount(consummedAmount);
            
            if (!colObj.contains(budget.getObject())) {
                colObj.add(budget.getObject());
            }
        }
        
        if (budget.getBudgetPlannedConsummedAmount() != plannedConsummedAmount) {
            budget.setBudgetPlannedConsummedAmount(plannedConsummedAmount);
            
            if (!colObj.contains(budget.getObject())) {
                colObj.add(budget.getObject());
            }
        }
        
        // Recurses to the parent after this budget's amounts are set. A parent whose recomputed
        // amounts all equal the stored ones is visited but not added.
        if (budget.getParentBudget() != null) {
            computeBudgetAmount(budget.getParentBudget(), colObj);
        }
        
        return colObj;
    }

    /**
     * Update budget amount.
     *
     * @param userId the user id
     * @param envelope the envelope
     * @return the map
     */
    public Map<String, Collection<String>> updateBudgetAmount(final String userId,
                                                              final Budget envelope) {
        // Null or empty means success. Key "0" marks an exception or a failed transaction start,
        // and any other key is the lock-and-check result as a string.
        Map<String, Collection<String>> err = null;
        
        if (getGTPDataManager().startTransaction()) {
            try {
                // The root is found so that the annual-value composition of the whole tree is
                // loaded before any amount is recomputed.
                final Budget root = getBudgetRoot(envelope);
                final Map<String, GMAOObject> allAnnualValuePtMap = root.getAnnualValuePTMap();
                GMAODataManager.getDataManager().loadGMAOObjectMapComposition(allAnnualValuePtMap);
                
                // Only the envelope and its ancestors are recomputed. Sibling budgets elsewhere in
                // the tree are not visited.
                final Collection<IGTPObject> colObj = computeBudgetAmount(envelope, null);
                
                // If no budget changed, nothing is locked or saved: err stays null and the
                // transaction commits.
                if (A3DUtils.listNotNullOrEmpty(colObj)) {
                	List<String> objLst = new ArrayList<String>();
                	List<GMAOObject> budgetMap = new ArrayList<GMAOObject>();
                	// Ids and GMAO objects are gathered from the same collection, in the same
                	// order, for the version step and the lock step.
                	for (final IGTPObject obj : colObj) {
                        objLst.add(obj.getId());
                        budgetMap.add(GMAODataManager.getDataManager().getGMAOObject(obj.getId()));
                    }
                	
                	// Lock all envelope budget and check objects versions
        			int retStr = GMAODataManager.getDataManager().lockAndCheckGMAOObjectIsInConflict(budgetMap);
        			// Only a result of 1 leads to version increments and a save of the changed
        			// budgets. Any other result becomes an error entry keyed by its string form,
        			// such as "2" with an empty list, which triggers the rollback below.
        			if(retStr == 1){
        				// Increment all objects versions
        				GMAODataManager.getDataManager().incrementAndUpdateGMAOObjectListVersion(objLst);
        				// Save all elements of this budget + parent budget
        				err = getGTPDataManager().saveObjectList(userId, envelope.getWorkspaceId(), colObj, false);
        			}else{
        				if(!A3DUtils.mapNotNullOrEmpty(err)) err = new HashMap<String, Collection<String>>();
       					err.put(retStr + "", new ArrayList<String>());
        			}
                }
            } catch (final Exception e) {
                logger.error("Erreur pendant la mise \u00e0 jour des montants programm\u00e9 et consomm\u00e9 d'une enveloppe et de toute son arborescence", e);
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                // This method's own transaction commits on an empty error map and rolls back
                // otherwise.
                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    getGTPDataManager().commitTransaction();
                } else {
                    getGTPDataManager().rollbackTransaction();
                }
            }
        } else {
            // Transaction start failure is reported with the same "0" entry used for exceptions.
            logger.error("Erreur du d\u00e9marrage de la transaction lors de la mise \u00e0 jour des montants programm\u00e9 et consomm\u00e9 d'une enveloppe et de toute son arborescence");
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        
        return err;
    }

}
