/*
 * Holds a layer's engine UUID, display name and an enabled flag that starts true, and serializes
 * all three together. Instances print as their name and sort by name in descending order.
 */
package net.torlatix.jme_engine.jmeui.objects;

import java.io.Serializable;
import java.util.UUID;

public class A3DLayersUuidContainer implements Comparable<A3DLayersUuidContainer>, Serializable {

    private static final long serialVersionUID = 2536726362171698489L;
    private UUID engineLayerUuid;
    private String layerName;
    private boolean layerEnabled;

    public A3DLayersUuidContainer(UUID engineLayerUuid, String layerName) {
        setLayerName(layerName);
        setEngineLayerUuid(engineLayerUuid);
        setLayerEnabled(true);
    }

    public void clean() {
        engineLayerUuid = null;
        layerName = null;
    }

    @Override
    public String toString() {
        return getLayerName();
    }

    @Override
    public int compareTo(A3DLayersUuidContainer o) {
        // Compares the other name against this one, which reverses natural String order: with
        // names "a" and "b", "b" sorts first.
        return ((o.getLayerName().compareTo(getLayerName())));
    }

    public UUID getEngineLayerUuid() {
        return engineLayerUuid;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setEngineLayerUuid(UUID engineLayerUuid) {
        // Stores a new UUID built from the argument's two 64-bit halves rather than the caller's
        // instance; a null argument throws NullPointerException, also from the constructor.
        this.engineLayerUuid = new UUID(engineLayerUuid.getMostSignificantBits(), engineLayerUuid.getLeastSignificantBits());
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setLayerEnabled(boolean layerEnabled) {
        this.layerEnabled = layerEnabled;
    }

    public boolean isLayerEnabled() {
        return layerEnabled;
    }
}
