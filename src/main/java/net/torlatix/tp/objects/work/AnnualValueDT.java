/*
 * Gives typed access to one annual value of a DT. Cost, engagement and fiscal-year attributes are
 * read and written as strings in attribute group "20" of the base object, with double helpers on
 * top. The owning DT is found through the object's container link.
 */
package net.torlatix.tp.objects.work;

import java.util.Collection;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class AnnualValueDT extends GMAOObject 
//==========================================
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
		return "ANNUAL_VALUE_DT";
	}

	@Override
	public boolean isTP() 
	//--------------------
	{
		return true;
	}
	
	@Override
	public boolean isAnnualValueDT() 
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
	 * Revised cost, estimated cost, real cost, engagement and fiscal year each map to one fixed
	 * attribute id in group "20"; a getter and its setter must use the same id.
	 */
	public String getRevisedCost()
	//----------------------------
	{
		return getA3DAttributeStringValue("20", "462");
	}
	
  	public Double getRevisedCostAsDouble()
  	//------------------------------------
	{
  		// A null or empty attribute reads as 0. Any other text goes through Double.valueOf, which
  		// throws NumberFormatException if the text is not a number. Unlike the other helpers, this
  		// one returns a boxed Double.
  		return (A3DStringUtils.stringNotNullOrEmpty(getRevisedCost())) ? Double.valueOf(getRevisedCost()) : 0;
	}
  	
  	public double getEstimatedCostAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getEstimatedCost())) ? Double.valueOf(getEstimatedCost()) : 0;
	}
		
  	public String getEstimatedCost()
	//----------------------------
	{
		return getA3DAttributeStringValue("20", "461");
	}
  	
	public double getEngagementAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getEngagement())) ? Double.valueOf(getEngagement()) : 0;
	}
	
	public String getEngagement()
    //----------------------------
	{
		return this.getA3DAttributeStringValue("20", "633");
	}
	
  	public double getRealCostAsDouble()
    //------------------------------------
	{
		return (A3DStringUtils.stringNotNullOrEmpty(getRealCost())) ? Double.valueOf(getRealCost()) : 0;
	}
	
	/**
	 * Stores the value in Double.toString form, e.g. 1500 becomes "1500.0"; the other three
	 * AsDouble setters do the same.
	 */
	public void setRealCostAsDouble(double realCost)
    //-----------------------------------------------
	{
		this.setRealCost(Double.valueOf(realCost).toString());  		
	}
	
	public void setEngagementAsDouble(double realCost)
    //-----------------------------------------------
	{
		this.setEngagement(Double.valueOf(realCost).toString());  		
	}
	
	public void setRevisedCostAsDouble(double realCost)
    //-----------------------------------------------
	{
		this.setRevisedCost(Double.valueOf(realCost).toString());
	}
	
	public void setEstimatedCostAsDouble(double realCost)
    //-----------------------------------------------
	{
		this.setEstimatedCost(Double.valueOf(realCost).toString());
	}
	

  	public String getRealCost()
    //-------------------------
	{
		return this.getA3DAttributeStringValue("20", "463");
	}

  	public String getFiscalYear()
    //---------------------------
	{
		return this.getA3DAttributeStringValue("20", "632");
	}
	
	/**
	 * These setters discard the map returned by the base setter; setFiscalYearWithErrors is the
	 * variant that returns it.
	 */
	public void setRevisedCost(String revisedCost)
	//--------------------------------------------
	{
		this.setObjectA3DAttributeStringValue("20", "462", revisedCost);
	}
	
	public void setEstimatedCost(String estimatedCost)
	//-----------------------------------------------
	{
		this.setObjectA3DAttributeStringValue("20", "461", estimatedCost);
	}
	
	public void setRealCost(String realCost)
	//--------------------------------------
	{
		this.setObjectA3DAttributeStringValue("20", "463", realCost);
	}
	
	public void setEngagement(String engagement)
	//-------------------------------------------
	{
		this.setObjectA3DAttributeStringValue("20", "633", engagement);
	}

	public void setFiscalYear(String fiscalYear)
	//--------------------------------
	{
		this.setObjectA3DAttributeStringValue("20", "632", fiscalYear);
	}
	
	public Map<String, Collection<String>> setFiscalYearWithErrors(String fiscalYear)
	//--------------------------------
	{
		return this.setObjectA3DAttributeStringValue("20", "632", fiscalYear);
	}

	/**
	 * Delegates unchanged to the base save.
	 */
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo)
	//-------------------------------------------------------------------
	{
		return super.save(userId, reinitCompo);
	}
	
	/**
	 * Takes the first container reached through link "167" and casts it to DT. With several
	 * containers, the pick follows the map's iteration order; with none, the result is null.
	 */
	public DT getDTParent()
	//-----------------------
	{
		Map<String, GMAOObject> dtMap = this.coreAccess.getGMAOObjectContainers(this, "167");
		if (A3DUtils.mapNotNullOrEmpty(dtMap))
		{
			return (DT) dtMap.values().iterator().next();
		}
		return null;
	}

}
