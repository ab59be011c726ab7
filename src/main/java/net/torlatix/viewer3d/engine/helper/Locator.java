/*
 * Holds a position and a frame of direction, up and right vectors, draws the frame as three
 * colored line segments starting at the position, and turns it with axis-angle rotations.
 * setWorldDirection computes the axis and angle from the current direction to the new one and
 * passes them to rotate. rotate rebuilds the right vector, rotates direction and right, and then
 * derives up from them. getLocalToWorldTransformation returns null and getMaximumSize returns 0.
 */
package net.torlatix.viewer3d.engine.helper;

import javax.media.opengl.GL;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IPositionning;

public class Locator implements IPositionning {

	/**
	 * Zero vector used as the translation part of the rotation matrix. Because it is static, all
	 * instances share it, and each constructor reassigns it.
	 */
	private static Vector3d defaultVector;
	private Point3d locatorPosition;
	private Vector3d locatorDirection;
	private Vector3d locatorRight;
	private Vector3d locatorUp;

	private Quat4d rotationQuaternion;
	private Matrix4d rotationMatrix;

	/** Creates a new instance of Locator */
	public Locator(double x, double y, double z) {
		locatorPosition = new Point3d(x, y, z);
		// The initial frame is direction +X, up +Y, right +Z, which matches direction × up = X × Y
		// = Z.
		locatorDirection = new Vector3d(1.0f, 0.0f, 0.0f);
		locatorUp = new Vector3d(0.0f, 1.0f, 0.0f);
		locatorRight = new Vector3d(0.0f, 0.0f, 1.0f);

		rotationQuaternion = new Quat4d();
		rotationMatrix = new Matrix4d();
		defaultVector = new Vector3d();
	}

	public void render(RenderingContext context) {

		// The position is copied so that adding the axis vectors leaves locatorPosition unchanged.
		Point3d axisDirection = new Point3d(locatorPosition);
		Point3d axisRight = new Point3d(locatorPosition);
		Point3d axisUp = new Point3d(locatorPosition);

		axisDirection.add(locatorDirection);
		axisRight.add(locatorRight);
		axisUp.add(locatorUp);

		context.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
		context.contextGL.glLineWidth(1.0f);
		context.contextGL.glBegin(GL.GL_LINES);

		// Red is direction, green is up and blue is right; each segment runs from the position to
		// the position plus the vector, so its length equals the vector's length.
		context.contextGL.glColor3f(1.0f, 0.0f, 0.0f);
		context.contextGL.glVertex3f((float) locatorPosition.x, (float) locatorPosition.y, (float) locatorPosition.z);
		context.contextGL.glVertex3f((float) axisDirection.x, (float) axisDirection.y, (float) axisDirection.z);

		context.contextGL.glColor3f(0.0f, 1.0f, 0.0f);
		context.contextGL.glVertex3f((float) locatorPosition.x, (float) locatorPosition.y, (float) locatorPosition.z);
		context.contextGL.glVertex3f((float) axisUp.x, (float) axisUp.y, (float) axisUp.z);

		context.contextGL.glColor3f(0.0f, 0.0f, 1.0f);
		context.contextGL.glVertex3f((float) locatorPosition.x, (float) locatorPosition.y, (float) locatorPosition.z);
		context.contextGL.glVertex3f((float) axisRight.x, (float) axisRight.y, (float) axisRight.z);

		// This leaves the current color white for whatever is drawn next.
		context.contextGL.glColor3f(1.0f, 1.0f, 1.0f);
		context.contextGL.glEnd();
		context.contextGL.glLineWidth(1.0f);
		context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);

	}

	public void rotate(double angle, Vector3d axis) {
		// Right is recomputed from direction × up before rotating, which keeps the three vectors
		// mutually perpendicular.
		locatorRight.cross(locatorDirection, locatorUp);

		// The quaternion (axis·sin(θ/2), cos(θ/2)) has unit length only if axis does. For example,
		// θ = π/2 about (0,1,0) gives (0, 0.707, 0, 0.707), which turns direction (1,0,0) into
		// (0,0,-1).
		rotationQuaternion.x = axis.x * Math.sin(angle / 2);
		rotationQuaternion.y = axis.y * Math.sin(angle / 2);
		rotationQuaternion.z = axis.z * Math.sin(angle / 2);
		rotationQuaternion.w = Math.cos(angle / 2);

		// The matrix takes its rotation from the quaternion, translation from the zero vector, and
		// scale 1.
		rotationMatrix.set(rotationQuaternion, defaultVector, 1.0f);

		rotationMatrix.transform(locatorDirection);
		rotationMatrix.transform(locatorRight);

		// Up is rebuilt as right × direction; for the initial frame, Z × X = Y. Normalizing
		// removes length drift built up over many rotations.
		locatorUp.cross(locatorRight, locatorDirection);
		locatorUp.normalize();
	}

	@Override
    public Matrix4d getLocalToWorldTransformation() {
		return null;
	}

	@Override
    public float getMaximumSize() {
		return 0.0f;
	}

	@Override
    public Vector3d getWorldDirection() {
		return locatorDirection;
	}

	@Override
    public Point3d getWorldPosition() {
		return locatorPosition;
	}

	@Override
    public void setWorldDirection(Vector3d direction) {
		Vector3d axis = new Vector3d();
		// If direction is parallel to the current one, the cross product is zero, so the up
		// vector, which is perpendicular to the direction, is used as the axis instead.
		axis.cross(locatorDirection, direction);
		if (axis.lengthSquared() == 0.0) {
			axis.set(locatorUp);
		}
		axis.normalize();

		// angle is in [0, π]; rotating the current direction by it about current × new brings it
		// onto the new direction.
		double angle = direction.angle(locatorDirection);

		this.rotate(angle, axis);
	}

	@Override
    public void setWorldPosition(Point3d position) {
		// The caller's object is stored as is, so later changes to it move the locator.
		locatorPosition = position;
	}

}
