package com.jme.scene.state;

import java.util.ArrayList;
import java.util.List;

import com.jme.image.Texture;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.state.TextureState} (jME 2 is served by no registry):
 * the textures set on a subtree by unit, held as data.
 */
public abstract class TextureState extends RenderState {

    private final List<Texture> textures = new ArrayList<Texture>();

    @Override
    public StateType getStateType() {
        return StateType.Texture;
    }

    public void setTexture(Texture texture) {
        setTexture(texture, 0);
    }

    public void setTexture(Texture texture, int unit) {
        while (textures.size() <= unit) {
            textures.add(null);
        }
        textures.set(unit, texture);
    }

    public Texture getTexture() {
        return getTexture(0);
    }

    public Texture getTexture(int unit) {
        return unit < textures.size() ? textures.get(unit) : null;
    }

    /** One past the highest unit holding a texture. */
    public int getNumberOfSetTextures() {
        int n = 0;
        for (int i = 0; i < textures.size(); i++) {
            if (textures.get(i) != null) {
                n = i + 1;
            }
        }
        return n;
    }
}
