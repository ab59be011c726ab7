/*
 * Receives a scene graph creator together with the UUIDs of pictograms activated for it.
 */
package net.torlatix.interfaces.communication;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneGraphCreator;

public interface IPictogramController {

	void firePictogramsActivated(ISceneGraphCreator generattedSceneReceiver, Collection<UUID> pictos);
}
