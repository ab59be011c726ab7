package net.torlatix.gtp.model.constraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParentEnumeration implements Serializable, Comparable<ParentEnumeration> {

	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private Integer numId;
	private Integer id;
	private List<LinkedEnumValue> linkedEnumValues;
	/**
	 * Stays null with the default constructor, so isLoaded() can return null.
	 */
	private Boolean loaded;

	/**
	 * constructeur par défaut
	 */
	public ParentEnumeration() {
	}

	/**
	 * @param id
	 * @param numId
	 * @param name
	 * @param code
	 */
	public ParentEnumeration(Integer id, Integer numId, String name, String code) {
		super();
		this.code = code;
		this.id = id;
		this.numId = numId;
		this.name = name;
		this.linkedEnumValues = null;
		this.loaded = false;
	}

	@Override
	protected void finalize() throws Throwable {
		linkedEnumValues = null;
		super.finalize();
	}

	/**
	 * @param id
	 * @param numId
	 * @param name
	 * @param code
	 * @param listLinkedEnumValue
	 * @param loaded
	 */
	public ParentEnumeration(Integer id, Integer numId, String name, String code, List<LinkedEnumValue> listLinkedEnumValue, Boolean loaded) {
		this(id, numId, name, code);
		this.linkedEnumValues = listLinkedEnumValue;
		this.loaded = loaded;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * @return le numId
	 */
	public Integer getNumId() {
		return numId;
	}

	/**
	 * @param numId le numId à définir
	 */
	public void setNumId(Integer numId) {
		this.numId = numId;
	}

	/**
	 * @return the linkedEnumValues
	 */
	public List<LinkedEnumValue> getLinkedEnumValues() {
		return linkedEnumValues;
	}

	/**
	 * @param linkedEnumValues the linkedEnumValues to set
	 */
	public void setLinkedEnumValues(List<LinkedEnumValue> linkedEnumValues) {
		this.linkedEnumValues = linkedEnumValues;
	}

	/**
	 * @return the loaded
	 */
	public Boolean isLoaded() {
		return loaded;
	}

	/**
	 * @param loaded the loaded to set
	 */
	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Updates every entry with the same id, not only the first. The list must be non-null.
	 */
	public void updateLinkedEnumValue(LinkedEnumValue newValue) {
		Iterator<LinkedEnumValue> i = linkedEnumValues.iterator();
		LinkedEnumValue lev;
		while (i.hasNext()) {
			lev = i.next();
			if (newValue.getID().equals(lev.getID())) {
				lev.setLinkedValue(newValue.getLinkedValue());
			}
		}
	}

	/**
	 * Compare les noms sans tenir compte de la casse
	 * @param o
	 * @return négatif, zéro ou positif
	 */
	@Override
	public int compareTo(ParentEnumeration o) {
		// Throws if either name is null.
		return name.compareToIgnoreCase(o.getName());
	}

	/**
	 * Merges the lists stored under key in each linked value, in list order. Entries without that
	 * key are skipped, and an empty list is returned when none match.
	 */
	public List<EnumValue> getChildrenValues(Integer key) {
		Iterator<LinkedEnumValue> ilev = linkedEnumValues.iterator();
		LinkedEnumValue lev;
		List<EnumValue> listev, listlev = new ArrayList<EnumValue>();

		while (ilev.hasNext()) {
			lev = ilev.next();
			listev = lev.getLinkedValue().get(key);
			if (listev == null)
				continue;
			listlev.addAll(listev);
		}
		return listlev;
	}
}
