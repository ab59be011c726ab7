/*
 * Contract for a panel that is given a perimeter map linking each set of IGTPObject to a
 * string-keyed map of GMAOObject values.
 */
package net.torlatix.shared.coordinator.summary.interfaces;

import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

public interface IMaintenanceSummaryPanel {
	public void setPerimeterMap(Map<Set<IGTPObject>, Map<String, GMAOObject>> perimeterMap);

}
