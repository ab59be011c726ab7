package net.torlatix.viewer3d.engine.scene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.collision.BoundingBox;
import net.torlatix.viewer3d.engine.collision.Bounds;

/**
 * <p>RootNode is a special node with transformation attached and a set of ObjectNode as children.</p>
 * <p>This node is often used with server where each node can be positionned where he want.</p>
 */
public class RootNode extends Node {
	
	/**
	 * List of children
	 */
	private List<ObjectNode> children;
	
	/**
	 * Create a root node with a placement relative to the camera/universe.
	 * @param placement placement relative to the universe (if <code>null</code> take identity placement)
	 */
	public RootNode(Matrix4d placement){
		// A fresh BoundingBox is used so computeWorldBounds has a real object to reset and merge
		// into.
		super(new BoundingBox(), placement);
		children = new LinkedList<ObjectNode>();
	}
	
	/**
	 * Create a node with a bound and placement relative to the camera
	 * @param bound
	 * @param placement
	 */
	public RootNode(Bounds bound, Matrix4d placement){
		super(bound, placement);
		children = new LinkedList<ObjectNode>();
	}
	
	/**
	 * Detach all children of the root node
	 */
	public void detachAllChildren(){
		// The children's parent links are cleared; the root's bounds are not recomputed.
		Iterator<ObjectNode> iterator = children.iterator();
		while(iterator.hasNext()) {
			iterator.next().parentNode = null;
		}
		children.clear();
	}
	
	/**
	 * Add a list of children
	 * @param children
	 */
	public void addChildren(ObjectNode[] children){
		if(children != null) {
			for(int index=0; index<children.length; index++) {
				this.children.add(children[index]);
				children[index].parentNode = this;
				children[index].computeWorldTransformation();
			}
		}
		// Bounds are merged again after adding, even when the array is null.
		computeWorldBounds();
	}
	
	/**
	 * Add a unique child of a root
	 * @param child child to add in the hierarchy
	 */
	public void addChild(ObjectNode child){
		if(child != null) {
			children.add(child);
			child.parentNode = this;
			// The child's world matrix is computed from this root's localToWorldMatrix.
			child.computeWorldTransformation();
		}
		computeWorldBounds();
		
	}
	
	/**
	 * Returns an iterator of the children of root
	 * @return iterator with children of root node
	 */
	public final Iterator<ObjectNode> getChildren(){
		return children.iterator();
	}
	
	/**
	 * get a specific child at index <code>index</code>
	 * @param index index (in collection) of specific child
	 * @return <code>null</code> if not found or the child object node
	 */
	public ObjectNode getChild(int index){
		ObjectNode child = null;
		if(index<children.size()){
			child = children.get(index);
		}
		return child;
	}
	
	/**
	 * Returns the number of children of root node
	 * @return number of children
	 */
	public final int getNumberOfChildren(){
		return children.size();
	}
	

	@Override
	protected void computeWorldBounds() {
		// the bounds of the root node are the merge of the bounds of its children
		worldBounds.reset();
		for(int index=0; index<children.size(); index++){
			// A child with null bounds is passed to mergeBound as null.
			worldBounds.mergeBound(children.get(index).getBounds());
		}
	}


	@Override
	protected void computeWorldTransformation() {
		// The root's own localToWorldMatrix is never updated here and stays at what the Node
		// constructor set, identity, while the children compose from it.
		for(int index=0; index<children.size(); index++){
			children.get(index).computeWorldTransformation();
		}
	}
}
