/*
 * Column kind for boolean attributes. The constructor installs the shared boolean editor and
 * renderer from the component factories. getNewCell builds a new combo box on each call, carrying
 * the column's attribute type and edit permission, with the default value selected.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.A3DBooleanComboBox;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DBooleanColumn extends A3DGenericColumn {

	public A3DBooleanColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		setTableCellEditor(A3DCellEditorFactory.createBooleanCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createBooleanCellRenderer());
	}

	public A3DBooleanComboBox getNewCell() {
		A3DBooleanComboBox comboBox = new A3DBooleanComboBox();
		comboBox.setAttributeType(getAttributeType());
		comboBox.setAttributeEditionAllowed(isAttributeEditionAllowed());
		// The default is the raw string from the column infos, or null when the infos gave none.
		comboBox.setSelectedItem(getValDef());
		return comboBox;
	}

}
