package net.torlatix.client.ged.utils.treeProjectRep;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.treeProjects.TreeProjectsWillExpandListener;
import net.torlatix.client.ged.utils.treeProjects.TypesNoeudTreeProject;
import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * Lazy loading of the directories tree of a project: a node's children are read from the server
 * the first time it opens, like in the projects tree, whatever the right on them ("RW"), and only
 * the directories are kept.
 */
public class TreeProjectRepWillExpandListener extends TreeProjectsWillExpandListener {

	public TreeProjectRepWillExpandListener(TreeProjectRep tree, int idPers) {
		super(tree, idPers, "RW");
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
		// the tree read whole (query 1051) holds the project's nodes, not the project: nothing to load
		if (node.getType().equals(TypesNoeudTreeProject.TYPE_PROJET) && !(node.getUserObject() instanceof Projet)) {
			return;
		}
		// The parent load runs first and adds documents beside the directories; they are pruned
		// below. If that load fails it throws, and nothing is pruned.
		super.treeWillExpand(event);
		// Documents are collected first and removed afterwards, because removing them while the
		// children enumeration runs could skip nodes.
		List<A3DDefaultTreeNode> documents = new ArrayList<A3DDefaultTreeNode>();
		Enumeration<?> children = node.children();
		while (children.hasMoreElements()) {
			A3DDefaultTreeNode child = (A3DDefaultTreeNode) children.nextElement();
			if (child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_R) || child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_W)) {
				documents.add(child);
			}
		}
		for (A3DDefaultTreeNode document : documents) {
			node.remove(document);
		}
	}
}
