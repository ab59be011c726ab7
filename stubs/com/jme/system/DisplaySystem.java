package com.jme.system;

import java.awt.Canvas;
import java.util.HashMap;
import java.util.Map;

import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Renderer;
import com.jme.system.canvas.CanvasConstructor;
import com.jmex.awt.lwjgl.LWJGLAWTCanvasConstructor;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.system.DisplaySystem} (jME 2 is served by no registry; no
 * display is opened): the one display, its renderer, the canvases it makes and the projection between
 * screen and world through the renderer's camera.
 */
public class DisplaySystem {

    private static DisplaySystem system;

    private final Map<String, Class<? extends CanvasConstructor>> canvasConstructors =
            new HashMap<String, Class<? extends CanvasConstructor>>();
    private Renderer renderer;
    private int width = 640;
    private int height = 480;
    private int minDepthBits;
    private int minAlphaBits;
    private int minStencilBits;
    private int minSamples;

    protected DisplaySystem() {
    }

    public static synchronized DisplaySystem getDisplaySystem() {
        if (system == null) {
            system = new DisplaySystem();
        }
        return system;
    }

    /** The display for that renderer name ("LWJGL" or "JOGL"): there is one display whatever the name. */
    public static DisplaySystem getDisplaySystem(String rendererName) {
        return getDisplaySystem();
    }

    public synchronized Renderer getRenderer() {
        if (renderer == null) {
            renderer = new Renderer(width, height);
        }
        return renderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void registerCanvasConstructor(String type, Class<? extends CanvasConstructor> constructorClass) {
        canvasConstructors.put(type, constructorClass);
    }

    /** A canvas made by the constructor registered for "AWT"; its size becomes the display's size. */
    public Canvas createCanvas(int w, int h) {
        width = w;
        height = h;
        getRenderer().reinit(w, h);
        Class<? extends CanvasConstructor> type = canvasConstructors.get("AWT");
        try {
            CanvasConstructor constructor = type != null ? type.getDeclaredConstructor().newInstance()
                    : new LWJGLAWTCanvasConstructor();
            return constructor.makeCanvas(w, h);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** World point under a screen position at depth {@code zPos}, through the renderer's camera. */
    public Vector3f getWorldCoordinates(Vector2f screenPosition, float zPos, Vector3f store) {
        return getRenderer().getCamera().getWorldCoordinates(screenPosition, zPos, store);
    }

    public Vector3f getWorldCoordinates(Vector2f screenPosition, float zPos) {
        return getWorldCoordinates(screenPosition, zPos, null);
    }

    public Vector3f getScreenCoordinates(Vector3f worldPosition) {
        return getRenderer().getCamera().getScreenCoordinates(worldPosition);
    }

    /**
     * This stub only stores the minimum depth, alpha and stencil bits and samples, and nothing
     * reads them. jME 2 requests them when it creates the window or canvas.
     */
    public void setMinDepthBits(int bits) {
        minDepthBits = bits;
    }

    public void setMinAlphaBits(int bits) {
        minAlphaBits = bits;
    }

    public void setMinStencilBits(int bits) {
        minStencilBits = bits;
    }

    public void setMinSamples(int samples) {
        minSamples = samples;
    }

    /**
     * This stub answers fixed strings for the adapter, driver, vendor, renderer and API version,
     * while jME 2 reports these from the graphics driver.
     */
    public String getAdapter() {
        return "none (no display is opened)";
    }

    public String getDriverVersion() {
        return "none";
    }

    public String getDisplayVendor() {
        return "none";
    }

    public String getDisplayRenderer() {
        return "none";
    }

    public String getDisplayAPIVersion() {
        return "none";
    }

    public void reset() {
    }

    public void close() {
        renderer = null;
    }
}
