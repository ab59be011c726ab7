package net.torlatix.ifc.client;

import java.util.Vector;

/**
 * Children of one node in one context ("Contains", "Geometry"), as the context's relations give
 * them.
 */
public class GenericNodesContext {

	private String name;
	private Vector<GenericNode> childsContext = new Vector<GenericNode>();

	public GenericNodesContext(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	void addChild(GenericNode gn) {
		// Each child is kept once, in the order it was first added. The comparison is by identity.
		if (!childsContext.contains(gn))
			childsContext.add(gn);
	}

	public int size() {
		return childsContext.size();
	}

	public GenericNode getChild(int index) {
		return childsContext.get(index);
	}

	public Vector<GenericNode> getChildsContext() {
		return childsContext;
	}
}
