/*
 * Table model in which every cell is editable except those recorded in a list of row-column
 * points, which callers add and remove one at a time.
 */
package net.torlatix.client.ged.utils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableCellEditableModel extends DefaultTableModel {


	private static final long serialVersionUID = -7312881576202142897L;
	/**
	 * Each Point holds the row in x and the column in y. Entries keep their coordinates when rows
	 * or columns are later inserted or removed.
	 */
	private  ArrayList<Point> listCellNotEditable;
	
	
	
	 public TableCellEditableModel() {					
		super();
		    listCellNotEditable = new ArrayList<Point>();
		 }
	
	public TableCellEditableModel(int numRows, int numColumns) {
		super(numRows,numColumns);
			  listCellNotEditable = new ArrayList<Point>();
		 }
	
   public TableCellEditableModel(Object[] columnNames, int numRows) {
	   super(columnNames,numRows);
		    listCellNotEditable = new ArrayList<Point>();
	        }
   
   public TableCellEditableModel(Object[][] data, Object[] columnNames) {
	   super(data,columnNames);
		     listCellNotEditable = new ArrayList<Point>();
	 }
   
   public TableCellEditableModel(Vector<?> columnNames, int numRows) {
	   super(columnNames,numRows);
	        listCellNotEditable = new ArrayList<Point>();
	 }
   
   public TableCellEditableModel(Vector<?> data, Vector<?> columnNames) {
	   super((Vector) data, columnNames);
	        listCellNotEditable = new ArrayList<Point>();
	 }
   
	public void addNotEditableCell(int row, int column)
	{  		
		// Out-of-range coordinates are ignored silently, and the same cell can be added more than
		// once.
		if( (column < 0 || column >=getColumnCount()) ||  (row < 0 || row >=getRowCount()))
			return;	
		
	    listCellNotEditable.add ( new Point(row, column) );
	}
	
	  public boolean isCellEditable(int row, int column) {
		  
		  // Linear search by Point equality. After adding (2,3), cell (2,3) is locked while (3,2)
		  // stays editable.
		  int index = listCellNotEditable.indexOf(new Point(row, column));	
		  
		  if(index == -1)
			  return true;
		  else 
			  return false;
	        }
	  
	  public void removeNotEditableCell(int row, int column) {
		  int index = listCellNotEditable.indexOf(new Point(row, column));	
		  
		  // Only the first matching entry is removed, so a cell added twice needs two removals to
		  // become editable again.
		  if(index != -1)
			  listCellNotEditable.remove(index);
	  }
}
