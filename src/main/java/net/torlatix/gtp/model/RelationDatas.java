/*
 * Files each Relation in a list keyed by the name of its RelationType. buidRelation reuses the
 * relation the container already has for the type, or creates, attaches and files a new one, then
 * adds the contained object. As a result, a container built this way has one relation per type
 * holding all its contained objects. removeRelation detaches relations from their objects and from
 * the lists, and toXMLElement writes them all under one Relations element.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import nanoxml.XMLElement;

/**
 * Cette classe contient l'ensemble des relations.
 *
 */
public class RelationDatas {
    /**
     * Maps a type name to the relations of that type, in the order added; types sharing a name
     * share one list.
     */
    private Hashtable<String, ArrayList<Relation>> relationDatas;
    
    public RelationDatas() {
        relationDatas = new Hashtable<String, ArrayList<Relation>>();
    }

    @Override
	protected void finalize() throws Throwable {
		if (relationDatas != null)
			relationDatas.clear();
		super.finalize();
	}
    /**
     * The type must be set, since its name is the key; there is no check for a relation already in
     * the list.
     */
    public void addRelation(Relation r) {
        if (r == null) return;
        String type = r.getType().getName();
        ArrayList<Relation> l = relationDatas.get(type);
        if (l == null) {
            l = new ArrayList<Relation>(1);
            relationDatas.put(type,l);
        }
        l.add(r);
    }
    
    /**
     * Creation d'une relation entre deux objets du patrimoine
     * La direction (l'ordre (rt,oCr,oCu)) est importante !!!
     * @param rt Relation Type dont depend la relation
     * @param oCr Container
     * @param oCu Contained
     */
    public void buidRelation(RelationType rt, Objet oCr, Objet oCu) {
        if (rt == null || oCr == null || oCu == null) return;
        Relation r = oCr.getRelIsContainer(rt);
        if (r == null) { // pas de relation pr des objets contained
            r = new Relation(rt);
            r.setContainer(oCr);
            this.addRelation(r);
        }
        r.addContainedObjet(oCu);
    }
    
    /**
     * Returns the filed list itself, or null for a null type or a name never filed.
     */
    public ArrayList<?> getRelations(RelationType rt) {
        if (rt == null) return null;
        return relationDatas.get(rt.getName());
    }
    
    public void init(XMLElement elt) {
        Enumeration<?> e = elt.enumerateChildren();
        while(e.hasMoreElements()) {
            elt = (XMLElement)e.nextElement();
            Relation r = new Relation();
            r.init(elt);
            addRelation(r);
        }
    }
    
    /**
     * A relation where o is the container is removed whole. In a relation where o is contained,
     * only o is taken out, and the relation is removed once no contained objects remain.
     */
    public void removeRelation(Objet o) {
        if (o == null) return;
        Hashtable<RelationType,?> relIsContainer = o.getRelsIsContainer();
        if (relIsContainer != null) {
            Enumeration<?> e = relIsContainer.elements();
            while(e.hasMoreElements()) { // on parcourt ceux pr lesquels l'objet est container
                Relation r = (Relation)e.nextElement();
                removeRelation(r);
            }
        }
        Hashtable<RelationType,?> relIsContained = o.getRelsIsContained();
        if (relIsContained != null) {
            Enumeration<?> e = relIsContained.elements();
            while(e.hasMoreElements()) { // on parcourt ceux pr lesquels l'objet est contenu
                ArrayList<?> rels = (ArrayList<?>)e.nextElement();
                if (rels != null) {
                    for (int i = 0; i<rels.size(); i++) {
                        Relation r = (Relation)rels.get(i);
                        r.removeContained(o);
                        if (r.sizeContainedObjets() == 0) removeRelation(r);
                    }
                }
            }
        }
    }
    /**
     * Detaches the container and every contained object before taking the relation out of its
     * type's list; the container must be set and the list must exist.
     */
    public void removeRelation(Relation r) {
        if (r == null) return;
        r.removeContainer();
        r.removeContainedsObjet();
        String type = r.getType().getName();
        ArrayList<?> l  = relationDatas.get(type);
        l.remove(r);
    }
    @Override
	public String toString() {
		return relationDatas.toString();
	}
	/**
	 * Relations are written grouped by type, with the groups in the Hashtable's enumeration order.
	 */
	public XMLElement toXMLElement(){
        XMLElement elt = new XMLElement();
        elt.setName("Relations");
        if (relationDatas == null) return elt;
        Enumeration<?> e = relationDatas.elements();
        while (e.hasMoreElements()) {
            ArrayList<?> rels = (ArrayList<?>)e.nextElement();
            if (rels == null) break;
            for (int i = 0; i<rels.size(); i++) {
                Relation r = (Relation)rels.get(i);
                XMLElement eltRel = r.toXMLElement();
                elt.addChild(eltRel);
            }
        }
        return elt;
    }
}
