/*
 * Stores a surface's colours, shininess, colour-material mode and face for reading back; the
 * emissive colour has no getter or setter in this stub, so it stays black, unlike jME 2's
 * MaterialState, which offers both.
 */
package com.jme.scene.state;

import com.jme.renderer.ColorRGBA;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.MaterialState} (jME 2 is served by no registry):
 * the colours and shininess of a surface, held as data.
 */
public abstract class MaterialState extends RenderState {

    public enum ColorMaterial {
        None, Ambient, Diffuse, AmbientAndDiffuse, Specular, Emissive
    }

    public enum MaterialFace {
        Front, Back, FrontAndBack
    }

    private ColorRGBA ambient = new ColorRGBA(0.2f, 0.2f, 0.2f, 1f);
    private ColorRGBA diffuse = new ColorRGBA(0.8f, 0.8f, 0.8f, 1f);
    private ColorRGBA specular = new ColorRGBA(0f, 0f, 0f, 1f);
    private ColorRGBA emissive = new ColorRGBA(0f, 0f, 0f, 1f);
    private float shininess;
    private ColorMaterial colorMaterial = ColorMaterial.None;
    private MaterialFace materialFace = MaterialFace.Front;

    @Override
    public StateType getStateType() {
        return StateType.Material;
    }

    public ColorRGBA getAmbient() {
        return ambient;
    }

    public void setAmbient(ColorRGBA ambient) {
        this.ambient.set(ambient);
    }

    public ColorRGBA getDiffuse() {
        return diffuse;
    }

    public void setDiffuse(ColorRGBA diffuse) {
        this.diffuse.set(diffuse);
    }

    public ColorRGBA getSpecular() {
        return specular;
    }

    public void setSpecular(ColorRGBA specular) {
        this.specular.set(specular);
    }

    public float getShininess() {
        return shininess;
    }

    public void setShininess(float shininess) {
        this.shininess = shininess;
    }

    public ColorMaterial getColorMaterial() {
        return colorMaterial;
    }

    public void setColorMaterial(ColorMaterial colorMaterial) {
        this.colorMaterial = colorMaterial;
    }

    public MaterialFace getMaterialFace() {
        return materialFace;
    }

    public void setMaterialFace(MaterialFace materialFace) {
        this.materialFace = materialFace;
    }
}
