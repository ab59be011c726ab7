/*
 * Decides which tree-table rows the filter hides: a row counts as filtered only when it maps to a
 * row of the IRTableModel and that row's object is archived. The filter reads nothing but the
 * table it was built with and the row index the filter framework supplies through getRowIndex.
 * Anything that can't be mapped, has no row or has no object is never filtered.
 */
package net.torlatix.sr.graphics.or.edition.treetable.filter;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.tablemodel.IRTableModel;

public class GMAOObjectTableFilter<T> extends AbstractTableFilter<T> {

	private static final long serialVersionUID = -2004583643167993974L;
	private final JTable table;

	public GMAOObjectTableFilter(JTable table) {
		this.table = table;
	}

	@Override
	public boolean isValueFiltered(T element) {
		if (table != null) {
			AbstractTableModel tableModel = (AbstractTableModel) table.getModel();
			// Steps one wrapper layer in from the table's model before mapping, so the row index
			// is resolved from that layer rather than from the outermost model.
			tableModel = (AbstractTableModel) TableModelWrapperUtils.getNextInnerTableModel(tableModel);
			// getActualRowAt gives -1 when the row doesn't reach an IRTableModel through the
			// wrappers. In that case false is returned and the row stays visible.
			if (TableModelWrapperUtils.getActualRowAt(tableModel, getRowIndex(), IRTableModel.class) != -1) { // it
																												// means
																												// that
																												// we
																												// can
																												// apply
																												// filter
																												// for
																												// these
																												// rows
				getRowIndex();
				int rowIndex = TableModelWrapperUtils.getActualRowAt(tableModel, getRowIndex(), IRTableModel.class);

				TreeTableModel<GMAOObjectExpandableRow> actualModel = (TreeTableModel<GMAOObjectExpandableRow>) TableModelWrapperUtils
						.getActualTableModel(tableModel);
				GMAOObjectExpandableRow row = actualModel.getRowAt(rowIndex);
				// A missing row or a row without an object falls through to false, so it is kept.
				if (row != null && row.getGMAOObject() != null) {
					return row.getGMAOObject().isArchivate();
				}
			}
		}
		return false;
	}

}
