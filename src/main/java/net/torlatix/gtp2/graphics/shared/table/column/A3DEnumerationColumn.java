/*
 * Column kind for single-choice enumeration attributes. The constructor installs the enum editor
 * and renderer and builds one cached combo box from the enum list and its default values.
 * getNewCell builds an independent combo box on each call with the attribute type and edit
 * permission. Subclasses inherit all of this through the protected cache and its getter.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.A3DEnumComboBox;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DEnumerationColumn extends A3DGenericColumn {

	/**
	 * Cached combo box, created on first access. It is protected so subclasses can reach it.
	 */
	protected A3DEnumComboBox a3dEnumComboBox = null;

	public A3DEnumerationColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		getA3DEnumComboBox();
		setTableCellEditor(A3DCellEditorFactory.createEnumCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createEnumCellRenderer());
	}

	/**
	 * Reuses the cached instance after the first call. The list and defaults it is built from are
	 * the ones set when it was first created.
	 */
	protected A3DEnumComboBox getA3DEnumComboBox() {
		if (a3dEnumComboBox == null) {
			a3dEnumComboBox = new A3DEnumComboBox(getListEnumValue(), getDefaultEnumValue());
		}
		return a3dEnumComboBox;
	}

	public A3DEnumComboBox getNewCell() {
		A3DEnumComboBox a3dEnumComboBox = new A3DEnumComboBox(getListEnumValue(), getDefaultEnumValue());
		a3dEnumComboBox.setAttributeType(getAttributeType());
		a3dEnumComboBox.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return a3dEnumComboBox;
	}

}
