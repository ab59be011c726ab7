/*
 * Listener callbacks for an alert detail panel: alert saved, and a change reported with a boolean
 * flag.
 */
package net.torlatix.shared.alerts.interfaces;

import net.torlatix.shared.alerts.wrapper.AlertWrapper;

public interface IAlertDetailedPanelObserver {

    public void onAlertSaved(AlertWrapper alert);

    public void onChangeModified(boolean add);

}
