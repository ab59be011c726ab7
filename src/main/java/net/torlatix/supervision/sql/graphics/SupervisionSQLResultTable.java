/*
 * Builds a filterable, sortable result grid from JIDE components: SupervisionSQLResultTableModel
 * holds the data, a QuickTableFilterField wraps it for text filtering, a SortableTableModel wraps
 * the filter's display model, and a SortableTable shows that model under an AutoFilterTableHeader,
 * with the filter field on top. Each getter creates its piece lazily, first pulling in the pieces
 * it depends on. Callers add columns and rows to the base model, then call autoResizeColumns to
 * size the columns from header and cell widths.
 */
package net.torlatix.supervision.sql.graphics;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.supervision.sql.components.SupervisionSQLDateCellRenderer;
import net.torlatix.supervision.sql.components.SupervisionSQLResultTableModel;

public class SupervisionSQLResultTable extends JPanel {

	private static final long serialVersionUID = -8871029273015762756L;
	
	protected SortableTable table;
	protected SortableTableModel sortableTableModel;
	protected AutoFilterTableHeader tableHeader;
	protected QuickTableFilterField filterField;
	protected SupervisionSQLResultTableModel tableModel;
	
	public SupervisionSQLResultTable(){
		super();
		initUI();
		initRenderer();
	}
	
	protected void initUI(){
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("Résultats de la requête"));
		add(getFilterField(), BorderLayout.NORTH);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
		panel.add(getTableHeader(), BorderLayout.NORTH);
		
		add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * Registers the Date cell renderer through static CellRendererManager calls, so the
	 * registration is not held by this instance; Date columns from showResults use it under its
	 * CONTEXT.
	 */
	protected void initRenderer(){
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(Date.class, new SupervisionSQLDateCellRenderer(), SupervisionSQLDateCellRenderer.CONTEXT);
	}
	
	public SortableTable getTable(){
		if (table == null){
			// Building the sortable model here first creates the filter field and the base model
			// through their getters.
			table = new SortableTable(getSortableTableModel());
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			table.setFillsGrids(false);
			table.setSortable(true);
			table.setRowHeight(25);
			table.setFillsViewportWithStripe(false);
			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			// The table field is already set, so the header constructor's call to getTable gets
			// this table back instead of recursing.
			table.setTableHeader(getTableHeader());
			getFilterField().setTable(table);
			getTable().setColumnSelectionAllowed(true);
			getTable().setRowSelectionAllowed(true);
		}
		
		return table;
	}
	
	protected SortableTableModel getSortableTableModel(){
		if (sortableTableModel == null){
			sortableTableModel = new SortableTableModel(getFilterField().getDisplayTableModel());
		}
		
		return sortableTableModel;
	}
	
	protected AutoFilterTableHeader getTableHeader(){
		if (tableHeader == null){
			tableHeader = new AutoFilterTableHeader(getTable());
			// Every auto-filter feature of the header is switched off, leaving filtering to the
			// quick filter field.
			tableHeader.setAutoFilterEnabled(false);
			tableHeader.setUseNativeHeaderRenderer(false);
			tableHeader.setShowFilterName(false);
			tableHeader.setShowFilterIcon(false);
			tableHeader.setShowFilterNameAsToolTip(false);
			tableHeader.setAllowMultipleValues(false);
		}
		
		return tableHeader;
	}
	
	protected QuickTableFilterField getFilterField(){
		if (filterField == null){
			filterField = new QuickTableFilterField(getTableModel());
			filterField.setObjectConverterManagerEnabled(true);
			filterField.setHintText("Filtrez les résultats");
		}
		
		return filterField;
	}
	
	public SupervisionSQLResultTableModel getTableModel(){
		if (tableModel == null){
			tableModel = new SupervisionSQLResultTableModel();
		}
		
		return tableModel;
	}
	
	/**
	 * Removes rows one by one from the top, then removes view columns until only the first is
	 * left; JTable.removeColumn changes only the column model, not the table model.
	 */
	public void clear(){
		while (getTableModel().getRowCount() > 0)
			getTableModel().removeRow(0);
		while (getTable().getColumnModel().getColumnCount() > 1)
			getTable().removeColumn(getTable().getColumnModel().getColumn(1));
	}
	
	public void addColumns(List<String> columns, List<Class<?>> classList) {
		getTableModel().addColumns(columns, classList);
	}	
	
	/**
	 * Sizes each column to its widest header or cell, with a cap that starts at 500 pixels and
	 * rises to the header width when the header is wider. A 120-pixel header with cells up to 600
	 * pixels gets 500 + 5; a 700-pixel header gives 705.
	 */
	public void autoResizeColumns(){
		for (int i = 0; i < getTableModel().getColumnCount(); i++) {
			int width;
			int max = 500;

			{
				TableColumn tableColumn = getTable().getColumnModel().getColumn(i);

				// When a column has no header renderer of its own, the header's default renderer
				// measures the title.
				TableCellRenderer renderer = tableColumn.getHeaderRenderer();
				if (renderer == null) {
					renderer = getTableHeader().getDefaultRenderer();
				}
				// A row index of -1 asks the renderer for a header component.
				Component comp = renderer.getTableCellRendererComponent(getTable(), tableColumn.getHeaderValue(), false, false, -1, i);
				
				width = comp.getPreferredSize().width;
				if (width > max)
					max = width;

				// Stops at the first cell wider than the cap, so the rows after it are not
				// measured.
				for (int j = 0 ; j < getTableModel().getRowCount() ; j++) {
					// prepareRenderer fills the renderer with the cell's real value, so its
					// preferred width follows the content.
					comp = getTable().prepareRenderer(getTable().getCellRenderer(j, i), j, i);
					if (comp.getPreferredSize().width > width)
						width = comp.getPreferredSize().width;
					if (width > max){
						width = max;
						break;
					}
				}

				tableColumn.setPreferredWidth(width + 5);
			}
		}
	}

}
