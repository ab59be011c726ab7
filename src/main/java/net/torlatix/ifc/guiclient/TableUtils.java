package net.torlatix.ifc.guiclient;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.tree.TreePath;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.ImgResources;

public class TableUtils {
	class LinkActionListener implements ActionListener{
		LinkNode ln;
		A3DTree tree;
		
		public LinkActionListener(LinkNode l, A3DTree tree){
			ln = l;
			this.tree = tree;
		}
		
		/**
		 * Does nothing without a tree or when the target is not found in the tree; otherwise it
		 * selects the target's node and scrolls to it.
		 */
		public void actionPerformed(ActionEvent e) {
			if (tree != null){
				A3DDefaultTreeNode tn = TableUtils.findTreeNodeByObject(tree, ln.getTargetObject());
				if (tn == null) return;
				TreePath path = new TreePath(tn.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
		}
	}
	/** Finds the node holding the given user object
	 * @param tn the root of selection
	 * @param o the object to look for
	 * @return A3DDefaultTreeNode if found, null otherwise
	 */
	private static A3DDefaultTreeNode findTreeNodeByObject(A3DDefaultTreeNode tn, Object o){
		// Matches by identity (==), not equals, so the target must be the very instance held by
		// the tree node.
		if ( tn.getUserObject() == o ) return tn;
		
		// Searches depth first and returns the first match; the whole subtree is visited when
		// nothing matches.
		Enumeration<?> e = tn.children();
		while (e.hasMoreElements()){
			A3DDefaultTreeNode tnChild = (A3DDefaultTreeNode)e.nextElement();
			// On recherche pour retourner si on trouve
			A3DDefaultTreeNode foundTn = findTreeNodeByObject(tnChild, o);
			if (foundTn != null) return foundTn;
		}
		return null;
	}

	/** Finds the node holding the given user object
	 * @param tree the tree whose root starts the search
	 * @param o the object to look for
	 * @return A3DDefaultTreeNode if found, null otherwise
	 */
	public static A3DDefaultTreeNode findTreeNodeByObject(A3DTree tree, Object o){
		// Assumes the root node is an A3DDefaultTreeNode; the cast throws otherwise.
		return findTreeNodeByObject((A3DDefaultTreeNode)tree.getRootNode(), o);
	}
	
	/** Returns a button to display a link to other objects in the tree
	 * @param node the object wrapper for link to other objects in tree 
	 * @param tree the tree to navigate in, or null for no navigation
	 * @return a button to display a link
	 */
	public JButton getLinkButton(LinkNode node, A3DTree tree){
		// A new button and a new listener are created on every call, so each rendered cell gets
		// fresh instances.
		JButton b = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_SELECT_NEXT)));
		b.addActionListener(new LinkActionListener(node, tree));
		b.setOpaque(false);
		b.setToolTipText("Go to " + node.getLinkName());
		b.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		return b;
	}
}
