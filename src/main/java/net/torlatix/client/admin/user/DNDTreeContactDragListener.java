/*
 * Starts a copy drag from the tree. It collects the selected nodes plus the single selected node
 * and wraps each contact in a company copy. Other nodes go into the transfer as they are. A
 * selected node holding a String cancels the gesture. When anything was collected, the selection
 * flags are cleared throughout the tree.
 */
package net.torlatix.client.admin.user;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import net.torlatix.client.data.Contact;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

public class DNDTreeContactDragListener extends A3DTreeDragAndDropListener {

	public DNDTreeContactDragListener(A3DTree tree) {
		super(tree);
	}

	@SuppressWarnings("unchecked")
	public void dragGestureRecognized(DragGestureEvent e) { 
	    ArrayList<A3DTreeNode> listtn = tree.getSelectedNodes();
		listtn.add(tree.getSelectedNode());

		A3DTreeNode tn;
	    A3DTransferable t = new A3DTransferable();
		for(int i = 0; i<listtn.size(); i++){
			tn = listtn.get(i);
			if(tn !=null){
			    A3DDefaultTreeNode comp;
			    // A deep copy of the parent, stripped of its other children, carries just this
			    // contact, so the drop receives a company node with one child.
			    if(tn.getType().equals("CONTACT") || tn.getType().equals("CONTACTN")){
				    comp = ((A3DDefaultTreeNode)tn.getParent()).cloneDeep();
				    comp.removeAllChildren();
				    comp.add(((A3DDefaultTreeNode)tn).cloneDeep());
					t.add(comp);
			    }else{
			        // Returning here discards the nodes already collected, and no drag starts.
			        if(tn.getUserObject() instanceof String){
			    	    return;
			        }
			        if(tn.getUserObject() instanceof Contact){
			    	    comp = ((A3DDefaultTreeNode)tn.getParent()).cloneDeep();
					    comp.removeAllChildren();
					    comp.add(((A3DDefaultTreeNode)tn).cloneDeep());
					    t.add(comp);
			        }else{
			    	    t.add(tn);
			        }
				}
			}
		}
		if(t.containsDatas()){
			if(e!=null){
			    e.startDrag (DragSource.DefaultCopyDrop,  t , tree.getDragListener());
			}
			A3DTree.setSelectedDeep(tree.getRootNode(), false);
		}
    } 
}
