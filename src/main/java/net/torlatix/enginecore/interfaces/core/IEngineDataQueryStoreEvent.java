/*
 * Callback receiving the UUID of each entry inserted into or removed from the store.
 */
package net.torlatix.enginecore.interfaces.core;

import java.util.UUID;

public interface IEngineDataQueryStoreEvent {

    public void fireUUIDInserted(UUID uuid);

    public void fireUUIDRemoved(UUID uuid);
}
