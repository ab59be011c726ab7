/*
 * Starts a tree drag for a company or contact node: a contact travels inside a new CONTACTN node
 * that carries its parent company and a deep copy of the contact node, a loaded company travels as
 * its own node retyped COMPANYN, and string nodes are not draggable.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;

public class DNDTreeDragListener extends A3DTreeDragAndDropListener {

	public DNDTreeDragListener(A3DTree tree) {
		super(tree);
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		// Assumes the selected node holds a String, a Contact or a Company; any other user object
		// fails the Company cast.
		A3DDefaultTreeNode tn = (A3DDefaultTreeNode) tree.getSelectedNode();
		if (tn.getUserObject() instanceof String) {
			return;
		}
		
		A3DDefaultTreeNode tmp;
		if (tn.getUserObject() instanceof Contact) {
			// a contact is dragged wrapped in a copy of its company node
			tmp = (A3DDefaultTreeNode) tn.getParent();
			Company comp = (Company) tmp.getUserObject();
			tmp = new A3DDefaultTreeNode(comp,"CONTACTN");
			tmp.add(tn.cloneDeep());
		} else {
			if (((Company) tn.getUserObject()).isLoaded()) {
				tmp = tn;
				// The selected node in the tree is itself retyped, not a copy.
				tmp.setType("COMPANYN");
			} else {
				tmp = null;
			}
		}
		A3DTransferable t = new A3DTransferable();	
		
		if (tn != null) {
			t.add(tmp);
		}
		if (t.containsDatas()) {
			// The drag uses the copy cursor and hands its events to the tree's own drag listener.
			event.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());
		}
	}
}
