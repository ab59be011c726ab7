/*
 * Callback interface through which a user-access choice panel reports that its selection changed.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.access.interfaces;

public interface IUserAccessChoicePanelObserver {

	void onSelectionChanged();
}
