package net.torlatix.ifc.dqe;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;

public class BuildingElementsGrouper {

	/**
	 * Node names accepted by the grouper. Matching is exact and case-sensitive, so any other name
	 * is ignored.
	 */
	static String [] elements = new String [] {"Wall", "Slab", "Space", "Column", "Beam" , "Door" , "Window" };

	/** Returns true if the node name is one of the grouped element types */
	public static boolean acceptNode(String name) {
		for (int i=0; i<elements.length; i++) {
			if (elements[i].equals(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Maps each accepted node name to its nodes, in the order of the model's object set. Only
	 * set() fills it.
	 */
	Hashtable<String, ArrayList<GenericNode>> table = new Hashtable<String, ArrayList<GenericNode>>();

	/** Returns a copy of the elements of the given type, or null if there are none */
	public ArrayList<?> getElementsOfType(String type) {
		ArrayList<?> l = table.get(type);
		if (l != null) {
			ArrayList<Object> copy = new ArrayList<Object>(l.size());
			for (int i=0; i<l.size(); i++) {
				copy.add(l.get(i));
			}
			return copy;
		}
		return null;
	}
	
	/** Set the grouper with the content of a memory model */
	public void set(MemoryModel model) {
		// Cleared first so calling set() again replaces the previous grouping instead of adding to
		// it.
		table.clear();
		Vector<?> objects = model.getSetOfObject();
		if (objects != null) {
			int size = objects.size();
			for (int i=0; i<size; i++) {
				GenericNode node = (GenericNode) objects.get(i);
				// Null entries and nodes with other names are skipped.
				if (node!= null) {
					String nodeName = node.getName();
					if (acceptNode(nodeName)) {
						// --- Get the table, create it if required
						ArrayList<GenericNode> values = table.get(nodeName);
						// A type's list is created only when its first node is found, so types
						// with no nodes stay absent and getElementsOfType returns null for them.
						if (values == null) {
							values = new ArrayList<GenericNode>();
							table.put(nodeName, values);
						}
						values.add(node);			
					}
				}
			}
		}
	}
}
