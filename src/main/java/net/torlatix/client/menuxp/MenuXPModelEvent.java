/*
 * Change notice sent by a MenuXPModel to its listeners. The constructor leaves the tab and item
 * indices at -1, and MenuXP rebuilds everything without reading them.
 */
package net.torlatix.client.menuxp;

import java.util.EventObject;

public class MenuXPModelEvent extends EventObject {

	private static final long serialVersionUID = -8979262193375547134L;

	private int tabIndex = -1;
	private int itemIndex = -1;
	
	public MenuXPModelEvent(MenuXPModel source) {
		super(source);
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
