/*
 * Receives a MenuXPSelectionEvent each time MenuXP registers a press on a menu item.
 */
package net.torlatix.client.menuxp;

import java.util.EventListener;

public interface MenuXPSelectionListener extends EventListener {
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent);
}
