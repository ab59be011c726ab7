package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

/**
 * Observer for the sort buttons; the string names the ascending or descending preference.
 */
public interface ISelectionPanelObserver {

	/**
	 * La méthode appelée déclenche le tri des données selon les préférences
	 * @param operatorValue Identifie la préférence 'Ascendant' ou 'Descendant'
	 * @return Retourne la validité du tri
	 */
	public abstract boolean selectionButtonClic(String operatorValue);

}
