package net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum;

import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

/**
 * Classe definissant un groupe de valeurs énumérées partageant un même libellé
 */
public class GTPEnumValueGroup {
	
	/** Libellé du groupe */
	protected String libelle;
	
	/** Liste des valeurs énumérées du groupe */
	protected Map<String, IGTPEnumValue> mapEnumValues;
	
	/**
	 * Constructeur de GTPEnumValueGroup
	 * @param libelle libellé d'énumération
	 */
	public GTPEnumValueGroup(String libelle)
	{
		this.libelle = libelle;
	}
	
	/**
	 * Constructeur de GTPEnumValueGroup
	 * @param enumValue valeur énumérée utilisée pour recueilir le libellé du groupe
	 */
	public GTPEnumValueGroup(IGTPEnumValue enumValue)
	{
		// The group label is taken from the value, and the value is then registered as the first
		// member.
		this(enumValue.getValue());
		this.addEnumValue(enumValue);
	}
	
	/**
	 * Recueil du libellé de l'énumération
	 * @return Le libellé de l'énumération
	 */
	public String getValue()
	{
		return libelle;
	}
	
	/**
	 * Recueil des valeur énumérées du groupe
	 * @return La liste des valeurs énumérées du groupe
	 */
	public Map<String, IGTPEnumValue> getEnumValues()
	{
		// The map is created lazily and is a LinkedHashMap, so members keep their insertion order.
		if(mapEnumValues == null)
			mapEnumValues = new LinkedHashMap<String, IGTPEnumValue>();
		
		return mapEnumValues;
	}
	
	/**
	 * Recueil de la taille du groupe
	 * @return la taille du groupe
	 */
	public int getSize()
	{
		return this.getEnumValues().size();
	}
	
	/**
	 * Définit le libellé de l'énumération
	 * @param value Libellé de l'énumération
	 */
	public void setValue(String value)
	{
		this.libelle = value;
		
		// Changing the label rewrites the value of every member, which keeps the members
		// consistent with the group label.
		for( IGTPEnumValue enumValue : getEnumValues().values())
			enumValue.setValue(value);
	}
	
	/**
	 * Ajout d'une valeur énumérée dans le groupe
	 * @param enumValue Valeur énumérée à ajouter
	 */
	public void addEnumValue(IGTPEnumValue enumValue)
	{
		// Members are keyed by GUID. A value already present (by equals) is not added again. A
		// different value with the same GUID replaces the existing entry.
		if(!getEnumValues().containsValue(enumValue))
			getEnumValues().put(enumValue.getGuid(), enumValue);
	}
	
	/**
	 * Suppression d'une valeur énumérée dans le groupe
	 * @param enumValue Valeur énumérée à supprimer
	 */
	public void removeEnumValue(IGTPEnumValue enumValue)
	{
		// Removal goes through values(), so it matches by equals rather than by GUID, and only the
		// first matching entry is removed.
		if(getEnumValues().containsValue(enumValue))
			getEnumValues().values().remove(enumValue);
	}
	
	@Override
	public String toString() {
		return libelle;
	}
}
