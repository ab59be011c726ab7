/*
 * Starts drags from the application's document tree. A selected project folder drags all of its
 * direct Document children, and a selected Document drags itself. Selection flags across the tree
 * are cleared first, so only the dragged nodes stay marked, and the tree's own drag listener
 * receives the source events.
 */
package net.torlatix.client.ged.RecupDoc.dnd;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import net.torlatix.client.ged.RecupDoc.RecupDoc;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDragAndDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

/**
 * Listener du DragAndDrop dans l'arbre des documents
 */
public class DNDTreeDragAndDropListener extends A3DDefaultTreeDragAndDropListener
{
	RecupDoc myDep;
	A3DTree myTree;

	public DNDTreeDragAndDropListener(A3DTree tree, RecupDoc dep)
	{
		super(tree);
		myTree = tree;
		myDep = dep;
	}

	public void dragGestureRecognized(DragGestureEvent dge)
	{
		A3DTransferable dragObjects = new A3DTransferable();

		//va chercher le noeud selectionne
		TreePath path = myTree.getSelectionPath();
		// Without a selection there is nothing to drag.
		if (path == null) return;

		A3DDefaultTreeNode node = (A3DDefaultTreeNode) path.getLastPathComponent();
		// Clears every selection flag below the root before marking the dragged node.
		A3DTree.setSelectedDeep(myTree.getRootNode(),false);
		node.setSelected(true);

		Object object = node.getUserObject();

		// Projet
		if (object instanceof RepertoireProjet)
		{
		
			// The project is expanded so its children show; only direct children holding a
			// Document are marked and added, not subfolders or their contents.
			myTree.expandPath(new TreePath(node.getPath()));

			Enumeration<?> enumeration = node.children();
			while (enumeration.hasMoreElements())
			{
				A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
				if (child.getUserObject() instanceof Document)
				{
					child.setSelected(true);
					dragObjects.add(child);
				}
			}
			A3DDefaultTreeNode child = null;
			enumeration = null;
		}

		else if (object instanceof Document)
			dragObjects.add(node);

		myTree.refresh();

		// The drag starts only if something was added; a project with no document children starts
		// none.
		if (dragObjects.containsDatas())
			dge.startDrag(DragSource.DefaultCopyDrop, dragObjects, myTree.getDragListener());

		dragObjects = null;
		node = null;
		object = null;
	}
}
