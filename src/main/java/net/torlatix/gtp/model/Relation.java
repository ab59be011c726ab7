/*
 * Links one container Objet to an ordered list of contained Objets under a RelationType. Changes
 * to either end are mirrored on the Objet side: setContainer and removeContainer call
 * addRelIsContainer and removeRelIsContainer, and adding or removing a contained object calls
 * addRelIsContained or removeRelIsContained with this relation. The contained list is created on
 * the first add, so a new relation reports zero contained objects. toXMLElement writes the type
 * name, the container's GUID and one GUID per contained object.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;

/**
 * Cette classe represente une relation entre un container et des objets contenus
 *
 */
public class Relation  implements ConstantsXmlGtpDb {
    /**
     * Type de la relation
     */
    private RelationType type;
    /**
     * Le container 
     */
    private Objet container;
    /**
     * La liste des element pr lesquels encapsule
     */
    private ArrayList<Objet> containedObjets;
    
    public Relation() {
        this(null);
    }

    @Override
    protected void finalize() throws Throwable {
        if (containedObjets != null) 
            containedObjets.clear();
        containedObjets = null;
        container = null;
        type = null;
        super.finalize();
    }
    public Relation(RelationType t) {
        this.type = t;
        container = null;
        containedObjets = null;
    }
    
    /**
     * Adds o only once, as judged by contains (equals), and only then registers this relation on
     * o, so a repeat call changes neither side.
     */
    public void addContainedObjet(Objet o) {
        if (containedObjets == null) containedObjets = new ArrayList<Objet>(1);
        if (!containedObjets.contains(o)) {
            containedObjets.add(o);
            o.addRelIsContained(this);
        }
    }
    public Objet getContainedObjet(int index) {
        if (containedObjets == null) return null;
        return containedObjets.get(index);
    }
    public Objet getContainer() {
        return container;
    }
    public RelationType getType() {
        return type;
    }
    public void init(XMLElement elt) {
        elt.getStringAttribute("RelationType");
    }
    /**
     * Matches by reference (==), not equals, and unregisters this relation from each removed
     * object.
     */
    public void removeContained(Objet o) {
        if (containedObjets == null) return ;
        for (int i = 0;i<containedObjets.size(); i++) { // on suppr l'objet de l'objet contenu et on supprs l'objet contenu de ceux contenus
            Objet oTmp = getContainedObjet(i);
            if (oTmp == o) {
                containedObjets.remove(i);
                o.removeRelIsContained(this);
            }
        }
    }
    
    private void removeContainedObjet(int index) {
        if (containedObjets == null) return;
        Objet o = containedObjets.remove(index);
        o.removeRelIsContained(this);
    }
    
    /**
     * Walks from the last index down so each removal leaves the indices still to visit unchanged.
     */
    public void removeContainedsObjet(){
        if (containedObjets != null)
            for (int i = sizeContainedObjets() - 1; i >= 0; i--)
                removeContainedObjet(i);
    }
    
    /**
     * Requires a container to be set, since it is dereferenced before being cleared.
     */
    public void removeContainer() {
        container.removeRelIsContainer(this);
        container = null;
    }
    
    public void setContainer(Objet o) {
        container = o;
        o.addRelIsContainer(this);
    }
    
    public void setType(RelationType rt) {
        type = rt;
    }
    
    public int sizeContainedObjets() {
        if (containedObjets == null) return 0;
        return containedObjets.size();
    }
    
    @Override
	public String toString() {
		return type.getName()+" "+container+" "+containedObjets;
	}

	/**
	 * Requires a non-null type. The Container child carries no OBJ_GUID attribute when no
	 * container is set. The Contained child gets one OBJ_GUID element per contained object, in
	 * list order.
	 */
	public XMLElement toXMLElement(){
        XMLElement elt = new XMLElement();
        elt.setName("Relation");
        elt.setAttribute("RelationType",getType().getName());
        XMLElement eltTmp = new XMLElement();
        eltTmp.setName("Container");
        Objet o = getContainer();
        if (o != null) {
            eltTmp.setAttribute("OBJ_GUID",o.getGid());
        }
        elt.addChild(eltTmp);
        eltTmp = new XMLElement();
        eltTmp.setName("Contained");
        int size = sizeContainedObjets();
        for (int i = 0; i<size; i++) {
            o = getContainedObjet(i);
            XMLElement eltContained = new XMLElement();
            eltContained.setName("OBJ_GUID");
            eltContained.setContent(o.getGid());
            eltTmp.addChild(eltContained);
        }
        elt.addChild(eltTmp);
        return elt;
    }
}
