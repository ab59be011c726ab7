package net.torlatix.interfaces.communication;

import com.jme.renderer.ColorRGBA;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;

/**
 * Selection notifications; suspendEvent lets the caller ask that no further events be raised in
 * response, avoiding feedback loops.
 */
public interface IEngineSelectionEvent {

	void fireSceneHasEngineObjectSelected(UUID sceneUuid, boolean suspendEvent, A3DSceneRenderedColors.RenderedColorMode colorMode);

	void fireSceneHasEngineObjectSelected(Collection<UUID> sceneUuid, boolean suspendEvent, A3DSceneRenderedColors.RenderedColorMode colorMode);

	void fireSceneHasEngineObjectCustomClearSelected(UUID sceneUuid, boolean suspendEvent, ColorRGBA customColor);

	void fireSceneHasEngineObjectCustomClearSelected(Collection<UUID> sceneUuid, boolean suspendEvent, ColorRGBA customColor);

	void fireCleanSelection();
}
