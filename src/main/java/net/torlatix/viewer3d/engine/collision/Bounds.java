package net.torlatix.viewer3d.engine.collision;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.rendering.IRenderable;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;
import net.torlatix.viewer3d.engine.serialization.ISerializable;

/**
 *
 * Define basic brounding volume
 \image html Bounds.jpg
 */
public abstract class Bounds implements IRenderable, IPositionning, ISerializable
{
	/**
	 * Reset bounding volume to zero
	 */
	public abstract void reset ();

	/**
	 *
	 * @param bound
	 * @return true if the bounding volume is inclued in the other one
	 */
	public abstract boolean inside (Bounds bound);

	/**
	 *
	 * @param bound
	 * @return true if the bounding volume intersect the other one
	 */
	public abstract boolean intersect (Bounds bound);

	/**
	 *
	 * @param frustum
	 * @return collision type (inside, outside, intersecting) of the bounding volume intersection with a frustum
	 */
	public abstract CollisionType collide (FrustumBound frustum);

	/**
	 *
	 * @return bounding size
	 */
	public abstract Vector3d getSize ();

	/**
	 *
	 * @return bounding center
	 */
	public abstract Point3d getCenter ();

	/**
	 * Compute cached data of the object if necessary
	 */
	public abstract void compile (RenderingContext context);

	/**
	 * Render simple elevation of the bounding object
	 */
	public abstract int renderOpaque();

	/**
	 * Render transparency bounding representation
	 */
	public abstract int renderTransparency();

	/**
	 *
	 * return lower point of the bounding volume
	 */
	public abstract Point3d getLowerPoint();

	/**
	 *
	 * return upper point of the bounding volume
	 */
	public abstract Point3d getUpperPoint();


	/**
	 *
	 * Resize and change the center of bounding volume
	 */
	public abstract void transform (Matrix4d transformation);

	/**
	 * return a copy of the bounds
	 * @return
	 */
	public abstract Bounds cloneBound();

	/**
	 * Fusion of two bounds
	 * @param bounds
	 */
	public abstract void mergeBound (Bounds bounds);

}
