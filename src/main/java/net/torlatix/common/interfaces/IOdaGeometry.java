package net.torlatix.common.interfaces;

import java.io.Serializable;

import net.torlatix.common.natives.InstancePointer;

/**
 * Interface describing a basic OdaGeometry mapping.
 */
public interface IOdaGeometry extends Serializable {
	/**
	 * Returns the local instance pointer of the geometry object.
	 * 
	 * @return
	 *           The instance pointer. Null if instance is being destroyed.
	 */
	public InstancePointer getInstancePointer();

	/**
	 * Returns the generating method which made this object.
	 * 
	 * @return
	 *         The generating method id.
	 */
	public Integer getGeneratingMethod();

	/**
	 * Returns the number of vertices.
	 * 
	 * @return
	 *         number of vertex coordinates.
	 */
	public int getVertexCount();

	/**
	 * Returns all vertex coordinates of the x-axis.
	 * 
	 * @return
	 *         all vertex coordinates on the x-axis.
	 */
	public double[] getX();

	/**
	 * Returns all vertex coordinates of the y-axis.
	 * 
	 * @return
	 *         all vertex coordinates on the y-axis.
	 */
	public double[] getY();

	/**
	 * Returns all vertex coordinates of the z-axis.
	 * 
	 * @return
	 *         all vertex coordinates on the z-axis.
	 */
	public double[] getZ();

	/**
	 * Returns all normal vector coordinates of the x-axis.
	 * 
	 * @return
	 *         all normal vector coordinates on the x-axis.
	 */
	public double[] getNormalX();

	/**
	 * Returns all normal vector coordinates of the y-axis.
	 * 
	 * @return
	 *         all normal vector coordinates on the y-axis.
	 */
	public double[] getNormalY();

	/**
	 * Returns all normal vector coordinates of the z-axis.
	 * 
	 * @return
	 *         all normal vector coordinates on the z-axis.
	 */
	public double[] getNormalZ();

	/**
	 * Returns the color object which maps this geometry.
	 * 
	 * @return
	 *         The color instance. Null if instance is being destroyed.
	 */
	public IOdaColor getColorObject();

	/**
	 * Fills the OdaGeometry with all vertices, normals, etc...
	 */
	public void fillOdaGeometry();

	/**
	 * Cleans the projekts internal reference memory.
	 */
	public void cleanReferences();
}
