/*
 * Pushes an in-memory scene subtree into a streaming store and then strips it from memory. export
 * works depth first: a node's own bytes and its 3D and 2D representations are stored, each child
 * is exported in turn, the child names are recorded under the parent, and only then are the node's
 * children and geometric representations detached.
 */
package net.torlatix.viewer3d.engine.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.ObjectNode;

public class ServerExporter {

    public static void export(IStreamingServer server, ObjectNode obj) throws IOException {
        if (obj != null) {
            exportObjectNode(server, obj);
            exportRepresentation(server, obj);
            // Sized from the child count before iterating; names fill it in iteration order, so a
            // leaf records an empty array.
            String[] children = new String[obj.getNumberOfChildren()];
            int i = 0;
            Iterator<ObjectNode> it = obj.getChildren();
            while (it.hasNext()) {
                ObjectNode child = it.next();
                ServerExporter.export(server, child);
                children[i++] = child.getName();
            }
            server.setChildNode(obj.getName(), children);
            // Runs after the child loop, so every child has been stored and named before it is
            // detached.
            obj.detachAllChildren();
            obj.detachAllRepresentation(RepresentationType.GEOMETRIC_2D);
            obj.detachAllRepresentation(RepresentationType.GEOMETRIC_3D);
        }
    }

    private static void exportObjectNode(IStreamingServer server, ObjectNode obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        obj.serialize(out);
        out.flush();
        // Stored under the node name, the same key later used for child lists and representation
        // keys.
        server.setNode(obj.getName(), bytes.toByteArray());
    }

    private static void exportRepresentation(IStreamingServer server, ObjectNode obj) throws IOException {
        Representation rep3d;
        Representation rep2d;
        // Level i is taken as LevelOfDetail.values()[i], so only the first getNumberOfLevel enum
        // levels are exported, and absent ones are skipped.
        int nbreADelete = obj.getLODAdapter().getNumberOfLevel();
        for (int i = 0; i < nbreADelete; i++) {
            rep3d = obj.getReprensentation(RepresentationType.GEOMETRIC_3D, LevelOfDetail.values()[i]);
            if (rep3d != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                rep3d.serialize(out);
                out.flush();
                // Node name, type and level form the same key parts that getRepresentationNode
                // uses to find these bytes again.
                server.setRepresentationNode(obj.getName(), RepresentationType.GEOMETRIC_3D, LevelOfDetail.values()[i], bytes.toByteArray());
            }
        }
        for (int i = 0; i < nbreADelete; i++) {
            rep2d = obj.getReprensentation(RepresentationType.GEOMETRIC_2D, LevelOfDetail.values()[i]);
            if (rep2d != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                rep2d.serialize(out);
                out.flush();
                server.setRepresentationNode(obj.getName(), RepresentationType.GEOMETRIC_2D, LevelOfDetail.values()[i], bytes.toByteArray());
            }
        }
    }
}
