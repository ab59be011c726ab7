package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Observer notified when an attribute type, with its category and default value, is picked in the
 * attribute type panel.
 */
public interface IAttributeTypePanelObserver {

	/**
	 * Appelé lorsque l'union 'type d'attribut+attribut'.a été sélectionnée
	 * @param defaultValue Représente la valeur par défaut écrite dans la formule
	 * @param category Représente l'object 'catégorie' de type attribut
	 * @param attType Représente l'object 'type d'attribut' à surveiller
	 * @param idAttTab Représente l'identifiant du type d'attribut tableau parent (null pour un type d'attribut simple)
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean onAttributeTypeSelected(String defaultValue,
			IGTPAttributeTypeCategory category, IGTPAttributeType attType, String idAttTab);

}
