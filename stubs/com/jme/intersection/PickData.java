package com.jme.intersection;

import java.util.ArrayList;
import java.util.List;

import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.scene.Geometry;
import com.jme.scene.TriMesh;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.intersection.PickData} (jME 2 is served by no registry):
 * one geometry met by a pick ray, the triangles met and the distance from the ray's origin.
 */
public class PickData {

    private final Ray ray;
    private final Geometry targetMesh;
    private final List<Integer> targetTris;
    private float distance;

    /**
     * @param checkDistance whether to work out the distance: to the nearest triangle met, or to the
     *        centre of the world bound when no triangle is known
     */
    public PickData(Ray ray, Geometry targetMesh, List<Integer> targetTris, boolean checkDistance) {
        this.ray = ray;
        this.targetMesh = targetMesh;
        this.targetTris = targetTris != null ? targetTris : new ArrayList<Integer>();
        if (checkDistance) {
            distance = computeDistance();
        }
    }

    private float computeDistance() {
        float best = Float.POSITIVE_INFINITY;
        if (targetMesh instanceof TriMesh && !targetTris.isEmpty()) {
            TriMesh mesh = (TriMesh) targetMesh;
            Vector3f[] tri = null;
            for (int index : targetTris) {
                tri = mesh.getWorldTriangle(index, tri);
                float d = TriMesh.intersectionDistance(ray, tri[0], tri[1], tri[2]);
                if (d >= 0 && d < best) {
                    best = d;
                }
            }
        }
        if (best == Float.POSITIVE_INFINITY && targetMesh.getWorldBound() != null) {
            best = targetMesh.getWorldBound().getCenter().distance(ray.getOrigin());
        }
        return best;
    }

    public Geometry getTargetMesh() {
        return targetMesh;
    }

    public float getDistance() {
        return distance;
    }
}
