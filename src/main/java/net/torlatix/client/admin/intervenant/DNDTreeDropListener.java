/*
 * Handles drops of dragged company nodes onto the project tree. The drop point is resolved to a
 * project node, and each dragged company node is handled in one of two ways. If no company with
 * that name sits under the project, its cloneDeep result is added there. Otherwise only the
 * contacts whose ids are missing under that company are added. Added nodes get the COMPANYN or
 * CONTACTN type, which GestInterv later collects. Two recursive searches locate existing nodes,
 * one by contact id and one by user-object equality.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

public class DNDTreeDropListener extends A3DDefaultTreeDropListener {

	/**
	 * Pre-order depth-first search of the descendants of node, not node itself; returns the first
	 * whose Contact id equals name, or null. Every descendant's user object is cast to Contact, so
	 * the subtree must hold only contacts.
	 */
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, int name) {
		A3DDefaultTreeNode node2;
		Enumeration<?> enu = node.children();
		A3DDefaultTreeNode tmp = null;
		Contact comp = null;
		while (enu.hasMoreElements()) {
			tmp = (A3DDefaultTreeNode) enu.nextElement();
			comp = (Contact) tmp.getUserObject();
			if (comp.getIdContact() == name) {
				comp = null;
				enu = null;
				return tmp;
			}
			node2 = tmp;
			tmp = chercheNoeud(node2, name);
			if (tmp != null) {
				return tmp;
			}
		}
		comp = null;
		enu = null;

		return null;
	}

	/**
	 * Same pre-order search as chercheNoeud, but it matches a descendant whose user object equals
	 * the given string, and returns null when none does.
	 */
	private static A3DDefaultTreeNode chercheNoeud2(A3DDefaultTreeNode node, String name) {
		A3DDefaultTreeNode node2;
		Enumeration<?> enu = node.children();
		A3DDefaultTreeNode tmp = null;
		Object comp = null;
		while (enu.hasMoreElements()) {
			tmp = (A3DDefaultTreeNode) enu.nextElement();
			comp = tmp.getUserObject();
			if (comp.equals(name)) {
				comp = null;
				enu = null;
				return tmp;
			}
			node2 = tmp;
			tmp = chercheNoeud2(node2, name);
			if (tmp != null) {
				return tmp;
			}
		}
		comp = null;
		enu = null;
		return null;
	}

	public DNDTreeDropListener(A3DTree tree) {
		super(tree);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		int j;
		A3DDefaultTreeNode n;
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		Object o = null;
		Point p = dtde.getLocation();
		TreePath path = tree.getPathForLocation(p.x, p.y);
		A3DDefaultTreeNode tmp;

		if (path != null) {

			// climb from a company or contact node up to its project node
			n = (A3DDefaultTreeNode) (path.getLastPathComponent());
			// Normalizes the target to the project node. A company's parent is the project and a
			// contact's grandparent is the project. After the company step n is the project, so
			// the contact test no longer applies.
			if (n.getUserObject() instanceof Company) {
				n = (A3DDefaultTreeNode) (n.getParent());
			}
			if (n.getUserObject() instanceof Contact) {
				n = (A3DDefaultTreeNode) (n.getParent().getParent());
			}
			ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());
			for (int i = 0; i < l.size(); i++) {
				o = l.get(i);

				// Each transferred object must be a tree node holding a Company, with contact
				// nodes as its children.
				Company comp = (Company) ((A3DDefaultTreeNode) o).getUserObject();
				tmp = chercheNoeud2(n, comp.getName());

				// droping node into a new company project
				if (tmp == null) {
					A3DDefaultTreeNode tmp1 = ((A3DDefaultTreeNode) o).cloneDeep();
					// These types mark the node and its direct children so GestInterv's
					// findNodesByType picks them up when saving.
					tmp1.setType("COMPANYN");
					tree.addNode(n, tmp1);
					for (j = 0; j < tmp1.getChildCount(); j++)
						((A3DDefaultTreeNode) tmp1.getChildAt(j)).setType("CONTACTN");
					tmp1 = null;
				}

				// the company already exists in the target: stop if its first
				// contact is already there
				else {
					// If the dragged company's first contact already exists under the target
					// company, the method returns at once. It skips every remaining dragged item
					// and never calls dropComplete.
					if (tmp.findNodesByUserObject(((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(0))
							.getUserObject()).size() != 0)
						return;

					// ajout du ou des noeuds contacts s'ils n'existent pas
					// dejà ds la cible
					for (j = 0; j < ((A3DDefaultTreeNode) o).getChildCount(); j++) {
						// Contacts already present under the target company, matched by id, are
						// skipped, so a contact id appears once per company.
						if (chercheNoeud(tmp, ((Contact) ((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(j))
								.getUserObject()).getIdContact()) != null)
							continue;
						A3DDefaultTreeNode tmp1 = ((A3DDefaultTreeNode) ((A3DDefaultTreeNode) o).getChildAt(j))
								.cloneDeep();
						tree.addNode(tmp, tmp1);
						tmp1.setType("CONTACTN");
					}
				}

			}
			tmp = null;
			dtde.dropComplete(true);
		}
	}
}
