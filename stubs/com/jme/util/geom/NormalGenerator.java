package com.jme.util.geom;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.geom.NormalGenerator} (jME 2 is served by no
 * registry): gives a mesh vertex normals, each the mean of the normals of the triangles around the
 * vertex whose angle to the first of them is below the crease angle.
 */
public class NormalGenerator {

    public void generateNormals(TriMesh mesh, float creaseAngle) {
        FloatBuffer vertices = mesh.getVertexBuffer();
        IntBuffer indices = mesh.getIndexBuffer();
        if (vertices == null || indices == null) {
            return;
        }
        int vertexCount = vertices.limit() / 3;
        Vector3f[] faceNormals = new Vector3f[mesh.getTriangleCount()];
        Vector3f[] sums = new Vector3f[vertexCount];
        Vector3f[] firsts = new Vector3f[vertexCount];
        float minCos = (float) Math.cos(creaseAngle);
        int[] idx = new int[3];
        for (int t = 0; t < faceNormals.length; t++) {
            mesh.getTriangleIndices(t, idx);
            Vector3f a = point(vertices, idx[0]), b = point(vertices, idx[1]), c = point(vertices, idx[2]);
            faceNormals[t] = b.subtract(a).crossLocal(c.subtract(a)).normalizeLocal();
            for (int k = 0; k < 3; k++) {
                int v = idx[k];
                if (firsts[v] == null) {
                    firsts[v] = faceNormals[t];
                    sums[v] = faceNormals[t].clone();
                } else if (firsts[v].dot(faceNormals[t]) >= minCos) {
                    sums[v].addLocal(faceNormals[t]);
                }
            }
        }
        FloatBuffer normals = BufferUtils.createFloatBuffer(3 * vertexCount);
        for (int v = 0; v < vertexCount; v++) {
            Vector3f n = sums[v] != null ? sums[v].normalizeLocal() : new Vector3f();
            normals.put(n.x).put(n.y).put(n.z);
        }
        normals.flip();
        mesh.setNormalBuffer(normals);
    }

    private static Vector3f point(FloatBuffer vertices, int i) {
        return new Vector3f(vertices.get(3 * i), vertices.get(3 * i + 1), vertices.get(3 * i + 2));
    }
}
