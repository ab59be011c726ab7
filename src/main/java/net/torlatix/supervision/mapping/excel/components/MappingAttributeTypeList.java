package net.torlatix.supervision.mapping.excel.components;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Liste de MappingAttributeType
 */
public class MappingAttributeTypeList {
	
	/** Elements de l'instance */
	private List<MappingAttributeType> list = new ArrayList<MappingAttributeType>();
	
	/** Test si la liste contient le mappingAttributeType en parametre
	 * @param mapAttType
	 * @return <code>true</code> si mapAttType est identique a un element de la liste, <code>false</code> sinon
	 */
	public boolean contains(MappingAttributeType mapAttType) {
		// Throws NullPointerException on a null argument, unlike
		// MappingAttributeType.isEqual(MappingAttributeType), which returns false.
		return contains(mapAttType.getCategory(), mapAttType.getAttributeType());
	}
	
	/** 
	 * @param cat Categorie
	 * @param attType 
	 * @return Test si la liste contient le couple en parametre
	 */
	public boolean contains(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		for(MappingAttributeType m : list) {
			if (m.isEqual(cat, attType))
				return true;
		}
		return false;
	}
	
	/** Test si la liste contient le type d'attribut en parametre
	 * Cette methode ne test pas la categorie de l'attribut!
	 * @param attType 
	 * @return <code>true</code> si une des elements de la liste contient le meme type d'attribut, <code>false</code> sinon
	 */
	public boolean contains(IGTPAttributeType attType) {
		// Matches on the attribute type alone, so the same attribute under another category also
		// counts.
		for(MappingAttributeType m : list) {
			if (m.getAttributeType() == attType)
				return true;
		}
		return false;
	}

	/** Test si la liste contient le type d'attribut en parametre
	 * @param catId 
	 * @param attType 
	 * @return <code>true</code> si une des elements de la liste contient le meme type d'attribut, <code>false</code> sinon
	 */
	public boolean contains(String catId, IGTPAttributeType attType) {
		// The category is looked up through the data manager and then compared by reference, so a
		// match needs the manager to hand back the same instance that is stored in the list.
		return contains(GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(catId), attType);
	}

	/** Ajout mapAttType en parametre dans la liste
	 * @param mapAttType 
	 */
	public void add(MappingAttributeType mapAttType) {
		// No duplicate check is made, so one pair can be stored more than once; contains and get
		// return the first match only.
		list.add(mapAttType);
	}
	
	/** Ajout d'un couple particulier a la liste
	 * @param cat 
	 * @param attType 
	 */
	public void add(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		list.add(new MappingAttributeType(cat, attType));
	}
	
	/** Suppression d'un MappingAttributeType de la liste
	 * @param mapAttType 
	 */
	public void remove(MappingAttributeType mapAttType) {
		remove(mapAttType.getCategory(), mapAttType.getAttributeType());
	}
	
	/** Suppression d'un couple de la liste
	 * @param cat 
	 * @param attType 
	 */
	public void remove(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		// The loop runs over a copy so that removing from list does not throw
		// ConcurrentModificationException, and every matching duplicate is removed.
		List<MappingAttributeType> tmpList = new ArrayList<MappingAttributeType>(list);
		for(MappingAttributeType m : tmpList) {
			if (m.isEqual(cat, attType))
				list.remove(m);
		}
	}
	
	/** Recupere un MappingAttributeType a partir de la liste
	 * @param cat 
	 * @param attType 
	 * @return un MappingAttributeType
	 */
	public MappingAttributeType getMappingAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		for(MappingAttributeType m : list) {
			if (m.isEqual(cat, attType))
				return m;
		}
		// Null means no pair matched by reference.
		return null;
	}
	
	/** 
	 * @return La taille de la liste
	 */
	public int size() {
		return list.size();
	}
	
	/** Recupere le MappingAttributeType situe a l'index
	 * @param index 
	 * @return un MappingAttributeType
	 */
	public MappingAttributeType get(int index) {
		return list.get(index);
	}
	
	/** 
	 * @return Retourne la liste des attributs
	 */
	public List<IGTPAttributeType> getAttributeTypeList() {
		// The result is a new list in list order, so changes to it do not affect this instance;
		// duplicate attribute types are kept.
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
		
		for(MappingAttributeType mat : list) {
			res.add(mat.getAttributeType());
		}
		
		return res;
	}
	
	/** 
	 * Vide la liste
	 */
	public void clear() {
		list.clear();
	}
}
