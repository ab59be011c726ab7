package com.jme.scene.shape;

import com.jme.scene.TexCoords;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.shape.Quad} (jME 2 is served by no registry):
 * a rectangle of the given width and height, centred on the origin in the x-y plane, facing +z.
 */
public class Quad extends TriMesh {

    private static final long serialVersionUID = 1L;

    public Quad() {
    }

    public Quad(String name) {
        super(name);
    }

    public Quad(String name, float width, float height) {
        super(name);
        float w = width / 2f, h = height / 2f;
        reconstruct(BufferUtils.createFloatBuffer(new float[] {-w, h, 0, -w, -h, 0, w, -h, 0, w, h, 0}),
                BufferUtils.createFloatBuffer(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1}), null,
                new TexCoords(BufferUtils.createFloatBuffer(new float[] {0, 1, 0, 0, 1, 0, 1, 1})),
                BufferUtils.createIntBuffer(new int[] {0, 1, 2, 0, 2, 3}));
    }
}
