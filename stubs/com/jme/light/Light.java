package com.jme.light;

import java.io.Serializable;

import com.jme.renderer.ColorRGBA;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.light.Light} (jME 2 is served by no registry):
 * the colours, attenuation and switches of a light, held as data.
 */
public abstract class Light implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ColorRGBA ambient = new ColorRGBA(0.4f, 0.4f, 0.4f, 1f);
    private final ColorRGBA diffuse = new ColorRGBA(1f, 1f, 1f, 1f);
    /**
     * Quadratic, attenuate and shadow-caster settings have no getters in this stub, unlike jME 2's
     * Light, which offers getQuadratic, isAttenuate and isShadowCaster.
     */
    private float quadratic;
    private boolean attenuate;
    private boolean enabled;
    private boolean shadowCaster;

    public ColorRGBA getAmbient() {
        return ambient;
    }

    public void setAmbient(ColorRGBA color) {
        ambient.set(color);
    }

    public ColorRGBA getDiffuse() {
        return diffuse;
    }

    public void setDiffuse(ColorRGBA color) {
        diffuse.set(color);
    }

    public void setQuadratic(float quadratic) {
        this.quadratic = quadratic;
    }

    public void setAttenuate(boolean attenuate) {
        this.attenuate = attenuate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShadowCaster(boolean shadowCaster) {
        this.shadowCaster = shadowCaster;
    }
}
