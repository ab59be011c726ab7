package net.torlatix.component.event;

import javax.swing.JPanel;

/**
 * Listener of an items combo row: the panel passed in identifies the row that fired.
 */
public interface A3DComboItemsEvent {

	/**
	 * rowPanel tells apart the rows that share one listener.
	 */
	public void onSelectedItem(JPanel rowPanel, Object selectedItem);

	public void onAddNewItem(JPanel rowPanel);

	public void onDelSelectedItem(JPanel rowPanel, Object selectedItem);
}
