/*
 * Decodes only the leading name, type and parent-to-local matrix of a serialized object node,
 * without building a node, so the placement walk can read a parent's matrix cheaply. It expects
 * the same prefix layout that ServerImporter.importObjectNode reads before bounds and
 * level-of-detail data.
 */
package net.torlatix.viewer3d.engine.serialization;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.vecmath.Matrix4d;

public class LightStreamReader {

    /**
     * Indexes into the array returned by readObjectNode; index 2 is never filled and stays null.
     */
    public static final int OBJECTNODE_NAME = 0;
    public static final int OBJECTNODE_TYPE = 1;
    public static final int OBJECTNODE_MATRIX = 3;

    public static Object[] readObjectNode(final byte[] stream) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream));
        // Each string is an int length followed by that many two-byte chars; a length of zero
        // yields an empty string.
        final int sizeName = in.readInt();
        String name = "";
        for (int i = 0; i < sizeName; i++) {
            name += in.readChar();
        }
        final int sizeType = in.readInt();
        String type = "";
        for (int i = 0; i < sizeType; i++) {
            type += in.readChar();
        }
        final Matrix4d matParentToLocal = new Matrix4d();
        // Sixteen doubles in row-major order, m00 through m33.
        matParentToLocal.m00 = in.readDouble();
        matParentToLocal.m01 = in.readDouble();
        matParentToLocal.m02 = in.readDouble();
        matParentToLocal.m03 = in.readDouble();
        matParentToLocal.m10 = in.readDouble();
        matParentToLocal.m11 = in.readDouble();
        matParentToLocal.m12 = in.readDouble();
        matParentToLocal.m13 = in.readDouble();
        matParentToLocal.m20 = in.readDouble();
        matParentToLocal.m21 = in.readDouble();
        matParentToLocal.m22 = in.readDouble();
        matParentToLocal.m23 = in.readDouble();
        matParentToLocal.m30 = in.readDouble();
        matParentToLocal.m31 = in.readDouble();
        matParentToLocal.m32 = in.readDouble();
        matParentToLocal.m33 = in.readDouble();
        Object tabObj[] = new Object[4];
        tabObj[OBJECTNODE_NAME] = name;
        tabObj[OBJECTNODE_TYPE] = type;
        tabObj[OBJECTNODE_MATRIX] = matParentToLocal;
        return tabObj;
    }
}
