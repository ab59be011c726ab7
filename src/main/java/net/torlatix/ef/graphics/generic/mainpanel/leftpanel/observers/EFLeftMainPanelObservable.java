/*
 * Keeps a list of tree observers and offers one notify method per event. Each notify walks a copy
 * of the list and passes the node or object through unchanged to the matching callback.
 * Registration ignores null and duplicates, and no removal method exists here.
 */
package net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

/**
 * Holds the observers of the energy main panel's tree and notifies them.
 */
public class EFLeftMainPanelObservable {

	private final List<IEFLeftMainPanelObserver> observerList = new ArrayList<IEFLeftMainPanelObserver>();

	public void addEFLeftPanelObserver(IEFLeftMainPanelObserver observer) {
		if (observer != null && !observerList.contains(observer)) {
			observerList.add(observer);
		}
	}

	/**
	 * A copy is iterated so that an observer registering another during a callback causes no
	 * ConcurrentModificationException. The newcomer is first called on the next event.
	 */
	private List<IEFLeftMainPanelObserver> observers() {
		return new ArrayList<IEFLeftMainPanelObserver>(observerList);
	}

	public void notifyLeftMainPanelSelectedNode(IGTPViewNode node) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onLeftMainPanelNodeSelected(node);
		}
	}

	public void notifyCreateObject(IGTPObject object) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onCreateObject(object);
		}
	}

	public void notifyDeleteObject(GMAOObject object) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onDeleteObject(object);
		}
	}

	/**
	 * This overload is for deletions known only by their tree node; the one above takes the
	 * object.
	 */
	public void notifyDeleteObject(IGTPViewNode viewNodeObject) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onDeleteObject(viewNodeObject);
		}
	}

	public void notifyArchivateObject(GMAOObject object) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onArchivateObject(object);
		}
	}

	public void notifyActivateObject(GMAOObject object) {
		for (IEFLeftMainPanelObserver obs : observers()) {
			obs.onActivateObject(object);
		}
	}
}
