package net.torlatix.client.gestionintervention.composants.dragndroptree;

/**
 * Listener notified of the drag and drop events of the tree.
 * The methods do nothing by default and are meant to be overridden.
 */
public class TreeDragNDropListener {

	/**
	 * Creates a new instance of TreeDragNDropListener
	 */
	public TreeDragNDropListener() {
	}


	/**
	 * Method called when a node is dragged.
	 */
	public void itemDragged(DragNDropNode node) {

	}


	/**
	 * This method is called when a node is dropped, with the node,
	 * its new parent and its former parent.
	 */
	public  void itemDropped(DragNDropNode node,
                                 DragNDropNode newParent,
				 DragNDropNode oldParent) {

	}
}
