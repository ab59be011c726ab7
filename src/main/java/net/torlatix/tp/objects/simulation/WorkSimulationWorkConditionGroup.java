/*
 * Work-simulation group defined by a condition string; it adds one save check to the inherited
 * ones.
 */
package net.torlatix.tp.objects.simulation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class WorkSimulationWorkConditionGroup extends WorkSimulationGroup {

	public WorkSimulationWorkConditionGroup(){
		init();
	}
	
	@Override
	protected void init() {}

	@Override
	public String getXMLTag() {return "WORK_SIMULATION_WORK_CONDITION_GROUP";}
	
	@Override
	public boolean isWorkSimulationWorkConditionGroup() {return true;}
	
	@Override
	public Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		// A null or empty condition adds error key "-92", starting a new result map when the
		// superclass returned null or an empty one.
		if(!A3DStringUtils.stringNotNullOrEmpty(getCondition())){
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = new HashMap<>();
			res.put("-92", null);
		}
		return res;
	}
}
