package net.jgeom.nurbs.util;

/**
 * Stand-in for jgeom's {@code net.jgeom.nurbs.util.InterpolationException} (jgeom is served by no
 * registry): no curve passes through the given points with the given degree.
 */
public class InterpolationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InterpolationException(String message) {
        super(message);
    }
}
