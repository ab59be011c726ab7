package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.obtevio.jmejtree.JMEJTreeIcon;
import com.jme.scene.Spatial;
import com.jme.scene.state.LightState;
import com.jme.scene.state.RenderState;

import java.util.UUID;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/**
 * This exposes a Spatial's light render state as its single child.
 */
public class LightStateTreeNode implements IA3DTreeNode{
	
	/**
	 * Return the child object from parent JMEObject at index index
	 * @param parent
	 * @param index
	 * @return Return the child object from parent JMEObject at index index
	 */
	public Object getChild(Object parent, int index) {
		if (parent!=null && parent instanceof Spatial) {
			// The index is ignored, so every index returns the same light state, which can be
			// null.
			return ((Spatial)parent).getRenderState(RenderState.StateType.Light);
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
		if (parent!=null && parent instanceof Spatial &&
				((Spatial)parent).getRenderState(RenderState.StateType.Light) != null) {
			// The count is at most 1, because a Spatial holds one light state.
			count = 1;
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
		// The child is not checked. Any child gives index 0 when a light state exists, and -1
		// otherwise.
		if (parent!=null && parent instanceof Spatial && ((Spatial)parent).getRenderState(RenderState.StateType.Light) != null) {
			index = 0;
		}
		return index;
	}
	
	/**
	 * Return parent JMEObject from JMEObject child 
	 * @param child
	 * @return Return parent JMEObject from JMEObject child
	 */
	public Object getParent(Object child) {
		// The parent is always null, because the state is not linked back to its Spatial here.
		return null;
	}
	
	/**
	 * Return the Class registered for the node type
	 * @return Return the Class registered for the node type
	 */
	public Class<?> getNodeClassType() {
		return LightState.class;
	}
	
	/**
	 * Return the icon used to display the node 
	 * @param node
	 * @return Returns the icon used to display the node
	 */
	public Icon getIcon(Object node) {
		if (node instanceof LightState) {
			LightState state = (LightState) node;
			// A disabled light state gets the disabled render-state icon.
			if (state.isEnabled()) {
				return  JMEJTreeIcon.getIcon().renderState;
			} else {
				return  JMEJTreeIcon.getIcon().renderStateDisabled;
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
		if (node instanceof LightState) {
			return ((LightState)node).getStateType().toString();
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
