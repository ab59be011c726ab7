package net.torlatix.viewer3d.engine.collision;

/**
 * The collision type
 *
 */
public enum CollisionType
{
	/**
	 * The bounding volume is fully inclued in the other
	 */
	INSIDE,
	/**
	 * The bounding volume is fully outside in the other
	 */
	OUTSIDE,
	/**
	 * The bounding volume is partially inclued in the other
	 */
	INTERSECT
}
