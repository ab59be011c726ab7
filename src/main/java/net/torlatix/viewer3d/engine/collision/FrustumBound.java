/*
 * Holds a camera frustum as six planes and eight corner points, plus near and far center points,
 * all kept in public fields that callers read and write directly. The constructor fills every slot
 * with a zero point or a placeholder plane so nothing is null. render then draws the frustum as a
 * wireframe: lines from the camera position to each corner, and the outline of the near and far
 * rectangles. render reads the corner array as it stands, so the corners must be set before
 * drawing.
 */
package net.torlatix.viewer3d.engine.collision;

import javax.media.opengl.GL;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;

/**
 *
 * Frustum management consist to compute a camera shape ans intersection
 <br><img src="doc-files/FrustumBound-1.png"></img>
 */
public class FrustumBound
{
	/**
	 * Index into frustumPlanes; the six values 0 to 5 match the array length of 6 set in the
	 * constructor.
	 */
	public static final int TOP_PLANE = 0;
	public static final int BOTTOM_PLANE = 1;
	public static final int NEAR_PLANE = 2;
	public static final int FAR_PLANE = 3;
	public static final int LEFT_PLANE = 4;
	public static final int RIGHT_PLANE = 5;

	/**
	 * Index into frustumPoints; near corners use 0 to 3 and far corners 4 to 7, a split that
	 * render relies on.
	 */
	public static final int NEAR_TOP_LEFT_POINT = 0;
	public static final int NEAR_TOP_RIGHT_POINT = 1;
	public static final int NEAR_BOTTOM_LEFT_POINT = 2;
	public static final int NEAR_BOTTOM_RIGHT_POINT = 3;

	public static final int FAR_TOP_LEFT_POINT = 4;
	public static final int FAR_TOP_RIGHT_POINT = 5;
	public static final int FAR_BOTTOM_LEFT_POINT = 6;
	public static final int FAR_BOTTOM_RIGHT_POINT = 7;

	public Plane[] frustumPlanes; // 6 planes of the frustum
	public Point3d nearPoint = new Point3d (); // near center point
	public Point3d farPoint = new Point3d (); // far center point
	/**
	 * Holds eight slots; the constructor fills each one, so render never reads a null entry unless
	 * a caller stores one.
	 */
	public Point3d[] frustumPoints = new Point3d[8]; // 8 point of the frustum

	/**
	 * Default constructor
	 */
	public FrustumBound ()
	{
		for (int i = 0; i < 8; i++)
		{
			frustumPoints[i] = new Point3d (0, 0, 0);
		}
		frustumPlanes = new Plane[6];
		for (int i = 0; i < 6; i++)
		{
			// Through the Plane constructor the normal (1, 0, 0) is normalized and the constant
			// term becomes -(normal · origin) = 0. getDistance therefore returns just point.x
			// until the plane is set again.
			frustumPlanes[i] = new Plane (new Vector3d (1, 0, 0), new Point3d (0, 0, 0));
		}
	}

	/**
	 * Render the current frustum
	 * @param context
	 * @param camera
	 */
	public void render (RenderingContext context, Camera camera)
	{
		// The camera position is the shared end of the edge lines drawn to each corner.
		Point3d position = camera.getPosition ();

		// With color material on, the glColor3f value below also acts as the lit material color,
		// so the lines are blue.
		context.contextGL.glEnable (GL.GL_COLOR_MATERIAL);
		context.contextGL.glLineWidth (1.0f);
		context.contextGL.glColor3f (0, 0.2f, 1);

		// GL_LINES joins each consecutive pair of vertices, so every pair below is one segment.
		context.contextGL.glBegin (GL.GL_LINES);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[0].x, frustumPoints[0].y, frustumPoints[0].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[1].x, frustumPoints[1].y, frustumPoints[1].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[2].x, frustumPoints[2].y, frustumPoints[2].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[3].x, frustumPoints[3].y, frustumPoints[3].z);

		// Outlines the near rectangle: 0-1, 0-2, 3-1 and 3-2. With corners ordered top-left,
		// top-right, bottom-left, bottom-right, corners 0 and 3 sit diagonally opposite.
		context.contextGL.glVertex3d (frustumPoints[0].x, frustumPoints[0].y, frustumPoints[0].z);
		context.contextGL.glVertex3d (frustumPoints[1].x, frustumPoints[1].y, frustumPoints[1].z);
		context.contextGL.glVertex3d (frustumPoints[0].x, frustumPoints[0].y, frustumPoints[0].z);
		context.contextGL.glVertex3d (frustumPoints[2].x, frustumPoints[2].y, frustumPoints[2].z);
		context.contextGL.glVertex3d (frustumPoints[3].x, frustumPoints[3].y, frustumPoints[3].z);
		context.contextGL.glVertex3d (frustumPoints[1].x, frustumPoints[1].y, frustumPoints[1].z);
		context.contextGL.glVertex3d (frustumPoints[3].x, frustumPoints[3].y, frustumPoints[3].z);
		context.contextGL.glVertex3d (frustumPoints[2].x, frustumPoints[2].y, frustumPoints[2].z);

		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[4].x, frustumPoints[4].y, frustumPoints[4].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[5].x, frustumPoints[5].y, frustumPoints[5].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[6].x, frustumPoints[6].y, frustumPoints[6].z);
		context.contextGL.glVertex3d (position.x, position.y, position.z);
		context.contextGL.glVertex3d (frustumPoints[7].x, frustumPoints[7].y, frustumPoints[7].z);

		// Outlines the far rectangle using the same pairing on corners 4 to 7.
		context.contextGL.glVertex3d (frustumPoints[4].x, frustumPoints[4].y, frustumPoints[4].z);
		context.contextGL.glVertex3d (frustumPoints[5].x, frustumPoints[5].y, frustumPoints[5].z);
		context.contextGL.glVertex3d (frustumPoints[4].x, frustumPoints[4].y, frustumPoints[4].z);
		context.contextGL.glVertex3d (frustumPoints[6].x, frustumPoints[6].y, frustumPoints[6].z);
		context.contextGL.glVertex3d (frustumPoints[7].x, frustumPoints[7].y, frustumPoints[7].z);
		context.contextGL.glVertex3d (frustumPoints[5].x, frustumPoints[5].y, frustumPoints[5].z);
		context.contextGL.glVertex3d (frustumPoints[7].x, frustumPoints[7].y, frustumPoints[7].z);
		context.contextGL.glVertex3d (frustumPoints[6].x, frustumPoints[6].y, frustumPoints[6].z);
		context.contextGL.glEnd ();

		// Turns color material off again and leaves the line width at 1 for later drawing.
		context.contextGL.glLineWidth (1.0f);
		context.contextGL.glDisable (GL.GL_COLOR_MATERIAL);
	}
}
