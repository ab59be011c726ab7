/*
 * Converts between a contour-based polygonal object and an indexed triangle Solid. One direction
 * triangulates the contours into vertex and index lists; the other rebuilds one three-vertex
 * contour per index triple.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine3d.util.bool.Solid;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class ConverterPolyObjSolid
{
    public static Solid convertPolyObjInSolid(PolygonalObj polyObj)
    {
        ArrayList<Vec3>  al_vertices = new ArrayList<Vec3>();
        ArrayList<Object> al_indices = new ArrayList<Object>();
        polyObj.getListContours();
        // Both lists are read afterwards as vertex positions and index entries, and each index
        // entry must be an Integer or the cast below throws.
        FragmenteurTriangulationConvexContour.Fragmentation(polyObj,al_vertices, al_indices);
        Point3d[] vertices=new Point3d[al_vertices.size()];
        int[] indices=new int[al_indices.size()];
        Color3f[] colors = new Color3f[al_vertices.size()];
        for(int i=0;i<al_vertices.size();i++)
        {
           // Every vertex gets a default-constructed colour, one per vertex, so the colour and
           // vertex arrays have the same length.
           colors[i]=new Color3f();
        }
        for(int i=0;i<al_vertices.size();i++)
        {
            vertices[i]=new Point3d(al_vertices.get(i).x,al_vertices.get(i).y,al_vertices.get(i).z);

        }
        for(int i=0;i<al_indices.size();i++)
        {
            indices[i]=((Integer)al_indices.get(i)).intValue();
        }

        return new Solid(vertices,indices,colors);
    }

    public static PolygonalObj convertSolidInPolyObj(Solid solid)
    {
        PolygonalObj polyObj = new PolygonalObj();
        Point3d[] vertices = solid.getVertices();
        int[] indices = solid.getIndices();
        Vec3 pt = null;
        Point3d pt3d = null;
        for(int i=0; i< vertices.length; i++)
        {
            pt3d=vertices[i];
            pt = new Vec3(pt3d.x,pt3d.y,pt3d.z);
            polyObj.addVertexToListVertices(new Vertex(pt));
        }
        ConvexContour cc = null;
        // Indices are read in triples, one contour per triangle, each referring to a vertex by its
        // position in the list built above; an index array whose length is not a multiple of three
        // throws on the last partial triple.
        for(int i=0; i< indices.length; i=i+3)
        {
           cc = new ConvexContour();
           cc.addVertex(polyObj.getListVertices().get(indices[i]));
           cc.addVertex(polyObj.getListVertices().get(indices[i+1]));
           cc.addVertex(polyObj.getListVertices().get(indices[i+2]));
           polyObj.addContour(cc);
        }
        return polyObj;
    }
}
