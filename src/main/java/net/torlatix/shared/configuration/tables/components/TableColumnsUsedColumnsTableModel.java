/*
 * Holds the rows of a five-column table (category, column, alias, width, fixed flag) and keeps a
 * parallel list of CustomGenericTableColumn objects whose positions match the row indexes. Rows
 * are added, inserted and removed through methods that change the list and the row data together,
 * so the two only stay aligned when callers use these methods rather than the inherited row
 * methods alone. For each row, the cell class, editor context and editability are chosen from the
 * column object at that index. Edits written through setValueAt are copied into that object before
 * the cell value itself is stored.
 */
package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class TableColumnsUsedColumnsTableModel extends DefaultContextSensitiveTableModel {

	private static final long serialVersionUID = 6721559435360465554L;

	protected List<CustomGenericTableColumn> columnList;

	public TableColumnsUsedColumnsTableModel() {
		initUI();
	}

	/**
	 * Creates table columns names
	 */
	protected void initUI() {
		// Add columns
		addColumn("Cat\u00e9gorie");
		// Together with the call above, the order of these addColumn calls fixes the indexes 0 to
		// 4 that every switch in this class relies on.
		addColumn("Colonne/Attribut");
		addColumn("Alias");
		addColumn("Largeur");
		addColumn("Fixe");
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		switch(column) {
		case 0: return false;
		case 1: 
			// Test case item
			CustomGenericTableColumn col = getColumnList().get(row);
			// Only an attribute column whose attribute is of table type gets an editable cell
			// here; the cast is reached only after isAttributeColumn returns true.
			if (col.isAttributeColumn() && ((CustomAttributeTableColumn) col).isTableAttributeType()) {
				return true;
			} else {
				return false;
			}
		case 2: return true;
		case 3: 
		// Width and fixed flag share one rule: both are editable only when the column object
		// allows its size to be edited.
		case 4: return getColumnList().get(row).isEditableSize();
		}
		return super.isCellEditable(row, column);
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch(column) {
		case 1: 
			// Test case item
			CustomGenericTableColumn col = getColumnList().get(row);
			if (col.isAttributeColumn() && ((CustomAttributeTableColumn) col).isTableAttributeType()) {
				return TableColumnsComboBoxCellEditor.CONTEXT;
			} else {
				// Other column cells leave the switch and take the superclass context.
				break;
			}
		case 2: return TableColumnsStringCellEditor.CONTEXT;
		case 3: return TableColumnsIntegerCellEditor.CONTEXT;
		case 4: return BooleanCheckBoxCellEditor.CONTEXT;
		}
		return super.getEditorContextAt(row, column);
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		switch(column) {
		case 0: 
		case 2: return String.class;
		case 1: 
			// Test case item
			CustomGenericTableColumn col = getColumnList().get(row);
			if (col.isAttributeColumn() && ((CustomAttributeTableColumn) col).isTableAttributeType()) {
				return IGTPAttributeType.class;
			} else {
				return String.class;
			}
		case 3: return Integer.class;
		case 4: return Boolean.class;
		}
		return super.getCellClassAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Out-of-range rows skip the object update but still reach the superclass store below.
		if (row>=0 && row<getRowCount()) {
			CustomGenericTableColumn col = getColumnList().get(row);
			// Set value
			switch(column) {
			case 1:
				// Only table-typed attribute columns can be changed
				if (col.isAttributeColumn()) {
					CustomAttributeTableColumn attCol = (CustomAttributeTableColumn) col;
					if (attCol.isTableAttributeType() && (aValue instanceof IGTPAttributeType)) {
						attCol.setTableColumn((IGTPAttributeType) aValue);
					}
				}
				break;
			case 2: col.setAlias(aValue.toString()); break;
			case 3: 
				try { 
					// A value that does not parse, such as "abc", leaves the column's size
					// unchanged, yet the raw value is still stored in the cell by the superclass
					// call.
					col.setSize(Integer.parseInt(aValue.toString())); 
				} catch (Exception e) { /* nothing to do */ } 
				break;
			case 4: col.setFixedSize((Boolean) aValue); break;
			}
		}
		super.setValueAt(aValue, row, column);
	}

	/**
	 * @return the columnList
	 */
	public List<CustomGenericTableColumn> getColumnList() {
		if (columnList == null) {
			columnList = new ArrayList<CustomGenericTableColumn>();
		}
		return columnList;
	}

	/**
	 * @param col the column to add
	 */
	public void addRow(CustomGenericTableColumn col) {
		// The list entry and the row are both appended at the end, so the list index and the row
		// index stay equal.
		getColumnList().add(col);
		addRow(new Object[] {
				col.getCategory(), 
				col.getColumn(),
				col.getAlias(),
				col.getSize(),
				col.isFixedSize() });
	}

	/**
	 * @param col the column to add at specified index
	 * @param index index 
	 */
	public void insertRow(CustomGenericTableColumn col, int index) {
		getColumnList().add(index, col);
		insertRow(index, new Object[] {
				col.getCategory(),
				col.getColumn(),
				col.getAlias(),
				col.getSize(),
				col.isFixedSize() });
	}

	/**
	 * Test element
	 * @return if column is contained in model
	 */
	public boolean contains(CustomGenericTableColumn col) {
		return getColumnList().contains(col);
	}

	/**
	 * Remove element
	 * @param col column to remove
	 */
	public void remove(CustomGenericTableColumn col) {
		if (getColumnList().contains(col)) {
			// The row index is taken from the list before the list entry is removed; reversing
			// these two steps would lose the position. When an entry occurs twice, indexOf picks
			// the first one.
			removeRow(getColumnList().indexOf(col));
			getColumnList().remove(col);
		}
	}

	/**
	 * Remove all elements
	 */
	public void removeAll() {
		getColumnList().clear();
		// Rows are removed one at a time from the front until none remain; the list was already
		// cleared above.
		while (getRowCount()>0) {
			removeRow(0);
		}
	}

	/**
	 * Remove table column
	 * @param rows rows to remove
	 */
	public void removeRows(List<CustomGenericTableColumn> rows) {
		for (CustomGenericTableColumn col : rows) {
			remove(col);
		}
	}
}
