package com.jme.scene.state;

import java.util.ArrayList;
import java.util.List;

import com.jme.light.Light;
import com.jme.renderer.ColorRGBA;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.LightState} (jME 2 is served by no registry):
 * the list of lights that light a subtree, held as data.
 */
public abstract class LightState extends RenderState {

    private final List<Light> lights = new ArrayList<Light>();
    private boolean twoSidedLighting;
    private ColorRGBA globalAmbient = new ColorRGBA(0f, 0f, 0f, 1f);

    @Override
    public StateType getStateType() {
        return StateType.Light;
    }

    /** Adds the light once; answers whether it was added. */
    public boolean attach(Light light) {
        if (light == null || lights.contains(light)) {
            return false;
        }
        return lights.add(light);
    }

    public void detach(Light light) {
        lights.remove(light);
    }

    public Light get(int i) {
        return lights.get(i);
    }

    public int getQuantity() {
        return lights.size();
    }
}
