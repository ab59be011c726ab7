/*
 * Stores an undirected edge between two vertices together with the contours that share it, so a
 * caller can step from one contour to its neighbour across the edge. The vertex array and the
 * contour list are both created on first access.
 */
package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;
import java.util.List;

public class Edge {
	Vertex [] vertexTab;					
	List<ConvexContour> contourList;
	
	
	public Edge(){
	}
	
	
	public Edge(Vertex v1, Vertex v2){
		setVertex(v1,v2);
	}
	
	// ---------------------AccesseurS------------------------//
	public void setVertexTab(Vertex[] vertexTab) {
		this.vertexTab = vertexTab;
	}
	
	public void setVertex(Vertex v1, Vertex v2){
		// An array supplied through setVertexTab is reused, so this writes into the caller's
		// array.
		if(vertexTab==null) vertexTab=new Vertex[2];
		vertexTab[0]=v1;
		vertexTab[1]=v2;
	}

	public void setContourList(List<ConvexContour> contourList) {
		this.contourList = contourList;
	}
	
	public void addContour(ConvexContour cc){
		//gérant de la creation
		getContourList().add(cc);
	}
	
	/**
	 * Created on first call, so callers never receive null.
	 */
	public List<ConvexContour> getContourList(){
		if(contourList==null)
			contourList=new ArrayList<ConvexContour>();
		return contourList;
	}

	public Vertex[] getVertexTab() {
		if(vertexTab==null)
			vertexTab=new Vertex[2];
		return vertexTab;
	}
	
	// ---------------------Méthodes---------------------------//
	public boolean equalTo(Edge e){
		// True when the endpoints match in either order under Vertex.equalTo. Both endpoints of e
		// must be set, or the call on a null entry throws NullPointerException.
		if ((e.getVertexTab()[0]).equalTo(getVertexTab()[0]) && 
				(e.getVertexTab()[1]).equalTo(getVertexTab()[1])||
				(e.getVertexTab()[0]).equalTo(getVertexTab()[1]) && 
				(e.getVertexTab()[1]).equalTo(getVertexTab()[0]))
			return true;
		else
			return false;
	}
	
	//permet de trouver le contour qui possède aussi cette edge.
	public ConvexContour getAnotherContour(ConvexContour cc){
		// Returns the first listed contour not equal to cc. For example, with [c1, c2] and cc = c2
		// it returns c1. It returns null after printing a message when cc is absent, and also when
		// cc is the only contour.
		List<ConvexContour> cclist = getContourList();
		if(!cclist.contains(cc)){
			System.out.println("ConvexContour non exite::getAnotherContour");
			return null;
		}
		for(int i=0;i<cclist.size();i++){
			if(!cclist.get(i).equals(cc))
				return cclist.get(i);
		}
		return null;
		
	}	
	
}
