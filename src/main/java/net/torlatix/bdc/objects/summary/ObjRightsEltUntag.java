/*
 * Wraps a contextual element and derives its display name by applying each filter entry as a regex
 * replacement to the element's generic item name; comparison and string form both use that derived
 * name.
 */
package net.torlatix.bdc.objects.summary;

import java.util.Map;

import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * Classe d'un élément non tagué dans une catégorie.
 * Contient l'élément de base et son nom d'affichage.
 *
 */
public class ObjRightsEltUntag implements Comparable<String> {

	private ObjElementContextuel element;

	private String elementDisplayName;

	public ObjRightsEltUntag(ObjElementContextuel _baseElt, Map<String, String> _flts) {
		this.element = _baseElt;
		this.elementDisplayName = this.element.getGenericItemName();
		// Keys are regular expressions and values replacement patterns, applied in map iteration
		// order, so each sees earlier results: key "_old$", value "" turns "tbl_old" into "tbl".
		for (Map.Entry<String, String> _repFlts : _flts.entrySet()) {
			this.elementDisplayName = this.elementDisplayName.replaceAll(_repFlts.getKey(), _repFlts.getValue());
		}
	}


	@Override
	protected void finalize() throws Throwable {
		this.element = null;
		this.elementDisplayName = null;
		super.finalize();
	}

	/**
	 * Compares against a plain String, not another element, by lexicographic display-name order.
	 */
	@Override
	public int compareTo(String o) {
		return this.getElementDisplayName().compareTo(o);
	}







	public ObjElementContextuel getElement() {
		return element;
	}

	public String getElementDisplayName() {
		return elementDisplayName;
	}

	@Override
	public String toString() {
		return this.getElementDisplayName();
	}


}
