package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/** 
 * 
 * 
 * Ce sont les ordres d'emboitement:
 * 
 * 	-0 vertex
 *  -1 edge
 *  -2 face
 * 
 */

public class SegmentCSG {
	
	/**
	 * Sentinel for unset descriptors and indices; distances use the same value as a double.
	 */
	static final int NON_DEFINI=-999999999;
	static final int VERTEX=0;
	static final int EDGE=1;
	static final int FACE=2;
	
	Vec3 pt;
	Vec3 vecDir;
	
    // Les points en entrée
	
	//distance par rapport au  pt/vecDir
	double distStart=-999999999d;
	double distEnd=-999999999d;
	
	//descripteurs sur les points d entree
	//Exceptionnellement il peut avoir descriptorStart=VERTEX (indice vertex mais pas traverse par un vertex)
	//                                     descriptorMiddle == VERTEX partout (indice vertex traverse par un vertex)
	
	int descriptorStart=NON_DEFINI;
	int descriptorMiddle=NON_DEFINI;
	int descriptorEnd=NON_DEFINI;
	
	//indices sur vertex, si il font partir d'un vertex
	int indVertexNearStartPoint=NON_DEFINI;
	int indVertexNearEndPoint=NON_DEFINI;
	
	
	public SegmentCSG()
	{
		
	}
	
	// ACCESSEURS
	
	public Vec3 getPt() {
		return pt;
	}

	public Vec3 getVecDir() {
		return vecDir;
	}

	public int getIndVertexNearStartPoint() {
		return indVertexNearStartPoint;
	}

	public int getIndVertexNearEndPoint() {
		return indVertexNearEndPoint;
	}

	public void setIndVertexNearStartPoint(int indice) {
         indVertexNearStartPoint=indice;
	}
	
	public void setIndVertexNearEndPoint(int indice) {
         indVertexNearEndPoint=indice;
	}	
	
	public double getDistStart() {
		return distStart;
	}

	public double getDistEnd() {
		return distEnd;
	}

	public int getDescriptorStart() {
		return descriptorStart;
	}

	public int getDescriptorMiddle() {
		return descriptorMiddle;
	}

	public int getDescriptorEnd() {
		return descriptorEnd;
	}	
	
	public void setDistStart(double d) {
		distStart=d;
	}

	public void setDistEnd(double d) {
		 distEnd=d;
	}

	public void setDescriptorStart(int desc) {
		descriptorStart=desc;
	}

	public void setDescriptorMiddle(int desc) {
		descriptorMiddle=desc;
	}

	public void setDescriptorEnd(int desc) {
		descriptorEnd=desc;
	}		
	
	public void setPt(Vec3 _pt) {
		pt=_pt;
	}

	public void setVecDir(Vec3 _vecDir) {
		vecDir=_vecDir;
	}
	
	//REMPLISSAGE
	public void addInfo(double dist,int descriptor,int index)	
	{
	     // The first call fills the start fields and every later call overwrites the end fields;
	     // dist is unset only while it still equals the sentinel.
	     if(distStart==-999999999d)
	     {
	    	distStart=dist;
	     }else{
	    	distEnd=dist;
	     }
	     

	     if(descriptorStart==NON_DEFINI)
	     {
	    	descriptorStart=descriptor;
	     }else{
	    	descriptorEnd=descriptor;
	     }	     
	     
	     if(indVertexNearStartPoint==NON_DEFINI)
	     {
	    	indVertexNearStartPoint=index;
	     }else{
	    	indVertexNearEndPoint=index;
	     }

	     
	}	
	
	// On traverse un points d'un faces donc on traverse que deux points: first et last et tous les messages
	// sont de type 0 (points d'intersection)
	public void verifierVVV()
	{
		//cas d'un segment passant de VVV
		if(descriptorStart==VERTEX && descriptorEnd==NON_DEFINI)
		{
			distEnd=distStart;
			descriptorMiddle=descriptorStart;
			descriptorEnd=descriptorStart;
			indVertexNearEndPoint=indVertexNearStartPoint;			
		}
	}
	
	public void remplirDescriptorMiddle(ArrayList<Vertex> listVertices)
	{
		//cas d'un segment deFFF ou VVE ou EFF ou VFF ....
		if(descriptorStart==VERTEX && descriptorEnd==VERTEX)
		{
			// Same vertex at both ends gives middle VERTEX; neighbouring vertices give EDGE;
			// otherwise FACE.
			if(indVertexNearStartPoint==indVertexNearEndPoint)
			{
				descriptorMiddle=VERTEX;
			}else{
				if(adjacentIndex(listVertices))
				{
					descriptorMiddle=EDGE;
				}
			}
		}
		
		if(descriptorMiddle==NON_DEFINI) descriptorMiddle=FACE;
		
	}	
	
	// Cette méthode permet de vérifier que les indices des vertex des deux extremitées sont adjacents,
	// y compris autour du 0, par exemple vertexDepart=0 et vertex2=3 (quatre sommets)
	private boolean adjacentIndex(ArrayList<Vertex> listVertices)
	{
		int lg=listVertices.size();
		
		int i1=indVertexNearStartPoint%lg;
		int i2=indVertexNearEndPoint%lg;
		
		if((i1+1)%lg==i2) return true;
		if((i2+1)%lg==i1) return true;
		return false;
	}
	
	// SEGMENT manipulation
	
	public boolean overlaps(SegmentCSG segment)
	{
		if(segment.contientDistance(distStart)) return true;
		if(segment.contientDistance(distEnd)) return true;
		
		if(contientDistance(segment.getDistStart())) return true;
		if(contientDistance(segment.getDistEnd())) return true;

		return false;
	}
	
	public boolean contientDistance(double dist)
	{
		// The two tests accept start and end in either order.
		if(dist>=distStart && dist<=distEnd) return true;
		if(dist>=distEnd && dist<=distStart) return true;
		return false;		
	}
	
	public double getMinDist(){
		return Math.min(distStart,distEnd);	
	}

	public double getMaxDist(){
		return Math.max(distStart,distEnd);	
	}
	
	/**
	 * Sets the descriptor at the smaller distance to the middle one; on the start side the start
	 * index takes the end index.
	 */
	public void setDescriptorMinDistToMiddle(){
		if(distStart<distEnd){
			descriptorStart=descriptorMiddle;	
			indVertexNearStartPoint=indVertexNearEndPoint;
		}else{
			descriptorEnd=descriptorMiddle;	
		}
	}

	public void setDescriptorMaxDistToMiddle(){
		if(distStart>distEnd){
			descriptorStart=descriptorMiddle;	
			indVertexNearStartPoint=indVertexNearEndPoint;
		}else{
			descriptorEnd=descriptorMiddle;	
		}
	}
	
	/**
	 * Returns d1 or d2 when it lies within the segment and more than 0.001 from both ends;
	 * otherwise prints a message and returns d1.
	 */
	public double findInnerPoint(double d1,double d2){
		
		double tol=0.001;
		if(Math.abs(d1-distStart)>tol &&
		  Math.abs(d1-distEnd)>tol &&
		  contientDistance(d1)) return d1;
		if(Math.abs(d2-distStart)>tol && 
		  Math.abs(d2-distEnd)>tol && 
		  contientDistance(d2)) return d2;
		System.out.println("On a pas trouvé le point interne (ce n'est pas normal): SegmentCSG");
		return d1;
	}
		
	/**
	 * Start is checked before end; when neither matches, prints a message and returns the start
	 * value.
	 */
	public double findDistCorrespDesc(int desc){
		

		if(descriptorStart==desc){
			return distStart;
		}

		if(descriptorEnd==desc){
			return distEnd;
		}
		System.out.println("Pas trouvé de desciptor correspondant (pas normal) : SegmentCSG");
		return distStart;
	}	
	
	public int findIndVertexCorrespDesc(int desc){
		if(descriptorStart==desc){
			return indVertexNearStartPoint;
		}
		if(descriptorEnd==desc){
			return indVertexNearEndPoint;
		}
		System.out.println("Pas trouvé de desciptor correspondant (pas normal) : SegmentCSG");
		return indVertexNearStartPoint;
	}	
	
	
	//echanger le point depart et arrive (tous les valeurs)
	public void putMinDistFirst()
	{
		if(distStart>distEnd){
			swapEndPoints();	
		}
	}
	
	/**
	 * Distance, descriptor and vertex index are swapped together so each end keeps its own data;
	 * the middle descriptor is left as is.
	 */
	public void swapEndPoints(){
		double tmp=distStart;
		distStart=distEnd;
		distEnd=tmp;
		
		int tmpDesc=descriptorStart;
		descriptorStart=descriptorEnd;
		descriptorEnd=tmpDesc;
		
		
		int tmpInd=indVertexNearStartPoint;
		indVertexNearStartPoint=indVertexNearEndPoint;
		indVertexNearEndPoint=tmpInd;		
	
		
	}
	
	//retourner le point le plus proche d'un point (dist)
	
	public double getDistPlusProche(double dist){
		double resDist;
		// On a tie the end point is chosen.
		if(Math.abs(dist-distStart)<Math.abs(dist-distEnd)){
			resDist=distStart;
		}else{
			resDist=distEnd;
		}
		return resDist;
	}
	
	/**
	 * The int index is returned as a double.
	 */
	public double getIndPlusProche(double dist){
		int resInd;
		if(Math.abs(dist-distStart)<Math.abs(dist-distEnd)){
			resInd=indVertexNearStartPoint;
		}else{
			resInd=indVertexNearEndPoint;
		}
		return resInd;
	}

	//retourner le point le plus loin d'un point (dist)
	
	public double getDistPlusLoin(double dist){
		double resDist;
		if(Math.abs(dist-distStart)>Math.abs(dist-distEnd)){
			resDist=distStart;
		}else{
			resDist=distEnd;
		}
		return resDist;
	}
	
	public double getIndPlusLoin(double dist){
		int resInd;
		if(Math.abs(dist-distStart)>Math.abs(dist-distEnd)){
			resInd=indVertexNearStartPoint;
		}else{
			resInd=indVertexNearEndPoint;
		}
		return resInd;
	}	

	
}
