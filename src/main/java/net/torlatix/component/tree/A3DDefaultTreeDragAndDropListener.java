/*
 * Starts a copy drag from the tree's current selection. It packs the user object of each node the
 * drag-and-drop model allows into one transferable, and records those nodes as the model's last
 * dragged nodes.
 */
package net.torlatix.component.tree;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import net.torlatix.component.A3DTransferable;

public class A3DDefaultTreeDragAndDropListener
	extends A3DTreeDragAndDropListener{

	public A3DDefaultTreeDragAndDropListener(A3DTree tree) {
		super(tree);
	}
	
	@Override
	public void dragGestureRecognized(DragGestureEvent dge){
		ArrayList<?> l = tree.getSelectedNodes();
		if (l.size()==0){l=null; return;}
		A3DTransferable t = new A3DTransferable();
		A3DDragAndDropModel dndModel = tree.getDnDModel();
		// Reset first so the record holds only this gesture's nodes.
		dndModel.clearLastDragNodes();
		for(int i=0;i<l.size();i++){
			A3DTreeNode tn = (A3DTreeNode)l.get(i);
			if (dndModel.canDrag(tn)){
				t.add(tn.getUserObject());
				// The cast requires each draggable node to be an A3DDefaultTreeNode.
				dndModel.addLastDragNode((A3DDefaultTreeNode)tn);
			}
		}
		l.clear();
		l = null;
		A3DTreeNode tn = null;
		// No drag starts when the model allowed none of the selected nodes.
		if (t.containsDatas()){
			dge.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());
		}
	}

}
