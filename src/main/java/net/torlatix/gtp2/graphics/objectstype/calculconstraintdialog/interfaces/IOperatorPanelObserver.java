package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

/**
 * Observer for operator buttons; receives the operand string to append to the formula.
 */
public interface IOperatorPanelObserver {

	/**
	 * @param operatorValue Identifie la valeur associée à la chaîne concaténée
	 * @return Retourne la validité de la sélection
	 */
	public abstract boolean operatorButtonClicked(String operatorValue);

}
