package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

/**
 * Observer for the sort buttons; the string names the ascending or descending preference.
 */
public interface ISelectionPanelObserver {

	/**
	 * La méthode appelée transmet l'élément sélectionné aux observateurs
	 * @param defaultValue Représente la valeur par défaut écrite dans la formule
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean selectionButtonClic(String defaultValue);

}
