/*
 * Starts a copy drag from the tree's selected node. A node of type "REP" is carried alone, while
 * any other node contributes only its direct "REP" children, not deeper ones.
 */
package net.torlatix.client.admin.operation;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

public class DNDTreeDragListener extends A3DTreeDragAndDropListener {

	public DNDTreeDragListener(A3DTree tree) {
		super(tree);
	}


	public void dragGestureRecognized(DragGestureEvent e) {
		A3DTreeNode tn = tree.getSelectedNode();
		A3DTreeNode tmp = null;
		A3DTransferable t = new A3DTransferable();
		if (tn!=null){
			if(tn.getType().equals("REP")){
				t.add(tn);
			}
			else{
				for (int i=0;i<tn.getChildCount();i++){
					tmp = (A3DTreeNode)tn.getChildAt(i);
					if(tmp.getType().equals("REP")){
						t.add(tmp);
					}
				}
			}
		}
		// No drag starts when nothing is selected or no REP node was collected, for example a
		// non-REP node whose children are all of other types.
		if (t.containsDatas()) {
			e.startDrag(DragSource.DefaultCopyDrop,t,tree.getDragListener());
		}
	}


}
