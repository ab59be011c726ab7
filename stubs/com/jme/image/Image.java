package com.jme.image;

import java.awt.image.BufferedImage;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.image.Image} (jME 2 is served by no registry):
 * the picture of a texture.
 */
public class Image implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final transient BufferedImage data;

    public Image(BufferedImage data) {
        this.data = data;
    }

    public int getWidth() {
        return data.getWidth();
    }

    public int getHeight() {
        return data.getHeight();
    }

    public BufferedImage getData() {
        return data;
    }
}
