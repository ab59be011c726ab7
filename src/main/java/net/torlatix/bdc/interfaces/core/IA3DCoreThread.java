/*
 * Shared error callback that names the object class, the A3DKnowledgeCacheThread involved and a
 * reason text.
 */
package net.torlatix.bdc.interfaces.core;

import net.torlatix.bdc.core.threads.A3DKnowledgeCacheThread;

public interface IA3DCoreThread {

	public void onDatabaseObjectsError(Class<?> objectType, A3DKnowledgeCacheThread obj, String reason);

}
