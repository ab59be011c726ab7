/*
 * Paints a real-number cell by building a new A3DRealTextField. Its text is the stored field's
 * text run through A3DRealFieldUtils.formatRealWithScale, together with that field's attribute
 * type.
 */
package net.torlatix.component.table.cellrenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dfield.custom.utils.A3DRealFieldUtils;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;

public class A3DReelCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = -6285753901440598794L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Both reads cast the cell value, which must be an A3DRealTextField.
		return new A3DRealTextField(
				A3DRealFieldUtils.formatRealWithScale(((A3DRealTextField) value).getText(), ((A3DRealTextField) value).getAttributeType()));
	}
}
