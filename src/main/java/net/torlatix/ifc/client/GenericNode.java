package net.torlatix.ifc.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Node of the memory model built from an IFC file: a semantic object, a resource, a group or a
 * list. name is the memory name ("Placement", "Repere3D"), type the kind ("Semantic",
 * "Ressource", "Group", "List", "Relation") and nameIfc the IFC entity ("IFCWALL"). Children keep
 * their slot (setChild), so a list of children may hold nulls. A node put as a child gets this
 * node as father. Contexts ("Contains", "Geometry") add a second tree over the semantic objects.
 */
public class GenericNode {

	private String name;
	private String type;
	private String nameIfc;
	private int id;
	private GenericNode father;
	/**
	 * Both lists are created only on first use. The getters create an empty list, so they never
	 * return null.
	 */
	private Vector<Object> childs;
	private Vector<Object> attributes;
	private Hashtable<String, GenericNodesContext> childsContexts;
	private Hashtable<String, GenericNode> fathersContexts;

	public GenericNode(String name, String type) {
		this(name, type, null);
	}

	public GenericNode(String name, String type, String nameIfc) {
		this(name, type, nameIfc, null);
	}

	public GenericNode(String name, String type, String nameIfc, GenericNode father) {
		this.name = name;
		this.type = type;
		this.nameIfc = nameIfc;
		this.father = father;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNameIfc() {
		return nameIfc;
	}

	public void setNameIfc(String nameIfc) {
		this.nameIfc = nameIfc;
	}

	/** Number of the IFC line written for this node on export, 0 while none is given. */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public GenericNode getFather() {
		return father;
	}

	// ---------------------------------------------------------------- children

	/** Makes n empty slots, filled by setChild. */
	public void initChildList(int n) {
		childs = new Vector<Object>(n);
		// setSize fills the n slots with null, so setChild may fill them in any order. Until a
		// slot is filled, getChild returns null for it.
		childs.setSize(n);
	}

	public void setChild(int index, GenericNode gn) {
		if (childs == null)
			childs = new Vector<Object>(index + 1);
		// Writing past the end grows the list with null slots. setChild(3, x) on a node without
		// children gives size 4, with slots 0 to 2 null.
		if (index >= childs.size())
			childs.setSize(index + 1);
		childs.set(index, gn);
		// The child is not taken out of a previous father's list. A node put under two nodes is
		// listed by both, and getFather gives the last one.
		if (gn != null)
			gn.father = this;
	}

	public void addChild(GenericNode gn) {
		if (childs == null)
			childs = new Vector<Object>(1);
		childs.add(gn);
		if (gn != null)
			gn.father = this;
	}

	public GenericNode getChild(int index) {
		// The node must already have a children list and the index must be below its size;
		// otherwise the call throws.
		return (GenericNode) childs.get(index);
	}

	/** The children, slots included; empty when the node has none. */
	public Vector<Object> getChilds() {
		if (childs == null)
			childs = new Vector<Object>(0);
		return childs;
	}

	/** The first child of that name, or null. */
	public GenericNode searchChild(String childName) {
		if (childs != null)
			for (Object o : childs)
				if (o != null && childName.equals(((GenericNode) o).getName()))
					return (GenericNode) o;
		return null;
	}

	/** All children of that name. */
	public ArrayList<GenericNode> searchChilds(String childName) {
		ArrayList<GenericNode> res = new ArrayList<GenericNode>();
		if (childs != null)
			for (Object o : childs)
				if (o != null && childName.equals(((GenericNode) o).getName()))
					res.add((GenericNode) o);
		return res;
	}

	/** Removes the first child of that name. */
	public void removeChild(String childName) {
		GenericNode gn = searchChild(childName);
		if (gn != null)
			childs.remove(gn);
	}

	/** All descendants of that name, nearest first, each met once. */
	public ArrayList<GenericNode> searchDescendance(String descName) {
		ArrayList<GenericNode> res = new ArrayList<GenericNode>();
		searchDescendanceR(descName, res, new HashSet<GenericNode>());
		return res;
	}

	private void searchDescendanceR(String descName, ArrayList<GenericNode> res, Set<GenericNode> visited) {
		// visited makes a node shared by several fathers, or met again through a cycle, be walked
		// only once. A node without children is never added, which is harmless since it has
		// nothing below it.
		if (childs == null || !visited.add(this))
			return;
		for (Object o : childs) {
			GenericNode gn = (GenericNode) o;
			if (gn != null) {
				// A node reached through two different walked fathers would match twice; the
				// contains check keeps it in res once.
				if (descName.equals(gn.getName()) && !res.contains(gn))
					res.add(gn);
				gn.searchDescendanceR(descName, res, visited);
			}
		}
	}

	// ---------------------------------------------------------------- attributes

	public void initAttributeList(int n) {
		attributes = new Vector<Object>(n);
	}

	public void addAttribute(Attribute att) {
		if (attributes == null)
			attributes = new Vector<Object>(1);
		attributes.add(att);
	}

	public Attribute getAttribute(int index) {
		// The node must already have an attributes list, and the index must be in range.
		return (Attribute) attributes.get(index);
	}

	public Vector<Object> getAttributes() {
		if (attributes == null)
			attributes = new Vector<Object>(0);
		return attributes;
	}

	public Attribute searchAttribute(String attName) {
		if (attributes != null)
			for (Object a : attributes)
				if (attName.equals(((Attribute) a).getName()))
					return (Attribute) a;
		return null;
	}

	/** The value of the attribute of that name, or null. */
	public String searchAttributeValue(String attName) {
		Attribute a = searchAttribute(attName);
		// An unset value is returned as "$", not as null. Only a missing attribute or a null value
		// gives null.
		return (a == null || a.getValue() == null) ? null : a.getValue().toString();
	}

	public void setAttributeValue(String attName, String value) {
		Attribute a = searchAttribute(attName);
		// An unknown name is ignored, and no attribute is created for it.
		if (a != null)
			a.setValue(value);
	}

	// ---------------------------------------------------------------- contexts

	void addChildContext(String contextName, GenericNode child) {
		if (childsContexts == null)
			childsContexts = new Hashtable<String, GenericNodesContext>(1);
		GenericNodesContext ctx = childsContexts.get(contextName);
		if (ctx == null) {
			ctx = new GenericNodesContext(contextName);
			childsContexts.put(contextName, ctx);
		}
		ctx.addChild(child);
	}

	void setFatherContext(String contextName, GenericNode gn) {
		if (fathersContexts == null)
			fathersContexts = new Hashtable<String, GenericNode>(1);
		// There is one father per context; a second call for the same context replaces the first.
		fathersContexts.put(contextName, gn);
	}

	void removeContext(String contextName) {
		if (childsContexts != null)
			childsContexts.remove(contextName);
		if (fathersContexts != null)
			fathersContexts.remove(contextName);
	}

	/** The children of this node in that context, or null when it has none there. */
	public GenericNodesContext searchChildsContext(String contextName) {
		return childsContexts == null ? null : childsContexts.get(contextName);
	}

	/** The father of this node in that context, or null. */
	public GenericNode getFatherContext(String contextName) {
		return fathersContexts == null ? null : fathersContexts.get(contextName);
	}

	/** The Contains ancestors from the nearest father up to the root, or null without a father. */
	public ArrayList<GenericNode> searchAscentOfObject() {
		ArrayList<GenericNode> ascent = null;
		GenericNode gnFather = getFatherContext("Contains");
		// The contains test stops the walk if the Contains fathers loop back. Each ancestor is
		// then listed once.
		while (gnFather != null && (ascent == null || !ascent.contains(gnFather))) {
			if (ascent == null)
				ascent = new ArrayList<GenericNode>(1);
			ascent.add(gnFather);
			gnFather = gnFather.getFatherContext("Contains");
		}
		return ascent;
	}

	/**
	 * The conteneurs of gn in the relations of that name of mm, from the nearest up to the root,
	 * found by the Gid; empty when gn is contained nowhere, null when mm has no such relations.
	 */
	public static Vector<GenericNode> getSemanticFathers(String relationName, MemoryModel mm, GenericNode gn) {
		SetOfRelation sor = mm.searchSetOfRelation(relationName);
		if (sor == null)
			return null;
		Vector<GenericNode> fathers = new Vector<GenericNode>();
		GenericNode current = gn;
		while (current != null) {
			// Only the first relation that contains current is followed, so a node with several
			// conteneurs gets one branch. If A is in B and B is in C, the result is [B, C].
			Vector<Relation> rels = sor.searchByContenu(current.searchAttributeValue("Gid"));
			current = rels.isEmpty() ? null : rels.get(0).getConteneur();
			if (current == null || current == gn || fathers.contains(current))
				break;
			fathers.add(current);
		}
		return fathers;
	}

	/** Releases the children, attributes and contexts of this node. */
	public void flush() {
		// Only this node's own lists are emptied. The children still name it as father, and other
		// nodes' context lists still hold it.
		if (childs != null)
			childs.clear();
		if (attributes != null)
			attributes.clear();
		if (childsContexts != null)
			childsContexts.clear();
		if (fathersContexts != null)
			fathersContexts.clear();
	}

	public String toString() {
		return name;
	}
}
