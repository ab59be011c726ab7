package net.torlatix.sr.graphics.or.edition.interfaces;

import java.awt.event.MouseEvent;

import com.jidesoft.grid.Row;

/**
 * Told of the double and right clicks on a row of a tree table.
 */
public interface IMouseTreeTableObserver {

	/**
	 * selectedRow is null when the press falls outside every row.
	 */
	public void onDoubleClick(Row selectedRow, MouseEvent e);

	public void onRightClick(Row selectedRow, MouseEvent e);
}
