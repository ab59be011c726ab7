package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/**
 * This shows ISceneNodeController subtrees as tree children, but only while the parent reports its
 * children subtree as visible.
 */
public class ISceneNodeControllerTreeNode implements IA3DTreeNode{

	/**
	 * Return the child object from parent JMEObject at index index
	 * @param parent
	 * @param index
	 * @return Return the child object from parent JMEObject at index index
	 */
	public Object getChild(Object parent, int index) {
				
		// The lock is this node-type instance, which serializes getChild, getChildCount and
		// getChildIndex, but not the controller's own updates.
		synchronized (this) {
			if (parent!=null && parent instanceof ISceneNodeController) {
				ISceneNodeController node = (ISceneNodeController)parent;
				if (node.isChildrenSubTreeVisible()) {
					// The index counts ISceneNodeController entries only, and an out-of-range
					// index throws. Unlike getChildCount, a null collection is not guarded here.
					List<Spatial> filtered = getNodeList(node.getChildrenSubTrees());
					return filtered.get(index);
				} else {
					// skip subtrees
					return null;
				}
			} 
		}
		return null;
	}
	
	/**
	 * Return the number of children within a JMEObject parent
	 * @param parent
	 * @return Returns the number of children within a JMEObject parent
	 */
	public int getChildCount(Object parent) {
		
		synchronized (this) {
			if (parent!=null && parent instanceof ISceneNodeController) {
				ISceneNodeController node = (ISceneNodeController)parent;
				// A hidden subtree reports 0 children, so it shows as a leaf. Keep this consistent
				// with getChild, which returns null when hidden.
				if (node.isChildrenSubTreeVisible()) {
					Collection<Spatial> children = node.getChildrenSubTrees();
					if (children != null) {
						List<Spatial> filtered = getNodeList(children);
						return filtered.size();
					}
				}
			}
			return 0;
		}
	}
	
	/**
	 * Return the index of child JMEObject from JMEObject parent
	 * @param parent
	 * @param child
	 * @return Return the index of child JMEObject from JMEobject parent
	 */
	public int getChildIndex(Object parent, Object child) {
				
		synchronized (this) {
			// Only ISceneNodeController children have an index. Anything else gives -1.
			if (parent!=null && parent instanceof ISceneNodeController && child!=null && child instanceof ISceneNodeController) {
				ISceneNodeController node = (ISceneNodeController)parent;
				if (node.isChildrenSubTreeVisible()) {
					List<Spatial> filtered = getNodeList(node.getChildrenSubTrees());
					return filtered.indexOf(child);
				}
			}
			return -1;
		}
	}
	
	/**
	 * Return parent JMEObject from JMEObject child
	 * @param child
	 * @return Return parent JMEObject from JMEObject child
	 */
	public Object getParent(Object child) {
				
		if (child instanceof ISceneNodeController) {
			return  ((ISceneNodeController) child).getParent();
		} else {
			return null;
		}
	}
	
	/**
	 * Return the Class registered for the node type
	 * @return Return the Class registered for the node type
	 */
	public Class<?> getNodeClassType() {
		return ISceneNodeController.class;
	}
	
	/**
	 * Return the icon used to display the node 
	 * @param node
	 * @return Returns the icon used to display the node
	 */
	public Icon getIcon(Object node) {
		if (node instanceof ISceneNodeController) {
			return JMEJTreeIcon.getIcon().node;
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
				
		if (node instanceof ISceneNodeController) {
			return ((ISceneNodeController)node).toString();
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
	 * Filter the list only to keep iscene node controllers nodes
	 * @param spatials
	 * @return the filter list
	 */
	private List<Spatial> getNodeList(Collection<Spatial> spatials) {
		// This copies into a new list, so the collection returned by the controller is never
		// modified.
		List<Spatial> filtered = new ArrayList<Spatial>(spatials);
		for ( Spatial child :spatials) {
			if(! (child instanceof ISceneNodeController) ) {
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
		
		if (node instanceof ISceneNodeController) {
			// This is the only node type here that returns an engine UUID. The others return null.
			return ((ISceneNodeController)node).getEngineObjectUuid();
		}
		return null;
	}

}
