/*
 * Contract for a wrapped object that decides whether it can be dragged and whether it accepts a
 * given list of dropped wrappers.
 */
package net.torlatix.shared.graphics.treetable.transfer.interfaces;

import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public interface IObjectWrapperTransferable {
    boolean canDrag();
    boolean canDrop(List<IObjectWrapper> lstWrapperTransferred);
}
