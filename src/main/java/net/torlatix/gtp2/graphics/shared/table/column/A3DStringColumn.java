/*
 * Defines a text column: the constructor installs the factories' text editor and renderer, and
 * getNewCell creates a new text field on each call from the default value and optional size
 * bounds.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.shared.A3DStringUtils;

/**
 * Text column; sizes are parsed to Integer, empty meaning no limit.
 */
public class A3DStringColumn extends A3DGenericColumn {

	public A3DStringColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		setTableCellEditor(A3DCellEditorFactory.createTexteCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createTexteCellRenderer());
	}

	public A3DStringTextField getNewCell() {
		// When stringNotNullOrEmpty rejects a size, null goes to the factory, while "10" becomes
		// 10. A non-numeric size makes Integer.valueOf throw NumberFormatException before the
		// field exists.
		A3DStringTextField field = A3DTextField.createA3DStringTextField(getValDef(),
				A3DStringUtils.stringNotNullOrEmpty(getMinSize()) ? Integer.valueOf(getMinSize()) : null,
				A3DStringUtils.stringNotNullOrEmpty(getMaxSize()) ? Integer.valueOf(getMaxSize()) : null);
		field.setAttributeType(this.attributeType);
		field.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return field;
	}
}
