/*
 * Two boolean callbacks taking an IGTPCalculConstraint. This interface does not extend
 * IObjGTPCoreObserver, so no getGuid is required.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;

public interface IGTPCalculConstraintObserver {

	boolean onDeleteGTPCalculConstraint(IGTPCalculConstraint compo);
	boolean onUnregisterGTPCalculConstraint(IGTPCalculConstraint compo);

}
