package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.interfaces;

/**
 * Actions to be done on ui events. to apply to the active table
 * 
 */
public interface IMultiObjectsUiEvents {

	/**
	 * Action to do on validation button : toggle the button to enable or disable
	 * 
	 * @param flag
	 *            : true will enable, false will disable
	 */
	public void fireValidationButtonEnabled(boolean flag);

	/**
	 * Action to do on toggle validation button event (general) : on click
	 * 
	 * @param flg
	 *            : true to toggle button on, false to toggle off.
	 */
	public void fireToggleState(boolean flg);

}
