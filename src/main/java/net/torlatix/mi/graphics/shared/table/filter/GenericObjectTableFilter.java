/*
 * Hides archived rows: for the row being tested, it walks the table's model wrappers down to the
 * generic object model, fetches that row's object, and filters it only when it is an
 * IObjectWrapper holding a non-null object that reports itself archived. The passed value is
 * ignored; only the current row index decides.
 */
package net.torlatix.mi.graphics.shared.table.filter;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.TableModelWrapperUtils;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class GenericObjectTableFilter<T> extends AbstractTableFilter<T> {

	private static final long	serialVersionUID	= 4303887976842014541L;
	private final JTable		table;

	public GenericObjectTableFilter(JTable table) {
		this.table = table;
	}

	@Override
	public boolean isValueFiltered(T value) {
		if (table != null) {
			AbstractTableModel tableModel = (AbstractTableModel) table.getModel();
			// Skips the table's own outermost model so the row index is resolved through the
			// remaining wrappers.
			tableModel = (AbstractTableModel) TableModelWrapperUtils.getNextInnerTableModel(tableModel);// On arrive au premier innerModel
			Object wrpFile = null;
			// A result of -1 means the row cannot be mapped to an AbstractObjectGenericTableModel,
			// so the row stays visible.
			if (TableModelWrapperUtils.getActualRowAt(tableModel, getRowIndex(), AbstractObjectGenericTableModel.class) != -1) {
				wrpFile = ((AbstractObjectGenericTableModel) TableModelWrapperUtils.getActualTableModel(tableModel)).getValue(TableModelWrapperUtils.getActualRowAt(tableModel, getRowIndex()));
				if ((wrpFile instanceof IObjectWrapper) && (((IObjectWrapper) wrpFile).getObject() != null)) {
					return ((IObjectWrapper) wrpFile).isArchived();
				}
			}
		}
		return false;
	}
}
