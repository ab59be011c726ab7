/*
 * Relays Observable notifications from a set of sources to a set of observers. The controller must
 * itself be registered with each source through addObserver, because addSource only records the
 * source. update forwards a notification only when the notifier is a recorded source, passing it
 * unchanged to every destination in insertion order. Both lists are created lazily and ignore
 * duplicates by equals.
 */
package net.torlatix.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class A3DControler implements Observer {
    ArrayList<Observable> sourceList;
    ArrayList<Observer> destinationList;

    public void addDestination(Observer o) {
        if (destinationList == null) {
            destinationList = new ArrayList<Observer>(1);
        }
        if (!destinationList.contains(o)) {
            destinationList.add(o);
        }
    }

    public void addSource(Observable o) {
        if (sourceList == null) {
            sourceList = new ArrayList<Observable>(1);
        }
        if (!sourceList.contains(o)) {
            sourceList.add(o);
        }
    }

    /**
     * Accepts only objects that are both Observer and Observable; anything else is silently
     * ignored. Such an object also receives its own notifications back through update.
     */
    public void addSourceAndDestination(Object o) {
        if ((o instanceof Observer) && (o instanceof Observable)) {
            this.addSource((Observable) o);
            this.addDestination((Observer) o);
        }
    }

    /**
     * A notification from an unrecorded Observable, or one arriving before any destination exists,
     * is dropped; with sources {A} and destinations {X, Y}, a call from A reaches X and then Y
     * with the same arg.
     */
    public void update(Observable o, Object arg) {
        if ((sourceList != null) && (sourceList.contains(o)) && (destinationList != null)) {
            Iterator<Observer> i = destinationList.iterator();
            while (i.hasNext()) {
                Observer d = i.next();
                d.update(o, arg);
            }
        }
    }

}
