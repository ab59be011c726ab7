/*
 * Keeps the streaming store in three in-memory hash maps; the setters fill them and the getters
 * look up the same keys. Hierarchy is held only as parent-to-children lists, so finding a node's
 * parent scans every parent entry, and the world placement walk repeats that scan once per level
 * up to the root.
 */
package net.torlatix.viewer3d.engine.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.serialization.LightStreamReader;

public class LocalStreamingServer implements IStreamingServer {

    private Map<String, byte[]> objects;
    /**
     * Maps a parent key to its children's keys; the only record of the hierarchy.
     */
    private Map<String, String[]> parents;
    /**
     * Values sit under a composite key made of node key, type and level of detail joined as
     * strings.
     */
    private Map<String, byte[]> representations;

    public LocalStreamingServer() {
        objects = new HashMap<String, byte[]>();
        parents = new HashMap<String, String[]>();
        representations = new HashMap<String, byte[]>();
    }

    @Override
    public List<byte[]> getChildNode(String key) {
        // Child streams come back in stored child order; a child key with no stored node adds a
        // null entry.
        String[] children = parents.get(key);
        List<byte[]> streams = new LinkedList<byte[]>();
        for (int i = 0; i < children.length; i++) {
            streams.add(objects.get(children[i]));
        }
        return streams;
    }

    @Override
    public byte[] getNode(String key) {
        return objects.get(key);
    }

    @Override
    public byte[] getRepresentationNode(String keyAndType, RepresentationType type, LevelOfDetail lod) {
        // The key is built by concatenating the enums' string forms and must match the one built
        // in setRepresentationNode exactly.
        return representations.get(keyAndType + type + lod);
    }

    @Override
    public void setChildNode(String key, String[] childNode) {
        parents.put(key, childNode);
    }

    @Override
    public void setNode(String key, byte[] stream) {
        objects.put(key, stream);
    }

    @Override
    public void setRepresentationNode(String keyAndType, RepresentationType type, LevelOfDetail lod, byte[] stream) {
        representations.put(keyAndType + type + lod, stream);
    }

    public void cleanServer() {
        objects.clear();
        parents.clear();
        representations.clear();
    }

    /**
     * Linear search over every parent entry, returning the first whose child list contains the
     * gid, or null for a root or unknown gid. If several parents list the same child, the winner
     * depends on hash map iteration order.
     */
    public String getParentNode(String GIDCourant) {
        String gidPere = null;
        Set<String> cles = parents.keySet();
        Iterator<String> iteCles = cles.iterator();
        for (int i = 0; i < parents.size(); i++) {
            gidPere = iteCles.next();
            String[] tabGidFils = parents.get(gidPere);
            for (int j = 0; j < tabGidFils.length; j++) {
                String gidFilsCourant = tabGidFils[j];
                if (gidFilsCourant.equals(GIDCourant)) {
                    return gidPere;
                }
            }
        }
        return null;
    }

    @Override
    public byte[] getPlacementWorldNode(String gid) {
        // Only ancestors' matrices are combined; the node's own parent-to-local matrix is not
        // included.
        String gidCourant = gid;
        Matrix4d mat = new Matrix4d();
        mat.setIdentity();
        ArrayList<Matrix4d> listMat = new ArrayList<Matrix4d>();
        boolean arret = false;
        int cpt = 0;
        // Each step reads the parent's matrix from its stored stream and inserts it at the front,
        // so the list ends ordered root first.
        while (!arret) {            
            // Caps the climb at one step per parent entry, which also ends a cyclic parent chain.
            if (cpt >= parents.size()) {
                arret = true;
            } else {
                String gidPere = getParentNode(gidCourant);
                if (gidPere == null) {
                    arret = true;
                } else {
                    byte[] fluxPere = getNode(gidPere);
                    Object tabObj[] = null;
                    try {
                        tabObj = LightStreamReader.readObjectNode(fluxPere);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Matrix4d matParentToLocal = (Matrix4d)tabObj[LightStreamReader.OBJECTNODE_MATRIX];
                    listMat.add(0, matParentToLocal);
                    // climb one level towards the root
                    gidCourant = gidPere;
                    cpt++;
                }                
            }
        }        
        // Multiplies the identity by the list root first: node C under B under A gives the list
        // [A, B] and the result A·B, while a root node gives the identity.
        for(int i=0; i < listMat.size(); i++){
            mat.mul(listMat.get(i));
        }            
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try{
            // Sixteen doubles, m00 to m33 row by row, 128 bytes in all, the layout importMatrix
            // reads back.
            out.writeDouble(mat.m00);
            out.writeDouble(mat.m01);
            out.writeDouble(mat.m02);
            out.writeDouble(mat.m03);
            out.writeDouble(mat.m10);
            out.writeDouble(mat.m11);
            out.writeDouble(mat.m12);
            out.writeDouble(mat.m13);
            out.writeDouble(mat.m20);
            out.writeDouble(mat.m21);
            out.writeDouble(mat.m22);
            out.writeDouble(mat.m23);
            out.writeDouble(mat.m30);
            out.writeDouble(mat.m31);
            out.writeDouble(mat.m32);
            out.writeDouble(mat.m33);
            out.flush();
        }catch(IOException ex){
            ex.printStackTrace();
        }
        return bytes.toByteArray();
    }
}
