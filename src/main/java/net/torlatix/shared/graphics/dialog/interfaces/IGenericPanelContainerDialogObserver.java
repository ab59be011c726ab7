/*
 * Callback pair the container dialog calls on OK and on cancel.
 */
package net.torlatix.shared.graphics.dialog.interfaces;

public interface IGenericPanelContainerDialogObserver {
	public void onOk();
	public void onCancel();
}
