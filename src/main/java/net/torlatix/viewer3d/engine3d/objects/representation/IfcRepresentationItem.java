/*
 * Base for one geometric piece of a representation: it holds a triangle mesh, a polygonal object
 * and a 2D list, plus presentation styles read from the node's Styles child. Subclasses fill the
 * geometry by overriding the build methods, which do nothing here. Placement comes from
 * getCoordinateSystem and getScale, which default to identity. effectuerTransformation uses them
 * for OpenGL drawing, and computeMatLocalToWorld uses them for world coordinates. The world matrix
 * is built on the matrix returned by the father's own father, so setFather must be called before
 * it is computed, and the world-space methods need that matrix.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyleAssignment;
import net.torlatix.viewer3d.engine3d.objects.representation.style.ListPresStyleAss;
import net.torlatix.viewer3d.engine3d.objects.texture.Texture;
import net.torlatix.viewer3d.engine3d.util.csg.TriMeshSimplifierV20;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;


public abstract class IfcRepresentationItem {
		
	protected TriangleMesh  	triangleMesh = null;
	protected PolygonalObj		polyObj = null;
	protected ListGeom2d		listGeom2d = null;
	protected ListPresStyleAss	listPresStyleAss = new ListPresStyleAss();
	protected int			id;
	protected String  		name = new String("Item");
	protected IfcRepresentation 	father = null;
	protected Canvas3D          canvas3D;
	protected boolean 		drawBackFace  = false;
	/**
	 * Null until computed. getMatLocalToWorld computes it on demand, but computeBoundingBox,
	 * putTriangleMeshInWorldCS and computeNewListGeom2dInWorldCS read the field directly.
	 */
	protected Mat4 			matLocalToWorld = null;
	protected BoundingBox 		boundingBox;
	
	
	public IfcRepresentationItem(){
	}
	
	/**
	 * Adds at most one style assignment, taken from the PresentationStyleAssignment child under
	 * Styles. A null node or a missing child leaves the style list empty.
	 */
	public IfcRepresentationItem(GenericNode gn){
		
		if (gn != null){
			GenericNode gnStyle = gn.searchChild("Styles");
			if (gnStyle != null){
				GenericNode gnPresStyleAss = gnStyle.searchChild("PresentationStyleAssignment");
				if (gnPresStyleAss != null){
					IfcPresentationStyleAssignment psa = new IfcPresentationStyleAssignment(gnPresStyleAss);
					listPresStyleAss.add(psa);
				}
			}
		}
	}
	
	public void setListGeom2d(ListGeom2d lg2d){
		 listGeom2d = lg2d; 
	}

    /**
     * Anything that is not a Canvas3D is ignored, and the previous canvas is kept.
     */
    public void setCanvas(Object canvas){
    	if (canvas instanceof Canvas3D)
    		canvas3D = (Canvas3D)canvas;
    }
	
    public void setCanvas3D(Canvas3D can){
    	this.canvas3D = can;
    }
	public void setFather(IfcRepresentation fath){
		this.father = fath;
	}
	
	public IfcRepresentation getFather(){
		return father;
	}
	
    public String getName(){
    	return name;
    }
    
	public void setId(int ident){
		id = ident;
	}
	
	public boolean getDrawBackFace() {
		return drawBackFace;
	}

	public void setDrawBackFace(boolean dbf) {
		drawBackFace = dbf;
	}

	
    	
	/**
	 * The caller runs one OPAQUE pass and one TRANSPARENT pass, and the item is drawn only in the
	 * pass that matches its effective transparency. For example, 1.0 is drawn in the opaque pass,
	 * and 0.5 is skipped there and drawn in the transparent pass. Push and pop keep the local
	 * transform from leaking into later items.
	 */
	public void glDraw (int transparenceDemandee, GL gl, Object3D obj){
		if ((this.canvas3D != null) && (gl != null) && (polyObj != null) ){ 
			gl.glPushMatrix();
			
			// The local placement is applied unless the scene reports both world coordinates and a
			// finished build; once both hold, it is skipped.
			if ((this.canvas3D.getScene3D().getCoordInWorld() == false ) || (this.canvas3D.getScene3D().getEndBuild() == false ) ){
				effectuerTransformation(gl);
			}
			
			float transparenceAUtiliser = getTransparenceAUtiliser(obj);
			if (((transparenceAUtiliser == 1.0) && (transparenceDemandee == Constantes.OPAQUE)) || ((transparenceAUtiliser != 1.0) && (transparenceDemandee == Constantes.TRANSPARENT)) ){
				chargerCouleurOpenGL (transparenceDemandee,gl,obj);
				polyObj.glDraw(gl,canvas3D);
			}
			gl.glPopMatrix();
		}		
	}
	
	/**
	 * Starts from the object's transparency. A style value replaces it when style colours apply
	 * and the style returns something other than -1. Selection forces 1, so selected items always
	 * draw in the opaque pass.
	 */
	protected float getTransparenceAUtiliser(Object3D obj){
		float transparenceAUtiliser = obj.getTransparency();
		if (obj.getApplyStyleColour() == true){
			float transparenceDansStyle = listPresStyleAss.getTransparenceColour();
			if (transparenceDansStyle != -1)
				transparenceAUtiliser = transparenceDansStyle;
		}
		if (obj.isSelected() == true)
			transparenceAUtiliser = 1;
		return transparenceAUtiliser;
	}
	
	/**
	 * The object's properties are loaded first so that the style colour can override them, unless
	 * the object is selected.
	 */
	protected void chargerCouleurOpenGL(int transparenceDemandee, GL gl, Object3D obj){
		obj.drawObjProperties(gl);
		if ((obj.isSelected() == false) && (obj.getApplyStyleColour() == true)  )
			listPresStyleAss.applyColour(gl);				
	}
	
	/**
	 * Unlike glDraw, this always applies the local placement, whatever the scene state.
	 */
	public void glDraw2D (int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth,boolean applyCurveColor, Object3D obj){
		if (listGeom2d != null){
			gl.glPushMatrix();
			effectuerTransformation(gl);
			
			listGeom2d.glDraw2D(transparenceDemandee,gl, applyCurveFont, applyCurveWidth, applyCurveColor);
			gl.glPopMatrix();				
		}		
	}
	


	/**
	 * Draws the triangle mesh with the given texture. A null mesh draws nothing, and a null canvas
	 * or gl only prints a message.
	 */
	public void glDraw( GL gl,Texture texture){
		if ( (this.canvas3D != null) && (gl != null)){ 
			if (triangleMesh != null){
				gl.glPushMatrix();
				if ( (this.canvas3D.getScene3D().getCoordInWorld() == false ) || (this.canvas3D.getScene3D().getEndBuild() == false) ){
					effectuerTransformation(gl);
				}
				
				triangleMesh.glDraw(gl,canvas3D,texture);
				gl.glPopMatrix();						
			}				
		}
		else
			System.out.println("le canvas ou le gl est nul pour dessiner l'item : "+ this.name);		
	}	
	/**
	 * Translates, then rotates, then scales, so vertices are scaled first and placed last. The
	 * rotation columns are up×z, up and z; for example, up (0,1,0) with z (0,0,1) gives up×z =
	 * (1,0,0), which is the identity rotation.
	 */
	public void effectuerTransformation(GL gl){
		Vec3 scale = getScale();
		CoordinateSystem cs = getCoordinateSystem();
		Vec3 t = cs.getOrigin();
		Vec3 v = new Vec3( cs.getUpDirection().x, cs.getUpDirection().y, cs.getUpDirection().z );
		Vec3 vi = v.cross( cs.getZDirection() );
		Vec3 vj = cs.getUpDirection();
		Vec3 vk = cs.getZDirection();
		// glMultMatrixd reads column-major, so each row of four written here becomes one column,
		// the image of one local axis.
		double m[] = {vi.x,vi.y,vi.z ,0,
							vj.x,vj.y,vj.z ,0,
							vk.x,vk.y,vk.z ,0,
							 0  , 0  , 0  ,1};
		gl.glTranslated(t.x,t.y,t.z);
		gl.glMultMatrixd(DoubleBuffer.wrap(m));
		if ( (scale.x != 1.0) || (scale.y != 1.0)|| (scale.z != 1.0 ))
			gl.glScaled(scale.x, scale.y, scale.z);
	}
	
	/**
	 * Identity scale by default; subclasses override it to scale their geometry.
	 */
	public Vec3 getScale(){
		return new Vec3(1,1,1);
	}
	
	public float[] getColor(){
		return listPresStyleAss.getColour4();
	}	
	
	
	public CoordinateSystem getCoordinateSystem(){
		return new CoordinateSystem(new  Vec3( 0, 0, 0), new  Vec3( 0, 0, 1), new  Vec3( 0, 1, 0));
	}	
	
	/**
	 * The build hooks below are empty here; subclasses that own geometry override them.
	 */
	public void buildTriangleMesh(){
	}
	
	public void buildPolygonalObj(){
	}

	public void buildTriangleMesh(IfcRepresentationItem rep){
	}
	
	public void buildPolygonalObj(IfcRepresentationItem rep){
	}
	
	public TriangleMesh getTriangleMesh(){
		return triangleMesh;
	}
	
	public PolygonalObj getPolygonalObj(){
		return polyObj;
	}
	
	public ListGeom2d getListGeom2d(){
		return listGeom2d;
	}
	
	
	/**
	 * The current mesh is flushed before the new one is stored.
	 */
	public void setTriangleMesh(TriangleMesh tm){
		deleteTriangleMesh();
		triangleMesh = tm;
	}
	
	public void setPolyObj( PolygonalObj obj){
		 polyObj = obj; 
	}
	
	public void localToFatherTM(){
	}
	
	public void localToFatherLG2D(){
	}
	
	public void deleteTriangleMesh(){
		if(triangleMesh != null){
			triangleMesh.flush();
			triangleMesh = null;
		}
	}
	
	public void deleteListGeom2D(){
		if(listGeom2d != null){
			listGeom2d.flush();
			listGeom2d = null;
		}
	}

	public void flushTriangleMesh(){
		deleteTriangleMesh();
	}
	
	public void flushListGeom2D(){
		deleteListGeom2D();
	}
	
	
	public void flushIfcPart(){
	
	}
	
	/**
	 * Drops references only; the mesh and the 2D list are released through their own flush
	 * methods.
	 */
	public void flush(){
		name = null;
		boundingBox = null;
		matLocalToWorld = null;
		father = null;
		canvas3D = null;
		
	}

	/**
	 * The local matrix is fromLocal × scale, so scaling happens before placement; the world matrix
	 * is the grandparent matrix × local. Any exception, such as a missing father, is printed, and
	 * the field keeps its previous value.
	 */
	public void computeMatLocalToWorld(){
	
		
		Mat4 mat = getCoordinateSystem().fromLocal();
		Vec3 vecScale  = getScale();
		Mat4 matScale  = Mat4.scale( vecScale.x, vecScale.y, vecScale.z );
		Mat4 matRes  = mat.times(matScale);
		
		try {
			Mat4 matPere = father.getFather().getMatLocalToWorld();
			matLocalToWorld = matPere.times(matRes);
		} catch (Exception e) {
			System.out.println("pb ici IfcRepresentationItem.computeMatLocalToWorld");
			e.printStackTrace();
		}
	}
	/**
	 * Prefers the polygonal object when it has at least one contour, and otherwise uses a 2D list
	 * with at least one point. Both need matLocalToWorld, and the box found is carried into world
	 * space. The result is null when neither source qualifies.
	 */
	public void computeBoundingBox(){
		boundingBox=null;
		
		if ((polyObj != null) && (matLocalToWorld != null) && (polyObj.getListContours().size() > 0))
			boundingBox = polyObj.getBoundingBox();
		else if ((listGeom2d != null) && (matLocalToWorld != null) && (listGeom2d.atLeastOnePoint()))
			boundingBox = listGeom2d.getBounds();
		if (boundingBox!= null)
			boundingBox = boundingBox.transformAndOutset(matLocalToWorld);
	}
	public BoundingBox getBoundingBox(){
		return boundingBox;
	}
	
	public void drawBounds(GL gl){
		if (boundingBox != null){
			boundingBox.glDraw(gl,Constantes.OPAQUE);
		}
	}
	
	/**
	 * The tolerance is the smallest extent of the mesh bounds divided by 100, or by 100000 when
	 * the name's first "_" token is BuildingElementProxy. A 2×3×0.5 mesh gives 0.005, or 0.000005
	 * for a proxy. Every edge is selected.
	 */
	public synchronized void simplify(){
		if (triangleMesh != null){
			BoundingBox bb = triangleMesh.getBounds();
			double tailleX =  Math.abs(bb.maxx-bb.minx);
			double tailleY =  Math.abs(bb.maxy-bb.miny);
			double tailleZ =  Math.abs(bb.maxz-bb.minz);
			double minTaille = Math.min(tailleX,Math.min(tailleY,tailleZ));
			boolean[] selection = new boolean[triangleMesh.getEdges().length];
			for (int i=0 ; i<selection.length ; ++i)
			    selection[i] = true;
			try {
			   StringTokenizer st = new StringTokenizer(name,"_");
			   String value = st.nextToken();
			   
			   if (value.equals("BuildingElementProxy")){
		   			new TriMeshSimplifierV20(triangleMesh, selection, minTaille/100000., null);
			   }
			   else{
				   new TriMeshSimplifierV20(triangleMesh, selection, minTaille/100., null);
			   }
		   			
			}
			catch (Exception e){ 
				System.out.println("Operation de simplification echouée, on reprend le maillage originale");
			}
		  
		}
	}
	
	/**
	 * Uses matLocalToWorld as it stands, so it must be computed first.
	 */
	public void putTriangleMeshInWorldCS(){
		if (triangleMesh != null){
			triangleMesh.localToWorld(matLocalToWorld);
		}
	}
	
	public Mat4 getMatLocalToWorld(){
		if (matLocalToWorld == null)
			computeMatLocalToWorld();
		return matLocalToWorld;
	}
	public void setMatLocalToWorld(Mat4 mat){
		matLocalToWorld = mat;
	}
	
	public ArrayList getPolygons(){
		return null;
	}

	public ArrayList getClippingList(){
		return null;
	}

	/**
	 * Takes the 2D list from the polygonal object only when that object has contours, and gives
	 * the list this item's styles. Otherwise listGeom2d is left unchanged.
	 */
	public void buildListGeom2d() {
		if ((polyObj != null) && (polyObj.getListContours().size() > 0)){
			listGeom2d = polyObj.getListGeom2d();
			listGeom2d.setStyle(listPresStyleAss);
		}
	}


	/**
	 * Works on a clone so the local list stays intact. The matrix is not computed here.
	 */
	public ListGeom2d computeNewListGeom2dInWorldCS() {
	
		if (listGeom2d == null) 
			return null;
		
		ListGeom2d listGeom2dMonde = listGeom2d.clone();

		listGeom2dMonde.applyMatrix(matLocalToWorld);
		return listGeom2dMonde;
	}

}
