/*
 * Gives both observer callbacks empty bodies, so a subclass can override only the one it needs.
 */
package net.torlatix.shared.graphics.dialog.interfaces.adapter;

import net.torlatix.shared.graphics.dialog.interfaces.IGenericPanelContainerDialogObserver;

public class GenericPanelContainerDialogAdapter implements IGenericPanelContainerDialogObserver {

	@Override
	public void onOk() {	}

	@Override
	public void onCancel() {	}

}
