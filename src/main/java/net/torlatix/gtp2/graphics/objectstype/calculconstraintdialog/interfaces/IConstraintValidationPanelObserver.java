package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

/**
 * Adds a constraint calculation request to the validate, cancel and delete actions.
 */
public interface IConstraintValidationPanelObserver extends
		IValidationPanelObserver {

	/**
	 * Appelé lorsque un calcul de contrainte est demandé
	 */
	public abstract void onCalculConstraint();

}
