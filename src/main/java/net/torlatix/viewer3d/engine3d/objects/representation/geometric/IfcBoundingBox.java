/*
 * Builds an axis-aligned box from an IFC node. The constructor stores one corner and three
 * extents. buildPolygonalObj and buildTriangleMesh each recompute the same eight corners from
 * these fields, to fill polyObj with quadrilateral faces or triangleMesh with triangles, so either
 * can run without the other.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Boite alignee sur les axes : un coin (premier enfant, point cartesien) et ses dimensions XDim,
 * YDim et ZDim. Son maillage a douze triangles tournes vers l'exterieur, son objet polygonal six
 * faces tournees vers l'exterieur.
 */
public class IfcBoundingBox extends IfcGeometricRepresentationItem
{
	Vec3 corner;
	double xDim, yDim, zDim;

	public IfcBoundingBox(GenericNode gnBox, String name, String gid, Object canv, int id)
	{
		super(gnBox);
		this.name = name+"_"+"BoundingBox"+"_"+gid;
		this.setCanvas(canv);
		this.id = id;
		GenericNode gnCorner = gnBox.getChild(0);
		// With no first child, the corner falls back to a new default Vec3.
		corner = (gnCorner != null) ? new IfcCartesianPoint(gnCorner).getCoordinates() : new Vec3();
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on a null value, so the constructor fails unless all three
		// dimensions parse.
		xDim = Double.parseDouble(gnBox.searchAttributeValue("XDim"));
		yDim = Double.parseDouble(gnBox.searchAttributeValue("YDim"));
		zDim = Double.parseDouble(gnBox.searchAttributeValue("ZDim"));
	}

	private Vec3[] corners()
	{
		Vec3[] pts = new Vec3[8];
		// Bit 0 of i adds xDim, bit 1 adds yDim and bit 2 adds zDim. For example, i = 5 (binary
		// 101) gives (corner.x + xDim, corner.y, corner.z + zDim), and i = 7 gives the opposite
		// corner.
		for (int i = 0; i < 8; i++)
			pts[i] = new Vec3(corner.x + ((i & 1) == 0 ? 0 : xDim), corner.y + ((i & 2) == 0 ? 0 : yDim), corner.z + ((i & 4) == 0 ? 0 : zDim));
		return pts;
	}

	@Override
	public void buildPolygonalObj()
	{
		Vec3[] pts = corners();
		// Rows in order: z low, z high, y low, y high, x low, x high.
		int[][] faces = { { 0, 2, 3, 1 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 0, 4, 6, 2 }, { 1, 3, 7, 5 } };
		ArrayList<Object> polygons = new ArrayList<Object>();
		for (int[] f : faces)
			polygons.add(new Polygone(new Contour(new Vec3[] { pts[f[0]], pts[f[1]], pts[f[2]], pts[f[3]] })));
		polyObj = new PolygonalObj(polygons);
	}

	@Override
	public void buildTriangleMesh()
	{
		Vec3[] pts = corners();
		// Each quad face is split into two triangles that share a diagonal; for example, {0,2,1}
		// and {1,2,3} share edge 1-2.
		int[][] faces = { { 0, 2, 1 }, { 1, 2, 3 }, { 4, 5, 6 }, { 5, 7, 6 }, { 0, 1, 4 }, { 1, 5, 4 },
				{ 2, 6, 3 }, { 3, 6, 7 }, { 0, 4, 2 }, { 2, 4, 6 }, { 1, 3, 5 }, { 3, 7, 5 } };
		triangleMesh = new TriangleMesh(pts, faces);
	}
}
