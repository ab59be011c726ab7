package net.torlatix.shared.graphics.table.models;

import com.jidesoft.grid.HierarchicalTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Table model over a list of objects where column i shows the attribute named by listCatId[i] and
 * listAttId[i]; the three lists must be index-aligned.
 */
public class A3DGTPObjectTableModel extends DefaultTableModel implements
		HierarchicalTableModel {

	private static final long serialVersionUID = 1L;

	private List<IGTPObject> data;

	private List<String> listColumnName;
	private List<String> listCatId;
	private List<String> listAttId;

	private boolean editDefault;

	public A3DGTPObjectTableModel(List<String> listColumnName,
			List<String> listCatId, List<String> listAttId) {

		this.setListAttId(listAttId);
		this.setListCatId(listCatId);
		this.setListColumnName(listColumnName);

		data = new ArrayList<IGTPObject>();

		editDefault = false;
	}

	/**
	 * Returns the default editable flag.
	 * 
	 * @param row
	 *            the row whose value is to be queried
	 * @param col
	 *            the column whose value is to be queried
	 */
	public boolean isCellEditable(int row, int col) {
		return editDefault;
	}

	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return the size of the column name list
	 */
	public int getColumnCount() {
		return listColumnName.size();
	}

	/**
	 * Returns the number of rows the table has.
	 * 
	 * @return row.size() if row is not null, 0 otherwise.
	 */
	public int getRowCount() {
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns an attribute value for the cell at <code>row</code> and
	 * <code>column</code>.
	 * 
	 * @param row
	 *            the row whose value is to be queried
	 * @param col
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell or null if the cell is
	 *         outside the boundaries.
	 */
	public Object getValueAt(int row, int col) {
		try {
			// Any failure, such as a missing attribute or an out-of-range row or column, yields
			// null instead of an exception.
			return (getValue(row) != null) ? getValue(row).getAttribute(
					getListCatId().get(col), getListAttId().get(col)).getValue().getVisibleAttributeValue()
					: null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Does nothing.
	 * 
	 * @param value
	 *            the new value
	 * @param row
	 *            the row whose value is to be changed
	 * @param col
	 *            the column whose value is to be changed
	 */
	public void setValueAt(Object value, int row, int col) {
	}

	public String getColumnName(int col) {
		return getListColumnName().get(col);
	}

	public Class<?> getColumnClass(int col) {
		// The column class is taken from the first row, so an empty table or a null first value
		// gives Object.class.
		if (getValueAt(0, col) != null) {
			return getValueAt(0, col).getClass();
		}
		return Object.class;
	}
	
	public void add(IGTPObject obj) {
		data.add(obj);
		fireTableDataChanged();
	}
	
	public void addAll(Collection<IGTPObject> coll){
		for (IGTPObject t : coll) {
			add(t);
		}
	}
	
	public void clean()
	{
		data = new ArrayList<IGTPObject>();
		fireTableDataChanged();
	}
	
	public void setData(List<IGTPObject> data)
	{
		// The list is kept as given, not copied, so later changes made by the caller show in the
		// table.
		this.data = data;
		fireTableDataChanged();
	}
	
	public void remove(int row) {
		data.remove(row);
		fireTableDataChanged();
	}
	
	public List<IGTPObject> getData()
	{
		// Returns a copy, so callers cannot change the model's rows through it.
		return new ArrayList<IGTPObject>(data);
	}
	
	public void remove(int[] idx)
	{
		// Indices are removed from highest to lowest, so each removal leaves the rows still to be
		// removed in place.
		int[] sorted = idx.clone();
		Arrays.sort(sorted);
		for (int k = sorted.length - 1; k >= 0; k--) {
			remove(sorted[k]);
		}
	}
	
	public void remove(List<IGTPObject> objs)
	{
		for (IGTPObject t : objs) {
			// An object not in the list gives index -1 and remove then throws.
			remove(indexOf(t));
		}
	}
	
	public void remove(IGTPObject obj)
	{
		remove(indexOf(obj));
	}
	
	public List<IGTPObject> getList(int[] idx)
	{
		List<IGTPObject> list = new ArrayList<IGTPObject>();
		int size = idx.length;
		for (int j = 0; j < size; j++) {
			list.add(getValue(idx[j]));
		}
		return list;
	}
	
	public int indexOf(IGTPObject obj)
	{
		return data.indexOf(obj);
	}
	
	public Object getChildValueAt(int row)
	{
		return getValue(row);
	}
	
	/**
	 * Every row is reported as expandable, with the row object itself as its child value.
	 */
	public boolean hasChild(int row)
	{
		return true;
	}
	
	public boolean isExpandable(int row)
	{
		return true;
	}
	
	public boolean isHierarchical(int row)
	{
		return true;
	}
	
	protected List<String> getListColumnName() {
		return listColumnName;
	}
	
	protected List<String> getListCatId() {
		return listCatId;
	}
	
	protected List<String> getListAttId() {
		return listAttId;
	}
	
	public IGTPObject getValue(int row) {
		return data.get(row);
	}
	
	public void setEditableDefault(boolean editable)
	{
		editDefault = editable;
	}

	protected void setListColumnName(List<String> listColumnName) {
		this.listColumnName = listColumnName;
	}

	protected void setListCatId(List<String> listCatId) {
		this.listCatId = listCatId;
	}

	protected void setListAttId(List<String> listAttId) {
		this.listAttId = listAttId;
	}
}
