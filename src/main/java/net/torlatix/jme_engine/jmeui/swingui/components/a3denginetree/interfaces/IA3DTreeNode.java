package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces;

import java.util.UUID;

import javax.swing.Icon;

/**
 * JMetree node type class interface
 *
 */
public interface IA3DTreeNode {
	
	/**
	 * Return the number of children within a JMEObject parent
	 * @param parent
	 * @return Returns the number of children within a JMEObject parent
	 */
	public int getChildCount(Object parent);
	
	/**
	 * Return the index of child JMEObject from JMEObject parent
	 * @param parent
	 * @param child
	 * @return Return the index of child JMEObject from JMEobject parent
	 */
	public int getChildIndex(Object parent, Object child);
	
	/**
	 * Return the child object from parent JMEObject at index index
	 * @param parent
	 * @param index
	 * @return Return the child object from parent JMEObject at index index
	 */
	public Object getChild(Object parent, int index);
	
	/**
	 * Return parent JMEObject from JMEObject child
	 * @param child
	 * @return Return parent JMEObject from JMEObject child
	 */
	public Object getParent(Object child);
	
	/**
	 * Return the Class registered for the node type
	 * @return Return the Class registered for the node type
	 */
	public Class<?> getNodeClassType();
	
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
	public String getNodeText(Object node, boolean selected,
            boolean expanded, boolean leaf, int row,
            boolean hasFocus);
	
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
	public String getNodeToolTipText(Object node, boolean selected,
            boolean expanded, boolean leaf, int row,
            boolean hasFocus);
	
	/**
	 * Return the icon used to display the node 
	 * @param node
	 * @return Returns the icon used to display the node
	 */
	public Icon getIcon(Object node);
	
	/**
	 * Returns the electronic object id assigned in the engine of Node or null if not found
	 * @param node
	 * @return the electronic object id assigned in the engine of Node o null if not found
	 */
	public UUID getEngineAssociatedUUID(Object node);
}
