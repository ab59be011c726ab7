package net.torlatix.viewer3d.engine.scene;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * <p>Interface to retrieve positionning information of a node.</p>
 * <p>A node is an element with a position in a Universe (so e.g. rendering object, camera, light etc. that can be added in a scene graph).</p>
 * <p>Positionning information may include:</p>
 * <ul>
 * <li>position/direction from/to parent</li>
 * <li>position/direction from/to origin</li>
 * <li>Maximum segment in bounding box</li>
 * </ul>
 */
public interface IPositionning {
	
	/**
	 * <p>Gets the position of the element relative to the origin (O point of universe)</p>
	 */
	public Point3d getWorldPosition();
	
	/**
	 * <p>Gets the local transformation relative to the origin (O point of universe)</p>
	 */
	public Matrix4d getLocalToWorldTransformation();
	
	
	/**
	 * <p>Places the element in the world to the position given in parameter</p>
	 */
	public void setWorldPosition(Point3d newPosition);
	
	
	/**
	 * <p>Gets the bigger segment of the bounding box (must be recalculated each time if one of the elements in the subgraph change - information can be used for BSP build)</p>
	 * @return maximum size of segment in the bounding box
	 */
	public float getMaximumSize();
	
	/**
	 * <p>Gets the direction of element relative to the origin (O point of universe)</p>
	 */
	public Vector3d getWorldDirection();
	

	/**
	 * <p>Places the element in the world with a direction 'direction' relative to the (O point of universe)</p>
	 */
	public void setWorldDirection(Vector3d direction);
}
