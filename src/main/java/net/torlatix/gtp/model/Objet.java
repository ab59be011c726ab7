/*
 * Represents one object of the model: its id, gid, status, name, type, attributes and its links to
 * relations. Attributes come from XML rows through completeWithAttributes or
 * completeWithAttributes2, and both pass through setAttribut. setAttribut indexes each attribute
 * twice: by attribute id, and by attribute type id joined with category id. Relations are held in
 * two maps keyed by relation type: one relation per type where this object is the container, and a
 * list per type where it is contained. clear and the remove methods also detach this object from
 * those relations, and errors are merged into a map of keys to string collections by addErrors.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Objet implements ConstantsXmlGtpDb, Comparable<Object> {
	private String id = null;

	private String gid = null;

	private String status = null;

	private String name = null;
	
	private String oldName = null;

	private ObjetType objetType = null;

	/**
	 * Attributes keyed by attribute id; created on the first setAttribut call, so it stays null
	 * until an attribute is added.
	 */
	private Hashtable<String, Attribut> attributListWhithId = null;

	/**
	 * The same attributes keyed by attribute type id followed by category id, e.g. type "12" and
	 * category "3" give "123"; null until an attribute with a category is set.
	 */
	private Hashtable<String, Attribut> attributListWhithIdAtCat = null;

	/**
	 * At most one relation per relation type in which this object is the container; a second
	 * relation of the same type replaces the first.
	 */
	private Hashtable<RelationType, Relation> relIsContainer = null;

	/**
	 * For each relation type, the relations in which this object is contained; the lists are
	 * created by addRelIsContained.
	 */
	private Hashtable<RelationType, ArrayList<Relation>> relIsContained = null;

	/**
	 * True once attributes have been read from XML; clear and clearAttributes set it back to
	 * false.
	 */
	private boolean loadedAttributes;

	/**
	 * Created in the constructor, so addErrors and the other error methods can use it without
	 * first building it.
	 */
	private Map<String, Collection<String>> objectErrors;

	private ArrayList<String> listConstraintCalcul = new ArrayList<String>();

	/**
	 * Ids of attribute creators and modifiers seen during the last completeWithAttributes2 call,
	 * without duplicates or nulls; each load starts a new list.
	 */
	ArrayList<String> creatorModifierIds;

	/**
	 * gid and status start as empty strings rather than null, while the attribute and relation
	 * maps stay null until first used.
	 */
	public Objet(String id) {
		this.id = id;
		objetType = null;
		attributListWhithId = null;
		attributListWhithIdAtCat = null;
		relIsContainer = null;
		relIsContained = null;
		name = null;
		oldName = null;
		gid = "";
		status = "";
		setLoadedAttributes(false);
		objectErrors = new HashMap<String, Collection<String>>();
	}

	@Override
	protected void finalize() throws Throwable {
		objetType = null;
		if(attributListWhithId != null) {
			attributListWhithId.clear();
		}
		if(attributListWhithIdAtCat != null) {
  			attributListWhithIdAtCat.clear();
		}
		if(relIsContainer != null) {
			relIsContainer.clear();
		}
		if(relIsContained != null) {
			relIsContained.clear();
		}
		if(A3DUtils.mapNotNullOrEmpty(objectErrors)) {
			for (Collection<String> errors : objectErrors.values()) {
				if(A3DUtils.listNotNullOrEmpty(errors)) {
					errors.clear();
				}
				errors = null;
			}
			objectErrors.clear();
			objectErrors = null;
		}
		attributListWhithId = null;
		attributListWhithIdAtCat = null;
		relIsContainer = null;
		relIsContained = null;
		name = null;
		oldName = null;
		super.finalize();
	}

	/**
	 * True only when at least one error key is present, even if its collection is empty.
	 */
	public boolean hasError() {
		return objectErrors != null ? !objectErrors.isEmpty() : false;
	}

	/**
	 * For a key already present, each incoming string not yet in the held collection is appended;
	 * for a new key, the caller's collection itself is stored, so both sides share it afterwards.
	 */
	public void addErrors(Map<String, Collection<String>> errors) {
		if(A3DUtils.mapNotNullOrEmpty(errors)) {

			for (Map.Entry<String, Collection<String>> entry : errors.entrySet()) {
				if(objectErrors.containsKey(entry.getKey())) {
					Collection<String> attributes = objectErrors.get(entry.getKey());

					for (String attribute : entry.getValue()) {
						if(!attributes.contains(attribute)) {
							attributes.add(attribute); 
						}
					}
				} else {
					objectErrors.put(entry.getKey(), entry.getValue());
				}
			}

		}
	}

	public void cleanErrors() {
		if(objectErrors != null) {
			objectErrors.clear();
		}	
	}

	public Map<String, Collection<String>> getObjectErrors() {
		return objectErrors;
	}

	/**
	 * A null relation is ignored; the list for its type is created with capacity one on first use.
	 * Duplicates are not checked, so adding the same relation twice keeps two entries.
	 */
	public void addRelIsContained(Relation r) {
		if (r == null)
			return;
		if (relIsContained == null) {
			relIsContained = new Hashtable<RelationType, ArrayList<Relation>>();
		}
		ArrayList<Relation> rels = getRelIsContained(r.getType());
		if (rels == null) {
			rels = new ArrayList<Relation>(1);
			relIsContained.put(r.getType(), rels);
		}
		rels.add(r); 
	}

	public void addRelIsContainer(Relation r) {
		if (r == null)
			return;
		if (relIsContainer == null) {
			relIsContainer = new Hashtable<RelationType, Relation>();
		}
		relIsContainer.put(r.getType(), r);
	}

	public void addListConstraintCalcul(String idCalculConstraint) {
		listConstraintCalcul.add(idCalculConstraint);
	}

	/**
	 * Detaches this object before emptying the maps: each container relation drops its container
	 * and its contained objects, and each relation holding this object as contained removes it.
	 */
	public void clear() {
		id = null;
		name = null;
		objetType = null;

		if(attributListWhithId != null) {
			attributListWhithId.clear();			
		}

		if(attributListWhithIdAtCat != null) {
			attributListWhithIdAtCat.clear();
		}

		if (relIsContainer != null) {
			Enumeration<?> e = relIsContainer.elements();
			while (e.hasMoreElements()) {
				Relation r = (Relation) e.nextElement();
				r.removeContainer();
				r.removeContainedsObjet();
			}
			relIsContainer.clear();
		}
		if (relIsContained != null) {
			Enumeration<?> e = relIsContained.elements();
			while (e.hasMoreElements()) {
				ArrayList<?> listRel = (ArrayList<?>) e.nextElement();
				for (int i = 0; i < listRel.size(); i++) {
					Relation r = (Relation) listRel.get(i);
					r.removeContained(this);
				}
				listRel.clear();
			}
			relIsContained.clear();
		}
		setLoadedAttributes(false);
	}

	public void clearAttributes() {
		if(attributListWhithId != null) {
			attributListWhithId.clear();
		}

		if(attributListWhithIdAtCat != null) {
			attributListWhithIdAtCat.clear();
		}
		setLoadedAttributes(false);
	}

	public void clearListConstraintCalcul(){
		listConstraintCalcul.clear();
	}

	/**
	 * Orders by name in ascending String order, so both objects need a non-null name.
	 */
	public int compareTo(Object arg0) {
		String nom1 = ((Objet) arg0).getName();
		String nom2 = this.getName();
		return nom2.compareTo(nom1);
	}

	/**
	 * Reads ROWSET/ROW rows; a row whose ATT_CAT_ID is empty is skipped, and each kept row fills
	 * its own Attribut from the node. creatorModifierIds is reset here but not filled.
	 */
	public void completeWithAttributes(XMLElement elt) {
		Node node;
		NodeList listAtt = A3DXMLUtils.convertXMLElementToNodeList(elt,
				"ROWSET", "ROW");
		String idAtt = null;
		String idCat = null;
		Attribut att;
		int i, lg;

		lg = listAtt.getLength();
		creatorModifierIds = new ArrayList<String>();
		for (i = 0; i < lg; i++) {
			node = listAtt.item(i);
			idCat = A3DXMLUtils.tryToGetValue(node, "ATT_CAT_ID");
			if (!idCat.equals("")) {
				idAtt = A3DXMLUtils.tryToGetValue(node, "ATT_ID");
				att = new Attribut(idAtt);
				att.complete(node);
				setAttribut(att, idCat);
			}
		}
		setLoadedAttributes(true);
	}

	/**
	 * Each child of elt is a row, and each child of a row is a field recognised by its tag name;
	 * fields with other names are ignored.
	 */
	public void completeWithAttributes2(XMLElement elt) {
		String idAtt = null;
		String vAtt = null;
		String idAttType = null;
		String idCat = null;
		String dateCreation = null;
		String dateMaj = null;
		String creator = null;
		String modifier = null;
		String idCreator = null;
		String idModifier = null;
		String condition = null;
		Attribut att;
		creatorModifierIds = new ArrayList<String>();
		setLoadedAttributes(true);
		Enumeration<?> e = elt.enumerateChildren();
		while (e.hasMoreElements()) {
			elt = (XMLElement) e.nextElement();
			Enumeration<?> eAtt = elt.enumerateChildren();
			while (eAtt.hasMoreElements()) {
				elt = (XMLElement) eAtt.nextElement();
				if (elt.getName().equals("ATT_ID")) {
					idAtt = elt.getContent();
				} else if (elt.getName().equals("ATT_VALUE")) {
					vAtt = elt.getContent();
				} else if (elt.getName().equals("ATT_TYPE_ID")) {
					idAttType = elt.getContent();
				} else if (elt.getName().equals("ATT_CAT_ID")) {
					idCat = elt.getContent();
				} else if (elt.getName().equals("ATT_DCRE")) {
					dateCreation = elt.getContent();
				} else if (elt.getName().equals("ATT_DMAJ")) {
					dateMaj = elt.getContent();
				} else if (elt.getName().equals("CRE_NAME")) {
					creator = elt.getContent();
				} else if (elt.getName().equals("MAJ_NAME")) {
					modifier = elt.getContent();
				} else if (elt.getName().equals("CONDITION")) {
					condition = elt.getContent();
				} else if (elt.getName().equals("ATT_CREATOR")) {
					idCreator = elt.getContent();
				} else if (elt.getName().equals("ATT_MODIFIER")) {
					idModifier = elt.getContent();
				}
			}
			// An attribute is built only when the row has a category; its type comes from the data
			// model of the workspace named by IfcViewerFrame.workspaceId.
			if (idCat != null) {
				att = new Attribut(idAtt);

				AttributeType at = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId)
						.getDataModel().attributType(idAttType);

				att.setAttributeType(at);

				// enumeration values are stored separated by '$'
				if(at.getType().equals("ENM") && vAtt != null){
					// For example, a stored value "a$b" is shown as "a , b".
					vAtt = vAtt.replace("$", " , ");
				}
				att.setValue(vAtt);
				att.setDateCreation(dateCreation);
				att.setDateMaj(dateMaj);
				att.setCreator(creator);
				att.setModifier(modifier);
				att.setIdModifier(idModifier);
				att.setIdCreator(idCreator);
				// "0" sets the condition to false and any other text sets it to true; when the
				// field is absent, setCondition is not called.
				if(condition!=null){
					if(condition.equals("0")){
						att.setCondition(false);
					}
					else{
						att.setCondition(true);
					}
				}
				setAttribut(att, idCat);
			}
			// Ids are collected even for rows without a category.
			if (!this.creatorModifierIds.contains(idCreator)&& idCreator!=null) {
				this.creatorModifierIds.add(idCreator);
			}
			if (!this.creatorModifierIds.contains(idModifier)&& idModifier!=null) {
				this.creatorModifierIds.add(idModifier);
			}
			// Reset so that a field missing from the next row does not keep this row's value.
			idAtt = null;
			vAtt = null;
			idAttType = null;
			idCat = null;
			idAtt = null;
			dateCreation = null;
			dateMaj = null;
			creator = null;
			modifier = null;
			idCreator = null;
			idModifier = null;
			condition = null;
		}
	}

	public Attribut getAttribut(String idAtt) {
		if(attributListWhithId == null)
			return null;
		return attributListWhithId.get(idAtt);
	}

	/**
	 * The key is built as in setAttribut, so type "12" with category "3" looks up "123".
	 */
	public Attribut getAttribut(String idAttType, String idCat) {
		if(attributListWhithIdAtCat == null)
			return null;
		String idAtCat = idAttType+idCat;
		return attributListWhithIdAtCat.get(idAtCat);
	}

	/**
	 * Scans every attribute; returns null rather than an empty list when nothing matches, when no
	 * attributes are held, or when idAttType is null.
	 */
	public ArrayList<Attribut> getAttributs(String idAttType) {
		ArrayList<Attribut> atts = null;
		if (attributListWhithId != null && idAttType != null) {
			Enumeration<?> e = attributListWhithId.elements();

			while (e.hasMoreElements()) {
				Attribut a = (Attribut) e.nextElement();
				if (a.getAttributeType().getId().equals(idAttType)) {
					if (atts == null) {
						atts = new ArrayList<Attribut>(1);
					}
					atts.add(a);
				}
			}
			return atts;

		}
		return null;

	}

	public String getGid() {
		return gid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ObjetType getObjetType() {
		return objetType;
	}

	public ArrayList<String> getListConstraintCalcul(){
		return listConstraintCalcul;
	}

	public ArrayList<Relation> getRelIsContained(RelationType rt) {
		if (relIsContained == null || rt == null)
			return null;
		return relIsContained.get(rt);
	}

	public Relation getRelIsContainer(RelationType rt) {
		if (relIsContainer == null || rt == null)
			return null;
		return relIsContainer.get(rt);
	}

	public Hashtable<RelationType, ?> getRelsIsContained() {
		return relIsContained;
	}

	public Hashtable<RelationType, ?> getRelsIsContainer() {
		return relIsContainer;
	}

	public String getStatus() {
		return status;
	}

	public boolean isLoadedAttributes() {
		return loadedAttributes;
	}

	/**
	 * Prints each key and value to standard output with no separator between entries.
	 */
	public void printHashtable(Hashtable<?, ?> h) {
		if (h == null)
			return;
		Iterator<?> it = h.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
			System.out.print(entry.getKey() + " " + entry.getValue());
		}
	}

	/**
	 * Removes from both indexes; the category key uses the type id, or the attribute's own id when
	 * it has no type.
	 */
	public void removeAttribut(Attribut att, String idCat) {
		if(attributListWhithId != null) {		
			attributListWhithId.remove(att.getId());
		}
		if(attributListWhithIdAtCat != null) {
			// same key as in setAttribut: attribute type id + category id
			String idAtCat = (att.getAttributeType() != null ? att.getAttributeType().getId() : att.getId())+idCat;
			attributListWhithIdAtCat.remove(idAtCat);
		}
	}

	/**
	 * Matches by identity, not equals, and tells the relation to drop this object as contained.
	 */
	public void removeRelIsContained(Relation r) {
		if (r == null)
			return;
		ArrayList<Relation> l = getRelIsContained(r.getType());
		if (l == null)
			return;
		for (int i = 0; i < l.size(); i++) {
			Relation rTmp = l.get(i);
			if (rTmp == r) {
				l.remove(i);
				r.removeContained(this);
			}
		}
	}

	/**
	 * Acts only when the relation held for that type is this very instance; the map entry is
	 * removed and the relation then drops its container.
	 */
	public void removeRelIsContainer(Relation r) {
		if (r == null)
			return;
		Relation rTmp = getRelIsContainer(r.getType());
		if (rTmp == r) {
			relIsContainer.remove(r.getType());
			r.removeContainer();
		}

	}

	/**
	 * A null attribute is ignored and any other is always indexed by id. The category index is
	 * skipped when idCat is null; otherwise the attribute must have a type, since its id forms the
	 * key.
	 */
	public void setAttribut(Attribut att, String idCat) {
		if (att == null)
			return;
		if(attributListWhithId == null) {
			attributListWhithId = new Hashtable<String, Attribut>(1);
		}
		attributListWhithId.put(att.getId(), att);

		if(idCat == null) return;
		
		if(attributListWhithIdAtCat == null) {
			attributListWhithIdAtCat = new Hashtable<String, Attribut>(1);			
		}
		String idAtCat = att.getAttributeType().getId()+idCat;
		attributListWhithIdAtCat.put(idAtCat, att);
	}

	public void setGid(String guid) {
		gid = guid;
	}

	public void setLoadedAttributes(boolean b) {
		loadedAttributes = b;
	}

	public void setName(String n) {
		name = n;
	}

	public void setListConstraintCalcul(ArrayList<String> listConstraintCalcul){
		this.listConstraintCalcul = listConstraintCalcul;
	}

	public void setObjetType(ObjetType objType) {
		objetType = objType;
	}

	public void setStatus(String s) {
		status = s;
	}

	/**
	 * Returns the name, which may be null.
	 */
	public String toString() {
		if (name == null) {
		}
		return name;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getOldName() {
		return oldName;
	}

}
