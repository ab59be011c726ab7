package com.jme.renderer;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.renderer.Camera} (jME 2 is served by no registry):
 * a viewpoint (location, left, up and direction axes), a perspective or parallel frustum and the
 * projection between world and screen coordinates (pixels from the lower left corner, depth 0 to 1).
 * Nothing is sent to a graphics card.
 */
public class Camera {

    private final Vector3f location = new Vector3f();
    private final Vector3f left = new Vector3f(-1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f direction = new Vector3f(0, 0, -1);
    private float frustumNear = 1f;
    private float frustumFar = 2f;
    private float frustumLeft = -0.5f;
    private float frustumRight = 0.5f;
    private float frustumTop = 0.5f;
    private float frustumBottom = -0.5f;
    private boolean parallelProjection;
    private int width;
    private int height;

    public Camera(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Vector3f getLocation() {
        return location;
    }

    public void setLocation(Vector3f location) {
        this.location.set(location);
    }

    public Vector3f getLeft() {
        return left;
    }

    public Vector3f getUp() {
        return up;
    }

    public Vector3f getDirection() {
        return direction;
    }

    public void setDirection(Vector3f direction) {
        this.direction.set(direction);
    }

    /** Turns the camera to look at {@code pos}, keeping {@code worldUpVector} as near to up as it can. */
    public void lookAt(Vector3f pos, Vector3f worldUpVector) {
        Vector3f newDirection = pos.subtract(location).normalizeLocal();
        Vector3f newLeft = worldUpVector.cross(newDirection).normalizeLocal();
        if (newLeft.lengthSquared() == 0) {
            newLeft = (newDirection.x != 0 ? new Vector3f(newDirection.y, -newDirection.x, 0)
                    : new Vector3f(0, newDirection.z, -newDirection.y)).normalizeLocal();
        }
        direction.set(newDirection);
        left.set(newLeft);
        up.set(newDirection.cross(newLeft).normalizeLocal());
    }

    /** Makes the three axes unit vectors again. */
    public void normalize() {
        left.normalizeLocal();
        up.normalizeLocal();
        direction.normalizeLocal();
    }

    public boolean isParallelProjection() {
        return parallelProjection;
    }

    public void setParallelProjection(boolean value) {
        parallelProjection = value;
    }

    public void setFrustum(float near, float far, float left, float right, float top, float bottom) {
        frustumNear = near;
        frustumFar = far;
        frustumLeft = left;
        frustumRight = right;
        frustumTop = top;
        frustumBottom = bottom;
    }

    /** A symmetric frustum of vertical field {@code fovY} degrees. */
    public void setFrustumPerspective(float fovY, float aspect, float near, float far) {
        float h = (float) Math.tan(Math.toRadians(fovY) * 0.5) * near;
        float w = h * aspect;
        setFrustum(near, far, -w, w, h, -h);
    }

    public float getFrustumBottom() {
        return frustumBottom;
    }

    /** Nothing is cached: the projection is worked out on each call. */
    public void update() {
    }

    public void onFrameChange() {
    }

    public void apply() {
    }

    /** Screen position of a world point: x and y in pixels from the lower left corner, z the depth (0 near, 1 far). */
    public Vector3f getScreenCoordinates(Vector3f worldPosition) {
        Vector3f rel = worldPosition.subtract(location);
        float xe = -rel.dot(left), ye = rel.dot(up), ze = rel.dot(direction);
        float xn, yn, depth;
        if (parallelProjection) {
            xn = xe;
            yn = ye;
            depth = (ze - frustumNear) / (frustumFar - frustumNear);
        } else {
            xn = xe * frustumNear / ze;
            yn = ye * frustumNear / ze;
            float zNdc = (frustumFar + frustumNear) / (frustumFar - frustumNear)
                    - 2 * frustumFar * frustumNear / ((frustumFar - frustumNear) * ze);
            depth = (zNdc + 1) / 2;
        }
        float xNdc = (2 * xn - (frustumRight + frustumLeft)) / (frustumRight - frustumLeft);
        float yNdc = (2 * yn - (frustumTop + frustumBottom)) / (frustumTop - frustumBottom);
        return new Vector3f((xNdc + 1) / 2 * width, (yNdc + 1) / 2 * height, depth);
    }

    public Vector3f getWorldCoordinates(Vector2f screenPosition, float zPos) {
        return getWorldCoordinates(screenPosition, zPos, null);
    }

    /** World point under a screen position (pixels from the lower left corner) at depth {@code zPos} (0 near, 1 far). */
    public Vector3f getWorldCoordinates(Vector2f screenPosition, float zPos, Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        float xNdc = 2 * screenPosition.x / width - 1;
        float yNdc = 2 * screenPosition.y / height - 1;
        float xn = (xNdc * (frustumRight - frustumLeft) + frustumRight + frustumLeft) / 2;
        float yn = (yNdc * (frustumTop - frustumBottom) + frustumTop + frustumBottom) / 2;
        float xe, ye, ze;
        if (parallelProjection) {
            ze = frustumNear + zPos * (frustumFar - frustumNear);
            xe = xn;
            ye = yn;
        } else {
            float zNdc = 2 * zPos - 1;
            ze = 2 * frustumFar * frustumNear / ((frustumFar + frustumNear) - zNdc * (frustumFar - frustumNear));
            xe = xn * ze / frustumNear;
            ye = yn * ze / frustumNear;
        }
        return store.set(location).addLocal(left.mult(-xe)).addLocal(up.mult(ye)).addLocal(direction.mult(ze));
    }
}
