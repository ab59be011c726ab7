/*
 * Keeps one collection of relation types in two structures: a hashtable keyed by id for lookups,
 * and a TreeSet ordered by name under a French collator for iteration. addRelationType feeds both,
 * init builds one entry per XML child, and removeRelationType drops an entry from both. The set
 * places an element by its name when it is added, so after a name changes refreshOrder must be
 * called to rebuild the set from the hashtable.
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

/**
 * Relation types indexed by id and kept sorted by name.
 */
public class RelationTypeDatas {

	/**
	 * Compares names with French collation at secondary strength, so accents count but case does
	 * not. A new collator is built on every comparison. Two types whose names compare equal here
	 * count as one element in the sorted set.
	 */
	class RelTypeComparator implements Comparator<Object>{
		public int compare (Object o1, Object o2){
			Collator frCollator = Collator.getInstance(Locale.FRENCH);
			frCollator.setStrength(Collator.SECONDARY);
			String s1 = ((RelationType)o1).getName();
			String s2 = ((RelationType)o2).getName();

			return frCollator.compare(s1,s2);
		}
	}
	
	private Hashtable<String, RelationType>  relTypeDatas = new Hashtable<>();
	private TreeSet<Object>                  relTypeDatasSorted = new TreeSet<>(new RelTypeComparator());

	@Override
	protected void finalize() throws Throwable {
		if (relTypeDatas != null) {
			relTypeDatas.clear();
		}
		if (relTypeDatasSorted != null) {
			relTypeDatasSorted.clear();
		}
		super.finalize();
	}

	public void addRelationType(RelationType rt){
		if(rt==null){
			return;
		}
		// Both structures receive the same object, and the set places it by its current name.
		this.relTypeDatas.put(rt.getId(), rt);
		this.relTypeDatasSorted.add(rt);
	}

	public boolean containsKey(String key){
		return this.relTypeDatas.containsKey(key);
	}

	/**
	 * Linear scan over all values comparing names ignoring case. It returns the first match in
	 * hashtable order, or null when none matches.
	 */
	public RelationType containsName(String name){
		if(name==null){
			return null;
		}
		Enumeration<?> e=this.relTypeDatas.elements();
		while (e.hasMoreElements()){
			RelationType rt=(RelationType)e.nextElement();
			if(name.equalsIgnoreCase(rt.getName())){
				return rt;
			}
		}
		return null;
	}

	public RelationType getRelationType(String key){
		return this.relTypeDatas.get(key);
	}

	/**
	 * Returns the relation types sorted by name.
	 */
	public Iterator<?> getValues(){
		return this.relTypeDatasSorted.iterator();
	}
	
	public void init(XMLElement elt){
		Enumeration<?> e = elt.enumerateChildren();
		while(e.hasMoreElements()){
			elt = (XMLElement)e.nextElement();
			RelationType rt = new RelationType();
			rt.init(elt);
			this.addRelationType(rt);
		}
	}
	
	/**
	 * Rebuilds the name-sorted set from the indexed relation types.
	 */
	public void refreshOrder(){
		this.relTypeDatasSorted.clear();
		Enumeration<?> e = this.relTypeDatas.elements();
		
		while(e.hasMoreElements()){
			this.relTypeDatasSorted.add(e.nextElement());
		}
	}

	public void removeRelationType(String key){
		// The set finds the element through the comparator, so this works only while the name is
		// unchanged since insertion or the last refreshOrder.
		Object o = this.relTypeDatas.remove(key);
		if (o != null) {
			this.relTypeDatasSorted.remove(o);
		}
	}
}
