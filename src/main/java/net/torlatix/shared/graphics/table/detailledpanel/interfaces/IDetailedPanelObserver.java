/*
 * Callbacks through which a detailed panel reports saves, edit-state changes, cancels of new or
 * existing objects, form closing, repaint requests, fit-tab changes and mouse-wheel events to
 * listeners.
 */
package net.torlatix.shared.graphics.table.detailledpanel.interfaces;

import java.awt.event.MouseWheelEvent;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public interface IDetailedPanelObserver {

    public void onObjSaved(IObjectWrapper objWrapper);

    public void onObjChanged(boolean isChanged);

    public void onNewObjCanceled(IObjectWrapper objWrapper);

    public void onExistingObjCanceled(IObjectWrapper objWrapper);

    public void onCloseForm();

    public void repaint();

    public void onFitTabChanged();

    void onMouseWheelChanged(MouseWheelEvent e);

}
