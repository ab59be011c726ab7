package com.jme.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.DistanceSwitchModel} (jME 2 is served by no registry):
 * one [min, max) distance range a child; the active child is the first whose range holds the distance.
 */
public class DistanceSwitchModel implements SwitchModel {

    private final List<float[]> ranges = new ArrayList<float[]>();
    private float distance;

    public DistanceSwitchModel() {
    }

    public void setModelDistance(int index, float minDistance, float maxDistance) {
        while (ranges.size() <= index) {
            ranges.add(new float[2]);
        }
        ranges.get(index)[0] = minDistance;
        ranges.get(index)[1] = maxDistance;
    }

    public float getModelMinDistance(int index) {
        return ranges.get(index)[0];
    }

    public float getModelMaxDistance(int index) {
        return ranges.get(index)[1];
    }

    public int getNumChildren() {
        return ranges.size();
    }

    /** The distance, given as a number. */
    public void set(Object value) {
        distance = ((Number) value).floatValue();
    }

    public int getSwitchChild() {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i)[0] <= distance && distance < ranges.get(i)[1]) {
                return i;
            }
        }
        return -1;
    }
}
