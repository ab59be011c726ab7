/*
 * Reads a circle from a GenericNode: the Radius attribute of the node itself, then Origine and
 * RefDirection from its Repere2D child, each given as "x,y" text and turned into a Vec2.
 */
package net.torlatix.viewer3d.ifc3d.ressource.util;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;

public class Circle {
	private Vec2 origine;
	private Vec2 refDirection;
	private double radius;
	public double anglePrecision = 0.19634954084936207;
	
	
	
	public Circle(GenericNode gn){
		String radi = gn.searchAttributeValue("Radius");
		radius = Double.parseDouble(radi);
		// From here on gn is the Repere2D child, so both point attributes are read from it and not
		// from the circle node.
		gn = gn.searchChild("Repere2D");
		String origineValue = gn.searchAttributeValue("Origine");
		StringTokenizer st = new StringTokenizer(origineValue,",");
		// Only the first two tokens are read, so "1.5,2,9" gives (1.5, 2). A single value such as
		// "1.5" makes nextToken throw NoSuchElementException.
		origine = new Vec2(Double.parseDouble(st.nextToken()),Double.parseDouble(st.nextToken()));
		String refD = gn.searchAttributeValue("RefDirection");
		st = new StringTokenizer(refD,",");
		refDirection = new Vec2(Double.parseDouble(st.nextToken()),Double.parseDouble(st.nextToken()));
		
	}



	public Vec2 getOrigine() {
		return origine;
	}



	public double getRadius() {
		return radius;
	}



	public Vec2 getRefDirection() {
		return refDirection;
	}



	public void setOrigine(Vec2 origine) {
		this.origine = origine;
	}



	public void setRadius(final double radius) {
		this.radius = radius;
	}



	public void setRefDirection(final Vec2 refDirection) {
		this.refDirection = refDirection;
	}
	
	
	public String toString(){
		return "radius: "+radius+"  origine: "+this.origine+ " refDirection: "+this.refDirection;
	}
}
