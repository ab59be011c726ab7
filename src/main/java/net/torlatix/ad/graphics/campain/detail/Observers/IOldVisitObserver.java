/*
 * Callbacks for old visits: an addition delivers a map of visits keyed by string, and a deletion
 * delivers the removed visit object.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.Map;

import net.torlatix.objects.GMAOObject;

public interface IOldVisitObserver {
	void onOldVisitAdded(Map<String, GMAOObject> positionHabilitationMap);
	void onOldVisitDeleted(GMAOObject visit);
}
