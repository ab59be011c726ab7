package net.torlatix.shared.graphics.table.panel.interfaces;

/**
 * Told by a table of objects when it was refreshed and when its content was changed.
 */
public interface ICommonHierarchicalTableObserver {

	/**
	 * Called once the table has been refreshed.
	 */
	public void onRefresh();

	public void onTableChanged(boolean isChanged);
}
