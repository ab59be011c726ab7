/*
 * Turns a linear-extrusion surface node into drawable geometry. The constructor reads an optional
 * extrusion direction (default 0,1,0) and a depth, and the inherited constructor supplies the
 * placement and the swept profile. Polygons are built on the first getPolygons call and cached.
 * buildTriangleMesh picks an extrusion routine from the profile type and whether it has voids. The
 * localToFather methods then move the mesh or the 2D outline into the parent frame built from
 * origine, axeZ and axeZ × direction.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.IfcOpeningElement;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

public class IfcSurfaceOfLinearExtrusion extends IfcSweptSurface {

	/**
	 * Default extrusion axis; the constructor overwrites its components in place only when the
	 * ExtrudedDirection attribute can be read.
	 */
	Vec3 extrudedDirection = new Vec3(0,1,0);
	double depth = 0;
	/**
	 * Cache for getPolygons; null means not built yet. It stays null while sweptCurve is null, so
	 * each later call tries the build again.
	 */
	ArrayList<Object> listPolygons = null;
	
	
	public IfcSurfaceOfLinearExtrusion(GenericNode gnSOLE, String name, String gid, Object canv, int id) {
		super(gnSOLE);
		
		this.name = name+'_'+"SurfaceOfLinearExtrusion"+'_'+gid;
		setCanvas(canv);
		this.id = id;
		
		String value = null;
		StringTokenizer st = null;

		// Only a NullPointerException is caught here; when one occurs, the default direction is
		// kept unchanged.
		try {
			value = (String)gnSOLE.searchAttribute("ExtrudedDirection").getValue();
			st = new StringTokenizer(value, ",");
			extrudedDirection.x = Double.parseDouble((String)st.nextElement());
			extrudedDirection.y = Double.parseDouble((String)st.nextElement());
			extrudedDirection.z = Double.parseDouble((String)st.nextElement());
		} 
		catch (NullPointerException e) {
			// valeur optionnelle, si absente on prend 1 en Y (defaut)
		}
		// When Depth cannot be read, depth stays 0 and a warning is printed, so every later
		// extrusion runs with zero depth.
		try {
			value = (String)gnSOLE.searchAttribute("Depth").getValue();
			depth = Double.parseDouble(value);
			
		} 
		catch (NullPointerException e) {
			// valeur absente
			System.out.println("Pas de profondeur d'extrusion pour IfcSurfaceOfLinearExtrusion!");
		}

		
		//cela dépend du type de profil
		drawBackFace = true; 
		//a mettre false pour CURVE!
		
	}
	
	
	@Override
	public ArrayList<Object> getPolygons() { 
		// Lazy build: the first call fills listPolygons and later calls return the same list
		// object.
		if (listPolygons == null) {
			buildListPolygons();
		}
		return listPolygons;
	}
	
	
	public void buildListPolygons() {
		
		// A grandparent that is an opening element gets a third argument of 1E-5 divided by the
		// scene unit, so that profile is enlarged; for example a unit of 0.001 gives 0.01. Every
		// other case passes 0.
		if (sweptCurve != null) {

			// different between opening element and other elements

			// if this IfcSurfaceOfLinearExtrusion is related to an OpeningElement,
			// we mustn't extrude it from exact profile dimension
			// so we let the profile a bit larger
			if (father != null && father.getFather() instanceof IfcOpeningElement) {
				listPolygons = sweptCurve.getListPolygons(extrudedDirection, depth, 1E-5/Scene.getUnit());
			}
			else {
				listPolygons = sweptCurve.getListPolygons(extrudedDirection, depth, 0);
			}
		}
	}
	
		
	
	
	public void buildPolygonalObj() {
		// Goes through getPolygons, so it builds the cached list first if needed; when sweptCurve
		// is null the list handed over is null.
		polyObj = new PolygonalObj(getPolygons());
	}



	/**
	 * AREA profiles without voids extrude their single vertex loop. AREA profiles with voids pass
	 * the outer loop plus the list of inner loops. Any other profile type is extruded as an open
	 * polyline. With no sweptCurve, triangleMesh is left as it was.
	 */
	public void buildTriangleMesh() {
		
		if (sweptCurve != null) {
			
			if (sweptCurve.getProfileType().equals("AREA")) {
				
				if (!sweptCurve.getWithVoids()) {
					Vec3[] vBase = sweptCurve.getVertices(); 
					triangleMesh = Extrusion.extrudeArbitraryClosedProfileDef(vBase, extrudedDirection, depth);
								
				} else {
					Vec3[] outerCurvePts = sweptCurve.getOuterVertices();
					ArrayList<?> listInnerCurvesPoints = sweptCurve.getInnerListVertices();
					triangleMesh = Extrusion.extrudedProfileDefWithVoids(
							outerCurvePts, listInnerCurvesPoints, extrudedDirection, depth);
				}
			} else {
				Vec3[] vBase = sweptCurve.getVertices();	
				triangleMesh = Extrusion.extrudeOpenProfileDef(vBase, extrudedDirection, depth);
			}
		}
	}
	
	
	/**
	 * Must follow buildTriangleMesh; if no mesh exists, nothing moves. The frame's third vector is
	 * axeZ × direction: with the defaults, (0,0,1) × (1,0,0) gives (0,1,0).
	 */
	public void localToFatherTM() {
		
		//axeZ est le chapeau
		//le vecteur axeZ.cross(direction) est le vecteur tangeant au contour
		CoordinateSystem cs = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		if (triangleMesh != null) {
			triangleMesh.localToFather(cs);
		}
	}
	
	
	/**
	 * Same frame as localToFatherTM, applied to the 2D outline, so buildListGeom2d has to run
	 * first.
	 */
	public void localToFatherLG2D() {
		CoordinateSystem cs = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		if (listGeom2d != null) {
			listGeom2d.localToFather(cs);
		}
	}
	
	
	public CoordinateSystem getCoordinateSystem() {
		return super.getCoordinateSystem();
	}
	
	
	
	public void flushIfcPart() {
		super.flushIfcPart();
	}
	
	/**
	 * Builds a single closed 2D outline. With voids, the outer loop goes in first and each inner
	 * loop is appended to the same Geom2d, not to a separate one.
	 */
	public void buildListGeom2d() {
		if (!sweptCurve.getWithVoids()) {
			
			Vec3[] vBase = sweptCurve.getVertices();
			Geom2d geom2d = new Geom2d(vBase);
			geom2d.setCloseGeom(true);
			listGeom2d = new ListGeom2d(geom2d);
			
		} else {

			Geom2d geom2d = new Geom2d(sweptCurve.getOuterVertices());
			
			ArrayList<?> listTabPts = sweptCurve.getInnerListVertices();
			
			for(int i=0; i<listTabPts.size(); i++) {
				
				Vec3[] tabPts = (Vec3[])listTabPts.get(i);
				geom2d.addTabPts(tabPts);
				
			}
			geom2d.setCloseGeom(true);
			listGeom2d = new ListGeom2d(geom2d);
		}
	}
	
}
