package net.torlatix.jme_engine.jmeui.objects.spatial;

import com.jme.intersection.PickResults;
import com.jme.math.Ray;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Geometry;
import com.jme.scene.Line;
import com.jme.scene.TexCoords;
import com.jme.system.DisplaySystem;

import java.nio.FloatBuffer;

import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

import org.apache.log4j.Logger;

/**
 * <code>Line</code> defines a series of connected coordinates in 3D space.
 * 
 */
public class A3DEngineLine extends Line {
	private static final long serialVersionUID = 8211361454759690663L;
	protected transient Logger logger;

	public A3DEngineLine() {
		super();
	}

	/**
	 * Constructor for common init of lines
	 * @param name
	 */
	public A3DEngineLine(String name) {
		super(name);
	}

	/**
	 * Constructor for an indexed line. a Line is a set of vertices, indexed by indices, to form a line path.  
	 * @param vertex vertices to set.
	 * @param normal normals to set.
	 * @param color color to set.
	 * @param textureBuffer texture coords to set. Texture coordinates are applied in order to the lines.
	 */
	public A3DEngineLine(String name, FloatBuffer vertex, FloatBuffer normal,
			FloatBuffer color, TexCoords textureBuffer) {
		super(name, vertex, normal, color, textureBuffer);
	}

	@Override
	public void findPick(Ray ray, PickResults results, int requiredOnBits) {
		computeLineRayPicks(this, ray, results, requiredOnBits);
	}

	/**
	 * Is the ray segment intersected ?
	 * @param ray
	 * @param v1 Extremit 1
	 * @param v2 Extremit 2
	 * @param epsilon, minimal distance to include in the intersection test.
	 * @return is intersected
	 */
	protected boolean isIntersectedRaySegment(Ray ray, Vector3f v1, Vector3f v2, float epsilon) {
		// Direction runs from v2 toward v1; its sign does not matter to the tests below, which
		// only use it through cross and dot products.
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
		// Unit vector perpendicular to both the segment and the ray, so a dot product with any
		// vector between the two lines gives their shortest distance.
		PNormalNormalize.normalizeLocal();
		// Distance between the two infinite lines, not the segment; a ray passing near the
		// segment's extension still passes this test and is filtered by TEST 03.
		float dist = Math.abs( PNormalNormalize.dot(ray.getOrigin().subtract(v1)) );
		if (dist>epsilon) {
			return false;
		}
				
		// #########################################################
		// # TEST 02 : Vector directors not parallels ?
		// #########################################################
		PNormalNormalize = ray.getDirection().cross(PNormalNormalize);
		PNormalNormalize.normalizeLocal();
		// k is the parameter of that closest point along segmentDirection from v1; a ray parallel
		// to the segment makes the denominator near zero and k huge or infinite.
		float k = (- PNormalNormalize.dot(v1) + PNormalNormalize.dot(ray.origin)) / PNormalNormalize.dot(segmentDirection);
		// The bound of 1e8 treats near-parallel lines as having no single closest point; NaN fails
		// both comparisons and falls through to TEST 03.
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
		// The closest point lies strictly between v1 and v2 only when the vectors to the two ends
		// point opposite ways; a hit exactly on an end gives a zero vector and a dot of 0, so it
		// is rejected.
		if (vv1.dot(vv2)<0f) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <code>computeLineRayPicks</code> tests the precise distance of the line
	 * <code>line</code> to a possible intersection with the <code>ray</code>. The
	 * results are stored in a given <code>pickResults</code>. The ray is defined to
	 * have infinite length.
	 * 
	 * @param line
	 *            the line to approximate the intersection with the ray.
	 * @param ray
	 *            the ray to check against.
	 * @param results
	 *            stores results of pick.
	 * @param requiredOnBits
	 *            the render states types needed for this pick.
	 * @return true if stored pick results has changed, false otherwise
	 */
	protected boolean computeLineRayPicks(Line line, Ray ray, PickResults results, int requiredOnBits) {
		boolean intersection=false;
		Mode lineMode = line.getMode();
		// Vertices in world space, so the ray, the segment tests and the camera projection all use
		// one frame; the buffer is read as packed x,y,z floats.
		FloatBuffer vertexBuffer = line.getWorldCoords(null);
		Camera currentCam = DisplaySystem.getDisplaySystem().getRenderer().getCamera();
		
		// #########################################################
		// # CALCULATE THE DISTANCE ACCURACY
		// #########################################################
		float epsilon=0;
		if (currentCam.isParallelProjection()) {
			// In parallel projection, world height per pixel is frustum height (2 * bottom) over
			// canvas height; doubling it gives a tolerance of two pixels. Example: bottom -5,
			// height 500 gives 2 * 10/500 = 0.04.
			epsilon = 2*Math.abs( 2*currentCam.getFrustumBottom() / (float)A3DStandardCanvasGame.getInstance().getCanvas().getHeight() ); // 2 * Distance between two points
		} else {
			// Reads the first vertex, so the line must have at least one vertex here; its depth
			// sets the scale for the whole line.
			Vector3f linePointA = new Vector3f(vertexBuffer.get(0), vertexBuffer.get(1), vertexBuffer.get(2));
			Vector3f linePointAScreen = new Vector3f(currentCam.getScreenCoordinates(linePointA));
			// One pixel right and one up, at the same depth, so distScreen below is always
			// sqrt(2).
			Vector3f linePointBScreen = new Vector3f(linePointAScreen.x + 1, linePointAScreen.y + 1, linePointAScreen.z);
			Vector3f linePointB = new Vector3f(currentCam.getWorldCoordinates(new Vector2f(linePointBScreen.x,linePointBScreen.y), linePointBScreen.z));

			
	        //calculate the perspective distance between two points on the screen
	        float distScreen = (float) Math.sqrt( Math.pow(linePointAScreen.x - linePointBScreen.x,2) +
	        		Math.pow(linePointAScreen.y - linePointBScreen.y,2) );
	        //calculate the distance in world between those same two points converted onto the plane
	        float distPerspective = (float) Math.sqrt( Math.pow(linePointA.x - linePointB.x,2) + 
	        		Math.pow(linePointA.y - linePointB.y,2) + 
	        		Math.pow(linePointA.z - linePointB.z,2) );
	        //calculate the world units per screen pixel
	        epsilon = distPerspective / distScreen;
		}
		
		
		// #########################################################
		// # TEST THE LINE MODE
		// #########################################################
		switch (lineMode) {
			case Segments:
				// Each pass reads six floats, two independent endpoints, so the buffer limit
				// should be a multiple of six.
				for (int i = 0; i < vertexBuffer.limit();) {
					if (isIntersectedRaySegment(
							ray, 
							new Vector3f(vertexBuffer.get(i++), vertexBuffer.get(i++), vertexBuffer.get(i++)),
							new Vector3f(vertexBuffer.get(i++), vertexBuffer.get(i++), vertexBuffer.get(i++)),
							epsilon)) {
						intersection =true;
						break;
					}
				}
				break;
			case Connected:
				// Stops three floats early because each segment reads the next vertex without
				// consuming it, so a polyline of n vertices gives n-1 segments.
				for (int i = 0; i < vertexBuffer.limit()-3;) {
					if (isIntersectedRaySegment(
							ray, 
							new Vector3f(vertexBuffer.get(i++), vertexBuffer.get(i++), vertexBuffer.get(i++)),
							new Vector3f(vertexBuffer.get(i  ), vertexBuffer.get(i+1), vertexBuffer.get(i+2)),
							epsilon)) {
						intersection =true;
						break;
					}
				}
				break;
			case Loop:
				// The modulo wraps the last vertex back to the first, closing the loop with n
				// segments for n vertices.
				for (int i = 0; i < vertexBuffer.limit();) {
					if (isIntersectedRaySegment(
							ray, 
							new Vector3f(vertexBuffer.get(i++), vertexBuffer.get(i++), vertexBuffer.get(i++)),
							new Vector3f(vertexBuffer.get((i  )%vertexBuffer.limit()), vertexBuffer.get((i+1)%vertexBuffer.limit()), vertexBuffer.get((i+2)%vertexBuffer.limit())),
							epsilon)) {
						intersection =true;
						break;
					}
				}
				break;
			// Other modes never register a pick.
			default:
				break;
		}
		
		// #########################################################
		// # ADD RESULT
		// #########################################################
		if (intersection) {
			// Only one pick per line is added, whichever segment matched first.
			addPickDataToResults(results, ray, line, requiredOnBits);
		}
		
		return intersection;
	}

	
	/**
	 * Adding the interssection result datas of the picking.
	 * @param results
	 * @param ray
	 * @param g
	 * @param requiredOnBits
	 */
	protected void addPickDataToResults(PickResults results, Ray ray, Geometry g, int requiredOnBits) {
		results.addPick(ray, g, requiredOnBits);
	}
	
	/**
	 * Lazy logger
	 * @return
	 */
	public Logger getLogger() {
		if (logger==null) {
			logger = Logger.getLogger(A3DEngineLine.class.getName());
		}
		return logger;
	}
	
}
