/*
 * Starts a copy drag from the tree. The selected "REP" node alone, or every "REP" child of a
 * selected operation-type node, is packed into one transferable. Before the drag starts, the id of
 * the operation type involved is written to the static DNDTreeDropListener.idOpe, which the drop
 * side later overwrites with the target's id.
 */
package net.torlatix.client.admin.share.panelprojettype;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.client.data.OperationType;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

public class DNDTreeDragListener extends A3DTreeDragAndDropListener {
		public DNDTreeDragListener(A3DTree tree){super(tree);}
		@Override
		public void dragGestureRecognized(DragGestureEvent dge) {
				A3DTreeNode tn;
				tn = tree.getSelectedNode();				
			  	A3DTreeNode tmp = null;	
			  	A3DTransferable t;
				t = new A3DTransferable();
				if(tn!=null){
					// A "REP" node is dragged by itself, and any other selected node is taken to
					// hold an OperationType as its user object.
					if(tn.getType().equals("REP")){
							// walk up to the enclosing operation type
							boolean trouve = false;
							A3DDefaultTreeNode nodeTmp = (A3DDefaultTreeNode)tn;
							// Relies on some ancestor holding an OperationType, because the loop
							// has no other way to stop.
							while(!trouve){
								nodeTmp = (A3DDefaultTreeNode) nodeTmp.getParent();
								if(nodeTmp.getUserObject() instanceof OperationType){
									trouve = true;
								}
							}
							
							DNDTreeDropListener.idOpe =((OperationType)nodeTmp.getUserObject()).getOperationTypeNumId()+""; 
							t.add(tn);
					}else{
						DNDTreeDropListener.idOpe =((OperationType)tn.getUserObject()).getOperationTypeNumId()+"";
						for(int i=0;i<tn.getChildCount();i++){
							tmp = (A3DTreeNode)tn.getChildAt(i);
							if(tmp.getType().equals("REP"))
								t.add(tmp);
						}
					}
				}
				// Nothing is dragged when there is no selection or the selected operation type has
				// no "REP" children.
				if (t.containsDatas()) {
						dge.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());
				}
		}
}
