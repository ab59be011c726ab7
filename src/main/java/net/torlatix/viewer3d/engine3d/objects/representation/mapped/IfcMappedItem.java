/*
 * Draws and meshes a shared representation at the position of one instance. The constructor reads
 * the map node and the target transformation operator, and looks up any 3D and 2D representations
 * already built for the map's geometry node. When no representation is cached, the build methods
 * create one, build it and register it under that node, so later instances of the same geometry
 * reuse it. Drawing pushes the GL matrix, applies the operator's origin, axes and scale, and
 * replays the shared compiled display list. computeMatLocalToWorld builds the same transform as a
 * Mat4 behind the grandparent's matrix, and computeBoundingBox relies on that matrix.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.mapped;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcMappedItem extends IfcRepresentationItem {
	
	
	
	/**
	 * Gives the local origin, three axes and scale that both effectuerTransformation and
	 * computeMatLocalToWorld apply.
	 */
	IfcCartesianTransformationOperator mappingTarget;
	IfcRepresentationMap mappingSource;
	/**
	 * Key for the representation caches (getShapeInMap, addToMap and their 2D forms); flushIfcPart
	 * nulls it, so call that only after the build methods that read it.
	 */
	GenericNode gnShape;
	
	/**
	 * Can be shared by every instance of the same geometry node, and stays null until a build
	 * method runs if no cached copy was found.
	 */
	IfcRepresentation repSource = null;
	IfcRepresentation repSource2d = null;

	public Vec3 scaleFactor;
	
	public IfcMappedItem(GenericNode gnMappedItem, String name, String gid, Object canv, int id) {
		super(gnMappedItem);
		// The build methods split this on "_" and take the first and third tokens. For example
		// name "Beam" and gid "abc" give "Beam_MappedItem_abc", which yields "Beam" and "abc".
		// This recovers both parts only when neither contains "_".
		this.name=name+"_"+"MappedItem"+"_"+gid;
		setCanvas(canv);
		this.id = id;
		GenericNode gnRepMap = gnMappedItem.searchChild("RepresentationMap");
		mappingSource = new IfcRepresentationMap(gnRepMap);
		gnShape = gnRepMap.searchChild("Geometry");
		// The mapped item's second child is taken as the transformation operator, and its scale is
		// read once here.
		mappingTarget = IfcCartesianTransformationOperator.create(gnMappedItem.getChild(1));	
		scaleFactor = mappingTarget.getScale();
		// Both lookups return null when no earlier instance has registered a shape for gnShape.
		repSource = IfcRepresentation.getShapeInMap(gnShape);
		repSource2d = IfcRepresentation.getShapeInMap2d(gnShape);
		drawBackFace = false;
		
		if (gid.equals("30MjZWuULcHubaaRWPsCTH")) {
			System.out.println("sur le membre");
		}
		
	}
	public IfcCartesianTransformationOperator getMappingTarget() {
		return mappingTarget;
	}
	public IfcRepresentation getRepSource() {
		return repSource;
	}
	public IfcRepresentation getRepSource2D() {
		return repSource2d;
	}
	@Override
	public void buildTriangleMesh() {
		// Only the first instance to reach this point builds the shape. addToMap stores it, so
		// later constructors find it through getShapeInMap.
		if (repSource == null) {
			StringTokenizer st = new StringTokenizer(name, "_");
			String nom = st.nextToken();
			st.nextToken();
			String gid = st.nextToken();
			
			repSource = new IfcRepresentation(gnShape, nom, gid, canvas3D);
			repSource.buildTriangleMeshes();
			repSource.addToMap(gnShape);			
		} 
		// Every instance copies the back-face flag from the shared representation, so all
		// instances render it the same way.
		this.drawBackFace = repSource.getDrawBackFace();
		
		if (Scene.modeDisplayWorldPossible) {
			triangleMesh = triangleMesh.duplicate();
		}
	}
	
	@Override
	public void buildPolygonalObj() {
		if (repSource == null) {
			StringTokenizer st = new StringTokenizer(name, "_");
			String nom = st.nextToken();
			st.nextToken();
			String gid = st.nextToken();
			
			repSource = new IfcRepresentation(gnShape, nom, gid, canvas3D);
			// Unlike the triangle-mesh path, this path parents the shared representation to this
			// item's grandparent before building the polygonal objects.
			repSource.setFather(this.getFather().getFather());
			repSource.buildPolygonalObjects();
			repSource.addToMap(gnShape);			
		} 
		this.drawBackFace = repSource.getDrawBackFace();
	}	
	
	
	@Override
	public void glDraw(int transparenceDemandee, GL gl, Object3D obj) {
        // An item with its own polyObj is drawn by the superclass. Otherwise the shared display
        // list is replayed under this instance's transform, and the push/pop pair keeps that
        // transform from reaching later draws.
        if (polyObj != null) {
        	super.glDraw(transparenceDemandee, gl, obj);
        } else if (repSource != null) {
		
            gl.glPushMatrix();
            // The instance transform is skipped only when the scene both uses world coordinates
            // and has finished building.
            if (!canvas3D.getScene3D().getCoordInWorld() || !canvas3D.getScene3D().getEndBuild()) {
        		effectuerTransformation(gl);
            }
        	repSource.createCompiledDisplayList(transparenceDemandee, gl, obj);
  
            gl.glPopMatrix();
        }
	}
	@Override
	public void glDraw2D(int transparenceDemandee, GL gl,
			boolean applyCurveFont, boolean applyCurveWidth,
			boolean applyCurveColour, Object3D obj) {
		if (repSource2d != null) {
			gl.glPushMatrix();
			// Unlike glDraw, the 2D path always applies the instance transform.
			effectuerTransformation(gl);
			repSource2d.createCompiledDisplayList2D(transparenceDemandee, gl, applyCurveFont, applyCurveWidth, applyCurveColour, obj);
			gl.glPopMatrix();
		}
	}
	
	
	@Override
	public void computeBoundingBox() {
		boundingBox = null;
		
		// The box is computed only when the shared representation exists and
		// computeMatLocalToWorld has set a matrix; otherwise it stays null.
		if (repSource != null && this.matLocalToWorld != null) {		
			boundingBox = repSource.getBoundingBoxLocal();
		}
	
		
		if (boundingBox != null) {
			boundingBox = boundingBox.transformAndOutset(matLocalToWorld);
		}
	}
	
	@Override
	public void flushIfcPart() {
		gnShape=null;
	}
	
	@Override
	public Vec3 getScale() {
		return scaleFactor;
	}
	
	
	
	@Override
	public void effectuerTransformation(GL gl) {
		Vec3 scale = getScale();		
		
		// GL matrices are column-major, so the three axes below become columns and the vertex goes
		// to t + R·(S·v). Example: axis1 (0,1,0), axis2 (-1,0,0), axis3 (0,0,1), t (5,0,0) and
		// unit scale send (1,0,0) to (5,1,0).
		Vec3 t = mappingTarget.getLocalOrigin();
		Vec3 vi = mappingTarget.getAxis1();
		Vec3 vj = mappingTarget.getAxis2();
		Vec3 vk = mappingTarget.getAxis3();
		
		
		double[] m = new double[16];
		m[0] = vi.x; m[4]=vj.x; m[8]=vk.x; m[12]=0; 
		m[1] = vi.y; m[5]=vj.y; m[9]=vk.y; m[13]=0;
		m[2] = vi.z; m[6]=vj.z; m[10]=vk.z; m[14]=0;
		m[3] = 0; m[7]= 0; m[11] = 0; m[15]=1;		
		
		gl.glTranslated(t.x, t.y, t.z);
		gl.glMultMatrixd(DoubleBuffer.wrap(m));
		
		// glScaled is multiplied last, so it acts on vertices first. The call is skipped for a
		// (1,1,1) scale.
		if (scale.x!=1 || scale.y!=1 || scale.z!=1 ) /*echelle*/ gl.glScaled(scale.x, scale.y, scale.z);
		
	}
	
	@Override
	public void computeMatLocalToWorld() {
		
		Vec3 t = mappingTarget.getLocalOrigin();
		Vec3 vi = mappingTarget.getAxis1();
		Vec3 vj = mappingTarget.getAxis2();
		Vec3 vk = mappingTarget.getAxis3();		
		
		// Uses the same origin, axes and scale as effectuerTransformation, composed as grandparent
		// × translation × (axes × scale).
		Mat4 mat1 = new Mat4(
				vi.x,vi.y,vi.z,0,
				vj.x,vj.y,vj.z,0,
				vk.x,vk.y,vk.z,0,
				0,0,0,1);
		Vec3 vecScale = getScale();
		Mat4 matScale = Mat4.scale(vecScale.x, vecScale.y, vecScale.z);
		mat1=mat1.times(matScale);
		Mat4 mat2 = new Mat4(
				1,0,0,t.x,
				0,1,0,t.y,
				0,0,1,t.z,
				0,0,0,1);
		
		
		// If the father or grandparent is missing, the exception is printed and matLocalToWorld
		// keeps its previous value, which may be null. A null value makes computeBoundingBox leave
		// the box null.
		try {
			Mat4 matPere = father.getFather().getMatLocalToWorld();
			matLocalToWorld=matPere.times(mat2.times(mat1));
		} catch (Exception e) {
			System.out.println("pb dans mapped item");
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void buildListGeom2d() {
		// Checks the 2D cache first. On a miss, it reuses the 3D representation if one exists,
		// otherwise builds a new one, then registers the result in the 2D map.
		repSource2d = IfcRepresentation.getShapeInMap2d(gnShape);
		if (repSource2d == null) {
			StringTokenizer st = new StringTokenizer(name, "_");
			String nom = st.nextToken();
			st.nextToken();
			String gid = st.nextToken();
			
			if (repSource != null) {
				repSource2d = repSource;
			} else {
				repSource2d = new IfcRepresentation(gnShape, nom, gid, canvas3D);			
			}
			
			repSource2d.buildListGeom2d();
			repSource2d.addToMap2d(gnShape);			
		}		
	}
	
	
	@Override
	public TriangleMesh getTriangleMesh() {
	
		// Returns this item's own mesh if it has one. Otherwise it returns a duplicate() of the
		// shared mesh, moved by the shared representation's coordinate system through
		// localToFather.
		if (triangleMesh != null) {
			return triangleMesh;
		}
		
		if (repSource != null) {
			CoordinateSystem cs = repSource.getCoordinateSystem();
			cs.fromLocal();
			
			TriangleMesh tm = repSource.getTriangleMesh();
			if (tm != null) {
				tm = tm.duplicate();	
				tm.localToFather(cs);
				return tm;
			}
		}
		
		return null;
	}
	
	@Override
	public PolygonalObj getPolygonalObj() {
		if (polyObj != null) {
			return polyObj;
		}
		
		if (repSource != null) {
			CoordinateSystem cs = repSource.getCoordinateSystem();
			cs.fromLocal();
			
			PolygonalObj polygonalObj = repSource.getPolygonalObj();
			// Unlike getTriangleMesh, the shared polygonal object is returned as is, with no
			// duplicate and no change of coordinates.
			if (polygonalObj != null) {
				return polygonalObj;
			}
		}
		
		return null;
	}	
	
	@Override
	public  ArrayList<Object> getPolygons() {
		ArrayList<Object> listPoly = null;
		// Polygons are produced only when the shared representation's first item is an extruded
		// area solid. They are cloned, then moved into the representation's coordinates through
		// fromLocal; in every other case the result is null.
		if (repSource.getItems() != null && !repSource.getItems().isEmpty() && repSource.getItem(0) instanceof IfcExtrudedAreaSolid) {
			listPoly = repSource.getItem(0).getPolygons();
			listPoly = Utils.cloneListPolygons(listPoly);
			CoordinateSystem cs = repSource.getCoordinateSystem();
			Mat4 fromLocal = cs.fromLocal();
			Utils.changeReperePolygones(listPoly, fromLocal);
		}
		return listPoly;
	}	
	
	
}
