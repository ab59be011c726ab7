package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 * Equivalent entite IFC:
 * 
 * <code><font color="#FF0000"> ENTITY</font> <font COLOR='BLUE'>IfcPolygonalBoundedHalfSpace</font> <font COLOR='BLUE'>SUBTYPE</font> <font COLOR='BLUE'>OF</font> (<font COLOR='BLUE'>IfcHalfSpaceSolid</font>) </code> </br>
 * 
 */
public class IfcPolygonalBoundedHalfSpace extends IfcHalfSpaceSolid {

	// attributes :
	// Repere3D : position de la limite polygonale (Origine, AxisZ, RefDirection)
	// AxisZ et RefDirection optionnels
	// IfcBoundedCurve PolygonalBoundary : [2d]

	// le plan de base est defini par baseSurface (heritage),
	// polygonalBoundary est la limite de la zone, l'axeZ de son
	// referentiel donne la direction de l'extrusion
	protected Vec3 origine;// origine du repere de la limite polygonale
	protected Vec3 axeZ;// axe Z du repere
	protected Vec3 direction;// direction de reference du repere

	protected IfcBoundedCurve polygonalBoundary;// 3eme attribut

	// valeur de décalage le long de l'axeZ
	double decalage = 1.0f / Scene.getUnit() / (1000);// 1 / unite / 1000

	/**
	 * Reads the boundary frame from the "Repere3D" child; Origine is mandatory and must hold at
	 * least three comma-separated numbers, otherwise parsing throws out of the constructor.
	 */
	public IfcPolygonalBoundedHalfSpace(GenericNode gnPolygonalBoundedHalfSpace, Object canv) {
		super(gnPolygonalBoundedHalfSpace, canv);

		GenericNode gnRepere = gnPolygonalBoundedHalfSpace.searchChild("Repere3D");

		String value = (String) gnRepere.searchAttribute("Origine").getValue();
		StringTokenizer st = new StringTokenizer(value, ",");
		this.origine = new Vec3(Double.parseDouble((String) st.nextElement()),
				Double.parseDouble((String) st.nextElement()), Double.parseDouble((String) st.nextElement()));
		// AxisZ et RefDirection peuvent etre absents ou mal renseignes,
		// on prend alors des valeurs par defaut
		try {
			// --deuxieme attribut Vec3 axeZ :
			value = (String) gnRepere.searchAttribute("AxisZ").getValue();
			// Any failure while reading AxisZ or RefDirection (absent node, fewer than three
			// values, bad number) sends the axes not yet read to their default values; a valid
			// AxisZ is kept.
			st = new StringTokenizer(value, ",");
			this.axeZ = new Vec3(Double.parseDouble((String) st.nextElement()), Double.parseDouble((String) st.nextElement()),
					Double.parseDouble((String) st.nextElement()));
			// Normalized so that offsets computed as axeZ times a length are in model units, not
			// scaled by the stored vector's norm.
			this.axeZ.normalize();

			value = (String) gnRepere.searchAttribute("RefDirection").getValue();
			st = new StringTokenizer(value, ",");
			this.direction = new Vec3(Double.parseDouble((String) st.nextElement()), Double.parseDouble((String) st.nextElement()),
					Double.parseDouble((String) st.nextElement()));
			this.direction.normalize();

		} catch (Exception e) {// runtime exception parsing attributes AxisZ and
								// RefDirection : did not find 'attribute' node
								// or element or ...
			// ------Si ce n'est pas renseigne on prend Z vertical et X
			// comme direction de reference
			if (this.axeZ == null) {
				this.axeZ = new Vec3(0.0f, 0.0f, 1.0f);
			}
			// Default frame: Z vertical and X as reference direction, so the boundary lies in the
			// parent XY plane.
			this.direction = new Vec3(1.0f, 0.0f, 0.0f);
		}

		// ----Boundary :
		polygonalBoundary = (IfcBoundedCurve) IfcBoundedCurve.create(gnPolygonalBoundedHalfSpace.getChild(2));
	}

	public IfcBoundedCurve getPolygonalBoundary() {
		return polygonalBoundary;
	}

	/**
	 * retourne les points agrandis de la limite dans le repere du pere
	 */
	public Vec3[] getPtsAgrandisReperePere() {

		// recuperation des vecteurs dans le referentiel du polygone
		// ----recuperation des points agrandis du boundary :
		Vec3[] polylineAgrandie = polygonalBoundary.getIncreasedXY();
		// The result array has the same length and order as the enlarged boundary points.
		Vec3[] vBasePere = new Vec3[polylineAgrandie.length];
		// recalcul les points dans le repere du pere :
		CoordinateSystem csPolygone = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		// Frame built with axeZ as Z and axeZ cross direction as the second axis; the matrix maps
		// boundary-local points into the parent frame.
		Mat4 mat = csPolygone.fromLocal();

		for (int i = 0; i < polylineAgrandie.length; i++) {
			vBasePere[i] = mat.times(polylineAgrandie[i]);
		}
		return vBasePere;
	}

	/**
	 * retourne les points de la limite dans le repere du pere
	 */
	public Vec3[] getPtsReperePere() {

		// recuperation des vecteurs dans le referentiel du polygone
		Vec3[] vBase = polygonalBoundary.getVertices();
		Vec3[] vBasePere = new Vec3[vBase.length];
		// recalcul les points dans le repere du pere :
		CoordinateSystem csPolygone = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
		Mat4 mat = csPolygone.fromLocal();
		// Same transform as getPtsAgrandisReperePere, applied to the boundary vertices instead of
		// the enlarged ones.
		for (int i = 0; i < vBase.length; i++) {
			vBasePere[i] = mat.times(vBase[i]);
		}
		return vBasePere;
	}

	/**
	 * calcule et retourne les points de la limite projetes sur le plan de base suivant axeZ
	 */
	public Vec3[] getPtsProjetesSurPlan() {

		// rappel : baseSurface est un IfcSurface...

		Vec3[] vBase = this.getPtsReperePere();
		// Stays null when the plane has no geometric plane, so callers must handle a null result.
		Vec3[] vBaseUp=null;
		// ---recuperation du plan courant---
		Plan plan = ((IfcPlane) baseSurface).getGeomPlan();
		if (plan != null) {
			// Each boundary point is projected onto the base plane along axeZ, not along the plane
			// normal.
			vBaseUp = plan.getPtsProjetes(vBase, axeZ);
		} else {
			System.out.println("Pb : le plan dans IfcPlane n'est pas defini");
		}
		return vBaseUp;
	}

	/**
	 * Builds a closed prism over the boundary: one cap lies on the base plane, the other is pushed
	 * past the representation's bounding box so it fully crosses the solid.
	 */
	@Override
	public void buildPolygonalObj(IfcRepresentationItem rep) {
		// on calcule les boundingBox de la composante halfSpaceSolid a partir
		// de l'objet polygonal produit par la représentation existante
		BoundingBox bb = rep.getPolygonalObj().getBoundingBox();
		double tailleX = Math.abs(bb.maxx - bb.minx);
		double tailleY = Math.abs(bb.maxy - bb.miny);
		double tailleZ = Math.abs(bb.maxz - bb.minz);
		// Largest box extent, so an extrusion of this length reaches past every part of the solid.
		double taille = Math.max(tailleX, tailleY);
		taille = Math.max(taille, tailleZ);

		float unite = Scene.getUnit();
		// Adds one model unit to the offset on every call, so repeated calls keep growing
		// decalage; e.g. with unit 1 it goes from 0.001 to 1.001, then 2.001.
		decalage = decalage + (1 / (double) unite);

		// on encode le polygone de bases :
		if (baseSurface instanceof IfcPlane) {
			((IfcPlane) baseSurface).setAgreementFlag(agreementFlag);

			// recuperation des vecteurs dans le referentiel du polygone
			Vec3[] vBase = polygonalBoundary.getVertices();

			// Creation de vBaseUp à partir de vBase :

			Vec3[] vBaseUp = new Vec3[vBase.length];
			// recalcul les points dans le repere du pere :
			CoordinateSystem csPolygone = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
			Mat4 mat = csPolygone.fromLocal();
			// Rewrites the boundary's own vertex array in place; unless getVertices returns a
			// copy, a second call transforms already-transformed points.
			for (int i = 0; i < vBase.length; i++) {
				vBase[i] = mat.times(vBase[i]);
			}

			// On parcourt le polygone de base, on lance une droite dans la
			// direction de l'extrusion, si elle coupe le plan on a les
			// coordonnees de Base et BaseUp :
			// On recupere cette direction (l'axe Z du polygone)

			Vec3 extrudedDir = axeZ;

			// calcul des sommets de l'extrusion ver le haut
			for (int i = 0; i < vBase.length; i++) {
				Vec3 ptA = vBase[i];
				// The second point one unit along axeZ defines the line that is intersected with
				// the base plane.
				Vec3 ptB = vBase[i].plus(extrudedDir);
				Vec3 ptIntersect = ((IfcPlane) baseSurface).getIntersection(ptA, ptB);
				if (ptIntersect == null) {
					System.out.println("Pb, le point d'intersection plan / droite est nul");
				}
				// A null intersection (boundary direction parallel to the plane) is stored as is
				// and will fail when it is offset below.
				vBaseUp[i] = ptIntersect;
			}
			// test si plan et extrusion sont respectivement à l'endroit et
			// l'envers

			CoordinateSystem csPlan = baseSurface.getCoordinateSystem();

			// Chooses the side of the plane to extrude toward from the agreement flag and the sign
			// of the plane normal's Z; a plane with normal Z exactly 0 always takes the downward
			// branch.
			if ((!agreementFlag && csPlan.getZDirection().z > 0.0) || (agreementFlag && csPlan.getZDirection().z < 0.0)) {
				// cas extrusion vers le haut
				for (int i = 0; i < vBase.length; i++) {
					// Far cap = point on the plane + axeZ * (taille + decalage); e.g. taille 10
					// and decalage 0.001 put it 10.001 units away.
					Vec3 ajout = extrudedDir.times(taille + decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			} else {
				// cas extrusion vers le bas
				for (int i = 0; i < vBase.length; i++) {
					Vec3 ajout = extrudedDir.times(-taille - decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			}

			// on construit une extrusion a partir du polygone : que l'on
			// n'affiche pas
			ArrayList<Object> listPolygons = Extrusion.getPolygonsTourEtCouvercles(vBase, vBaseUp);
			// The prism is built from its side walls and both caps, then oriented
			// counter-clockwise.
			polyObj = new PolygonalObj(listPolygons);
			polyObj.orienterCCW();

		} else {
			System.out.println("\n***********************\n"
					+ "Il y a une IfcSurface non implémentée, on ne peut donc pas construire l'IfcPolygonalBoudedHalfSpace");
		}
	}

	// --------------------------------------------------------------------
	// methodes de IfcRepresentationItem
	// --------------------------------------------------------------------

	/**
	 * methods overload (heritage)
	 */
	@Override
	public void buildTriangleMesh(IfcRepresentationItem rep) {
		// on calcule les boundingBox de la composante halfSpaceSolid a partir
		// d'un triangleMesh produit par le représentations existantes
		BoundingBox bb = rep.getTriangleMesh().getBounds();
		double tailleX = Math.abs(bb.maxx - bb.minx);
		double tailleY = Math.abs(bb.maxy - bb.miny);
		double tailleZ = Math.abs(bb.maxz - bb.minz);
		double taille = Math.max(tailleX, tailleY);
		taille = Math.max(taille, tailleZ);

		// Here the offset is one fiftieth of the smallest box extent, e.g. extents 10, 4, 2 give
		// 0.04; a flat box gives 0.
		decalage = Math.min(tailleX, Math.min(tailleY, tailleZ)) / 50f;
		// The return value is discarded.
		Scene.getUnit();

		// on encode le polygone de bases :
		if (baseSurface instanceof IfcPlane) {

			((IfcPlane) baseSurface).setAgreementFlag(agreementFlag);

			// on parcourt le polygone de base, on lance une droite dans la
			// direction de l'extrusion, si elle coupe le plan on a les
			// coordonnees de Base et BaseUp :
			// recuperation des vecteurs dans le referentiel du polygone
			Vec3[] vBase = polygonalBoundary.getVertices();

			// Creation de vBaseUp à partir de vBase :
			Vec3[] vBaseUp = new Vec3[vBase.length];
			// recalcul les points dans le repere du pere :
			CoordinateSystem csPolygone = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
			Mat4 mat = csPolygone.fromLocal();

			for (int i = 0; i < vBase.length; i++) {
				// Rewrites the boundary vertex array in place, same as in buildPolygonalObj.
				vBase[i] = mat.times(vBase[i]);
			}

			// direction de l'extrusion
			Vec3 extrudedDir = axeZ;

			// calcul des sommets de l'extrusion ver le haut
			for (int i = 0; i < vBase.length; i++) {
				Vec3 ptA = vBase[i];
				Vec3 ptB = vBase[i].plus(extrudedDir);
				Vec3 ptIntersect = ((IfcPlane) baseSurface).getIntersection(ptA, ptB);
				if (ptIntersect == null) {
					System.out.println("Pb, le point d'intersection plan / droite est nul");
				}
				vBaseUp[i] = ptIntersect;
			}
			// test si plan et extrusion sont respectivement à l'endroit et
			// l'envers

			CoordinateSystem csPlan = baseSurface.getCoordinateSystem();

			// Same side selection as buildPolygonalObj.
			if ((!agreementFlag && csPlan.getZDirection().z > 0.0) || (agreementFlag && csPlan.getZDirection().z < 0.0)) {
				// cas extrusion vers le haut
				for (int i = 0; i < vBase.length; i++) {
					Vec3 ajout = extrudedDir.times(taille + decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			} else {
				// cas extrusion vers le bas
				for (int i = 0; i < vBase.length; i++) {
					Vec3 ajout = extrudedDir.times(-taille - decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			}

			// on construit une extrusion a partir du polygone : que l'on
			// mmorise
			triangleMesh = Extrusion.extrudeBases(vBase, vBaseUp);
			// The result is kept in triangleMesh and its faces are oriented outward.
			triangleMesh.makeRightSideOut();

		} else {
			System.out.println("\n***********************\n"
					+ "Il y a une IfcSurface non implémentée, on ne peut donc pas construire l'IfcPolygonalBoudedHalfSpace");
		}
	}

	/*
	 * methods overload
	 */
	@Override
	public Vec3 getExtrudedDir() {
		return this.axeZ;
	}

	@Override
	public ArrayList<Object> getClippingList() {
		ArrayList<Object> listPlans = new ArrayList<Object>();

		if (baseSurface instanceof IfcPlane) {
			listPlans.add(((IfcPlane) baseSurface).getGeomPlan());
		} else {
			System.out.println("La surface de base dans IfcHalfSaceSolid n'est pas un IfcPlane ---> a developper");
		}
		return listPlans;
	}

	/*
	 * construit l'extrusion et retourne la liste des paires de points bas / haut
	 */
	public ArrayList<Object> getListPairesPoints(IfcRepresentationItem rep) {

		// Stays empty when the base surface is not an IfcPlane.
		ArrayList<Object> lpp = new ArrayList<Object>();
		// on calcule les boundingBox de la composante halfSpaceSolid a partir
		// d'un triangleMesh produit par le représentations existantes
		BoundingBox bb = rep.getTriangleMesh().getBounds();
		double tailleX = Math.abs(bb.maxx - bb.minx);
		double tailleY = Math.abs(bb.maxy - bb.miny);
		double tailleZ = Math.abs(bb.maxz - bb.minz);
		double taille = Math.max(tailleX, tailleY);
		taille = Math.max(taille, tailleZ);

		// Same one-fiftieth offset rule as buildTriangleMesh.
		decalage = Math.min(tailleX, Math.min(tailleY, tailleZ)) / 50f;
		Scene.getUnit();

		// on encode le polygone de bases :
		if (baseSurface instanceof IfcPlane) {

			((IfcPlane) baseSurface).setAgreementFlag(agreementFlag);

			// on parcourt le polygone de base, on lance une droite dans la
			// direction de l'extrusion, si elle coupe le plan on a les
			// coordonnees de Base et BaseUp :
			// recuperation des vecteurs dans le referentiel du polygone
			Vec3[] vBase = polygonalBoundary.getVertices();

			// Creation de vBaseUp à partir de vBase :
			Vec3[] vBaseUp = new Vec3[vBase.length];
			// recalcul les points dans le repere du pere :
			CoordinateSystem csPolygone = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
			Mat4 mat = csPolygone.fromLocal();

			for (int i = 0; i < vBase.length; i++) {
				vBase[i] = mat.times(vBase[i]);
			}

			// direction de l'extrusion
			Vec3 extrudedDir = axeZ;

			// calcul des sommets de l'extrusion ver le haut
			for (int i = 0; i < vBase.length; i++) {
				Vec3 ptA = vBase[i];
				Vec3 ptB = vBase[i].plus(extrudedDir);
				Vec3 ptIntersect = ((IfcPlane) baseSurface).getIntersection(ptA, ptB);
				if (ptIntersect == null) {
					System.out.println("Pb, le point d'intersection plan / droite est nul");
				}
				vBaseUp[i] = ptIntersect;
			}
			// test si plan et extrusion sont respectivement à l'endroit et
			// l'envers

			CoordinateSystem csPlan = baseSurface.getCoordinateSystem();

			// Same side selection as buildPolygonalObj.
			if ((!agreementFlag && csPlan.getZDirection().z > 0.0) || (agreementFlag && csPlan.getZDirection().z < 0.0)) {
				// cas extrusion vers le haut
				for (int i = 0; i < vBase.length; i++) {
					Vec3 ajout = extrudedDir.times(taille + decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			} else {
				// cas extrusion vers le bas
				for (int i = 0; i < vBase.length; i++) {
					Vec3 ajout = extrudedDir.times(-taille - decalage);
					vBase[i] = vBaseUp[i].plus(ajout);
				}
			}

			//on creer la liste demandee dans la methode 
			lpp = CreerListPairePoints(vBase ,  vBaseUp);   

			// on construit une extrusion a partir du polygone : que l'on
			// mmorise
			triangleMesh = Extrusion.extrudeBases(vBase, vBaseUp);
			// The mesh is also stored, so this call overwrites the one made by buildTriangleMesh.
			triangleMesh.makeRightSideOut();

		} else {
			System.out.println("\n***********************\n"
					+ "Il y a une IfcSurface non implémentée, on ne peut donc pas construire l'IfcPolygonalBoudedHalfSpace");
		}		
		return lpp;
	}
	
	//*****************************
	// creation de la liste de PointIdent (point bas puis point haut pour chaque indice)
	//*****************************
	public ArrayList<Object> CreerListPairePoints(Vec3[] vBase, Vec3[] vBaseUp){
		// Two entries per index i: the far-cap point first, then the point on the plane, both
		// tagged with i; vBaseUp must be at least as long as vBase and hold no null.
		ArrayList<Object> list = new ArrayList<Object>();
		
		for (int i = 0; i < vBase.length; i++) {
			PointIdent ptIdent = new PointIdent
			(new Vec3(vBase[i].x, vBase[i].y, vBase[i].z), i , null);			
			// Coordinates are copied into new vectors so the list does not share points with the
			// arrays.
			list.add(ptIdent);
			ptIdent = new PointIdent
			(new Vec3(vBaseUp[i].x, vBaseUp[i].y, vBaseUp[i].z), i , null);			
			list.add(ptIdent);
		}		
		return list;
	}

	@Override
	public CoordinateSystem getCoordinateSystem() {
		// Always returns the identity-like frame (origin, Z up, Y second axis), whatever the
		// boundary frame.
		return new CoordinateSystem(new Vec3(0.0f, 0.0f, 0.0f), new Vec3(0.0f, 0.0f, 1.0f), new Vec3(
				0f, 1f, 0f));// todo : calculer le CoordinateSystem
	}

	/**
	 * Pushes each vertex away from the 2D centroid by decalage on X and Y separately, in place;
	 * e.g. centroid (0,0), decalage 1, point (2,-3) becomes (3,-4). An empty array gives a 0/0
	 * centroid.
	 */
	public void increaseXY(Vec3[] vBase) {
		// trouver le point milieu (en 2d) du polygone
		double barY = 0.0;
		double barX = 0.0;
		double sommeY = 0.0;
		double sommeX = 0.0;
		for (int i = 0; i < vBase.length; i++) {
			sommeX += vBase[i].x;
			sommeY += vBase[i].y;
		}
		barX = sommeX / vBase.length;
		barY = sommeY / vBase.length;

		// decalage des points de decalage
		for (int i = 0; i < vBase.length; i++) {
			// Points exactly on the centroid's X or Y are pushed in the positive direction.
			if (vBase[i].x < barX) {
				vBase[i].x -= decalage;
			} else {
				vBase[i].x += decalage;
			}
			if (vBase[i].y < barY) {
				vBase[i].y -= decalage;
			} else {
				vBase[i].y += decalage;
			}
		}
	}

	/**
	 * Reverses vertex order in place, through a temporary copy so no element is overwritten before
	 * it is read.
	 */
	public void invertSens(Vec3[] vBase) {
		Vec3[] vBaseTmp = new Vec3[vBase.length];
		for (int i = 0; i < vBase.length; i++) {
			vBaseTmp[i] = vBase[vBase.length - i - 1];
		}
		// recopie dans le tableau recu pour que l'inversion soit visible de l'appelant
		for (int i = 0; i < vBase.length; i++) {
			vBase[i] = vBaseTmp[i];
		}
	}

	@Override
	public void flushIfcPart() {
		super.flushIfcPart();
		// The boundary is released after the parent's flush; later calls that use
		// polygonalBoundary will fail.
		polygonalBoundary = null;
	}
}
