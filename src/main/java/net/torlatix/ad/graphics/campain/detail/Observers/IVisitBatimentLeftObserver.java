/*
 * Callbacks for a value change in a left panel: a single value, or a list of objects when several
 * are involved.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IVisitBatimentLeftObserver {
	void onValueChanged(Object value);
	void onMultipleValueChanged(List<IGTPObject> lstObj);
}
