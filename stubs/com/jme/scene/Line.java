package com.jme.scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.Line} (jME 2 is served by no registry):
 * a geometry of line segments, with its mode, width and index buffer. Nothing is drawn.
 */
public class Line extends Geometry {

    private static final long serialVersionUID = 1L;

    public enum Mode {
        /** Each pair of vertices is a segment. */
        Segments,
        /** The vertices form a polyline. */
        Connected,
        /** The vertices form a closed polyline. */
        Loop
    }

    private Mode mode = Mode.Segments;
    private float lineWidth = 1f;
    protected transient IntBuffer indexBuffer;

    public Line() {
    }

    public Line(String name) {
        super(name);
    }

    public Line(String name, FloatBuffer vertex, FloatBuffer normal, FloatBuffer color, TexCoords coords) {
        super(name);
        reconstruct(vertex, normal, color, coords);
        generateIndices();
    }

    /** Indexes the vertices in their order: 0, 1, 2, ... */
    public void generateIndices() {
        int count = getVertexCount();
        indexBuffer = BufferUtils.createIntBuffer(count);
        for (int i = 0; i < count; i++) {
            indexBuffer.put(i);
        }
        indexBuffer.flip();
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

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
