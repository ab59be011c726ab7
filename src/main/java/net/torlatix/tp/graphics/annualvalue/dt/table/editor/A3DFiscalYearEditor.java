/*
 * Cell editor for the fiscal year column: on each edit it creates a new integer text field seeded
 * with the cell text, left-aligned and borderless, and returns that field's text as a String when
 * editing stops.
 */
package net.torlatix.tp.graphics.annualvalue.dt.table.editor;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.shared.A3DStringUtils;

public class A3DFiscalYearEditor extends ContextSensitiveCellEditor implements TableCellEditor, ActionListener {

	private static final long serialVersionUID = -2156367293323313987L;
	private A3DIntegerTextField a3dIntegerTextField;

	@Override
	public Object getCellEditorValue() {
		// Null or empty text yields an empty string, which the wrapper's fiscal-year check treats
		// as invalid.
		return A3DStringUtils.stringNotNullOrEmpty(a3dIntegerTextField.getText()) ? a3dIntegerTextField.getText() : "";
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// an empty fiscal year cell is editable, so the value may be null
		String stringValue = value != null ? value.toString() : "";
		// Commas become dots before the text seeds the field, as in the amount editor.
		a3dIntegerTextField = A3DStringTextField.createA3DIntegerTextField(stringValue.replaceAll(",", "."), 0, 0, 4, 4);
		a3dIntegerTextField.checkFieldValidity();
		a3dIntegerTextField.setColorWhenInvalid(false);
		a3dIntegerTextField.setBorder(null);
		a3dIntegerTextField.setMargin(null);
		a3dIntegerTextField.setHorizontalAlignment(SwingConstants.LEFT);
		a3dIntegerTextField.setPreferredSize(new Dimension((int) a3dIntegerTextField.getSize().getWidth(), 20));
		return a3dIntegerTextField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// stopCellEditing ends the edit so the table reads the value from getCellEditorValue.
		stopCellEditing();
	}

}
