package com.jmex.font3d;

import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.font3d.Text3D} (jME 2 is served by no registry): a node
 * holding a text and, as its one child, a flat rectangle of the text's width and height in the x-y plane,
 * its lower left corner on the origin until {@link #alignCenter()}.
 */
public class Text3D extends Node {

    private static final long serialVersionUID = 1L;

    private final transient Font3D factory;
    private final String text;
    private final float width;
    private final float height;
    private final TriMesh mesh;

    Text3D(Font3D factory, String text, float width, float height) {
        super(text);
        this.factory = factory;
        this.text = text;
        this.width = width;
        this.height = height;
        mesh = new TriMesh(text + " mesh");
        place(0, 0);
        attachChild(mesh);
    }

    private void place(float x, float y) {
        mesh.reconstruct(BufferUtils.createFloatBuffer(new float[] {
            x, y, 0, x + width, y, 0, x + width, y + height, 0, x, y + height, 0}),
                BufferUtils.createFloatBuffer(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1}), null, null,
                BufferUtils.createIntBuffer(new int[] {0, 1, 2, 0, 2, 3}));
    }

    public String getText() {
        return text;
    }

    public TextFactory getFactory() {
        return factory;
    }

    /** Centres the text on the origin. */
    public void alignCenter() {
        place(-width / 2, -height / 2);
    }
}
