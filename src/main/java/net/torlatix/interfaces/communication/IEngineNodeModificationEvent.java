package net.torlatix.interfaces.communication;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public interface IEngineNodeModificationEvent {

	/**
	 * Receives candidate moves per scene and returns the subset the client allows.
	 */
	Map<UUID, Collection<UUID>> fireCheckMovePermissions(Map<UUID, Collection<UUID>> activeSceneMoveNodes);

	void fireEngineObjectMoved(UUID sceneUuid);

	void fireEngineIsSwitching(UUID activatedPictogramUuid, Collection<UUID> currentPictogramActived);

}
