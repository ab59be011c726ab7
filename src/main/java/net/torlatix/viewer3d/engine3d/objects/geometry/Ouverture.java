/*
 * Holds the outline of a wall opening as a flat list of point pairs in world coordinates, plus the
 * direction it is extruded along. The pairs come from an extruded solid transformed by its
 * placement matrix, or are supplied ready-made. calculerMaillageInterieur links each pair to the
 * next into quads, which it keeps, hands to the canvas and turns into small polygons. glDraw draws
 * the pair segments, those quads and, when an object is attached, a box around that object.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Utilisee pour faciliter la creation des portes et fenetres dans les murs.
 */

public class Ouverture{

  int numero;
  Object3D objOpening = null;
  /**
   * Points are read two by two: entries 2k and 2k+1 form one pair, so the list is expected to hold
   * an even number of PointIdent.
   */
  ArrayList<Object> listPairesPoints = new ArrayList<Object>();
  ArrayList<Object> listPoly = new ArrayList<Object>();
  /**
   * Filled by calculerMaillageInterieur and drawn by glDraw; it stays empty until the mesh is
   * computed.
   */
  ArrayList<Object> listQuad = new ArrayList<Object>();
  Vec3 extrudedDir;
  BoundingBox boundingBox = null;
  

  /**
   * The points and the extrusion direction leave the solid's local frame through the same matrix;
   * the direction is transformed as a direction and then normalized to unit length.
   */
  public Ouverture(IfcExtrudedAreaSolid eas,int num){
    
      numero = num;
      IfcExtrudedAreaSolid itemOpening = eas;
      listPairesPoints = itemOpening.getPairesPoints();
      Mat4 matPere = itemOpening.getCoordinateSystem().fromLocal(); 
      Utils.changeReperePaires(listPairesPoints,matPere);
      extrudedDir = itemOpening.getExtrudedDirection();
      matPere.transformDirection(extrudedDir);
      extrudedDir.normalize();
    
  }


  public Ouverture(Object3D ouv, int num){
    numero = num;
    objOpening = ouv;
    IfcRepresentation repOpening = objOpening.getBestRepresentation();
    // Only the first item of the best representation is used, and it must be an
    // IfcExtrudedAreaSolid or the cast fails.
    IfcExtrudedAreaSolid itemOpening = (IfcExtrudedAreaSolid)repOpening.getItem(0);
    listPairesPoints = itemOpening.getPairesPoints();
    Mat4 matVersMonde = itemOpening.getMatLocalToWorld();
    Utils.changeReperePaires(listPairesPoints,matVersMonde);
    extrudedDir = itemOpening.getExtrudedDirection();
    matVersMonde.transformDirection(extrudedDir);
    extrudedDir.normalize();
  }
  
  
  /** idem superieurs, mais avec les listes traitees ailleurs */
  public Ouverture(ArrayList<Object> _listPairePoints, Vec3 _extDir){
  
    listPairesPoints = _listPairePoints;
    extrudedDir = _extDir;
    
  }
  
  
  public BoundingBox getBoundingBox(){
    // The box is computed on first request; it stays null when there are no pairs, so callers must
    // handle a null box.
    if(boundingBox == null) calculerBoundingBox();
    return boundingBox;
  }
  
  public void calculerBoundingBox(){
  
    if(listPairesPoints != null && listPairesPoints.size() > 0){
    
      PointIdent pi = (PointIdent)listPairesPoints.get(0);
      Vec3 pt = pi.point;
      double minx = pt.x;
      double maxx = pt.x;
      double miny = pt.y;
      double maxy = pt.y;
      double minz = pt.z;
      double maxz = pt.z;

      for(int i=1;i<listPairesPoints.size();i++){

        pi = (PointIdent)listPairesPoints.get(i);
        pt = pi.point;
        
        if ( pt.x < minx )
	  minx = pt.x;
	if ( pt.x > maxx )
	  maxx = pt.x;
	if ( pt.y < miny )
	  miny = pt.y;
	if ( pt.y > maxy )
	  maxy = pt.y;
	if ( pt.z < minz )
	  minz = pt.z;
	if ( pt.z > maxz )
	  maxz = pt.z;
	
      }

      boundingBox = new BoundingBox(minx,maxx,miny,maxy,minz,maxz);

    }
    
  }
  

  public Vec3 getExtrudedDirection(){
  
    return extrudedDir;
    
  }
  
  
  public ArrayList<Object> getListPairesPoints(){
  
    return listPairesPoints;
    
  }


  public ArrayList<Object> getListPoly(){
  
    return listPoly;
    
  }


  public int getNumero(){
  
    return numero;
    
  }


  public void glDraw(GL gl){
  
    gl.glEnable(GL.GL_COLOR_MATERIAL);
    gl.glLineWidth(5.0f);
    gl.glColor3f(0.7f,0.2f,0.4f);
    // Each pair is drawn as a two-vertex loop, which is one segment between its points.
    for(int i=0;i<listPairesPoints.size();i+=2){
      gl.glBegin(GL.GL_LINE_LOOP);
      PointIdent ptIdent = (PointIdent)listPairesPoints.get(i);
      Vec3 pt = ptIdent.getPoint();
      gl.glVertex3f((float)pt.x,(float)pt.y,(float)pt.z);
      ptIdent = (PointIdent)listPairesPoints.get(i+1);
      pt = ptIdent.getPoint();
      gl.glVertex3f((float)pt.x,(float)pt.y,(float)pt.z);
      gl.glEnd();
    }
    gl.glLineWidth(1.0f);
    gl.glDisable(GL.GL_COLOR_MATERIAL);

    for(int i=0;i<listQuad.size();i++){
      Quad quad = (Quad)listQuad.get(i);
      quad.glDraw(gl);
    }
  
    if(objOpening!=null){
      BoundingBox bb = objOpening.getBoundingBox();
      if(bb!=null){
        BoundingBox bb2 = bb.increaseZ();
	bb2.glDraw(gl,1);
      }
    }
    
  }


  public void addPolygone(Polygone poly){
  
    listPoly.add(poly);
    
  }
  
  
  /**
   * Triangule l'interieur de l'ouverture pour les separateurs.
   */
  public ArrayList<Object> calculerMaillageInterieur(Canvas3D canvas){

    ArrayList<Object> listPolyInt = new ArrayList<Object>();
	Polygone unPoly = null;
	
    int i = 0;
    // j indexes the pair after pair i and wraps to 0, so the last pair links back to the first;
    // with three pairs, the quads join pairs 0-2, 2-4 and 4-0.
    int j = 2;
	    
    while(i<listPairesPoints.size()){
      if(j==listPairesPoints.size()) j=0;
      // creation d'un quad
      Vec3 ptA = ((PointIdent)listPairesPoints.get(i)).point;
      Vec3 ptB = ((PointIdent)listPairesPoints.get(i+1)).point;
      Vec3 ptC = ((PointIdent)listPairesPoints.get(j+1)).point;
      Vec3 ptD = ((PointIdent)listPairesPoints.get(j)).point;
      // The second pair is taken in reverse order (j+1, then j) so that A, B, C, D follow the
      // quad's edges in turn instead of crossing it.
      Quad quad = new Quad(ptA,ptB,ptC,ptD,this);
      listQuad.add(quad);
            
      canvas.addQuad(quad);
      
      // Creation si possible d'un petit polygone
      unPoly = quad.calculerMaillageInterieurPourClipping();
      if(unPoly!=null) listPolyInt.add(unPoly);
	      
      canvas.addPolygone(unPoly);
			    
      i+=2;
      j+=2;
			    
    }
    
    // The canvas quad list is emptied once every quad has been processed; the quads stay in
    // listQuad for drawing.
    canvas.clearListQuad();

    return listPolyInt;
    
  }

};
