package com.jme.scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.TriMesh} (jME 2 is served by no registry):
 * a geometry whose index buffer lists triangles; it answers which triangles a ray meets.
 */
public class TriMesh extends Geometry {

    private static final long serialVersionUID = 1L;

    public enum Mode {
        /** Three indices a triangle. */
        Triangles,
        /** Each index after the second closes a triangle with the two before it. */
        Strip,
        /** Each index after the second closes a triangle with the one before it and the first. */
        Fan
    }

    protected transient IntBuffer indexBuffer;
    protected Mode mode = Mode.Triangles;

    public TriMesh() {
    }

    public TriMesh(String name) {
        super(name);
    }

    public TriMesh(String name, FloatBuffer vertices, FloatBuffer normal, FloatBuffer color, TexCoords coords,
            IntBuffer indices) {
        super(name);
        reconstruct(vertices, normal, color, coords, indices);
    }

    public void reconstruct(FloatBuffer vertices, FloatBuffer normal, FloatBuffer color, TexCoords coords,
            IntBuffer indices) {
        super.reconstruct(vertices, normal, color, coords);
        indexBuffer = indices;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(BufferUtils.getIntArray(indexBuffer));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        indexBuffer = BufferUtils.createIntBuffer((int[]) in.readObject());
    }

    public IntBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public void setIndexBuffer(IntBuffer indices) {
        indexBuffer = indices;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public int getTriangleCount() {
        if (indexBuffer == null) {
            return 0;
        }
        int count = indexBuffer.limit();
        return mode == Mode.Triangles ? count / 3 : Math.max(0, count - 2);
    }

    /** The vertex indices of triangle {@code i}. */
    public int[] getTriangleIndices(int i, int[] store) {
        if (store == null) {
            store = new int[3];
        }
        switch (mode) {
            case Strip:
                store[0] = indexBuffer.get(i);
                store[1] = indexBuffer.get(i + 1);
                store[2] = indexBuffer.get(i + 2);
                break;
            case Fan:
                store[0] = indexBuffer.get(0);
                store[1] = indexBuffer.get(i + 1);
                store[2] = indexBuffer.get(i + 2);
                break;
            default:
                store[0] = indexBuffer.get(3 * i);
                store[1] = indexBuffer.get(3 * i + 1);
                store[2] = indexBuffer.get(3 * i + 2);
        }
        return store;
    }

    /** The three corners of triangle {@code i}, in world space. */
    public Vector3f[] getWorldTriangle(int i, Vector3f[] store) {
        if (store == null) {
            store = new Vector3f[] {new Vector3f(), new Vector3f(), new Vector3f()};
        }
        int[] idx = getTriangleIndices(i, null);
        for (int k = 0; k < 3; k++) {
            store[k].set(vertBuf.get(3 * idx[k]), vertBuf.get(3 * idx[k] + 1), vertBuf.get(3 * idx[k] + 2));
            localToWorld(store[k], store[k]);
        }
        return store;
    }

    /** Adds to {@code results} the index of each triangle that the ray meets. */
    public void findTrianglePick(Ray ray, List<Integer> results, int requiredOnBits) {
        if (getWorldBound() == null || !isCollidable(requiredOnBits) || vertBuf == null || indexBuffer == null) {
            return;
        }
        if (!getWorldBound().intersects(ray)) {
            return;
        }
        Vector3f[] tri = null;
        for (int i = 0, n = getTriangleCount(); i < n; i++) {
            tri = getWorldTriangle(i, tri);
            if (intersectionDistance(ray, tri[0], tri[1], tri[2]) >= 0) {
                results.add(i);
            }
        }
    }

    /** Distance along the ray to the triangle, or -1 when the ray misses it. */
    public static float intersectionDistance(Ray ray, Vector3f v0, Vector3f v1, Vector3f v2) {
        Vector3f edge1 = v1.subtract(v0);
        Vector3f edge2 = v2.subtract(v0);
        Vector3f p = ray.getDirection().cross(edge2);
        float det = edge1.dot(p);
        if (Math.abs(det) < 1e-9f) {
            return -1;
        }
        float inv = 1f / det;
        Vector3f t = ray.getOrigin().subtract(v0);
        float u = t.dot(p) * inv;
        if (u < 0 || u > 1) {
            return -1;
        }
        Vector3f q = t.cross(edge1);
        float v = ray.getDirection().dot(q) * inv;
        if (v < 0 || u + v > 1) {
            return -1;
        }
        float dist = edge2.dot(q) * inv;
        return dist >= 0 ? dist * ray.getDirection().length() : -1;
    }
}
