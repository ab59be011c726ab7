/*
 * Period-based group of a work simulation; it adds only a save check on the period attribute.
 */
package net.torlatix.tp.objects.simulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class WorkSimulationPeriodGroup extends WorkSimulationGroup {

	public WorkSimulationPeriodGroup(){
		init();
	}
	
	@Override
	protected void init() {}

	@Override
	public String getXMLTag() {return "WORK_SIMULATION_PERIOD_GROUP";}
	
	@Override
	public boolean isWorkSimulationPeriodGroup() {return true;}
	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		// A null or empty period adds error key "-91", creating a new result map if the superclass
		// returned null or an empty one.
		if(!A3DStringUtils.stringNotNullOrEmpty(getPeriod())){
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = new HashMap<>();
			res.put("-91", null);
		}
		return res;
	}
}
