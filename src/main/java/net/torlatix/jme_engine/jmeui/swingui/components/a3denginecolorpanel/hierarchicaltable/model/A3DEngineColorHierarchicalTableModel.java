/*
 * Table model for the top-level style table, each row a style with a checkbox and a name, backed
 * by a lazily created list. Through the hierarchical interface, every row reports a child, which
 * is that row's nested condition table, so each style can expand into its conditions. Only the
 * checkbox column is editable, through the boolean checkbox editor context. Its header is drawn
 * with a centered checkbox icon supplied through the header style interface. The add, addAll and
 * remove methods fire a full data-changed event after changing the list.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingConstants;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalStyleRow;
import net.torlatix.shared.lang.Resources;

public class A3DEngineColorHierarchicalTableModel extends DefaultContextSensitiveTableModel implements HierarchicalTableModel, HeaderStyleModel {

	private static final long serialVersionUID = -2048305281865008941L;
	
	public static final int ISCHECKED = 0;
	public static final int NAME = 1;
	
	/**
	 * The checkbox column's header text is empty because that header shows the icon from
	 * getCheckCellStyle.
	 */
	protected static final String[] COLUMN_NAMES = {"",Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.style")};
	
	private List<A3DEngineColorHierarchicalStyleRow> tableData;
	
    /**
     * Built on the first header lookup and reused afterwards.
     */
    private CellStyle checkCellStyle;


	
	
	public void add(A3DEngineColorHierarchicalStyleRow row){
		getTableData().add(row);
		fireTableDataChanged();
	 }
	
	public void addAll(Collection<A3DEngineColorHierarchicalStyleRow> rows){
		getTableData().addAll(rows);
		fireTableDataChanged();
	}
	
	public void remove (A3DEngineColorHierarchicalStyleRow row){		
		getTableData().remove(row);
		fireTableDataChanged();
	 }
	
	
	/**
	 * Counts rows whose checkbox is set by reading column ISCHECKED at each index. Rows checked
	 * true, false, true give 2, and an empty table gives 0.
	 */
	public int countCheckedRow() {
		int count = 0;
		for(int i =0; i<getTableData().size(); i++) {
			Boolean rowChecked = (Boolean) getValueAt(i, ISCHECKED);
			if(rowChecked) count++;
		}
		return count;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class res = null;
		switch (columnIndex) {
			case ISCHECKED:
				res = Boolean.class;
				break;
			case NAME:
				res = String.class;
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
	
	public Object getChildValueAt(int row) {
		// Returns the nested condition table stored on the row, which is null for rows made with
		// the two-argument constructor.
		A3DEngineColorHierarchicalStyleRow styleRow = getTableData().get(row);
		return styleRow.getHierarConditionTable();
	}
	
	/**
	 * Every row reports a child, and reports itself as expandable and hierarchical, whatever its
	 * contents.
	 */
	public boolean hasChild(int row) {
		return true;
	}
	
	public boolean isExpandable(int row) {
		return true;
	}
	
	public boolean isHierarchical(int row) {
		return true;
	}
	
    @Override
    public boolean isCellEditable(int row, int column) {
    	return column==ISCHECKED;
    }
    
	@Override
	public Object getValueAt(int row, int column) {
		A3DEngineColorHierarchicalStyleRow styleRow = getTableData().get(row);
		Object res = null;
		switch (column) {
			case ISCHECKED:
				res = styleRow.isChecked();
				break;
			case NAME:
				res = styleRow.getStyleName();
				break;
			default:
				break;
		}
	    return res;
	}
    
    @Override
	public void setValueAt(Object value, int row, int col) {
		A3DEngineColorHierarchicalStyleRow styleRow = getTableData().get(row);
		// A null value is ignored. A Boolean in the checkbox column sets the flag, and a String in
		// the name column renames the row. Any non-null value fires an update for that row.
		if (value != null){
			if (col == NAME && value instanceof String)
				styleRow.setStyleName((String) value);
			else if (col == ISCHECKED && value instanceof Boolean)
				styleRow.setChecked((Boolean) value);
			
			fireTableRowsUpdated(row, row);
		}
	}
    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        // Only the checkbox column gets an editor context; other columns return null.
        if (columnIndex == ISCHECKED) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        return null;
    }
    
    
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
        // Only the checkbox column header gets a custom style; other headers get null and keep
        // their default look.
        return columnIndex == ISCHECKED? getCheckCellStyle() : null;
    }

    public boolean isHeaderStyleOn() {
        return true;
    }

    private CellStyle getCheckCellStyle() {
        // Created once with centered alignment, a checkbox icon, empty text and a header tooltip,
        // then returned on every later call.
        if (checkCellStyle == null) {
            checkCellStyle = new CellStyle();
            checkCellStyle.setHorizontalAlignment(SwingConstants.CENTER);
            checkCellStyle.setVerticalAlignment(SwingConstants.CENTER);
            CheckBoxIcon icon = new CheckBoxIcon();
            checkCellStyle.setIcon(icon);
            checkCellStyle.setText("");
            checkCellStyle.setToolTipText("Tout cocher");
        }
        return checkCellStyle;
    }
    
    
   

	public List<A3DEngineColorHierarchicalStyleRow> getTableData() {
		// Created on first use, so row counts and lookups work on an empty model. Callers get the
		// live list, and editing it directly fires no event.
		if (tableData == null)
			tableData = new ArrayList<A3DEngineColorHierarchicalStyleRow>();
		return tableData;
	}

	
	
	

}
