/*
 * Unit observer: cleanup returns a boolean, while name, info and id updates are void
 * notifications.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;

public interface IGTPUnitObserver extends IObjGTPCoreObserver {

	public boolean onCleanUnit(IGTPUnit unit);
	public void onUpdateUnitName(IGTPUnit unit);
	public void onUpdateUnitInfo(IGTPUnit unit);
	public void onUpdateUnitId(IGTPUnit unit);
}
