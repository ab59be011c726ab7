/*
 * Adds a son-added callback to node observers; the son arrives as a concrete ObjGTPCore.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.objects.ObjGTPCore;

public interface IGTPCategoryNodeObserver extends IGTPObjGTPCoreNodeObserver {

	public void onNewSonAdded(ObjGTPCore son);
}
