/*
 * Reads a 2D line from a GenericNode: a Point attribute and, from the Vector child, an orientation
 * and a magnitude. Both pairs are "x,y" texts that are split on commas into a Vec2.
 */
package net.torlatix.viewer3d.ifc3d.ressource.util;

import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.util.math.Vec2;

public class Line {
  private Vec2   point;
  private Vec2   orientation;
  private double magnitude;
  
  public Line(final GenericNode gn) {
    String pointValue = gn.searchAttributeValue("Point");
    StringTokenizer st = new StringTokenizer(pointValue, ",");
    point = new Vec2(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
    // gn itself is kept and the Vector child is held in gn2. As a result, Point comes from the
    // line node, while Orientation and Magnitude come from the child.
    GenericNode gn2 = gn.searchChild("Vector");
    String orien = gn2.searchAttributeValue("Orientation");
    st = new StringTokenizer(orien, ",");
    // As with Point, only the first two comma-separated tokens count, and fewer than two make
    // nextToken throw.
    orientation = new Vec2(Double.parseDouble(st.nextToken()), Double.parseDouble(st.nextToken()));
    
    magnitude = Double.parseDouble(gn2.searchAttributeValue("Magnitude"));
    
  }
  
  public double getMagnitude() {
    return magnitude;
  }
  
  public Vec2 getOrientation() {
    return orientation;
  }
  
  public Vec2 getPoint() {
    return point;
  }
  
  public void setMagnitude(final double magnitude) {
    this.magnitude = magnitude;
  }
  
  public void setOrientation(final Vec2 orientation) {
    this.orientation = orientation;
  }
  
  public void setPoint(final Vec2 point) {
    this.point = point;
  }
  
  @Override
  public String toString() {
    return "point: " + point + "  orientation: " + orientation + " magnitude: " + magnitude;
  }
}
