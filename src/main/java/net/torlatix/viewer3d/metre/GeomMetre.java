package net.torlatix.viewer3d.metre;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Measurement quantities of one polygonal object; each quantity stays at -1 until its calculation
 * has been run.
 */
public class GeomMetre {

	ListGeom2d lg2d = null;

	PolygonalObj polyObj = null;

	boolean quantitesDeBase = false;

	Vec3 pt1Longueur = new Vec3();

	Vec3 pt2Longueur = new Vec3();

	Vec3 pt1Largeur = new Vec3();

	Vec3 pt2Largeur = new Vec3();

	Vec3 pt1Hauteur;

	Vec3 pt2Hauteur;

	double longueur = -1;

	double largeur = -1;

	double hauteur = -1;

	double perimetre = -1;

	double surface = -1;

	double volume = -1;

	double surfaceLaterale = -1;

	/**
	 * Si c'est un plafond ou une dalle, il se peut que le point et le segment sur trouve soi
	 * sur le plan de longueur mini, soi soi le plan de longueur maxi; il faut donc essayer l'un et l'autre
	 * selon l'analyse de 'trouverPtsLongueurLargeurOnMinPlan'
	 */
	boolean trouPossibleSurBase = false;

	BoundingBox bb;

	ArrayList<Geom2d> listG2DAHauteurMax;

	/**
	 * The list of 2D geometries is built here, so it has to exist before calculQuantitesBase reads
	 * it.
	 */
	public GeomMetre(PolygonalObj _polyObj) {
		polyObj = _polyObj;
		polyObj.buildListGeom2d();
		lg2d = polyObj.getListGeom2d();
		bb = polyObj.getBoundingBox();
	}

	/**
	 * Calcul de la surface latérale totale
	 */
	public void calculerAllSurfaceVert() {
		surfaceLaterale = 0;

		ArrayList<ConvexContour> listContours = polyObj.getListContours();
		for (int i = 0; i < listContours.size(); i++) {
			ConvexContour cc = listContours.get(i);
			Plan p = cc.getPlan();
			Vec3 normale = p.getNormale();

			// A normal with almost no Y component marks a vertical face; with Y as the up axis
			// only walls add to the lateral area.
			if (Math.abs(normale.y) < 0.001) {
				double aire = cc.getArea();
				surfaceLaterale += aire;
			}
		}
	}


	/**
	 * Calcul de la surface des contours contenus dans le plan p
	 */
	public void calculerSurface(Plan p) {
		// A null plane leaves the previous surface value unchanged instead of resetting it to 0.
		if (p == null) return;

		surface = 0;
		ArrayList<ConvexContour> listContours = polyObj.getListContours();
		for (int i = 0; i < listContours.size(); i++) {
			ConvexContour cc = listContours.get(i);

			if(p.contientListPts(cc.getListPtsVec3())){
				double aire = cc.getArea();
				surface += aire;
			}

		}
	}

	/**
	 * The horizontal segments must be found before the length and width pass, which iterates over
	 * them and throws NullPointerException otherwise.
	 */
	public void calculQuantitesBase() {
		listG2DAHauteurMax = lg2d.trouverSegmentsHorizontauxOnMaxPlan();
		trouverPtsLongueurLargeurOnMinPlan();

		// The height is the vertical extent of the bounding box, taken along Y.
		if (bb != null)  hauteur = bb.maxy - bb.miny;
	}

	public double getHauteur() { return hauteur; }

	public double getLargeur() { return largeur; }

	public ArrayList<Geom2d> getListG2DAHauteurMax() { return listG2DAHauteurMax; }

	public double getLongueur() { return longueur; }

	public double getPerimetre() { return perimetre; }

	public Vec3 getPt1Largeur() { return pt1Largeur; }

	public Vec3 getPt1Longueur() { return pt1Longueur; }

	public Vec3 getPt2Largeur() { return pt2Largeur; }

	public Vec3 getPt2Longueur() { return pt2Longueur; }

	public boolean getQuantitesDeBase() { return quantitesDeBase; }

	public double getSurface() { return surface; }

	public double getSurfaceLaterale() { return surfaceLaterale; }

	public double getVolume() { return volume; }


	public void setTrouPossibleSurBase(boolean b) { trouPossibleSurBase = b; }

	/**
	 * The longest segment gives the length and the shortest gives the width. For segments of 4, 2,
	 * 4 and 2 this yields length 4, width 2 and perimeter 12.
	 */
	public void trouverPtsLongueurLargeurOnMinPlan() {

		longueur = -1;
		largeur = -1;
		perimetre = 0;

		for (int i = 0; i < listG2DAHauteurMax.size(); i++) {
			Geom2d g2d = listG2DAHauteurMax.get(i);
			// Each segment is expected to hold at least two points; only the first two are used.
			Vec3 pt1 = (Vec3) g2d.getListPts().get(0);
			Vec3 pt2 = (Vec3) g2d.getListPts().get(1);

			double lg = pt2.minus(pt1).length();

			if (lg > longueur) {
				longueur = lg;
				pt1Longueur.set(pt1);
				pt2Longueur.set(pt2);
			}
			// The largeur == -1 test makes the first segment always set the width.
			if (lg < largeur || largeur == -1) {
				largeur = lg;
				pt1Largeur.set(pt1);
				pt2Largeur.set(pt2);
			}
			perimetre += lg;
		}


		//Si c'est un plafond ou une dalle, il se peut que le point et le segment sur trouve soi
		// sur le plan de longueur mini, soi soi le plan de longueur maxi; il fa donc essayer l'un et l'autre
		// selon l'analyse de 'trouverPtsLongueurLargeurOnMinPlan'
		if (trouPossibleSurBase) {

			for (int i = 0; i < listG2DAHauteurMax.size(); i++) {
				Geom2d g2d = listG2DAHauteurMax.get(i);
				Vec3 pt1 = (Vec3) g2d.getListPts().get(0);
				Vec3 pt2 = (Vec3) g2d.getListPts().get(1);

				if (pt1.equals(pt1Longueur) && !pt2.equals(pt2Longueur)) {
					pt1Largeur.set(pt1);
					pt2Largeur.set(pt2);
					break;
				} else if (pt2.equals(pt1Longueur) && !pt1.equals(pt2Longueur)) {
					pt1Largeur.set(pt1);
					pt2Largeur.set(pt2);
					break;
				}
			}
			double larg = pt2Largeur.minus(pt1Largeur).length();
			
			perimetre = (larg + longueur)*2;
		}
	}

}
