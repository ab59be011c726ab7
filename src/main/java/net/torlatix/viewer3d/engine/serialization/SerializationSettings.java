/*
 * Integer type codes written into streams to tag bounds, geometric items and representations.
 * Codes repeat across groups because each group is read at its own position and compared only with
 * its own constants.
 */
package net.torlatix.viewer3d.engine.serialization;

public class SerializationSettings {

    public final static int OBJECT_NODE_TYPE = 0;
    public final static int BOUNDING_BOX_TYPE = 0;
    public final static int BOUNDING_SPHERE_TYPE = 1;
    public final static int BOUNDING_CONE_TYPE = 2;
    public final static int POLYGONAL_OBJECT_TYPE = 0;
    public final static int LINE_OBJECT_TYPE = 1;
    public final static int POINT_OBJECT_TYPE = 2;
    public final static int GEOMETRIC_REPRESENTATION_TYPE = 0;
    public final static int EMPTY_REPRESENTATION_TYPE = 1;

}
