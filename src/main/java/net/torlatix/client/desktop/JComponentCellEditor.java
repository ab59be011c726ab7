package net.torlatix.client.desktop;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell whose value is a Swing component: the component itself takes the user's input.
 */
public class JComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -6342393296446290402L;

	private JComponent component;

	/**
	 * The cell value must itself be a JComponent; it is kept so that getCellEditorValue hands the
	 * same component back to the table.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		component = (JComponent) value;
		return component;
	}

	public Object getCellEditorValue() {
		return component;
	}
}
