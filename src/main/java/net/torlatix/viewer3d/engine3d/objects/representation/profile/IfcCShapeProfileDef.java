package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 *<br> IfcCShapeProfileDef : profil en C<br> <br>
 *  */ 
public class IfcCShapeProfileDef extends IfcParameterizedProfileDef
{
	/**
	 * A girth read as zero becomes the wall thickness, giving a return as thick as the wall.
	 */
	double depth,width,wallThickness,girth;
	double internalFilletRadius=0.0;//optionnel
	double centreOfGravityInX=0.0;//optionnel
	
	/** constructeur le plus generique */
	public IfcCShapeProfileDef(GenericNode gnProfile)
	{
		super(gnProfile);
		
		String value=null;//valeur des attributs
		value=(String)gnProfile.searchAttribute("Depth").getValue();
		depth=Double.parseDouble(value);
		value=(String)gnProfile.searchAttribute("Width").getValue();
		width=Double.parseDouble(value);
		value=(String)gnProfile.searchAttribute("WallThickness").getValue();
		wallThickness=Double.parseDouble(value);
		value=(String)gnProfile.searchAttribute("Girth").getValue();
		girth=Double.parseDouble(value);
		if(girth==0.0)	//si vaut zero
			girth=wallThickness;
		
		// Missing or unreadable optional values fall back to zero; any exception in parsing is
		// swallowed.
		try{
			value=(String)gnProfile.searchAttribute("InternalFilletRadius").getValue();
			internalFilletRadius=Double.parseDouble(value);
			}
		catch(Exception e){};
		
		try{
			value=(String)gnProfile.searchAttribute("CentreOfGravityInX").getValue();
			centreOfGravityInX=Double.parseDouble(value);
			}
		catch(Exception e){};
	}

	/**
	 * Constructeur parametre
	 * @param _profileType type du profil
	 * @param _origine origine repere local
	 * @param _refDirection direction de reference
	 * @param _upDirection direction up
	 * @param _depth hauteur
	 * @param _width largeur
	 * @param _wallThickness epaisseur de paroi
	 * @param _girth longueur du retour
	 */
	public IfcCShapeProfileDef(String _profileType,Vec2 _origine,Vec2 _refDirection,Vec2 _upDirection,double _depth,double _width,double _wallThickness,double _girth)
	{
		// Fillet radius and centre of gravity stay zero here, so derived profiles always have
		// sharp corners.
		super(_profileType);
		origine=_origine;
		refDirection=_refDirection;
		upDirection=_upDirection;
		depth=_depth;
		width=_width;
		wallThickness=_wallThickness;
		girth=_girth;
		
		buildVertices();
	}
	
	@Override
	public void buildVertices()
	{	
		//on recupere les donnees locales
		vertices=getLocalData();
		//on convertit en global
		localToGlobal(origine,refDirection,upDirection,vertices);
	}
	
	/** recupere les points definissant le profile par concatenation des points */
	public Vec3[] getLocalData()
	{
		Vec3[]data;//les données du profil
		ArrayList<Object> listPts=new ArrayList<>();
		// The outer fillet shares its centre with the inner fillet: inner 5 and wall 3 give an
		// outer radius of 8.
		double externalFilletRadius=internalFilletRadius+wallThickness;
		Vec3 orig;
		Vec3[]pts;//point d'origine,puis points
		
		// The inner corners come first and the outer corners second, so the points run around the
		// contour once; the outer arcs are reversed to keep that direction.
		if(internalFilletRadius==0.0)//premier coin
			listPts.add(new Vec3(-width/2.0+wallThickness,-depth/2.0+wallThickness,0.0));//on ajoute le point
		else
		{
			orig=new Vec3(-width/2.0+externalFilletRadius,-depth/2.0+externalFilletRadius,0.0);//l'origine du cercle
			pts=QuartDeCercle.getListPointFromQuart(2,orig,internalFilletRadius);//recuperation de la liste de points
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		if(internalFilletRadius==0.0)//deuxieme coin
			listPts.add(new Vec3(width/2.0-wallThickness,-depth/2.0+wallThickness,0.0));//on ajoute le point
		else
		{
			orig=new Vec3(width/2.0-externalFilletRadius,-depth/2.0+externalFilletRadius,0.0);//l'origine du cercle
			pts=QuartDeCercle.getListPointFromQuart(3,orig,internalFilletRadius);//recuperation de la liste de points
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		// The wall inner edge and outer edge at height girth close off the return of the lip.
		listPts.add(new Vec3(width/2.0-wallThickness,-depth/2.0+girth,0.0));
		listPts.add(new Vec3(width/2.0,-depth/2.0+girth,0.0));
		
		if(internalFilletRadius==0.0)//troisieme coin
			listPts.add(new Vec3(width/2.0,-depth/2.0,0.0));//on ajoute le point
		else
		{
			orig=new Vec3(width/2.0-externalFilletRadius,-depth/2.0+externalFilletRadius,0.0);//l'origine du cercle
			pts=QuartDeCercle.getListPointFromQuart(3,orig,externalFilletRadius);//recuperation de la liste de points
			pts=Utils.invertTabVec3(pts);//on inverse
			Utils.appendTabVec3ToList(pts,listPts);
		}
		
		if(internalFilletRadius==0.0)//quatrieme coin
			listPts.add(new Vec3(-width/2.0,-depth/2.0,0.0));//on ajoute le point
		else
		{
			orig=new Vec3(-width/2.0+externalFilletRadius,-depth/2.0+externalFilletRadius,0.0);//l'origine du cercle
			pts=QuartDeCercle.getListPointFromQuart(2,orig,externalFilletRadius);//recuperation de la liste de points
			pts=Utils.invertTabVec3(pts);//on inverse
			Utils.appendTabVec3ToList(pts,listPts);
		}
		

		// Completes the half-profile by reflection over the X axis, so only the lower half is
		// built above.
		Utils.completeListPtsWithProjAxeX(listPts);
		
		//on convertit en tableau de Vec3
		data=Utils.listToTabVec3(listPts);
		return data;
	}
	
	@Override
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D)
	{

		// Width and wall thickness scale by x, and depth and girth by y. A non-uniform scale
		// therefore gives a wall thickness that differs from the flange's actual thickness.
		double derivedWidth=width*cartOp2D.getScale().x;
		double derivedDepth=depth*cartOp2D.getScale().y;
		double derivedWallThickness=wallThickness*cartOp2D.getScale().x;
		double derivedGirth=girth*cartOp2D.getScale().y;
		Vec2 localOrigin=new Vec2(cartOp2D.getLocalOrigin().x,cartOp2D.getLocalOrigin().y);
		// The operator origin is added to the current origin, while the axes are replaced rather
		// than combined.
		Vec2 derivedOrigine=origine.plus(localOrigin);
		Vec2 derivedRefDirection=new Vec2(cartOp2D.getAxis1().x,cartOp2D.getAxis1().y);
		Vec2 derivedUpDirection=new Vec2(cartOp2D.getAxis2().x,cartOp2D.getAxis2().y);
		
		return new IfcCShapeProfileDef(profileType,derivedOrigine,derivedRefDirection,derivedUpDirection,derivedDepth,derivedWidth,derivedWallThickness,derivedGirth);
	}
}
