/*
 * Keeps an axis-aligned box as two corner points, plus a center and a size derived from them by
 * the two private compute helpers. Any code that moves a corner must call those helpers
 * afterwards, or getCenter, getSize, getWorldPosition and getMaximumSize return stale values. The
 * containment, overlap and frustum tests read only the corners. compile records a red wireframe of
 * the box into an OpenGL display list, whose id renderOpaque hands back. serialize writes a type
 * tag followed by the six corner coordinates.
 */
package net.torlatix.viewer3d.engine.collision;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/** Objet AxisAlignedBox Permet de decrire un volume englobant aligne sur les
 *  axes par ses deux points extremes. Fournit les tests d'inclusion,
 *  d'intersection et de collision avec un frustum.
 */

public class BoundingBox extends Bounds {

	/** Logger associé à l'objet */
	private Logger logger = Logger.getLogger(BoundingBox.class.getName());
	
	/** Point extreme superieur du AxisAlignedBox */
	private Point3d upperPoint;
	
	/** Point extreme bas du AxisAlignedBox */
	private Point3d lowerPoint;
	
	/** Identifiant de DisplayList OpenGL de l'affichage filaire de la boite */
	public int opaqueIdentifier = 0;
	
	/** Taille du volume de collision */
	private Vector3d boundSize;
	
	/** Point central du volume de collision */
	private Point3d centerPoint;
	
	/** Flag compilation OpenGL des données */
	private boolean compiled;
	
	/** Constructeur d'une AxisAlignedBox en donnant 6 coordonnées defini par
	 *  les 2 points extremes de l'axis.
	 *  x1,y1,z1,x2,y2,z2
	 */
	public BoundingBox(double minx, double miny, double minz, 
	                   double maxx, double maxy, double maxz) {
		// The arguments are stored as given, with no swap, so the caller must pass each minimum no
		// larger than its maximum. Center and size are computed last because both helpers read the
		// corners.
		this.upperPoint = new Point3d(maxx,maxy,maxz);
		this.lowerPoint = new Point3d(minx,miny,minz);
		this.boundSize = new Vector3d();
		this.centerPoint = new Point3d();
		this.compiled = false;
		this.computerBoundCenter();
		this.computerBoundSize();
	}

	/** Constructeur d'une AxisAlignedBox en donnant 2 points Point3d
	 */
	public BoundingBox(Point3d lower, Point3d upper) {
		// The points are copied, so later changes to the caller's objects do not move this box;
		// cloneBound depends on this to give an independent box.
		this.lowerPoint = new Point3d(lower);
		this.upperPoint = new Point3d(upper);
		this.boundSize = new Vector3d();
		this.centerPoint = new Point3d();
		this.compiled = false;
		this.computerBoundCenter();
		this.computerBoundSize();
	}

	/** Constructeur d'une AxisAlignedBox avec les parametres par defaut
	 */
	public BoundingBox() {
		// The default is the unit cube from (0,0,0) to (1,1,1), giving center (0.5,0.5,0.5) and
		// size (1,1,1).
		this.lowerPoint = new Point3d(0,0,0);
        this.upperPoint = new Point3d(1,1,1);
        this.boundSize = new Vector3d();
        this.centerPoint = new Point3d();
        this.compiled = false;
        this.computerBoundCenter();
        this.computerBoundSize();
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#reset() */
	public void reset() {
        // The corners are inverted, lower at +MAX_VALUE and upper at -MAX_VALUE, so on a following
        // mergeBound with a box every <= and >= test succeeds and the result takes that box's
        // corners exactly. Center and size hold MAX_VALUE until a merge or transform recomputes
        // them.
        this.lowerPoint.set(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
        this.upperPoint.set(-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE);
        this.centerPoint.set(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
        this.boundSize.set(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
        this.compiled = false;
	}

	/* @see net.torlatix.viewer3d.engine.collision.Bounds#inside(net.torlatix.viewer3d.engine.collision.Bounds) */
	public boolean inside(Bounds BaseBox) {
		// True when this box lies within the argument on all three axes, counting touching faces
		// as inside: (1,1,1)-(2,2,2) is inside (0,0,0)-(2,2,2) because the upper x values are
		// equal.
		if(BaseBox instanceof BoundingBox) {
			BoundingBox boundingBox = (BoundingBox)BaseBox;
			return ((this.upperPoint.x <= boundingBox.upperPoint.x) &&
					(this.upperPoint.y <= boundingBox.upperPoint.y) &&
					(this.upperPoint.z <= boundingBox.upperPoint.z) &&
					(this.lowerPoint.x >= boundingBox.lowerPoint.x) &&
					(this.lowerPoint.y >= boundingBox.lowerPoint.y) &&
					(this.lowerPoint.z >= boundingBox.lowerPoint.z));
		}
		// Bounds of any other type are logged and reported as not containing this box.
		logger.severe("Test de contenance avec un volume englobant inconnu");
		return false;
	}

	/* @see net.torlatix.viewer3d.engine.collision.Bounds#intersect(net.torlatix.viewer3d.engine.collision.Bounds) */
	public boolean intersect(Bounds BaseBox) {
		if(BaseBox instanceof BoundingBox) {
			BoundingBox ABaseBox = (BoundingBox)BaseBox;
			// The boxes are separated if on some axis one ends at or before the other begins. The
			// comparisons are <= and >=, so boxes that only share a face do not intersect: on x,
			// [0,1] against [1,2] gives 1 <= 1, hence false.
			return !((this.upperPoint.x <= ABaseBox.lowerPoint.x) ||
					 (this.upperPoint.y <= ABaseBox.lowerPoint.y) ||
					 (this.upperPoint.z <= ABaseBox.lowerPoint.z) ||
					 (this.lowerPoint.x >= ABaseBox.upperPoint.x) ||
					 (this.lowerPoint.y >= ABaseBox.upperPoint.y) ||
					 (this.lowerPoint.z >= ABaseBox.upperPoint.z));
		}
		// As in inside, any bounds type other than a box is logged and yields false.
		logger.severe("Test d'intersection avec un volume englobant inconnu");
		return false;
	}

	/* @see net.torlatix.viewer3d.engine.collision.Bounds#collide(net.torlatix.viewer3d.engine.collision.FrustumBound) */
	public CollisionType collide(FrustumBound Frustum) {
		// The result starts at INSIDE and can only be lowered. A negative plane distance is
		// treated as the outer side of that plane. Each of the six planes is checked, since a
		// later plane can still reject the box after an earlier one marked it INTERSECT.
		CollisionType result = CollisionType.INSIDE;
		// The two points are allocated once per call and refilled by the helpers for every plane.
		Point3d positivePoint = new Point3d();
		Point3d negativePoint = new Point3d();
		
		for(int index = 0; index <6; index++)
		{
			// For each plane, the positive corner lies farthest along the normal and the negative
			// corner lies farthest against it.
			getPositivePoint(Frustum.frustumPlanes[index].normal, positivePoint);
			getNegativePoint(Frustum.frustumPlanes[index].normal, negativePoint);
			
			// If even the corner farthest along the normal is behind this plane, every corner is,
			// so the box is outside and the loop stops early.
			if(Frustum.frustumPlanes[index].getDistance(positivePoint) < 0)
				return CollisionType.OUTSIDE;
			
			// Only the nearest corner is behind, so the box straddles this plane.
			if(Frustum.frustumPlanes[index].getDistance(negativePoint) < 0)
				result = CollisionType.INTERSECT;
		}
		return result;
	}
	
	/**
	 * On each axis, the upper coordinate is taken when the normal component is zero or positive,
	 * otherwise the lower one. For the box (0,0,0)-(2,2,2) and normal (1,-1,0) this gives (2,0,2);
	 * a zero component counts as positive.
	 */
	private final Point3d getPositivePoint(Vector3d normal, Point3d positivePoint) {
	    positivePoint.set(this.lowerPoint);
	    if(normal.x >= 0.0) positivePoint.x = this.upperPoint.x;
	    if(normal.y >= 0.0) positivePoint.y = this.upperPoint.y;
	    if(normal.z >= 0.0) positivePoint.z = this.upperPoint.z;
	    return positivePoint;
	}
	
	/**
	 * Mirror of getPositivePoint: it starts from the upper corner and takes the lower coordinate
	 * wherever the normal component is >= 0, so the same example yields (0,2,0).
	 */
	private final Point3d getNegativePoint(Vector3d normal, Point3d negativePoint) {
	    negativePoint.set(this.upperPoint);
	    if(normal.x >= 0.0) negativePoint.x = this.lowerPoint.x;
        if(normal.y >= 0.0) negativePoint.y = this.lowerPoint.y;
        if(normal.z >= 0.0) negativePoint.z = this.lowerPoint.z;
        return negativePoint;
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#getSize() */
	public final Vector3d getSize(){
		// The internal instance is returned, so writing into it changes the box's state without
		// touching the corners.
		return boundSize;
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#getCenter() */
	public final Point3d getCenter() {
		return centerPoint;
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#getLowerPoint() */
	public final Point3d getLowerPoint() { return this.lowerPoint; };
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#getUpperPoint() */
	public final Point3d getUpperPoint() { return this.upperPoint; };
	
	/* @see net.torlatix.viewer3d.engine.scene.IRenderable#compile(net.torlatix.viewer3d.engine.rendering.RenderingContext) */
	public void compile(RenderingContext renderingContext) {
		
		// Si l'indentifiant est non définit, on en cree un nouveau unique.
		if(opaqueIdentifier == 0) 
			this.opaqueIdentifier = renderingContext.createNewDisplayListID();
		
		// Creation DisplayList OpenGL type compile pour objet spécifique
		renderingContext.contextGL.glNewList(opaqueIdentifier,GL.GL_COMPILE);
		// Attributes are pushed so the colour, polygon mode and culling set for the red wireframe
		// do not leak into later rendering.
		renderingContext.contextGL.glPushAttrib(GL.GL_CURRENT_BIT | GL.GL_POLYGON_BIT);
        // With culling off, the back faces of the wireframe are drawn as well. The line polygon
        // mode makes each quad draw only its outline.
        renderingContext.contextGL.glDisable(GL.GL_CULL_FACE);
        renderingContext.contextGL.glPolygonMode(GL.GL_FRONT_AND_BACK,GL.GL_LINE);
        
        // With color material enabled, the following glColor3f sets the material color, so the
        // outline stays red even when lighting is on.
        renderingContext.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
        renderingContext.contextGL.glLineWidth(1.0f);
        renderingContext.contextGL.glColor3f(1.0f,0.0f,0.0f);
        // There are 24 vertices, making six quads of four corners each, in this order: the faces
        // at minimum x, minimum z, maximum x, maximum z, maximum y and minimum y. Each double
        // coordinate is cast to float.
        renderingContext.contextGL.glBegin(GL.GL_QUADS);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)upperPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)lowerPoint.z);
        renderingContext.contextGL.glVertex3f((float)upperPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glVertex3f((float)lowerPoint.x,(float)lowerPoint.y,(float)upperPoint.z);
        renderingContext.contextGL.glEnd();
        // Line width and color material are not in the pushed current and polygon attribute
        // groups, so they are reset by hand. Polygon mode and culling come back with the pop.
        renderingContext.contextGL.glLineWidth(1.0f);
        renderingContext.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
        renderingContext.contextGL.glPolygonMode(GL.GL_FRONT,GL.GL_FILL);
        renderingContext.contextGL.glPopAttrib();
		// With GL_COMPILE, the calls between glNewList and glEndList are only recorded into the
		// list, not executed now.
		renderingContext.contextGL.glEndList();
		
		this.compiled = true;
	}
	
	/* @see net.torlatix.viewer3d.engine.scene.IRenderable#uncompile(net.torlatix.viewer3d.engine.rendering.RenderingContext) */
	public void uncompile(RenderingContext renderingContext) {
		// Si un identifiant est associé alors on peu liber la ressource
		if(this.opaqueIdentifier != 0) {
			// The id goes back to 0, so the next compile allocates a fresh one; compile tests for
			// exactly 0.
			renderingContext.deleteNewDisplayListID(opaqueIdentifier);
			this.opaqueIdentifier = 0;
			this.compiled = false;
		}
	}
	
	/* @see net.torlatix.viewer3d.engine.scene.IRenderable#renderOpaque() */
	final public int renderOpaque() {
		// This returns the display list id for the caller to draw, or 0 if nothing is currently
		// compiled.
		return this.opaqueIdentifier;
	}
	
	/* @see net.torlatix.viewer3d.engine.scene.IRenderable#renderTransparency() */
	final public int renderTransparency() {
		// La boite n'a pas de partie transparente
		return 0;
	}
	
	/**
	 * Only the flag is cleared; the list id is kept, so the next compile re-records into the same
	 * list.
	 */
	public void invalidate() {
		this.compiled = false;
	}
	
	final public boolean isCompiled() {
		return this.compiled;
	}

	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#getWorldPosition() */
	public final Point3d getWorldPosition() {
		// The box's world position is its center point.
		return this.centerPoint;
	};
	
	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#getLocalToWorldTransformation() */
	public Matrix4d getLocalToWorldTransformation() {
		// A new identity matrix is returned on each call, since the corners are already kept in
		// world coordinates.
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		return m;
	};
	
	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#setWorldPosition(javax.vecmath.Point3d) */
	public void setWorldPosition(Point3d position) {
		// The box is recentred on the given point while keeping its size. Size (2,4,6) moved to
		// (10,10,10) gives lower (9,8,7) and upper (11,12,13). Only the center is recomputed,
		// because the size does not change.
		this.lowerPoint.set(position.x - this.boundSize.x/2.0,
		                    position.y - this.boundSize.y/2.0,
		                    position.z - this.boundSize.z/2.0);
        this.upperPoint.set(position.x + this.boundSize.x/2.0,
                            position.y + this.boundSize.y/2.0,
                            position.z + this.boundSize.z/2.0);
        this.computerBoundCenter();
	};
	
	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#getWorldDirection() */
	public Vector3d getWorldDirection() {
		// A box has no direction, so null is returned and setWorldDirection does nothing.
		return null;
	};
	
	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#setWorldDirection(javax.vecmath.Vector3d) */
	public void setWorldDirection(Vector3d direction) {};
	
	/* @see net.torlatix.viewer3d.engine.scene.IPositionning#getMaximumSize() */
	final public float getMaximumSize()	{
		// This is the largest edge length; for a box of size (1,3,2) it is 3.
		return (float)Math.max(boundSize.x,Math.max(boundSize.y, boundSize.z));
	};
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#transform(javax.vecmath.Matrix4d) */
	public void transform(Matrix4d transformation) {
		
		// All eight corners are built, because a rotation can carry any of them to an extreme. The
		// new box encloses them and can be larger than the turned box: the unit cube turned 45
		// degrees about z spans about 1.414 on x.
		Point3d[] pl = new Point3d[8];
		pl[0] = new Point3d(this.lowerPoint.x,this.lowerPoint.y,this.lowerPoint.z);
		pl[1] = new Point3d(this.upperPoint.x,this.lowerPoint.y,this.lowerPoint.z);
		pl[2] = new Point3d(this.upperPoint.x,this.lowerPoint.y,this.upperPoint.z);
		pl[3] = new Point3d(this.lowerPoint.x,this.lowerPoint.y,this.upperPoint.z);
		pl[4] = new Point3d(this.lowerPoint.x,this.upperPoint.y,this.lowerPoint.z);
		pl[5] = new Point3d(this.upperPoint.x,this.upperPoint.y,this.lowerPoint.z);
		pl[6] = new Point3d(this.upperPoint.x,this.upperPoint.y,this.upperPoint.z);
		pl[7] = new Point3d(this.lowerPoint.x,this.upperPoint.y,this.upperPoint.z);

		
		// The corners are inverted, as in reset, so the first transformed corner sets both
		// extremes.
		this.lowerPoint.set(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
		this.upperPoint.set(-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE);

		for(int k=0; k<8; k++) {
			// The copies are transformed in place by the full matrix, so translation applies as
			// well as rotation and scale.
			transformation.transform(pl[k]);
			if(pl[k].x <= this.lowerPoint.x) this.lowerPoint.x = pl[k].x;
            if(pl[k].y <= this.lowerPoint.y) this.lowerPoint.y = pl[k].y;
            if(pl[k].z <= this.lowerPoint.z) this.lowerPoint.z = pl[k].z;
            if(pl[k].x >= this.upperPoint.x) this.upperPoint.x = pl[k].x;
            if(pl[k].y >= this.upperPoint.y) this.upperPoint.y = pl[k].y;
            if(pl[k].z >= this.upperPoint.z) this.upperPoint.z = pl[k].z;
		}
		
		this.computerBoundCenter();
		this.computerBoundSize();
		
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#cloneBound() */
	public Bounds cloneBound() {
		// The constructor copies both corners, so the clone does not share points with this box.
		return new BoundingBox(this.lowerPoint, this.upperPoint);
	}
	
	/* @see net.torlatix.viewer3d.engine.collision.Bounds#mergeBound(net.torlatix.viewer3d.engine.collision.Bounds) */
	public void mergeBound(Bounds bound) {
		// The box grows to the union of both boxes. Any other bounds type leaves the corners as
		// they are, though center and size are still recomputed.
		if(bound instanceof BoundingBox) {
			BoundingBox boundingBox = (BoundingBox)bound;
			if(boundingBox.lowerPoint.x <= this.lowerPoint.x) this.lowerPoint.x = boundingBox.lowerPoint.x;
            if(boundingBox.lowerPoint.y <= this.lowerPoint.y) this.lowerPoint.y = boundingBox.lowerPoint.y;
            if(boundingBox.lowerPoint.z <= this.lowerPoint.z) this.lowerPoint.z = boundingBox.lowerPoint.z;
            if(boundingBox.upperPoint.x >= this.upperPoint.x)	this.upperPoint.x = boundingBox.upperPoint.x;
            if(boundingBox.upperPoint.y >= this.upperPoint.y)	this.upperPoint.y = boundingBox.upperPoint.y;
            if(boundingBox.upperPoint.z >= this.upperPoint.z)	this.upperPoint.z = boundingBox.upperPoint.z;
		}
		this.computerBoundCenter();
		this.computerBoundSize();
	}
	
	
	private void computerBoundSize() {
	    this.boundSize.set(this.upperPoint.x - this.lowerPoint.x, 
                           this.upperPoint.y - this.lowerPoint.y, 
                           this.upperPoint.z - this.lowerPoint.z);
	}
	
	private void computerBoundCenter() {
	    // The center is the lower corner plus half of each extent: (0,0,0)-(2,4,6) gives (1,2,3).
	    this.centerPoint.set(this.lowerPoint.x + (this.upperPoint.x - this.lowerPoint.x)/2.0, 
	                         this.lowerPoint.y + (this.upperPoint.y - this.lowerPoint.y)/2.0, 
	                         this.lowerPoint.z + (this.upperPoint.z - this.lowerPoint.z)/2.0);
	}
	
	/**
	 * The output is an int type tag from SerializationSettings, then the lower corner's x, y and
	 * z, then the upper corner's, all as doubles. Center and size are not written, because they
	 * derive from the corners.
	 */
	public void serialize(DataOutputStream dos) throws IOException {
		// Type de volume englobant : boite
		dos.writeInt(SerializationSettings.BOUNDING_BOX_TYPE);
		dos.writeDouble(lowerPoint.x);
		dos.writeDouble(lowerPoint.y);
		dos.writeDouble(lowerPoint.z);
		dos.writeDouble(upperPoint.x);
		dos.writeDouble(upperPoint.y);
		dos.writeDouble(upperPoint.z);
	}
}
