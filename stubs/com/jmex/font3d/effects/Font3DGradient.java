package com.jmex.font3d.effects;

import java.nio.FloatBuffer;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;
import com.jmex.font3d.Font3D;
import com.jmex.font3d.Text3D;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.font3d.effects.Font3DGradient} (jME 2 is served by no
 * registry): colours the texts of a font from the bottom colour to the top colour along an axis.
 */
public class Font3DGradient {

    private final Vector3f axis;
    private final ColorRGBA topColor;
    private final ColorRGBA bottomColor;

    public Font3DGradient(Vector3f axis, ColorRGBA topColor, ColorRGBA bottomColor) {
        this.axis = axis.normalize();
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    /** Gives each vertex of the font's texts the colour of its place along the axis. */
    public void applyEffect(Font3D font) {
        for (Text3D text : font.getTexts()) {
            TriMesh mesh = (TriMesh) text.getChild(0);
            FloatBuffer vertices = mesh.getVertexBuffer();
            int count = vertices.limit() / 3;
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                float d = axis.dot(new Vector3f(vertices.get(3 * i), vertices.get(3 * i + 1), vertices.get(3 * i + 2)));
                min = Math.min(min, d);
                max = Math.max(max, d);
            }
            FloatBuffer colors = BufferUtils.createFloatBuffer(4 * count);
            for (int i = 0; i < count; i++) {
                float d = axis.dot(new Vector3f(vertices.get(3 * i), vertices.get(3 * i + 1), vertices.get(3 * i + 2)));
                float t = max > min ? (d - min) / (max - min) : 1f;
                colors.put(bottomColor.r + t * (topColor.r - bottomColor.r))
                        .put(bottomColor.g + t * (topColor.g - bottomColor.g))
                        .put(bottomColor.b + t * (topColor.b - bottomColor.b))
                        .put(bottomColor.a + t * (topColor.a - bottomColor.a));
            }
            colors.flip();
            mesh.setColorBuffer(colors);
        }
    }
}
