/*
 * A DefaultTableModel in which every cell is editable except those recorded as (row, column)
 * Points in a list. The add and remove methods update that list, and isCellEditable checks it.
 */
package net.torlatix.client.admin.share.sortabletable;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * Cette classe est une redéfinition d'un tableModel. On peut spécifier pour chaque cellule si on la
 * souhaite éditable ou non.
 * 
 */
public class TableCellEditableModel extends DefaultTableModel {
	
	private static final long serialVersionUID = -3384268412587528795L;
	/**
	 * Each Point holds the row in x and the column in y. Entries are stored by index and are not
	 * shifted when rows or columns are inserted or removed.
	 */
	private ArrayList<Point> listCellNotEditable = new ArrayList<Point>();
	
	public TableCellEditableModel() {
		super();
	}
	
	public TableCellEditableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
	}
	
	public TableCellEditableModel(Object[] columnNames,int numRows) {
		super(columnNames,numRows);
	}
	
	public TableCellEditableModel(Object[][] data, Object[] columnNames) {
		super(data,columnNames);
	}
	
	public TableCellEditableModel(Vector<?> columnNames,int numRows) {
		super(columnNames,numRows);
	}
	
	public TableCellEditableModel(Vector<?> data, Vector<?> columnNames) {
		super((Vector) data, columnNames);
	}
	
	public void addNotEditableCell(int row, int column) {
		// Out-of-range indices are ignored without notice, and a duplicate cell is stored again.
		if ( column < 0 || column >= getColumnCount() ) {
			return;
		}
		if ( row < 0 || row >= getRowCount() ) {
			return;
		}
		listCellNotEditable.add(new Point(row, column)) ;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		int index = listCellNotEditable.indexOf(new Point(row, column)) ;
		if(index == -1){
			return true;
		}
		return false;
	}

	public void removeNotEditableCell(int row, int column) {
		// Only the first match is removed, so a cell added twice needs two removals to become
		// editable.
		int index = listCellNotEditable.indexOf(new Point(row, column)) ;
		if(index != -1){
			listCellNotEditable.remove(index);
		}
	}
	

}
