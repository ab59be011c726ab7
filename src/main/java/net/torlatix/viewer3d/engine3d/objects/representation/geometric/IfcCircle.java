/*
 * Adds a radius to the conic placement and turns the circle into points: a fixed 16-point outline,
 * or an arc trimmed either by two Cartesian points or by two parameter values. The arc's point
 * count comes from its angular length divided by anglePrecision, and Utils.getArcDeCercle builds
 * the points.
 */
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
 * Cercle defini par son rayon et son repere (origine, direction).
 */
public class IfcCircle extends IfcConic{

	double radius;
	public double anglePrecision = 2*Math.PI/64; //(en radian)
	public IfcCircle(GenericNode gn){
		super(gn);
		radius = Double.parseDouble(gn.searchAttributeValue("Radius"));	
	}

	public String toString(){
		return "radius: "+radius+"  origine: "+origine + " refDirection: "+direction;	
	}

	public Vec3 getOrigine() {
		return origine;
	}

	public void setOrigine(Vec3 origine) {
		this.origine = origine;
	}

	public Vec3 getRefDirection() {
		return direction;
	}

	public void setRefDirection(Vec3 refDirection) {
		this.direction = refDirection;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * @return les 16 sommets d'un cercle de rayon <radius> et d'origine <origine>
	 */
	public Vec3[] getVertices(){
		int nb_pts = 16;
		Vec3[] vertices = new Vec3[nb_pts];
		for (int i=0; i<nb_pts; i++ ){
			// Points come from the Constantes cosine and sine tables at indexes 0 to 15;
			// localToGlobal then places them using only the x and y of the origin and direction.
			vertices[i] = new Vec3(radius*Constantes.cosine[i], radius*Constantes.sine[i],0);
		}
		localToGlobal(new Vec2(origine.x,origine.y), new Vec2(direction.x,direction.y), vertices);
		return vertices;
	}

	/**
	 * @return les sommets d'un arc de cercle entre t1 et t2 au niveau de precision <anglePrecision>
	 */
	public Vec3[] getSubVertices(String t1, String t2, boolean senseAgreement, int masterRepresentation, Vec3 cp1, Vec3 cp2){
		Vec3[] subVertices = null;
		double trim1 = 0;
		double trim2 = 0;
		// A zero radius would divide by zero below, so the result is a single copy of the origin.
		if (this.radius == 0){
			subVertices = new Vec3[1];
			subVertices[0] = new Vec3(origine);
			return subVertices;
		}

		//representation cartesienne : angles deduits des points cp1 et cp2 dans le repere du cercle
		if (masterRepresentation == 0){
			Vec3 upDir = axeZ.cross(direction);
			CoordinateSystem csCercle = new CoordinateSystem(origine, axeZ,  upDir);
			Mat4 matToLocal = csCercle.toLocal();
			cp1 = matToLocal.times(cp1);
			cp2 = matToLocal.times(cp2);

			double resX = 0;
			double resY = 0;
			resX = cp1.x/this.radius;
			resY = cp1.y/this.radius;

			// Clamping keeps acos defined when a trim point lies slightly off the circle, since a
			// value past 1 or -1 would give NaN.
			if (resX<-1) resX=-1;
			if (resX>1) resX=1;
			if (resY<-1) resY=-1;
			if (resY>1) resY=1;

			// Maps the angle into [0, 2π): a local point (0, -r) gives acos(0) = π/2 and, since y
			// is negative, 3π/2.
			if (resY<0){
				trim1 = 2*Math.PI-Math.acos(resX);
			}else{
				trim1 = Math.acos(resX);
			}
			resX = cp2.x/this.radius;
			resY = cp2.y/this.radius;

			if (resX<-1) resX=-1;
			if (resX>1) resX=1;
			if (resY<-1) resY=-1;
			if (resY>1) resY=1;

			if (resY<0){
				trim2 = 2*Math.PI-Math.acos(resX);
			}else{
				trim2 = Math.acos(resX);
			}
		}else{
			trim1 = Double.parseDouble(t1);
			trim2 = Double.parseDouble(t2);
			//angles exprimes en degres
			if (Scene.getUnitAngle() == 0){
				trim1 = Math.toRadians(trim1);
				trim2 = Math.toRadians(trim2);				
			}
		}


		// Normalizes the shared direction field in place before it and its perpendicular yDir go
		// to the arc builder.
		direction.normalize();
		Vec3 yDir = axeZ.cross(direction);	
		
		double arcLength = 0;

		// With sense agreement the length is trim2 - trim1, otherwise its complement, e.g. 0 to
		// π/2 is π/2 long with agreement and 3π/2 without; equal trims leave it at 0.
		if (trim1<trim2 && senseAgreement){
			arcLength = Math.abs(trim2-trim1);
		}else if(trim1<trim2 && !senseAgreement){
			arcLength = 2*Math.PI-Math.abs(trim2-trim1);
		}else if (trim1 > trim2 && senseAgreement){
			arcLength =  2*Math.PI - Math.abs(trim1-trim2);
		}else if(trim1>trim2 && !senseAgreement){
			arcLength = Math.abs(trim1-trim2);
		}
		// At 2π/64 per step an arc of π/2 gives 16 points; the floor of 2 means even a zero-length
		// arc asks for two points.
		int nb_pts = (int) (arcLength/anglePrecision);

		if (nb_pts<2)
			nb_pts = 2;
		subVertices = Utils.getArcDeCercle(trim1, trim2, nb_pts, senseAgreement, origine, radius, direction, yDir);

		return subVertices;
	}

}
