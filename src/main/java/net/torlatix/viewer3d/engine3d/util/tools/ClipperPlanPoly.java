/*
 * Splits a polygon by a plane into its part on each side. separerPoly clips every contour for side
 * 0 into polyPositif and for side 1 into polyNegatif; until that call, or when no point lies on a
 * side, the getters return null. Each contour is walked once around, keeping the points on the
 * wanted side and adding the plane intersection wherever an edge crosses it.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class ClipperPlanPoly {
	
	//Donnees membres
	Plan planClipping;
	Polygone poly;
	Polygone polyPositif = null; // resultat positif
	Polygone polyNegatif = null; // resultat negatif
	
	
	
	
	//Constructeur
	public ClipperPlanPoly(Polygone polyParam,Plan planClipParam){
		planClipping = planClipParam;
		poly = polyParam;
	}
	
	
	
	//Accesseurs
	public Polygone getPolyPositif(){ return polyPositif;}	
	public Polygone getPolyNegatif(){ return polyNegatif;}
	
	
	
	//Methodes
	public void separerPoly(){
					
		if(poly == null) return;		
		// Both sides are clipped from the same unchanged source polygon.
		polyPositif = creerPolyCote(0);
		polyNegatif = creerPolyCote(1);					
	}
	
	public Polygone creerPolyCote(int cote){
		
		Polygone resultat = null;				
		Contour nvContour = null;
		Contour contour = null;				
		if (poly.getListContours().size() == 0) return null;
	
		
		
		ArrayList<?> listContours = poly.getListContours();
		for(int i = 0; i < listContours.size(); i++){
			
			contour = poly.getContour(i);
			nvContour = creerContourCote(contour, cote);				
			// A contour lying wholly on the other side gives null and is dropped, so the first
			// kept contour creates the polygon and later ones are appended to it.
			if(nvContour != null){
				if(resultat == null)
					resultat = new Polygone(nvContour);
				else
					resultat.addContour(nvContour);				
			}
			
		}
		
		
		return resultat;
	}

	
	public Contour creerContourCote(Contour contour,int cote){
		if (poly.getListContours().size() == 0) return null;
				
		//recherche d'un pt du bon cote
		ArrayList<?> listPts =  contour.getListPointIdent();
		
		Contour nvContour = null;
		
		int cpt = 0;
		PointIdent ptIdent = null;
		PointIdent premierPt = null;
		boolean arret = false;
		
		// Finds the first point on the wanted side and leaves cpt one past it; if no point
		// qualifies, nvContour stays null and null is returned.
		while( !arret){	
			
			if(cpt == listPts.size()){
				arret = true;
				
			}else{				
				premierPt = (PointIdent) listPts.get(cpt);
				if( planClipping.pointDuCote(premierPt.point, cote)){			
					arret = true;
					nvContour = new Contour();
					nvContour.addPoint(new Vec3( (premierPt.point)));
					cpt++;
				}else{
					cpt++;
				}	
			}				
		}
		
		if(nvContour == null){
			//Tous les points sont de l'autre cote
			
		}else{
			//On continue a partir du prochain point
			boolean ancienPtDuBonCote = true;			
			// Visits each point once, starting after premierPt and wrapping by modulo, and ends on
			// premierPt so the loop closes without adding it twice. For a square A,B,C,D with only
			// A and B kept: B is added, C adds the B-C intersection, D adds nothing and A adds the
			// D-A intersection, giving A, B, I(BC), I(DA).
			for(int i = 0; i < listPts.size(); i++){
				cpt = cpt%listPts.size();
				ptIdent = (PointIdent) listPts.get(cpt);
				//Est-ce que le point est du bon cote ?
				if( planClipping.pointDuCote(ptIdent.point, cote)){	//du bon cote
					if(ancienPtDuBonCote){	
						if(ptIdent != premierPt)
							nvContour.addPoint(new Vec3(ptIdent.point));
					}else{
						//passage de l'autre cote au bon cote
						int indicePrec = cpt-1;if(indicePrec < 0) indicePrec = listPts.size()-1;
						PointIdent ptPrec = (PointIdent) listPts.get(indicePrec);					
						Vec3 ptIntersect = planClipping.getIntersection(ptPrec.point, ptIdent.point);						
						if(ptIntersect != null)
							nvContour.addPoint(ptIntersect);
						if(ptIdent != premierPt)
							nvContour.addPoint(new Vec3(ptIdent.point));
						ancienPtDuBonCote = true;
					}
				}else{	//du mauvais cote
					
					if(ancienPtDuBonCote){
						//passage du bon cote a l'autre cote
						int indicePrec = cpt-1;if(indicePrec < 0) indicePrec = listPts.size()-1;
						PointIdent ptPrec = (PointIdent) listPts.get(indicePrec);					
						Vec3 ptIntersect = planClipping.getIntersection(ptPrec.point, ptIdent.point);						
						if(ptIntersect != null)
							nvContour.addPoint(ptIntersect);						
					}
					ancienPtDuBonCote = false;
				}
				cpt++;
			}
						
		}
		
		
		
		return nvContour;
	}
	
	/**
	 * Returns 1 for 0 and 0 for any other value, so 5 gives 0.
	 */
	public int coteOppose(int cote){
		if(cote == 0)
			return 1;
		else
			return 0;
	}
}
