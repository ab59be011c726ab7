package net.torlatix.sr.graphics.or.edition.interfaces;

import com.jidesoft.grid.Row;

/**
 * Told of the row selected in a tree table.
 */
public interface ISelectedRowObserver {

	/**
	 * Called only once the selection stops adjusting, and with null when it becomes empty.
	 */
	public void onSelectedRow(Row selectedRow);
}
