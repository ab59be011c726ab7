/*
 * Abstract base for profile definitions. It stores the profile type, builds and caches a planar
 * outline on demand through the subclass buildVertices, and extrudes it into polygons in
 * getListPolygons. Subclasses write local coordinates in the plane Z=0 and call one of the two
 * localToGlobal overloads to place them. getVertices then simplifies a freshly built outline once
 * with SimplifPolyline3D. Shared sine and cosine tables give SEGMENTS evenly spaced angles for
 * circular shapes.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolyline3D;

public abstract class IfcProfileDef {
	protected static final double TOL= 0.001;
	
	// 16 segments pour les cercles
	protected static final int SEGMENTS = 16;
	protected static double[] sine = new double[SEGMENTS];
	protected static double[] cosine = new double[SEGMENTS];
	static {
		for (int i = 0; i < SEGMENTS; i++) {
			// The step is 2π/16, so i=4 gives sin 1 and cos 0, a quarter turn.
			sine[i] = Math.sin(2.0 * Math.PI * i / SEGMENTS);
			cosine[i] = Math.cos(2.0 * Math.PI * i / SEGMENTS);
		}
	}
	
	protected String profileName;
	protected String profileType;
	protected boolean withVoids	=false;
	
	boolean dejaDansReperePere = false;
	
	Vec3[] vertices	 = null;  // profil local au plan d'extrusion
	
	
	public IfcProfileDef(String _profileType)
	{
		profileType=_profileType;
	}


	
	public IfcProfileDef(GenericNode gnProfile) {
		super();
		// The type comes from "Type" or, failing that, "ProfileType"; the second lookup has no
		// null check, so the node must carry one of them.
		Attribute att = gnProfile.searchAttribute("Type");
		if(att!=null)
			profileType = (String)att.getValue();
		else
		{
			att = gnProfile.searchAttribute("ProfileType");
			profileType = (String)att.getValue();
		}
	}
	



	public Vec3[] getVertices() { 
		// Building and simplification run only while vertices is null; once set, the cached array
		// is returned, including one a subclass constructor filled itself.
		if(vertices==null)
		{
			buildVertices();
			
			if(vertices!=null)
			{
				 // (0,0,1) is passed as the normal; the origin and axes used by localToGlobal all
				 // lie in the XY plane.
				 SimplifPolyline3D sp3D = new SimplifPolyline3D(vertices,new Vec3(0,0,1));
				 sp3D.simplifierDroite();
				 vertices = sp3D.getPoints();
			}
		}
		
		return vertices;	}
	public Vec3[] getOuterVertices() { 
		return null;	}

	public ArrayList getInnerListVertices() {
		return null;	}	
	
	public void buildVertices() { 	 }
		
	public boolean getWithVoids() { return withVoids;	}	
	
	public String getProfileType()
	{
		return profileType;	
	}

	// Le profil est supposé etre un contour dans le plan Z=0 
	// c'est ensuite qu'il est positionné dans l'espace global à l'aide de matLocalToGlobal
	public void localToGlobal(Vec2 origine,Vec2 refDir,Vec2 upDir, Vec3[] vBase)  { 
		Vec3 origine3D   = new Vec3(origine.x, origine.y,0);
		Vec3 refDir3D   = new Vec3(refDir.x, refDir.y, 0);
		Vec3 upDir3D     = new Vec3(upDir.x, upDir.y, 0);
		
		// For refDir (1,0) and upDir (0,1) the cross product is (0,0,1); normalizing makes it unit
		// length whatever the lengths of the two axes.
		Vec3 zDir = refDir3D.cross(upDir3D);
		zDir.normalize();
		CoordinateSystem cs = new CoordinateSystem(origine3D, zDir, upDir3D);
		Mat4 matLocalToGlobal = cs.fromLocal();
		for (int i = 0; i < vBase.length; i++)
			vBase[i] = matLocalToGlobal.times(vBase[i]); 
	}
	
	
	public ArrayList<Object>  getListPolygons(Vec3 extrudedDirection, double depth,double epsilon){
		ArrayList<Object> listPoly = null;

		Vec3[] vBase = getVertices();
		Vec3   vecAjout = new Vec3(extrudedDirection);
		vecAjout.normalize();
		//descendre de epsilon
		vecAjout.scale(-1);
		// The base is offset epsilon against the extrusion direction and the length grows by
		// 2·epsilon, so with depth 3 and epsilon 0.01 the solid runs from 0.01 below the profile
		// to 0.01 past the far end.
		vecAjout.scale(epsilon);
		Utils.translater(vBase,vecAjout);
		
		if (vBase != null)
		{
			// Profiles of type AREA go to getPolygonsTourEtCouvercles; any other type goes to
			// getPolygonsTour with true.
			if(getProfileType().equals("AREA")){					
				listPoly = Extrusion.getPolygonsTourEtCouvercles(vBase,extrudedDirection,depth+epsilon*2);			
			}
			else
			{
				listPoly = Extrusion.getPolygonsTour(vBase,extrudedDirection,depth+epsilon*2,true);
			}
		}
		return listPoly;	
	}



	public abstract IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D) ;
	
	// upDir déduite de l'axe Z et de refDir
	public void localToGlobal(Vec2 origine,Vec2 refDir, Vec3[] vBase)  { 
		Vec3 origine3D   = new Vec3(origine.x, origine.y,0);
		Vec3   refDir3D   = new Vec3(refDir.x, refDir.y, 0);
		Vec3   zDir   = new Vec3(0,0,1);
		// Z × (x, y, 0) is (-y, x, 0), refDir turned a quarter turn counterclockwise, so refDir
		// (1,0) gives upDir (0,1).
		Vec3     upDir     = zDir.cross(refDir3D);
		CoordinateSystem cs = new CoordinateSystem(origine3D, zDir, upDir);
		Mat4 matLocalToGlobal = cs.fromLocal();
		for (int i = 0; i < vBase.length; i++)
			vBase[i] = matLocalToGlobal.times(vBase[i]); 
	}
	
}
