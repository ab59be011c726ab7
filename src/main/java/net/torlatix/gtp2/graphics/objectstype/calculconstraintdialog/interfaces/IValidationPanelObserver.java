package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces;

/**
 * Observer for the validate, cancel and delete actions; each returns whether the action is valid.
 */
public interface IValidationPanelObserver {

	/**
	 * Appelé lorsque l'action 'Validate' est activée
	 * @return Retourne la validité de l'action validate
	 */
	public abstract boolean onValidateClicked();

	/**
	 * Appelé lorsque l'action 'Cancel' est activée
	 * @return Retourne la validité de l'action cancel
	 */
	public abstract boolean onCancelClicked();

	/**
	 * Appelé lorsque l'action 'Delete' est activée
	 * @return Retourne la validité de l'action delete
	 */
	public abstract boolean onDeleteClicked();

}
