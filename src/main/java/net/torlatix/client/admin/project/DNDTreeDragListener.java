package net.torlatix.client.admin.project;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

/**
 *This class is a particular treeDragListener that starts the drag
 *of the selected "REP" node, or of its "REP" children.
 */
public class DNDTreeDragListener extends A3DTreeDragAndDropListener {
	/**
	 * Creates a new instance.
	 * 
	 * @param tree
	 */
	public DNDTreeDragListener(A3DTree tree) {
		super(tree);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		// Get the selected node in the tree
		A3DTreeNode tn = tree.getSelectedNode();
		A3DTreeNode tmp=null;
		A3DTransferable t = new A3DTransferable();

		if (tn != null) {
			// A selected "REP" node is dragged itself; any other node drags only its direct "REP"
			// children, not deeper ones.
			if (tn.getType().equals("REP"))
			{
				t.add(tn);
			}
			else
			{
				for (int i=0;i<tn.getChildCount();i++)
				{
					tmp = (A3DTreeNode)tn.getChildAt(i);
					if(tmp.getType().equals("REP"))
						t.add(tmp);			
				}
			}
		}

		// No drag starts when nothing qualified, so a drag on a non-folder with no folder children
		// does nothing.
		if (t.containsDatas()) {
			e.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());
		}
	}
}
