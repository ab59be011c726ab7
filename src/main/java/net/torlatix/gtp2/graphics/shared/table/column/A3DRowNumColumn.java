package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.component.table.cellrenderer.A3DCellRendererFactory;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

/**
 * Last column of a table attribute: the row number, filled by the table model and never edited.
 */
public class A3DRowNumColumn extends A3DGenericColumn {

	public A3DRowNumColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		setColumnName("Num Ligne");
		// Only a renderer is set, with no cell editor, which fits getNewCell returning null.
		setTableCellRenderer(A3DCellRendererFactory.createEntierCellRenderer());
	}

	/**
	 * The model numbers the rows itself, so a row number column gives no cell.
	 */
	public Object getNewCell() {
		return null;
	}
}
