package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Extrusion;

/**
 *<br> IfcCenterLineProfileDef : profil defini par une ligne centrale et une epaisseur<br> <br>
 *  */ 
public class IfcCenterLineProfileDef extends IfcArbitraryOpenProfileDef
{
	/**
	 * Used only when a node constructor is given; profiles built from vertices keep 1.0 but never
	 * rebuild.
	 */
	double thickness=1.0;
	
	public IfcCenterLineProfileDef(String _profileType,Vec3[] _vertices)
	{
		super(_profileType, _vertices);
	}
	
	/** constructeur le plus generique */
	public IfcCenterLineProfileDef(GenericNode gnProfile)
	{
		super(gnProfile);
		String value=null;//valeur des attributs
		value=(String)gnProfile.searchAttribute("Thickness").getValue();
		thickness=Double.parseDouble(value);
	}
	
	@Override
	public void buildVertices()
	{
		/** Explications :	le profile est defini par une courbe sans epaisseur,
		 *  on cree le contour par decalage de la courbe de depart des deux cotes. */

		Vec3[]curveVertices=curve.getVertices();//points de la courbe
		// With fewer than two points, vertices is left untouched, possibly null.
		if(curveVertices.length<2)//cas particulier
		{
			System.out.println("La courbe support pour le profile IfcCenterLine n'a pas assez de points");
			return;
		}
		int lg=curveVertices.length;//longueur de la liste de points
		// The first half holds the points offset to one side, and the second half the other side
		// in reverse order, giving one closed loop. Three curve points give indices 0..2 and then
		// 5..3.
		vertices=new Vec3[2*lg];
		double lgDemiVecteur=thickness/2.0;//distance de decalage
		
		Vec3 vecX=new Vec3();
		Vec3 vecY=null;
	
		for(int i=0;i<lg;i++)
		{
			// The last point uses the direction of the final segment, and the first point that of
			// the first segment.
			if(i==lg-1)//le dernier point
			{
				vecX=curveVertices[i].minus(curveVertices[i-1]);
				vecX.normalize();
				vecY=new Vec3(-vecX.y,vecX.x,0.0);
			}
			else if(i==0)//le premier point
			{
				vecX=curveVertices[i+1].minus(curveVertices[i]);
				vecX.normalize();
				vecY=new Vec3(-vecX.y,vecX.x,0.0);
			}
			else
			{
				// At an inner point the offset direction is the bisector of both segments. vecX
				// takes the incoming segment's direction and is used only for the side check. The
				// offset is thickness/2 with no miter lengthening, so sharp bends get thinner.
				// The bisector is taken perpendicular to the sum of both segment directions.
				Vec3 vec1=curveVertices[i].minus(curveVertices[i-1]);
				vec1.normalize();
				Vec3 vec2=curveVertices[i].minus(curveVertices[i+1]);
				vec2.normalize();
				vecX=vec1;
				Vec3 vecT=vec1.minus(vec2);
				vecY=new Vec3(-vecT.y,vecT.x,0.0);
			}
			vecY.normalize();
			//vérification 
			Vec3 vecZ=vecX.cross(vecY);
			// Flips vecY so that vecX cross vecY points to +Z, keeping each side on the same side
			// of the curve.
			if(vecZ.z<0.0)//si direction opposée
				vecY=vecY.times(-1.0);
			
			Vec3 demiVecPositif=vecY.times(lgDemiVecteur);//on calcule le vecteur à ajouter de part et d'autre du point
			Vec3 demiVecNegatif=demiVecPositif.times(-1.0);
			vertices[i]=curveVertices[i].plus(demiVecNegatif);
			vertices[(2*lg-1)-i]=curveVertices[i].plus(demiVecPositif);
		}
	}
	
	/** retourne une liste de polygones delimitants le profile*/
	@Override
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon)
	{
		ArrayList<Object> listPoly=null;
		Vec3[]vBase=getVertices();
		//on cree et applique une petite translation pour que les couvercles ne se collent pas
		Vec3 vecAjout=new Vec3(extrudedDirection);
		vecAjout.normalize();
		vecAjout.scale(-1.0);
		vecAjout.scale(epsilon);
		Utils.translater(vBase,vecAjout);
		if(vBase!=null)
		{
			// Unlike the open profile, the offset outline is closed, so caps are also produced.
			listPoly=Extrusion.getPolygonsTourEtCouvercles(vBase, extrudedDirection, depth+2*epsilon);
		}
		return listPoly;
	}

	/** derive le profil en lui appliquant une operation de transformation 2d*/
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{
		if(vertices==null)
		{
			System.out.println("Pb quand on veut dériver le profil centerLineProfileDef");
			return null;
		}
		
		Vec3 []derivedVertices=new Vec3[vertices.length];
		CoordinateSystem csCartOp=cartOp2D.getCoordinateSystem();
		Mat4 matTransf=csCartOp.toLocal();
		//on effectue la scale
		Vec3 scale=cartOp2D.getScale();
		Mat4 matScale=Mat4.scale(scale.x, scale.y, scale.z);
		for(int i=0;i<vertices.length;i++)
		{
			derivedVertices[i]=matTransf.times(vertices[i]);
			matScale.transform(derivedVertices[i]);
		}
		return new IfcCenterLineProfileDef(profileType,derivedVertices);
	}

	
}
