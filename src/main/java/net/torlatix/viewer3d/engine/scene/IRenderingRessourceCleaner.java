package net.torlatix.viewer3d.engine.scene;

import net.torlatix.viewer3d.engine.rendering.IRenderable;

/**
 * <p>Used for ressource manager when a rendering ressources to clear is detected</p>
 *
 */
public interface IRenderingRessourceCleaner {
	
	/**
	 * <p>Retrieve rendering ressources to be removed from rendering paradigm</p>
	 * <p>Very important : mask rendering ID from detached representation</p>
	 */
	public IRenderable getRenderingRessources();

}
