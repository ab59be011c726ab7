/*
 * Tab-and-item data source for MenuXP. MenuXP loops tab indices 0..getTabCount()-1 and item
 * indices 0..getItemCount(tab)-1, and registers as a listener so it can rebuild on change.
 */
package net.torlatix.client.menuxp;

public interface MenuXPModel {

	public void addMenuXPModelListener(MenuXPModelListener _menuXPModelListener);

	public int getItemCount(int nTabIndex);

	public Class<Object> getTabClass(int nTabIndex);

	public int getTabCount();

	public String getTabName(int nTabIndex);

	public Object getValueAt(int nTabIndex, int nItemIndex);

	public void removeMenuXPModelListener(MenuXPModelListener _menuXPModelListener);

}
