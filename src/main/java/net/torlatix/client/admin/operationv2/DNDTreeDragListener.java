/*
 * Starts a copy drag from the tree's selected node: a node of type "REP" is packed into the
 * transferable itself, and any other node packs only those of its direct children whose type is
 * "REP".
 */
package net.torlatix.client.admin.operationv2;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

public class DNDTreeDragListener extends A3DTreeDragAndDropListener
{

	public DNDTreeDragListener(A3DTree tree) 
	{
		super(tree);		
	}
	
	public void dragGestureRecognized(DragGestureEvent event)
	{
		A3DTreeNode tn = this.tree.getSelectedNode();
		A3DTreeNode tmp  = null;
		A3DTransferable t = new A3DTransferable();
		
		if(tn != null)
		{
			if(tn.getType().equals("REP"))
			{
				t.add(tn);
			}
			else
			{
				// Sinon on prend les enfants de type REP
				for (int i = 0; i < tn.getChildCount(); i++)
				{
					tmp = (A3DTreeNode)tn.getChildAt(i);
					if(tmp.getType().equals("REP"))
					{
						t.add(tmp);
					}
				}
			}
		}
		// With no selection, or a non-"REP" selection without "REP" children, nothing was added
		// and no drag begins.
		if(t.containsDatas())
		{
			event.startDrag(DragSource.DefaultCopyDrop, t, this.tree.getDragListener());
		}
	}
	
}
