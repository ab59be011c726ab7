package com.jmex.font3d;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.font3d.Font3D} (jME 2 is served by no registry; no glyph
 * is extruded): a named font that makes {@link Text3D} nodes, each a flat rectangle as wide and high as
 * the text set in the AWT font (a blank placeholder for the glyphs).
 */
public class Font3D implements TextFactory {

    private static final Map<String, Font3D> FONTS = new HashMap<String, Font3D>();
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final Font font;
    private final List<Text3D> texts = new ArrayList<Text3D>();
    private boolean meshLocked;

    public Font3D(Font font) {
        this.font = font;
    }

    /** Registers the font under the name, replacing any font of that name. */
    public static synchronized Font3D loadFont3D(String name, Font font, double flatness, boolean drawSides,
            boolean drawFront, boolean drawBack) {
        Font3D font3d = new Font3D(font);
        FONTS.put(name, font3d);
        return font3d;
    }

    /** A text of {@code size} high in the font registered under that name. */
    public static synchronized Text3D createText(String fontName, String text, float size, int flags) {
        Font3D font3d = FONTS.get(fontName);
        if (font3d == null) {
            throw new IllegalArgumentException("No 3D font loaded under the name " + fontName);
        }
        Rectangle2D bounds = font3d.font.getStringBounds(text, CONTEXT);
        float width = (float) (bounds.getWidth() / font3d.font.getSize2D()) * size;
        Text3D text3d = new Text3D(font3d, text, width, size);
        font3d.texts.add(text3d);
        return text3d;
    }

    public Font getFont() {
        return font;
    }

    /** The texts this font made. */
    public List<Text3D> getTexts() {
        return texts;
    }

    public boolean isMeshLocked() {
        return meshLocked;
    }

    public void unlockMesh() {
        meshLocked = false;
    }
}
