package net.torlatix.ifc.client;

import java.util.Vector;

/**
 * Relation of the memory model (RelContains, RelGeometry...): one conteneur and the nodes it
 * holds, its contenu, each known by its Gid.
 */
public class Relation extends GenericNode {

	private GenericNode conteneur;
	private Vector<GenericNode> contenu;

	public Relation(String name, String nameIfc) {
		super(name, "Relation", nameIfc);
	}

	public GenericNode getConteneur() {
		return conteneur;
	}

	public void setConteneur(GenericNode conteneur) {
		this.conteneur = conteneur;
	}

	public Vector<GenericNode> getContenu() {
		return contenu;
	}

	public void initContenu(int n) {
		contenu = new Vector<GenericNode>(n);
	}

	public void addToContenu(GenericNode gn) {
		if (contenu == null)
			contenu = new Vector<GenericNode>(1);
		contenu.add(gn);
	}

	public void addToContenu(Vector<?> v) {
		for (Object gn : v)
			addToContenu((GenericNode) gn);
	}

	public boolean isConteneur(String gid) {
		return conteneur != null && gid != null && gid.equals(conteneur.searchAttributeValue("Gid"));
	}

	public boolean isInContenu(String gid) {
		return indexInContenu(gid) > -1;
	}

	/** Removes from the contenu the node of that Gid. */
	public void removeObjectFromContents(String gid) {
		int i = indexInContenu(gid);
		if (i > -1)
			contenu.remove(i);
	}

	private int indexInContenu(String gid) {
		if (contenu != null && gid != null)
			for (int i = 0; i < contenu.size(); i++)
				if (contenu.get(i) != null && gid.equals(contenu.get(i).searchAttributeValue("Gid")))
					return i;
		return -1;
	}
}
