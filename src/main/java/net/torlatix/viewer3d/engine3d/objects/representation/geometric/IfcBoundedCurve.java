/*
 * Base for bounded IFC curves that can offset their vertices outward, for example to widen a
 * clipping outline.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public abstract class IfcBoundedCurve extends IfcCurve
{
	public IfcBoundedCurve(GenericNode gn) 
	{
		super(gn);
	}
	
	/**
	 * Décale chaque sommet de la courbe vers l'extérieur d'un centième
	 * de la plus petite dimension de sa boite englobante.
	 * @return les sommets décalés
	 */
	public Vec3[] getIncreasedXY()
	{
		Vec3[] points = getVertices();
		double sommeX = 0;
		double sommeY = 0;
		// These bounds assume coordinates lie within plus or minus 100000.
		double maxY = -100000;
		double maxX = -100000;
		double minY = 100000;
		double minX = 100000;
		
		for (int i=0; i<points.length; i++){
			Vec3 pt = points[i];
			sommeX += pt.x;
			sommeY += pt.y;
			if(pt.x<minX){minX = pt.x;}
			if(pt.y<minY){minY = pt.y;}
			if(pt.x>maxX){maxX = pt.x;}
			if(pt.y>maxY){maxY = pt.y;}
		}
		
		double tailleX = maxX-minX;
		double tailleY = maxY-minY;
		// Example: a 200 by 50 box gives min 50, so each vertex moves 0.5.
		double valAjout = Math.min(tailleX, tailleY);
		valAjout = valAjout/100.0;
		
		int lg = points.length;
		Vec3[] nvxPoints = new Vec3[lg];
		Contour c = new Contour(points);
		Vec3 normale = c.getNormale();
		
		Vec3 ptPrec, ptCourant, ptSuiv;
		int i=0; int j=1; int k=2;
		while(i<lg){
			// Indices wrap with modulo, so vertex j uses i before it and k after it; j starts at
			// 1, and nvxPoints[0] is filled on the last pass, when j wraps to 0.
			j = j%lg; k = k%lg;
			ptPrec = points[i];
			ptCourant = points[j];
			ptSuiv = points[k];
			Vec3 vec1 = ptCourant.minus(ptPrec);
			vec1.normalize();
			Vec3 vec2 = ptSuiv.minus(ptCourant);
			vec2.normalize();
			// vec1 minus vec2 points along the corner's bisector; the sign flips when the edges'
			// turn direction differs from the contour normal, so convex and concave corners are
			// both handled.
			Vec3 vecAjout = vec1.minus(vec2);
			vecAjout.normalize();
			vecAjout.scale(valAjout);	
			Vec3 normaleAux2Vect = vec1.cross(vec2);
			normaleAux2Vect.normalize();
			if(!normaleAux2Vect.tresProche(normale)){
				vecAjout.scale(-1.0);
			}
			nvxPoints[j] = ptCourant.plus(vecAjout);
			i++; j++; k++;
		}
		
		return nvxPoints;
	}
}
