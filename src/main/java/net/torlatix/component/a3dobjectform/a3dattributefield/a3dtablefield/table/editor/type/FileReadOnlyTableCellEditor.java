/*
 * Identical to FileTableCellEditor except that its file field is built with the last constructor
 * flag set to false instead of true; every editing and commit step is inherited.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type;

import com.jidesoft.grid.EditorContext;

import net.torlatix.component.a3dfield.A3DFileField;

public class FileReadOnlyTableCellEditor extends FileTableCellEditor {

	private static final long serialVersionUID = -4622283992410284364L;

	public static final EditorContext CONTEXT = new EditorContext("FileReadOnlyTableCellEditor");

	@Override
	protected A3DFileField getFileField() {
		return new A3DFileField(null, null, null, null, false);
	}
}
