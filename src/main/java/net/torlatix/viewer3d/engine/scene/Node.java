package net.torlatix.viewer3d.engine.scene;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.serialization.ISerializable;

/**
 * <p>Class that implement every functions for scene graph, representation of an object and any documents used for rendering.</p> 
 * <p>Node is a logical view of a scene graph (GraphNode) and every nodes are used to partition the arborescence (parent/children). The concept of children is not implemented in this class
 * and subclasses should create it themselves.</p>
 */
public abstract class Node implements IPositionning, ISerializable {
	
	/**
	 * Bounds of node (for BV with lower volume)
	 */
	protected Bounds worldBounds;
	
	
	/**
	 * Local transformation relative to the parent node
	 */
	protected Matrix4d parentToLocalMatrix;
	
	/**
	 * Local transformation relative to root node
	 */
	protected Matrix4d localToWorldMatrix;
	
	/**
	 * Upper node (parent)
	 */
	protected Node parentNode;
	
	/**
	 * <p>Creates a node with predefined bounds and transformation matrix</p>
	 * @param bound bounding box used to define limit for object
	 * @param transformation local transformation relative to the parent (identity if <code>null</code>)
	 */
	public Node(Bounds bound, Matrix4d transformation) {
		// The bounds object is stored as given, not copied, so later changes made through the
		// caller's reference show up here too.
		worldBounds = bound;
		parentNode = null;
		
		// This starts as identity and holds the real world matrix only after a subclass runs
		// computeWorldTransformation.
		localToWorldMatrix = new Matrix4d();
		localToWorldMatrix.setIdentity();
		
		// A null transformation becomes identity, so parentToLocalMatrix is never null after
		// construction.
		parentToLocalMatrix = transformation;
		if(parentToLocalMatrix == null){
			parentToLocalMatrix = new Matrix4d();
			parentToLocalMatrix.setIdentity();
		}
	}
	
	/**
	 * <p>Gets a bounds for object node</p>
	 * @return the current bounding box
	 */
	public final Bounds getBounds() {
		return worldBounds;
	}
	
	/**
	 * <p>Sets the bounds for a node</p>
	 */
	public void setBounds(Bounds bound) {
		worldBounds = bound;
	}
	
	/**
	 * <p>Gets the parent of a node</p>
	 * <p>To know if the node is the root of subgraph, you can test this function - if <code>null</code> the node has no parent.</p> 
	 */
	public final Node getParent(){
		return parentNode;
	}
	
	/**
	 * <p>Function used to concatenate/pop transformation matrix for subgraph.</p>
	 * <p>Don't call this function if you are not sure of what you do.</p>
	 * <p>When children of a node are added, transformation matrix are relative to the parent but not the root so we must modify each children's matrix.</p>
	 */
	protected abstract void computeWorldTransformation();
	
	/**
	 * Computes the bounds for entire subgraph. 
	 */
	protected abstract void computeWorldBounds();
	
	/**
	 * Apply the local transformation relative to the parent for the current node
	 */
	public final void transformNode(Matrix4d transformation){
		// The new matrix is multiplied on the right, so it acts in the node's local frame, before
		// the existing parent-to-local transform.
		parentToLocalMatrix.mul(transformation);
		
		// Bounds are recomputed before the world matrices are propagated; ObjectNode does nothing
		// in computeWorldBounds, and RootNode only merges its children's bounds.
		computeWorldBounds();
		computeWorldTransformation();
	}
	
	/**
	 * <p>Retrieves the maximum size into the bounding box of the node</p>
	 * @return the maximum size of the bounding box
	 */
	public final float getMaximumSize()  {
		// This throws a NullPointerException when the node was built with null bounds.
		return worldBounds.getMaximumSize();
	}
	

	/**
	 * <p>Gets the local transformation matrix relative to the origin.</p>
	 * <p>You shouldn't modify the return matrix exept if you know what you do. Use only for non-modification purposes<p>
	 */
	public final Matrix4d getLocalToWorldTransformation() {
		return localToWorldMatrix;
	}
	
	/**
	 * <p>Gets the world position of node (center of its bounds)</p>
	 * @return the current world position for the node
	 */
	public final Point3d getWorldPosition() {
		// The position is the center of the bounds, not the translation in the matrix, so changing
		// parentToLocalMatrix alone does not move it.
		return worldBounds.getCenter();
	}
	
	/**
	 * <p>Sets the world position of the node</p>
	 * <p>Modification is not available on a node ! to modify position with a node, you should modify the parentToLocalMatrix.</p>
	 */
	public final void setWorldPosition(Point3d newPosition) {
	}

	/**
	 * <p>Gets the world direction</p>
	 * @return null if unknown.
	 */
	public Vector3d getWorldDirection(){
		return null;
	}
	
	/**
	 * <p>Sets the world direction</p>
	 */
	public void setWorldDirection(Vector3d localDirection){
		
	}
	
	/**
	 * Serialize node informations - no check for concurrency and structural information need to read object.
	 * @param outputStream stream to write data on
	 * @throws IOException occurs during transferring
	 */
	public void serialize(DataOutputStream outputStream) throws IOException {
		// The matrix is written row by row, m00 to m33, as 16 doubles; a reader must take them
		// back in the same order, and the bounds follow.
		outputStream.writeDouble(parentToLocalMatrix.m00);
		outputStream.writeDouble(parentToLocalMatrix.m01);
		outputStream.writeDouble(parentToLocalMatrix.m02);
		outputStream.writeDouble(parentToLocalMatrix.m03);
		outputStream.writeDouble(parentToLocalMatrix.m10);
		outputStream.writeDouble(parentToLocalMatrix.m11);		
		outputStream.writeDouble(parentToLocalMatrix.m12);
		outputStream.writeDouble(parentToLocalMatrix.m13);
		outputStream.writeDouble(parentToLocalMatrix.m20);
		outputStream.writeDouble(parentToLocalMatrix.m21);
		outputStream.writeDouble(parentToLocalMatrix.m22);
		outputStream.writeDouble(parentToLocalMatrix.m23);
		outputStream.writeDouble(parentToLocalMatrix.m30);
		outputStream.writeDouble(parentToLocalMatrix.m31);
		outputStream.writeDouble(parentToLocalMatrix.m32);
		outputStream.writeDouble(parentToLocalMatrix.m33);
		// Null bounds make serialization throw after the 16 matrix doubles have already been
		// written.
		worldBounds.serialize(outputStream);
	}
	
}
