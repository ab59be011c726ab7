package net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

/**
 * Observer of a constraint panel: each callback reports one change to a field constraint (length,
 * bounds, scale, date parts, enum list, table columns). Bounds, scale and line count arrive as
 * strings, so parsing and validation are left to the implementer.
 */
public interface IAbstractConstraintPanelObserver {
	/**
	 * Fonction appelé à la réinitialisation de la taille d'un champ.
	 */
	public void onChangeMaxLength(Integer maxLength);

	/**
	 * supprime la possibilité de choisir une taille maximale du champs.
	 */
	public void onDisableMaxLength();

	/**
	 * Ajoute la possibilité de choisir une taille maximale du champs.
	 */
	public void onEnableMaxLength();

	/**
	 * Fonction appelé à la réinitialisation du séparateur d'un champ.
	 */
	public void onChangeSeparator();

	/**
	 * supprime la borne minimum.
	 */
	public void onDisableBorneMin();
	/**
	 * supprime la borne maximum.
	 */
	public void onDisableBorneMax();
	/**
	 * Fonction appelée à la réinitialisation de la borne minimum du champ.
	 * @param borneMin
	 */
	public void onChangeBorneMin(String borneMin);

	/**
	 * Fonction appelée à la réinitialisation de la borne maximum du champ.
	 * @param borneMax
	 */
	public void onChangeBorneMax(String borneMax);

	/**
	 * supprime la possibilité de choisir une échelle.
	 */
	public void onDisableScale();
	
	/**
	 * Fonction appelée pour modifier l'échelle du champ.
	 * @param scale
	 */
	public void onChangeScale(String scale);

	/**
	 * Fonction appelée pour modifier la possibilité de sélectionner les heures 
	 * @param enabled
	 */
	public void onEnableHour(boolean enabled);
	/**
	 * Fonction appelée pour modifier la possibilité de sélectionner les jours
	 * @param enabled
	 */
	public void onEnableDay(boolean enabled);
	/**
	 * Fonction appelée pour modifier la possibilité de sélectionner les mois
	 * @param enabled
	 */
	public void onEnableMonth(boolean enabled);
	/**
	 * Fonction appelée pour modifier la possibilité de sélectionner les années.
	 * @param enabled
	 */
	public void onEnableYear(boolean enabled);

	/**
	 * Fonction appelée lors des l'ajout d'une liste dans le domaine.
	 * @param values liste des valeurs de l'attribut type
	 */
	public void onListChange(List<IGTPEnumValue> values);

	/**
	 * Fonction appelée lors de la modification du nombre d'éléments affichés de la liste de l'attribut type.
	 * @param nbMaxLine
	 */
	public void onNbMaxLineChange(String nbMaxLine);

	/**
	 * Fonction appelée lorsque la liste des attributs types du tableau change.
	 * @param columns
	 */
	public void onColumnsChange(List<IGTPAttributeType> columns);

	/**
	 * Fonction appelée lorsqu'une des colonnes du tableau a changée de 
	 * position dans le modèle.
	 */
	public void onModifyOrderColumn();
}
