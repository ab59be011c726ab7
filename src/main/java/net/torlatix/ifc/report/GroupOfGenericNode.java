/*
 * Collects child nodes that belong to one parent node and keeps the parent's Gid. The group type
 * is the name of the first child added; the report reads children by index and uses this type to
 * choose its layout.
 */
package net.torlatix.ifc.report;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;

public class GroupOfGenericNode {

	private String gid;
	private GenericNode gnFather; ///noeud principale

	private ArrayList<GenericNode> listGn;
	private String typeGn = null;

	public GroupOfGenericNode(GenericNode father) {
		gnFather = father;
		listGn = null;

		if (gnFather != null)		
			gid = gnFather.searchAttributeValue("Gid");
	}

	// ajout les objets descendants appartenant au meme groupe

	public void addChild(GenericNode gn) {
		if (listGn == null) {
			listGn = new ArrayList<GenericNode>(1);
			// The type is taken only from the first child added; later children are not checked
			// against it.
			typeGn = gn.getName();
		}
		listGn.add(gn);
	}

	public void flush() {
		gid = null;
		gnFather = null;
		if (listGn != null) {
			listGn.clear();
			listGn = null;
		}
		typeGn = null;
	}

	public GenericNode getChild(int index) {
		if (listGn ==  null)
			return null;
		return listGn.get(index);
	}

	public GenericNode getFather() {
		return gnFather;
	}

	public String getGidFather() {
		return gid;
	}

	public int getSizeGroup() {
		if (listGn == null) {
			return 0;
		}

		return listGn.size();
	}

	public String getType() {
		return typeGn;
	}
}
