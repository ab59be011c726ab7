/*
 * Holds buffers and bounds only; jME 2's Geometry also keeps VBO information for the renderer,
 * which this stub leaves out.
 */
package com.jme.scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.jme.bounding.BoundingVolume;
import com.jme.intersection.CollisionResults;
import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.Geometry} (jME 2 is served by no registry):
 * a leaf of the scene graph holding vertex, normal, colour and texture buffers, a default colour and
 * a model bound from which the world bound is computed. Nothing is drawn.
 */
public abstract class Geometry extends Spatial {

    private static final long serialVersionUID = 1L;

    protected transient FloatBuffer vertBuf;
    protected transient FloatBuffer normBuf;
    protected transient FloatBuffer colorBuf;
    protected List<TexCoords> texBuf = new ArrayList<TexCoords>(1);
    protected ColorRGBA defaultColor = new ColorRGBA(ColorRGBA.white);
    protected BoundingVolume bound;

    public Geometry() {
    }

    public Geometry(String name) {
        super(name);
    }

    public Geometry(String name, FloatBuffer vertex) {
        super(name);
        vertBuf = vertex;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(BufferUtils.getFloatArray(vertBuf));
        out.writeObject(BufferUtils.getFloatArray(normBuf));
        out.writeObject(BufferUtils.getFloatArray(colorBuf));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        vertBuf = BufferUtils.createFloatBuffer((float[]) in.readObject());
        normBuf = BufferUtils.createFloatBuffer((float[]) in.readObject());
        colorBuf = BufferUtils.createFloatBuffer((float[]) in.readObject());
    }

    public FloatBuffer getVertexBuffer() {
        return vertBuf;
    }

    public void setVertexBuffer(FloatBuffer buff) {
        vertBuf = buff;
    }

    public FloatBuffer getNormalBuffer() {
        return normBuf;
    }

    public void setNormalBuffer(FloatBuffer buff) {
        normBuf = buff;
    }

    public FloatBuffer getColorBuffer() {
        return colorBuf;
    }

    public void setColorBuffer(FloatBuffer buff) {
        colorBuf = buff;
    }

    public void setTextureCoords(TexCoords coords) {
        setTextureCoords(coords, 0);
    }

    public void setTextureCoords(TexCoords coords, int unit) {
        while (texBuf.size() <= unit) {
            texBuf.add(null);
        }
        texBuf.set(unit, coords);
    }

    public ColorRGBA getDefaultColor() {
        return defaultColor;
    }

    /** The colour used where no colour buffer is set; {@code null} gives opaque white. */
    public void setDefaultColor(ColorRGBA color) {
        defaultColor = color != null ? color : new ColorRGBA(ColorRGBA.white);
    }

    /** Gives every vertex an opaque random colour. */
    public void setRandomColors() {
        Random random = new Random();
        int count = getVertexCount();
        colorBuf = BufferUtils.createFloatBuffer(4 * count);
        for (int i = 0; i < count; i++) {
            colorBuf.put(random.nextFloat()).put(random.nextFloat()).put(random.nextFloat()).put(1f);
        }
        colorBuf.flip();
    }

    /** Sets every buffer at once; {@code null} clears it. */
    public void reconstruct(FloatBuffer vertices, FloatBuffer normals, FloatBuffer colors, TexCoords coords) {
        vertBuf = vertices;
        normBuf = normals;
        colorBuf = colors;
        texBuf.clear();
        if (coords != null) {
            texBuf.add(coords);
        }
    }

    @Override
    public int getVertexCount() {
        return vertBuf == null ? 0 : vertBuf.limit() / 3;
    }

    @Override
    public int getTriangleCount() {
        return 0;
    }

    /** The vertices in world space, written into {@code store} when it is big enough. */
    public FloatBuffer getWorldCoords(FloatBuffer store) {
        int count = getVertexCount();
        if (store == null || store.capacity() < 3 * count) {
            store = BufferUtils.createFloatBuffer(3 * count);
        }
        store.clear();
        Vector3f point = new Vector3f();
        for (int i = 0; i < count; i++) {
            point.set(vertBuf.get(3 * i), vertBuf.get(3 * i + 1), vertBuf.get(3 * i + 2));
            localToWorld(point, point);
            store.put(point.x).put(point.y).put(point.z);
        }
        store.flip();
        return store;
    }

    public BoundingVolume getModelBound() {
        return bound;
    }

    @Override
    public void setModelBound(BoundingVolume modelBound) {
        worldBound = null;
        bound = modelBound;
    }

    /** Fits the model bound around the vertices. */
    @Override
    public void updateModelBound() {
        if (bound != null && vertBuf != null) {
            bound.computeFromPoints(vertBuf);
        }
    }

    @Override
    public void updateWorldBound() {
        if ((lockedMode & LOCKED_BOUNDS) == 0 && bound != null) {
            worldBound = bound.transform(worldRotation, worldTranslation, worldScale, worldBound);
        }
    }

    @Override
    public void draw(Renderer r) {
        r.draw(this);
    }

    @Override
    public void findCollisions(Spatial scene, CollisionResults results) {
        if (scene == this || getWorldBound() == null || scene.getWorldBound() == null
                || !getWorldBound().intersects(scene.getWorldBound())) {
            return;
        }
        if (scene instanceof Geometry) {
            results.addCollision(this, (Geometry) scene);
        } else if (scene instanceof Node) {
            for (Spatial child : new ArrayList<Spatial>(((Node) scene).getChildren())) {
                findCollisions(child, results);
            }
        }
    }

    /** Adds a pick when the ray meets the world bound. */
    @Override
    public void findPick(Ray ray, PickResults results, int requiredOnBits) {
        if (getWorldBound() == null || !isCollidable(requiredOnBits)) {
            return;
        }
        if (getWorldBound().intersects(ray)) {
            results.addPick(ray, this, requiredOnBits);
        }
    }
}
