package net.torlatix.ifc.client;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * All relations of one name in the memory model, searched by the Gid of the conteneur or of the
 * contenu.
 */
public class SetOfRelation {

	private String name;
	private Vector<Relation> setOfRelation = new Vector<Relation>();

	public SetOfRelation(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addRelation(Relation r) {
		setOfRelation.add(r);
	}

	public Relation getRelation(int index) {
		return setOfRelation.get(index);
	}

	public int size() {
		return setOfRelation.size();
	}

	public Vector<Relation> getSetOfRelation() {
		return setOfRelation;
	}

	/** The first relation whose conteneur has that Gid, or null. */
	public Relation searchByConteneur(String gid) {
		for (Relation r : setOfRelation)
			if (r.isConteneur(gid))
				return r;
		return null;
	}

	public Vector<Relation> searchAllRelationByConteneur(String gid) {
		Vector<Relation> res = new Vector<Relation>();
		for (Relation r : setOfRelation)
			if (r.isConteneur(gid))
				res.add(r);
		return res;
	}

	/** The relations whose contenu holds the node of that Gid; empty when none. */
	public Vector<Relation> searchByContenu(String gid) {
		Vector<Relation> res = new Vector<Relation>();
		for (Relation r : setOfRelation)
			if (r.isInContenu(gid))
				res.add(r);
		return res;
	}

	/** Every node contained, directly or not, in the node of that Gid. */
	public Vector<GenericNode> searchDescent(String gid) {
		Vector<GenericNode> descent = new Vector<GenericNode>();
		searchDescentR(gid, descent, new HashSet<String>());
		return descent;
	}

	private void searchDescentR(String gid, Vector<GenericNode> descent, Set<String> visited) {
		if (gid == null || !visited.add(gid))
			return;
		for (Relation r : searchAllRelationByConteneur(gid)) {
			if (r.getContenu() == null)
				continue;
			for (GenericNode gn : r.getContenu()) {
				if (gn != null && !descent.contains(gn)) {
					descent.add(gn);
					searchDescentR(gn.searchAttributeValue("Gid"), descent, visited);
				}
			}
		}
	}

	/** Takes the node of Gid gidContenu out of the relations whose conteneur has Gid gidConteneur. */
	public void removeObjectFromRelation(String gidConteneur, String gidContenu) {
		for (Relation r : searchAllRelationByConteneur(gidConteneur))
			r.removeObjectFromContents(gidContenu);
	}

	public void flush() {
		for (Relation r : setOfRelation)
			r.flush();
		setOfRelation.clear();
	}
}
