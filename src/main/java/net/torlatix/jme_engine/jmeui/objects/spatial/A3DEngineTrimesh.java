package net.torlatix.jme_engine.jmeui.objects.spatial;

import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.scene.TexCoords;
import com.jme.scene.TriMesh;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The A3DEngineTrimesh override the TriMesh with its own picking.
 * 
 */
public class A3DEngineTrimesh extends TriMesh {
	private static final long serialVersionUID = -1996178914265203008L;
	protected transient Logger logger;


	public A3DEngineTrimesh() {
		super();
	}
	
	/**
	 * Constructor :
	 * @param coords_vert
	 * @param normls_vert
	 * @param colors_vert
	 * @param textBuffer
	 * @param coords_idx
	 */
	public A3DEngineTrimesh(String name, FloatBuffer coords_vert,
			FloatBuffer normls_vert, FloatBuffer colors_vert,
			TexCoords textBuffer, IntBuffer coords_idx) {
		super(name, coords_vert, normls_vert, colors_vert, textBuffer,
				coords_idx);
	}

	@Override
	public void findPick(Ray ray, PickResults results, int requiredOnBits) {
		computeMeshRayPicks(this, ray, results, requiredOnBits);
			
	}

	

	/**
	 * Same segment test as in A3DEngineLine; the mesh picking below does not call it.
	 */
	protected boolean isIntersectedRaySegment(Ray ray, Vector3f v1, Vector3f v2, float epsilon) {
		Vector3f segmentDirection = v1.subtract(v2);
		segmentDirection.normalizeLocal();

		// #########################################################
		// # TEST 00 : line is dot ?
		// #########################################################
		if (segmentDirection.getX()==0 && segmentDirection.getY()==0 && segmentDirection.getZ()==0) {
			return false;
		}
		
		// #########################################################
		// # TEST 01 : epsilon
		// #########################################################
		/*
		 * 	Demonstration
		 * 	------------------------------
		 * 	Droite D : Vecteur Director = segmentDirection Point A = v1
		 *	Rayon R : Vecteur Director = ray.getDirection() Point O = ray.getOrigin()
		 *	Droite Commune au droites D et R : Vecteur Director UU = segmentDirection ^ ray.getDirection()
		 *	Plan P contenant D et perdendiculaire à UU :
		 *	On X,Y,Z de P tq,
		 *	A + k1 * segmentDirection = X,Y,Z et,
		 *	k2 * UU + O = X,Y,Z
		 *	 -> k1 * segmentDirection + k2 * UU + A-O = 0 (1)
		 *	On Normal de P tq,
		 *	P.Normal.Normalize = UU
		 *	On point de P Face de P = A
		 *	 -> P.Normal.Normalize . A = 0 (2)
		 *	On Vecteur Normal de P tq,
		 *	P.Normal.Normalize . segmentDirection !=0 et P.Normal.Normalize . segmentDirection du plus grand au plus petits possible
		 *	 -> P.Normal.Normalize = segmentDirection ^ ray.getDirection() (3) PROBLEME APPARAIT SI segmentDirection ~= ray.getDirection()
		 *	On Multiplie (1) par P.Normal.Normalize
		 *	 -> k2 * P.Normal.Normalize . UU = - P.Normal.Normalize . (A-O)
		 *	 				                  (3) -k2 = d((0,0,0),((PNormalNormalize . EO)PNormalNormalize - EO)))
		 *	 				          (d(P,D)  		k2 = d((EA),((PNormalNormalize . EO)PNormalNormalize - EO)))
		 *	 				                1)        k2 = - (PNormalNormalize . (A-O)) 
		 *	 				                2) -k2.PNormalNormalize.U = - PNormalNormalize . (A-O)
		 *	 				                3)        PNormalNormalize.U = 1
		 *
		 *	On Multiplie (1) par PNormalNormalize
		 *	 -> k1 * PNormalNormalize . segmentDirection = - PNormalNormalize . (A-O)
		 *	 -> k1 = - PNormalNormalize . (A-O) / PNormalNormalize . segmentDirection	
		 */
		Vector3f PNormalNormalize = segmentDirection.cross(ray.getDirection());
		PNormalNormalize.normalizeLocal();
		float dist = Math.abs( PNormalNormalize.dot(ray.getOrigin().subtract(v1)) );
		if (dist>epsilon) {
			return false;
		}
				
		// #########################################################
		// # TEST 02 : Vector directors not parallels ?
		// #########################################################
		PNormalNormalize = ray.getDirection().cross(PNormalNormalize);
		PNormalNormalize.normalizeLocal();
		float k = (- PNormalNormalize.dot(v1) + PNormalNormalize.dot(ray.origin)) / PNormalNormalize.dot(segmentDirection);
		if (k<-100000000 || k>100000000) {
			if (getLogger().isDebugEnabled())
				getLogger().debug("-> isIntersectedRaySegment : k = +-infini");
			return false;
		}
		
		// #########################################################
		// # TEST 03 : A' in segment  ?
		// #########################################################
		float newX = k * segmentDirection.x + v1.x;
		float newY = k * segmentDirection.y + v1.y;
		float newZ = k * segmentDirection.z + v1.z;
		Vector3f intersectPoint = new Vector3f(newX, newY, newZ);
		Vector3f vv1 = intersectPoint.subtract(v1);
		Vector3f vv2 = intersectPoint.subtract(v2);
		vv1.normalizeLocal();
		vv2.normalizeLocal();
		if (vv1.dot(vv2)<0f) {
			return true;
		} else {
			return false;
		}
	}

	
	
	protected void computeMeshRayPicks(TriMesh tm, Ray ray, PickResults results, int requiredOnBits) {
		ArrayList<Integer> resultsTri = new ArrayList<Integer>();
		// Fills resultsTri with the indices of the triangles the ray hits.
		tm.findTrianglePick(ray, resultsTri, requiredOnBits);
		
		//  We have something ?
		if (resultsTri.size()>0) {
			// One pick per mesh no matter how many triangles were hit.
			results.addPick(ray, tm, requiredOnBits);
		}
	}
	
	/**
	 * Lazy logger
	 * @return
	 */
	public Logger getLogger() {
		if (logger==null) {
			logger = Logger.getLogger(A3DEngineTrimesh.class.getName());
		}
		return logger;
	}
}
