/*
 * Callbacks a tree-table transfer handler can consult: whether a drop under a parent index is
 * allowed, the drop itself, and the step after a move.
 */
package net.torlatix.shared.graphics.treetable.transfer.interfaces;

import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public interface ITreeTableTransferHandlerObserver {
    boolean afterMoving(List<IObjectWrapper> lstWrapperTransferred);
    boolean onDroping(List<IObjectWrapper> lstWrapperTransferred, int indexParent);
    boolean canDrop(int indexParent, List<IObjectWrapper> lstWrapperTransferred);
}
