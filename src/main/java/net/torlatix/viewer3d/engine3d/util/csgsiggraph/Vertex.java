/*
 * Vertex pairs a point with a list of neighbouring vertices and a classification state that starts
 * as UNKNOWN. markVertex spreads a state through connected neighbours. equals compares coordinates
 * exactly, while equalTo allows a small tolerance.
 */
package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class Vertex
{
	static final int UNKNOWN = 0;
	static final int BOUNDARY = 1;
	static final int INSIDE = 2;
	static final int OUTSIDE = 3;

	public Vec3 pt;
	/**
	 * addAdjacentVertex skips a vertex already in the list, so each neighbour appears at most
	 * once.
	 */
	ArrayList<Vertex> listAdjVertices = new ArrayList<>(3); //liste de sommets adjacents
	int etat = UNKNOWN;



	public int getEtat()
	{
		return etat;
	}
	
	public void setEtat(int _etat)
	{
		etat = _etat;
	}
	
	public Vertex(Vec3 _pt)
	{
		pt = _pt;
	}
	
	public void removeAdjacentVertex(Vertex v)
	{
		listAdjVertices.remove(v);
	}
	
	public void addAdjacentVertex(Vertex v)
	{
		if(!listAdjVertices.contains(v))
			listAdjVertices.add(v);
	}
	
	/**
	 * This vertex is set before the loop, so the recursion stops at it and at any other neighbour
	 * already marked. It is a depth-first flood over the adjacency graph.
	 */
	public void markVertex(int _etat)
	{
		etat = _etat;
		for(int i=0 ; i < listAdjVertices.size() ; i++)
		{
			Vertex vertexAdj = listAdjVertices.get(i);
			if(vertexAdj.getEtat() == UNKNOWN)
			{
				vertexAdj.markVertex(_etat);
			}
		}
	}
	
	public String toString()
	{
		return pt.toString();
	}
	
	public void flushAdjacencyInfo()
	{
		listAdjVertices.clear();
	}
	
	/**
	 * The copy has an empty adjacency list and the UNKNOWN state.
	 */
	public Vertex clone()
	{
		return new Vertex(new Vec3(pt));
	}


	/**
	 * Double.compare treats 0.0 and -0.0 as different and NaN as equal to NaN.
	 */
	private int checkComparaison(Vertex v)
	{
		int res = Double.compare(v.pt.x, this.pt.x);
		if(res != 0)
			return res;
		
		res = Double.compare(v.pt.y, this.pt.y);
		if(res != 0)
			return res;
		res = Double.compare(v.pt.z, this.pt.z);
		return res;
	}

	
	public boolean equals(Vertex v)
	{
		return(v.checkComparaison(this) == 0);
	}
	
	public void setVertex(Vertex v)
	{
		pt.set(v.pt);
	}


	/**
	 * Each axis must differ by less than 1e-5, so x values of 1.0 and 1.000001 still match.
	 */
	public boolean equalTo(Vertex v)
	{
		boolean res = Math.abs(v.pt.x - pt.x) < 1.0e-5;
		if(!res)return(res);
		
		res = Math.abs(v.pt.y - pt.y) < 1.0e-5;
		if(!res)return(res);
		res = Math.abs(v.pt.z - pt.z) < 1.0e-5;
		return(res);
	}
	
	
	


}
