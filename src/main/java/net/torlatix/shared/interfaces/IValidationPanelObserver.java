/*
 * Callback contract for a panel's OK and Cancel validation actions.
 */
package net.torlatix.shared.interfaces;

public  interface IValidationPanelObserver {

	void onOk();

	void onCancel();
	
	

}
