/*
 * Column kind for integer attributes. The constructor builds a cached integer field and installs
 * the integer editor and renderer; getNewCell builds an independent field on each call. Both paths
 * parse the string bounds, max size and scale into Integers, pass null for any value that
 * A3DStringUtils.stringNotNullOrEmpty rejects, and copy the edit permission. Only getNewCell also
 * sets the attribute type.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.shared.A3DStringUtils;

public class A3DIntegerColumn extends A3DGenericColumn {
	/**
	 * Cached field, built once by the constructor.
	 */
	private A3DIntegerTextField a3dIntegerTextField = null;

	public A3DIntegerColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		getA3DIntegerTextField();
		setTableCellEditor(A3DCellEditorFactory.createEntierCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createEntierCellRenderer());
	}

	private A3DIntegerTextField getA3DIntegerTextField() {
		if (a3dIntegerTextField == null) {
			// A value that passes the check but is not a valid integer makes Integer.valueOf throw
			// NumberFormatException, which escapes the constructor. Example: with valMin "10", the
			// min bound becomes Integer 10; when the check rejects valMax, the max bound is null.
			a3dIntegerTextField = A3DTextField.createA3DIntegerTextField(getValDef(),
					A3DStringUtils.stringNotNullOrEmpty(getValMin()) ? (Integer.valueOf(getValMin())) : null,
					A3DStringUtils.stringNotNullOrEmpty(getValMax()) ? (Integer.valueOf(getValMax())) : null,
					A3DStringUtils.stringNotNullOrEmpty(getMaxSize()) ? (Integer.valueOf(getMaxSize())) : null,
					A3DStringUtils.stringNotNullOrEmpty(getScale()) ? (Integer.valueOf(getScale())) : null);
			a3dIntegerTextField.setAttributeEditionAllowed(isAttributeEditionAllowed());
		}
		return a3dIntegerTextField;
	}

	public A3DIntegerTextField getNewCell() {

		// Same parsing as the cached field, repeated on every call. minSize is passed to neither.
		A3DIntegerTextField a3dIntegerTextField = A3DTextField.createA3DIntegerTextField(getValDef(),
				A3DStringUtils.stringNotNullOrEmpty(getValMin()) ? (Integer.valueOf(getValMin())) : null,
				A3DStringUtils.stringNotNullOrEmpty(getValMax()) ? (Integer.valueOf(getValMax())) : null,
				A3DStringUtils.stringNotNullOrEmpty(getMaxSize()) ? (Integer.valueOf(getMaxSize())) : null,
				A3DStringUtils.stringNotNullOrEmpty(getScale()) ? (Integer.valueOf(getScale())) : null);
		a3dIntegerTextField.setAttributeType(this.attributeType);
		a3dIntegerTextField.setAttributeEditionAllowed(isAttributeEditionAllowed());

		return a3dIntegerTextField;
	}

}
