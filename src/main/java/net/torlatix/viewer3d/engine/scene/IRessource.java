package net.torlatix.viewer3d.engine.scene;

/**
 * <p>Interface to use with RessourceEventManager. The interface allow to get/set using date.</p>
 * <p>Some item into the scene graph can use this interface :</p>
 * <ul>
 * <li>Material (use in texturing and appearance)</li>
 * <li>Representation</li>
 * </ul>
 */
public interface IRessource {
	
	/**
	 * The using date is a millisecond timestamp; ObjectNode seeds it from the system clock and
	 * later overwrites it with the rendering time of each frame that draws it.
	 */
	public long getUsingDate();
	
	public void setUsingDate( long usingDate );

}
