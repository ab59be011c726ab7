/*
 * Gives default answers for every observer callback, so a subclass overrides only the ones it
 * needs.
 */
package net.torlatix.shared.graphics.treetable.transfer.interfaces.adapter;

import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.ITreeTableTransferHandlerObserver;

public class TreeTableTransferHandlerAdapter implements ITreeTableTransferHandlerObserver {

    @Override
    public boolean afterMoving(List<IObjectWrapper> lstWrapperTransferred) {
        // Does nothing and reports false.
        return false;
    }

    @Override
    public boolean onDroping(List<IObjectWrapper> lstWrapperTransferred, int indexParent) {
        // Does nothing and reports false.
        return false;
    }

    @Override
    public boolean canDrop(int indexParent, List<IObjectWrapper> lstWrapperTransferred) {
        // Accepts every drop, whatever the parent index or content, unless a subclass overrides
        // this.
        return true;
    }
}
