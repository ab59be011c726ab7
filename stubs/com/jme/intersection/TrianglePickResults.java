package com.jme.intersection;

import java.util.ArrayList;
import java.util.List;

import com.jme.math.Ray;
import com.jme.scene.Geometry;
import com.jme.scene.TriMesh;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.intersection.TrianglePickResults} (jME 2 is served by no
 * registry): pick results that keep a mesh only when the ray meets one of its triangles.
 */
public class TrianglePickResults extends PickResults {

    @Override
    public void addPick(Ray ray, Geometry geometry, int requiredOnBits) {
        if (geometry instanceof TriMesh) {
            List<Integer> tris = new ArrayList<Integer>();
            ((TriMesh) geometry).findTrianglePick(ray, tris, requiredOnBits);
            if (!tris.isEmpty()) {
                addPickData(new PickData(ray, geometry, tris, willCheckDistance()));
            }
        } else {
            addPickData(new PickData(ray, geometry, null, willCheckDistance()));
        }
    }
}
