package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.Constantes;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Ellipse creee a partir de son EllipseNode.
 * La classe definie des methodes pour recuperer les vertices composant l'ellipse.
 * 
 */

public class IfcEllipse extends IfcConic
{
	double semiAxis1;
	double semiAxis2;
		
	/**
	 * Angular step for the arcs in getSubVertices; PI/16 gives 32 steps over a full turn.
	 */
	public double anglePrecision=Math.PI/16;
	
	public IfcEllipse(GenericNode gn)
	//--------------------------------
	{ 
		super(gn);
		semiAxis1 = Double.parseDouble(gn.searchAttributeValue("SemiAxis1"));
		semiAxis2 = Double.parseDouble(gn.searchAttributeValue("SemiAxis2"));
	}
	
	public String toString()
	//---------------------	
	{
			return "axe1: "+ semiAxis1 +
				   "  axe2:"+ semiAxis2 +
				   "  origine: "  + origine +
				   " refDirection: " + direction;
	}

	/**
	 * Construit un tableau de vertices tires des 16 echantillons du cercle (ils sont dans le meme
	 * ordre de rotation du cercle).
	 * Tient compte des caracteristiques de l'ellipse (rayons).
	 */
	public Vec3[] getVertices()
	//-------------------------
	{
		// A fixed count of 16 samples; Constantes.cosine and sine must hold at least 16 entries in
		// the same order of rotation.
		Vec3[] vertices = new Vec3[16];
		for(int i=0  ; i < 16 ; i++)
			vertices[i] = new Vec3(semiAxis1*Constantes.cosine[i], semiAxis2*Constantes.sine[i],0);
		
		// Only x and y of the origin and refDirection are used, so the ellipse is always placed in
		// the z = 0 plane.
		localToGlobal(new Vec2(origine.x, origine.y),
					  new Vec2(direction.x, direction.y),
					  vertices);
		return vertices;
	}

	/**
	 * Renvoie les points de l'arc d'ellipse entre deux valeurs de trimming.
	 * Gere :
	 *   - agreement/disagreement
	 *   - les valeurs de trimming parametriques (converties degres/radians si necessaire)
	 *     ou cartesiennes
	 */	
	public Vec3[] getSubVertices(
			String t1, String t2, boolean senseAgreement, int masterRepresentation, Vec3 cp1, Vec3 cp2) 
	//--------------------------------------------------------------------------------------------------------
	{	
		Vec3[] subVertices = null;
		double trim1=0, trim2=0;
		
		// A nonzero value means the trims are parameter values; zero means they are the cartesian
		// points cp1 and cp2.
		if(masterRepresentation!=0)
		{
			trim1 = Double.parseDouble(t1);
			trim2 = Double.parseDouble(t2);
			// A unit angle of 0 means the parameters are in degrees, e.g. 90 becomes PI/2.
			if(Scene.getUnitAngle() == 0)
			{
				// passage en radian
				trim1 = Math.toRadians(trim1);
				trim2 = Math.toRadians(trim2);
			}
		}
		else
		{
			CoordinateSystem csCercle = new CoordinateSystem(origine, axeZ, axeZ.cross(direction));
			Mat4 matToLocal = csCercle.toLocal();
		
			// Transformation des points en coordonnees locales
			cp1=matToLocal.times(cp1);
			cp2=matToLocal.times(cp2);
			
			double resX=0,resY=0;
				
			// Normalisation par les demi-axes en coordonnees locales
			resX=cp1.x/semiAxis1;
			resY=cp1.y/semiAxis2;	
						
			// Clamping keeps asin and acos defined when rounding puts a point slightly outside the
			// ellipse.
			if(resX<-1) resX=-1;
			if(resX>1)  resX=1;
			if(resY<-1) resY=-1;
			if(resY>1)  resY=1;
				
			// The lower half (y < 0) uses the negated acos moved into [PI, 2PI), e.g. resY = -1 gives 3PI/2;
			// the upper half uses acos in [0, PI].
			if(resY<0)
			{
				trim1=-Math.acos(resX);
				if(trim1<0)
					trim1=(2*Math.PI)+trim1;
			}
			else
				trim1=Math.acos(resX);

			resX=cp2.x/semiAxis1;
			resY=cp2.y/semiAxis2;	
			
			if(resX<-1) resX=-1;
			if(resX>1)  resX=1;
			if(resY<-1) resY=-1;
			if(resY>1)  resY=1;
			
			if(resY<0)
			{
				trim2=-Math.acos(resX);
				if(trim2<0)
					trim2=(2*Math.PI)+trim2;
			}
			else
				trim2=Math.acos(resX);
		}
			
		// This normalizes the shared direction field in place, which changes the object's state.
		direction.normalize();
		Vec3 yDir = axeZ.cross(direction);
		double arcLength=0;
		
		// If trim1 equals trim2, no branch matches and arcLength stays 0, so only the 2-interval
		// minimum applies.
		if(trim1<trim2 && senseAgreement==true)
			arcLength=Math.abs(trim2-trim1);
		else if(trim1<trim2 && senseAgreement==false)
			arcLength=(2*Math.PI)-Math.abs(trim2-trim1);
		else if(trim1>trim2 && senseAgreement==true)
			arcLength=(2*Math.PI)-Math.abs(trim1-trim2);
		else if(trim1>trim2 && senseAgreement==false)
			arcLength=Math.abs(trim1-trim2);
		// For example, a half turn (PI) divided by PI/16 gives 16 intervals.
		double nb_intervalle=arcLength/anglePrecision;
			
		// Au moins 2 intervalles
		if(nb_intervalle<2)
			nb_intervalle=2;

		subVertices=Utils.getArcDEllipse(trim1, trim2, nb_intervalle, senseAgreement,
										 origine, semiAxis1, semiAxis2, direction, yDir);

		return subVertices;
	
	}
}
