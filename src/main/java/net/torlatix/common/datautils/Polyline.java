/*
 * Represents a ring of 3D points that can own nested child polylines, each tagged with a hierarchy
 * level, and tests whether a point lies inside it. Point access wraps: asking for the index equal
 * to the point count returns the first point, which lets the edge loops read point i+1 for the
 * closing edge. insidePolyline runs the winding-number test on this ring, then on its first
 * containing child, then on that child's first containing child, to classify the point. Only x and
 * y are used in the tests.
 */
package net.torlatix.common.datautils;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private List<Point3D> polylinePoints = new ArrayList<Point3D>();
	private List<Polyline> geomIncluded = new ArrayList<Polyline>();
	private boolean isClosed;
	private boolean hasParasiteGeom = false;

	public enum placeHier {
		FIRSTLEVEL, HOLE, SECONDLEVEL, HOLESUB
	}
	/**
	 * Package-private and null until setPosition is called; while null every isX test returns
	 * false.
	 */
	placeHier position;
	public boolean isFirstLevel()
	{
		if(position == placeHier.FIRSTLEVEL)
		{ return true; }
		else
		{ return false; }
	}
	public boolean isHole()
	{
		// True for both hole levels, HOLE and HOLESUB.
		if(position == placeHier.HOLE || position == placeHier.HOLESUB)
		{ return true; }
		else
		{ return false; }
	}
	public boolean isHoleSub()
	{
		if(position == placeHier.HOLESUB)
		{ return true; }
		else
		{ return false; }
	}
	public boolean isSecondLevel()
	{
		if(position == placeHier.SECONDLEVEL)
		{ return true; }
		else
		{ return false; }
	}
	public void setPosition(placeHier pos)
	{ this.position = pos; }
	public Polyline(){
		this.isClosed = false; 
	}
	public void addPoint(Point3D point){
		this.polylinePoints.add(point); 
	}
	public int sizeList(){
		return this.polylinePoints.size(); 
	}
	/**
	 * With 4 points, index 4 returns point 0; any other out-of-range index throws, as does index 0
	 * on an empty list.
	 */
	public Point3D getPointByIndex(int index){
		if(index == sizeList())
		{
			return this.polylinePoints.get(0); 
		}
		else
		{
			return this.polylinePoints.get(index); 
		}
	}
	public void addPolyline(Polyline line){
		this.geomIncluded.add(line); 
	}
	public int sizeLineList(){
		return this.geomIncluded.size(); 
	}
	public Polyline getLineByIndex(int index){
		if(index<sizeLineList()) return this.geomIncluded.get(index); 
		return null; 
	}
	/**
	 * With 3 points, index 2 wraps to 0.
	 */
	public int getNextIndexPoint(int index)
	{
		int nextIdx = index+1;
		if(nextIdx == sizeList()) nextIdx = 0;
		return nextIdx;
	}
	/**
	 * With 4 points: index 1 gives 3, index 2 gives 0 and index 3 gives 1.
	 */
	public int getNextNextIndexPoint(int index)
	{
		int nextIdx = index+1;
		if(nextIdx == sizeList()) return 1;
		nextIdx ++;
		if(nextIdx == sizeList()) return 0;
		return nextIdx;
	}
	public void erasePointByIndex(int index){
		this.polylinePoints.remove(index);
	}
	public void clearPolyline(){
		this.polylinePoints.clear();
		// The list reference is set to null, so any later point call on this polyline throws
		// NullPointerException.
		this.polylinePoints = null;
	}
	public void setIsClosed(boolean closed){
		this.isClosed = closed; 
	}
	public boolean getIsClosed(){
		return isClosed; 
	}
	public void setHasParasiteGeomInside(boolean parasiteGeom){
		hasParasiteGeom = parasiteGeom;
	}
	public boolean getHasParasiteGeomInside(){
		return hasParasiteGeom;
	}
	
	/**
	 * Twice the signed area of the triangle: positive when P2 is left of the line P0 to P1; e.g.
	 * (0,0), (1,0), (0,1) gives 1.
	 */
	private double isLeft( Point3D P0, Point3D P1, Point3D P2 )
	{
	return ( (P1.x - P0.x) * (P2.y - P0.y)
	- (P2.x - P0.x) * (P1.y - P0.y) );
	}
	/**
	 * Counts edges crossed by a ray from P toward +x and returns parity: 1 inside, 0 outside. Each
	 * crossing edge straddles P.y, so the denominator of vt is never zero. vt is the fraction
	 * along the edge where y equals P.y.
	 */
	public int crossingNumberPoly(Point3D P)
	{
		int cn = 0;
		for (int i = 0; i < this.sizeList(); i++) {
			if (((getPointByIndex(i).y <= P.y) && (getPointByIndex(i + 1).y > P.y))
				|| ((getPointByIndex(i).y > P.y) && (getPointByIndex(i + 1).y <= P.y))) {
			double vt = (P.y - getPointByIndex(i).y)
				/ (getPointByIndex(i + 1).y - getPointByIndex(i).y);
				if (P.x < getPointByIndex(i).x + vt * (getPointByIndex(i + 1).x - getPointByIndex(i).x))
					++cn;
			}
		}
		return (cn & 1);
	}
	/**
	 * An upward edge with P on its left adds 1, a downward edge with P on its right subtracts 1.
	 * For the counter-clockwise square (0,0),(2,0),(2,2),(0,2) and P(1,1), only edge (2,0) to
	 * (2,2) counts, giving 1.
	 */
	public int windingNumberPoly( Point3D P )
	{
		int wn = 0;
		for (int i = 0; i < this.sizeList(); i++)
		{ if (getPointByIndex(i).y <= P.y) {
			if (getPointByIndex(i+1).y > P.y)
			{ if (isLeft(getPointByIndex(i), getPointByIndex(i+1), P) > 0)
				++wn;
			} }
			else {
				if (getPointByIndex(i+1).y <= P.y)
				{ if (isLeft(getPointByIndex(i), getPointByIndex(i+1), P) < 0)
					--wn;
				}
			}
		}
		return wn;
	}
	/**
	 * Only the first containing child and that child's first containing child are checked; deeper
	 * nesting is not examined.
	 */
	public inRoom insidePolyline(Point3D P)
	{
		if(windingNumberPoly(P) != 0)
		{
			Polyline inHole = null;
			if(this.sizeLineList() > 0)
			{
				for(int i = 0 ; i < this.sizeLineList() ; i++)
				{
					Polyline poly = this.getLineByIndex(i);
					if(poly.windingNumberPoly(P)!=0)
					{
						inHole = poly;
						break;
					}
				}
			}
			if(inHole!=null)
			{
				if(inHole.sizeLineList() > 0)
				{
					Polyline inPolyligneOfHole = null;
					for(int i = 0 ; i < inHole.sizeLineList() ; i++)
					{
						Polyline poly = inHole.getLineByIndex(i);
						if(poly.windingNumberPoly(P)!=0)
						{
							inPolyligneOfHole = poly;
							break;
						}
					}
					if(inPolyligneOfHole!=null)
					{
						return inRoom.INPOLYLINEOFHOLE;
					}
					else
					{
						return inRoom.INHOLE;
					}
				}
				else
				{ return inRoom.INHOLE; }
			}
			else
			{ return inRoom.INPOLYLINE; }
		}
		else
		{ return inRoom.OUTSIDEPOLYLINE; }
	}

	public enum inRoom {
		OUTSIDEPOLYLINE, INPOLYLINE, INHOLE, INPOLYLINEOFHOLE
	}
}
