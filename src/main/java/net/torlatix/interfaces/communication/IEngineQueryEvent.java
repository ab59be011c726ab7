/*
 * Single callback that takes a collection of engine UUIDs and returns a collection of UUIDs.
 */
package net.torlatix.interfaces.communication;

import java.util.Collection;
import java.util.UUID;

public interface IEngineQueryEvent {

	Collection<UUID> filterEngineUuids(Collection<UUID> models);
}
