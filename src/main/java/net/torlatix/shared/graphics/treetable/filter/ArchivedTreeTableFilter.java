/*
 * JIDE table filter that hides rows whose wrapped object is archived. It looks up the current row
 * in the tree-table model and ignores the cell value it is given. With no model or a negative row
 * index it returns false, which keeps the row.
 */
package net.torlatix.shared.graphics.treetable.filter;

import com.jidesoft.grid.AbstractTableFilter;

import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class ArchivedTreeTableFilter<T> extends AbstractTableFilter<T> {

    private static final long serialVersionUID = 6691783913039741956L;

    private final AbstractObjectWrapperTreeTableModel<T> model;

    public ArchivedTreeTableFilter(AbstractObjectWrapperTreeTableModel<T> model) {
	this.model = model;
    }

    @Override
    public boolean isValueFiltered(T value) {
	int rowIdx = getRowIndex();
	if (model != null && rowIdx > -1) {
	    ITreeTableObjectWrapper row = model.getRowAt(rowIdx);
	    if (row != null) {
		return row.getObjectWrapped().isArchived();
	    }
	}
	return false;
    }
}
