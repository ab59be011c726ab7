/*
 * Models an energy invoice that can be tied to a budget envelope, and keeps that envelope's
 * consumed amount in step as the invoice is saved, moved to another envelope or deleted. A save
 * checks the dates, takes the lock, saves the object and can then pick an envelope automatically
 * through retrieveTHEBudgetForInvoice. saveBudget then compares the pending envelope held in the
 * budget field with the one currently linked, moves the amount between them and updates the link.
 * The envelope search walks view paths from the invoice's delivery point and filters the
 * candidates by status, dates, delivery-point condition, available amount and energy subtype. The
 * old amount fields hold the amounts from before an edit; callers set them through the _Tmp
 * setters before changing the amounts, so that a later save can take back the right value.
 */
package net.torlatix.ef.objects.setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFDeliveryPoint;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class EFInvoice extends GMAOObject {

	/**
	 * Delivery point cached by getDeliveryPoint; null either before loading or when no container
	 * was found, which is why deliveryPointLoaded is kept apart from it.
	 */
	private EFDeliveryPoint deliveryPoint = null;
    /**
     * True once the delivery point lookup has run, even if it found nothing; only clean and
     * reinitialize reset it so the lookup runs again.
     */
    private boolean                         deliveryPointLoaded;
    /**
     * Pending envelope for the next save; saveBudget compares it with getBudgetLinkedCurrent() to
     * choose between linking, unlinking, moving the amount or refreshing the amount.
     */
    private Budget                          budget;
    private boolean                         budgetLoaded;
    /**
     * TTC amount from before the current edit, or null when no edit was recorded; saveBudget uses
     * it to take the old value off before adding the new one.
     */
    private String                          oldAmountTTC;
    /**
     * HT counterpart of oldAmountTTC, stored exactly as given by setAmountHT_Tmp, so it may be an
     * empty string.
     */
    private String                          oldAmountHT;

	/**
	 * Starts with nothing loaded and no pending envelope; the delivery point is already null from
	 * its field initializer.
	 */
	public EFInvoice() {
	    deliveryPointLoaded = false;
	    budget = null;
	    budgetLoaded = false;
	    oldAmountHT = null;
	    oldAmountTTC = null;
    }

	@Override
	public void clean(String objId) {
	    // Clears the cached delivery point and pending envelope but keeps oldAmountHT and
	    // oldAmountTTC, unlike reinitialize.
	    deliveryPoint = null;
	    deliveryPointLoaded = false;
	    budget = null;
		super.clean(objId);
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "EF_INVOICE";
	}

	@Override
	public boolean isEF() {
		return true;
	}

	@Override
	public boolean isEFInvoice() {
		return true;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		// The order of the dates is checked only when both begin and end dates are set.
		if ( getBeginDate() != null && getEndDate() != null && getBeginDate().after(getEndDate()) ) {
			// The error key is the code -108 as a string with no detail list; for example a begin
			// on day 10 and an end on day 5 of the same month adds it, while a missing date adds
			// nothing.
			res.put(String.valueOf(-108), null);
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
        // Any validation error is returned at once, before a transaction is started or a lock is
        // taken.
        Map<String, Collection<String>> res = isSavable();
		if ( !A3DUtils.mapNotNullOrEmpty(res) ) {
			if ( startTransaction() ) {
				try {
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// A value of 1 is the only result that allows the save; any other value is put
					// into the error map as its key.
					if ( ret == 1 ) {
						res = saveObject(userId, reinitCompo);
						if ( !A3DUtils.mapNotNullOrEmpty(res) ) {
						    // An envelope is searched for only when auto-linking is on and none is
						    // pending. If the search finds nothing, budget stays null, and an
						    // invoice that is already linked then goes through the unlink branch
						    // of saveBudget.
						    if(isLinkAutoToBudgetActivate() && budget == null){
						        budget = (Budget)retrieveTHEBudgetForInvoice();
						    }
						    // The envelope step runs after every successful object save, whether
						    // or not auto-linking is on, and its error map replaces res.
						    res = saveBudget(userId, reinitCompo);
						    if(!A3DUtils.mapNotNullOrEmpty(res)){
                                // The version is incremented only after both the object save and
                                // the envelope update returned no errors.
                                manageIncrementGMAOObjVersion(incrementVersion);
						    }
						}
					} else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret+"", null);
					}
				} catch ( Exception e ) {
					logger.error("Erreur pendant la sauvegarde de la facture : " + getName(), e);
					// Any exception ends up as the generic error key "0", so the finally block
					// sees a non-empty map.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// The transaction is validated with true only when res is empty, so an error
					// in saveBudget is handled the same way as an error in the object save.
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
					manageConflictError(res);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la facture : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

    /**
     * Chooses one of three cases from the pending envelope (budget) and the linked one
     * (oldBudget): link a new envelope, drop the link, or both present, where the amount is either
     * moved or refreshed. When both are null, nothing happens and an empty map is returned.
     */
    private Map<String, Collection<String>> saveBudget(String idTransacIp, boolean flushAll) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        // If we create object link it to budget and add the amount to the consumed amount of the budget
        Budget oldBudget = getBudgetLinkedCurrent();
        if(budget != null && oldBudget ==  null){
            // isDeducTTC picks which amount counts against envelopes; the same choice is made at
            // every place that computes an amount.
            String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
            amount = calibrateAmount(amount);
            // Example: consumed 1000 and an invoice amount of 200 give 1200; an empty amount
            // counts as 0 through calibrateAmount.
            double newMontant = budget.getBudgetConsummedAmount() + Double.valueOf(amount);
            budget.setBudgetConsummedAmount(newMontant);
            res = budget.save(idTransacIp, flushAll);
            if(!A3DUtils.mapNotNullOrEmpty(res)){
                // The link is written only after the envelope save succeeded, so a failed save
                // leaves the invoice unlinked.
                res = linkBudgetToInvoice(idTransacIp);
                budgetLoaded = true;
            }
        }
        // Remove link to budget and put back original montant of the budget
        if(budget == null && oldBudget != null){
            String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
            amount = calibrateAmount(amount);
            // Example: consumed 1200 minus the current amount 200 puts the envelope back to 1000.
            // The current amount is used here, not oldAmountHT or oldAmountTTC.
            double newMontant = oldBudget.getBudgetConsummedAmount() - Double.valueOf(amount);
            oldBudget.setBudgetConsummedAmount(newMontant);
            Map<String, GMAOObject> mapInvoice = new HashMap<String, GMAOObject>();
            mapInvoice.put(getObjectId(), this);
            res = coreAccess.unlinkGMAOObjectFromA3DRelationType(this, A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_EF_INVOICE_A3D_ID);
            res = oldBudget.save(idTransacIp, flushAll);
        }
        // Dec montant from the new budget and add it back to previous budget
        if(budget != null && oldBudget != null){
            // Compared by reference, so the code below treats the two as the same envelope only
            // when they are one instance.
            if(budget != oldBudget ){  
                String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
                amount = calibrateAmount(amount);
                String previousAmount = isDeducTTC() ? oldAmountTTC : oldAmountHT;
                // With no recorded edit, the previous amount falls back to the current one.
                // Example: current 250 and no old value means 250 is taken off the old envelope
                // and 250 is added to the new one.
                previousAmount = previousAmount != null ? calibrateAmount(previousAmount) : amount;
                // Example: old envelope consumed 500, previous amount 200 gives 300; new envelope
                // consumed 100 plus current 250 gives 350.
                double newMontant = oldBudget.getBudgetConsummedAmount() - Double.valueOf(previousAmount);
                oldBudget.setBudgetConsummedAmount(newMontant);
                newMontant = budget.getBudgetConsummedAmount() + Double.valueOf(amount);
                budget.setBudgetConsummedAmount(newMontant);
                // The old envelope is saved first, and the invoice is unlinked from it only if
                // that save succeeded; a failure skips the save and relink of the new envelope
                // below.
                res = oldBudget.save(idTransacIp, flushAll);
                if(!A3DUtils.mapNotNullOrEmpty(res)){
                    res = coreAccess.unlinkGMAOObjectFromA3DRelationType(this, A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_EF_INVOICE_A3D_ID);
                }
            }
            // Réactualiser le montant consommé avec le nouveau montant de la facture
            if(budget == oldBudget && oldAmountTTC != null && isDeducTTC()){
                // Example: consumed 800, old TTC 100 and new TTC 150 give 850. Both values come
                // through paths that turn an empty amount into "0.00", so no calibration is
                // applied here.
                double newMontant = budget.getBudgetConsummedAmount() - Double.valueOf(oldAmountTTC);
                newMontant += Double.valueOf(getAmountTTC_Current());
                budget.setBudgetConsummedAmount(newMontant);
            }
            if(budget == oldBudget && oldAmountHT != null && !isDeducTTC()){
                // Same refresh for HT; both values are calibrated because the HT values may be
                // empty strings.
                double newMontant = budget.getBudgetConsummedAmount() - Double.valueOf(calibrateAmount(oldAmountHT));
                newMontant += Double.valueOf(calibrateAmount(getAmountHT_Current()));
                budget.setBudgetConsummedAmount(newMontant);
            }
            // The recorded old amounts are used up here so that a later save does not subtract
            // them a second time.
            oldAmountHT = null;
            oldAmountTTC = null;
            // In the same-envelope case res is still the empty map from the start, so the envelope
            // is always saved and the link is written again.
            if(!A3DUtils.mapNotNullOrEmpty(res)){
                res = budget.save(idTransacIp, flushAll);
                if(!A3DUtils.mapNotNullOrEmpty(res)){
                    res = linkBudgetToInvoice(idTransacIp);    
                }
            }
        }
        return res;
    }

    /**
     * Takes the invoice's amount off its envelope: the pending one if set, otherwise the one
     * currently linked. An invoice with no envelope returns an empty map.
     */
    private Map<String, Collection<String>> removeFromBudget(String idTransacIp, boolean flushAll) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        if(budget == null){
            budget = getBudgetLinkedCurrent();                  
        }
        if(budget != null){
            // An archived envelope is left unchanged and error -127 is returned, which makes
            // delete stop.
            if(!budget.isArchivate()){
                String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
                amount = calibrateAmount(amount);
                // Example: consumed 900 minus an invoice amount of 300 gives 600 before the
                // envelope is saved.
                double newMontant = budget.getBudgetConsummedAmount() - Double.valueOf(amount);
                budget.setBudgetConsummedAmount(newMontant);
                res = budget.save(idTransacIp, flushAll);
            }
            else{
                res.put(String.valueOf(-127), null);
            }
            
        }
        return res;
    }

    /**
     * Read from the workspace EF configuration on every call; true means TTC amounts are counted
     * against envelopes, false means HT amounts.
     */
    public boolean isDeducTTC() {
        return ((EFConfiguration)GMAODataManager.getEFDataManager().getConfigurationObject(getWorkspaceId())).getDecompterTTC();
    }

    @Override
	public Map<String, Collection<String>> delete(String userId) {
        // Remove invoice to his associate budget as it's deleted
        Map<String, Collection<String>> res = removeFromBudget(userId, true);
        // The invoice itself is deleted only when taking its amount off the envelope returned no
        // errors; userId is passed where removeFromBudget expects a transaction id.
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            res = super.delete(userId);
        }
        return res;
    }
    /**
     * Controls whether save looks for an envelope on its own when none is pending.
     */
    public boolean isLinkAutoToBudgetActivate(){
        return getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_INVOICE_SEARCH_AUTO_BUDGET_A3D_ID).getBooleanValue();
    }

    public boolean isLinkToBudget() {
        // True when at least one "161" container exists; it checks the saved link, not the pending
        // budget field.
        return A3DUtils.mapNotNullOrEmpty(coreAccess.getGMAOObjectContainers(this, "161"));
    }
    
    public Budget getBudgetLinkedCurrent() {
        Map<String, GMAOObject> budgets = coreAccess.getGMAOObjectContainers(this, "161");
        if(A3DUtils.mapNotNullOrEmpty(budgets)){
            // With several containers, the first in the map's iteration order is returned.
            return (Budget) budgets.values().iterator().next();
        }
        return null;
    }
    
    public Budget getBudgetLinkedTmp() {
        // Returns the pending envelope, which may differ from the saved link until the next save.
        if(this.budget != null){
            return this.budget;
        }
        return null;
    }
    
    public void unlinkBudgetToInvoice(){
        // Only clears the pending envelope; the next save sees a linked envelope with no pending
        // one and takes the unlink branch of saveBudget.
        if(budget != null){
            budget = null;
        }
    }

    /**
     * Writes the saved link from the pending envelope to this invoice; returns null rather than a
     * map when nothing is pending, which mapNotNullOrEmpty treats as no error.
     */
    private Map<String, Collection<String>> linkBudgetToInvoice(String idTransacIp) {
        Map<String, Collection<String>> res = null;
        if(budget != null){
            Map<String, GMAOObject> mapInvoice = new HashMap<String, GMAOObject>();
            mapInvoice.put(getObjectId(), this);
            res = coreAccess.linkGMAOObjectMapToGMAOObject(idTransacIp, getWorkspaceId(), budget, "161", mapInvoice, false);
        }
        return res;
    }

    public void linkBudgetToInvoice(Budget budget) {
        // A null argument is ignored and does not clear the pending envelope;
        // unlinkBudgetToInvoice does that.
        if(budget != null){
            this.budget = budget;
        }
    }
    
    /**
     * Returns the envelopes an invoice can be charged to; an empty map means none was found at
     * some step.
     */
    public Map<String,GMAOObject> retrieveBudgetForInvoice(){
        Map<String, GMAOObject> validBudgets = new HashMap<String, GMAOObject>();
        
        // Récupérer les vues pour tracer les points parents de la facture
        Map<IGTPViewType, List<IGTPView>> viewAndViewTypePDL = ((EFConfiguration)GMAODataManager.getEFDataManager().getConfigurationObject(getWorkspaceId())).getDeliveryCountingPointViewMap();
        // Récupérer les vues pour tracer l'enveloppe
        Map<IGTPViewType, List<IGTPView>> viewAndViewTypeEnveloppe = ((BudgetCostConfiguration)GMAODataManager.getBCDataManager().getConfigurationObject(getWorkspaceId())).getBudgetCostMap();

        // Récupérer les id des parents du point de livraison
        List<String> objsParentDeliveryPoint = getDeliveryPointParentsId(viewAndViewTypePDL);
        // Générer la condition pour ne retenir que les enveloppes valides
        String filter  = generateCondition();
        // Récupérer les chemins partants depuis le point de livraison
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> path = retrievePath(viewAndViewTypeEnveloppe, objsParentDeliveryPoint, filter); 
        // Récupérer les objets enveloppes parmi les chemins récupérés.
        // Parmi ces objets enveloppes, ne récupérer que ceux dont le parent est le point de livraison
        Map<String, GMAOObject> budgets = getEnveloppeFromPath(path, objsParentDeliveryPoint);
        // Each later filter runs only when the step before left candidates, so an early empty
        // result ends the search with an empty map.
        if ( A3DUtils.mapNotNullOrEmpty(budgets) ) {
            // Récupérer les enveloppes dont la condition sur les points de livraison est satisfaite
            budgets = retrieveBudgetWithValidDeliveryPoint(viewAndViewTypePDL, budgets);
            if ( A3DUtils.mapNotNullOrEmpty(budgets) ) {
                // récupérer les enveloppes valides en fonction du montant disponible ou non
                validBudgets = retrieveBudgetWithValidAmount(budgets);
                if(A3DUtils.mapNotNullOrEmpty(validBudgets)){
                    // With more than one envelope that can pay, the narrowing below may leave none
                    // at all, for example when subtypes are set but none matches the energy; the
                    // caller then gets an empty map.
                    if(validBudgets.size() > 1){
                        // Get only the budget for the same energy enveloppe when possible
                        // Or the one without subtype
                        Map<String, GMAOObject> validSubTypeBudgets = retrieveBudgetWithValidSubtype(validBudgets);
                        if(!A3DUtils.mapNotNullOrEmpty(validSubTypeBudgets)){
                            // retrieve the ones without subtype
                            validBudgets = retrieveBudgetWithoutSubtype(validBudgets);
                        }else {
                            // get only the ones correct
                            validBudgets = validSubTypeBudgets;
                        }
                    }  
                }
                else{
                    // filter the ones with same enveloppe subtype
                     List<GMAOObject> tmpValidBudgets = new ArrayList<GMAOObject>();
                     for (GMAOObject budget : budgets.values()) {
                        if(isSubtypeValid((Budget)budget)){
                            tmpValidBudgets.add(budget);
                        }
                    }
                     // If no envelope matches the energy, all candidates are kept, so the caller
                     // still gets envelopes even though none has enough money left.
                     if(!A3DUtils.listNotNullOrEmpty(tmpValidBudgets)){
                         tmpValidBudgets = new ArrayList<GMAOObject>(budgets.values());
                     }
                    for (GMAOObject gmaoObject : tmpValidBudgets) {
                        validBudgets.put(gmaoObject.getObjectId(), gmaoObject);
                    }
                }
            }
        }
        return validBudgets;
    }
    
    /**
     * Returns null when the search found nothing; otherwise a single envelope chosen by the rule
     * below.
     */
    public GMAOObject  retrieveTHEBudgetForInvoice(){
        Map<String, GMAOObject> budgets = retrieveBudgetForInvoice();
        Budget budget = null;
        // Si plusieurs enveloppes : si le montant disponible suffit, prendre l'enveloppe au plus petit montant disponible,
        // sinon l'enveloppe au plus grand montant disponible (si égalité, la rangée la plus grande, si égalité, celle prenant fin le plus tôt)
        if(budgets.size() > 1){
            String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
            amount = calibrateAmount(amount);
            // Only the first envelope in iteration order is checked against the amount. Example:
            // amount 200 and a first available amount of 500 lead to the smallest pick, so of 500
            // and 300 the 300 envelope is chosen.
            if(Double.valueOf(((Budget)budgets.values().iterator().next()).getConsummedAvailableAmount()) >= Double.valueOf(amount)){
                budget = retrieveSmallestAvailableAmountFromBudgets(budgets);
            }else{           
                // récupérer l'enveloppe ayant le montant disponible le plus élevé
                budget = retrieveBiggestAvailableAmountFromBudgets(budgets);
            }
        }
        // A single candidate is returned as it is, without any amount check.
        if(budgets.size() == 1){
            budget = (Budget) budgets.values().iterator().next();
        }
        return budget;
    }

    private Budget retrieveSmallestAvailableAmountFromBudgets(Map<String, GMAOObject> budgets) {
        Budget smallest = null;
        // On boucle sur les enveloppe disponible et on choisit la plus petite
        for (GMAOObject budget : budgets.values()) {
            // Strict comparison, so on equal amounts the first envelope in iteration order is
            // kept.
            if(smallest == null || smallest.getConsummedAvailableAmount() > ((Budget)budget).getConsummedAvailableAmount()){
                smallest = (Budget) budget;
            }
        }
        return smallest;
    }

    private Map<String, GMAOObject> getNonArchivateBudget(Map<String, GMAOObject> budgets) {
        Map<String, GMAOObject> nonArchivateBudget = new HashMap<String, GMAOObject>();
        for (GMAOObject budget : budgets.values()) {
            if(!budget.isArchivate()){
                nonArchivateBudget.put(budget.getObjectId(), budget);
            }
        }
        return nonArchivateBudget;
    }

    private Map<String, GMAOObject> retrieveBudgetWithValidSubtype(Map<String, GMAOObject> budgets) {
        Map<String, GMAOObject> validBudgets = new HashMap<String, GMAOObject>();
        // getDeliveryPoint() returns null when the invoice has no delivery point container, so
        // this method needs one to be present.
        String energyInvoice = getDeliveryPoint().getEnergy().getName();
        for (GMAOObject budget : budgets.values()) {
            // Only an exact match of the energy name counts; a budget with a null subtype never
            // matches here.
            if(energyInvoice.equals(((Budget)budget).getBudgetSubtype())){
                validBudgets.put(budget.getObjectId(), budget);        
            }
        }
        return validBudgets;
    }
    
    private Map<String, GMAOObject> retrieveBudgetWithoutSubtype(Map<String, GMAOObject> budgets) {
        Map<String, GMAOObject> validBudgets = new HashMap<String, GMAOObject>();
        for (GMAOObject budget : budgets.values()) {
            // Only a null subtype counts as no subtype; an empty string does not.
            if(((Budget)budget).getBudgetSubtype() == null){
                validBudgets.put(budget.getObjectId(), budget);        
            }
        }
        return validBudgets;
    }

    private Budget retrieveBiggestAvailableAmountFromBudgets(Map<String, GMAOObject> budgets) {
        GMAOObject biggestBudget = null;
        for (GMAOObject gmaoObject : budgets.values()) {
            // On equal available amounts the rank decides and then the end date. Example: A and B
            // both have 500 left, A with rank 2 and B with rank 3, so B wins; at equal ranks, the
            // envelope ending earlier wins.
            if(biggestBudget == null || computeAvailableAmount((Budget)gmaoObject) >= computeAvailableAmount((Budget)biggestBudget) ){
                if(biggestBudget != null && computeAvailableAmount((Budget)gmaoObject) == computeAvailableAmount((Budget)biggestBudget) ){
                    // On choisit l'enveloppe qui a la plus grande rangé si on a la même capacité de satisfaction
                    if(Integer.valueOf(((Budget)gmaoObject).getBudgetRank()) > Integer.valueOf(((Budget)biggestBudget).getBudgetRank())){
                        biggestBudget = gmaoObject;
                    }
                    // Si égalité dans le rang, on choisit enveloppe qui expire le plus tot dans le temps
                    else if(Integer.valueOf(((Budget)gmaoObject).getBudgetRank()).equals(Integer.valueOf(((Budget)biggestBudget).getBudgetRank()))){
                        // End dates are parsed with the yyyyMMdd pattern.
                        Date newEndDate = A3DDateUtils.createDateWithFormat(((Budget)gmaoObject).getBudgetEndDate(), "yyyyMMdd");
                        Date curEndDate = A3DDateUtils.createDateWithFormat(((Budget)biggestBudget).getBudgetEndDate(), "yyyyMMdd");
                       if(newEndDate.before(curEndDate))
                           biggestBudget = gmaoObject;
                    }
                }else{
                    biggestBudget = gmaoObject;
                }
            }
        } 
        return (Budget)biggestBudget;
    }

    private boolean isSubtypeValid(Budget budget) {
        // Same energy name comparison as retrieveBudgetWithValidSubtype, applied to one envelope.
        String energyLinked = getDeliveryPoint().getEnergy().getName();
        String energyBudget = budget.getBudgetSubtype();
        if(energyLinked.equals(energyBudget)){
            return true;
        }
        return false;
    }

    private Map<String, GMAOObject> retrieveBudgetWithValidAmount(Map<String, GMAOObject> budgets) {
        Map<String, GMAOObject> validBudgets = new HashMap<String, GMAOObject>();
        // Récupérer les enveloppe avec un montant disponible suffisant pour la facture
        for (GMAOObject budget : budgets.values()) {
            // The amount is the same for every envelope, though it is computed again on each pass.
            String amount = isDeducTTC() ? getAmountTTC_Current() : getAmountHT_Current();
            amount = calibrateAmount(amount);
            // Example: total 1000 and consumed 700 leave 300, so an invoice of 250 keeps the
            // envelope and one of 350 drops it.
            if(computeAvailableAmount((Budget)budget) >= Double.valueOf(amount)){
                validBudgets.put(budget.getObjectId(), budget);
            }
        }
        return validBudgets;
    }
    
    /**
     * Turns an empty amount into "0" so that Double.valueOf can parse it; any other value is
     * returned unchanged.
     */
    private String calibrateAmount(String amount) {
        // Si le montant de la facture est vide, comparer avec le montant = 0;
        if(amount.equals("")){
            amount = "0";
        }
        return amount;
    }

    /**
     * Available amount is total minus consumed, for example 1000 - 700 = 300; it is negative when
     * an envelope is overspent.
     */
    private double computeAvailableAmount(Budget budget) {
        double totalAmount = budget.getBudgetTotalAmount();
        double consumeAmount = budget.getBudgetConsummedAmount();
        return totalAmount - consumeAmount;
    }

    /**
     * A budget with a non-empty condition is kept if the invoice's delivery point satisfies it. A
     * budget with no condition is kept unconditionally.
     */
    private Map<String, GMAOObject> retrieveBudgetWithValidDeliveryPoint(Map<IGTPViewType, List<IGTPView>> viewAndViewType, Map<String, GMAOObject> budgets) {
        // Every delivery point reachable in the views is collected, but only the invoice's own one
        // is tested against each condition.
        Map<String, GMAOObject> lstDeliveryPoint = getDeliveryPointObject(viewAndViewType);
        Map<String, GMAOObject> validBudgets = new HashMap<String, GMAOObject>();
        EFDeliveryPoint invoiceDeliveryPoint = getDeliveryPoint();
        // The compositions are loaded before any condition is evaluated on the delivery points'
        // objects.
        GMAODataManager.getDataManager().loadGMAOObjectMapComposition(lstDeliveryPoint);
        for (GMAOObject gmaoObject : budgets.values()) {
            if(((Budget)gmaoObject).getConditionPL() != null && !((Budget)gmaoObject).getConditionPL().equals("") ){
                ConditionParser conditionParser = new ConditionParser(((Budget)gmaoObject).getConditionPL());
                try {
                    // A parse failure is only printed, and evaluation then goes on with the same
                    // parser.
                    conditionParser.parse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (GMAOObject gmaoDeliveryPoint : lstDeliveryPoint.values()) {
                    // When the invoice has no delivery point, no budget with a condition can pass.
                    if(invoiceDeliveryPoint != null && gmaoDeliveryPoint.getObjectId().equals(invoiceDeliveryPoint.getObjectId()) && conditionParser.getValue(gmaoDeliveryPoint.getObject()))
                        validBudgets.put(gmaoObject.getObjectId(), gmaoObject);
                }
            }else{
                validBudgets.put(gmaoObject.getObjectId(), gmaoObject);
            }
        }
        return validBudgets;
    }

    /**
     * Builds the filter for the path search from three clauses joined by " ET ": envelope type,
     * envelope status and date cover; the workspace ids are looked up again on each call.
     */
    private String generateCondition() {
        String filter = "";

        String idObjTypeEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getWorkspaceId(), A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID).getId();
        String idCatEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(getWorkspaceId(),
                        "17").getId();

        String idAttTypeEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DAttributeType(getWorkspaceId(), A3DFixedConstants.A3D_ATT_BUDGET_TYPE_A3D_ID).getId();
        String idAttStatutEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DAttributeType(getWorkspaceId(), A3DFixedConstants.A3D_ATT_BUDGET_STATUS_A3D_ID).getId();
        // Condition 1 : Enveloppe de type EF
        filter += conditionIsEnveloppeEF(idObjTypeEnveloppe, idCatEnveloppe, idAttTypeEnveloppe);
        filter += " ET ";
        // Condition 2 : Enveloppe validé
        filter += conditionIsEnveloppeValidated(idObjTypeEnveloppe, idCatEnveloppe, idAttStatutEnveloppe);
        filter += " ET ";
        // Condition 3 : Enveloppe couvrant l'intervalle de dates de la facture
        filter += conditionIsIntervalleDateInEnveloppe(idObjTypeEnveloppe, idCatEnveloppe, idAttTypeEnveloppe);

        return filter;
    }

    /**
     * Produces a clause of the form
     * A3D_OT_type.A3D_CAT_category.A3D_AT_attribute=<![CDATA[value]]>, using the enum value "1341"
     * for the status attribute.
     */
    private String conditionIsEnveloppeValidated(String idObjTypeEnveloppe, String idCatEnveloppe, String idAttStatutEnveloppe) {
        String idEnumTypeEnveloppeEF = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DEnumValue(getWorkspaceId(), "1341").getId();
        StringBuffer filter = new StringBuffer();
        filter.append("A3D_OT_" + idObjTypeEnveloppe);
        filter.append(".");
        filter.append("A3D_CAT_" + idCatEnveloppe);
        filter.append(".");
        filter.append("A3D_AT_" + idAttStatutEnveloppe);
        filter.append("=");
        filter.append("<![CDATA["+idEnumTypeEnveloppeEF+"]]>");
        return filter.toString();
    }

    /**
     * Keeps envelopes whose start is on or before the invoice's begin date and whose end is on or
     * after its end date, so the envelope covers the whole invoice period.
     */
    private String conditionIsIntervalleDateInEnveloppe(String idObjTypeEnveloppe, String idCatEnveloppe, String idAttTypeEnveloppe) {
        String idAttBeginDateEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DAttributeType(getWorkspaceId(), A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID).getId();
        String idAttEndDateEnveloppe = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DAttributeType(getWorkspaceId(), A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID).getId();
        StringBuffer filter = new StringBuffer();
        filter.append("A3D_OT_" + idObjTypeEnveloppe);
        filter.append(".");
        filter.append("A3D_CAT_" + idCatEnveloppe);
        filter.append(".");
        filter.append("A3D_AT_" + idAttBeginDateEnveloppe);
        filter.append(" <= <![CDATA[" + A3DDateUtils.formatDateToBDD(getBeginDate() ) + "]]>");
        filter.append("ET");
        filter.append("A3D_OT_" + idObjTypeEnveloppe);
        filter.append(".");
        filter.append("A3D_CAT_" + idCatEnveloppe);
        filter.append(".");
        filter.append("A3D_AT_" + idAttEndDateEnveloppe);
        filter.append(" >= ");
        filter.append("<![CDATA["+A3DDateUtils.formatDateToBDD(getEndDate() )+"]]>");
        return filter.toString();
    }

    /**
     * Same clause form as conditionIsEnveloppeValidated, testing the envelope type attribute
     * against the enum value "1339".
     */
    private String conditionIsEnveloppeEF(String idObjTypeEnveloppe, String idCatEnveloppe, String idAttTypeEnveloppe) {
        String idEnumTypeEnveloppeEF = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .getA3DEnumValue(getWorkspaceId(), "1339").getId();
        StringBuffer filter = new StringBuffer();
        filter.append("A3D_OT_" + idObjTypeEnveloppe);
        filter.append(".");
        filter.append("A3D_CAT_" + idCatEnveloppe);
        filter.append(".");
        filter.append("A3D_AT_" + idAttTypeEnveloppe);
        filter.append("=");
        filter.append("<![CDATA["+ idEnumTypeEnveloppeEF + "]]>");
        return filter.toString();
    }

    /**
     * Collects every BC object node on the paths whose next-to-last object node is one of the
     * given parent ids; envelopes found on several paths are kept once because the map is keyed by
     * object id.
     */
    private Map<String, GMAOObject> getEnveloppeFromPath(Map<IObjGTPCore, List<IGTPQuickSearchPath>> path, List<String> objsParentDeliveryPoint) {
        Map<String, GMAOObject> gmaoObjects = new HashMap<String, GMAOObject>();
        for (List<IGTPQuickSearchPath> lstIgtpQuickSearchPaths : path.values()) {
            for (IGTPQuickSearchPath igtpQuickSearchPath : lstIgtpQuickSearchPaths) {
                for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : igtpQuickSearchPath.getPathNodeList()) {
                    if (igtpQuickSearchPathNode.isObjectNode()) {
                        GMAOObject gmaoObject = getGMAOObjectFromObjId(igtpQuickSearchPathNode.getId());
                        // only retain if the parent of the enveloppe is the delivery point
                        if (gmaoObject != null && gmaoObject.isBC() && objsParentDeliveryPoint.contains(igtpQuickSearchPath.getNextToLastObjectNode().getId())) {
                            gmaoObjects.put(gmaoObject.getObjectId(), gmaoObject);
                        }
                    }
                }
            }
        }
        return gmaoObjects;
    }

    /**
     * Searches each view type from the delivery point's parents with the filter; null results are
     * skipped, and later view types overwrite entries with the same key.
     */
    private Map<IObjGTPCore, List<IGTPQuickSearchPath>> retrievePath(Map<IGTPViewType, List<IGTPView>> viewAndViewType, List<String> objsParentDeliveryPoint, String filter) {
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> path = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
        for (IGTPViewType viewType : viewAndViewType.keySet()) {
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> value = coreAccess.getAllValidPaths(viewType, viewAndViewType.get(viewType), "482", null, A3DUtils.listToString(objsParentDeliveryPoint), filter, -1, -1,
                            1);
            if (value != null) {
                path.putAll(value);
            }
        }
        return path;
    }

    private boolean isEnveloppeInPath(Map<IObjGTPCore, List<IGTPQuickSearchPath>> path) {
        for (List<IGTPQuickSearchPath> lstIgtpQuickSearchPaths : path.values()) {
            for (IGTPQuickSearchPath igtpQuickSearchPath : lstIgtpQuickSearchPaths) {
                if (getGMAOObjectFromObjId(igtpQuickSearchPath.getLastObjectNode().getId()).isBC())
                    return true;
            }
        }
        return false;
    }

    private GMAOObject getGMAOObjectFromObjId(String id) {
        // Turns a node id into a GMAOObject in two steps: the GTP object first, then its
        // GMAOObject wrapper.
        return GMAODataManager.getDataManager().getGMAOObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(id));
    }

    /**
     * Passing null as the starting delivery points collects every delivery point found on the
     * "449" paths of the views, keyed by object id.
     */
    private Map<String, GMAOObject> getDeliveryPointObject(Map<IGTPViewType, List<IGTPView>> viewAndViewType) {
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> path = getDeliveryPointPath(viewAndViewType, null);
        Map<String, GMAOObject> gmaoObjects = new HashMap<String, GMAOObject>();

        for (List<IGTPQuickSearchPath> lstIgtpQuickSearchPaths : path.values()) {
            for (IGTPQuickSearchPath igtpQuickSearchPath : lstIgtpQuickSearchPaths) {
                for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : igtpQuickSearchPath.getPathNodeList()) {
                    if (igtpQuickSearchPathNode.isObjectNode()) {
                        GMAOObject gmaoObject = getGMAOObjectFromObjId(igtpQuickSearchPathNode.getId());
                        if (gmaoObject != null && gmaoObject.isEFDeliveryPoint()) {
                            gmaoObjects.put(gmaoObject.getObjectId(), gmaoObject);
                        }
                    }
                }
            }
        }
        return gmaoObjects;
    }
    // On récupère les parents du point de livraison pour ne retenir que les enveloppes ayant le point de livraison en parent direct.
    private List<String> getDeliveryPointParentsId(Map<IGTPViewType, List<IGTPView>> viewAndViewType) {
        // The search starts from a one-element list holding the invoice's delivery point.
        ArrayList<GMAOObject> deliveryPointToFind = new ArrayList<GMAOObject>();
        deliveryPointToFind.add(getDeliveryPoint());
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> path = getDeliveryPointPath(viewAndViewType, deliveryPointToFind);                
        List<String> objsParentPdl = new ArrayList<String>();
        
        for (List<IGTPQuickSearchPath> quickSearchPath : path.values()) {
            for (IGTPQuickSearchPath igtpQuickSearchPath : quickSearchPath) {
                List<IGTPQuickSearchPathNode> pathNodeList = igtpQuickSearchPath.getPathNodeList();
                for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : pathNodeList) {
                    // Every object node on every path is added, so the list can hold the same id
                    // more than once when paths share nodes.
                    if(igtpQuickSearchPathNode.isObjectNode()){
                        objsParentPdl.add(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(igtpQuickSearchPathNode.getId()).getId());
                    }
                }
            }            
        }
                
        return objsParentPdl;
    }

    /**
     * Runs the "449" path search once per view type and merges the results; callers pass either
     * null or a one-element list as the starting delivery points.
     */
    private Map<IObjGTPCore, List<IGTPQuickSearchPath>> getDeliveryPointPath(Map<IGTPViewType, List<IGTPView>> viewAndViewType, Collection<GMAOObject> currentDeliveryPoint) {
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> path = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
        for (IGTPViewType viewType : viewAndViewType.keySet()) {
            path.putAll(coreAccess.getAllValidPaths(viewType, viewAndViewType.get(viewType), "449", currentDeliveryPoint, "", "", -1, -1, 1));
        }
        return path;
    }

    public EFDeliveryPoint getDeliveryPoint() {
        // The flag is set before the lookup, so a lookup that finds nothing is not retried until
        // clean or reinitialize.
        if(!deliveryPointLoaded){
            deliveryPointLoaded = true;
            Map<String,String> a3dObjTypeId = new HashMap<String, String>();
            a3dObjTypeId.put("449", "449");
            Map<String, GMAOObject> map = coreAccess.getGMAOObjectContainers(this, "43", a3dObjTypeId);
            if (A3DUtils.mapNotNullOrEmpty(map)) {
                // With several "43" containers a warning is logged and the first in iteration
                // order is used.
                if(map.values().size() > 1){
                    logger.warn("L'énergie possède plusieurs familles d'énergie");
                }
                deliveryPoint = (EFDeliveryPoint) map.values().iterator().next();
            }
        }
        return deliveryPoint;
    }
    
	public Date getBeginDate(){
		return A3DDateUtils.createDateFromBDDDate(getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID));
	}
	public Date getEndDate(){
		return A3DDateUtils.createDateFromBDDDate(getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID));
	}
	public void setBeginDate(Date beginDate){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", A3DDateUtils.formatDateToBDD(beginDate));
	}
	public void setEndDate(Date endDate){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "410", A3DDateUtils.formatDateToBDD(endDate));
	}
	public void setConsumptionValue(String conso){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "440", conso);	
	}
	public String getConsumptionValue(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CONSUMPTION_A3D_ID);	
	}
	
	public void setAmountHT(String price){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "439", price);
	}
	public void setAmountTTC(String price){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "617", price);
	}
	/**
	 * Recorded before the HT amount is edited; the value is kept as given, and null means no edit
	 * was recorded.
	 */
	public void setAmountHT_Tmp(String price){
        oldAmountHT = price;
    }
    /**
     * Recorded before the TTC amount is edited so that saveBudget can take the old value off the
     * envelope.
     */
    public void setAmountTTC_Tmp(String price){
        // TTC defaults to "0.00" so the later Double.valueOf does not fail. HT has no such
        // default; saveBudget counts an empty HT value as zero.
        if(price == null || price.equals("")) price = "0.00";
        oldAmountTTC = price;
    }
    public String getAmountHT_Tmp(){
        return oldAmountHT;
    }
    public String getAmountTTC_Tmp(){
        return oldAmountTTC;
    }
	public String getAmountHT_Current(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AMOUNT_HT_A3D_ID);
	}
	public String getAmountTTC_Current(){
	    // An empty TTC value becomes "0.00" so that Double.valueOf in the envelope code can parse
	    // it; the HT getter returns the raw value, and callers calibrate it.
	    String value = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AMOUNT_TTC_A3D_ID);
	    if(value.equals(""))
	        value = "0.00";
	    return value;
	}	
	
	public void setInvoiceValueId(String invoiceValueId){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "438", invoiceValueId);
	}
	public String getInvoiceId(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_EF_INVOICE_NUMBER_A3D_ID);
	}
	public void setUnit(String id){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT,id);
	}
	public String getUnit(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT);
	}
	public void setUnitCatValue(String id){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "128",id);
	}
	public String getUnitCatValue(){
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MEASURE_UNIT_CATEGORY);
	}
	public void setSearchBudgetAuto(boolean b){
		// Stores the flag as the text OUI or NON rather than as a boolean.
		if(b)
			setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "605", "OUI");
		else
			setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "605", "NON");				
	}

	@Override
	  public void reinitialize() {
	    // Resets every cache and both recorded amounts before the base class reinitializes, then
	    // reloads the object composition.
	    this.budget  = null;
	    this.deliveryPoint = null;
	    this.deliveryPointLoaded = false;
	    this.budgetLoaded = false;
	    this.oldAmountHT = null;
	    this.oldAmountTTC = null;
	    super.reinitialize();
	    reinitializeObjComposition();
	  }
}
