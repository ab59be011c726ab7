package net.torlatix.interfaces.communication;

import com.jme.renderer.ColorRGBA;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;

/**
 * Selection notifications for one engine object or several; clearCurrentSelection tells whether
 * the selection made before is cleared first.
 */
public interface IEngineSelectionEvent {

	void fireSceneHasEngineObjectSelected(UUID uuid, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode);

	void fireSceneHasEngineObjectSelected(Collection<UUID> uuids, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode);

	void fireSceneHasEngineObjectCustomClearSelected(UUID uuid, boolean clearCurrentSelection, ColorRGBA customColor);

	void fireSceneHasEngineObjectCustomClearSelected(Collection<UUID> uuids, boolean clearCurrentSelection, ColorRGBA customColor);

	void fireCleanSelection();
}
