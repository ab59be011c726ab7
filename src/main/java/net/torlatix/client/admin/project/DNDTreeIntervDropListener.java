/*
 * Handles drops of company nodes, which carry contact children, onto a tree grouped as group >
 * company > contact. The target is first raised to the group level. The dragged contacts are then
 * merged into that group and removed from every other group, so the drop acts as a move between
 * groups. remove walks the whole tree to do that removal.
 */
package net.torlatix.client.admin.project;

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

/**
 *This class is here to manage the Drop gesture linked to
 *the treeIntervDropListener ...
 */
public class DNDTreeIntervDropListener extends A3DDefaultTreeDropListener {
	/**
	 * Creates a new instance.
	 * 
	 * @param tree
	 */
	public DNDTreeIntervDropListener(A3DTree tree) {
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
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		A3DDefaultTreeNode o = null;
		// Get the drop location.
		Point p = dtde.getLocation();
		TreePath path = tree.getPathForLocation(p.x, p.y);
		Company comp;

		if (path != null) {
			// Get the last node of this path.
			A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();
			
			// on teste le type du node
			// de facon a remonter jusqu'au noeud parent des societes
			if (!n.getType().equals("ROOT")) {
				// Raises a company target one level and a contact target two levels, so that n is
				// the group above the companies. For example, a drop on a CONTACTN under a company
				// under group G makes n equal to G. ROOT and other types are left unchanged.
				if (n.getType().equals("COMPANY") || n.getType().equals("COMPANYN")) {
					n = (A3DDefaultTreeNode) n.getParent();
				} else if (n.getType().equals("CONTACT") || n.getType().equals("CONTACTN")) {
					n = (A3DDefaultTreeNode) n.getParent().getParent();
				}
			}

			ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());
			
			for (int i = 0; i < l.size(); i++) {
				o = (A3DDefaultTreeNode) l.get(i);
				
				
				// Only nodes with children, that is companies with contacts, are merged; childless
				// dragged nodes are ignored.
				if (o.getChildCount() != 0) {
					
					// verif si pas de node ayant meme nom
					Enumeration<?> en = n.children();
					boolean trouve = false;
					ArrayList<String> l2;
					A3DDefaultTreeNode tmp1 = null;
					while (en.hasMoreElements() && !trouve) {
						tmp1 = (A3DDefaultTreeNode) en.nextElement();
						comp = (Company) tmp1.getUserObject();
						//ici comparaison par id
						 if (comp.getNumId() == ((Company) o.getUserObject()).getNumId()) {
							trouve = true;
						}
					}

					
					if (!trouve) {
						A3DDefaultTreeNode comp2 = o.cloneDeep();

						en = comp2.children();
						A3DDefaultTreeNode tmptmp;
						while (en.hasMoreElements()) {

							tmptmp = (A3DDefaultTreeNode) en.nextElement();
							// Before the new company is added, each of its contacts is removed
							// from other groups everywhere in the tree.
							remove((A3DDefaultTreeNode) tree.getRootNode(),
									((Contact) tmptmp.getUserObject()).getIdContact(), n);

						}
						tree.addNode(n, comp2);

					} else {
						// la societe existe deja : on n'ajoute que les contacts absents
						l2=new ArrayList<String>();
						// When the company already exists in the group, the ids of its contacts
						// are collected as strings so that only missing contacts are added.
						en = tmp1.children();
						while (en.hasMoreElements()) {
							Contact c=((Contact)((A3DDefaultTreeNode) en.nextElement()).getUserObject());
							l2.add(c.getIdContact()+"");
						}

						en = o.children();

						A3DDefaultTreeNode tmptmp;
						while (en.hasMoreElements()) {
							tmptmp = (A3DDefaultTreeNode) en.nextElement();
							
							remove((A3DDefaultTreeNode) tree.getRootNode(),
									((Contact) tmptmp.getUserObject()).getIdContact(), n);
							// Ids are compared as decimal strings, so contact 12 matches the entry
							// "12".
							if (!l2.contains(""+((Contact) tmptmp.getUserObject()).getIdContact()))
							{

								// Missing contacts are cloned under the existing company node, not
								// under the dragged one.
								tree.addNode(tmp1, tmptmp.cloneDeep());
							}
						}
					}

				}
			}
			// The target group is fully expanded so the merged contacts are visible.
			tree.expandDeep(n);
			
		}
		dtde.dropComplete(true);

	}

	/**
	 * Recursively visits node and its descendants. Any Contact node whose id equals id is removed
	 * unless its grandparent is n, so the copies inside the target group survive. Only nodes that
	 * do not hold a Contact are descended into.
	 */
	public void remove(A3DDefaultTreeNode node, int id, A3DDefaultTreeNode n) {
		
		if (node.getUserObject() instanceof Contact) {
			if (((Contact) node.getUserObject()).getIdContact() == id) {
								
				if (!node.getParent().getParent().equals(n)) {
					// If the contact is its company's only child, the whole company node is
					// removed so that no empty company remains.
					if (node.getParent().getChildCount() == 1) {
						tree.removeNode((A3DDefaultTreeNode) node.getParent());
					} else
						tree.removeNode(node);
				}
			}
		} else {
			Enumeration<?> en = node.children();
			A3DDefaultTreeNode tmptmp;
			while (en.hasMoreElements()) {

				tmptmp = (A3DDefaultTreeNode) en.nextElement();
				this.remove(tmptmp, id, n);
			}
		}
	}
}
