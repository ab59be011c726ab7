package net.torlatix.supervision.mapping.excel.components;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Classe des d'association Catégories + Attributs
 */
public class MappingAttributeType {
	
	/** Categorie */
	private IGTPAttributeTypeCategory category;
	
	/** Type d'attribut */
	private IGTPAttributeType attributeType;
	
	/** 
	 * Constructeur
	 * @param cat categorie
	 * @param attType type d'attribut
	 */
	public MappingAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		category = cat;
		attributeType = attType;
	}
	
	/** Test l'egalite
	 * @param mapAttType 
	 * @return <code>true</code> si <code>mapAttType</code> contien les memes categorie et type d'attribut, <code>false</code> sinon
	 */
	public boolean isEqual(MappingAttributeType mapAttType) {
		if (mapAttType == null)
			return false;
		return isEqual(mapAttType.getCategory(), mapAttType.getAttributeType());
	}
	
	/** Test l'egalite du couple
	 * @param cat 
	 * @param att 
	 * @return <code>true</code> si les parametres sont identiques, <code>false</code> sinon
	 */
	public boolean isEqual(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
		// Equality is by reference on both parts, not equals(), so two distinct objects with the
		// same content do not match, and a null category matches only a null category.
		return getCategory() == cat && getAttributeType() == att;
	}
	
	/** 
	 * @return Retourne la categorie de l'objet
	 */
	public IGTPAttributeTypeCategory getCategory() {
		return category;
	}
	
	/** 
	 * @return le type d'attribut de l'objet
	 */
	public IGTPAttributeType getAttributeType() {
		return attributeType;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// With no attribute type the label is empty, and without a category only the attribute
		// name shows, as in "Cat > Attr".
		if (attributeType == null)
			return "";
		if (category == null)
			return attributeType.getName();
		return category.getName() + " > " + attributeType.getName();
	}
}
