package com.jme.util.geom;

import com.jme.image.Texture;
import com.jme.renderer.Renderer;
import com.jme.scene.Spatial;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.geom.Debugger} (jME 2 is served by no registry; a
 * renderer is not rebuilt): the debug drawings of bounds, normals and buffers, which draw nothing.
 */
public final class Debugger {

    private Debugger() {
    }

    /**
     * Empty here; jME 2 draws these with the renderer.
     */
    public static void drawBounds(Spatial spatial, Renderer renderer, boolean doChildren) {
    }

    public static void drawNormals(Spatial spatial, Renderer renderer) {
    }

    public static void drawBuffer(Texture.RenderToTextureType type, int position, Renderer renderer) {
    }
}
