/*
 * Represents a budget envelope as a GMAO object whose attributes (category "17") hold its rank,
 * amounts, type, status and dates, and whose relations link it to sub budgets, a parent, annual PT
 * values, invoices, places and containing plans. Relation maps are loaded lazily through
 * coreAccess behind boolean loaded flags, which reinitialize, unloadRelationMap and clean reset.
 * Parents and children are wired as observers: when a parent loads or adds a child, it registers
 * as that child's data observer, so the child's later save or delete updates the parent's sub
 * budget map and notifies hierarchy observers. save and delete run as chains of steps inside a
 * transaction; each step returns an error map, and the chain continues only while that map is null
 * or empty. Recursive helpers walk the whole subtree to sum amounts, change status in bulk and
 * preload related PT, DT and annual DT objects.
 */
package net.torlatix.bc.objects.budget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.interfaces.IBudgetDataObserver;
import net.torlatix.bc.objects.interfaces.IBudgetHierarchyObserver;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;

/**
 * Acts both as a budget and as an IBudgetDataObserver of its own sub budgets, so each node of a
 * hierarchy listens to its direct children.
 */
public class Budget extends GMAOObject implements IBudgetDataObserver
{
	/* RANG paramétré à zero par défaut */
	public final static String RANG_ZERO = "0";

	
	/**
	 * Static, so every Budget shares one manager; each constructor call reassigns it from
	 * GTPDataFactory before validateBudget or changeToOngoingBudget can use it on that instance.
	 */
	protected static IGTPDataManager gtpManager = null;
	
	/**
	 * Raised before the first fetch in getBudgetMap, so a null or empty result is cached rather
	 * than fetched again on every call; setBudgetMap and addSubBudget(..., true) also raise it
	 * without fetching.
	 */
	protected boolean mapBudgetLoaded;
    /**
     * Contient les sous enveloppes
     */
    protected Map<String, GMAOObject> mapBudget;

    /**
     * Guards the lazy fetch in getAnnualValuePTMap; setAnnualValuePTMap does not touch it.
     */
    protected boolean mapAnnualValuePTLoaded;
    /**
     * Contient les valeurs annuelles des PT
     */
    private Map<String, GMAOObject> mapAnnualValuePT;

    /**
     * Contient les "Périodes CP" liées
     */
    protected Map<String, GMAOObject> mapPY;

    /**
     * Contient les planifications réelles liées
     */
    protected Map<String, GMAOObject> mapPR;

    /**
     * Guards the lazy fetch in getPerimetersMap; setPerimetersMap and linkPerimeters(userId,
     * false) raise it without any fetch, so a caller-supplied place map is kept.
     */
    protected boolean mapPlaceLoaded;
    /**
     * Contient les lieux
     */
	protected Map<String, IGTPObject> mapPlace;

	/**
	 * Contient les factures
	 */
	protected Map<String, GMAOObject> mapInvoice;
    
    /**
     * Cached result of getParentBudget; once non-null, no further container lookup is made until
     * clean or reinitialize drops it.
     */
    private Budget parent;
    /**
     * Tested together with parent in getParentBudget and lowered by reinitialize.
     */
    private boolean parentLoaded;
    
    /**
     * Listeners told with this budget whenever a child is added by onBudgetDataInsertedUpdated or
     * removed by onBudgetDataDeleted; created on demand by getBudgetObservers.
     */
    protected Collection<IBudgetHierarchyObserver> budgetObservers;
    
    /**
     * Listeners told after this budget is successfully saved or deleted; getBudgetMap and
     * addSubBudget put the parent budget here.
     */
    protected Collection<IBudgetDataObserver> budgetDataObservers;
    
    
    
	/**
	 * Leaves every relation map unloaded, so the first call to each lazy getter fetches from
	 * coreAccess.
	 */
	public Budget()
	{
		super();
		// Each new Budget refreshes the shared static manager.
		gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		mapBudget = null;
		this.mapBudgetLoaded = false;
		this.mapPlaceLoaded = false;
		this.mapAnnualValuePTLoaded = false;
        mapAnnualValuePT = null;
	}

    /**
     * Each collection is emptied before its reference is dropped, so any other holder of the same
     * map sees it emptied as well. Unlike reinitialize, both observer sets are also discarded, so
     * later saves or deletes notify nobody until observers register again.
     */
    @Override
    public void clean(String objId)
    {
        if(mapBudget!=null)
        	mapBudget.clear();
        mapBudget = null;
        if(mapAnnualValuePT!=null)
        	mapAnnualValuePT.clear();
        mapAnnualValuePT = null;
        if(mapPY!=null)
        	mapPY.clear();
        mapPY = null;
        if(mapPR!=null)
        	mapPR.clear();
        mapPR = null;
        if(mapPlace!=null)
        	mapPlace.clear();
        mapPlace = null;
        if(mapInvoice!=null)
        	mapInvoice.clear();
        mapInvoice = null;
        if(budgetObservers!=null)
            budgetObservers.clear();
        budgetObservers = null;
        if(budgetDataObservers!=null)
        	budgetDataObservers.clear();
        budgetDataObservers = null;
        parent = null;
        super.clean(objId);
    }
    
    /**
     * Lowers the lazy flags so the next getter call reloads from coreAccess; the sub budget and
     * annual PT maps are emptied but kept, and both observer sets survive, unlike clean.
     */
    @Override
    public void reinitialize()
    {
        if(mapBudget!=null)
        {
            mapBudget.clear();
        }
        mapBudgetLoaded = false;
        if(mapAnnualValuePT!=null)
        {
            mapAnnualValuePT.clear();
        }
        mapAnnualValuePTLoaded = false;
        if(mapPlace!=null)
        {
            // The place map is dropped rather than cleared, so a map installed by setPerimetersMap
            // stays intact for whoever else holds it.
            mapPlace = null;
        }
        mapPlaceLoaded = false;
        parent = null;
        parentLoaded = false;
        if(mapPY!=null)
        {
            mapPY.clear();
        }
        mapPY = null;
        if(mapPR!=null)
        {
            mapPR.clear();
        }
        mapPR = null;
        if(mapInvoice!=null)
        {
            mapInvoice.clear();
        }
        mapInvoice = null;
        super.reinitialize();
    }
    
    
    @Override
    public boolean isBC() {return true;}
    
    @Override
    public boolean isBudget() {return true;}
    
    @Override
    protected boolean checkObjectIsUnique()
    {
        return false;
	}

	@Override
	public String getXMLTag()
	{
		return "BUDGET";
	}

	@Override
	protected String getLibelleCategoryA3DId()
	{
		// The same category id "17" is passed to every attribute getter and setter in this class.
		return "17";
	}
	
	/**
	 * The underlying object is asked first; only when it reports nothing does the budget add its
	 * own blockers, each as a key with an empty list: -124 for containers over relation "158",
	 * -125 for annual PT values, -181 for containers over relation "157", -126 for invoices.
	 * Several keys can appear at once; for example a budget with two invoices and one annual PT
	 * value yields keys -125 and -126. An empty map means the budget may be deleted.
	 */
	@Override
    public Map<String, Collection<String>> isDeletable()
	{
        Map<String, Collection<String>> res = null;
        
        res = getObject().isDeletable();
        
        if(!A3DUtils.mapNotNullOrEmpty(res))
        {
        	// On contrôle la suppression
        	res = new HashMap<>();
        	if(isLinkedToMultiYearPlan())
			{
        		//Le lien indique que pour supprimer l'enveloppe, il faut d'abord détacher tous les "Périodes CP" réels qui la contiennent
            	res.put(String.valueOf(-124), new ArrayList<>());
			}
    		
    		// getAnnualValuePTMap is lazily cached, while getInvoiceMap below queries again on
    		// every call.
    		if(!getAnnualValuePTMap().isEmpty()){
    			res.put(String.valueOf(-125), new ArrayList<>());
    		}
			if(isLinkedToRealPlanification()){
				//Le lien indique que pour supprimer l'enveloppe, il faut d'abord détacher tous les "Projets" qui lui sont liés
				res.put(String.valueOf(-181), new ArrayList<>());
			}

			if(!getInvoiceMap().isEmpty()){
    			res.put(String.valueOf(-126), new ArrayList<>());
    		}
        }
        
		return res;
	}


    /**
     * Steps run in order: check deletability, start a transaction, unlink places over relation
     * "160", delete the sub hierarchy, then delete this object. Each step runs only if the one
     * before returned no errors, and any exception becomes the single key "0".
     */
    @Override
    public Map<String, Collection<String>> delete(String userId)
    {
    	
    	Map<String, Collection<String>> res = isDeletable();
    	
    	// Captured before any deletion step runs and handed to each data observer once the whole
    	// delete has succeeded.
    	String delId = getObjectId();
    	
    	if(!A3DUtils.mapNotNullOrEmpty(res))
        {
	        if(this.startTransaction())
	        {
	        	try
	        	{
			        res = this.unlinkOldPerimeters();
			        if(!A3DUtils.mapNotNullOrEmpty(res))
			        {
			        	res = this.deleteSubHierarchy(userId);
			        	if(!A3DUtils.mapNotNullOrEmpty(res))
			        	{
			        		res = this.deleteObject(userId);
			        	}
			        }
	        	}
	        	catch (Exception e) 
	        	{
					logger.error("Erreur pendant la suppression de l'enveloppe : " + getName(), e);
					res = new HashMap<>();
					res.put("0", null);
				}
	        	finally
	        	{
	        		// The transaction is validated with true only when the final map is null or
	        		// empty.
	        		this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
	        	}
	        }
	        else
	        {
	        	res = new HashMap<>();
	        	res.put("0", null);
	        	logger.error("Erreur pendant le démarrage de la transaction lors de la suppression de l'enveloppe : " + getName());
	        }
	        
	        // Observers hear of the deletion only after success; a parent observer then removes
	        // this id from its sub budget map and notifies its own hierarchy observers.
	        if(!A3DUtils.mapNotNullOrEmpty(res))
	        {
	        	//C'est terminé, on indique aux objets liés qu'ils peuvent se mettre à jour
	        	for(IBudgetDataObserver cDataObs : this.getBudgetDataObservers())
	        	{
	        		cDataObs.onBudgetDataDeleted(delId);
	        	}
	        }
        }
    	
    	return res;
    }
    
    /**
     * Deletes each direct child through the child's own delete, which recurses into grandchildren
     * before deleting the child itself. The loop stops at the first child that is blocked or
     * fails, copies that child's error map into the result and passes false to
     * manageTransactionValidation; on success the result is an empty map.
     */
    public Map<String, Collection<String>> deleteSubHierarchy(String userId)
    {
    	Map<String, Collection<String>> res = null;
    	
    	if(this.startTransaction())
        {
    	    try
    	    {
    	    	res = new HashMap<String, Collection<String>>();
    	        Map<String, Collection<String>> resChild = null;
    	        // A copy of the direct sub budgets is iterated, because deleting a child
    	        // notifies this budget, which then removes the child from its own sub budget map.
    	        Collection<GMAOObject> oldSons = new HashSet<GMAOObject>(this.getBudgetMap().values());
    	        for(Iterator oldSonsIterator=oldSons.iterator(); oldSonsIterator.hasNext();) 
    	        {
    	            GMAOObject cEntry = ((GMAOObject)oldSonsIterator.next());
	            	// A blocked child reports its reasons without any delete being attempted.
	            	resChild = cEntry.isDeletable();
	            	if(!A3DUtils.mapNotNullOrEmpty(resChild))
	            	{
	            		resChild = cEntry.delete(userId);
	            	}
	            	
    	            // On s'arrête à la première sous enveloppe en erreur
    	            if(A3DUtils.mapNotNullOrEmpty(resChild))
    	            {
    	            	// Only the first failing child's errors are returned; children visited
    	            	// before it have already gone through delete.
    	            	res.putAll(resChild);
    	            	break;
    	            }
    	            
    	        }
    	   	 
    	    }
    	    catch (Exception e) 
    	    {
				logger.error("Erreur pendant la suppression de la sous hierarchie de l'enveloppe : " + getName(), e);
				res = new HashMap<>();
				res.put("0", null);
			}
    	    finally
    	    {
    	    	this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
    	    }
        }
        else
        {
        	// A transaction that cannot start is reported as key "0", which stops delete before
        	// deleteObject.
        	res = new HashMap<>();
        	res.put("0", null);
        }
    	
    	return res;
    }
	
	/**
	 * Spreads save completion down the tree after the base class has finished: each direct child
	 * runs its own manageSaveEnd, which reaches its children in turn.
	 */
	@Override
	public void manageSaveEnd()
	{
		super.manageSaveEnd();
		// Forces the lazy load so the mapBudget field read below is populated rather than left
		// unloaded.
		this.getBudgetMap();
		if(A3DUtils.mapNotNullOrEmpty(mapBudget))
		{
			for(GMAOObject current : mapBudget.values())
			{
				current.manageSaveEnd();
			}
		}
	}

    /**
     * Called by a child after a successful save. The child is added, and hierarchy observers
     * notified, only when its id is not yet a key; saving an already known child again changes
     * nothing and sends no notification.
     */
    @Override
    public void onBudgetDataInsertedUpdated(Budget nBudget)
    {
        // getBudgetMap loads the stored children first, so the test also covers children that were
        // never added in memory.
        if(!this.getBudgetMap().containsKey(nBudget.getObjectId()))
        {
            this.getBudgetMap().put(nBudget.getObjectId(), nBudget);
            for(IBudgetHierarchyObserver cObsr : getBudgetObservers())
            {
                cObsr.onBudgetHierarchyChanged(this);
            }
        }
    }

    /**
     * Called by a child after a successful delete; observers are notified even when the id was not
     * present in the map.
     */
    @Override
    public void onBudgetDataDeleted(String oBudgetId)
    {
        this.getBudgetMap().remove(oBudgetId);
        for(IBudgetHierarchyObserver cObsr : getBudgetObservers())
        {
            cObsr.onBudgetHierarchyChanged(this);
        }
	}
	
	//DEBUT OBJETS LIÉS

	/**
	 * Dit si l'enveloppe est liée à un "Périodes CP"
	 * 
	 * @return true si elle est liée, false sinon
	 */
	public boolean isLinkedToMultiYearPlan()
	{
		// Each call runs a fresh container query through getMultiYearPlansLinked; nothing is
		// cached.
		return !this.getMultiYearPlansLinked().isEmpty();
	}

	/**
	 * Renvoie la liste des "Périodes CP" liés à l'objet
	 * 
	 * @return la liste des "Périodes CP" liés.
	 */
	public Map<String, GMAOObject> getMultiYearPlansLinked()
    {
        // Queries containers over relation "158" on every call and overwrites mapPY with the
        // result.
        mapPY = coreAccess.getGMAOObjectContainers(this, "158");
        return mapPY;
    }

	/**
	 * Dit si l'enveloppe est liée à une Planification Réelle
	 * 
	 * @return true si elle est liée, false sinon
	 */
	public boolean isLinkedToRealPlanification()
	{
		// Like isLinkedToMultiYearPlan, this runs a fresh query every time.
		return !this.getRealPlanificationLinked().isEmpty();
	}

	/**
	 * Renvoie la liste des Planifications Réelle liés à l'objet.
	 * 
	 * @return La liste des Planifications réelle liés.
	 */
	public Map<String, GMAOObject> getRealPlanificationLinked()
    {
        // Queries containers over relation "157" on every call and overwrites mapPR.
        mapPR = coreAccess.getGMAOObjectContainers(this, "157");
        return mapPR;
    }

	/**
	 * Renvoie la liste des sous enveloppes.
	 * 
	 * @return la liste des sous enveloppes.
	 */
	public Map<String, GMAOObject> getBudgetMap()
    {
        // Loads contents over relation "146" filtered by "482" once, then registers this budget as
        // data observer of every child so the child's save or delete calls back here. Each value
        // is cast to Budget, so every loaded content must be a Budget or a ClassCastException is
        // thrown.
        if (!this.mapBudgetLoaded)
        {
        	this.mapBudgetLoaded = true;
			mapBudget = coreAccess.getGMAOObjectContents(this, "146", "482");
            if(A3DUtils.mapNotNullOrEmpty(mapBudget))
            {
                for(GMAOObject cDaught : mapBudget.values())
                {
                    ((Budget)cDaught).addBudgetDataObserver(this);
                }
            }
        }

        return mapBudget;
    }

	public Budget getParentBudget()
    {
        if (!this.parentLoaded && parent == null)
        {
        	// The container filter map uses "482" as both key and value.
        	Map<String, String> mapOt = new HashMap<String, String>();
        	mapOt.put("482", "482");
            // Containers over relation "63", restricted by the filter map, are taken as parent
            // candidates.
            Map<String, GMAOObject> parentCountingPointMap = coreAccess.getGMAOObjectContainers(this, "63", mapOt);

            if(A3DUtils.mapNotNullOrEmpty(parentCountingPointMap))
            {
            	if(parentCountingPointMap.size()>1){
            		logger.warn("L'enveloppe possède plusieurs parents.");
            	}
                // With several parents, only a warning is logged and whichever value the returned
                // map yields first is kept.
                parent = (Budget)parentCountingPointMap.values().iterator().next();
            }
        }
        return this.parent;
    }

	/**
	 * Lets callers tell whether the next getAnnualValuePTMap call would query coreAccess.
	 */
	public boolean isAnnualValuePTMapLoaded(){
		return this.mapAnnualValuePTLoaded;
	}

	/**
	 * Renvoie la liste des valeur annuelles de la PT , hors lignes de supervision.
	 * 
	 * @return la liste des valeur annuelles de la PT , hors lignes de supervision.
	 */
	public Map<String, GMAOObject> getAnnualValuePTMap()
    {
        // Contents over relation "159" filtered by "529" are fetched once; later calls return the
        // cached map until reinitialize lowers the flag.
        if (!this.mapAnnualValuePTLoaded)
		{
        	this.mapAnnualValuePTLoaded = true;
            mapAnnualValuePT = coreAccess.getGMAOObjectContents(this, "159", "529");
		}
        return mapAnnualValuePT;
    }

	/**
	 * Renvoie la liste des factures de l'enveloppe.
	 * 
	 * @return la liste des factures de l'enveloppe.
	 */
	public Map<String, GMAOObject> getInvoiceMap()
    {
        // Not cached: contents over relation "161" filtered by "456" are fetched again on each
        // call and overwrite mapInvoice.
        mapInvoice = coreAccess.getGMAOObjectContents(this, "161", "456");
        return mapInvoice;
    }

	/**
	 * Returns a new map of every descendant, excluding this budget, keyed by object id. For A with
	 * child B and grandchild C, A's result is {B, C}.
	 */
	public Map<String, GMAOObject> getAllBudgetMap()
	{
		//Objets liés
		Map<String, GMAOObject> res = new HashMap<>();
		res.putAll(getBudgetMap());
		// fillBudgetMap adds the children of each map entry it is given, so the direct children
		// have to be put in first.
		fillBudgetMap(res, this.getBudgetMap());
		return res;
	}

    /**
     * Sums the real cost of every annual PT value held by this budget and all its descendants; for
     * two values with real costs 100 and 250.5 the result is 350.5. Every value must be an
     * AnnualValuePT.
     */
    public double computeNewBudgetConsummedAmount()
    {
		double res = 0;
		Map<String, GMAOObject> allPt = getAllAnnualValuePTMap();
		for (GMAOObject obj : allPt.values())
		{
			res += ((AnnualValuePT)obj).getRealCostAsDouble();
		}
	    return res;
	}

    /**
     * Same walk as the consumed amount, but sums each annual PT value's adjusted cost.
     */
    public double computeNewBudgetScheduledAmount()
	{
		double res = 0;
		Map<String, GMAOObject> allPt = getAllAnnualValuePTMap();
		for (GMAOObject obj : allPt.values())
		{
			res += ((AnnualValuePT)obj).getAdjustedCostAsDouble();
		}
		return res;
	}

	/**
	 * Starts with this budget's own annual PT values, then adds those of each descendant; because
	 * the map is keyed by id, a value reachable twice is counted once.
	 */
	public Map<String, GMAOObject> getAllAnnualValuePTMap()
	{
		//Objets liés
		Map<String, GMAOObject> res = new HashMap<>();
		res.putAll(getAnnualValuePTMap());
		fillAnnualValuePTMap(res, getBudgetMap());
		return res;
	}

	/**
	 * Depth-first walk: each child contributes its annual PT values, then its own children are
	 * visited. The walk ends at budgets whose sub budget map is null or empty.
	 */
	private void fillAnnualValuePTMap(Map<String, GMAOObject> ptMap, Map<String, GMAOObject> budgetMap)
	{
		if (A3DUtils.mapNotNullOrEmpty(budgetMap))
		{
			for (GMAOObject obj : budgetMap.values())
			{
				Budget b = (Budget)obj;
				ptMap.putAll(b.getAnnualValuePTMap());
				fillAnnualValuePTMap(ptMap, b.getBudgetMap());
			}
		}
	}

	/**
	 * Calcule le consommé prévisionnel : pour chaque valeur annuelle de DT de la hiérarchie, son coût réel s'il est renseigné,
	 * sinon son coût révisé si le DT est à un statut qui le permet.<br>
	 *
	 * @return La somme des coûts réels ou révisés
	 */
	public double computeNewBudgetPlannedConsummedAmount()
	{
		// For each annual DT value matching an annual PT value in the hierarchy, adds its real
		// cost when that string is non-empty, otherwise its revised cost when the parent DT is in
		// any of the five listed states and a revised cost is entered. Example: real cost empty,
		// revised "80", parent DT in the current state adds 80; with none of those states it adds
		// 0.
		double res = 0;
		Map<String, GMAOObject> allAVPT = getAllAnnualValuePTMap();
		for (GMAOObject currAVPT : allAVPT.values())
		{
			Map<String, GMAOObject> correspondingAVDT = ((AnnualValuePT) currAVPT).getCorrespondingAnnualValueDT();
			for (GMAOObject currAVDT : correspondingAVDT.values())
			{
				// An entered real cost of "0" is still non-empty, so it takes precedence and the
				// revised cost is ignored.
				if(A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)currAVDT).getRealCost()))
				{
					res += ((AnnualValueDT)currAVDT).getRealCostAsDouble();
				}
				else //Le cout reel n'est pas renseigné : on prend le coût révisé selon le statut du DT
				{
					//Les coûts révisés sont pris en compte si le DT est au statut supérieur à Répartition des coûts suivant la valeur courante
					boolean mustAddRevisedCost = ((AnnualValueDT)currAVDT).getDTParent().isTriggeredStatus() || ((AnnualValueDT)currAVDT).getDTParent().isCurrentStatus()
												 || ((AnnualValueDT)currAVDT).getDTParent().isRealisedStatus() || ((AnnualValueDT)currAVDT).getDTParent().isPTPlanifiedStatus() ||
												 ((AnnualValueDT)currAVDT).getDTParent().isPTProgrammedStatus();
					if(mustAddRevisedCost)
					{
						if(A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) currAVDT).getRevisedCost()))
						{
							res += ((AnnualValueDT) currAVDT).getRevisedCostAsDouble();
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Same depth-first walk as fillAnnualValuePTMap, collecting sub budgets; each getBudgetMap
	 * call along the way also registers observers on the children it loads.
	 */
	private void fillBudgetMap(Map<String, GMAOObject> hierarchyMap, Map<String, GMAOObject> budgetMap)
	{
		if (A3DUtils.mapNotNullOrEmpty(budgetMap))
		{
			for (GMAOObject obj : budgetMap.values())
			{
				Budget b = (Budget) obj;
				hierarchyMap.putAll(b.getBudgetMap());
				fillBudgetMap(hierarchyMap, b.getBudgetMap());
			}
		}
	}

    /**
     * Récupère le rang de l'enveloppe
     *
     * @return le rang
     */
    public String getBudgetRank()
    {
    	// The stored string is returned as is; null or empty yields "0". setBudgetRank writes its
    	// int in the same string form.
    	String res = null;
    	res = getObject().getA3DAttributeStringValue("17", "508");
        return (A3DStringUtils.stringNotNullOrEmpty(res)) ? res : RANG_ZERO;
    }

    /**
     * Récupère le montant total de l'enveloppe
     *
     * @return le montant total
     */
    public double getBudgetTotalAmount()
    {
    	// Attribute "511" parsed with Double.valueOf; null or empty gives 0, while a non-numeric
    	// string makes Double.valueOf throw NumberFormatException.
    	double res = 0;
    	String mt = getObject().getA3DAttributeStringValue("17", "511");
		if(A3DStringUtils.stringNotNullOrEmpty(mt))
		{
			res = Double.valueOf(mt);
		}
        return res;
    }

	/**
	 * Attribute "511" minus attribute "512", each 0 when unset; total 1000 and scheduled 350 give
	 * 650, and the result goes negative when the scheduled amount exceeds the total.
	 */
	public double getScheduledAvailableAmount()
	{
		return this.getBudgetTotalAmount()-this.getBudgetScheduledAmount();
	}

	/**
	 * Attribute "511" minus attribute "513", each 0 when unset.
	 */
	public double getConsummedAvailableAmount()
	{
		return this.getBudgetTotalAmount()-this.getBudgetConsummedAmount();
	}

    /**
     * Récupère le montant consommé de l'enveloppe
     *
     * @return le montant consommé
     */
    public double getBudgetConsummedAmount()
    {
    	// Parsed from attribute "513" the same way as the total amount.
    	double res = 0;
    	String mt = getObject().getA3DAttributeStringValue("17", "513");
		if(A3DStringUtils.stringNotNullOrEmpty(mt))
		{
			res = Double.valueOf(mt);
		}
        return res;
    }

	/**
	 * Récupère le consommé prévisionnel de l'enveloppe
	 *
	 * @return le consommé prévisionnel
	 */
	public double getBudgetPlannedConsummedAmount()
    {
		// Reads the stored attribute "599"; computeNewBudgetPlannedConsummedAmount recomputes a
		// figure from the hierarchy instead, and in this class only
		// setBudgetPlannedConsummedAmount writes this attribute.
		double res = 0;
		String mt = getObject().getA3DAttributeStringValue("17", "599");
		if(A3DStringUtils.stringNotNullOrEmpty(mt))
		{
			res = Double.valueOf(mt);
		}
		return res;
	}

    /**
     * Récupère le montant prévisionnel de l'enveloppe
     *
     * @return le montant prévisionnel
     */
    public double getBudgetScheduledAmount()
    {
    	// Parsed from attribute "512" with the same null-or-empty-to-0 rule.
    	double res = 0;
    	String mt = getObject().getA3DAttributeStringValue("17", "512");
		if(A3DStringUtils.stringNotNullOrEmpty(mt))
		{
			res = Double.valueOf(mt);
		}
        return res;
    }

	public String getConditionPL()
	{
		return getObject().getA3DAttributeStringValue("17", "516");  
	}

	public String getConditionPT()
	{
		return getObject().getA3DAttributeStringValue("17", "515");  
	}

	/**
     * Récupère le type de l'enveloppe
     *
     * @return le type
     */
    public String getBudgetType()
    {
    	// Returns getValue of the first enum value of attribute "509", or null when there is no
    	// value or its enum list is empty.
    	IGTPEnumValue res = null;
        // getValue is called on the attribute directly, so getBudgetTypeAttribute must not return
        // null here.
        IGTPAttributeValue val = this.getBudgetTypeAttribute().getValue();
        if(val!= null)
        {
        	List<IGTPEnumValue> lst = val.getLstEnumValue();
        	if(A3DUtils.listNotNullOrEmpty(lst))
			{
        		res = lst.get(0);
			}
        }
        return (res==null) ? null : res.getValue();
    }

    /**
     * Récupère le sous type de l'enveloppe
     *
     * @return le sous type
     */
    public String getBudgetSubtype()
    {
    	// Same first-enum-value rule as getBudgetType, applied to attribute "510".
    	IGTPEnumValue res = null;
        IGTPAttributeValue val = this.getBudgetSubtypeAttribute().getValue();
        if(val!= null)
        {
        	List<IGTPEnumValue> lst = val.getLstEnumValue();
        	if(A3DUtils.listNotNullOrEmpty(lst))
			{
        		res = lst.get(0);
			}
        }
        return (res!=null)?res.getValue():null;
    }
    
    /**
	 * Renvoie l'attribut sous type de l'enveloppe
	 * 
	 * @return l'attribut sous type de l'enveloppe
	 */
    public IGTPAttribute getBudgetSubtypeAttribute()
    {
    	return getObject().getA3DAttribute("17", "510");   
    }
    
    /**
     * Gives the string form of attribute "509", while getBudgetType reads getValue of its first
     * enum value.
     */
    public String getBudgetTypeId()
    {
    	return getObject().getA3DAttributeStringValue("17", "509");   
    }

	/**
     * Récupère l'attribut du type de l'enveloppe
     *
     * @return l'attribut
     */
    public IGTPAttribute getBudgetTypeAttribute()
    {
        return getObject().getA3DAttribute("17", "509");
    }

	public IGTPAttribute getBudgetConditionPLAttribute()
	{
		return getObject().getA3DAttribute("17", "516");
	}

	public IGTPAttribute getBudgetConditionPTAttribute()
	{
		return getObject().getA3DAttribute("17", "515");
	}

	/**
     * Récupère la date de début de l'enveloppe
     *
     * @return la date de début
     */
    public Date getDateStart()
    {
        // Converted from attribute "409"; getBudgetBeginDate returns the same attribute as a raw
        // string and getBudgetFirstDate as the attribute object.
        return convertIGTPAttributeToDate("17", "409");
    }

    /**
     * Récupère la date de fin de l'enveloppe
     *
     * @return la date de fin
     */
    public Date getDateEnd()
    {
        // Converted from attribute "410", which getBudgetEndDate and getBudgetLastDate also read.
        return convertIGTPAttributeToDate("17", "410");
    }

    /**
     * Propriété statut
     * 
     * @return le statut
     */
    public IGTPEnumValue getStatus()
    {
    	// First enum value of attribute "514", or null; validateBudget and changeToOngoingBudget
    	// write this attribute with the enum values "1341" and "1340".
    	IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttributeValue("17", "514");
        if(val!= null)
        {
        	List<IGTPEnumValue> lst = val.getLstEnumValue();
        	if(A3DUtils.listNotNullOrEmpty(lst))
			{
        		res = lst.get(0);
			}
        }
        return res;
    }
    
    public IGTPAttribute getBudgetFirstDate()
    {
        return getObject().getA3DAttribute("17","409");
    }
    
    public IGTPAttribute getBudgetLastDate()
    {
        return getObject().getA3DAttribute("17","410");
    }
    
    public String getBudgetBeginDate()
    {
        return getA3DAttributeStringValue("17","409");
    }
    
    public String getBudgetEndDate()
    {
        return getA3DAttributeStringValue("17","410");
    }

	/**
	 * Renvoie la liste des lieux ou lignes lieux liés à l'objet.
	 * Initialise si besoin et la liste des lieux est nulle.
	 * @return La liste des lieux.
	 */
	public Map<String, IGTPObject> getPerimetersMap()
	{
		// Places over relation "160" are fetched once through getObjectMap, as IGTPObject values
		// rather than GMAOObject.
		if(!this.mapPlaceLoaded)
		{
			this.mapPlaceLoaded = true;
			mapPlace = this.coreAccess.getObjectMap(this, "160");
		}
		return mapPlace;
	}


	
	private Collection<IBudgetHierarchyObserver> getBudgetObservers()
    {
        // Created on first use as a synchronized set, so registering the same observer twice keeps
        // a single entry.
        if(budgetObservers==null)
        {
            budgetObservers = Collections.synchronizedSet(new HashSet<IBudgetHierarchyObserver>());
        }
        return this.budgetObservers;
    }
    
    private Collection<IBudgetDataObserver> getBudgetDataObservers()
    {
        // Same lazy synchronized set as getBudgetObservers.
        if(budgetDataObservers==null)
        {
            budgetDataObservers = Collections.synchronizedSet(new HashSet<IBudgetDataObserver>());
        }
        return this.budgetDataObservers;
    }

	/**
	 * When no map exists yet, setLoaded true starts from an empty map without touching storage,
	 * while false loads the stored children first. Example: addSubBudget(child, true) on a new
	 * parent leaves the map {child} and the flag raised, so later getBudgetMap calls will not
	 * fetch stored children. An existing map simply receives the child.
	 */
	public void addSubBudget(Budget subBud, boolean setLoaded)
	{
		if(this.mapBudget==null)
		{
			this.mapBudget = (setLoaded) ? new HashMap<String, GMAOObject>() : this.getBudgetMap();
		}
		// Registers this budget so the child's later save or delete updates this map.
		subBud.addBudgetDataObserver(this);
		this.mapBudget.put(subBud.getObjectId(), subBud);
		// The flag can only be raised here, never lowered.
		this.mapBudgetLoaded = setLoaded || this.mapBudgetLoaded;
	}
    
    public void addBudgetDataObserver(IBudgetDataObserver nObserver)
    {
        this.getBudgetDataObservers().add(nObserver);
    }
    
    public void removeBudgetDataObserver(IBudgetDataObserver oObserver)
    {
        this.getBudgetDataObservers().remove(oObserver);
    }
    
    public void addBudgetObserver(IBudgetHierarchyObserver nObserver)
    {
        this.getBudgetObservers().add(nObserver);
    }
    
    public void removeBudgetObserver(IBudgetHierarchyObserver oObserver)
    {
        this.getBudgetObservers().remove(oObserver);
    }

	/**
	 * Modifie le rang de l'enveloppe.
	 * 
	 * @param nRank Le nouveau rang de l'enveloppe.
	 * @return Une map vide en cas de succes, une map remplie d'exception sinon. 
	 */
	public Map<String, Collection<String>> setBudgetRank(int nRank)
	{
		Map<String, Collection<String>> res;
    	// The int is stored as its decimal string; for example 3 becomes "3".
    	res  = this.setObjectA3DAttributeStringValue("17", "508", String.valueOf(nRank));
		return res;
	}
	
	public Map<String, Collection<String>> setBudgetType(String a3dId)
	{
		// Resolves the enum value by id within this budget's workspace; an unknown id leaves the
		// attribute unchanged and returns key "0".
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		IGTPEnumValue val = this.coreAccess.getA3DEnumValue(this.getWorkspaceId(), a3dId);
		if(val!=null)
		{
    		res = this.setObjectAttributeEnumValue("17", "509", val);
		}
		else
		{
			res.put("0", null);
		}
		return res;
	}
	
	public Map<String, Collection<String>> setBudgetScheduledAmount(double nMontant)
	{
		Map<String, Collection<String>> res;
    	// String.valueOf(double) writes forms such as "1500.0", which the matching getter parses
    	// back with Double.valueOf.
    	res  = this.setObjectA3DAttributeStringValue("17", "512", String.valueOf(nMontant));
		return res;
	}
	
	public Map<String, Collection<String>> setBudgetTotalAmount(double nMontant)
	{
		Map<String, Collection<String>> res;
    	res  = this.setObjectA3DAttributeStringValue("17", "511", String.valueOf(nMontant));
		return res;
	}
	
	public Map<String, Collection<String>> setBudgetConsummedAmount(double nMontant)
	{
		Map<String, Collection<String>> res;
    	res  = this.setObjectA3DAttributeStringValue("17", "513", String.valueOf(nMontant));
		return res;
	}

	public Map<String, Collection<String>> setBudgetPlannedConsummedAmount(double nMontant)
	{
		Map<String, Collection<String>> res;
		res  = this.setObjectA3DAttributeStringValue("17", "599", String.valueOf(nMontant));
		return res;
	}

	public Map<String, Collection<String>> setConditionPL(String conditionPL)
	{
		Map<String, Collection<String>> res;
		res  = this.setObjectA3DAttributeStringValue("17", "516", conditionPL);
		return res;
	}

	public Map<String, Collection<String>> setConditionPT(String conditionPT)
	{
		Map<String, Collection<String>> res;
		res  = this.setObjectA3DAttributeStringValue("17", "515", conditionPT);
		return res;
	}

	/**
	 * Intègre le statut de l'enveloppe. Pas de duplication, clonage ou association, simple modification d'un attribut.
	 * 
	 * @param nStatus Le nouveau statut.
	 * @return Une map vide en cas de succes, une map remplie d'exception sinon. 
	 */
	public Map<String, Collection<String>> setBudgetStatus(IGTPEnumValue nStatus)
	{
		Map<String, Collection<String>> res;
    	// Writes attribute "514" directly, without the link checks that changeToOngoingBudget
    	// applies.
    	res  = this.setObjectAttributeEnumValue("17", "514", nStatus);
		return res;
	}


	/**
	 * Valide l'enveloppe + autres enveloppes si spécifié
	 * 
	 * @return une liste d'exceptions
	 */
	public Map<String, Collection<String>> validateBudget(String userId, String workspaceId, boolean withHierarchy)
	{
		// Collects either this budget's id alone or the ids of all descendants plus this one, then
		// sets attribute "514" to enum "1341" for all of them in one changeAttributeObjectIdList
		// call; no link check is made. On success, this budget and each descendant reload their
		// composition, so cached attribute values are read again. For A with children B and C, the
		// ids are B, C and then A.
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		List<String> allIds = null;
		Map<String, GMAOObject> allHierarchy = null;
		if(!withHierarchy)
		{
			allIds = Arrays.asList(this.getObject().getId());
		}
		else
		{
			allHierarchy = this.getAllBudgetMap();
			allIds = new ArrayList<String>(this.getAllBudgetMap().keySet());//Il faut rajouter l'enveloppe sur laquelle on a clique
			allIds.add(this.getObject().getId());
		}
		if(A3DUtils.collectionNotNullOrEmpty(allIds))
		{
			// getId is called on the resolved enum value, so "1341" must resolve in the given
			// workspace.
			IGTPEnumValue validEnumValue = gtpManager.getA3DEnumValue(workspaceId, "1341");
			res = gtpManager.changeAttributeObjectIdList(userId, workspaceId, allIds, "17", "514", validEnumValue.getId());
			if (!A3DUtils.mapNotNullOrEmpty(res))
			{
				this.reinitializeObjComposition();
				if(allHierarchy!=null)
				{
					for(GMAOObject cEntry : allHierarchy.values())
					{
						cEntry.reinitializeObjComposition();
					}
				}
			}
		}
		return res;
	}
	/**
	 * Remet l'enveloppe en cours de validité + autres enveloppes si spécifié
	 * 
	 * @return une liste d'exceptions
	 */
	public Map<String, Collection<String>> changeToOngoingBudget(String userId, String workspaceId, boolean withHierarchy)
	{
		// Like validateBudget but with enum "1340", and every candidate must have no container
		// over relations "157" or "158" and no invoice. With the hierarchy, the first blocked
		// descendant clears the id list and leaves this budget out; without it, only this budget
		// is checked. Example: A whose child B has an invoice is left unchanged and returns key
		// -182 with an empty list.
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		List<String> allIds = null;
		Map<String, GMAOObject> allHierarchy = null;
		boolean errorDetected = false;
		if(withHierarchy)
		{
			allHierarchy = this.getAllBudgetMap();
			allIds = new ArrayList<String>();
			Budget cBudg = null;
			for(Map.Entry<String, GMAOObject> allEntries : this.getAllBudgetMap().entrySet())
			{
				cBudg = (Budget)allEntries.getValue();
				// Any one of the three links blocks the whole change, so later descendants are not
				// checked.
				if(cBudg.isLinkedToRealPlanification() || cBudg.isLinkedToMultiYearPlan() || !cBudg.getInvoiceMap().isEmpty())
				{
					errorDetected = true;
					allIds.clear();
					break;
				}
				allIds.add(cBudg.getId());
			}
			// Once a descendant has failed, this budget's id is not added back and the change
			// stays cancelled.
			if(!errorDetected && !this.isLinkedToRealPlanification() && !this.isLinkedToMultiYearPlan() && this.getInvoiceMap().isEmpty())
			{
				allIds.add(this.getObject().getId());//Il faut rajouter l'enveloppe sur laquelle on a clique
			}
			else
			{
				errorDetected = true;
				allIds.clear();
			}
		}
		else
		{
			if(!this.isLinkedToRealPlanification() && !this.isLinkedToMultiYearPlan() && this.getInvoiceMap().isEmpty())
			{
				allIds = Arrays.asList(this.getObject().getId());//Il faut rajouter l'enveloppe sur laquelle on a clique
			}
			else
			{
				errorDetected = true;
			}
		}
		// The failing cases leave the list null or empty, so no update runs and the error branch
		// below is taken.
		if(A3DUtils.collectionNotNullOrEmpty(allIds))
		{
			IGTPEnumValue validEnumValue = gtpManager.getA3DEnumValue(workspaceId, "1340");
			res = gtpManager.changeAttributeObjectIdList(userId, workspaceId, allIds, "17", "514", validEnumValue.getId());
			if (!A3DUtils.mapNotNullOrEmpty(res))
			{
				this.reinitializeObjComposition();
				if(allHierarchy!=null)
				{
					for(GMAOObject cEntry : allHierarchy.values())
					{
						cEntry.reinitializeObjComposition();
					}
				}
			}
		}
		else if(errorDetected)
		{
			// The key depends only on withHierarchy: -182 with the hierarchy, -181 without.
			res.put(withHierarchy ? String.valueOf(-182) : String.valueOf(-181), new ArrayList<>());
		}
		return res;
	}


	/**
	 * Installs the caller's map as the place set and raises the flag, so getPerimetersMap will not
	 * overwrite it and save links exactly these places.
	 */
	public void setPerimetersMap(Map<String, IGTPObject> mapPlace)
	{
		this.mapPlaceLoaded = true;
		this.mapPlace = mapPlace;
	}

	/**
	 * Unlike getBudgetMap and addSubBudget, this registers no data observer on the children it
	 * receives.
	 */
	public void setBudgetMap(Map<String, GMAOObject> map)
	{
		this.mapBudgetLoaded = true;
		this.mapBudget = map;
	}

	/**
	 * The loaded flag stays as it is; while it is false, the next getAnnualValuePTMap call
	 * replaces this map with a fetched one.
	 */
	public void setAnnualValuePTMap(Map<String, GMAOObject> map)
	{
		this.mapAnnualValuePT = map;
	}
	
	/**
	 * Lowers the sub budget and place flags and asks the object to reload its relations, so the
	 * next getBudgetMap and getPerimetersMap calls fetch afresh.
	 */
	public void unloadRelationMap()
	{
		this.mapBudgetLoaded = false;
		this.mapPlaceLoaded = false;
		getObject().changeRelationMapStateToFirstLoad();
	}

	
	@Override
    protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent()
    {
		Map<String, IGTPRelationType> mapRelType = new HashMap<String, IGTPRelationType>();
		// Builds a single-entry map keyed by the id of relation type "146".
		IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(this.getWorkspaceId(), "146"); 
		mapRelType.put(relType.getId(), relType);
		return mapRelType;
    }
	
    /**
     * After isSavable, saveObject runs in a transaction; for an existing budget the sub budget map
     * is then unlinked and linked over relation "146" and the place map unlinked over "160", and
     * places are linked for every budget. After commit, manageSaveEnd cascades to children and
     * data observers are told; success is returned as null.
     */
    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo)
    {
        Map<String, Collection<String>> res;
        // Captured before saveObject runs, so the later steps branch on whether the budget was new
        // when the save began.
        boolean newBudget = this.isNew();
        res = isSavable();
        if(!A3DUtils.mapNotNullOrEmpty(res))
        {
            if(this.startTransaction())
            {
                try
                {
                    res = saveObject(userId, reinitCompo);
                    if (!A3DUtils.mapNotNullOrEmpty(res))
                    {
                    	if(!newBudget)
                    	{
                    		res = this.unlinkOldSubBudget();
                    	}
                        if(!A3DUtils.mapNotNullOrEmpty(res))
        	            {
                        	if(!newBudget)
                        	{
                        		res = this.linkSubBudget(userId);
                        	}
        	            	if(!A3DUtils.mapNotNullOrEmpty(res))
        	            	{
        	            		if(!newBudget)
        	            		{
        	            			res = this.unlinkOldPerimeters();
        	            		}
            	            	if(!A3DUtils.mapNotNullOrEmpty(res))
            	            	{
        	            			// For a new budget, fetchCurrentData is false: places are
        	            			// marked loaded without a query, so only a map set beforehand
        	            			// is linked, and a null map links nothing and reports success.
        	            			res = this.linkPerimeters(userId,!newBudget);
            	            	}
        	            	}
        				}
                    }
                }
                catch (Exception e)
                {
                    logger.error("Erreur pendant la création de l'enveloppe : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                }
                finally
                {
                	// A null or empty map counts as success here, the same test used elsewhere
                	// through mapNotNullOrEmpty.
                	boolean valid = res==null || res.isEmpty();
                    // manageSaveEnd runs only when manageTransactionValidation returns true, so
                    // children are not told about a save that was not validated.
                    if(this.manageTransactionValidation(valid))
                    {
                    	//La transaction est validée, on termine la sauvegarde
                    	this.manageSaveEnd();
                    }
                }
            }
            else
            {
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
                logger.error("Erreur pendant le démarrage de la transaction lors de la création de l'enveloppe : " + this.getName());
			}
            
            if(!A3DUtils.mapNotNullOrEmpty(res))
            {
                //C'est terminé, on indique aux objets liés qu'ils peuvent se mettre à jour
                for(IBudgetDataObserver cDataObs : this.getBudgetDataObservers())
                {
                    cDataObs.onBudgetDataInsertedUpdated(this);
                }
            }
        }
        return (A3DUtils.mapNotNullOrEmpty(res)) ? res : null;
    }

    /**
     * Same chain as the other save, preceded by manageLockAndCheckIsInConflict; only a return of 1
     * lets the save continue. The version is incremented only after every link step has succeeded.
     */
    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion,
                                                boolean checkRessAvailable, boolean incrementVersion){

		Map<String, Collection<String>> res;
		boolean newBudget = this.isNew();
		res = isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			if(this.startTransaction())
			{
				try
				{
					int ret = manageLockAndCheckIsInConflict(checkVersion,checkRessAvailable);
					if(ret == 1){
						res = saveObject(userId, reinitCompo);
						if (!A3DUtils.mapNotNullOrEmpty(res))
						{
							if(!newBudget)
							{
								res = this.unlinkOldSubBudget();
							}
							if(!A3DUtils.mapNotNullOrEmpty(res))
							{
								if(!newBudget)
								{
									res = this.linkSubBudget(userId);
								}
								if(!A3DUtils.mapNotNullOrEmpty(res))
								{
									if(!newBudget)
									{
										res = this.unlinkOldPerimeters();
									}
									if(!A3DUtils.mapNotNullOrEmpty(res))
									{
										res = this.linkPerimeters(userId,!newBudget);
										if(!A3DUtils.mapNotNullOrEmpty(res)) {
											manageIncrementGMAOObjVersion(incrementVersion);
										}
									}
								}
							}
						}
					}else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						// The conflict code becomes the error key; a return of 2 gives key "2".
						res.put(ret+"", null);
					}
				}
				catch (Exception e)
				{
					logger.error("Erreur pendant la création de l'enveloppe : " + this.getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}
				finally
				{
					boolean valid = !A3DUtils.mapNotNullOrEmpty(res);
					if(this.manageTransactionValidation(valid))
					{
						//La transaction est validée, on termine la sauvegarde
						this.manageSaveEnd();
					}
					// Runs on every path through the try, after transaction validation, and
					// receives the final result map.
					manageConflictError(res);
				}
			}
			else
			{
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de l'objet GMAO : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}

			if(!A3DUtils.mapNotNullOrEmpty(res))
			{
				//C'est terminé, on indique aux objets liés qu'ils peuvent se mettre à jour
				for(IBudgetDataObserver cDataObs : this.getBudgetDataObservers())
				{
					cDataObs.onBudgetDataInsertedUpdated(this);
				}
			}
		}
		return (A3DUtils.mapNotNullOrEmpty(res)) ? res : null;
	}

    /**
     * getBudgetMap forces the lazy load so unlinkOldObjects receives the stored children rather
     * than an unloaded field.
     */
    protected Map<String, Collection<String>> unlinkOldSubBudget()
    {
    	getBudgetMap();
    	return this.coreAccess.unlinkOldObjects(this, "146", this.mapBudget);
    }
    
    /**
     * Returns null when there is no sub budget, which the save chain treats as success.
     */
    protected Map<String, Collection<String>> linkSubBudget(String userId)
	{
    	getBudgetMap();
        return A3DUtils.mapNotNullOrEmpty(this.mapBudget) ? coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, "146", this.mapBudget, false):null;
	}

	/**
	 * Reads the field directly, with no lazy load, and returns null when the map is null or empty.
	 */
	protected Map<String, Collection<String>> linkAnnualValuePT(String userId)
	{
		return A3DUtils.mapNotNullOrEmpty(mapAnnualValuePT) ? coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, "159", this.mapAnnualValuePT, false) : null;
	}
    
    /**
     * Loads places if needed, then passes them to unlinkOldObjects over relation "160"; delete
     * calls this too before removing sub budgets.
     */
    protected Map<String, Collection<String>> unlinkOldPerimeters()
    {
    	getPerimetersMap();
    	return this.coreAccess.unlinkOldObjects(this, "160", this.mapPlace);
    }
    
    /**
     * fetchCurrentData false marks places loaded without querying, so a caller-supplied map is not
     * replaced.
     */
    protected Map<String, Collection<String>> linkPerimeters(String userId, boolean fetchCurrentData)
	{
    	if(fetchCurrentData)
    	{
    		getPerimetersMap();
    	}
    	else
    	{
    		this.mapPlaceLoaded = true;
    	}
        return A3DUtils.mapNotNullOrEmpty(this.mapPlace) ? coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, this.mapPlace, "160", false) : null;
	}
    
    protected Map<String, Collection<String>> linkPerimeters(String userId)
	{
    	// This overload always goes through the lazy getter before linking.
    	getPerimetersMap();
        return A3DUtils.mapNotNullOrEmpty(this.mapPlace) ? coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, this.mapPlace, "160", false) : null;
	}

	public String getFiscalYear(){
		// Raw string of attribute "632", with no parsing.
		return getA3DAttributeStringValue("17", "632");
	}

	/**
	 * Climbs getParentBudget until it returns null; for C under B under A, the result is A.
	 */
	public Budget getRootBudget(){
		Budget current = this;
		Budget parent = current.getParentBudget();
		while(parent!=null){
			current = parent;
			parent = current.getParentBudget();
		}
		return current;
	}

	/**
	 * Charge toute la hiérarchie à partir de l'enveloppe racine.
	 */
	public void loadFromRoot(){
		// Starts at the root going downward only, so the entire tree under that root is preloaded
		// once.
		getRootBudget().loadAllFromBudget(false, true);
	}

	/**
	 * Charge en base les PT, DT et valeurs annuelles DT liés à l'enveloppe, puis selon les paramètres :
	 * <ul>
	 *     <li>up : charger les enveloppes parentes</li>
	 *     <li>down : charger les sous enveloppes</li>
	 * </ul>
	 * @param up true pour remonter vers les enveloppes parentes
	 * @param down true pour descendre vers les sous enveloppes
	 */
	public void loadAllFromBudget(boolean up, boolean down){

		//On charge les PT des AVPT
		Map<String, GMAOObject> objPTMap = new HashMap<>();
		// Preloads in three batches, each a single data manager call over maps keyed by object id:
		// the PT parents of this budget's annual PT values, then all DTs of those PTs, then every
		// annual DT value of those DTs. Each batch is read from the objects the previous batch has
		// just loaded, so the order has to stay as it is.
		Map<String, IGTPObject> objPTGtpMap = new HashMap<>();
		for(Map.Entry<String, GMAOObject> objEntry : this.getAnnualValuePTMap().entrySet()){
			PT pt = ((AnnualValuePT)objEntry.getValue()).getPTParent();
			// A PT shared by several annual PT values keeps a single entry, so it is loaded once.
			objPTMap.put(pt.getObjectId(), pt);
			objPTGtpMap.put(pt.getObjectId(), pt.getObject());
		}
		//On charge les relations
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(objPTGtpMap);

		Map<String, GMAOObject> objDTMap = new HashMap<>();
		Map<String, IGTPObject> objDTGtpMap = new HashMap<>();
		for(Map.Entry<String, GMAOObject> objEntry : objPTMap.entrySet()) {
			objDTMap.putAll(((PT)objEntry.getValue()).getDTMap());
			for(Map.Entry<String, GMAOObject> currSet : ((PT)objEntry.getValue()).getDTMap().entrySet()){
				objDTGtpMap.put(currSet.getKey(), currSet.getValue().getObject());
			}
		}
		//On charge les DT et les relations
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(objDTGtpMap);
		// The DTs get both relations and composition loaded before their annual DT value maps are
		// read below.
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(objDTGtpMap);


		Map<String, IGTPObject> objVADTGtpMap = new HashMap<>();
		for(Map.Entry<String, GMAOObject> objEntry : objDTMap.entrySet()){
			for(Map.Entry<String, GMAOObject> currSet : ((DT)objEntry.getValue()).getAnnualValueDTMap().entrySet()){
				objVADTGtpMap.put(currSet.getKey(), currSet.getValue().getObject());
			}
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(objVADTGtpMap);
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(objVADTGtpMap);


		// Going up passes down as false and going down passes up as false, so the recursion never
		// turns back toward the budget it came from.
		if(up && this.getParentBudget()!=null)
			this.getParentBudget().loadAllFromBudget(true,false);
		if(down && A3DUtils.mapNotNullOrEmpty(this.getBudgetMap())) {
			for(GMAOObject obj : this.getBudgetMap().values()) {
				((Budget) obj).loadAllFromBudget(false, true);
			}
		}
	}
}
