/*
 * Observable that calls setChanged first, because notifyObservers sends nothing without it.
 */
package net.torlatix.desktop.desktopframe;

import java.util.Observable;

public class DeskTopFrameObservable extends Observable {

    public void fireObservableEvent(String nomModule) {
        super.setChanged();
        super.notifyObservers(nomModule);
    }

}
