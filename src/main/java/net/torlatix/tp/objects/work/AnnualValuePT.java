/*
 * Gives typed access to one annual value of a PT, stored as string attributes in group "20", and
 * links it to its parent PT, its budget and the matching DT annual values. The main flow is
 * propagateCostsChange. It gathers every annual PT value under the budget and its nested budgets,
 * then sums their real and adjusted costs from one bulk attribute query. It asks the multi-year
 * plan scheduler to update the budget only when those sums, or the recomputed planned consumption,
 * differ from the budget's stored amounts. Every setter returns the map produced by the base
 * attribute setter.
 */
package net.torlatix.tp.objects.work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.tp.objects.program.scheduling.MultiYearPlanScheduler;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AnnualValuePT extends GMAOObject
//===========================================
{

	@Override
	protected String getLibelleCategoryA3DId()
	//----------------------------------------
	{
		return null;
	}

	@Override
	public String getXMLTag() 
	//------------------------
	{
		return "ANNUAL_VALUE_PT";
	}
	
	@Override
	public boolean isTP() 
	//--------------------
	{	
		return true;
	}
	
	@Override
	public boolean isAnnualValuePT() 
	//--------------------------------
	{
		return true;
	}	
	
	@Override
	protected boolean checkObjectIsUnique()
	//-------------------------------------
	{
		return false;
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent()
	//----------------------------------------------
	{
		return false;
	}

	@Override
	protected boolean checkObjLinkedForDelete()
	//-----------------------------------------
	{
		return false;
	}

	/**
	 * Each AsDouble helper reads a null or empty attribute as 0 and otherwise uses Double.valueOf,
	 * which throws on non-numeric text.
	 */
	public double getRealCostAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getRealCost())) ? Double.valueOf(getRealCost()) : 0;
	}
	
    /**
     * Real cost and adjusted cost live at ids "463" and "481"; propagateCostsChange reads the same
     * values in bulk under the node names B20_463 and B20_481.
     */
    public String getRealCost()
    //-------------------------
	{
		return this.getA3DAttributeStringValue("20", "463");
	}
	
	public double getEngagementAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getEngagement())) ? Double.valueOf(getEngagement()) : 0;
	}
    
    public String getEngagement()
    //---------------------------
	{
		return this.getA3DAttributeStringValue("20", "633");
	}
	
    public String getDtCost()
    //------------------------
	{
		return this.getA3DAttributeStringValue("20", "480");
	}
    
	public double getDtCostAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getDtCost())) ? Double.valueOf(getDtCost()) : 0;
	}
    
    public String getCostAdjustment()
    //-------------------------------
	{
		return this.getA3DAttributeStringValue("20", "504");
	}
    
	public double getCostAdjustmentAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getCostAdjustment())) ? Double.valueOf(getCostAdjustment()) : 0;
	}    
    
    public String getAdjustedCost()
    //-----------------------------
	{
		return this.getA3DAttributeStringValue("20", "481");
	}
    
	public double getAdjustedCostAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getAdjustedCost())) ? Double.valueOf(getAdjustedCost()) : 0;
	}    
    
	public String getFiscalYear()
    //---------------------------
	{
		return this.getA3DAttributeStringValue("20", "632");
	}
	
	public Map<String, Collection<String>> setFiscalYear(String fiscalYear)
	//---------------------------------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "632", fiscalYear);
	}
	
	public Map<String, Collection<String>> setRealCost(String val)
	//---------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "463", val);
	}
	
	public Map<String, Collection<String>> setEngagement(String val)
	//---------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "633", val);
	}
		
	public Map<String, Collection<String>> setDtCost(String val)
	//---------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "480", val);
	}
	
	public Map<String, Collection<String>> setAdjustedCost(String val)
	//---------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "481", val);
	}
	
	public Map<String, Collection<String>> setCostAdjustment(String val)
	//---------------------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "504", val);
	}
	
	/**
	 * First container through link "169", cast to PT; null when there is none.
	 */
	public PT getPTParent()
    //------------------------
	{
		Map<String, GMAOObject> ptMap = this.coreAccess.getGMAOObjectContainers(this, "169");
		if (A3DUtils.mapNotNullOrEmpty(ptMap))
		{
			return (PT) ptMap.values().iterator().next();
		}
		return null;
	}
	
	/**
	 * The budget is the first container through link "159"; this is the budget that
	 * propagateCostsChange checks and updates.
	 */
	public Budget getEnv()
    //--------------------
	{
		Map<String, GMAOObject> envMap = this.coreAccess.getGMAOObjectContainers(this, "159");
		if (A3DUtils.mapNotNullOrEmpty(envMap))
		{
			return (Budget) envMap.values().iterator().next();
		}
		return null;
	}

	/**
	 * Returns null when propagateCosts is false, the budget is missing, no annual PT values are
	 * found, or nothing differs; otherwise it returns the scheduler's update result.
	 */
	public Map<String, Collection<String>> propagateCostsChange(String userId, boolean propagateCosts)
	//-----------------------------------------------------------------------------------------------------
	{
		Map<String, Collection<String>> res = null;
		MultiYearPlanScheduler scheduler = null;
		Budget budget =getEnv();
		if (budget != null && propagateCosts)
		{	
			// Stored amounts are read first so they can be compared with the freshly computed
			// totals.
			double scheduleAmount = budget.getBudgetScheduledAmount();
			double consummedAmount = budget.getBudgetConsummedAmount();
			double plannedConsummedAmount = budget.getBudgetPlannedConsummedAmount();
			// A set keeps each annual PT value once, even when it is reachable from more than one
			// budget.
			Set<GMAOObject> annualValuePTList = new HashSet<GMAOObject>();
			annualValuePTList.addAll(budget.getAnnualValuePTMap().values());
			fillAnnualValuePTList(annualValuePTList, budget.getBudgetMap());
			if (A3DUtils.collectionNotNullOrEmpty(annualValuePTList))
			{
				List<String> annualValuePTIds = new ArrayList<String>();
				for (GMAOObject annualValuePT : annualValuePTList)
				{
					annualValuePTIds.add(annualValuePT.getObjectId());
				}
				// One query fetches the cost attributes for all collected ids instead of loading
				// each object.
				NodeList attributesNodeList = GMAODataManager.getTPDataManager()
														.getAnnualValuePTAttributesListForCostPropagation(annualValuePTIds);
				double realCost = 0;
				double adjustCost = 0;
				for (Node annualValuePTNode = attributesNodeList.item(0) ; (annualValuePTNode != null) ; annualValuePTNode = annualValuePTNode.getNextSibling())
				{
					String sRealCost = A3DXMLUtils.tryToGetValue(annualValuePTNode, "B20_463");
					String sAdjustCost = A3DXMLUtils.tryToGetValue(annualValuePTNode, "B20_481");
					// A missing or empty value adds nothing, so an entry without a real cost
					// counts as 0.
					if (A3DStringUtils.stringNotNullOrEmpty(sRealCost))
					{
						realCost += Double.valueOf(sRealCost);
					}
					if (A3DStringUtils.stringNotNullOrEmpty(sAdjustCost))
					{
						adjustCost += Double.valueOf(sAdjustCost);
					}
				}
				

				double newPlannedConsummedAmount = budget.computeNewBudgetPlannedConsummedAmount();
				// The comparison is exact, with no tolerance. E.g. scheduled 1000 against an
				// adjusted sum of 1000, but consumed 400 against a real sum of 450, is enough to
				// trigger the update.
				if (scheduleAmount != adjustCost || consummedAmount != realCost || plannedConsummedAmount != newPlannedConsummedAmount)
				{
					// The scheduler is obtained for this object's workspace only when an update is
					// needed.
					scheduler = MultiYearPlanScheduler.getMultiYearPlanScheduler(GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(this.getWorkspaceId()));
					res = scheduler.updateBudgetAmount(userId, budget);
				}
			}
		}
		
		return res;
	}


	/**
	 * Depth-first over the nested budgets: each sub-budget's annual PT values are added, then its
	 * own sub-budgets; an empty or null map ends the recursion. Every map value must be a Budget,
	 * or the cast fails.
	 */
	private void fillAnnualValuePTList(Set<GMAOObject> annualValuePTList, Map<String, GMAOObject> budgetMap)
	//----------------------------------------------------------------------------------------------------
	{
		if (A3DUtils.mapNotNullOrEmpty(budgetMap))
		{
			for (GMAOObject obj : budgetMap.values())
			{
				Budget b = (Budget) obj;
				annualValuePTList.addAll(b.getAnnualValuePTMap().values());
				
				fillAnnualValuePTList(annualValuePTList, b.getBudgetMap());
			}
		}
		
	}

	/**
	 * Collects, from every DT of the parent PT, the annual DT values whose fiscal year string
	 * equals this one, keyed by object id. Requires a parent PT and a non-null fiscal year. The
	 * comparison is textual, so years written differently do not match.
	 */
	public Map<String, GMAOObject> getCorrespondingAnnualValueDT()
	//------------------------------------------------------------
	{
		Map<String, GMAOObject> mapAVDT = new HashMap<String, GMAOObject>();
		for (GMAOObject currDT : this.getPTParent().getDTMap().values())
		{
			for (GMAOObject currAVDT : ((DT)currDT).getAnnualValueDTMap().values())
			{
				if (this.getFiscalYear().compareTo(((AnnualValueDT)currAVDT).getFiscalYear()) == 0)
				{
					mapAVDT.put(currAVDT.getObjectId(), currAVDT);
				}
			}
		}
		return mapAVDT;
	}
}
