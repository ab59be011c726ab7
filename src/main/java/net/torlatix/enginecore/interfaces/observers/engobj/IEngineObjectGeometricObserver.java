package net.torlatix.enginecore.interfaces.observers.engobj;

import com.jme.math.TransformMatrix;

/**
 * Observer of geometric changes on a source object; each call returns whether the change must be
 * reported.
 */
public interface IEngineObjectGeometricObserver {

	/*************************** geometric method****************************/
	
	/**
	 * method manage the position change of the source object 
	 * @param matrix TransformMatrix object relative to the change
	 * @return true if the change must be report
	 */
	public boolean onEngineObjectMoved(TransformMatrix matrix);

	/**
	 * method manage the scale change of the source object
	 * @param val float value relative to the change
	 * @return true if the change must be report
	 */
	public boolean onEngineObjectScaled(float val);
	
	
	/***********************************************************************/
	
}
