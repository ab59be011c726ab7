/*
 * Edits real-number attributes through a real text field. Its bounds are the min and max
 * constraints converted to doubles, and the scale constraint is passed as well. The scale is also
 * kept, so the committed text can be passed through completeFloatScale before the base class
 * stores it.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic.A3DTextFieldTableCellEditor;
import net.torlatix.shared.A3DStringUtils;

public class RealTableCellEditor extends A3DTextFieldTableCellEditor {
	
	private static final long serialVersionUID = -2532813128719525602L;

	public static final EditorContext CONTEXT = new EditorContext("RealTableCellEditor");
	
	/**
	 * Set on each edit and read at commit time by getTextualText.
	 */
	private int scale;
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		super.getTableCellEditorComponent(table, value, isSelected, row, column);
		String def = this.getAttribute().getAttributeType().getDefaultValue();
		String min = this.getAttribute().getAttributeType().getConstraint().getMin();
		String max = this.getAttribute().getAttributeType().getConstraint().getMax();
		String scaleString = this.getAttribute().getAttributeType().getConstraint().getScale();
		// Uses the single-argument toInteger, while the field below receives the two-argument form
		// with a null fallback.
		this.scale = A3DStringUtils.toInteger(scaleString);
		this.component = new A3DRealTextField(def, A3DStringUtils.toDouble(min, null), A3DStringUtils.toDouble(max, null), null, null, A3DStringUtils.toInteger(scaleString, null));
		getComponent().setAttribute(this.getAttribute());
		return getComponent();
	}
	
	@Override
	protected String getTextualText() {
		// Replaces the base class hook, so A3DTextFieldTableCellEditor.getCellEditorValue stores
		// the text as returned by completeFloatScale with the stored scale.
		return A3DStringUtils.completeFloatScale(super.getTextualText(), this.scale);
	}
}
