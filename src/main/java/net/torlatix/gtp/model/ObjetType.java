/*
 * Models an object type: its id, name, icon, rights tag, component and maintenance strategy ids,
 * the relation types it takes part in, and a tree of Node objects. The root of that tree holds the
 * type name, and its descendants hold Category and AttributeType entries in numbered slots. The
 * tree is filled from database XML by complete(XMLElement) through cp, or from a saved file by
 * initFromFile through initChild, and it is written back by saveToFile or exported by toXml.
 * upNode and downNode ask the workspace data model to persist a swap of two sibling slots and only
 * then swap them locally. Node code writes the outer listAttType and reads the outer root, so the
 * tree and the flat attribute list share state.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

public class ObjetType implements ConstantsXmlGtpDb {
	/**
	 * Tree node wrapping one object: the root wraps the type name String, and other nodes wrap a
	 * Category or an AttributeType. It is an inner class, so its methods add to the enclosing
	 * listAttType and start removals from the enclosing root.
	 */
	public class Node {
		private Node parent;

		/**
		 * Slot-indexed children, so an index is a position and may hold null (a gap left by
		 * setSize growth or by removeCat). The vector stays null until the first child is added,
		 * and sizeChildrenAttType then reports -1.
		 */
		private Vector<Node> childrenAttType;

		/**
		 * Same slot rules as childrenAttType, for category children.
		 */
		private Vector<Node> childrenCat;

		private Object obj;

		/**
		 * Rights code for an attribute node; isReadOnly treats "r" in any case as read-only, and
		 * null or anything else as writable.
		 */
		private String right;

		/**
		 * Visibility flag read by findVisibleNode and written out by saveChild as "true" or
		 * "false".
		 */
		private boolean isVisible;

		public Node(Object o) {
			setObject(o);
			childrenAttType = null;
			childrenCat = null;
			parent = null;
			setVisible(false);
			setRight(null);
		}

		@Override
		protected void finalize() throws Throwable {
			if (childrenAttType != null)
				childrenAttType.clear();
			if (childrenCat != null)
				childrenCat.clear();
			childrenAttType = null;
			childrenCat = null;
			parent = null;
		}

		/**
		 * p is a 0-based slot, or -1 to append. A slot past the end grows the vector with null
		 * fillers: with size 2 and p 4, setSize(5) leaves slots 2 and 3 null and the node goes in
		 * slot 4. A slot inside the range is overwritten, and the node that was there is dropped
		 * from this vector.
		 */
		private void addAttTypeNode(AttributeType at, boolean visible, int p, String droit) {
			Node n = new Node(at);
			n.setVisible(visible);
			n.setRight(droit);
			n.setParent(this);
			if (p > -1) {
				if (p >= sizeChildrenAttType())
					childrenAttType.setSize(p + 1);
				childrenAttType.set(p, n);
			} else
				childrenAttType.add(n);
			// Keeps the enclosing flat list in step with the tree; contains uses equals, so a type
			// already listed is not added twice.
			if (listAttType == null)
				listAttType = new ArrayList<AttributeType>();
			if (!listAttType.contains(at))
				listAttType.add(at);

			return;
		}

		/**
		 * Same slot placement as addAttTypeNode. It returns the new node so callers can keep
		 * descending into it.
		 */
		private Node addCategoryNode(Category c, int p) {
			Node n = new Node(c);
			n.setParent(this);
			if (p > -1) {
				if (p >= sizeChildrenCat())
					childrenCat.setSize(p + 1);
				childrenCat.set(p, n);
			} else
				childrenCat.add(n);
			return n;
		}

		/**
		 * pos is 1-based text ("3" becomes slot 2); null appends, and non-numeric text makes
		 * Integer.parseInt throw NumberFormatException. It returns true when a node was added, and
		 * false when the same AttributeType instance is already a child, in which case only the
		 * visibility is updated, and the right and position stay as they were.
		 */
		public boolean addAttType(AttributeType at, boolean visible, String pos, String droit) {
			// positions are given 1-based
			int p = -1;
			if (pos != null) {
				p = Integer.parseInt(pos);
				p--;
			}
			if (childrenAttType == null) {
				childrenAttType = new Vector<Node>(1);
				addAttTypeNode(at, visible, p, droit);
				return true;
			}
			// Duplicates are found by object identity here, not by id as in getPosChildAtt.
			for (int i = 0; i < sizeChildrenAttType(); i++) {
				Node n = childrenAttType.get(i);
				if (n != null && n.getObject() == at) {
					n.setVisible(visible);
					return false;
				}
			}
			addAttTypeNode(at, visible, p, droit);
			return true;
		}

		/**
		 * Returns the existing child node when the same Category instance is already present,
		 * ignoring pos, so repeated calls on one category path reuse nodes instead of duplicating
		 * them.
		 */
		public Node addCategory(Category c, String pos) {
			int p = -1;
			if (pos != null) {
				p = Integer.parseInt(pos);
				p--;
			}
			if (childrenCat == null) {
				childrenCat = new Vector<Node>(1);
				return addCategoryNode(c, p);
			}
			for (int i = 0; i < sizeChildrenCat(); i++) {
				Node n = childrenCat.get(i);
				if (n != null && n.getObject() == c)
					return n;
			}
			return addCategoryNode(c, p);
		}

		/**
		 * Both vectors stay allocated, so the sizes become 0 rather than -1; System.gc only
		 * requests a collection.
		 */
		public void clear() {
			if (childrenAttType != null)
				childrenAttType.clear();
			if (childrenCat != null)
				childrenCat.clear();
			System.gc();
		}

		public Node getChildAttType(int index) {
			if (childrenAttType == null)
				return null;
			return childrenAttType.get(index);
		}

		public Node getChildCategory(int index) {
			if (childrenCat == null)
				return null;
			return childrenCat.get(index);
		}

		/**
		 * Skips null gaps: with slots [A, null, B] and pos 0 it returns 2, and it returns -1 when
		 * nothing follows.
		 */
		public int getNextPosChildAtt(int pos) {
			if (childrenAttType == null)
				return (-1);
			for (int i = pos + 1; i < childrenAttType.size(); i++) {
				Node n = getChildAttType(i);
				if (n != null)
					return i;
			}
			return (-1);
		}

		public int getNextPosChildCat(int pos) {
			if (childrenCat == null)
				return (-1);
			for (int i = pos + 1; i < childrenCat.size(); i++) {
				Node n = getChildCategory(i);
				if (n != null)
					return i;
			}
			return (-1);
		}

		public Object getObject() {
			return obj;
		}

		public Node getParent() {
			return parent;
		}

		/**
		 * Matches by getId().equals, so a different instance with the same id is found; the result
		 * is the slot index or -1.
		 */
		public int getPosChildAtt(AttributeType at) {
			if (at == null || (childrenAttType == null))
				return (-1);
			for (int i = 0; i < childrenAttType.size(); i++) {
				Node n = getChildAttType(i);
				if (n != null) {
					AttributeType atTmp = (AttributeType) n.getObject();
					if (atTmp.getId().equals(at.getId()))
						return i;
				}
			}
			return (-1);
		}

		public int getPosChildCat(Category c) {
			if (c == null || (childrenCat == null))
				return (-1);
			for (int i = 0; i < childrenCat.size(); i++) {
				Node n = getChildCategory(i);
				if (n != null) {
					Category cTmp = (Category) n.getObject();
					if (cTmp.getId().equals(c.getId()))
						return i;
				}
			}
			return (-1);
		}

		/**
		 * Mirror of getNextPosChildAtt: with slots [A, null, B] and pos 2 it returns 0.
		 */
		public int getPreviousPosChildAtt(int pos) {
			if (childrenAttType == null)
				return (-1);
			for (int i = pos - 1; i >= 0; i--) {
				Node n = getChildAttType(i);
				if (n != null)
					return i;
			}
			return (-1);
		}

		public int getPreviousPosChildCat(int pos) {
			if (childrenCat == null)
				return (-1);
			for (int i = pos - 1; i >= 0; i--) {
				Node n = getChildCategory(i);
				if (n != null)
					return i;
			}
			return (-1);
		}

		public String getRight() {
			return right;
		}

		public boolean isVisible() {
			return isVisible;
		}

		public boolean isReadOnly() {
			boolean res = false;
			if (right != null && right.equalsIgnoreCase("r"))
				res = true;
			return res;
		}

		/**
		 * Depth-first search from n for the node whose object is c by identity. It removes at from
		 * the first match only and does not look inside that match's subcategories.
		 */
		private void removeAttTypeFrom(Node n, Category c, AttributeType at) {
			if (n == null)
				return;
			if (n.getObject() == c) {
				n.remove(at);
				return;
			}
			for (int i = 0; i < n.sizeChildrenCat(); i++)
				removeAttTypeFrom(n.getChildCategory(i), c, at);
			return;
		}

		/**
		 * Vector.remove shifts every later entry down one slot, so their indexes change, unlike
		 * removeCat, which leaves a null gap.
		 */
		private void remove(AttributeType at) {
			if (childrenAttType == null)
				return;
			for (int i = 0; i < childrenAttType.size(); i++) {
				Node n = childrenAttType.get(i);
				if (n != null && n.getObject() == at) {
					childrenAttType.remove(i);
					return;
				}
			}
			return;
		}

		/**
		 * The search starts at the enclosing root whatever node this is called on.
		 */
		public void removeAttType(Category c, AttributeType at) {
			removeAttTypeFrom(root, c, at);
		}

		/**
		 * Only direct category children are checked. Each one whose id matches is set to null
		 * rather than removed, so sibling slot indexes stay unchanged.
		 */
		public void removeCat(String idCat) {
			for (int i = 0; i < sizeChildrenCat(); i++) {
				Node n = getChildCategory(i);
				if (n == null)
					continue;
				Category c = (Category) n.getObject();
				if (c.getId().equals(idCat)) {
					childrenCat.setElementAt(null, i);
				}
			}
		}

		/**
		 * Does nothing when the vector is absent, n is null, or n holds another kind of object.
		 * pos must be below the current size, or Vector.set throws ArrayIndexOutOfBoundsException.
		 * The parent of n is not changed, which suits swaps between siblings.
		 */
		public void setChildAttType(Node n, int pos) {
			if (childrenAttType == null || n == null || !(n.getObject() instanceof AttributeType))
				return;
			childrenAttType.set(pos, n);
		}

		public void setChildCat(Node n, int pos) {
			if (childrenCat == null || n == null || !(n.getObject() instanceof Category))
				return;
			childrenCat.set(pos, n);
		}

		public void setObject(Object o) {
			obj = o;
		}

		private void setParent(Node n) {
			parent = n;
		}

		public void setRight(String r) {
			right = r;
		}

		public void setVisible(boolean b) {
			isVisible = b;
		}

		/**
		 * -1 means no vector yet; loops written as i < size then run zero times, the same as for
		 * an empty vector.
		 */
		public int sizeChildrenAttType() {
			if (childrenAttType == null) {
				return -1;
			}
			return childrenAttType.size();
		}

		public int sizeChildrenCat() {
			if (childrenCat == null) {
				return -1;
			}
			return childrenCat.size();
		}

		@Override
		public String toString() {
			return obj.toString();
		}
	}

	/**
	 * Flat list of every attribute type attached anywhere in the tree, filled by addAttributeType
	 * and Node.addAttTypeNode and searched by id in containAttType.
	 */
	private ArrayList<AttributeType> listAttType;

	/**
	 * Parallel to listCategory: setCategory appends to both together, so entry i of one pairs with
	 * entry i of the other.
	 */
	private ArrayList<Catalogue> listCatalogue;

	private ArrayList<Category> listCategory;

	private String objIcone;

	private String id;

	/**
	 * Set by complete(XMLElement) and cleared by clear and by the constructor.
	 */
	private boolean isLoaded;

	/**
	 * Set once majTheseRelations has run.
	 */
	private boolean relationAreLinked;

	private String name;

	private String componentId;

	private String maintenanceStrategyId;

	private String rightObj;

	private Node root;

	/**
	 * Created lazily by the add methods; the getters return them as they are, so they may be null.
	 */
	private ArrayList<RelationType> relTypeListWhoIsContainer;

	private ArrayList<RelationType> relTypeListWhoIsContained;

	public ObjetType() {
		this(null, "Objet");
	}

	/**
	 * The root node wraps the name string itself, so toString on the root shows the type name.
	 * componentId starts as "" while the maintenance strategy id and rights tag start null.
	 */
	public ObjetType(String id, String name) {
		setName(name);
		setId(id);
		setLoaded(false);
		setRelLinked(false);
		setIcone(ImgResources.I_OBJ_TYPE_16x16);
		root = new Node(name);
		listCatalogue = null;
		listCategory = null;
		listAttType = null;
		componentId = "";
	}

	@Override
	protected void finalize() throws Throwable {
		if (listAttType != null)
			listAttType.clear();
		if (listCatalogue != null)
			listCatalogue.clear();
		if (listCategory != null)
			listCategory.clear();
		if (relTypeListWhoIsContainer != null)
			relTypeListWhoIsContainer.clear();
		if (relTypeListWhoIsContained != null)
			relTypeListWhoIsContained.clear();
		listCatalogue = null;
		listCategory = null;
		listAttType = null;
		super.finalize();
	}

	/**
	 * It returns true without change when either argument is null, and otherwise returns the
	 * result of addAttType, which is false if the type is already under that category node. The
	 * new attribute node is appended as not visible.
	 */
	public boolean addAttributeType(AttributeType att, Category c) {
		if (att == null || c == null)
			return true;
		Category[] catPath = c.getCategoryPath();
		Node n = root;
		// Path element 0 is skipped, so element 1 becomes a direct child of root: for the path [R,
		// A, B] the walk goes root to A to B, creating missing nodes, and the attribute lands
		// under B.
		for (int i = 1; i < catPath.length; i++)
			n = n.addCategory(catPath[i], null);
		if (listAttType == null)
			listAttType = new ArrayList<AttributeType>(1);
		if (!listAttType.contains(att))
			listAttType.add(att);
		return n.addAttType(att, false, null, null);
	}

	/**
	 * Entries without an id are ignored, and ids are kept unique. A null rt throws
	 * NullPointerException at the id check.
	 */
	public void addRelTypeWhoIsContained(RelationType rt) {
		boolean present = false;
		if (rt.getId() == null)
			return;
		if (relTypeListWhoIsContained == null)
			relTypeListWhoIsContained = new ArrayList<RelationType>(1);
		for (int i = 0; i < relTypeListWhoIsContained.size(); i++) {
			RelationType rtTmp = relTypeListWhoIsContained.get(i);
			if (rtTmp.getId().equals(rt.getId())) {
				present = true;
				break;
			}
		}
		if (!present)
			relTypeListWhoIsContained.add(rt);
	}

	public void addRelTypeWhoIsContainer(RelationType rt) {
		boolean present = false;
		if (rt.getId() == null)
			return;
		if (relTypeListWhoIsContainer == null)
			relTypeListWhoIsContainer = new ArrayList<RelationType>(1);
		for (int i = 0; i < relTypeListWhoIsContainer.size(); i++) {
			RelationType rtTmp = relTypeListWhoIsContainer.get(i);
			if (rtTmp.getId().equals(rt.getId())) {
				present = true;
				break;
			}
		}
		if (!present)
			relTypeListWhoIsContainer.add(rt);
	}

	/**
	 * Only the tree is replaced, with a fresh root labelled by the current name; listAttType and
	 * the relation lists keep their entries.
	 */
	public void clear() {
		root = new Node(name);
		setLoaded(false);
		System.gc();
	}

	public void complete(XMLElement elt) {
		cp(elt, root);
		setLoaded(true);
	}

	/**
	 * The == test covers two null ids (or the same String instance) before equals is tried. att
	 * must be non-null.
	 */
	public boolean containAttType(AttributeType att) {
		if (listAttType == null)
			return false;
		for (int i = 0; i < listAttType.size(); i++) {
			AttributeType at = listAttType.get(i);
			// A null id on a listed entry falls through to the next entry instead of throwing.
			if (at.getId() == att.getId() || (at.getId() != null && at.getId().equals(att.getId())))
				return true;
		}
		return false;
	}

	/**
	 * Recursive reader for database XML whose element is either Categories or AttributeTypes; any
	 * other name is ignored. POS values here are 1-based and go straight to addCategory or
	 * addAttType. The local pos, ids, visible and droit are not reset between sibling elements, so
	 * an element without one of them reuses the value of the sibling read before it.
	 */
	public void cp(XMLElement elt, Node n) {
		Node nChild = null;
		String pos = null;
		String idCat = null;
		String idAt = null;
		String visible = null;
		String droit = null;
		AttributeType at = null;
		String name = elt.getName();
		// Inside each Category, ID and POS must come before the nested Categories or
		// AttributeTypes element, because the category is looked up and placed when that nested
		// element is met.
		if (name.equals("Categories")) {
			Enumeration<?> e = elt.enumerateChildren();
			while (e.hasMoreElements()) {
				elt = (XMLElement) e.nextElement();
				name = elt.getName();
				if (name.equals("Category")) {
					Enumeration<?> eChild = elt.enumerateChildren();
					while (eChild.hasMoreElements()) {
						elt = (XMLElement) eChild.nextElement();
						name = elt.getName();
						if (name.equals("ID"))
							idCat = elt.getContent();
						else if (name.equals("POS"))
							pos = elt.getContent();
						else if (name.equals("Categories") || name.equals("AttributeTypes")) {
							// A Category with both nested Categories and AttributeTypes reaches
							// addCategory twice; when the lookup returns the same instance, the
							// second call reuses the first node, so both sets land under one node.
							Category c = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
									.attributeCategoryConstraint(idCat);
							nChild = n.addCategory(c, pos);
							cp(elt, nChild);
						}
					}
				}
			}
		}
		else if (name.equals("AttributeTypes")) {
			Enumeration<?> e = elt.enumerateChildren();
			while (e.hasMoreElements()) {
				elt = (XMLElement) e.nextElement();
				name = elt.getName();
				if (name.equals("AttributeType")) {
					Enumeration<?> eChild = elt.enumerateChildren();
					while (eChild.hasMoreElements()) {
						elt = (XMLElement) eChild.nextElement();
						name = elt.getName();
						if (name.equals("ID"))
							idAt = elt.getContent();
						else if (name.equals("POS"))
							pos = elt.getContent();
						else if (name.equals("VISIBLE"))
							visible = elt.getContent();
						else if (name.equals("DCODE"))
							droit = elt.getContent();
					}
					// Each AttributeType element needs an ID child and a VISIBLE child; a missing
					// VISIBLE leaves visible null and the equals call throws NullPointerException.
					at = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().attributeTypeDatas()
							.getAttType(idAt);
					// Only "0" hides the attribute; any other VISIBLE content makes it visible.
					if (visible.equals("0"))
						n.addAttType(at, false, pos, droit);
					else
						n.addAttType(at, true, pos, droit);
				}
			}
		}
	}

	/**
	 * Moves n one filled slot later among its siblings. n must not be the root, since its parent
	 * is dereferenced. The data model is given 1-based positions, and the local slots are swapped
	 * only when it reports success.
	 */
	public boolean downNode(Node n) {
		boolean res = false;
		Object o = n.getObject();
		Node parent = n.getParent();
		if (o instanceof Category) {
			Category c = (Category) o;
			int pos = parent.getPosChildCat(c);
			if (pos < 0)
				return false;
			int posNext = parent.getNextPosChildCat(pos);
			if (posNext < 0)
				return false;
			Node nNext = parent.getChildCategory(posNext);
			Category cNext = (Category) nNext.getObject();
			// Example: with slots [A, null, B] and A moving down, pos is 0 and posNext is 2, so
			// the model is told A goes to 3 and B to 1, then slot 2 takes A and slot 0 takes B,
			// and the gap stays.
			res = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
					.moveCategoryObjetType(getId(), c.getId(), String.valueOf(posNext + 1),
					cNext.getId(), String.valueOf(pos + 1));
			if (res) {
				parent.setChildCat(n, posNext);
				parent.setChildCat(nNext, pos);
			}
		} else if (o instanceof AttributeType) {
			AttributeType at = (AttributeType) o;
			int pos = parent.getPosChildAtt(at);
			if (pos < 0)
				return false;
			int posNext = parent.getNextPosChildAtt(pos);
			if (posNext < 0)
				return false;
			Node nNext = parent.getChildAttType(posNext);
			AttributeType atNext = (AttributeType) nNext.getObject();
			// The parent is cast to Category, so this branch requires the attribute to sit under a
			// category node rather than directly under the root, whose object is a String.
			res = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
					.moveAttObjetType(getId(), ((Category) parent.getObject()).getId(),
					at.getId(), String.valueOf(posNext + 1), atNext.getId(), String.valueOf(pos + 1));
			if (res) {
				parent.setChildAttType(n, posNext);
				parent.setChildAttType(nNext, pos);
			}
		}
		return res;
	}

	/**
	 * index must be valid for the flat list; null comes back only when the list was never created.
	 */
	public AttributeType getAttType(int index) {
		if (listAttType == null)
			return null;
		return listAttType.get(index);
	}

	/**
	 * Only attributes that are direct children of the category node with cat's id are searched,
	 * matched by id. Attributes directly under the root cannot be found this way because the root
	 * is not a category.
	 */
	public Node getAttTypeNode(Category cat, String idAt) {
		if (cat == null)
			return null;
		Node n = getCategoryNode(cat.getId());
		if (n == null)
			return null;
		for (int i = 0; i < n.sizeChildrenAttType(); i++) {
			Node nAt = n.getChildAttType(i);
			if (nAt == null)
				continue;
			AttributeType at = (AttributeType) nAt.getObject();
			if (at.getId().equals(idAt))
				return nAt;
		}
		return null;
	}

	public Node getCategoryNode(String idCat) {
		return findCategoryNode(root, idCat);
	}

	/**
	 * Pre-order depth-first search where the first match wins; idCat must be non-null once a
	 * category node is reached.
	 */
	private Node findCategoryNode(Node n, String idCat) {
		if (n == null)
			return null;
		Object o = n.getObject();
		if (o instanceof Category && idCat.equals(((Category) o).getId()))
			return n;
		for (int i = 0; i < n.sizeChildrenCat(); i++) {
			Node nTmp = findCategoryNode(n.getChildCategory(i), idCat);
			if (nTmp != null)
				return nTmp;
		}
		return null;
	}

	public String getIcone() {
		return objIcone;
	}

	public String getId() {
		return id;
	}

	public String getComponentId() {
		return this.componentId;
	}

	public String getMaintenanceStrategyId() {
		return this.maintenanceStrategyId;
	}

	public String getName() {
		return name;
	}

	public ArrayList<RelationType> getRelTypeListWhoIsContained() {
		return relTypeListWhoIsContained;
	}

	public ArrayList<RelationType> getRelTypeListWhoIsContainer() {
		return relTypeListWhoIsContainer;
	}

	public String getRightTAG() {
		return rightObj;
	}

	public Node getRoot() {
		return root;
	}

	public Node getVisibleNode() {
		return findVisibleNode(root, null);
	}

	/**
	 * Returns the first visible attribute node. At each node its own attribute slots are checked
	 * before descending into category slots, in slot order. Example: root holding a hidden
	 * attribute X and category A with a visible Y returns Y. A non-null nFind is passed straight
	 * back.
	 */
	private Node findVisibleNode(Node n, Node nFind) {
		if (n == null || nFind != null)
			return nFind;
		for (int i = 0; i < n.sizeChildrenAttType(); i++) {
			Node nTmp = n.getChildAttType(i);
			if (nTmp == null)
				continue;
			if (nTmp.isVisible())
				return nTmp;
		}
		for (int i = 0; i < n.sizeChildrenCat(); i++) {
			Node nTmp = n.getChildCategory(i);
			nFind = findVisibleNode(nTmp, nFind);
			if (nFind != null)
				return nFind;
		}
		return null;
	}

	/**
	 * Reader for the file format written by saveToFile, which identifies categories and attribute
	 * types by NAME, not id. Names that resolve to nothing are skipped, and for a category the
	 * whole subtree is skipped with it.
	 */
	private void initChild(Node n, XMLElement elt) {
		DataModel gtpModel = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel();
		if (elt.getName().equalsIgnoreCase("AttributeType")) {
			// Under the root the object is the type name, so the catalogue's root category is used.
			Category c = n.getObject() instanceof Category ? (Category) n.getObject()
					: gtpModel.attributeCatalogue().getRootCategory();
			// The type is attached through the data model as well as in the tree, and visible ones
			// are also recorded through majViewAttType. The right is set to "", so isReadOnly
			// gives false.
			AttributeType at = gtpModel.attributeTypeDatas().containsName(elt.getStringAttribute("NAME"));
			if (at != null) {
				gtpModel.addAttTypeToObjType(this, at, c);
				// saveToFile writes VISIBLE as String.valueOf of a boolean, so "true" is the value
				// that marks a visible attribute.
				if (elt.getStringAttribute("VISIBLE").equalsIgnoreCase("true")) {
					gtpModel.majViewAttType(getId(), at.getId(), c.getId());
					n.addAttType(at, true, toOneBased(elt.getStringAttribute("POS")), "");
				} else
					n.addAttType(at, false, toOneBased(elt.getStringAttribute("POS")), "");
			}
		} else if (elt.getName().equalsIgnoreCase("Category")) {
			Object o = n.getObject();
			Category cChild;
			// A String object means n is the root, so the category is looked up under the
			// catalogue's root category; otherwise it is looked up under n's own category.
			if (o instanceof String) {
				cChild = gtpModel.attributeCatalogue().getRootCategory()
						.getCategory(elt.getStringAttribute("NAME"));
			} else {
				Category c = (Category) n.getObject();
				cChild = c.getCategory(elt.getStringAttribute("NAME"));
			}
			if (cChild != null) {
				Node nChild = n.addCategory(cChild, toOneBased(elt.getStringAttribute("POS")));
				Enumeration<?> e = elt.enumerateChildren();
				while (e.hasMoreElements()) {
					elt = (XMLElement) e.nextElement();
					initChild(nChild, elt);
				}
			}
		}
	}

	/**
	 * Reads the header fields of a DOM node and replaces the tree with an empty root labelled by
	 * the new name. isLoaded is not set, so the content tree is still expected from
	 * complete(XMLElement).
	 */
	public void complete(org.w3c.dom.Node node) {
		setName(A3DXMLUtils.tryToGetValue(node, "NAME"));
		root = new Node(getName());
		setId(A3DXMLUtils.tryToGetValue(node, "ID"));
		setIcone(A3DXMLUtils.tryToGetValue(node, "ICONE"));
		setComponentId(A3DXMLUtils.tryToGetValue(node, "COMPONENT_NUM_ID"));
		setMaintenanceStrategyId(A3DXMLUtils.tryToGetValue(node, "MAINTENANCE_STRATEGY_NUM_ID"));
		setRightTAG(A3DXMLUtils.tryToGetValue(node, "RIGHT"));
	}

	/**
	 * Rebuilds the tree from a saved file: the root is relabelled by NAME and the data model is
	 * given the new name before the children are added. The id is left as it was.
	 */
	public void initFromFile(XMLElement elt) {
		DataModel gtpModel = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel();
		String n = elt.getStringAttribute("NAME");
		root = new Node(n);
		setName(n);
		gtpModel.majNameObjetType(this, n, "");
		setIcone(elt.getStringAttribute("ICONE"));
		Enumeration<?> e = elt.enumerateChildren();
		while (e.hasMoreElements()) {
			elt = (XMLElement) e.nextElement();
			initChild(getRoot(), elt);
		}
	}

	/**
	 * Saved POS values are 0-based slot indexes, while the node methods take positions 1-based.
	 */
	private String toOneBased(String pos) {
		if (pos == null)
			return null;
		// Example: a saved POS "2" becomes "3", which addAttType or addCategory turns back into
		// slot 2, so slot indexes survive a save and reload.
		return String.valueOf(Integer.parseInt(pos) + 1);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * Each child of elt is one relation whose ID, NAME and TYPE_REL children must come before its
	 * Rules child, because they are used when Rules is met. Inside each rule, IDRULE must come
	 * before IDOBJ and NAME, since NAME uses the rule and object id already read.
	 */
	public void majTheseRelations(XMLElement elt) {
		Rule ru = null;
		String idRel = null;
		String objCrOrCu = null;
		String nRel = null;
		String nObj = null;
		String idRule = null;
		String idObj = null;
		Enumeration<?> e = elt.enumerateChildren();
		while (e.hasMoreElements()) {
			elt = (XMLElement) e.nextElement();
			Enumeration<?> eRel = elt.enumerateChildren();
			while (eRel.hasMoreElements()) {
				elt = (XMLElement) eRel.nextElement();
				String nElt = elt.getName();
				if (nElt.equals("ID"))
					idRel = elt.getContent();
				else if (nElt.equals("NAME"))
					nRel = elt.getContent();
				else if (nElt.equals("TYPE_REL"))
					objCrOrCu = elt.getContent();
				else if (nElt.equals("Rules")) {
					// A relation type the data model does not know yet is created with the read id
					// and name and registered only in memory.
					RelationType rt = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
							.relationTypeWithoutLoad(idRel);
					if (rt == null) {
						rt = new RelationType();
						rt.setId(idRel);
						rt.setName(nRel);
						Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().addRelTypeOnlyMemory(rt);
					}
					Enumeration<?> eRules = elt.enumerateChildren();
					while (eRules.hasMoreElements()) {
						elt = (XMLElement) eRules.nextElement();
						Enumeration<?> eRule = elt.enumerateChildren();
						while (eRule.hasMoreElements()) {
							elt = (XMLElement) eRule.nextElement();
							nElt = elt.getName();
							// TYPE_REL decides the side: with CONTENEUR this type is the rule's
							// container, with CONTENU it is one of the contained. Any other value
							// leaves the roles unset.
							if (nElt.equals("IDRULE")) {
								idRule = elt.getContent();
								ru = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
										.ruleWithoutLoad(idRule);
								ru.setRelType(rt);
								if (objCrOrCu.equals("CONTENEUR"))
									ru.setContainer(this);
								else if (objCrOrCu.equals("CONTENU"))
									ru.addContained(this);
							} else if (nElt.equals("IDOBJ"))
								idObj = elt.getContent();
							else if (nElt.equals("NAME")) {
								// The other object type takes the opposite side from this one, and
								// the rule is added to the relation type each time a NAME element
								// is read.
								nObj = elt.getContent();
								ObjetType ot = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
										.objetTypeWhithoutLoad(idObj, nObj);
								if (objCrOrCu.equals("CONTENEUR"))
									ru.addContained(ot);
								else if (objCrOrCu.equals("CONTENU"))
									ru.setContainer(ot);
								rt.addRule(ru);
							}
						}
					}
				}
			}
		}
		// Set after the loop whatever the XML held.
		setRelLinked(true);
	}

	public boolean relationsAreLinked() {
		return relationAreLinked;
	}

	public void removeAttributeType(AttributeType att, Category c) {
		root.removeAttType(c, att);
	}

	/**
	 * add keeps ids unique, so at most one entry matches, and the index shift after remove
	 * skipping the next entry does not lose a match.
	 */
	public void removeRelTypeWhoIsContained(String idRel) {
		if (relTypeListWhoIsContained == null)
			return;
		for (int i = 0; i < relTypeListWhoIsContained.size(); i++) {
			RelationType rt = relTypeListWhoIsContained.get(i);
			if (rt.getId().equals(idRel))
				relTypeListWhoIsContained.remove(i);
		}
	}

	public void removeRelTypeWhoIsContainer(String idRel) {
		if (relTypeListWhoIsContainer == null)
			return;
		for (int i = 0; i < relTypeListWhoIsContainer.size(); i++) {
			RelationType rt = relTypeListWhoIsContainer.get(i);
			if (rt.getId().equals(idRel))
				relTypeListWhoIsContainer.remove(i);
		}
	}

	/**
	 * Writes NAME, ICONE and, for each non-null child, its 0-based slot index as POS, categories
	 * before attributes at each level. Null gaps are not written, but the indexes kept in POS let
	 * initChild restore them. The id is not written.
	 */
	public XMLElement saveToFile() {
		XMLElement elt = new XMLElement();
		elt.setName("ObjetType");
		elt.setAttribute("NAME", getName());
		elt.setAttribute("ICONE", getIcone());
		for (int i = 0; i < root.sizeChildrenCat(); i++) {
			saveChild(elt, root.getChildCategory(i), i);
		}
		for (int i = 0; i < root.sizeChildrenAttType(); i++) {
			saveChild(elt, root.getChildAttType(i), i);
		}
		return elt;
	}

	/**
	 * Appends the pair with no duplicate check.
	 */
	public void setCategory(Category cate, Catalogue cata) {
		if (listCatalogue == null) {
			listCatalogue = new ArrayList<Catalogue>(1);
			listCategory = new ArrayList<Category>(1);
		}
		listCatalogue.add(cata);
		listCategory.add(cate);
	}

	public void setIcone(String icone) {
		this.objIcone = icone;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoaded(boolean l) {
		isLoaded = l;
	}

	public void setName(String n) {
		this.name = n;
	}

	public void setComponentId(String id) {
		this.componentId = id;
	}

	public void setMaintenanceStrategyId(String id) {
		this.maintenanceStrategyId = id;
	}

	private void setRelLinked(boolean b) {
		relationAreLinked = b;
	}

	public void setRightTAG(String rightTAG) {
		this.rightObj = rightTAG;
	}

	/**
	 * -1 means the list was never created, which callers can tell apart from an empty list.
	 */
	public int sizeListAttType() {
		if (listAttType == null)
			return -1;
		return listAttType.size();
	}

	/**
	 * Categories and attribute types are saved by name, the form initChild resolves them by. The
	 * right of an attribute node is not written.
	 */
	private void saveChild(XMLElement elt, Node n, int pos) {
		XMLElement eltTmp = null;
		if (n == null)
			return;
		Object o = n.getObject();
		if (o instanceof Category) {
			Category c = (Category) o;
			eltTmp = new XMLElement();
			eltTmp.setName("Category");
			eltTmp.setAttribute("NAME", c.getName());
			eltTmp.setAttribute("POS", "" + pos);
		} else if (o instanceof AttributeType) {
			eltTmp = new XMLElement();
			eltTmp.setName("AttributeType");
			eltTmp.setAttribute("NAME", ((AttributeType) o).getName());
			eltTmp.setAttribute("POS", "" + pos);
			// String concatenation gives "true" or "false", the text initChild compares against.
			eltTmp.setAttribute("VISIBLE", "" + n.isVisible());
		}
		elt.addChild(eltTmp);
		for (int i = 0; i < n.sizeChildrenCat(); i++) {
			saveChild(eltTmp, n.getChildCategory(i), i);
		}
		for (int i = 0; i < n.sizeChildrenAttType(); i++) {
			saveChild(eltTmp, n.getChildAttType(i), i);
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Export form, unlike saveToFile: categories carry their full path in a Path attribute,
	 * attribute names are element content, and no positions or visibility are written. Null slots
	 * are skipped, so order is kept but gaps are not.
	 */
	public XMLElement toXml() {
		XMLElement elt = new XMLElement();
		elt.setName("ObjetType");
		elt.setAttribute("NAME", getName());
		for (int i = 0; i < root.sizeChildrenCat(); i++) {
			toXmlChild(elt, root.getChildCategory(i));
		}
		for (int i = 0; i < root.sizeChildrenAttType(); i++) {
			toXmlChild(elt, root.getChildAttType(i));
		}
		return elt;
	}

	private void toXmlChild(XMLElement elt, Node n) {
		XMLElement eltTmp = null;
		if (n == null)
			return;
		Object o = n.getObject();
		if (o instanceof Category) {
			eltTmp = new XMLElement();
			eltTmp.setName("Category");
			eltTmp.setAttribute("Path", ((Category) o).getStringPath());
		} else if (o instanceof AttributeType) {
			eltTmp = new XMLElement();
			eltTmp.setName("AttributeType");
			eltTmp.setContent(((AttributeType) o).getName());
		}
		elt.addChild(eltTmp);
		for (int i = 0; i < n.sizeChildrenCat(); i++) {
			toXmlChild(eltTmp, n.getChildCategory(i));
		}
		for (int i = 0; i < n.sizeChildrenAttType(); i++) {
			toXmlChild(eltTmp, n.getChildAttType(i));
		}
	}

	/**
	 * Mirror of downNode toward the previous filled slot. Example: with slots [A, null, B] and B
	 * moving up, pos is 2 and posPrevious is 0, so the model is told B goes to 1 and A to 3 before
	 * the local swap.
	 */
	public boolean upNode(Node n) {
		boolean res = false;
		Object o = n.getObject();
		Node parent = n.getParent();
		if (o instanceof Category) {
			Category c = (Category) o;
			int pos = parent.getPosChildCat(c);
			if (pos < 0)
				return false;
			int posPrevious = parent.getPreviousPosChildCat(pos);
			if (posPrevious < 0)
				return false;
			Node nPrevious = parent.getChildCategory(posPrevious);
			Category cPrevious = (Category) nPrevious.getObject();
			res = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
					.moveCategoryObjetType(getId(), c.getId(),
					String.valueOf(posPrevious + 1), cPrevious.getId(), String.valueOf(pos + 1));
			if (res) {
				parent.setChildCat(n, posPrevious);
				parent.setChildCat(nPrevious, pos);
			}
		} else if (o instanceof AttributeType) {
			AttributeType at = (AttributeType) o;
			int pos = parent.getPosChildAtt(at);
			if (pos < 0)
				return false;
			int posPrevious = parent.getPreviousPosChildAtt(pos);
			if (posPrevious < 0)
				return false;
			Node nPrevious = parent.getChildAttType(posPrevious);
			AttributeType atPrevious = (AttributeType) nPrevious.getObject();
			res = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel()
					.moveAttObjetType(getId(),
					((Category) parent.getObject()).getId(), at.getId(), String.valueOf(posPrevious + 1),
					atPrevious.getId(), String.valueOf(pos + 1));
			if (res) {
				parent.setChildAttType(n, posPrevious);
				parent.setChildAttType(nPrevious, pos);
			}
		}
		return res;
	}

	/**
	 * Asks GtpDataManager by this type's id.
	 */
	public boolean isInstanciated() {
		return GtpDataManager.isObjectTypeInstanciated(this.id);
	}
}
