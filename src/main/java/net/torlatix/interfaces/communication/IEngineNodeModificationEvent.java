package net.torlatix.interfaces.communication;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public interface IEngineNodeModificationEvent {

	/**
	 * Receives the candidate fathers per moved object and returns the subset the client allows.
	 */
	Map<UUID, Collection<UUID>> fireCheckMovePermissions(Map<UUID, Collection<UUID>> nFathers);

	void fireEngineObjectMoved(UUID engUuid);

	void fireEngineIsSwitching(UUID engUuid, Collection<UUID> nvGraphFathers);

}
