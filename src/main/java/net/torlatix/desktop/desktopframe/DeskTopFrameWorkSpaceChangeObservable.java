/*
 * Same pattern: marks itself changed, then notifies every observer with the module name.
 */
package net.torlatix.desktop.desktopframe;

import java.util.Observable;

public class DeskTopFrameWorkSpaceChangeObservable extends Observable {

    public void fireObservableEvent(String nomModule) {
        super.setChanged();
        super.notifyObservers(nomModule);
    }

}
