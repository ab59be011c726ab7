/*
 * Single boolean deletion callback for an IGTPQueryConstraint, with no getGuid requirement.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;

public interface IGTPCompoQueryObserver {

	boolean onDeleteGTPCompoQuery(IGTPQueryConstraint compo);
}
