package net.torlatix.ef.graphics.generic.mainpanel.leftpanel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ef.graphics.generic.mainpanel.observers.IEFDocumentSingletonObserver;

/**
 * The one place where the energy panels showing a view document register: when a panel changes
 * the document (a refresh), every registered panel reloads its view.
 */
public class EFDocumentSingleton {

	private static EFDocumentSingleton instance;

	/**
	 * Kept in registration order, with no null and no duplicate.
	 */
	private final List<IEFDocumentSingletonObserver> observers = new ArrayList<IEFDocumentSingletonObserver>();

	protected EFDocumentSingleton() {
	}

	/**
	 * Created on the first call, under the class lock.
	 */
	public static synchronized EFDocumentSingleton getInstance() {
		if (instance == null) {
			instance = new EFDocumentSingleton();
		}
		return instance;
	}

	public void registerObserver(IEFDocumentSingletonObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(IEFDocumentSingletonObserver observer) {
		observers.remove(observer);
	}

	public void fireDocumentChanged() {
		// The loop runs on a copy, so a panel can register or unregister while reloading. An
		// observer added during the loop is not told this time.
		for (IEFDocumentSingletonObserver obs : new ArrayList<IEFDocumentSingletonObserver>(observers)) {
			obs.onDocumentChanged();
		}
	}
}
