package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Observer notified when an attribute type, with its category and formula, is picked in the
 * attribute type panel.
 */
public interface IAttributeTypePanelObserver {

	/**
	 * Appelé lorsque l'union 'type d'attribut+attribut'.a été sélectionnée
	 * @param selectedSchemaId Représente l'identifiant du schéma associé
	 * @param category Représente l'object 'catégorie' de type attribut
	 * @param attType Représente l'object 'type d'attribut' à surveiller
	 * @param formula Représente la formule ou la sélection d'un type d'attribut simple (à non null)
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean onAttributeTypeSelected(String selectedSchemaId,
			IGTPAttributeTypeCategory category, IGTPAttributeType attType, String formula);

}
