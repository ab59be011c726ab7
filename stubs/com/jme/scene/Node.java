/*
 * Drawing walks the children without culling them, unlike jME 2's Node.
 */
package com.jme.scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import com.jme.bounding.BoundingVolume;
import com.jme.intersection.CollisionResults;
import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.renderer.Renderer;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.Node} (jME 2 is served by no registry):
 * a spatial holding an ordered list of children; its world bound is the merge of theirs.
 */
public class Node extends Spatial {

    private static final long serialVersionUID = 1L;

    protected List<Spatial> children;

    public Node() {
    }

    public Node(String name) {
        super(name);
    }

    /** Adds the child (taking it from its former parent); answers the number of children. */
    public int attachChild(Spatial child) {
        if (child != null && child.getParent() != this) {
            if (child.getParent() != null) {
                child.getParent().detachChild(child);
            }
            child.setParent(this);
            getChildren().add(child);
        }
        return getQuantity();
    }

    /** Removes the child; answers its former index, or -1. */
    public int detachChild(Spatial child) {
        if (child == null || children == null) {
            return -1;
        }
        int index = children.indexOf(child);
        if (index >= 0) {
            detachChildAt(index);
        }
        return index;
    }

    public Spatial detachChildAt(int index) {
        Spatial child = children.remove(index);
        if (child != null) {
            child.setParent(null);
        }
        return child;
    }

    public void detachAllChildren() {
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                detachChildAt(i);
            }
        }
    }

    public Spatial getChild(int i) {
        return children == null ? null : children.get(i);
    }

    /** The first spatial of that name in this subtree (children first, then their subtrees). */
    public Spatial getChild(String childName) {
        if (childName == null || children == null) {
            return null;
        }
        for (Spatial child : children) {
            if (childName.equals(child.getName())) {
                return child;
            }
        }
        for (Spatial child : children) {
            if (child instanceof Node) {
                Spatial found = ((Node) child).getChild(childName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public int getChildIndex(Spatial child) {
        return children == null ? -1 : children.indexOf(child);
    }

    /** Whether the spatial is in this subtree. */
    public boolean hasChild(Spatial spatial) {
        if (children == null) {
            return false;
        }
        for (Spatial child : children) {
            if (child == spatial || (child instanceof Node && ((Node) child).hasChild(spatial))) {
                return true;
            }
        }
        return false;
    }

    public List<Spatial> getChildren() {
        if (children == null) {
            children = new ArrayList<Spatial>();
        }
        return children;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (children != null) {
            for (Spatial child : children) {
                child.setParent(this);
            }
        }
    }

    public int getQuantity() {
        return children == null ? 0 : children.size();
    }

    @Override
    protected void updateWorldData(float time) {
        if (children != null) {
            for (Spatial child : new ArrayList<Spatial>(children)) {
                child.updateGeometricState(time, false);
            }
        }
    }

    @Override
    public void updateWorldVectors(boolean recurse) {
        updateWorldVectors();
        if (recurse && children != null) {
            for (Spatial child : children) {
                child.updateWorldVectors(true);
            }
        }
    }

    /** Merges the world bounds of the children (each updated first when {@code recurse} is set). */
    public void updateWorldBound(boolean recurse) {
        if (recurse && children != null) {
            for (Spatial child : children) {
                if (child instanceof Node) {
                    ((Node) child).updateWorldBound(true);
                } else {
                    child.updateWorldBound();
                }
            }
        }
        updateWorldBound();
    }

    @Override
    public void updateWorldBound() {
        if ((lockedMode & LOCKED_BOUNDS) != 0) {
            return;
        }
        BoundingVolume merged = null;
        if (children != null) {
            for (Spatial child : children) {
                BoundingVolume bound = child.getWorldBound();
                if (bound != null) {
                    merged = merged == null ? bound.clone(worldBound) : merged.mergeLocal(bound);
                }
            }
        }
        worldBound = merged;
    }

    /** Re-merges the world bounds up to the root. */
    void propagateBoundToRoot() {
        updateWorldBound();
        if (parent != null) {
            parent.propagateBoundToRoot();
        }
    }

    @Override
    public void updateModelBound() {
        if (children != null) {
            for (Spatial child : children) {
                child.updateModelBound();
            }
        }
    }

    @Override
    public void setModelBound(BoundingVolume modelBound) {
        if (children != null) {
            for (Spatial child : children) {
                child.setModelBound(modelBound != null ? modelBound.clone(null) : null);
            }
        }
    }

    @Override
    public int getVertexCount() {
        int count = 0;
        if (children != null) {
            for (Spatial child : children) {
                count += child.getVertexCount();
            }
        }
        return count;
    }

    @Override
    public int getTriangleCount() {
        int count = 0;
        if (children != null) {
            for (Spatial child : children) {
                count += child.getTriangleCount();
            }
        }
        return count;
    }

    /** Draws the children in turn. */
    @Override
    public void draw(Renderer r) {
        // This calls draw on each child directly, whereas jME 2's Node calls the child's onDraw,
        // which first tests the child's cull hint and its world bound against the camera frustum
        // and may skip it.
        if (children != null) {
            for (Spatial child : new ArrayList<Spatial>(children)) {
                child.draw(r);
            }
        }
    }

    @Override
    public void findCollisions(Spatial scene, CollisionResults results) {
        if (children == null || getWorldBound() == null || scene.getWorldBound() == null
                || !getWorldBound().intersects(scene.getWorldBound())) {
            return;
        }
        for (Spatial child : new ArrayList<Spatial>(children)) {
            child.findCollisions(scene, results);
        }
    }

    @Override
    public void findPick(Ray toTest, PickResults results, int requiredOnBits) {
        if (children == null || getWorldBound() == null || !isCollidable(requiredOnBits) || !getWorldBound().intersects(toTest)) {
            return;
        }
        for (Spatial child : new ArrayList<Spatial>(children)) {
            child.findPick(toTest, results, requiredOnBits);
        }
    }
}
