/*
 * Unlike jME 2, where Renderer is abstract and LWJGLRenderer issues OpenGL calls, this class is
 * concrete and every clear, flush, display and queue method does nothing.
 */
package com.jme.renderer;

import com.jme.scene.Geometry;
import com.jme.scene.Spatial;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.CullState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;
import com.jme.scene.state.WireframeState;
import com.jme.scene.state.ZBufferState;
import com.jme.scene.state.lwjgl.LWJGLBlendState;
import com.jme.scene.state.lwjgl.LWJGLCullState;
import com.jme.scene.state.lwjgl.LWJGLLightState;
import com.jme.scene.state.lwjgl.LWJGLMaterialState;
import com.jme.scene.state.lwjgl.LWJGLWireframeState;
import com.jme.scene.state.lwjgl.LWJGLZBufferState;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.renderer.Renderer} (jME 2 is served by no registry; a renderer
 * is not rebuilt): it makes cameras and render states, holds the camera, size and background colour, and
 * draws nothing.
 */
public class Renderer {

    public static final int QUEUE_INHERIT = 0;
    public static final int QUEUE_SKIP = 1;
    public static final int QUEUE_OPAQUE = 2;
    public static final int QUEUE_TRANSPARENT = 3;
    public static final int QUEUE_ORTHO = 4;

    private Camera camera;
    private int width;
    private int height;
    private ColorRGBA backgroundColor = new ColorRGBA(0f, 0f, 0f, 1f);

    public Renderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** New size of the drawing area; the camera follows it. */
    public void reinit(int width, int height) {
        this.width = width;
        this.height = height;
        if (camera != null) {
            camera.resize(width, height);
        }
    }

    public Camera createCamera(int width, int height) {
        return new Camera(width, height);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public ColorRGBA getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(ColorRGBA color) {
        backgroundColor.set(color);
    }

    public BlendState createBlendState() {
        return new LWJGLBlendState();
    }

    public CullState createCullState() {
        return new LWJGLCullState();
    }

    public LightState createLightState() {
        return new LWJGLLightState();
    }

    public MaterialState createMaterialState() {
        return new LWJGLMaterialState();
    }

    public TextureState createTextureState() {
        return new TextureState() {
        };
    }

    public WireframeState createWireframeState() {
        return new LWJGLWireframeState();
    }

    public ZBufferState createZBufferState() {
        return new LWJGLZBufferState();
    }

    /** Nothing is queued: answers that the spatial was not taken into a queue. */
    public boolean checkAndAdd(Spatial spatial) {
        // This always answers false, so no spatial is ever queued; jME 2's renderer adds the
        // spatial to the render queue unless its queue mode is QUEUE_SKIP.
        return false;
    }

    public boolean isProcessingQueue() {
        return false;
    }

    /** A node hands its children on; a geometry is not drawn. */
    public void draw(Spatial spatial) {
        if (!(spatial instanceof Geometry)) {
            spatial.draw(this);
        }
    }

    public void renderQueue() {
    }

    public void clearBuffers() {
    }

    public void clearStrictBuffers() {
    }

    public void clearColorBuffer() {
    }

    public void clearZBuffer() {
    }

    public void clearStencilBuffer() {
    }

    public void clearVBOCache() {
    }

    public void displayBackBuffer() {
    }

    public void flush() {
    }

    public void finish() {
    }

    public void checkCardError() {
    }

    public void cleanup() {
    }
}
