package net.torlatix.gtp2.graphics.objects.multiedition.shared;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Wrapper of attributes for one category
 * 
 */
public class A3DMultiEditionCategoryAttributs {

	/** Catégorie concernée */
	private IGTPAttributeTypeCategory category;

	/** Listes des attributs communs à tous les objets d'une même catégorie avec leurs valeurs */
	private Map<IGTPAttributeType, IGTPAttributeValue> commonAttributes;

	/** Nombres de valeurs non nulles testées pour chaque attribut */
	private Map<IGTPAttributeType, Integer> matchTestsNumbers;

	/**
	 * Constructeur constituant l'élément ayant pour but de recevoir les différents attribut communs à chaque catégorie d'objet
	 * 
	 * @param cCategory
	 */
	public A3DMultiEditionCategoryAttributs(IGTPAttributeTypeCategory cCategory) {
		setCategory(cCategory);
	}

	/**
	 * Adds a value for an attribute; the common value becomes null when values differ or the attribute is an array.
	 * 
	 * @param cAtt
	 * @param cValue
	 */
	public void addAttibuteValue(IGTPAttributeType cAtt, IGTPAttributeValue cValue) {
		// Records whether the attribute was already seen before this call, even with a null common
		// value, so an attribute that once became undefined is never given a value again.
		boolean noCommonValue = getCommonAttributes().containsKey(cAtt);

		Integer cOccur = getMatchTestsNumbers().get(cAtt);
		// Counts only non-null values: adding A, null, B gives a count of 2 while three values
		// were added.
		cOccur = cOccur != null ? cOccur + (cValue != null ? 1 : 0) : (cValue != null ? 1 : 0);
		getMatchTestsNumbers().put(cAtt, cOccur);

		IGTPAttributeValue value = getCommonAttributes().get(cAtt);
		// Specified attribute is non existing in map yet, so first add
		if (value == null) {
			// The first value for an attribute is stored as is, even when it is null.
			if (!noCommonValue) {
				getCommonAttributes().put(cAtt, cValue);
			}
		} else {
			// Update and go to null value (undefined)
			boolean bad = cValue == null || cValue != null && cValue.getVisibleAttributeValue() == null;
			if (!bad) {
				// Comparison ignores case, so "Oak" and "oak" keep a common value; a stored value
				// with no visible text differs from one with visible text.
				bad = value.getVisibleAttributeValue() == null
						|| !value.getVisibleAttributeValue().equalsIgnoreCase(cValue.getVisibleAttributeValue());
			}
			// Array attributes never keep a common value once a second value is added.
			if (bad || cAtt.isArray()) {
				getCommonAttributes().put(cAtt, null);
			}
		}
	}

	/**
	 * Récupère la catégorie
	 * 
	 * @return
	 */
	public IGTPAttributeTypeCategory getCategory() {
		return category;
	}

	/**
	 * Modifie la catégorie
	 * 
	 * @param category
	 */
	private void setCategory(IGTPAttributeTypeCategory category) {
		this.category = category;
		// Clears any values gathered so far; setting the category is only done from the
		// constructor.
		getCommonAttributes().clear();
	}

	/**
	 * Liste des attributs communs à cette catégorie
	 * 
	 * @return
	 */
	public Map<IGTPAttributeType, IGTPAttributeValue> getCommonAttributes() {
		if (commonAttributes == null) {
			commonAttributes = new HashMap<IGTPAttributeType, IGTPAttributeValue>();
		}
		return commonAttributes;
	}

	/** Map relevant statistics */
	public Map<IGTPAttributeType, Integer> getMatchTestsNumbers() {
		if (matchTestsNumbers == null) {
			matchTestsNumbers = new HashMap<IGTPAttributeType, Integer>();
		}
		return matchTestsNumbers;
	}

}
