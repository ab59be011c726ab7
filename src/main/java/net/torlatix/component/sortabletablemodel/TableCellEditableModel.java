/*
 * Swing table model that can mark single cells read-only. addNotEditableCell records a (row,
 * column) pair, and isCellEditable returns false for any recorded pair and true for every other
 * cell. removeNotEditableCell drops the first matching entry.
 */
package net.torlatix.component.sortabletablemodel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableCellEditableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1926896957198653474L;

	/**
	 * Each Point holds x = row and y = column; indexOf finds entries through Point.equals, which
	 * compares both coordinates.
	 */
	private ArrayList<Point> listCellNotEditable = new ArrayList<Point>();

	public TableCellEditableModel() {
		super();
	}

	public TableCellEditableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public TableCellEditableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public TableCellEditableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public TableCellEditableModel(Vector<?> columnNames, int numRows) {
		super(columnNames, numRows);
	}

	public TableCellEditableModel(Vector<?> data, Vector<?> columnNames) {
		super((Vector) data, columnNames);
	}
	
	public void addNotEditableCell(int row, int column){
		// Coordinates outside the current table size are ignored without error. Duplicates are not
		// checked, so a cell added twice needs two removals before it becomes editable again.
		if ( column >= 0 && column < getColumnCount()){
			if ( row >= 0 && row < getRowCount())
				listCellNotEditable.add(new Point(row  , column));
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		int index = listCellNotEditable.indexOf(new Point(row  , column));
		
		if ( index == -1 )
			return true;
		else 
			return false;
	}
	
	public void removeNotEditableCell(int row, int column){
		int index = listCellNotEditable.indexOf(new Point(row  , column));
		
		if ( index != -1 )
			listCellNotEditable.remove(index);
	}

}
