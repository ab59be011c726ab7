package net.torlatix.client.admin.project;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeDragAndDropListener;
import net.torlatix.component.tree.A3DTreeNode;

/**
 *This class is a particular treeDragListener that starts the drag
 *of the selected nodes; a contact is dragged inside a copy of its parent.
 */
public class DNDTreeContactDragListener extends A3DTreeDragAndDropListener {

	/**
	 * Creates a new instance.
	 * 
	 * @param tree
	 */
	public DNDTreeContactDragListener(A3DTree tree) {
		super(tree);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		A3DTreeNode tn;
		ArrayList listtn = tree.getSelectedNodes();
		// The single selected node is appended to the selection list, so it can appear twice; null
		// entries are skipped below.
		listtn.add(tree.getSelectedNode());
		A3DTransferable t = new A3DTransferable();

		for (int i = 0; i < listtn.size(); i++) {
			tn = (A3DTreeNode) listtn.get(i);
			if (tn != null) {
				if (!tn.getType().equals("CONTACT") && !tn.getType().equals("CONTACTN")) {
					t.add(tn);
				} else {

					// on ajoute l'arbre qui decoule de tn
					// pour ceci, il faut dupliquer le parent
					A3DDefaultTreeNode comp = 
						((A3DDefaultTreeNode) tn.getParent()).cloneDeep();

					// on enleve tous les fils de ce clone de dossier
					comp.removeAllChildren();

					// on ajoute le clone de fichier (copie) sur le dossier
					// clone
					comp.add(((A3DDefaultTreeNode) tn).cloneDeep());

					t.add(comp);
				}
			}

		}

		if (t.containsDatas()) {
			e.startDrag(DragSource.DefaultCopyDrop, t, tree.getDragListener());

			// Selection is cleared across the whole tree once the drag has started.
			tree.setSelectedDeep(tree.getRootNode(), false);

		}
	}

}
