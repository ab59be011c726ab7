/*
 * Column kind for multiple-choice attributes. The constructor installs the multiple-choice editor
 * and renderer and builds one cached dialog from the enum value list. getNewCell builds a separate
 * dialog on each call instead: it preselects the default enum values and copies the attribute type
 * and edit permission.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.a3dfield.A3DChoixMultiplesDialog;
import net.torlatix.component.table.celleditors.A3DCellEditorFactory;
import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DChoixMultipleColumn extends A3DGenericColumn {
	/**
	 * Cached dialog, built from the enum list alone, with no default selection.
	 */
	private A3DChoixMultiplesDialog a3dChoixMultiplesDialog = null;

	public A3DChoixMultipleColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		getA3DChoixMultiplesDialog();
		setTableCellEditor(A3DCellEditorFactory.createChxMultCellEditor());
		setTableCellRenderer(A3DCellRendererFactory.createChoixMultiplesCellRenderer());
	}

	private A3DChoixMultiplesDialog getA3DChoixMultiplesDialog() {
		if (a3dChoixMultiplesDialog == null) {
			// Created only on the first call. The constructor calls this after super(...), so the
			// enum list has already been copied from the column infos.
			a3dChoixMultiplesDialog = new A3DChoixMultiplesDialog(getListEnumValue());
		}
		return a3dChoixMultiplesDialog;
	}

	public A3DChoixMultiplesDialog getNewCell() {
		A3DChoixMultiplesDialog a3dChoixMultiplesDialog = new A3DChoixMultiplesDialog(getListEnumValue(),
				getDefaultEnumValue());
		a3dChoixMultiplesDialog.setAttributeType(getAttributeType());
		a3dChoixMultiplesDialog.setAttributeEditionAllowed(isAttributeEditionAllowed());
		return a3dChoixMultiplesDialog;
	}

}
