package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/**
 * 
 * Associate methods and draw specific IA3Dtree Components to a Geometry Object
 *
 */
public class GeometryTreeNode implements IA3DTreeNode {
	
	/**
	 * Return the child object from parent JMEObject at index index
	 * @param parent
	 * @param index
	 * @return Return the child object from parent JMEObject at index index
	 */
	public Object getChild(Object parent, int index) {
		// Indexes count Geometry children only. For example, with children [Node, Geometry A,
		// Geometry B], index 1 is B.
		if (parent!=null && parent instanceof Node) {
			Node node = (Node)parent;
			// An index outside the filtered size throws IndexOutOfBoundsException. A null children
			// list is not guarded here, unlike getChildCount.
			return getGeometryList(node.getChildren()).get(index);
		}
		return null;
	}
	
	/**
	 * Return the number of children within a JMEObject parent
	 * @param parent
	 * @return Returns the number of children within a JMEObject parent
	 */
	public int getChildCount(Object parent) {
		if (parent!=null && parent instanceof Node) {
			List<Spatial> children = ((Node)parent).getChildren();
			// A null children list counts as zero children.
			if (children != null) {
				return getGeometryList(children).size();
			}
		}
		return 0;
	}
	
	/**
	 * Return the index of child JMEObject from JMEObject parent
	 * @param parent
	 * @param child
	 * @return Return the index of child JMEObject from JMEobject parent
	 */
	public int getChildIndex(Object parent, Object child) {
		if (parent!=null && parent instanceof Node && child!=null && child instanceof Geometry) {
			List<Spatial> children = ((Node) parent).getChildren();
			if (children == null) {
				return -1;
			}
			List<Spatial> filtered = getGeometryList(children);
			// The index is within the filtered list, so it stays consistent with getChild and
			// getChildCount. A child that is not present gives -1.
			return filtered.indexOf(child);
		}
		return -1;
	}
	
	/**
	 * Return parent JMEObject from JMEObject child
	 * @param child
	 * @return Return parent JMEObject from JMEObject child
	 */
	public Object getParent(Object child) {
		if (child instanceof Geometry) {
			return  ((Geometry) child).getParent();
		} else {
			return null;
		}
	}
	
	/**
	 * Return the Class registered for the node type
	 * @return Return the Class registered for the node type
	 */
	public Class<?> getNodeClassType() {
		return Geometry.class;
	}
	
	/**
	 * Return the icon used to display the node 
	 * @param node
	 * @return Returns the icon used to display the node
	 */
	public Icon getIcon(Object node) {
		if (node instanceof Geometry) {
			return JMEJTreeIcon.getIcon().geometry;
		}
		return null;
	}
	
	/**
	 * Return the node text to display
	 * @param node
	 * @param selected
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @param hasFocus
	 * @return Return the node text to display
	 */
	public String getNodeText(Object node, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (node instanceof Geometry) {
			return ((Geometry) node).getName();
		}
		return node!=null ? node.toString() : "";
	}
	
	/**
	 * Return the tool tip text if any to display
	 * @param node
	 * @param selected
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @param hasFocus
	 * @return Return the tool tip text if any to display
	 */
	public String getNodeToolTipText(Object node, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		return node!=null ? node.toString() : "";
	}
	
	/**
	 * Filter the list only to keep geometry nodes
	 * @param spatials
	 * @return the filter list
	 */
	private List<Spatial> getGeometryList(List<Spatial> spatials) {
		// This works on a copy, so the scene's child list is never modified. Each call builds a
		// new list, which costs O(n) per tree query.
		List<Spatial> filtered = new ArrayList<Spatial>(spatials);
		for ( Spatial child :spatials) {
			if(! (child instanceof Geometry)) {
				// This removes by equals, so only the first equal element goes with each call.
				filtered.remove(child);
			}
		}
		
		return filtered;
	}

	/**
	 * Returns the electronic object id assigned in the engine of Node or null if not found
	 * @param node
	 * @return the electronic object id assigned in the engine of Node o null if not found
	 */
	public UUID getEngineAssociatedUUID(Object node){
		return null;
	}
}
