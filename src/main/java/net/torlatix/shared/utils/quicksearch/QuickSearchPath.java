/*
 * Ordered list of quick-search nodes, created on the first add; A3DQuickSearchUtils fills it from
 * the last segment to the first, so for 7193/7194/1367-6611/ the last node here is obj 7193.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class QuickSearchPath extends SimpleProperty {

	private static final long serialVersionUID = 4031018843762594964L;
	
	private List<QuickSearchNode> nodes;

	public QuickSearchPath() {
		super();
	}

	public List<QuickSearchNode> getNodes() {
		return nodes;
	}

	public QuickSearchNode getLastNode() {
		// An empty but non-null list throws; a null list gives null.
		return (nodes != null ? nodes.get(nodes.size() - 1) : null);
	}

	public void addNode(QuickSearchNode node) {
		if(nodes == null) {
			nodes = new ArrayList<QuickSearchNode>();
		}
		nodes.add(node);
	}

	public Collection<String> getAllObjectId() {
		Collection<String> res = null;
		
		if(nodes != null) {
			// A set drops repeated ids, so the result has no duplicates and no fixed order.
			res = new HashSet<String>();
			for(QuickSearchNode node : nodes) {
				res.add(node.getObjNumId());
			}
		}
		
		return res;
	}

	@Override
	public void destroy() {
		if(nodes != null) {
			for(QuickSearchNode node : nodes) {
				node.destroy();
			}
			nodes.clear();
			nodes = null;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Nodes are joined by spaces inside angle brackets, as in <[rt=6611, obj=1367]
		// [obj=7194]>.
		if(nodes == null) {
			sb.append("[EMPTY PATH]");
		} else {
			sb.append('<');
			for(int i = 0 ; i < nodes.size() ; i++) {
				if( i > 0 ) sb.append(" ");
				sb.append(nodes.get(i).toString());
			}
			sb.append('>');
		}

		return sb.toString();
	}

}
