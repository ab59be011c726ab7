package com.jme.intersection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.jme.math.Ray;
import com.jme.scene.Geometry;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.intersection.PickResults} (jME 2 is served by no registry):
 * the geometries a pick ray met, nearest first when distances are checked.
 */
public abstract class PickResults {

    private final List<PickData> nodeList = new ArrayList<PickData>();
    private boolean checkDistance;

    /** Records a geometry met by the ray. */
    public abstract void addPick(Ray ray, Geometry geometry, int requiredOnBits);

    public void addPick(Ray ray, Geometry geometry) {
        addPick(ray, geometry, 1);
    }

    /** Adds the data, keeping the list sorted by distance when distances are checked. */
    public void addPickData(PickData data) {
        nodeList.add(data);
        if (checkDistance) {
            Collections.sort(nodeList, new Comparator<PickData>() {
                public int compare(PickData a, PickData b) {
                    return Float.compare(a.getDistance(), b.getDistance());
                }
            });
        }
    }

    public int getNumber() {
        return nodeList.size();
    }

    public PickData getPickData(int i) {
        return nodeList.get(i);
    }

    public void clear() {
        nodeList.clear();
    }

    public boolean willCheckDistance() {
        return checkDistance;
    }

    public void setCheckDistance(boolean checkDistance) {
        this.checkDistance = checkDistance;
    }
}
