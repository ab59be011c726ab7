package com.jme.image;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.image.Texture} (jME 2 is served by no registry):
 * an image and where it was loaded from (filters only matter to a graphics card).
 */
public class Texture implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public enum MinificationFilter {
        NearestNeighborNoMipMaps, BilinearNoMipMaps, NearestNeighborNearestMipMap, BilinearNearestMipMap,
        NearestNeighborLinearMipMap, Trilinear
    }

    public enum MagnificationFilter {
        NearestNeighbor, Bilinear
    }

    public enum RenderToTextureType {
        RGB, RGBA, Depth, Alpha
    }

    private final Image image;
    private final String imageLocation;

    public Texture(Image image, String imageLocation) {
        this.image = image;
        this.imageLocation = imageLocation;
    }

    public Image getImage() {
        return image;
    }

    public String getImageLocation() {
        return imageLocation;
    }
}
