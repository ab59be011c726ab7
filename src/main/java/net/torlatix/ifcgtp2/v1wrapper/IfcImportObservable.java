/*
 * Observable that marks itself changed before each notification, so every call reaches observers.
 */
package net.torlatix.ifcgtp2.v1wrapper;

import java.util.Observable;

public class IfcImportObservable extends Observable
{
    public void notifyObservers(Object arg)
    {
        super.setChanged();
        super.notifyObservers(arg);
    }
}
