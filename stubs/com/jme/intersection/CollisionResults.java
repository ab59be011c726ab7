package com.jme.intersection;

import java.util.ArrayList;
import java.util.List;

import com.jme.scene.Geometry;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.intersection.CollisionResults} (jME 2 is served by no
 * registry): the pairs of geometries found to collide.
 */
public abstract class CollisionResults {

    private final List<Geometry[]> pairs = new ArrayList<Geometry[]>();

    public void addCollision(Geometry source, Geometry target) {
        pairs.add(new Geometry[] {source, target});
    }

    public int getNumber() {
        return pairs.size();
    }

    public Geometry getSource(int i) {
        return pairs.get(i)[0];
    }

    public Geometry getTarget(int i) {
        return pairs.get(i)[1];
    }

    public void clear() {
        pairs.clear();
    }
}
