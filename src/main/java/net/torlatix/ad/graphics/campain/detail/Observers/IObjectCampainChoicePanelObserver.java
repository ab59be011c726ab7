/*
 * Extends IObjectChoicePanelObserver with three callbacks: a checkbox change reported as a map
 * from each object to its view nodes, the selection of a single object, and an object's checked
 * state.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;

public interface IObjectCampainChoicePanelObserver extends IObjectChoicePanelObserver {
	
	void onCheckBoxStateChangedMap(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes);
	
	void onObjectSelected(Object obj);
	
	void onObjectChecked(Object obj, boolean checked);
	
}
