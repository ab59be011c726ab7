package com.jme.scene.shape;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.shape.Box} (jME 2 is served by no registry):
 * an axis-aligned box mesh of 8 corners and 12 triangles.
 */
public class Box extends TriMesh {

    private static final long serialVersionUID = 1L;

    private static final int[] INDICES = {
        0, 2, 1, 0, 3, 2, // back (min z)
        4, 5, 6, 4, 6, 7, // front (max z)
        0, 1, 5, 0, 5, 4, // bottom
        3, 7, 6, 3, 6, 2, // top
        0, 4, 7, 0, 7, 3, // left
        1, 2, 6, 1, 6, 5  // right
    };

    public Box() {
    }

    public Box(String name, Vector3f min, Vector3f max) {
        super(name);
        setData(min, max);
    }

    public Box(String name, Vector3f center, float xExtent, float yExtent, float zExtent) {
        super(name);
        setData(center.subtract(new Vector3f(xExtent, yExtent, zExtent)), center.add(xExtent, yExtent, zExtent));
    }

    private void setData(Vector3f min, Vector3f max) {
        float[] v = {
            min.x, min.y, min.z, max.x, min.y, min.z, max.x, max.y, min.z, min.x, max.y, min.z,
            min.x, min.y, max.z, max.x, min.y, max.z, max.x, max.y, max.z, min.x, max.y, max.z
        };
        // Only 8 shared corners, with no normals or texture coordinates; jME 2's Box builds 24
        // vertices carrying both.
        reconstruct(BufferUtils.createFloatBuffer(v), null, null, null, BufferUtils.createIntBuffer(INDICES));
    }
}
