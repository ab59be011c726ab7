/*
 * Shows a lazily created list of A3DCicMoveTableData rows to a Swing JTable as four columns: a
 * Boolean check column, then father object, relation and cic object. Rows are appended through
 * addGtpValues or changed through setValueAt. Each change writes into the row object and then
 * fires a whole-table data-changed event so the view rereads every row. Only the check column is
 * editable, so JTable itself only calls setValueAt with a Boolean for column 0.
 */
package net.torlatix.gtp2.graphics.views.view.cic.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;

/**
 * Model pour le tableau de la relocalisation des elements du graphe.
 */
public class A3DCicMoveTableModel extends AbstractTableModel 
{

	private static final long serialVersionUID = -4073917956647784536L;
	public final static int CHECKED = 0;
	public final static int FATHER_COL = 1;
	public final static int REL_COL =2;
	public final static int CIC_COL = 3;
	/**
	 * Indexes match CHECKED, FATHER_COL, REL_COL and CIC_COL. The instance initializer below fills
	 * the array before any constructor body runs.
	 */
	private final String[] columnNames;
	{
		
		columnNames = new String[] {"Valider" , "Instance d'objet",
                "Relation",
                "Instance d'objet"};

	}
	

	private List<A3DCicMoveTableData> lstData;
	
	   public int getColumnCount() 
	   {
	        return columnNames.length;
	    }
	
	    public int getRowCount() 
	    {
	        return getLstData().size();
	    }
	
	  
	    public Class<?> getColumnClass(int columnIndex)
	    {
	    	// Reporting Boolean for column 0 makes JTable draw and edit it as a checkbox. The
	    	// other columns report IObjGTPCore, so a renderer set for that class draws them.
	    	return columnIndex==CHECKED ? Boolean.class : IObjGTPCore.class;
	    	
	    }
	    public String getColumnName(int column) 
	    {
	        return columnNames[column];
	    }
	    
	    public Object getValueAt(int row, int column) 
	    {
	    	A3DCicMoveTableData rowData = getLstData().get(row);
	    	
	    	// The case labels are the literal values of the column constants; a column outside 0
	    	// to 3 falls through to return null.
	    	switch(column)
	    	{
	    		case 0 : 
	    			return rowData.isChecked();
	    		case 1 : 
	    			return rowData.getFatherObj();
	    		case 2 : 
	    			return rowData.getRule();
	    		case 3 : 
	    			return rowData.getCic();	    			
	    			
	    	}
	    	
	    	 return null;
	    
	    }
	    public void setValueAt(Object aValue, int row, int column) 
	    {
	    	A3DCicMoveTableData rowData = getLstData().get(row);	    	
	    	switch(column)
	    	{
	    		case 0 : 
	    			rowData.setChecked((Boolean)aValue );
	    			break;
	    		case 1 : 
	    			rowData.setFatherObj((IGTPObject)aValue);
	    			break;
	    		case 2 : 
	    			rowData.setRule((IGTPRelation)aValue);
	    			break;	
	    		case 3 : 
	    			rowData.setCic((IGTPObject)aValue);
	    			break;
	    	}
	    	
	    	// Signals that every row may have changed, not just the edited cell.
	    	this.fireTableDataChanged();
	    	
	    }	    
	    
	    public boolean isCellEditable(int rowIndex, int columnIndex)
	    {
	    	return columnIndex == CHECKED;
	    }
	    
	    public void addGtpValues(IObjGTPCore father, IObjGTPCore cic, IObjGTPCore relation)
	    {
	    	// The row starts unchecked.
	    	getLstData().add(new A3DCicMoveTableData(father,
	    			relation, cic));
	    	this.fireTableDataChanged();
	    }
		    public void addGtpValues(IObjGTPCore father, IObjGTPCore cic, IObjGTPCore relation,
		    		boolean checked)
		    {
		    	getLstData().add(new A3DCicMoveTableData(father,
		    			relation, cic, checked));
		    	this.fireTableDataChanged();
		    }
	/**
	 * @return the lstData
	 */
	public List<A3DCicMoveTableData> getLstData() 
	{
		// Created on first use, so getRowCount returns 0 on a model that never had rows added.
		if( lstData == null)
		{
			lstData = new ArrayList<A3DCicMoveTableData>();
		}
		return lstData;
	}

}
