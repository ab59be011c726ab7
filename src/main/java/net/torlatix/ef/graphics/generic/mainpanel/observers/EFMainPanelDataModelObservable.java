/*
 * Registry of data-model observers. Adding skips null and duplicates, and each notify calls one
 * callback on every observer over a copy of the list, so a callback that adds observers does not
 * disturb the loop.
 */
package net.torlatix.ef.graphics.generic.mainpanel.observers;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Holds the observers of the energy main panel's data model and notifies them.
 */
public class EFMainPanelDataModelObservable {

	private final List<IEFMainPanelDataModelObserver> observerList = new ArrayList<IEFMainPanelDataModelObserver>();

	public void addEFMainPanelDataModelObserver(IEFMainPanelDataModelObserver observer) {
		if (observer != null && !observerList.contains(observer)) {
			observerList.add(observer);
		}
	}

	public void notifyValidatedCreationObject(IGTPObject gtpObject) {
		for (IEFMainPanelDataModelObserver obs : new ArrayList<IEFMainPanelDataModelObserver>(observerList)) {
			obs.onValidatedCreationObject(gtpObject);
		}
	}

	/**
	 * Deletion and archiving pass no object, only the fact that one happened.
	 */
	public void notifyDeletedObject() {
		for (IEFMainPanelDataModelObserver obs : new ArrayList<IEFMainPanelDataModelObserver>(observerList)) {
			obs.onDeletedObject();
		}
	}

	public void notifyArchivatedObject() {
		for (IEFMainPanelDataModelObserver obs : new ArrayList<IEFMainPanelDataModelObserver>(observerList)) {
			obs.onArchivatedObject();
		}
	}
}
