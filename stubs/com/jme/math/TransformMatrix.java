package com.jme.math;

import com.jme.scene.Spatial;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.TransformMatrix} (jME 2 is served by no registry):
 * a rotation, a translation and a scale that can be applied to a spatial's local transform.
 */
public class TransformMatrix {

    private final Quaternion rotation = new Quaternion();
    private final Vector3f translation = new Vector3f();
    private final Vector3f scale = new Vector3f(1, 1, 1);

    public TransformMatrix() {
    }

    public TransformMatrix(TransformMatrix copy) {
        rotation.set(copy.rotation);
        translation.set(copy.translation);
        scale.set(copy.scale);
    }

    /** Sets the rotation and keeps translation and scale. */
    public void set(Quaternion rot) {
        setRotationQuaternion(rot);
    }

    public void setRotationQuaternion(Quaternion rot) {
        rotation.set(rot);
    }

    public void setTranslation(Vector3f trans) {
        translation.set(trans);
    }

    public void setScale(float x, float y, float z) {
        scale.set(x, y, z);
    }

    public void setScale(Vector3f s) {
        scale.set(s);
    }

    public Quaternion getRotation(Quaternion store) {
        if (store == null) {
            store = new Quaternion();
        }
        return store.set(rotation);
    }

    public Vector3f getTranslation(Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(translation);
    }

    public Vector3f getScale(Vector3f store) {
        if (store == null) {
            store = new Vector3f();
        }
        return store.set(scale);
    }

    /** Gives the spatial this rotation, translation and scale as its local transform. */
    public void applyToSpatial(Spatial spatial) {
        spatial.getLocalRotation().set(rotation);
        spatial.getLocalTranslation().set(translation);
        spatial.getLocalScale().set(scale);
    }

    @Override
    public String toString() {
        return "TransformMatrix [rotation=" + rotation + ", translation=" + translation + ", scale=" + scale + "]";
    }
}
