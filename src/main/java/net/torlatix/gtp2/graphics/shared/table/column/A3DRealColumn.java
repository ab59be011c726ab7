/*
 * Defines a real-number column: the constructor installs the factories' real-number editor and
 * renderer, and getNewCell builds a new real text field from the column's default value, value
 * bounds, sizes and scale.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.shared.A3DStringUtils;

/**
 * Real column; bounds are parsed to Double and sizes and scale to Integer, empty meaning no limit.
 */
public class A3DRealColumn extends A3DGenericColumn {

	public A3DRealColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		setTableCellEditor(A3DCellEditorFactory.createReelCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createReelCellRenderer());
	}

	public A3DRealTextField getNewCell() {
		// Each of the five limits is converted on its own, so any combination may be set. A
		// minimum value of "0" with a maximum of "" gives 0.0 and null. A malformed string such as
		// "1,5" makes Double.valueOf throw NumberFormatException, and a non-integer size or scale
		// does the same in Integer.valueOf.
		A3DRealTextField field = A3DTextField.createA3DRealTextField(getValDef(),
				A3DStringUtils.stringNotNullOrEmpty(getValMin()) ? Double.valueOf(getValMin()) : null,
				A3DStringUtils.stringNotNullOrEmpty(getValMax()) ? Double.valueOf(getValMax()) : null,
				A3DStringUtils.stringNotNullOrEmpty(getMinSize()) ? Integer.valueOf(getMinSize()) : null,
				A3DStringUtils.stringNotNullOrEmpty(getMaxSize()) ? Integer.valueOf(getMaxSize()) : null,
				A3DStringUtils.stringNotNullOrEmpty(getScale()) ? Integer.valueOf(getScale()) : null);
		field.setAttributeType(this.attributeType);
		field.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return field;
	}
}
