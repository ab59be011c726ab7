package net.torlatix.shared;

import java.awt.Component;
import java.awt.event.MouseListener;

/**
 * Helpers on AWT components.
 */
public class A3DAWTUtils {

	/**
	 * Adds listener to the mouse listeners of component at index, so that it is told of the
	 * events before the listeners that follow it.
	 */
	public static void insertMouseListener(Component component, MouseListener listener, int index) {
		// Listeners are told in the order they were added, so all are removed and then re-added
		// around the new one.
		MouseListener[] listeners = component.getMouseListeners();
		for (MouseListener l : listeners) {
			component.removeMouseListener(l);
		}
		// An index below 0 puts listener first, and one past the end appends it. For example,
		// index 5 with 2 listeners gives position 2.
		int pos = Math.max(0, Math.min(index, listeners.length));
		for (int i = 0; i < pos; i++) {
			component.addMouseListener(listeners[i]);
		}
		component.addMouseListener(listener);
		for (int i = pos; i < listeners.length; i++) {
			component.addMouseListener(listeners[i]);
		}
	}
}
