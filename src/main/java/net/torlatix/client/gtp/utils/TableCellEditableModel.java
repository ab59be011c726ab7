/*
 * Table model that marks chosen cells read-only by storing their coordinates as points in a list.
 * addNotEditableCell ignores coordinates outside the current grid, isCellEditable reports false
 * only for a listed cell, and removeNotEditableCell deletes one listed entry. Stored coordinates
 * are not shifted when rows or columns are inserted or removed.
 */
package net.torlatix.client.gtp.utils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableCellEditableModel extends DefaultTableModel {
	private static final long serialVersionUID = 3594926596145431289L;
	
	/**
	 * Each Point keeps the row in x and the column in y, and Point.equals compares both, so
	 * lookups work with fresh Point instances.
	 */
	private ArrayList<Point> listCellNotEditable;

	public TableCellEditableModel() {
		listCellNotEditable=new ArrayList<Point>();
	}

	public TableCellEditableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
		listCellNotEditable=new ArrayList<Point>();
	}

	public TableCellEditableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
		listCellNotEditable=new ArrayList<Point>();
	}

	public TableCellEditableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		listCellNotEditable=new ArrayList<Point>();
	}

	public TableCellEditableModel(Vector<?> columnNames, int numRows) {
		super(columnNames, numRows);
		listCellNotEditable=new ArrayList<Point>();
	}

	public TableCellEditableModel(Vector<?> data, Vector<?> columnNames) {
		super((Vector) data, columnNames);
		listCellNotEditable=new ArrayList<Point>();
	}

	public void addNotEditableCell (int row, int column) {
		if (column<0||column>=getColumnCount())
			return;
		if (row<0||row>=getRowCount())
			return;
		// Duplicates are kept, so a cell added twice needs two removals before it is editable
		// again.
		listCellNotEditable.add(new Point(row,column));
	}
	  
	public boolean isCellEditable(int row, int column) {
		int index = listCellNotEditable.indexOf(new Point(row,column));
		if (index==-1) return true; 
		else return false;
	}
	  
	public void removeNotEditableCell (int row, int column) {
		int index=listCellNotEditable.indexOf(new Point(row,column));
		// Only the first matching entry is removed.
		if (index!=-1) 
			listCellNotEditable.remove(index);
	}
}
