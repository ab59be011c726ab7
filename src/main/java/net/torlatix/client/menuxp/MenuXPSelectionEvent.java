/*
 * Record of a pressed menu item: its tab index, its item index within that tab, and a link string.
 * Fields are set only in the constructor, and MenuXP passes an empty link unless the model is a
 * DefaultMenuXPModel.
 */
package net.torlatix.client.menuxp;

import java.util.EventObject;

public class MenuXPSelectionEvent extends EventObject {

	private static final long serialVersionUID = 45005377051232516L;
	private int tabIndex;
	private int itemIndex;
	private String link;
	
	public MenuXPSelectionEvent(Object source, int tabIndex, int itemIndex,String _link) {
		super(source);
		this.tabIndex = tabIndex;
		this.itemIndex = itemIndex;
		
		link = _link;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public String getLink() {
		return link;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
