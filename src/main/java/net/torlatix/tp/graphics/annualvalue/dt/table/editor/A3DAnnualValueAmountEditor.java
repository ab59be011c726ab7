/*
 * Cell editor for money amounts: each time editing starts it builds a fresh real-number text field
 * from the cell value, shows amounts with two decimals and a dot separator, and hands back the
 * typed text as a String when editing stops. getCellEditorValue reads the field from the latest
 * call, so getTableCellEditorComponent must run first.
 */
package net.torlatix.tp.graphics.annualvalue.dt.table.editor;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.shared.A3DStringUtils;

public class A3DAnnualValueAmountEditor extends ContextSensitiveCellEditor implements TableCellEditor, ActionListener {
	
	private static final long serialVersionUID = -8177383266850115465L;
	private DecimalFormat df = new DecimalFormat("0.00");
	public static final String FORMAT = "0.00";
	
	private A3DRealTextField a3dReelTextField;

	@Override
	public Object getCellEditorValue() {
		// Returns the raw text, not a number; null or empty text becomes an empty string.
		return A3DStringUtils.stringNotNullOrEmpty(a3dReelTextField.getText())? a3dReelTextField.getText() : "";
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String stringValue = null;
		if(value != null) {
			if (value instanceof DoubleWrapper) {
				// Amount columns report DoubleWrapper as their cell class, so their values arrive
				// here; 1234.5 formats to 1234.50, or to 1234,50 under a comma locale, which is
				// turned back into 1234.50.
				stringValue = getStgCalculatedAmount(((DoubleWrapper)value).getValue());
			} else {
				stringValue = value.toString();
			}
		} else {
			stringValue = "";
		}
		a3dReelTextField = A3DStringTextField.createA3DRealTextField(stringValue.replaceAll(",", "."), 0d, -1d, -1, -1, 2);
		a3dReelTextField.checkFieldValidity();
		a3dReelTextField.setColorWhenInvalid(false);
		a3dReelTextField.setBorder(null);
		a3dReelTextField.setMargin(null);
		a3dReelTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		a3dReelTextField.setPreferredSize(new Dimension((int) a3dReelTextField.getSize().getWidth(), 20));
		return a3dReelTextField;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
	
	public String getStgCalculatedAmount(double amount) {
		String res = df.format(amount);
		res = res.replaceAll(",", ".");
		return res;
	}

}
