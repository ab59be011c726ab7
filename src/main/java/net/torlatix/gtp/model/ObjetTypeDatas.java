/*
 * Registry of object types, held both in a hashtable by id and in a tree set sorted by name for
 * ordered iteration. init reads types from an ObjetTypes element, and addObjetType and
 * removeObjType keep both collections in step. refreshOrder rebuilds the sorted set from the
 * hashtable, and toXMLElement writes the types out in sorted order.
 */
package net.torlatix.gtp.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjetTypeDatas {
	class ObjTypeComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			// Comparison is in French order at secondary strength: accents count but letter case
			// does not; names that compare as equal are ordered by id, so no type is lost.
			Collator frCollator = Collator.getInstance(Locale.FRENCH);
			frCollator.setStrength(Collator.SECONDARY); 

			String s1 = ((ObjetType) o1).getName();
			String s2= ((ObjetType) o2).getName();
			int res = frCollator.compare(s1, s2);
			return res != 0 ? res : String.valueOf(((ObjetType) o1).getId()).compareTo(String.valueOf(((ObjetType) o2).getId()));
		}    
	}    

	private Hashtable<String, Object> objTypeDatas = new Hashtable<String,Object>();

	/**
	 * Lookups and removals here go through the comparator, so after a type's name changes,
	 * refreshOrder rebuilds the set from current names.
	 */
	private TreeSet<Object> objTypeDatasSorted = new TreeSet<Object>(new ObjTypeComparator());

	

	@Override protected void finalize() throws Throwable {
		if(objTypeDatas != null)
			objTypeDatas.clear();
		if (objTypeDatasSorted != null)
			objTypeDatasSorted.clear();
		super.finalize();
	}


	public void addObjetType(ObjetType obj) {
		if (obj==null) return;
		// A type with an id already present replaces the old one in the hashtable, but the old one
		// stays in the sorted set until refreshOrder runs.
		objTypeDatas.put(obj.getId(),obj);
		objTypeDatasSorted.add(obj);
	}

	public boolean containsKey(String key) {
		return objTypeDatas.containsKey(key);
	}

	/**
	 * Case-insensitive linear scan; when several types match, the first one met in the hashtable's
	 * unspecified order is returned.
	 */
	public ObjetType containsName(String name) {
		if(name == null)
			return null;
		Enumeration<?> e = objTypeDatas.elements();
		while (e.hasMoreElements()) {
			ObjetType ot = (ObjetType) e.nextElement();
			if (name.equalsIgnoreCase(ot.getName()))
				return ot;
		}
		return null;
	}

	public ObjetType getObjetType(String key) {
		if(key != null)
			return (ObjetType) objTypeDatas.get(key);
		else return null;
	}

	public Iterator<?> getValues() {
		return objTypeDatasSorted.iterator();
	}

	public void init(XMLElement elt)
	{
		NodeList lstObj = A3DXMLUtils.convertXMLElementToNodeList(elt, "ObjetTypes", "ObjetType");

		ObjetType obj = null;
		// Starts at the first ObjetType node and follows its siblings until none remain, building
		// a new ObjetType from each.
		for (Node current = lstObj.item(0); current != null; current = current.getNextSibling()) {
			obj = new ObjetType();
			obj.complete(current);
			addObjetType(obj);
		}
	}


	public void refreshOrder(){
		objTypeDatasSorted.clear();
		Enumeration<?> e = objTypeDatas.elements();
		while(e.hasMoreElements()){
			objTypeDatasSorted.add(e.nextElement());
		}

	}

	/**
	 * The sorted set is touched only when the id was found in the hashtable.
	 */
	public void removeObjType(String key) {
		Object o = objTypeDatas.remove(key);
		if (o == null)
			return;
		objTypeDatasSorted.remove(o);
	}

	/**
	 * Children are added in the sorted set's order, by name and then by id.
	 */
	public XMLElement toXMLElement()
	{
		XMLElement elt = new XMLElement();
		elt.setName("ObjetTypes");
		for (Iterator<?> it = this.getValues(); it.hasNext(); ) {
			ObjetType ot = (ObjetType) it.next();
			elt.addChild(ot.toXml());
		}
		return elt;
	}


}
