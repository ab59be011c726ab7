/*
 * Receives drops on an A3DTree. Each dropped object the tree's drag and drop model allows on the
 * node under the pointer is added as that node's last child, with the type the model gives. When
 * at least one child is added, the node is expanded so the new children show.
 */
package net.torlatix.component.tree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import net.torlatix.component.A3DTransferable;

/**
 * Drop side of an A3DTree: each dropped object whose class the tree's drag and drop model allows
 * onto the node under the pointer becomes a new child of that node, typed as the model says.
 */
public class A3DDefaultTreeDropListener implements DropTargetListener {

	protected A3DTree tree;

	public A3DDefaultTreeDropListener(A3DTree tree) {
		this.tree = tree;
	}

	protected A3DTreeNode getNodeAt(Point p) {
		TreePath path = tree.getPathForLocation(p.x, p.y);
		return (path == null) ? null : (A3DTreeNode) path.getLastPathComponent();
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		// Accepts each entering drag with the action set in the tree's model.
		dtde.acceptDrag(tree.getDnDModel().getDragAction());
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent dtde) {
		A3DTreeNode target = getNodeAt(dtde.getLocation());
		if (target == null) {
			// A drop on empty space, with no node under the pointer, is refused.
			dtde.rejectDrop();
			return;
		}
		// The drop is accepted before its transferable is read, since its data is only read once
		// the drop is accepted.
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		A3DDragAndDropModel model = tree.getDnDModel();
		ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());
		boolean added = false;
		if (l != null) {
			for (int i = 0; i < l.size(); i++) {
				Object o = l.get(i);
				if (o != null && model.canDrop(o, target)) {
					// The new node's type is chosen from the dropped object's class name and the
					// target node's type.
					String type = model.getDropCreationType(o.getClass().getName(), target.getType());
					tree.addNode(target, new A3DDefaultTreeNode(o, type));
					added = true;
				}
			}
		}
		if (added) {
			tree.expandPath(new TreePath(((A3DDefaultTreeNode) target).getPath()));
		}
		// Reports success only when at least one node was added.
		dtde.dropComplete(added);
	}
}
