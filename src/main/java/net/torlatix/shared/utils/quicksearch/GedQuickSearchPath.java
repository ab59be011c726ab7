/*
 * Ordered list of GED nodes forming one path, created on the first add, with helpers that read the
 * last node, join ids with commas, parse ids as integers and tear down every node.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.ArrayList;
import java.util.List;

public class GedQuickSearchPath extends SimpleProperty {

	private static final long serialVersionUID = 1325061190813811214L;

	private List<GedQuickSearchNode> nodes;
	
	public GedQuickSearchPath() {
		super();
	}
	
	public GedQuickSearchPath(List<GedQuickSearchNode> nodes) {
		super();
		this.nodes = nodes;
	}

	public List<GedQuickSearchNode> getNodes() {
		return nodes;
	}
	
	public void setNodes(List<GedQuickSearchNode> nodes) {
		this.nodes = nodes;
	}
	
	public void addNode(GedQuickSearchNode node) {
		if(nodes == null) {
			nodes = new ArrayList<GedQuickSearchNode>();
		}
		nodes.add(node);
	}
	
	public GedQuickSearchNode getLastNode() {
		if(nodes != null) {
			// An empty but non-null list throws here; only a null list returns null.
			return nodes.get(nodes.size() - 1);
		} else {
			return null;
		}
	}

	public String getPathId() {
		String res = "";
		
		if(nodes != null) {
			for (GedQuickSearchNode node : nodes) {
				// The comma goes before every id but the first, so ids 4, 7 and 9 give 4,7,9.
				if (res.length() > 0)
					res += ",";
				
				res += node.getId();
			}
		}
		
		return res;
	}

	public List<Integer> getNodeIds() {
		List<Integer> res = new ArrayList<Integer>();
		
		// Unlike getPathId, this throws on a null list, and any non-numeric id throws
		// NumberFormatException.
		for (GedQuickSearchNode node : nodes) {
			res.add(Integer.valueOf(node.getId()));
		}

		return res;
	}
	
	public boolean isEmpty() {
		return nodes == null || nodes.isEmpty();
	}

	@Override
	public void destroy() {
		if(nodes != null) {
			for(GedQuickSearchNode node : nodes) {
				node.destroy();
			}
			nodes.clear();
			nodes = null;
		}
	}

}
