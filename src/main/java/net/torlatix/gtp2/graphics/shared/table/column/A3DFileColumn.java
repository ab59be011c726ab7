/*
 * Column kind for file attributes, limited to the column's allowed extension list. The constructor
 * passes that list to the file cell editor, installs the file renderer and builds a cached field.
 * getNewCell creates a new field on each call, reading the protected fields directly instead of
 * through the getters.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.A3DFileField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DFileColumn extends A3DGenericColumn {

	private A3DFileField a3dFileField = null;

	public A3DFileColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		getA3DFileField();
		setTableCellEditor(A3DCellEditorFactory.createFileCellEditor(getListExtension()));
		setTableCellRenderer(A3DCellRendererFactory.createFileCellRenderer());
	}

	private A3DFileField getA3DFileField() {
		if (a3dFileField == null) {
			// Edit permission goes in through the constructor here, not through a setter as in the
			// other column kinds.
			a3dFileField = new A3DFileField(getListExtension(), null, null, null, isAttributeEditionAllowed());
		}
		return a3dFileField;
	}

	public A3DFileField getNewCell() {
		A3DFileField a3dFileField = new A3DFileField(getListExtension(), null, null, null, attributeEditionAllowed);
		a3dFileField.setAttributeType(attributeType);
		return a3dFileField;
	}

}
