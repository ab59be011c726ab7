package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.kml.ExporterKML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Classe equivalente e la classe polygon
 * Chaque ConvexContour est constitue d'une liste de Vertex
 */
public class ConvexContour {
	ArrayList<Vertex> listVertices=new ArrayList<Vertex>(4);
	BoundingBox boundingBox=null;
	Plan plan=null;
	int pf;
	
	List<Edge> listEdges;
	
	public ConvexContour(){
		
	}
	
	public ConvexContour(ArrayList<Vertex> _listVertices){
		listVertices=_listVertices;
	}
	
	public ConvexContour(Vertex v){
		listVertices.add(v);
	}
	
	/**
	 * Renvoie le nombre de Vertex
	 * @return the number of Vertex on this contour
	 */
	public int size() {
		return listVertices.size();
	}
	
	/**
	 * Renvoie la liste des vertex
	 * @return a list with all vertices
	 */
	public ArrayList<Vertex> getListVertices(){
		return listVertices;
	}
	
	public ArrayList<Vec3> getListPtsVec3(){
		ArrayList<Vec3> listPts =new ArrayList<Vec3>(listVertices.size());
		for(int i=0; i<listVertices.size();i++){
			listPts.add(listVertices.get(i).pt);
		}
		return listPts;
	}
	
	public Vertex getVertex(int ind){
		if(ind>=0 && ind<listVertices.size()){
			return listVertices.get(ind);
		}else{
			System.out.println("on veut avoir un vertex avec un mauvais indice : ConvexContour");
			return null;
		}
	}
	
	/**
	 * Renvoie la projection du contour dans le plan xy ou xz ou yz
	 */
	public ArrayList<Vec3> getContour2D(){
		Plan p=getPlan();
		if(p==null){
			return null;
		}else{
			ArrayList<Vec3> listPts=Utils.listVerticesToListVec3(listVertices);
			Vec3 normale=p.getNormale();
			ArrayList<Vec3> listPts2D;
			// The dominant component of the unit normal picks the projection: a normal above 0.5
			// in x drops to the yz plane, then y to xz, else xy. A normal such as (0.5,0.5,0.707)
			// falls through to xy.
			if(Math.abs(normale.x)>0.5){//pour contour dans plan yz
				listPts2D=Utils.getList2DFromListPts(listPts, 1);
			}else{
				if(Math.abs(normale.y)>0.5){//pour contour dans plan xz
					listPts2D=Utils.getList2DFromListPts(listPts, 2);
				}else{//pour contour dans plan xy
					listPts2D=Utils.getList2DFromListPts(listPts, 0);
				}
			}
			return listPts2D;	
		}
	}

	/************************* gestion du plan d'un contour ********************/
	/**
	 * Calcule le plan definit par trois sommets (consecutifs) du contour.
	 * Remarque: si le contour a moins de trois sommets, le plan sera null
	 * @return le plan definit par les trois premiers sommets consecutifs non colineaires du contour
	 */
	public Plan getPlan(){
		// The plan is cached; any change to listVertices through getListVertices, addVertex or
		// supprimerPointsAlignes keeps the old plan until computePlan or setPlan is called.
		// invertSens is the only method here that resets it.
		if(plan==null){
			computePlan();
		}
		return plan;
	}
	
	public void computePlan(){
		
		plan=null;
		if (listVertices.size()<3) return;
		boolean arret=false;
		int cpt=0;
		while(arret==false){//je cherche un plan:stop quand on trouve
			// Stops once no consecutive triplet is left: with 5 vertices the triplets start at 0,
			// 1 and 2, and cpt=3 ends the search.
			if(cpt+3>listVertices.size()){//on doit arreter la boucle
				arret=true;
			}else{
				Vec3 v0=listVertices.get(cpt).pt;
				Vec3 v1=listVertices.get(cpt+1).pt;
				Vec3 v2=listVertices.get(cpt+2).pt;
				Vec3 vecA=v1.minus(v0);Vec3 vecB=v2.minus(v0);
				vecA.normalize();vecB.normalize();
				if(vecA.isColinear(vecB)==false){//on veut juste deux vecteurs non colineaires pour definir le plan
					plan=new Plan(v0,v1,v2);
					arret=true;
				}
			}
			cpt++;
		}
        
		// aucun triplet non colineaire : on prend les trois premiers sommets
		if (plan==null) {
			plan=new Plan(listVertices.get(0).pt, listVertices.get(1).pt, listVertices.get(2).pt);
		}
	}

	/********************** gestion de la bounding box d'un contour ***********************/
	
	/**
	 * Renvoie, si besoin est, la bounding box du contour
	 * @return BoundingBox du contour
	 */
	public BoundingBox getBoundingBox(){
		// Cached like the plan: adding or removing vertices does not recompute it, so
		// computeBoundingBox must be called after edits.
		if(boundingBox==null){
			computeBoundingBox();
		}
		return boundingBox;
	}
	
	/**
	 * Calcul de la bounding box du contour.
	 * S'il n'y a pas de sommets, la bounding box reste null.
	 */
	public void computeBoundingBox(){
		boundingBox=null;
		double minx,maxx,miny,maxy,minz,maxz;
		if(listVertices.isEmpty()){
			return;
		}else{
			Vertex vertex=listVertices.get(0);
			maxx=minx=vertex.pt.x;
			maxy=miny=vertex.pt.y;
			maxz=minz=vertex.pt.z;
			for(int i=1;i<listVertices.size();i++){
				vertex=listVertices.get(i);
				if(vertex.pt.x<minx) minx=vertex.pt.x;
				if(vertex.pt.x>maxx) maxx=vertex.pt.x;
				if(vertex.pt.y<miny) miny=vertex.pt.y;
				if(vertex.pt.y>maxy) maxy=vertex.pt.y;
				if(vertex.pt.z<minz) minz=vertex.pt.z;
				if(vertex.pt.z>maxz) maxz=vertex.pt.z;
			}
			boundingBox=new BoundingBox(minx,maxx,miny,maxy,minz,maxz);
		}
	}

	/******************** Gestion des tests *******************************/
	
	/**
	 * Verification que le contour verifie les cinq conditions suivantes:
	 * 1)Tous les sommets sont coplanaires
	 * 2)Ce polygone est convexe
	 * 3)pas de contours penchants vers l'interieur
	 * 4)pas plus de deux sommets alignes
	 * 5)pas deux  sommets sur le meme sommet
	 * @return true si les conditions sont toutes verifiees
	 */
	public boolean satisfyFiveConditions(){
		boolean res=true;
		// The conditions are checked in this order: coplanarity and convexity first, then
		// alignment, then duplicates; the result is false as soon as one fails. Condition 3 of the
		// list has no separate test here.
		if(allVerticesOnSamePlane() && isConvex()){
			if(hasPointsAlignes()==true){// condition 4
				return false;
			}
			if(hasSameVertex()==true){// condition 5
				return false;
			}
		}else{
			return false;
		}
		return res;
	}
	
	/**
	 * Renvoie si tous les vertex appartiennent au meme plan
	 */
	public boolean allVerticesOnSamePlane(){
		Plan p=getPlan();
		if(p==null){
			System.out.println("V\u00e9rification condition 1 impossible:pas de plan de r\u00e9f\u00e9rence: class ConvexContour");
			return false;
		}
		boolean res=true;
		for(int i=0;i<listVertices.size();i++){
			// Goes through the cached field plan rather than p; both hold the same value after
			// getPlan.
			if(plan.contientPoint(listVertices.get(i).pt)==false){
				return false;
			}
		}
		return res;
	}

	/**
	 * Renvoie si le contour est convexe
	 */
	public boolean isConvex(){
		TesteurConvex tc=new TesteurConvex();
		return tc.isConvex(this);
	}
	
	/**
	 * Renvoie si le contour a trois points ou plus alignes(ils sont alignes deux a deux)
	 */
	public boolean hasPointsAlignes(){
		ArrayList<Vec3> listPts=Utils.listVerticesToListVec3(listVertices);
		int lg=listPts.size();
		for(int i=0;i<lg;i++){
			// Tests every triplet of consecutive vertices with wrap-around, so the last two
			// vertices are checked together with the first.
			if(Utils.pointsAlignes(listPts.get(i), listPts.get((i+1)%lg), listPts.get((i+2)%lg), 0.000000001)==true){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Renvoie si le contour a deux sommets trop proche.
	 */
	public boolean hasSameVertex(){
		ArrayList<Vec3> listPts=Utils.listVerticesToListVec3(listVertices);
		int lg=listPts.size();
		for(int i=0;i<lg;i++){
			Vec3 ptAComparer=listPts.get(i);
			for(int j=i+1;j<lg;j++){
				Vec3 ptCourant=listPts.get(j);
				if(ptAComparer.tresProche(ptCourant)==true){
					return true;
				}
			}
		}
		return false;
	}
	
	/*************************** MAIN pour test ****************************/
	public static void main(String[] args) {
		// le test ne simule pas le calcul de la reunion polygonale, seulement une partie des calculs.
		// il simule juste le fait qu'a la fin du calcul des vertex d'un objet, ce dernier doit etre convexe.
		ArrayList<Vertex> list=new ArrayList<Vertex>();
		Vertex v=new Vertex(new Vec3(0,0,0));list.add(v);
		v=new Vertex(new Vec3(0,1,0));list.add(v);
		v=new Vertex(new Vec3(0.5,0.5,0));list.add(v);
		v=new Vertex(new Vec3(1,1,0));list.add(v);
		v=new Vertex(new Vec3(1,0,0));list.add(v);
		
		ConvexContour contour=new ConvexContour(list);
		System.out.println(contour.isConvex());
	}
	
	/**
	 * Renvoie une sous liste de vertex, de ind1 a ind2 inclus, en parcourant le contour circulairement
	 * @param ind1 index of vertex of depart
	 * @param ind2 index of vertex of fin
	 * @return list of vertices from ind1 to ind2, null if an index is too large
	 */
	public ArrayList<Vertex> getSubList(int ind1, int ind2) {
		if(ind1>=listVertices.size() || ind2>=listVertices.size()){
			return null;
		}
		ArrayList<Vertex> listRes=new ArrayList<Vertex>();
		// Walks forward with wrap-around until ind1 reaches ind2, then adds ind2 itself; with 5
		// vertices, getSubList(3,1) gives vertices 3,4,0,1. A negative index passes the size check
		// and fails on get, and equal indices give a single vertex.
		for(;ind1!=ind2;ind1++, ind1%=listVertices.size()){
			listRes.add(listVertices.get(ind1));
		}
		listRes.add(listVertices.get(ind1));
		return listRes;
	}
	
	/**
	 * Rajout de tous les vertex de la liste a ce contour, avec les verifications de addVertex
	 * @param listV une liste de vertices a rajouter
	 */
	public void addListVertices(ArrayList<Vertex> listV){
		for(int i=0;i<listV.size();i++){
			addVertex(listV.get(i));
		}
	}
	
	/**
	 * Rajout d'un vertex au contour avec quelques verifications :<br>
	 * - s'assurer qu'on ne rajoute pas deux fois le meme vertex
	 * @param v le vertex a rajouter
	 */
	public void addVertex(Vertex v){
		if(listVertices.isEmpty()){
			listVertices.add(v);
		}else{
			// Only the last and the first vertex are compared by reference, so a repeat elsewhere
			// in the list, or an equal but distinct Vertex object, is still added; comparing
			// against the first vertex keeps a closing vertex from being appended.
			if(listVertices.get(listVertices.size()-1)!=v && listVertices.get(0)!=v){
				listVertices.add(v);
			}
		}
	}
	
	/**
	 * Add vertex without check.
	 * Added without controle for recording opening and closure
	 * @param v vertex to add
	 */
	public void addVertexWithoutCheck(Vertex v){
		listVertices.add(v);
	}
	
	/**
	 * Renvoie le barycentre des points de ce contour, simple moyenne.
	 * ce n'est pas le barycentre du polygone au sens centre de gravite
	 * @return Vec3 barycentre des points.
	 */
	public Vec3 getBarycenter(){
		Vec3 moyenne=new Vec3();
		for(int i=0;i<listVertices.size();i++){
			moyenne.add(listVertices.get(i).pt);
		}
		// An empty contour divides by zero size, so the coordinates become NaN rather than raising
		// an exception.
		moyenne.scale(1./listVertices.size());
		return moyenne;
	}
	
	/**
	 * Test de la presence de la droite intersectant le contour
	 * @param pt point de la droite
	 * @param vecDir vecteur directeur de la droite
	 * @return Vec3 le point d'intersection (ou null si aucune intersection avec le contour)
	 */
	public Vec3 intersects(Vec3 pt, Vec3 vecDir){
		Vec3 ptSurPlan=getPlan().getIntersection(pt, pt.plus(vecDir));
		if(ptSurPlan==null){
			return null;
		}else{//il y a une intersection (dans le plan) a tester sur le contour en supposant qu'il soit convexe
			// Fan decomposition from vertex 0: vertices 0,i,i+1 form triangles that cover the
			// polygon only when it is convex, so a point inside a concave part can be missed.
			// Fewer than three vertices never intersect.
			for(int i = 1; i < listVertices.size()-1;i++){
				if(Utils.pointDansTriangle(ptSurPlan, listVertices.get(0).pt, listVertices.get(i).pt, listVertices.get(i+1).pt)==true){
					return ptSurPlan;
				}
			}
		}
		return null;
	}
	
	public Vec3 intersectsNon(Vec3 pt, Vec3 vecDir){
		Vec3 ptSurPlan=getPlan().getIntersection(pt, pt.plus(vecDir));
		if(ptSurPlan==null){
			return null;
		}else{//il y a une intersection (dans le plan) a tester avec la somme des angles
			// The angle sum does not depend on i and is computed again on every pass; the accepted
			// window 6.28 to 6.29 brackets 2*PI, about 6.2832.
			for(int i = 1; i < listVertices.size()-1;i++){
				double sommeAngle=calcAngleSum(ptSurPlan);
				System.out.println(sommeAngle);
				if(sommeAngle>6.28 && sommeAngle<6.29){
					return ptSurPlan;
				}
			}
		}
		return null;
	}
	
	/**
	 * Somme des angles sous lesquels on voit chaque edge du contour depuis le point
	 * (2*PI si le point est dans le contour)
	 */
	public double calcAngleSum(Vec3 pt){
		double tol=0.0000001;
		double TWOPI=6.2831853071795864769252866;
		double anglesum=0,costheta;
		Vec3 p1=new Vec3(),p2=new Vec3();
		int i;double m1,m2;
		int lg=listVertices.size();
		for (i=0;i<lg;i++) {
			p1.x = listVertices.get(i).pt.x - pt.x;
			p1.y = listVertices.get(i).pt.y - pt.y;
			p1.z = listVertices.get(i).pt.z - pt.z;
			p2.x = listVertices.get((i+1)%lg).pt.x - pt.x;
			p2.y = listVertices.get((i+1)%lg).pt.y - pt.y;
			p2.z = listVertices.get((i+1)%lg).pt.z - pt.z;
			m1 = Math.sqrt(p1.x*p1.x + p1.y*p1.y + p1.z*p1.z);
			m2 = Math.sqrt(p2.x*p2.x + p2.y*p2.y + p2.z*p2.z);
			// A point within the tolerance of a vertex makes m1*m2 tiny and the angle undefined,
			// so it counts as inside at once.
			if (m1*m2 <= tol){ 
				return (TWOPI); /* We are on a node, consider this inside */
			}else {
				costheta = (p1.x*p2.x + p1.y*p2.y + p1.z*p2.z)/(m1*m2);
				// costheta may drift slightly past plus or minus 1 through rounding, and acos then
				// returns NaN, which spreads to the whole sum.
				anglesum += Math.acos(costheta);
			}
		}
		return anglesum;
	}
	
	/**
	 * Verifie si un point est sur un edge du contour
	 * @param pt point a verifier
	 * @return true si le point est aligne avec un edge du contour
	 */
	public boolean intersectsOnEdge(Vec3 pt){
		double tol=0.0000000001;
		boolean res=false;
		//on parcourt la liste de vertex a la recherche d'une intersection
		int lg=listVertices.size();
		for(int i=0;i<lg;i++){
			Vec3 ptCourant=listVertices.get(i).pt;
			Vec3 ptSuivant=listVertices.get((i+1)%lg).pt;
			// The absolute dot product equals 1 whenever pt lies on the infinite line through the
			// edge, on either side of it, so points outside the segment also return true.
			Vec3 v1=pt.minus(ptCourant);v1.normalize();
			Vec3 v2=ptSuivant.minus(ptCourant);v2.normalize();
			double prodScal=Math.abs(v1.dot(v2));
			if(Math.abs(1.0-prodScal)<tol){
				return true;
			}
		}
		return res;
	}

	/*************************Gestion des flags contours***************************/
	
	/**Recherche de la presence d'un sommet au moins ayant comme etat "UNKNOWN" (0)
	 * @return true si au moins un sommet a l etat UNKNOWN
	 */
	public boolean hasAtLeastOneUNKNOWNVertex(){
		boolean res=false;
		for(int i=0;i<listVertices.size();i++){
			if(listVertices.get(i).getEtat()==0){
				return true;
			}
		}
		return res;
	}
	/** On marque tous les sommets UNKNOWN (0) pour leur attribuer un etat
	 * @param etat INSIDE ou OUTSIDE
	 */
	public void markUNKNOWNVertex(int etat){
		for(int i=0;i<listVertices.size();i++){
			if(listVertices.get(i).getEtat()==0){
				listVertices.get(i).markVertex(etat);
			}
		}		
	}
	
	/*************************Dessin du contour en OPENGL**************************/
	
	/**On inverse l'ordre de prise des sommets du contour
	 * (le premier sommet reste en place)
	 */
	public void invertSens(){
		// Vertex 0 stays fixed and positions i and size-i are swapped; with 5 vertices, 1 swaps
		// with 4 and 2 with 3. The plan is reset so its normal follows the new winding.
		int nb=(listVertices.size()-1)/2;
		int taille=listVertices.size();
		for(int i=1;i<=nb;i++){
			Vertex tmp=listVertices.get(i);
			listVertices.set(i,listVertices.get(taille-i));
			listVertices.set(taille-i, tmp);
		}
		plan=null;
	}
	
	/**Dessin du contour sous forme de polygone OpenGL, avec la normale de son plan
	 * @param gl
	 * @param canvas
	 */
	 public void glDraw(GL gl, Canvas3D canvas){
		if(listVertices!=null){
			try{
			gl.glBegin(GL.GL_POLYGON);

			for(int i=0;i<listVertices.size();i++){
				// Fetched on every vertex but cached after the first call. When the plan is null
				// nothing is emitted between glBegin and glEnd.
				Plan p=getPlan();
				if(p!=null){
					Vec3 normale= p.getNormale();				
					if(canvas.getScene3D().getCoordInWorld()==false){	
						// Outside world coordinates the normal is scaled by the scene unit; in
						// world coordinates it is kept as a unit vector.
						gl.glNormal3d(normale.x*Scene.getUnit(),normale.y*Scene.getUnit(),normale.z*Scene.getUnit());					
					}else{
						gl.glNormal3d(normale.x,normale.y,normale.z);
					}
					Vec3 pt=listVertices.get(i).pt;	
					gl.glVertex3d(pt.x, pt.y, pt.z);					
				}

			}
			gl.glEnd();
			}catch(Exception e){
				System.out.println("ERREUR dans le glDraw");
				e.printStackTrace();
				// glEnd is called again so the glBegin is always matched even after a failure in
				// the middle of the loop.
				gl.glEnd();
			}
		}
	 }
	 
	
	 @Override
	 public String toString(){
		 String res=new String();
		 for(int i=0;i<listVertices.size();i++){
			 res+="\n"+listVertices.get(i).toString()+" ";
		 }
		 res+="\n";
		 return res;
	 }

	public void setBoundingBox(BoundingBox bb) {
		boundingBox=bb;
		
	}

	public void setPlan(Plan p) {
		plan=p;
		
	}
	
	/**
	 * Find vertex indice of one point
	 * @param _pt point to find
	 * @param tol tolerance 
	 * @return indice found, -1 if no result
	 */
	public int findIndice(Vec3 _pt, double tol) {
		int ind=-1;
		for(int i=0;i<listVertices.size();i++){
			double  val=listVertices.get(i).pt.minus(_pt).length();
			if(val<tol){
				return i;
			}
		}
		return ind;
	}
	
	/**
	 * Renvoie si ind1 precede directement ind2 dans le contour
	 * @param ind1
	 * @param ind2
	 * @return true si ind2 suit ind1
	 */
	public boolean indice1JusteAvantIndice2(int ind1, int ind2){
		boolean res=false;
		if((ind1+1)%size()==(ind2)){
			return true;
		}
		return res;
	}
	
	/**
	 * Suppression des sommets qui sont alignes
	 */
	public void supprimerPointsAlignes(){
		for(int i=0;i<listVertices.size();i++){
			Vec3 ptAvant=listVertices.get((i-1+listVertices.size())%listVertices.size()).pt;
			Vec3 ptCourant=listVertices.get(i).pt;
			Vec3 ptSuivant=listVertices.get((i+1)%listVertices.size()).pt;
			Vec3 vec1=ptAvant.minus(ptCourant);
			vec1.normalize();
			Vec3 vec2=ptSuivant.minus(ptCourant);
			vec2.normalize();
			double prodScal=vec1.dot(vec2);
			prodScal=Math.abs(prodScal);
			if(Math.abs(1.0-prodScal)<0.0000000001){
				// After a removal the index steps back so the vertex that moved into slot i is
				// tested too; the neighbours are taken from the list as it has just been
				// shortened.
				listVertices.remove(i);i--;
			}
		}
	}
	
	
	/*********************** adjacency information ****************************/
	
	/**
	 * adjacency information between vertices
	 * for a vertex we keep does previous and next vertex between all vertexes
	 */
	public void addAdjacencyInfo(){
		for(int i=0;i<listVertices.size();i++){
			Vertex vertexCourant=listVertices.get(i);
			Vertex vertexAvant=listVertices.get((i-1+listVertices.size())%listVertices.size());
			Vertex vertexSuivant=listVertices.get((i+1)%listVertices.size());
			// Each vertex gets its circular predecessor and successor; in a two-vertex contour
			// both are the same vertex and it is added twice.
			vertexCourant.addAdjacentVertex(vertexAvant);
			vertexCourant.addAdjacentVertex(vertexSuivant);
		}
	}


	/**
	 * Clone is done with vertices identical in listVertices from _listAllVertices
	 * @param _listAllVertices
	 * @return the new contour
	 */
	public ConvexContour clone(ArrayList<Vertex> _listAllVertices) {
		ConvexContour cc=new ConvexContour();
		Vertex temp=null;
		//reconstruction de la liste de vertex du nouveau contour
		for(Iterator<Vertex> it=listVertices.iterator();it.hasNext();){
			Vertex vertexATrouver=it.next();
			// Vertices with no equal in _listAllVertices are skipped silently, so the clone may
			// have fewer vertices; the plan and bounding box are not copied.
			temp=findVertex(vertexATrouver, _listAllVertices);
			if(temp!=null){
				cc.getListVertices().add(temp);
			}
		}
		return cc;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		ArrayList<Vertex> lstVertex = new ArrayList<Vertex>();
		for(Iterator<Vertex> it=listVertices.iterator();it.hasNext();){
			Vertex vertexATrouver=it.next();
			lstVertex.add(vertexATrouver.clone());
		}
		return new ConvexContour(lstVertex);
	}
	
	private Vertex findVertex(Vertex v, ArrayList<Vertex> _listAllVertices){
		Vertex res=null;
		Vertex tmp=null;
		//recherche d'un vertex identique
		for(Iterator<Vertex> it=_listAllVertices.iterator();it.hasNext();){
			tmp=it.next();
			if(v.equals(tmp)){
				return tmp;
			}
		}
		return res;
	}

	/**
	 * On verifie qu'on recupere l'element identique (mais pas forcemment commencer au meme endroit) c'est-a-dire:<br>
	 * - verifier que les vertices de this et de c sont les memes<br>
	 * - verifier que les points sont bien successifs
	 * @param c le contour a verifier
	 * @return true si ce contour est identique
	 */
	public boolean isIdentique(ConvexContour c){
		if(c.size()!=this.size()){
			return false;
		}
		if(c.size()==0){
			return true;
		}
		//recherche du premier vertex de this dans le contour passe en parametre
		Vertex premierVertex=listVertices.get(0);
		int ind=c.findIndice(premierVertex);
		if(ind==-1){
			return false;
		}
		//pour voir que les sommets arrivent dans l'ordre.
		for(int i=1;i<this.size();i++){
			// Rotation is allowed but direction is not: the same cycle in reverse order is
			// reported as different.
			if(listVertices.get(i).equals(c.getVertex((i+ind)%this.size()))==false){
				return false;
			}
		}
		return true;
		
	}
	
	private int findIndice(Vertex v) {
		int ind=-1;
		for(int i=0;i<listVertices.size();i++){
			if(listVertices.get(i).equals(v)){
				return i;
			}
		}
		return ind;
	}

	/**
	 * Methode qui test si deux vertices (leur coordonnees) appartiennent au contour
	 * @param v0
	 * @param v1
	 * @param tol
	 * @return true si v0 est trouve, puis v1 a partir de v0
	 */
	public boolean contientVertex(Vertex v0, Vertex v1, double tol) {
		boolean contientv0=false;
		boolean contientv1=false;
		for(int i=0;i<listVertices.size();i++){
			Vertex vCourant=listVertices.get(i);
			// The order test runs over one pass only: v1 must appear at or after the first match
			// of v0 in list order, with no wrap-around. The same vertex may match both.
			if(vCourant.pt.tresProche(v0.pt,tol)){
				contientv0=true;
			}
			if(contientv0 && vCourant.pt.tresProche(v1.pt,tol)){
				contientv1=true;
			}
		}
		return contientv0 && contientv1;
	}
	

	/***********************  Export KML *******************************/

	/**
	 * Recuperation du contours en KML: travail en attribut: Polygon
	 * @param doc document 
	 * @param eKML Element exporter pour recuperation de la position d'export
	 * @return l'Element doc representant ce contour
	 */
	public Element getKML(Document doc, ExporterKML eKML) {
		Element eltPolygon=doc.createElement("Polygon");
		Element eltAltitudeMode=doc.createElement("altitudeMode");
		eltAltitudeMode.appendChild(doc.createTextNode("relativeToGround"));
		eltPolygon.appendChild(eltAltitudeMode);
		Element eltOuterBoundaryIs=doc.createElement("outerBoundaryIs");
		eltPolygon.appendChild(eltOuterBoundaryIs);
			Element eltLinearRing=doc.createElement("LinearRing");
			eltOuterBoundaryIs.appendChild(eltLinearRing);
				Element eltCoordinates=doc.createElement("coordinates");
				//contrairement au couples coordonnees,alt 3D on va avoir x,y,z (coordonnees 3D et centre context)
				String s_coord=getAllCoordinates(eKML);
				eltCoordinates.appendChild(doc.createTextNode(s_coord));
				eltLinearRing.appendChild(eltCoordinates);
		return eltPolygon;
	}

	/**
	 * A partir du contour renvoie les informations pour le KML,
	 * avec equivalence degre/metre et les elevations.
	 * Le premier point est repete a la fin pour fermer le contour.
	 * @return chaine de caracteres format KML: "x,y,z"
	 */
	private String getAllCoordinates(ExporterKML eKML) {
		String coordinates=new String();
		for(int i=0;i<listVertices.size();i++){
			Vec3 pt=listVertices.get(i).pt;	
			coordinates+=getOneCoordinate(pt,eKML);
		}
		// Repeats the first point because a KML LinearRing must be closed. An empty contour throws
		// here.
		coordinates+= getOneCoordinate(listVertices.get(0).pt,eKML);
		return coordinates;
	}	
	
	/**
	 * Transformation de la coordonnee Blender en
	 * coordonnee geographique
	 */
	private String getOneCoordinate(Vec3 pt, ExporterKML eKML){
		double equivalenceUnDegre=76056;
		String oneCoordinate=new String();
		// Negative z maps to north and x to east, with 76056 units per degree. The longitude is
		// scaled by the cosine of the absolute latitude in radians, and y is written as the altitude.
		double latitude=-pt.z/equivalenceUnDegre;
		double longitude=pt.x/(Math.cos(Math.toRadians(latitude+eKML.getLatitude()))*equivalenceUnDegre);
		oneCoordinate=" "+(longitude+eKML.getLongitude())+","+
			((latitude+eKML.getLatitude()))+","
			+pt.y;
		return oneCoordinate;
	}

	/**
	 * Calcul de la normale a un contour
	 * On utilise la methode de Newell
	 * @return Vec3 la normale au contour
	 */
	public Vec3 calculerNormale() {
		double normX = 0;
		double normY = 0;
		double normZ = 0;

		Vec3 pointCourant, pointSuivant;
		int lg=listVertices.size();
		for (int i = 0; i < lg; i++) { // Pour chaque edge du contour
			if (i == lg-1) { // On ferme le contours si besoin !
				pointCourant = listVertices.get(i).pt;
				pointSuivant = listVertices.get(0).pt;
			} else {
				pointCourant = listVertices.get(i).pt;
				pointSuivant = listVertices.get(i+1).pt;
			}
			// Newell's sums: each edge adds to every component the difference of one pair of
			// coordinates times the sum of the other, which equals twice the projected signed
			// area. For the CCW unit square in xy this gives (0,0,2), normalized to (0,0,1).
			normX += (pointCourant.y-pointSuivant.y)
					*(pointCourant.z+pointSuivant.z);
			normY += (pointCourant.z-pointSuivant.z)
					*(pointCourant.x+pointSuivant.x);
			normZ += (pointCourant.x-pointSuivant.x)
					*(pointCourant.y+pointSuivant.y);
		}
		Vec3 normale=new Vec3(normX, normY, normZ);
		// A z component within 1e-5 of zero is forced to zero before normalization, so nearly
		// vertical contours get an exactly horizontal normal.
		if (normale.z < 0.00001 && normale.z > 0){
			normale.z = 0;
		}
		if (normale.z> -0.00001 && normale.z < 0){
			normale.z = 0;
		}
		normale.normalize();
		return normale;
	}

	/**
	 * Permet de verifier si le contour a une aire suffisante<br>
	 * Si l'aire est inferieure a un seuil alors on renvoie FALSE
	 * (seuls les contours de trois sommets sont testes)
	 * @return boolean true si l'aire est correcte, sinon false
	 */
	public boolean enoughArea() {
		boolean res=true;
		// Only triangles are checked; any other size counts as enough area.
		if(listVertices.size()==3){
			Vec3 p1=listVertices.get(0).pt;
			Vec3 p2=listVertices.get(1).pt;
			Vec3 p3=listVertices.get(2).pt;
			double aire=getArea(p1, p2, p3);
			if(Math.abs(aire)<0.0001){
				res= false;
			}
		}
		return res;
	}
	
	/**
	 * Renvoie l'aire de tout le contour
	 * @return valeur de l'aire
	 */
	public double getArea(){
		double area=0;
		// Sums fan triangles from vertex 0; the result is correct only for convex contours and is
		// 0 when there are fewer than three vertices.
		for(int i=0;i<listVertices.size()-2;i++){
			Vec3 p0=listVertices.get(0).pt;
			Vec3 pCourant=listVertices.get(i+1).pt;
			Vec3 pSuivant=listVertices.get(i+2).pt;
			double areaCourante=getArea(p0,pCourant,pSuivant);
			area+=areaCourante;
		}
		return area;
	}
	
	/**
	 * Aire d un triangle de trois points
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return aire du triangle
	 */
	public double getArea(Vec3 p1, Vec3 p2, Vec3 p3){
		Vector3d xy=new Vector3d(p2.x-p1.x,
						 p2.y-p1.y,
						 p2.z-p1.z);
		Vector3d xz=new Vector3d(p3.x-p1.x,
				 p3.y-p1.y,
				 p3.z-p1.z);
		double a=p1.distance(p2);//cote a
		double c=p1.distance(p3);//cote c
		double B=xy.angle(xz); //angle B
		// The triangle area is half of a*c*sin(B), with B the angle at p1 between the two sides;
		// for (0,0,0),(1,0,0),(0,1,0) it gives 1*1*1/2=0.5. The result is never negative.
		double aire=a*c*Math.sin(B)/2;//aire du triangle
		return aire;
	}

	public Contour createContour() {
		Contour c=new Contour();
		for(int i=0;i<listVertices.size();i++){
			c.addPoint(new Vec3(listVertices.get(i).pt));
		}
		return c;
	}
	
	/**
	 * Test si un point est dans le contour (suppose convexe)
	 * @param pt point a tester
	 * @return true si le point est dans le contour, false sinon ou si pt est null
	 */
	public boolean intersects(Vec3 pt){
		if(pt!=null){
			for(int i = 1; i < listVertices.size()-1;i++){
				// Same fan test as intersects(pt, vecDir) but through pointDansTriangle2, and
				// without projecting onto the plan first.
				if(Utils.pointDansTriangle2(pt, listVertices.get(0).pt, listVertices.get(i).pt, listVertices.get(i+1).pt)==true){
					return true;
				}
			}
		}
		return false;
	}
	
	public Vec3 intersects2(Vec3 pt, Vec3 vecDir){
		Vec3 ptSurPlan=getPlan().getIntersection(pt, pt.plus(vecDir));
		if(ptSurPlan==null){
			return null;
		}else{//il y a une intersection (dans le plan) a tester sur le contour en supposant qu'il soit convexe
			for(int i = 1; i < listVertices.size()-1;i++){
				if(Utils.pointDansTriangle2(ptSurPlan, listVertices.get(0).pt, listVertices.get(i).pt, listVertices.get(i+1).pt)==true){
					return ptSurPlan;
				}
			}
		}
		return null;
	}
}
