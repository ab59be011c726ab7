/*
 * Handles drops onto a folder tree by copying each dragged tree node under the node at the drop
 * point. A copy is refused with a message dialog when the target already has a child whose Node
 * value equals that of the dragged node.
 */
package net.torlatix.client.admin.project;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.utils.Node;

/**
 *This class is here to manage the Drop gesture linked to
 *the treeDropListener ...
 */
public class DNDTreeDropListener extends A3DDefaultTreeDropListener {
	/**
	 * Creates a new instance.
	 * 
	 * @param tree
	 */
	public DNDTreeDropListener(A3DTree tree) {
		super(tree);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {

		// The drop is accepted as a copy before the transferable is read; this method never alters
		// the source tree.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		

		Object item = null;
		// Get the drop location.
		Point p = dtde.getLocation();
		TreePath path = tree.getPathForLocation(p.x, p.y);
		// A drop outside any row adds nothing, but the drop is still reported as complete.
		if (path != null) {
			// Get the last node of this path.
			A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();

			ArrayList<?> l =A3DTransferable.getObjects(dtde.getTransferable());
	
			for (int i = 0; i < l.size(); i++) {
				item = l.get(i);

				// Items that are not A3DDefaultTreeNode are ignored.
				if (item instanceof A3DDefaultTreeNode) {
					A3DDefaultTreeNode o = (A3DDefaultTreeNode) item;

					// verif si pas de node ayant meme nom
					Enumeration<?> en = n.children();
					boolean trouve = false;
					A3DDefaultTreeNode tmp1=null;
					// The search stops at the first matching sibling. Both user objects must be
					// Node, or the cast throws ClassCastException.
					while (en.hasMoreElements() && !trouve) {
						tmp1 =(A3DDefaultTreeNode) en.nextElement();
						if (((Node) tmp1.getUserObject()).getValue().equals(
								(((Node) o.getUserObject()).getValue()))) {
							trouve = true;
						}
					}

					if (!trouve) {
						// A deep clone is inserted, so the target tree shares no node objects with
						// the transferable.
						A3DDefaultTreeNode comp = o.cloneDeep();
						tree.addNode(n, comp);

					} else {
						// A duplicate name is reported per item, and the remaining items are still
						// processed.
						JOptionPane.showMessageDialog(null,
								"<html><body>Impossible de créer ce dossier, <br>un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>",
								"Erreur lors de la copie du dossier "
										+ ((Node) o.getUserObject()).getValue(),
								JOptionPane.INFORMATION_MESSAGE);

					}

				}

			}

		}
		dtde.dropComplete(true);

	}
}
