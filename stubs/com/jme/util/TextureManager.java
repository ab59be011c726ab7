package com.jme.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.jme.image.Image;
import com.jme.image.Texture;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.TextureManager} (jME 2 is served by no registry):
 * loads textures from image files (read with {@link ImageIO}) and keeps them by location.
 */
public final class TextureManager {

    private static final Map<String, Texture> CACHE = new HashMap<String, Texture>();

    private TextureManager() {
    }

    /**
     * The texture of the image at that address, or {@code null} when it cannot be read (the filters,
     * anisotropic level and flip only matter to a graphics card).
     */
    public static synchronized Texture loadTexture(URL file, Texture.MinificationFilter minFilter,
            Texture.MagnificationFilter magFilter, float anisoLevel, boolean flipped) {
        // Null here for a missing or unreadable file; jME 2 returns its default placeholder
        // texture instead.
        if (file == null) {
            return null;
        }
        Texture texture = CACHE.get(file.toString());
        if (texture == null) {
            try {
                BufferedImage image = ImageIO.read(file);
                if (image == null) {
                    return null;
                }
                texture = new Texture(new Image(image), file.toString());
                CACHE.put(file.toString(), texture);
            } catch (IOException e) {
                return null;
            }
        }
        return texture;
    }

    public static synchronized void clearCache() {
        CACHE.clear();
    }

    /** No texture is held on a graphics card: nothing to free. */
    public static void doTextureCleanup() {
    }
}
