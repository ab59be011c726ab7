package net.torlatix.ifc.client;

import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A tree over the semantic objects built from one set of relations: each relation's conteneur is
 * the father, in this context, of its contenu. The root is the first conteneur without a father;
 * in the "Geometry" context it is a node named "Root" over every node without a father, which the
 * 3D scene takes as its world.
 */
public class Context {

	private String name;
	private GenericNode root;
	private Vector<GenericNode> nodes = new Vector<GenericNode>();

	public Context(String name, SetOfRelation sor, MemoryModel mm) {
		this.name = name;
		if (sor == null)
			return;
		for (int i = 0; i < sor.size(); i++) {
			Relation r = sor.getRelation(i);
			GenericNode father = r.getConteneur();
			if (father == null || r.getContenu() == null)
				continue;
			nodes.add(father);
			for (GenericNode child : r.getContenu()) {
				// A contenu entry equal to its own conteneur is skipped, so a node is never its
				// own father. A node contained by several relations keeps the father of the last
				// one, because setFatherContext overwrites.
				if (child != null && child != father) {
					father.addChildContext(name, child);
					child.setFatherContext(name, father);
					nodes.add(child);
				}
			}
		}
		if ("Geometry".equals(name)) {
			root = new GenericNode("Root", "Semantic");
			// nodes holds a node once for every relation it appears in. The LinkedHashSet gives
			// each fatherless node to Root only once, in the order it was first met.
			for (GenericNode gn : new LinkedHashSet<GenericNode>(nodes))
				if (gn.getFatherContext(name) == null)
					root.addChildContext(name, gn);
			nodes.add(root);
			return;
		}
		// Outside Geometry, the root is the first fatherless node in relation order. It stays null
		// when no relation had both a conteneur and a contenu.
		for (GenericNode gn : nodes) {
			if (gn.getFatherContext(name) == null) {
				root = gn;
				break;
			}
		}
	}

	public String getName() {
		return name;
	}

	/** The root node of the context, null when the relations are missing. */
	public GenericNode getContext() {
		return root;
	}

	/** Unlinks the nodes from this context. */
	public void flush() {
		for (GenericNode gn : nodes)
			gn.removeContext(name);
		nodes.clear();
		root = null;
	}
}
