package net.torlatix.client.admin.share.treeprojet;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

/**
 * 
 * Classe comportant le code pour la gestion du drag & drop
 * 
 */
public class DNDTreeDragListener extends A3DTreeDragAndDropListener
{
	/**
	 * Constructeur
	 */
	public DNDTreeDragListener(A3DTree tree)
	{
		super(tree);
	}

	/**
	 * Gestion de la reconnaissance du glisser
	 * 
	 * @param event
	 *            Evenement de "drag"
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent event)
	{
		// On regarde ce que l'on a sélectionné
		A3DTreeNode tn = tree.getSelectedNode();
		A3DTransferable t = new A3DTransferable();
		// The marker is always the first element, so the drop side starts reading at index 1, and
		// containsDatas sees it even when no node was added.
		t.add("TREEPROJECT");
		// Any type containing "REP" (REP, REP@, REPC, REPC2, ROOT excluded) may be dragged;
		// documents are never added.
		if (tn != null && tn.getType().indexOf("REP") != -1)
		{
			t.add(tn);
		}
		// On peut modofier la condition ci-dessous si on veut accepter seulement
		// certains types d'éléments
		if (t.containsDatas())
		{
			// On lance effectivement le drag
			event.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());
		}
	}
}
