/*
 * Column kind for duration attributes. The constructor installs the duration editor and renderer.
 * getNewCell builds a new duration field on each call from the raw default value, carrying the
 * attribute type and edit permission.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.A3DDureeField;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DDureeColumn extends A3DGenericColumn {

	public A3DDureeColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		setTableCellEditor(A3DCellEditorFactory.createDureeCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createDureeCellRenderer());
	}

	public A3DDureeField getNewCell() {
		// Reads the valDef field directly, so the value is null when the column infos gave no
		// default.
		A3DDureeField a3dDureeField = new A3DDureeField(valDef);
		a3dDureeField.setAttributeType(getAttributeType());
		a3dDureeField.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return a3dDureeField;
	}

}
