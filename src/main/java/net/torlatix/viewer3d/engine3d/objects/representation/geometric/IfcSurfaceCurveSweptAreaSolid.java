package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

public class IfcSurfaceCurveSweptAreaSolid extends IfcSweptAreaSolid {
	
	//la courbe suivant laquelle se fait l'extrusion
	IfcCurve directrix;
	
	double startParam;
	double endParam;
	
	// peut-être faire hériter ces deux dernièrs attributs
	// de la classe IfcSweptAreaSolid?
	
	IfcSurface referenceSurface;

	
	public IfcSurfaceCurveSweptAreaSolid(GenericNode gnSCS, String name, String gid, Object canv, int id) {
		super(gnSCS);
		
		
		// Name is built as name_SurfaceCurveSweptAreaSolid_gid, e.g.
		// "wall_SurfaceCurveSweptAreaSolid_12".
		this.name = name+'_'+"SurfaceCurveSweptAreaSolid"+'_'+gid;
		setCanvas(canv);
		this.id = id;
		// profileDef is set by the superclass constructor and may be null or lack a type, hence
		// the broad catch.
		try {
			if (profileDef.getProfileType().equals("CURVE") )
					drawBackFace = true; 
		} catch (Exception e) {
			System.out.println("on n'a pas le type du profil");
		}
		
		String value = null;
		
		// A missing StartParam or EndParam leaves both parameters at 0; a non-numeric value still
		// throws NumberFormatException.
		try {
			value = (String)gnSCS.searchAttribute("StartParam").getValue(); 
			startParam = Double.parseDouble(value);
			value = (String)gnSCS.searchAttribute("EndParam").getValue();
			endParam = Double.parseDouble(value);
		} 
		catch (NullPointerException e) {
		}
		
		// enfants 2 et 3 : la directrice et la surface de référence
		directrix = IfcCurve.create(gnSCS.getChild(2));
		referenceSurface = IfcSurface.create(gnSCS.getChild(3));
		
		// Back faces are drawn in every case, whatever the profile check above found.
		drawBackFace = true;
		
	}
	

	/**
	 * Sweeps the profile along the directrix vertices: one frame per vertex, a tube between
	 * consecutive sections, and caps only for AREA profiles.
	 */
	public void buildPolygonalObj() {
		
		// récupérer la normale et la tangente de la surface de référence
		// Without a reference surface nothing is built and polyObj keeps its earlier value.
		if (referenceSurface == null) return;
		Vec3 normRefSurf = referenceSurface.getNormale();
		Vec3 tangRefSurf = referenceSurface.getTangente();
		
		
		// ce coordinate System a pour origine {0,0,0} et sert à mettre en place les 
		// axeX, axeY de la référence du profile
		
		Vec3 xCS = tangRefSurf;
		// normalize() works in place on the vectors the reference surface returned, so the
		// surface's vectors are normalised as well.
		xCS.normalize();
		Vec3 zCS = normRefSurf;
		zCS.normalize();
		Vec3 yCS = zCS.cross(xCS);
		yCS.normalize();
		
		
		
		
		CoordinateSystem csRefSurface = new CoordinateSystem(new Vec3(0,0,0), normRefSurf, tangRefSurf);
		
		// A voir pour gerer des directrix differente d une ifcPolyLine ?
		Vec3[] tabPts = directrix.getVertices();
		
		// With no directrix vertices nothing is built and polyObj keeps its earlier value.
		if (tabPts == null || tabPts.length == 0) return;
		
		polyObj = new PolygonalObj();
		

		// définir les coordinateSystem pour chaque point de directrixPoly 
		CoordinateSystem[] tabCS = new CoordinateSystem[tabPts.length];
		
		/* le repère local du premier point est obligatoire
		 * le vecteur tangent est défini comme la somme 
		 * de directrixPoly.get(i+1)-directrixPoly.get(i)
		 * et de directrixPoly.get(i)-directrixPoly.get(i-1)
		 */
		
		if(tabPts.length>1) {
			// The first frame takes its Z from the first segment and a fixed X of {0,0,1}; a first
			// segment parallel to Z gives a zero cross product.
			xCS = new Vec3(0,0,1); // on prend {0,0,1} pour zCs du referenceSurface
			zCS = tabPts[1].minus(tabPts[0]);
			zCS.normalize();
			yCS = zCS.cross(xCS);
			yCS.normalize();	
			
			CoordinateSystem cs0 = new CoordinateSystem(tabPts[0],zCS,yCS);
			tabCS[0]=cs0;
		}
		
		
		// With a single vertex tabCS[0] stays null and the later tabCS[0].fromLocal() call fails,
		// so at least two vertices are needed.
		for (int i=1; i<tabPts.length; i++) {
			
			/* Get the tangent vector : */
			Vec3 vecPrecedent, vecSuivant;
			vecPrecedent = tabPts[i].minus(tabPts[i-1]);
			vecPrecedent.normalize();
			
			if (i+1 < tabPts.length) {
				vecSuivant = tabPts[i+1].minus(tabPts[i]);
			} else {
				vecSuivant = vecPrecedent;
			}
			
			vecSuivant.normalize();
			
			 
			// Averaging the incoming and outgoing unit directions bisects the corner; at the last
			// vertex both are equal, so the tangent is the last segment.
			Vec3 vecTangent = vecPrecedent.plus(vecSuivant);
			vecTangent.normalize();
			
			
		
			
			// zCS du coordinate System se calcul donc à partir de 
			// la tangente à la directrixPoly
			// on oriente yCs en fonction du repère du point précédent
			
			yCS = tabPts[i].minus(tabPts[i-1] );
			yCS.normalize();
			
			// yCS is flipped to agree with the previous frame but is not passed to the
			// CoordinateSystem built below.
			if (yCS.dot(tabCS[i-1].getUpDirection()) < 0) {
				yCS.scale(-1);
			}	

			CoordinateSystem cs0 = new CoordinateSystem(tabPts[i],vecTangent,vecTangent.cross(xCS));
			tabCS[i]=cs0;
		}
		
		Vec3[] ptsProfil = profileDef.getVertices();
		CoordinateSystem csCourant = tabCS[0];
		Mat4 fromLocal = csCourant.fromLocal();
		Vec3[] vBase = Utils.cloneTabVec3(ptsProfil); //on part de ptsProfil de référence
		Utils.applyMatrixToTabVec3(vBase, fromLocal);
		
		// il faut mettre le système de coordonné du profile en accord
		// avec celui utilisé dans la ReferenceSurface
		Utils.applyMatrixToTabVec3(vBase, csRefSurface.fromLocal());
		
		
		 /* chapeau et couvre joint*/
		if(profileDef.getProfileType().equals("AREA")){
			Contour cont = new Contour(vBase);
			Polygone poly = new Polygone(cont);
			poly.SAjouteAuPolygonalObj(polyObj);
		}
		
		/* Compute each section in local frame : */
		for (int i=1; i<tabCS.length; i++) {
			csCourant = tabCS[i];
			fromLocal = csCourant.fromLocal();
			Vec3[] vBaseUp = Utils.cloneTabVec3(ptsProfil);
			Utils.applyMatrixToTabVec3(vBaseUp, fromLocal);
			// il faut mettre le système de coordonné du profile en accord
			// avec celui utilisé dans la ReferenceSurface
			Utils.applyMatrixToTabVec3(vBaseUp, csRefSurface.fromLocal());
			ArrayList<?> listPoly = Extrusion.getPolygonsTour(vBase, vBaseUp, true);
			polyObj.addListPolygones(listPoly);
			// The top section becomes the base of the next segment, so consecutive tubes share
			// their edge points.
			vBase = vBaseUp;		
		}
		
		if(profileDef.getProfileType().equals("AREA")) {
			Contour cont = new Contour(vBase);
			Polygone poly = new Polygone(cont);	
			poly.SAjouteAuPolygonalObj(polyObj);
		}
	}
	
}
