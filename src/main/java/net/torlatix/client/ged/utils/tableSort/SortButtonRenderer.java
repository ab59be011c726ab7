package net.torlatix.client.ged.utils.tableSort;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the sortable tables: each header is drawn as a button, pressed while the mouse
 * is down on it. Selecting a column sets its state to ASCENT (1); selecting it again switches
 * between ASCENT and DESCENT (2); the other columns go back to NONE (0). The header listeners read
 * the state to choose the sort direction.
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = -1650302938422457187L;

	public static final int NONE = 0;
	public static final int ASCENT = 1;
	public static final int DESCENT = 2;

	/**
	 * Holds at most one entry, for the last selected column; a column with no entry reads as NONE.
	 */
	private final Map<Integer, Integer> states = new HashMap<Integer, Integer>();

	/**
	 * -1 matches no column index, so no header is drawn pressed.
	 */
	private int pressedColumn = -1;

	public SortButtonRenderer() {
		setMargin(new java.awt.Insets(0, 0, 0, 0));
		setHorizontalTextPosition(LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// One button paints every header cell, so text, pressed look and icon are set afresh on
		// each call.
		setText(value == null ? "" : value.toString());
		getModel().setPressed(column == pressedColumn);
		getModel().setArmed(column == pressedColumn);
		switch (getState(column)) {
		case ASCENT:
			setIcon(UIManager.getIcon("Table.ascendingSortIcon"));
			break;
		case DESCENT:
			setIcon(UIManager.getIcon("Table.descendingSortIcon"));
			break;
		default:
			setIcon(null);
		}
		return this;
	}

	public void setPressedColumn(int col) {
		pressedColumn = col;
	}

	public void setSelectedColumn(int col) {
		if (col < 0) {
			return;
		}
		// Column 3 at NONE or DESCENT becomes ASCENT, and at ASCENT becomes DESCENT; clearing
		// resets the column sorted before.
		int state = getState(col) == ASCENT ? DESCENT : ASCENT;
		states.clear();
		states.put(col, state);
	}

	public int getState(int col) {
		Integer state = states.get(col);
		return state == null ? NONE : state;
	}
}
