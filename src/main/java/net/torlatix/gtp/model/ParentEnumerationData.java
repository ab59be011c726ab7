/*
 * Keeps the parent enumerations twice: in a map keyed by id for lookup, and in a TreeSet sorted by
 * name through ParentEnumComparator for ordered iteration. init and addParentEnum fill both, and
 * removeParentEnum empties both. updateParentEnumeration rewrites an entry's value list from an
 * AttributeType's ENU or ENF constraint through updateList and then removeFromList. Because the
 * set finds entries by name, an entry must be taken out of the set before its name changes and put
 * back afterwards. constructParentEnumFromAttType builds a new entry without storing it.
 */
package net.torlatix.gtp.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.gtp.model.constraint.EnumFilterConstraint;
import net.torlatix.gtp.model.constraint.EnumValue;
import net.torlatix.gtp.model.constraint.LinkedEnumValue;
import net.torlatix.gtp.model.constraint.ListeChoixConstraint;
import net.torlatix.gtp.model.constraint.ParentEnumeration;

public class ParentEnumerationData implements Serializable {
    private static final long serialVersionUID = 123L;
    /**
     * Lookup by id; init, addParentEnum and removeParentEnum change it together with
     * parentEnumTreeSet.
     */
    private HashMap<Integer, ParentEnumeration> parentEnumerationData;
	/**
	 * Ordered by ParentEnumComparator; a TreeSet treats entries whose names compare equal as the
	 * same element, so it holds at most one entry per such name.
	 */
	private TreeSet<ParentEnumeration> parentEnumTreeSet;

    // classe de comparaison
    class ParentEnumComparator implements Comparator<Object>, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null objects count as an empty name. The collator is built on each call, and SECONDARY
         * strength ignores case but keeps accents, so "Etat" and "etat" compare equal while "état"
         * and "etat" do not.
         */
        public int compare(Object o1, Object o2) {
            Collator frCollator = Collator.getInstance(Locale.FRENCH);
            frCollator.setStrength(Collator.SECONDARY);
            String s1 = "";
            String s2 = "";
            if (o1 != null) s1 = ((ParentEnumeration) o1).getName();
            if (o2 != null) s2 = ((ParentEnumeration) o2).getName();
            if (s1.equals("") && s2.equals("")) return 0;
            return frCollator.compare(s1, s2);
        }
    }
    
    public ParentEnumerationData () {
        parentEnumerationData = new HashMap<Integer,ParentEnumeration>();
        parentEnumTreeSet = new TreeSet<ParentEnumeration>(new ParentEnumComparator());
    }
    
    /**
     * Uses the given map itself, not a copy, and leaves parentEnumTreeSet null.
     */
    public ParentEnumerationData(HashMap<Integer,ParentEnumeration> enuData) {
        parentEnumerationData = enuData;
    }

    @Override
	protected void finalize() throws Throwable {
		if (parentEnumTreeSet != null) 
			parentEnumTreeSet.clear();
		super.finalize();
	}

	public HashMap<Integer,ParentEnumeration> getParentEnumerationData() {
		return parentEnumerationData;
	}

	public void setParentEnumerationData(HashMap<Integer,ParentEnumeration> parentEnumerationData) {
		this.parentEnumerationData = parentEnumerationData;
	}

    /**
     * Stores each entry under its id in the map and in the sorted set, and a null iterator adds
     * nothing. Unlike addParentEnum, a repeated id replaces only the map entry and leaves the
     * earlier object in the set.
     */
    public void init(Iterator<ParentEnumeration> peIterator){
        if (peIterator != null){
            while(peIterator.hasNext()) {
                ParentEnumeration pe = peIterator.next();
                parentEnumerationData.put(pe.getId(),pe);
                parentEnumTreeSet.add(pe);
            }
        }
    }
    
    /**
     * 
     * @return l'enumedata
     */
    public Iterator<ParentEnumeration> getParentEnumeration() {
        // Iterates in name order as set by the comparator, not by id.
        return parentEnumTreeSet.iterator();
    }
    
    /**
     * 
     * @return la valeur correspondant à cette cl&eacute;
     */
    public ParentEnumeration getParentEnumeration(Integer key) {
        // Returns null when no entry has this id.
        return parentEnumerationData.get(key);
    }
    
    
    public void addParentEnum(ParentEnumeration pe) {
        if (pe == null) return;
        // put returns the entry previously stored under the same id, and that entry is dropped
        // from the set first. Removing pe as well clears any entry whose name compares equal to
        // pe's, so the add below inserts pe itself instead of being ignored as a duplicate.
        ParentEnumeration old = parentEnumerationData.put(pe.getId(),pe);
        if (old != null) parentEnumTreeSet.remove(old);
        parentEnumTreeSet.remove(pe);
        parentEnumTreeSet.add(pe);
    }
    
    /**
     * Builds an entry for att whose values are copies with empty link maps. For ENU the values
     * come from the list constraint. For ENF they are the child values each linked value holds
     * under numId, and linked values with none are skipped. For any other type code the list stays
     * empty. The constraint must be of the class cast for its code.
     */
    public ParentEnumeration constructParentEnumFromAttType(AttributeType att,Integer numId ) {
        
        Integer id = Integer.valueOf(att.getId());
        String name = att.getName();
        String code = att.getType();
        List<LinkedEnumValue> listlev = new ArrayList<LinkedEnumValue>();
        // code enuemeration
        if (code.equals("ENU")) {
            List<EnumValue> listev = ((ListeChoixConstraint)att.getConstraint()).getEnum();
            Iterator<EnumValue> iev = listev.iterator();
            while (iev.hasNext()) {
                EnumValue ev = iev.next();
                LinkedEnumValue lev = new LinkedEnumValue(ev.getNewValue(),ev.getID(),new HashMap<Integer,List<EnumValue>>());
                listlev.add(lev);
            }
        }
        // code enumeration filtree
        if (code.equals("ENF")) {
            List<LinkedEnumValue> llev = ((EnumFilterConstraint)att.getConstraint()).getLinkedListValue();
            Iterator<LinkedEnumValue> illev = llev.iterator();
            while (illev.hasNext()) {
                LinkedEnumValue linkedev = illev.next();
                // numId selects which child list to take: with numId 2, each linked value
                // contributes the values stored under key 2 of its link map.
                List<EnumValue> lev = linkedev.getLinkedValue().get(numId);
                if (lev == null) continue;
                Iterator<EnumValue> ilev = lev.iterator();
                while (ilev.hasNext()) {
                    EnumValue ev = ilev.next();
                    LinkedEnumValue newLev = new LinkedEnumValue(ev.getNewValue(),ev.getID(),new HashMap<Integer,List<EnumValue>>());
                    listlev.add(newLev);
                }
            }
        }
        return new ParentEnumeration(id,numId,name,code,listlev,true);
        
    }

    public void removeParentEnum(Integer key) {
        ParentEnumeration pe = parentEnumerationData.remove(key);
        parentEnumTreeSet.remove(pe);
    }
    
    /**
     * Permet de mettre &agrave; jour une liste a partir d'une autre liste 
     * @param oldList : list a modifier
     * @param newList : mise a jour
     */
    public void updateList(List<LinkedEnumValue> oldList, List<EnumValue> newList) {
        for (int i = 0 ; i< newList.size(); i++) {
            boolean find = false;
            for (int j = 0; j < oldList.size(); j++) {
                if (oldList.get(j).getID().equals(newList.get(i).getID())) {
                    oldList.get(j).setNewValue(newList.get(i).getNewValue());
                    find = true;
                    break;
                } 
            }
            if (! find) {
                LinkedEnumValue lev = new LinkedEnumValue(newList.get(i).getNewValue(),newList.get(i).getID(),new HashMap<Integer,List<EnumValue>>());
                oldList.add(lev);
            }
        }
    }
    
    /**
     * Permet de mettre &agrave; jour une liste a partir d'une autre liste. Utilisee quand on passe dune enum.filtree
     * a une enum, et que la liste doit etre plus petite.
     * @param oldList : list a modifier
     * @param newList : mise a jour
     */
    public void removeFromList(List<LinkedEnumValue> oldList, List<EnumValue> newList){
        if (oldList.size()>newList.size()){
            for (int i = 0; i<oldList.size(); i++){
                Integer id = oldList.get(i).getID();
                boolean find = false;
                for (int j = 0; j< newList.size(); j++){
                    if (newList.get(j).getID().equals(id)){
                        find = true;
                        break;
                    }
                }
                if (!find){
                    oldList.remove(oldList.get(i));
                    // Steps back so the element shifted into position i is checked next.
                    i--;
                }
            }
        }
    }
        

    /**
     * permet de mettre &agrave; jours la parentEnumeration correspondant au type d'enumeration donne
     * @param att : l'attribute correspondant a l'enumeration a modifier
     */
    public void updateParentEnumeration(AttributeType att){
        
        // Looks up the stored entry by att's id; if none exists, nothing changes.
        ParentEnumeration pe = parentEnumerationData.get(Integer.valueOf(att.getId()));
        String name = att.getName();
        String code = att.getType();
        List<LinkedEnumValue> oldList = null;
        
        if (pe != null){
            oldList = pe.getLinkedEnumValues();
        }
        
        List<EnumValue> newList=null;
        
        if (code.equals("ENU"))
        {
             newList = ((ListeChoixConstraint)att.getConstraint()).getEnum();
        }
        
        // Filtered values are the constraint's children for this entry's own numId.
        if (code.equals("ENF") && pe != null)
        {
            newList = ((EnumFilterConstraint)att.getConstraint()).getChildrenValues(pe.getNumId());
        }
        if (oldList!=null){
            // Merges new values first, then prunes those no longer present; the list is edited in
            // place.
            updateList(oldList,newList);
            removeFromList(oldList,newList);
    
            // The entry leaves the sorted set before setName and rejoins after, since the set
            // locates elements by name and would not find it after a rename.
            if (parentEnumTreeSet != null) parentEnumTreeSet.remove(pe);
            pe.setCode(code);
            pe.setName(name);
            pe.setLinkedEnumValues(oldList);
            if (parentEnumTreeSet != null) parentEnumTreeSet.add(pe);
        }
    }
    
 
}
