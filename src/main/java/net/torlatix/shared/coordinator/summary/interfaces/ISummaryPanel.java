/*
 * Contract for a panel that is given a perimeter map linking each set of IGTPObject to a
 * collection of IGTPEnumValue; implementers decide how it is shown.
 */
package net.torlatix.shared.coordinator.summary.interfaces;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

public interface ISummaryPanel {
	public void setPerimeterMap(Map<Set<IGTPObject>, Collection<IGTPEnumValue>> perimeterMap);

}
