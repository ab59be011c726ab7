/*
 * Rebuilds scene objects from streams held by the streaming store, reading with DataInputStream in
 * a fixed field order. importObjectNode decodes a node's name, type, matrix, bounds and
 * level-of-detail settings; importRepresentation decodes a representation and, through importItem,
 * each line, polygon or point item in it; importRootNode and importMatrix decode placement
 * matrices. Item vertex and outline counts, and line counts for modes 0 to 2, pass through
 * readCount, so a count larger than the remaining data fails with an IOException before it sizes
 * an array or loop.
 */
package net.torlatix.viewer3d.engine.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.collision.BoundingBox;
import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.lod.LODAdapter;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.EmptyRepresentation;
import net.torlatix.viewer3d.engine.representation.GeometricItem;
import net.torlatix.viewer3d.engine.representation.GeometricRepresentation;
import net.torlatix.viewer3d.engine.representation.LineObject;
import net.torlatix.viewer3d.engine.representation.PointObject;
import net.torlatix.viewer3d.engine.representation.PolygonalObject;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.scene.RootNode;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

public class ServerImporter {

    /**
     * One shared instance is returned for every missing or empty stream, so callers get the same
     * object each time.
     */
    private static Representation defaultRepresentation = new EmptyRepresentation();

    public static ObjectNode importObjectNode(final byte[] stream) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream));
        // Same prefix as LightStreamReader.readObjectNode: an int length then that many two-byte
        // chars, first for the name, then for the type.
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
        // Bounds and level-of-detail data follow the matrix directly, so these two reads must stay
        // in this order.
        final Bounds b = ServerImporter.importBounds(in);
        final LODAdapter lodAdapter = ServerImporter.importLODAdapter(in);
        return new ObjectNode(name, type, b, matParentToLocal, lodAdapter);
    }

    /**
     * Reads an int type code; only the box code goes on to read two corner points as six doubles,
     * and any other code returns null without reading more.
     */
    public static Bounds importBounds(final DataInputStream in) throws IOException {
        Bounds b = null;
        final int typeBounds = in.readInt();
        if (typeBounds == SerializationSettings.BOUNDING_BOX_TYPE) {
            final Point3d p1 = new Point3d();
            p1.x = in.readDouble();
            p1.y = in.readDouble();
            p1.z = in.readDouble();
            final Point3d p2 = new Point3d();
            p2.x = in.readDouble();
            p2.y = in.readDouble();
            p2.z = in.readDouble();
            b = new BoundingBox(p1, p2);
        }
        return b;
    }

    public static LODAdapter importLODAdapter(final DataInputStream in) throws IOException {
        final int nbreNiveauLOD = in.readInt();
        // The level count may run from zero up to the number of LevelOfDetail values inclusive:
        // with N values, N passes and N+1 throws.
        if (nbreNiveauLOD < 0 || nbreNiveauLOD > LevelOfDetail.values().length) {
            throw new IOException("Invalid number of levels of detail: " + nbreNiveauLOD);
        }
        final int indexNiveauCritique = in.readInt();
        // The critical level indexes LevelOfDetail.values(), so it must be below the value count;
        // it is not compared with the level count read above.
        if (indexNiveauCritique < 0 || indexNiveauCritique >= LevelOfDetail.values().length) {
            throw new IOException("Invalid level of detail: " + indexNiveauCritique);
        }
        final LevelOfDetail niveauCritique = LevelOfDetail.values()[indexNiveauCritique];
        return new LODAdapter(nbreNiveauLOD, niveauCritique, null);
    }

    public static Representation importRepresentation(final byte[] stream) throws IOException {
        Representation rep = null;
        // A null or zero-length stream means no stored representation.
        if (stream == null || stream.length == 0) {
            return defaultRepresentation;
        } else {
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream));
            // Code 0 is geometric, an item count followed by that many items; code 1 is empty with
            // no further data; any other code returns null.
            final int typeRep = in.readInt();

            if (typeRep == SerializationSettings.GEOMETRIC_REPRESENTATION_TYPE) {
                final GeometricRepresentation rep2 = new GeometricRepresentation();
                final int numberOfItems = in.readInt();
                for (int i = 0; i < numberOfItems; i++) {
                    rep2.addItem(ServerImporter.importItem(in));
                }
                rep = rep2;
            } else if (typeRep == SerializationSettings.EMPTY_REPRESENTATION_TYPE) {
                rep = new EmptyRepresentation();
            }
            return rep;
        }
    }

    public static GeometricItem importItem(final DataInputStream in) throws IOException {
        GeometricItem item = null;
        // Every item starts with a front flag, four RGBA floats for its material and an int type
        // code; the flag is used only by polygons.
        final boolean isFront = in.readBoolean();
        final float channelR = in.readFloat();
        final float channelG = in.readFloat();
        final float channelB = in.readFloat();
        final float channelA = in.readFloat();
        final Material mat = new Material(channelR, channelG, channelB, channelA);
        final int typeItem = in.readInt();

        if (typeItem == SerializationSettings.LINE_OBJECT_TYPE) {
            final int numberOfVertices;
            final int numberOfLines;
            final int mode = in.readInt();
            // At most remaining bytes divided by 24, one vertex being three 8-byte doubles: with
            // 100 bytes left, 4 passes and 5 throws.
            numberOfVertices = readCount(in, 24);
            // Modes 0 to 2 check the line count at four bytes per line; other modes read it
            // unchecked and read no indices afterwards.
            numberOfLines = (mode >= 0 && mode <= 2) ? readCount(in, 4) : in.readInt();
            final LineObject itemLigne = new LineObject(mat, mode, numberOfVertices, numberOfLines);
            for (int i = 0; i < numberOfVertices; i++) {
                final Point3d pointLigne = new Point3d();
                pointLigne.x = in.readDouble();
                pointLigne.y = in.readDouble();
                pointLigne.z = in.readDouble();
                itemLigne.addVertex(i, pointLigne);
            }
            // Mode 0 reads two indices per line, so 3 lines read 6 ints.
            if (mode == 0) {
                for (int i = 0; i < numberOfLines; i++) {
                    final int index1 = in.readInt();
                    final int index2 = in.readInt();
                    itemLigne.addIndexedLine(index1, index2);
                }
            } else if (mode == 1) {
                // Mode 1 reads a start index plus one per line, so 3 lines read 4 ints.
                itemLigne.addIndexedPointLine(in.readInt());
                for (int i = 0; i < numberOfLines; i++) {
                    itemLigne.addIndexedPointLine(in.readInt());
                }
            } else if (mode == 2) {
                // Mode 2 reads one index plus one per line after the first, so 3 lines read 3 ints
                // and 0 lines still read 1.
                itemLigne.addIndexedPointLine(in.readInt());
                for (int i = 0; i < numberOfLines - 1; i++) {
                    itemLigne.addIndexedPointLine(in.readInt());
                }
            }
            item = itemLigne;
        } else if (typeItem == SerializationSettings.POLYGONAL_OBJECT_TYPE) {
            final int numberOfVertices;
            final int[] numberOfVerticesPerOutline;
            // Polygon layout: vertex count, outline count, each outline's vertex count, the
            // vertices, then per outline its vertex indices followed by a normal.
            numberOfVertices = readCount(in, 24);
            // Bounded at 24 bytes per outline, the size of the three-double normal each outline
            // carries.
            numberOfVerticesPerOutline = new int[readCount(in, 24)];
            for (int i = 0; i < numberOfVerticesPerOutline.length; i++) {
                // Each bound uses the bytes remaining at that moment, not what the later outlines
                // also need.
                numberOfVerticesPerOutline[i] = readCount(in, 4);
            }
            final PolygonalObject itemPolygone = new PolygonalObject(mat, isFront, numberOfVerticesPerOutline, numberOfVertices);
            for (int i = 0; i < numberOfVertices; i++) {
                final Point3d pointPolygone = new Point3d();
                pointPolygone.x = in.readDouble();
                pointPolygone.y = in.readDouble();
                pointPolygone.z = in.readDouble();
                itemPolygone.addVertex(i, pointPolygone);
            }
            // Each outline's indices are followed directly by its normal, before the next
            // outline's indices begin.
            for (int i = 0; i < numberOfVerticesPerOutline.length; i++) {
                for (int j = 0; j < numberOfVerticesPerOutline[i]; j++) {
                    itemPolygone.addVertexToOutline(i, in.readInt());
                }
                final Vector3d vecteur = new Vector3d();
                vecteur.x = in.readDouble();
                vecteur.y = in.readDouble();
                vecteur.z = in.readDouble();
                itemPolygone.addNormalToOutline(i, vecteur);
            }
            item = itemPolygone;
        } else if (typeItem == SerializationSettings.POINT_OBJECT_TYPE) {
            // A point item is only its origin as three doubles after the common header.
            final Point3d origine = new Point3d();
            origine.x = in.readDouble();
            origine.y = in.readDouble();
            origine.z = in.readDouble();
            item = new PointObject(origine, mat);
        }
        // An unrecognised item type code returns null after the header has been consumed.
        return item;
    }

    public static RootNode importRootNode(final byte[] stream) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream));
        // Root layout: sixteen placement doubles row by row, then bounds in the importBounds
        // format.
        final Matrix4d placage = new Matrix4d();
        placage.m00 = in.readDouble();
        placage.m01 = in.readDouble();
        placage.m02 = in.readDouble();
        placage.m03 = in.readDouble();
        placage.m10 = in.readDouble();
        placage.m11 = in.readDouble();
        placage.m12 = in.readDouble();
        placage.m13 = in.readDouble();
        placage.m20 = in.readDouble();
        placage.m21 = in.readDouble();
        placage.m22 = in.readDouble();
        placage.m23 = in.readDouble();
        placage.m30 = in.readDouble();
        placage.m31 = in.readDouble();
        placage.m32 = in.readDouble();
        placage.m33 = in.readDouble();
        final Bounds boundingVolume = ServerImporter.importBounds(in);
        return new RootNode(boundingVolume, placage);
    }

    /**
     * Rejects a negative count or one above the remaining bytes divided by the element size;
     * integer division rounds down, so 47 bytes at size 24 allow 1. On a byte array stream,
     * available() is exactly the bytes left.
     */
    private static int readCount(final DataInputStream in, final int elementSize) throws IOException {
        final int count = in.readInt();
        if (count < 0 || count > in.available() / elementSize) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    /**
     * Reads the 128-byte layout from LocalStreamingServer.getPlacementWorldNode, sixteen doubles
     * m00 to m33 row by row; trailing bytes are ignored.
     */
    public static Matrix4d importMatrix(final byte[] stream) throws IOException {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(stream));
        final Matrix4d placage = new Matrix4d();
        placage.m00 = in.readDouble();
        placage.m01 = in.readDouble();
        placage.m02 = in.readDouble();
        placage.m03 = in.readDouble();
        placage.m10 = in.readDouble();
        placage.m11 = in.readDouble();
        placage.m12 = in.readDouble();
        placage.m13 = in.readDouble();
        placage.m20 = in.readDouble();
        placage.m21 = in.readDouble();
        placage.m22 = in.readDouble();
        placage.m23 = in.readDouble();
        placage.m30 = in.readDouble();
        placage.m31 = in.readDouble();
        placage.m32 = in.readDouble();
        placage.m33 = in.readDouble();
        return placage;
    }
}
