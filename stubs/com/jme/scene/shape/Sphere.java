/*
 * Builds a sphere mesh of latitude bands and longitude sectors, with positions and normals but no
 * texture coordinates, unlike jME 2's Sphere, which also generates texture coordinates.
 */
package com.jme.scene.shape;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.scene.shape.Sphere} (jME 2 is served by no registry):
 * a sphere mesh of {@code zSamples} rings of {@code radialSamples} points between the two poles.
 */
public class Sphere extends TriMesh {

    private static final long serialVersionUID = 1L;

    public Sphere(String name, Vector3f center, int zSamples, int radialSamples, float radius) {
        super(name);
        int rings = Math.max(zSamples, 3);
        int sectors = Math.max(radialSamples, 3);
        FloatBuffer vertices = BufferUtils.createFloatBuffer(3 * (rings + 1) * (sectors + 1));
        FloatBuffer normals = BufferUtils.createFloatBuffer(3 * (rings + 1) * (sectors + 1));
        for (int r = 0; r <= rings; r++) {
            double polar = Math.PI * r / rings;
            for (int s = 0; s <= sectors; s++) {
                double azimuth = 2 * Math.PI * s / sectors;
                float nx = (float) (Math.sin(polar) * Math.cos(azimuth));
                float ny = (float) (Math.sin(polar) * Math.sin(azimuth));
                float nz = (float) Math.cos(polar);
                normals.put(nx).put(ny).put(nz);
                vertices.put(center.x + radius * nx).put(center.y + radius * ny).put(center.z + radius * nz);
            }
        }
        vertices.flip();
        normals.flip();
        IntBuffer indices = BufferUtils.createIntBuffer(6 * rings * sectors);
        for (int r = 0; r < rings; r++) {
            for (int s = 0; s < sectors; s++) {
                int a = r * (sectors + 1) + s, b = a + sectors + 1;
                indices.put(a).put(b).put(a + 1).put(a + 1).put(b).put(b + 1);
            }
        }
        indices.flip();
        reconstruct(vertices, normals, null, null, indices);
    }
}
