package net.torlatix.shared.graphics.table.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleModel;

/**
 * A table of objects, one a row, whose columns are resolvers that read a value from the row's
 * object. It also keeps named values that the panels around the table share (setValue/getValue).
 */
public abstract class AbstractObjectGenericTableModel<T> extends AbstractTableModel implements ContextSensitiveTableModel,
		StyleModel, CommonDataModel<T>, HierarchicalTableModel {

	private static final long serialVersionUID = -2472417245356637717L;

	/** The tick column of the rows' wrappers, read live (no cache). */
	protected static DynamicFieldResolver checkBox = new DynamicFieldResolver(new FieldResolver(IObjectWrapper.class, "Checked", null, 1));

	static {
		// The field is static, so every model of every subclass shares this one resolver and its
		// setting. With the cache off, the tick is read from the wrapper each time, so a tick set
		// straight on a wrapper shows without a cache reset.
		checkBox.setCacheEnabled(false);
	}

	protected List<T> data = new ArrayList<T>();

	protected List<AbstractFieldResolver> columnList;

	private final Map<String, Object> values = new HashMap<String, Object>();

	public AbstractObjectGenericTableModel(List<? extends AbstractFieldResolver> columns) {
		// The given list is copied, so later changes to it do not alter the columns. A null list
		// gives a table with no columns.
		this.columnList = columns != null ? new ArrayList<AbstractFieldResolver>(columns) : new ArrayList<AbstractFieldResolver>();
	}

	public AbstractObjectGenericTableModel(FieldResolver[] columns) {
		// Arrays.asList gives a fixed-size view of the array. The copy made by the other
		// constructor is what lets the column list grow.
		this(columns != null ? Arrays.asList(columns) : null);
	}

	/*
	 * Columns
	 */

	public List<AbstractFieldResolver> getColumnList() {
		// This and getFields return the live column list. Changing it fires no structure event, so
		// the table does not see new columns until one is fired.
		return columnList;
	}

	public int getColumnCount() {
		return columnList.size();
	}

	@Override
	public String getColumnName(int column) {
		return columnList.get(column).getName();
	}

	public List<AbstractFieldResolver> getFields() {
		return columnList;
	}

	/** The tooltip of the column's header. */
	public String getToolTipText(int column) {
		return columnList.get(column).getTooltipName();
	}

	/** true when the first column holds the boxes to tick the rows; none here. */
	public boolean isCheckboxTableModel() {
		return false;
	}

	public boolean contains(AbstractFieldResolver column) {
		return columnList.contains(column);
	}

	/*
	 * Rows
	 */

	public int getRowCount() {
		return data.size();
	}

	public List<T> getData() {
		// This is the live row list, and changes made through it fire no event. Callers that edit
		// it give it back with setData, which copies it and fires a data change.
		return data;
	}

	/** Shows the objects given, in their order. */
	public void setData(List<T> objects) {
		// The list is copied, so the caller's later edits do not reach the rows, and null empties
		// the table. Unlike clean, this does not clear the column caches.
		data = objects != null ? new ArrayList<T>(objects) : new ArrayList<T>();
		fireTableDataChanged();
	}

	/** The object of the row. */
	public T getValue(int row) {
		// An index out of range gives null instead of throwing, so row -1 from an empty selection
		// does not throw.
		return row >= 0 && row < data.size() ? data.get(row) : null;
	}

	/** The objects of the rows given. */
	public List<T> getList(int[] rows) {
		List<T> res = new ArrayList<T>();
		for (int row : rows) {
			// Out-of-range indices are skipped, so the result can be shorter than rows. A repeated
			// index gives the same object twice.
			if (row >= 0 && row < data.size()) {
				res.add(data.get(row));
			}
		}
		return res;
	}

	/** The rows' objects that are ticked. */
	public List<T> getCheckedObjectLst() {
		List<T> res = new ArrayList<T>();
		for (T obj : data) {
			// Objects that are not wrappers never count as ticked.
			if (obj instanceof IObjectWrapper && ((IObjectWrapper) obj).getChecked()) {
				res.add(obj);
			}
		}
		return res;
	}

	public int indexOf(T obj) {
		return data.indexOf(obj);
	}

	public void add(T obj) {
		data.add(obj);
		// The new row is the last one, so with 3 rows before the add, the event covers row 3 only.
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void remove(T obj) {
		int row = data.indexOf(obj);
		if (row >= 0) {
			// Only the first equal object is removed, and a duplicate further on stays. Removing
			// by index means equals runs only once, in indexOf.
			data.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	/** Removes the row whose object has the id given. */
	public void remove(String objectId) {
		T obj = getObjectFromIdObj(objectId);
		if (obj != null) {
			remove(obj);
		}
	}

	public void remove(List<T> objs) {
		for (T obj : objs) {
			remove(obj);
		}
	}

	/** Empties the table. */
	public void clean() {
		data.clear();
		// The caches are cleared along with the rows, so nothing kept for the old objects outlives
		// them.
		invalidateAllCache();
		fireTableDataChanged();
	}

	private static String getObjectId(Object obj) {
		return obj instanceof IObjectWrapper ? ((IObjectWrapper) obj).getObjectId() : null;
	}

	/** true when a row shows the object of id objectId. */
	public boolean contains(String objectId) {
		return getObjectFromIdObj(objectId) != null;
	}

	/** The row's object whose object has the id given; null when no row has it. */
	public T getObjectFromIdObj(String objectId) {
		if (objectId != null) {
			for (T obj : data) {
				// equals is called on the given id, so rows with a null id, and objects that are
				// not wrappers, never match. The first match wins.
				if (objectId.equals(getObjectId(obj))) {
					return obj;
				}
			}
		}
		return null;
	}

	/*
	 * Values
	 */

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Unlike getValue(int), there is no range check here, so a bad row or column throws
		// IndexOutOfBoundsException.
		return columnList.get(columnIndex).getValue(data.get(rowIndex));
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		T obj = data.get(rowIndex);
		columnList.get(columnIndex).setValue(obj, value);
		// The event fires only after setValue returns. If setValue throws, no event is fired.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/** Forgets what the columns keep of the object, so that it is read again. */
	public void invalidateCache(T obj) {
		for (AbstractFieldResolver column : columnList) {
			column.manageObjectUpdate(obj);
		}
	}

	/** Forgets what the columns keep of each object given. */
	public void invalidateCache(Collection<T> objs) {
		for (T obj : objs) {
			invalidateCache(obj);
		}
	}

	/** Forgets what the columns keep of the row's object whose object has the id given. */
	public void invalidateCache(String objectId) {
		T obj = getObjectFromIdObj(objectId);
		if (obj != null) {
			invalidateCache(obj);
		}
	}

	public void invalidateAllCache() {
		for (AbstractFieldResolver column : columnList) {
			column.clearAllCache();
		}
	}

	/*
	 * Named values shared around the table
	 */

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public Object removeValue(String key) {
		return values.remove(key);
	}

	/*
	 * Context of the cells: none here, the subclasses give theirs
	 */

	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		return null;
	}

	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		return null;
	}

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// Unless getColumnClass is overridden, AbstractTableModel gives Object.class for every
		// column.
		return getColumnClass(columnIndex);
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		return null;
	}

	public boolean isCellStyleOn() {
		return false;
	}

	/** Every row may open a child view (the table's component factory decides), with the row's object as its value. */
	public boolean hasChild(int row) {
		return true;
	}

	public boolean isHierarchical(int row) {
		return true;
	}

	public boolean isExpandable(int row) {
		return true;
	}

	public Object getChildValueAt(int row) {
		// getValue(int) gives null for a row out of range, so such a row has no child value.
		return getValue(row);
	}
}
