/*
 * Backs a two-column JIDE table of layer containers: column 0 shows the layer name as text and
 * column 1 shows the enabled flag as a Boolean, and only column 1 can be edited. Rows come from a
 * list that is created on first access and filled through add or addAll, each of which fires a
 * full data-changed event. Edits from the table pass through setValueAt into the container and
 * refresh only that row. clean empties each container, drops the list, and leaves the model
 * reporting zero rows until new data is added.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.datamodel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.shared.lang.Resources;

public class A3DLayerSetupDataModel extends AbstractTableModel implements ContextSensitiveTableModel, ToolTipSupport {

	private static final long serialVersionUID = -8452239543356051396L;
	
	/**
	 * Column number for layer name.
	 */
	public static final int LAYER_NAME = 0;
	
	/**
	 * Column number for activated layer.
	 */	
	public static final int LAYER_CHECKED = 1;

	
	/**
	 * Column names lib.
	 */
	protected static final String[] COLUMN_NAMES = new String[]{
			Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.name"),
			Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.activated")
	};
	
	/**
	 * Cell style background color.
	 */
	protected final static Color BACKGROUND = new Color(247, 247, 247);
	
	/**
	 * Cell style solution.
	 */
	protected final static CellStyle CELL_STYLE = new CellStyle();
	
	/**
	 * Table data.
	 */
	private List<A3DLayersUuidContainer> tableData;
	
	
	/**
	 * Cleaning data def.
	 */
	public void clean() {
		// Each container is cleaned before the list is cleared, while the list still refers to it.
		for(A3DLayersUuidContainer container : getTableData()) {
			container.clean();
		}
		getTableData().clear();
		// Dropping the list lets getTableData create a fresh empty one, so getRowCount returns 0
		// afterwards instead of failing.
		this.tableData = null;
		fireTableDataChanged();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public int getRowCount() {
		return getTableData().size();
	}

	/**
	 * {@inheritDoc}
	 */	
	public int getColumnCount() {
		return 2;
	}
	
	/**
	 * Adding new container to data.
	 * @param container
	 */
	public void add(final A3DLayersUuidContainer container) {
		getTableData().add(container);
		fireTableDataChanged();
	}

	/**
	 * Adding new collection of containers.
	 * @param containers
	 */
	public void addAll(final Collection<A3DLayersUuidContainer> containers) {
		getTableData().addAll(containers);
		fireTableDataChanged();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An index outside 0..size-1 throws from the list; a null entry, which add accepts, yields
		// null for both columns.
		A3DLayersUuidContainer ctn = getTableData().get(rowIndex);

		Object res = null;
		if( ctn != null ) {
			
			switch( columnIndex ) {
				case LAYER_NAME: res = ctn.getLayerName(); 
					break;
					
				// The boolean is autoboxed to Boolean, which matches getColumnClass and lets the
				// table show a checkbox.
				case LAYER_CHECKED: res = ctn.isLayerEnabled();
					break;
				
				default:
					break;
			}
			
		}
		return res;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		A3DLayersUuidContainer ctn = getTableData().get(rowIndex);
		if( ctn != null ) {
			
			switch( columnIndex ) {
				case LAYER_NAME: ctn.setLayerName((String)aValue);
					break;
					
				// The cast expects a Boolean, which fits because getColumnClass reports Boolean
				// for this column and it is the only editable one.
				case LAYER_CHECKED: ctn.setLayerEnabled((Boolean)aValue);
					break;
				
				default:
					break;
			}
		}
		// The row-updated event fires even when the entry is null or the column is unknown.
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> res = null;
		// Any column other than 0 or 1 gets a null class.
		switch( columnIndex ) {
			case LAYER_NAME: 
				res = String.class;
				break;
			case LAYER_CHECKED: 
				res = Boolean.class;
				break;
			default:
				break;
		}
		return res;		
	}
	
	@Override
	public String getColumnName(int col) {
		// Columns outside 0..1 throw ArrayIndexOutOfBoundsException.
		return COLUMN_NAMES[col];
	}	
	
	
/**
 * {@inheritDoc}
 */
@Override
	public String getToolTipText(int rowIndex) {
		return null;
	}	


/**
 * {@inheritDoc}
 */
@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) { 
		// The cell class depends only on the column, so every row in a column uses the same
		// renderer and editor.
		return getColumnClass(columnIndex);
	}

/**
 * {@inheritDoc}
 */
@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		return null;
	}
	
	
/**
 * {@inheritDoc}
 */
@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		return null;
	}	

/**
 * {@inheritDoc}
 */	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only LAYER_CHECKED is editable, so layer names can't be changed from the table.
		return ( columnIndex == 1 ) ? true : false; 
	}
	
	/**
	 * @return the tableData
	 */
	public List<A3DLayersUuidContainer> getTableData() {
		// The list is created on demand, so callers never see null even after clean.
		if( tableData == null ) {
			tableData = new ArrayList<A3DLayersUuidContainer>();
		}
		return tableData;
	}	
	

}
