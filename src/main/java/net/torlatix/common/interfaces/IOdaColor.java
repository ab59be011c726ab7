package net.torlatix.common.interfaces;

import java.awt.Color;
import java.io.Serializable;

import net.torlatix.common.natives.InstancePointer;

/**
 * Interface describing a basic OdaColor mapping.
 */
public interface IOdaColor extends Serializable {
	/**
	 * Returns the local instance pointer of the color object.
	 * 
	 * @return
	 *           The instance pointer. Null if instance is being destroyed.
	 */
	public InstancePointer getInstancePointer();

	/**
	 * Returns the native color instance as awt color.
	 * 
	 * @return
	 *           A java awt color instance. Null if instance is being destroyed.
	 */
	public Color getColor();

	/**
	 * Cleans the projekts internal reference memory.
	 */
	public void cleanReferences();
}
