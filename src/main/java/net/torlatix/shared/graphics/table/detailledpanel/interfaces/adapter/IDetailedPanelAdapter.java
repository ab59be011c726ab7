/*
 * Implements every observer callback as an empty method. Listeners such as the dialog and frame
 * relays can subclass it and override only the events they handle. Any callback that is not
 * overridden is silently ignored.
 */
package net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter;

import java.awt.event.MouseWheelEvent;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;

public class IDetailedPanelAdapter implements IDetailedPanelObserver {

    @Override
    public void onObjSaved(IObjectWrapper objWrapper) {
    }

    @Override
    public void onObjChanged(boolean isChanged) {
    }

    @Override
    public void onNewObjCanceled(IObjectWrapper objWrapper) {
    }

    @Override
    public void onExistingObjCanceled(IObjectWrapper objWrapper) {
    }

    @Override
    public void onCloseForm() {
    }

    @Override
    public void onFitTabChanged() {
    }

    @Override
    public void repaint() {
    }

    @Override
    public void onMouseWheelChanged(MouseWheelEvent e) {
    }
}
