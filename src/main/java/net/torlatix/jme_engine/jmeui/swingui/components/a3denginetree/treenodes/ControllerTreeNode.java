package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Controller;
import com.jme.scene.Spatial;

import java.util.Iterator;
import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/**
 * 
 * Associate methods and draw specific IA3Dtree Components to a Controller Object
 *
 */
public class ControllerTreeNode implements IA3DTreeNode{
	
	/**
	 * Return the child object from parent JMEObject at index index
	 * @param parent
	 * @param index
	 * @return Return the child object from parent JMEObject at index index
	 */
	public Object getChild(Object parent, int index) {
		// The children are the controllers attached to a Spatial. An index outside
		// 0..getControllerCount()-1 is passed straight to getController.
		if (parent!=null && parent instanceof Spatial) {
			return ((Spatial)parent).getController(index);
		}
		return null;
	}
	
	/**
	 * Return the number of children within a JMEObject parent
	 * @param parent
	 * @return Returns the number of children within a JMEObject parent
	 */
	public int getChildCount(Object parent) {
		int count = 0;
		if (parent!=null && parent instanceof Spatial) {
			count = ((Spatial)parent).getControllerCount();
		}
		return count;
	}
	
	/**
	 * Return the index of child JMEObject from JMEObject parent
	 * @param parent
	 * @param child
	 * @return Return the index of child JMEObject from JMEobject parent
	 */
	public int getChildIndex(Object parent, Object child) {
		int index = -1;
		if (parent!=null && parent instanceof Spatial) {
			// The index is the position in iteration order, so it must match the order
			// getController(index) uses.
			Iterator iterator = (Iterator)((Spatial)parent).getControllers().iterator();
			Controller controller = null;
			while (iterator.hasNext()) {
				controller = (Controller) iterator.next();
				index++;
				// This uses equals on the controller, so a null child never matches and the method
				// returns -1.
				if (controller.equals(child)) {
					return index;
				}	
			}
			// A parent with no matching controller gives -1, the same value as a non-Spatial
			// parent.
			return -1;
		}
		return index;
	}
	/**
	 * Return parent JMEObject from JMEObject child 
	 * @param child
	 * @return Return parent JMEObject from JMEObject child
	 */
	public Object getParent(Object child) {
		// The parent is always null, because a controller holds no link back to its Spatial here.
		return null;
	}
	
	/**
	 * Return the Class registered for the node type
	 * @return Return the Class registered for the node type
	 */
	public Class<?> getNodeClassType() {
		return Controller.class;
	}
	
	/**
	 * Return the icon used to display the node 
	 * @param node
	 * @return Returns the icon used to display the node
	 */
	public Icon getIcon(Object node) {
		if (node instanceof Controller) {
			Controller c = (Controller) node;
			
			// Inactive controllers get the disabled icon so their state shows in the tree.
			if (c.isActive()) {
				return  JMEJTreeIcon.getIcon().controller;
			} else {
				return  JMEJTreeIcon.getIcon().controllerDisabled;
			}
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
		if (node instanceof Controller) {
			String className = ((Controller) node).getClass().getSimpleName();
			// An anonymous class has an empty simple name, so the fully qualified name is shown
			// instead.
			if (className.length() == 0) {
				className = ((Controller) node).getClass()
						.getName();
			}
			
			return className;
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
	 * Returns the electronic object id assigned in the engine of Node or null if not found
	 * @param node
	 * @return the electronic object id assigned in the engine of Node o null if not found
	 */
	public UUID getEngineAssociatedUUID(Object node){
		return null;
	}
}
