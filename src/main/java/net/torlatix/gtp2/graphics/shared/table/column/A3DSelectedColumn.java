package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

/**
 * First column of a table attribute: the box that selects a row; each new cell starts unselected.
 */
public class A3DSelectedColumn extends A3DGenericColumn {

	public A3DSelectedColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
		// The selection box column shows no header text.
		setColumnName("");
	}

	public Boolean getNewCell() {
		return Boolean.FALSE;
	}
}
