package net.torlatix.client.gestionintervention.composants.dragndroptree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represent a Node that can be used in a TreeDragNDrop instance.
 * 
 * Ths TreeDragNDrop component will know only this instance of node and the
 * AbstractDragNDropObject inside.
 * 
 */
public class DragNDropNode extends DefaultMutableTreeNode {

	/**
	 * Default is both draggable and a drop target; only the three-argument constructor changes
	 * this.
	 */
	private static final long serialVersionUID = -6271985737405693659L;

    /**
     * 'true' if we can move the node to a different parent,
     * 'false' if this node can't be moved
     */
	private boolean canDrag = true;

	/**
	 * 'true' if we can drag an object that ends up on this node,
	 * 'false' if this node can't accept a new parent
	 */
	private boolean acceptDrop = true;


	/**
	 * Creates a new instance of TreeDragNDropNode that is draggable
	 * and that accepts drop of objects
	 */
	public DragNDropNode() {
		super();
	}


	/**
	 * Creates a new instance of TreeDragNDropNode that is draggable
	 * and that accepts drop of objects
	 */
	public DragNDropNode(AbstractDragNDropObject userObject) {
		super(userObject);
	}



	/**
	 * Creates a new instance of TreeDragNDropNode with the given
	 * userObject, that is draggable only if canDrag is set to 'true'
	 * and that accepts the drop of objects only if acceptDrop is set
	 * to 'true.'
	 */
	public DragNDropNode(AbstractDragNDropObject userObject,
				   boolean canDrag,
				   boolean acceptDrop) {
		super(userObject);
		this.canDrag = canDrag;
		this.acceptDrop = acceptDrop;
	}


	/**
	 * Returns 'true' if this node can be dragged.
	 */
	public boolean isDraggable() {
		return canDrag;
	}


	/**
	 * Returns 'true' if this node can accept a dragged object as its child.
	 */
	public boolean acceptDrop() {
		return acceptDrop;
	}
	
	/**
	 * Accepts only DefaultMutableTreeNode children, narrowing the inherited MutableTreeNode
	 * parameter.
	 */
	public void add(DefaultMutableTreeNode newChild) {
		super.add(newChild);
	}
	
	public void remove(DefaultMutableTreeNode aChild) {
		super.remove(aChild);
	}
}
