/*
 * A Swing mutable tree node that carries a type string and a selection flag gated by a selectable
 * flag. Recursive helpers walk the subtree in pre-order to search, count, select and deep-clone.
 * Most walkers cast each child to A3DDefaultTreeNode, so a subtree holding other node classes
 * throws ClassCastException. A node counts as selected only when both flags are true, so clearing
 * selectable hides a selection without losing it.
 */
package net.torlatix.component.tree;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.utils.Cloner;
import net.torlatix.utils.Node;

public class A3DDefaultTreeNode
	extends DefaultMutableTreeNode
	implements A3DTreeNode, Cloneable{

	private static final long serialVersionUID = 7735314685668921916L;
	/**
	 * getType reports this for a node whose type is null, so searching for this string finds
	 * untyped nodes.
	 */
	public static final String NO_TYPE = "NOTYPE";
	private String type;

	/**
	 * Collects selected descendants in pre-order; the starting node itself is not checked.
	 */
	private static void appendSelectionDeep(A3DTreeNode n, ArrayList<A3DTreeNode> l){
		Enumeration<?> e = n.children();
		while(e.hasMoreElements()){
			A3DTreeNode node = (A3DTreeNode)e.nextElement();
			if (node.isSelected()){l.add(node);}
			appendSelectionDeep(node,l);
		}
		e=null; n=null;
	}

	/**
	 * Pre-order search that includes the starting node; type must be non-null or equals throws.
	 */
	private static void findNodesByType(A3DDefaultTreeNode parent, ArrayList<A3DDefaultTreeNode> lst, String type){
		if (type.equals(parent.getType())){
			lst.add(parent);
		}
		Enumeration<?> e = parent.children();
		while(e.hasMoreElements()){
			findNodesByType((A3DDefaultTreeNode)e.nextElement(), lst, type);
		}
	}
	
	/**
	 * Uses obj.equals, so a null obj throws NullPointerException.
	 */
	private static void findNodesByUserObject(A3DDefaultTreeNode parent, ArrayList<A3DDefaultTreeNode> lst, Object obj){
		if (obj.equals(parent.getUserObject())){
			lst.add(parent);
		}
		Enumeration<?> e = parent.children();
		while(e.hasMoreElements()){
			findNodesByUserObject((A3DDefaultTreeNode)e.nextElement(), lst, obj);
		}
	}

	private static void findNodesByUserObjectAndType(A3DDefaultTreeNode parent, ArrayList<A3DDefaultTreeNode> lst, Object obj, String type){
		if (obj.equals(parent.getUserObject()) && type.equals(parent.getType())){
			lst.add(parent);
		}
		Enumeration<?> e = parent.children();
		while(e.hasMoreElements()){
			findNodesByUserObjectAndType((A3DDefaultTreeNode)e.nextElement(), lst, obj, type);
		}
	}

	private boolean selected = false;
	private boolean selectable = true;

	public A3DDefaultTreeNode(){
		this(null, null);
	}
	
	public A3DDefaultTreeNode(Object userObject){
		this(userObject, null);
	}
	
	public A3DDefaultTreeNode(Object userObject, String type){
		super();
		this.type = type;
		setUserObject(userObject);
	}
	
	public void add(A3DDefaultTreeNode child){
		super.add(child);
	}
	
	/**
	 * Shallow copy: the clone shares the user object and has no parent or children, but it keeps
	 * the type and both selection flags.
	 */
	@Override
	public Object clone(){
		A3DDefaultTreeNode clone = new A3DDefaultTreeNode(getUserObject(),getType());
		clone.setSelected(isSelected());
		clone.setSelectable(isSelectable());
		return clone;
	}
	
	public A3DDefaultTreeNode cloneDeep(){
		return cloneDeep(this);
	}
	
	/**
	 * Checks direct children only and stops at the first match; each non-null user object must be
	 * a Node or the cast throws.
	 */
	public boolean containsNode(String value){
		boolean result = false;
		for (int i=0; (!result && i<getChildCount()); i++){
			A3DDefaultTreeNode node = (A3DDefaultTreeNode)this.getChildAt(i);
			if (node!=null){
				if ((Node)node.getUserObject()!=null){
					if (((Node)node.getUserObject()).getValue().equals(value)){
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Copies each node of the subtree together with its user object, parents before children, so
	 * the copy has the same shape.
	 */
	private A3DDefaultTreeNode cloneDeep(A3DDefaultTreeNode parent){

		A3DDefaultTreeNode clonedParent = parent.cloneWithUserObject();

		Enumeration<?> children = parent.children();
		while( children.hasMoreElements() ){
		    A3DDefaultTreeNode child = (A3DDefaultTreeNode)children.nextElement();
		    A3DDefaultTreeNode clonedChild = this.cloneDeep(child);
		    clonedParent.add( clonedChild );
		}
		return clonedParent;
	}
	
	public A3DDefaultTreeNode cloneWithUserObject(){
		A3DDefaultTreeNode clone = (A3DDefaultTreeNode)clone();
		// When Cloner returns null, the clone keeps sharing the original user object.
		Object clonedUserObject = Cloner.clone(getUserObject());
		if (clonedUserObject!=null){
			clone.setUserObject(clonedUserObject);
		}
		return clone;
	}
	
	public boolean containsChildUserObject(Object o){
		Enumeration<?> e = children();
		while (e.hasMoreElements()){
			Object uo = ((A3DDefaultTreeNode)e.nextElement()).getUserObject();
			// Compares by identity, not equals, over direct children only.
			if (uo == o){e=null; uo=null; return true;}
		}
		e=null; Object uo=null;
		return false;
	}

	public ArrayList<A3DDefaultTreeNode> findNodesByType(String type){
		ArrayList<A3DDefaultTreeNode> l = new ArrayList<A3DDefaultTreeNode>();
		findNodesByType(this,l,type);
		return l;
	}

	public ArrayList<A3DDefaultTreeNode> findNodesByUserObject(Object userObject){
		ArrayList<A3DDefaultTreeNode> l = new ArrayList<A3DDefaultTreeNode>();
		findNodesByUserObject(this,l,userObject);
		return l;
	}

	public ArrayList<A3DDefaultTreeNode> findNodesByUserObjectAndType(Object userObject, String type){
		ArrayList<A3DDefaultTreeNode> l = new ArrayList<A3DDefaultTreeNode>();
		findNodesByUserObjectAndType(this,l,userObject,type);
		return l;
	}
	
	public ArrayList<A3DTreeNode> getSelectedNodesDeep(){
		ArrayList<A3DTreeNode> l = new ArrayList<A3DTreeNode>();
		appendSelectionDeep(this, l);
		return l;
	}
	
	public int getSelectionCount(){
		Enumeration<?> e = children();
		int counter=0;
		while (e.hasMoreElements()){
			counter += ((A3DTreeNode)(e.nextElement())).isSelected()?1:0;
		}
		e=null;
		return counter;
	}
	
	/**
	 * Counts every selected descendant but not this node; e.g. a selected child and a selected
	 * grandchild give 2.
	 */
	public int getSelectionCountDeep(){
		Enumeration<?> e = children();
		int counter=0;
		while (e.hasMoreElements()){
			A3DDefaultTreeNode n = (A3DDefaultTreeNode)(e.nextElement());
			counter += n.isSelected()?1:0;
			counter += n.getSelectionCountDeep();
		}
		e=null; A3DDefaultTreeNode n=null;
		return counter;		
	}

	@Override
	public boolean getSelectionState(){
		return selected;
	}
	
	@Override
	public String getType(){
		return (type==null)?NO_TYPE:type;
	}
	
	@Override
	public boolean isSelectable() {
		return selectable;
	}
	
	@Override
	public boolean isSelected(){
		return selected && selectable;
	}

	@Override
	public void reverseSelected(){
		// Flips the raw flag, so it also acts on non-selectable nodes.
		selected = !selected;
	}
	
	@Override
	public void setSelectable(boolean b) {
		selectable = b;
	}

	/**
	 * Changes only nodes whose type matches, but still descends through nodes that don't match.
	 */
	public void setSelectableDeep(String type, boolean b){
		if (type.equals(getType())){
			setSelectable(b);
		}
		Enumeration<?> e = children();
		while (e.hasMoreElements()){
			((A3DDefaultTreeNode)e.nextElement()).setSelectableDeep(type, b);
		}
	}

	@Override
	public void setSelected(boolean b) {
		selected = b;
	}

	/**
	 * Sets the raw flag on this node and on every descendant, whatever their type or selectable
	 * flag.
	 */
	public void setSelectedDeep(boolean b){
		setSelected(b);
		Enumeration<?> e = children();
		while (e.hasMoreElements()){
			((A3DDefaultTreeNode)e.nextElement()).setSelectedDeep(b);
		}
	}

	@Override
	public void setType(String type) {
		this.type=type;
	}

}
