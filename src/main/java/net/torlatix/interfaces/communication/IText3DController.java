package net.torlatix.interfaces.communication;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneGraphCreator;

/**
 * Notified with the text UUIDs activated for a scene.
 */
public interface IText3DController {

	/**
	 * Kind of text: text layer or text styles
	 */
	public enum IText3DType {
		TXTLAYER, TXTSTYLES;
	}

	void fireTextsActivated(ISceneGraphCreator prefetch, Collection<UUID> uuids);

}
