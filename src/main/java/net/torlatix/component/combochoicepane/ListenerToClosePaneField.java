/*
 * Watches every AWT event and closes the field's popup on a mouse press outside it. Only presses
 * count, and only while single-click close mode is on and the popup is on screen. A press on the
 * popup, on the field itself (when the field is a Component) or on one of the field's own
 * components is ignored.
 */
package net.torlatix.component.combochoicepane;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Application wide mouse listener of an auto close field: a click outside the field's own
 * components and outside its popup closes the popup.
 */
public class ListenerToClosePaneField implements AWTEventListener {

	private IA3DAutoClosePanel panel;

	public ListenerToClosePaneField(IA3DAutoClosePanel panel) {
		this.panel = panel;
	}

	public void eventDispatched(AWTEvent event) {
		if (event.getID() != MouseEvent.MOUSE_PRESSED || !panel.isSingleClickCloseMode()) {
			return;
		}
		JPanel popup = panel.getPopupPanel();
		// With no popup, or one that is not showing, there is nothing to close.
		if (popup == null || !popup.isShowing()) {
			return;
		}
		Component source = ((MouseEvent) event).getComponent();
		if (source == null || isInside(source, popup)
				|| (panel instanceof Component && isInside(source, (Component) panel))) {
			return;
		}
		for (JComponent own : panel.getOwnMouseEventComponent()) {
			if (isInside(source, own)) {
				return;
			}
		}
		// Null because the close comes from a mouse press, not a focus change.
		panel.closePopup(null);
	}

	private static boolean isInside(Component source, Component container) {
		// A null container never matches; the source matches when it is the container or lies
		// anywhere inside it.
		return container != null && (source == container || SwingUtilities.isDescendingFrom(source, container));
	}
}
