/*
 * Render states, cull hints and queue modes are only stored here. updateRenderState does nothing,
 * whereas jME 2 gathers the states from the root down to each geometry. read takes nothing from
 * the importer, whereas jME 2 reads the name, transforms, render states and controllers. There is
 * no onDraw, so no frustum or cull-hint test ever runs.
 */
package com.jme.scene;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.jme.bounding.BoundingVolume;
import com.jme.intersection.CollisionResults;
import com.jme.intersection.PickResults;
import com.jme.math.Quaternion;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.scene.state.RenderState;
import com.jme.util.export.JMEImporter;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.Spatial} (jME 2 is served by no registry):
 * an element of the scene graph holding its name, parent, local and world transforms, world bound,
 * render states, controllers and render hints. Nothing is drawn.
 */
public abstract class Spatial implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int LOCKED_NONE = 0;
    public static final int LOCKED_BOUNDS = 1;
    public static final int LOCKED_MESH_DATA = 2;
    public static final int LOCKED_TRANSFORMS = 4;
    public static final int LOCKED_SHADOWS = 8;
    public static final int LOCKED_BRANCH = 16;

    /**
     * These hints are held and resolved through getCullHint but decide nothing here; in jME 2 a
     * spatial whose hint is Always is never drawn, and one whose hint is Never is drawn even
     * outside the frustum.
     */
    public enum CullHint {
        Inherit, Dynamic, Always, Never
    }

    public enum LightCombineMode {
        Inherit, Off, CombineFirst, CombineClosest, CombineClosestEnabled, CombineRecentEnabled, Replace
    }

    public enum TextureCombineMode {
        Inherit, Off, Replace, CombineFirst, CombineClosest, CombineClosestEnabled, CombineRecentEnabled
    }

    protected String name;
    protected transient Node parent;
    protected Vector3f localTranslation = new Vector3f();
    protected Quaternion localRotation = new Quaternion();
    protected Vector3f localScale = new Vector3f(1, 1, 1);
    protected Vector3f worldTranslation = new Vector3f();
    protected Quaternion worldRotation = new Quaternion();
    protected Vector3f worldScale = new Vector3f(1, 1, 1);
    protected BoundingVolume worldBound;
    protected int lockedMode = LOCKED_NONE;

    private final RenderState[] renderStates = new RenderState[RenderState.StateType.values().length];
    private List<Controller> controllers;
    private CullHint cullHint = CullHint.Inherit;
    private LightCombineMode lightCombineMode = LightCombineMode.Inherit;
    private TextureCombineMode textureCombineMode = TextureCombineMode.Inherit;
    private int renderQueueMode = 0;
    private int zOrder;
    private int collisionBits = 1;

    public Spatial() {
    }

    public Spatial(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Node getParent() {
        return parent;
    }

    protected void setParent(Node parent) {
        this.parent = parent;
    }

    /** Detaches this spatial from its parent; answers whether it had one. */
    public boolean removeFromParent() {
        if (parent != null) {
            parent.detachChild(this);
            return true;
        }
        return false;
    }

    public Vector3f getLocalTranslation() {
        return localTranslation;
    }

    public void setLocalTranslation(Vector3f translation) {
        localTranslation = translation;
    }

    public void setLocalTranslation(float x, float y, float z) {
        localTranslation.set(x, y, z);
    }

    public Quaternion getLocalRotation() {
        return localRotation;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public Vector3f getLocalScale() {
        return localScale;
    }

    public void setLocalScale(float scale) {
        localScale.set(scale, scale, scale);
    }

    public void setLocalScale(Vector3f scale) {
        localScale = scale;
    }

    public Vector3f getWorldTranslation() {
        return worldTranslation;
    }

    public Quaternion getWorldRotation() {
        return worldRotation;
    }

    public Vector3f getWorldScale() {
        return worldScale;
    }

    public BoundingVolume getWorldBound() {
        return worldBound;
    }

    /** Computes the world transform from the parent's world transform and the local one. */
    public void updateWorldVectors() {
        if ((lockedMode & LOCKED_TRANSFORMS) != 0) {
            return;
        }
        if (parent == null) {
            worldScale.set(localScale);
            worldRotation.set(localRotation);
            worldTranslation.set(localTranslation);
        } else {
            worldScale.set(parent.getWorldScale()).multLocal(localScale);
            worldRotation.set(parent.getWorldRotation().mult(localRotation));
            worldTranslation.set(parent.getWorldRotation().mult(localTranslation.mult(parent.getWorldScale())))
                    .addLocal(parent.getWorldTranslation());
        }
    }

    /** A node also updates its subtree when {@code recurse} is set; a leaf has none. */
    public void updateWorldVectors(boolean recurse) {
        updateWorldVectors();
    }

    /** Point given in this spatial's local space, in world space. */
    public Vector3f localToWorld(Vector3f in, Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(worldRotation.mult(in.mult(worldScale))).addLocal(worldTranslation);
    }

    public abstract void updateWorldBound();

    public abstract void updateModelBound();

    public abstract void setModelBound(BoundingVolume modelBound);

    public abstract int getVertexCount();

    public abstract int getTriangleCount();

    public abstract void findPick(Ray toTest, PickResults results, int requiredOnBits);

    /** Adds to {@code results} each pair of this subtree's and the scene's geometries whose world bounds meet. */
    public abstract void findCollisions(Spatial scene, CollisionResults results);

    public void findPick(Ray toTest, PickResults results) {
        findPick(toTest, results, 1);
    }

    /** Runs the active controllers, then updates the world transform and the world bound. */
    public void updateGeometricState(float time, boolean initiator) {
        if (controllers != null) {
            for (Controller controller : new ArrayList<Controller>(controllers)) {
                if (controller.isActive()) {
                    controller.update(time);
                }
            }
        }
        updateWorldVectors();
        updateWorldData(time);
        if ((lockedMode & LOCKED_BOUNDS) == 0) {
            updateWorldBound();
            if (initiator && parent != null) {
                parent.propagateBoundToRoot();
            }
        }
    }

    /** Hook for the children of a node. */
    protected void updateWorldData(float time) {
    }

    /** Hands this spatial to the renderer (which draws nothing). */
    public abstract void draw(Renderer r);

    /**
     * The data of a spatial comes back whole with the serialized object read by the importer:
     * nothing more to read.
     */
    public void read(JMEImporter importer) throws IOException {
    }

    /** Nothing is drawn: render states are only held. */
    public void updateRenderState() {
    }

    public RenderState setRenderState(RenderState state) {
        if (state == null) {
            return null;
        }
        int index = state.getStateType().ordinal();
        RenderState old = renderStates[index];
        renderStates[index] = state;
        return old;
    }

    public RenderState getRenderState(RenderState.StateType type) {
        return renderStates[type.ordinal()];
    }

    public void clearRenderState(RenderState.StateType type) {
        renderStates[type.ordinal()] = null;
    }

    public void addController(Controller controller) {
        if (controllers == null) {
            controllers = new ArrayList<Controller>();
        }
        if (!controllers.contains(controller)) {
            controllers.add(controller);
        }
    }

    public Controller getController(int i) {
        return getControllers().get(i);
    }

    public int getControllerCount() {
        return controllers == null ? 0 : controllers.size();
    }

    public List<Controller> getControllers() {
        if (controllers == null) {
            controllers = new ArrayList<Controller>();
        }
        return controllers;
    }

    public void clearControllers() {
        if (controllers != null) {
            controllers.clear();
        }
    }

    public CullHint getLocalCullHint() {
        return cullHint;
    }

    /** The hint in force: an inherited hint is the parent's one, else {@link CullHint#Dynamic}. */
    public CullHint getCullHint() {
        if (cullHint != CullHint.Inherit) {
            return cullHint;
        }
        return parent != null ? parent.getCullHint() : CullHint.Dynamic;
    }

    public void setCullHint(CullHint hint) {
        cullHint = hint;
    }

    public LightCombineMode getLocalLightCombineMode() {
        return lightCombineMode;
    }

    public void setLightCombineMode(LightCombineMode mode) {
        lightCombineMode = mode;
    }

    public TextureCombineMode getLocalTextureCombineMode() {
        return textureCombineMode;
    }

    public void setTextureCombineMode(TextureCombineMode mode) {
        textureCombineMode = mode;
    }

    public int getLocalRenderQueueMode() {
        return renderQueueMode;
    }

    public void setRenderQueueMode(int mode) {
        renderQueueMode = mode;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public boolean isCollidable() {
        return isCollidable(1);
    }

    /** Whether one of the given collision bits is on. */
    public boolean isCollidable(int requiredOnBits) {
        return (collisionBits & requiredOnBits) != 0;
    }

    public void setIsCollidable(boolean collidable) {
        collisionBits = collidable ? 1 : 0;
    }

    public void lockBounds() {
        lockedMode |= LOCKED_BOUNDS;
    }

    public void lockTransforms() {
        lockedMode |= LOCKED_TRANSFORMS;
    }

    public void lockMeshes() {
        lockedMode |= LOCKED_MESH_DATA;
    }

    public void lockBranch() {
        lockedMode |= LOCKED_BRANCH;
    }

    public void unlock() {
        lockedMode = LOCKED_NONE;
    }

    @Override
    public String toString() {
        return name + " (" + getClass().getName() + ")";
    }
}
