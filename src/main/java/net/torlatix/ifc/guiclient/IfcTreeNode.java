package net.torlatix.ifc.guiclient;

import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.component.treetable.MergeSort;
import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.shared.lang.Resources;

/**Tree node structure for the Ifc project<p>
 * Container for GenericNode, Attributes, DisplayNode, LinkNode
 */
public class IfcTreeNode implements IfcConstants{
	/**
	 * Compares the elements as Strings, so it only suits arrays whose elements are all Strings.
	 */
	private static MergeSort fileMS = new MergeSort(){
		public int compareElementsAt(int a, int b) {
			return ((String)toSort[a]).compareTo((String)toSort[b]);
		}
	};
	/**
	 * Created on the first addNameFilter call and shared by every tree node; while it is null, no
	 * name is hidden.
	 */
	private static ArrayList<String> hiddenList;
	private int type;
	
	/** Contained object */
	Object object;
	
	/** Parent node */
	IfcTreeNode parentNode;
	
	/** Reference to memory model (data model) */
	MemoryModel model;

	/** Appends a name to filter list
	 * @param name the name to add<p>
	 * There are several types of nodes, including: generic node, attributes, boundaries, connections, property, assign, associates.
	 * Boundaries, connections, properties, assign and associate are grouped in a node named Shared information.
	 */
	public static void addNameFilter(String name){
		if (hiddenList == null) hiddenList = new ArrayList<String>(1);
		// Keeps each name once, so a single removeNameFilter call unhides it.
		if (!hiddenList.contains(name)){
			hiddenList.add(name);
		}
	}
	
	public static boolean isHidden(String name){
		return (hiddenList==null)?false:hiddenList.contains(name);
	}
	
	/** Removes a name from filter list
	 * @param name the name of the node type to remove
	 * There are several types of nodes, including: generic node, attributes, boundaries, connections, property, assign, associates.
	 * Boundaries, connections, properties, assign and associate are grouped in a node named Shared information.
	 */
	public static void removeNameFilter(String name){
		if (hiddenList != null){
			hiddenList.remove(name);
		}
	}

	/** Tree node to display content of an IFC project
	 * @param model modele de données IFC en memoire
	 * @param parent the parent node
	 * @param o the contained object
	 * @param nodeType the node type
	 * */
	public IfcTreeNode(MemoryModel model, IfcTreeNode parent, Object o, int nodeType){
		// The type comes from the caller here and is not checked against the object.
		setType(nodeType);
		setParent(parent);
		this.object = o;
		this.model = model;
	}

	/** Tree node to display content of an IFC project; the node type is deduced from the object
	 * @param model modele de données IFC en memoire
	 * @param o the contained object
	 * */
	public IfcTreeNode(MemoryModel model, Object o){
		this.object = o;
		this.model = model;
		// 51: generic, 52: attribute, 53: display, 54: link
		if (o instanceof GenericNode){
			type = 51;
		}else if (o instanceof Attribute){
			type = 52;
		}else if (o instanceof DisplayNode){
			type = 53;
		}else if (o instanceof LinkNode){
			type = 54;
		}
	}

	/** Fills children of an "assign" node
	 * @return children
	 */
	private Object[] getAssignsNodeChildren(){
		// Requires a parent holding a GenericNode, since this node's own object is only the
		// display node.
		Object[] children = null;
		GenericNode gn = (GenericNode)getParent().getObject();
		String gid = gn.searchAttributeValue("Gid");

		// Null from the search leaves the children null, not empty.
		Vector<?> v = model.searchContainers(gid, "RelAssigns");
		if (v != null){
			children = new IfcTreeNode[v.size()];
			for (int i = 0; i < v.size(); i++){
				GenericNode gnContainer = (GenericNode)v.get(i);

				children[i] = new IfcTreeNode(model, gnContainer);
			}
		}
		return children;
	}

	private Object[] getAssociatesNodeChildren(){
		Object[] children = null;
		GenericNode gn = (GenericNode)getParent().getObject();
		String gid = gn.searchAttributeValue("Gid");

		Vector<?> v = model.searchContainers(gid, "RelAssociates");
		if (v != null){
			children = new IfcTreeNode[v.size()];
			for (int i = 0; i < v.size(); i++){
				GenericNode gnContainer = (GenericNode)v.get(i);

				children[i] = new IfcTreeNode(model, gnContainer);
			}
		}
		return children;
	}

	private Object[] getBoundaryNodeChildren(){
		Object[] children = null;
		GenericNode gn = (GenericNode)getParent().getObject();
		String gid = gn.searchAttributeValue("Gid");

		// Boundaries are wrapped in a LinkNode, so they show as links to their target and never
		// expand.
		Vector<?> v = model.searchBoundariesOfObject(gid);
		if (v != null){
			children = new IfcTreeNode[v.size()];
			for (int i = 0; i < v.size(); i++){
				GenericNode gnBoundary = (GenericNode)v.get(i);

				children[i] = new IfcTreeNode(model, new LinkNode(gnBoundary));
			}
		}
		return children;
	}

	/** Returns children of this node
	 * @return children
	 */
	public Object[] getChildren(){
		Object[] children = null;
		switch(type){
		case 53:
			int dnType = ((DisplayNode)object).getType();
			if ( dnType == 5){
				children = getSharedInfoNodeChildren();
			}else if ( dnType == 4){
				children = getPropertyNodeChildren();
			}else if ( dnType == 6){
				children = getBoundaryNodeChildren();
			}else if ( dnType == 7){
				children = getConnectionNodeChildren();
			}else if ( dnType == 8){
				children = getAssignsNodeChildren();
			}else if ( dnType == 9){
				children = getAssociatesNodeChildren();
			}
			break;
		case 51:
			children = getGenericNodeChildren();
			break;
		// Link nodes are always leaves.
		case 54:
			break;
		}
		return children;
	}

	private Object[] getConnectionNodeChildren(){
		Object[] children = null;
		GenericNode gn = (GenericNode)getParent().getObject();
		String gid = gn.searchAttributeValue("Gid");

		Vector<?> v = model.searchConnectionsOfObject(gid);
		if (v != null){
			children = new IfcTreeNode[v.size()];
			for (int i = 0; i < v.size(); i++){
				GenericNode gnConnect = (GenericNode)v.get(i);

				children[i] = new IfcTreeNode(model, new LinkNode(gnConnect));
			}
		}
		return children;
	}
	
	/**
	 * Attributes come first, then child nodes, then the shared information node; names in the
	 * hidden list are skipped.
	 */
	private Object[] getGenericNodeChildren(){
		Object[] children = null;
		GenericNode gn = (GenericNode)object;
		// The results of these two calls are not used.
		gn.getType();
		gn.searchChildsContext("Contains");

		ArrayList<IfcTreeNode> lst = new ArrayList<IfcTreeNode>(1);
		Vector<?> v = gn.getAttributes();
		if (v != null){
			for (int i = 0; i < v.size(); i++){
				Attribute att = (Attribute)v.get(i);
				if (!isHidden(att.getName())){
					lst.add(new IfcTreeNode(model, att));
				}
			}
		}

		v = gn.getChilds();
		if (v != null){
			for (int i = 0; i < v.size(); i++){
				GenericNode gnChild = (GenericNode)v.get(i);
				if (gnChild != null && !isHidden(gnChild.toString())){
					lst.add(new IfcTreeNode(model, gnChild));
				}
			}
		}
		
		// Only "Semantic" nodes get a shared information group. It keeps this node as its parent
		// so its groups can find the GenericNode.
		if ("Semantic".equals(gn.getType()) ){
			IfcTreeNode itnProperty = new IfcTreeNode(model, new DisplayNode(5));
			itnProperty.setParent(this);

			lst.add(itnProperty);
		}

		// An empty list gives null, so the tree treats the node as a leaf.
		children = lst.size() == 0? null:lst.toArray();
		return children;
	}

	/** Returns attached user object
	 * @return attached user object
	 */
	public Object getObject() {
		return object;
	}

	/** Returns parent node
	 * @return parent node
	 */
	public IfcTreeNode getParent() {
		return parentNode;
	}

	private Object[] getPropertyNodeChildren(){
		Object[] children = null;
		GenericNode gn = (GenericNode)getParent().getObject();
		String gid = gn.searchAttributeValue("Gid");

		Vector<?> v = model.searchPropertiesOfObject(gid);
		if (v != null){
			children = new IfcTreeNode[v.size()];
			for (int i = 0; i < v.size(); i++){
				GenericNode gnProperty = (GenericNode)v.get(i);

				children[i] = new IfcTreeNode(model, gnProperty);
			}
		}
		return children;
	}

	/**
	 * These groups get this node's parent, the GenericNode node, not this node itself. Their
	 * children methods read their GUID from that parent.
	 */
	private Object[] getSharedInfoNodeChildren(){
		Object[] children = new Object[5];
		children[0] = new IfcTreeNode(model, new DisplayNode(4));
		children[1] = new IfcTreeNode(model, new DisplayNode(6));
		children[2] = new IfcTreeNode(model, new DisplayNode(7));
		children[3] = new IfcTreeNode(model, new DisplayNode(8));
		children[4] = new IfcTreeNode(model, new DisplayNode(9));
		
		// Skipping this would leave the parent null, and the children methods would then throw a
		// NullPointerException.
		for (int i = 0; i < children.length; i++){
			((IfcTreeNode)children[i]).setParent(this.getParent());
		}
		return children;
	}

	/** Returns the type of node
	 * @return node type
	 */
	public int getType(){
		return type;
	}

	/** Sets the parent node
	 * @param parent the new parent node; 
	 */
	private void setParent(IfcTreeNode parent) {
		this.parentNode = parent;
	}

	/** Sets the type of this node
	 * @param type the new node type
	 */
	private void setType(int type) {
		this.type = type;
	}

	/** Returns the label of this node
	 */
	public String toString(){
		String name = null;
		if (type == 51){
			GenericNode gn = (GenericNode)object;
			// Resources
			try{
				// If the resource lookup throws, the raw name is shown instead.
				name = Resources.getString(gn.getName());
			}catch(Exception e){
				name = gn.getName();
			}
			gn = null;
		}else if (type == 52){
			Attribute att = (Attribute)object;
			name =  att.getName();
		}else if (type == 53){
			name = ((DisplayNode)object).toString();
		}else if (type == 54){
			name = ((LinkNode)object).toString();
		}
		return name;
	}
}
