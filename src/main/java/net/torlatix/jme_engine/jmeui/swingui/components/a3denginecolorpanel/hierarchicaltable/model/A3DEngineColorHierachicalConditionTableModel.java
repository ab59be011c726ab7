/*
 * Table model for the conditions of one style, backed by a lazily created list in which each list
 * index is a row index. Column indexes are the CND_ constants, in the same order as COLUMN_NAMES.
 * getValueAt and setValueAt switch on these constants to read or write the matching field of the
 * row. The add, addAll and remove methods change the list and then fire a full data-changed event
 * so views repaint. Editing the list returned by getTableData directly fires no event. Every cell
 * is reported as not editable.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalObjetType;
import net.torlatix.shared.lang.Resources;

public class A3DEngineColorHierachicalConditionTableModel extends DefaultContextSensitiveTableModel{

	private static final long serialVersionUID = -1005135522956437293L;
	public static final int CND_NAME = 0;
	public static final int CND_TYPE = 1;
	public static final int CND_OBJT = 2;
	public static final int CND_VALUE = 3;
	public static final int CND_COLOR = 4;
	public static final int CND_ELEV = 5;
	
	


	/**
	 * Headers are looked up through Resources once, when the class loads. Their order must match
	 * the CND_ constants, and the array length sets the column count of six.
	 */
	protected static final String[] COLUMN_NAMES = {Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.libelle"),Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.type"),Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.object"),Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.condition"),Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.color"),Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.elevation")};
	
	 protected static final CellStyle CELL_STYLE = new CellStyle();
	 
	 
	 private List<A3DEngineColorHierarchicalConditionRow> tableData;
	 

	public void add(A3DEngineColorHierarchicalConditionRow row){
		getTableData().add(row);
		fireTableDataChanged();
	 }
	
	public void addAll(Collection<A3DEngineColorHierarchicalConditionRow> rows){
		getTableData().addAll(rows);
		fireTableDataChanged();
	 }
	
	public void remove (A3DEngineColorHierarchicalConditionRow row){		
		// Removes the first element equal to the given row; if none matches, the list is unchanged
		// but the event still fires.
		getTableData().remove(row);
		fireTableDataChanged();
	 }
	
	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Any index outside 0 to 5 gives null. The object-type column's values are object-type
		// instances, which show as their name through toString.
		Class res = null;
		switch (columnIndex) {
			case CND_NAME:
				res = String.class;
				break;
			case CND_TYPE:
				res = String.class;
				break;
			case CND_OBJT:
				res = String.class;
				break;
			case CND_VALUE:
				res = String.class;
				break;
			case CND_COLOR:
				res = Color.class;
				break;
			case CND_ELEV:
				res = Double.class;
				break;
			default:
				break;
		}
		return res;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public int getRowCount() {
		return getTableData().size();
	}
	
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
	@Override
	public Object getValueAt(int row, int column) {
		A3DEngineColorHierarchicalConditionRow cndRow = getTableData().get(row);
		Object res = null;
		switch (column) {
			case CND_NAME:
				res = cndRow.getConditionName();
				break;
			case CND_TYPE:
				// The enum is returned as its constant name text, for example "Attribut".
				res = cndRow.getConditionType().toString();
				break;
			case CND_OBJT:
				res = cndRow.getConditionObjType();
				break;
			case CND_VALUE:
				res = cndRow.getConditionText();
				break;
			case CND_COLOR:
				res = cndRow.getConditionColor();
				break;
			case CND_ELEV:
				res = cndRow.getConditionElevation();
				break;
			default:
				break;
		}
	    return res;
	}
	
	   
    @Override
	public void setValueAt(Object value, int row, int col) {
		A3DEngineColorHierarchicalConditionRow cndRow = getTableData().get(row);
		// A null value is ignored and fires no event. Each column's field is set only when the
		// value has that field's type. Any non-null value fires a row update for that row, even
		// when no field was changed.
		if (value != null){
			if (col == CND_NAME && value instanceof String)
				cndRow.setConditionName((String) value);
			else if (col == CND_TYPE && value instanceof A3DEngineColorHierarchicalConditionRow.ConditionType)
				cndRow.setConditionType((A3DEngineColorHierarchicalConditionRow.ConditionType) value);
			else if (col == CND_OBJT && value instanceof A3DEngineColorHierarchicalObjetType)
				cndRow.setConditionObjType((A3DEngineColorHierarchicalObjetType) value);
			else if (col == CND_VALUE && value instanceof String)
				cndRow.setConditionText((String) value);
			else if (col == CND_COLOR && value instanceof Color)
				cndRow.setConditionColor((Color) value);
			else if (col == CND_ELEV && value instanceof Double)
				cndRow.setConditionElevation((Double) value);
			
			fireTableRowsUpdated(row, row);
		}
	}
    
    /**
     * Each cell uses its column's class, so the cell class never depends on the row.
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

	public List<A3DEngineColorHierarchicalConditionRow> getTableData() {
		// The list is created on first use, so a new model is empty and getRowCount returns 0 with
		// no setup. Callers get the live list that the model itself reads.
		if (tableData == null)
			tableData = new ArrayList<A3DEngineColorHierarchicalConditionRow>();
		return tableData;
	}

	
}
