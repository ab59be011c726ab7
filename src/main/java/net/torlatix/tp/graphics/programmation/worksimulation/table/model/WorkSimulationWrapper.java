/*
 * Wraps a WorkSimulation as a table row and adds state that the screens set around it. This state
 * is a creator flag fixed at construction, a period string, coverage maps for places, CIC
 * classifications and regulation families, and an in-memory list of virtual PT results. Status
 * checks compare the enumeration value of attribute 482 in the identity category. Result checks
 * use the in-memory list when it is non-empty and otherwise fall back to the result stored on the
 * simulation.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.table.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

public class WorkSimulationWrapper extends ObjectWrapper
{
	/**
	 * False unless the two-argument constructor is given true.
	 */
	private final boolean creator;
	
    // Période
    private String period;
    
    // Couverture du contrat
    private Map<String, IGTPObject> placeMap;
    private Map<String, GMAOObject> classificationCICMap;
    private Map<String, GMAOObject> regulationFamilyMap;
    
    private List<VirtualPT> resultSimulation;
	
	public WorkSimulationWrapper(WorkSimulation workSimulation)
	{
		this(workSimulation, false);
	}
	
	public WorkSimulationWrapper(WorkSimulation workSimulation, boolean creator)
	{
		super(workSimulation);
		this.creator = creator;
	}
	
	
	@Override
	public List<String> getAttributeList()
	{
		List<String> list = new ArrayList<String>();
		// Each key is the category id, an underscore, then the attribute id, so attribute 482
		// gives the category id followed by "_482".
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		
		list.add(cat + "4");		// Libellé
		list.add(cat + "482");		// Statut
		list.add(cat + "409");		// Début
		list.add(cat + "484");		// Période
		list.add(cat + "485");		// Nombre de périodes
		
		return list;
	}
	
	
	public WorkSimulation getWorkSimulation()
	{
		// Both constructors pass a WorkSimulation to super, and this cast relies on that.
		return (WorkSimulation)getGMAOObject();
	}
	
	public boolean isCreator()
	{
		return creator;
	}
	
	public boolean isValidatedStatus()
	{
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "482", "1336");
	}

	public boolean isGeneratedStatus()
	{
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "482", "1337");
	}
	
	
	/**
	 * These getters return null until the matching setter has been called.
	 */
	public Map<String, IGTPObject> getPlaceMap()
	{
		return placeMap;
	}
	
	public Map<String, GMAOObject> getCICCoverageMap()
	{
		return classificationCICMap;
	}

	public Map<String, GMAOObject> getRegulationCoverageMap()
	{
		return regulationFamilyMap;
	}
	
	public String getPeriod()
	{
		return period;
	}
	
	public List<VirtualPT> getResultSimulation()
	{
		return resultSimulation;
	}
	
	public boolean haveResult()
	{
		// An empty in-memory list does not count, but any non-null stored result does, even an
		// empty one.
		return A3DUtils.listNotNullOrEmpty(getResultSimulation()) || getWorkSimulation().getResultSimulation() != null;
	}
	
	public boolean containsInvalidPT()
	{
		// Chooses the same source as the first test in haveResult, then stops at the first PT that
		// holds an invalid DT; a null or empty source gives false.
		List<VirtualPT> lst = A3DUtils.listNotNullOrEmpty(getResultSimulation()) ? getResultSimulation() : getWorkSimulation().getResultSimulation();
		if(A3DUtils.listNotNullOrEmpty(lst))
		{
			for(VirtualPT virtualPT : lst)
			{
				if(virtualPT.containsInvalidDT())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	public void setPlaceMap(Map<String, IGTPObject> placeMap)
	{
		this.placeMap = placeMap;
	}
	
	public void setCICCoverageMap(Map<String, GMAOObject> classificationCICMap)
	{
		this.classificationCICMap = classificationCICMap;
	}
	
	public void setRegulationCoverageMap(Map<String, GMAOObject> regulationFamilyMap)
	{
		this.regulationFamilyMap = regulationFamilyMap;
	}
	
	public void setPeriod(String period)
	{
		this.period = period;
	}
	
	public void setResultSimulation(List<VirtualPT> result)
	{
		this.resultSimulation = result;
	}
}
