/*
 * Wraps a subclass-supplied table model in a sortable, filterable JIDE table under a titled
 * border. Rows flow from getTableModel through the quick filter field's display model and a
 * SortableTableModel into the SortableTable. Filtering and sorting therefore act on views, while
 * edits and clear act on the base model. Every component is created lazily by its getter, and the
 * getters call one another, so whichever getter is called first decides the construction order.
 */
package net.torlatix.supervision.nightlytasks.common;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

public abstract class GenericParamTable extends JPanel {
	
	
	private static final long serialVersionUID = -8871029273015762756L;
	

	protected SortableTable table;
	protected SortableTableModel sortableTableModel;
	protected AutoFilterTableHeader tableHeader;
	protected QuickTableFilterField filterField;
	
    
	protected GenericParamTableModel tableModel;
	
	
	/**
	 * Constructeur
	 */
	public GenericParamTable() {
		super();
		
		// These JIDE managers are static, so resetting them here affects every JIDE table in the
		// application, not just this one.
		initComparator();
		initRenderer();
		initEditor();
		initUI();
	}
	
	
	protected void initUI(){
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder("Contenu de la table " + getTableName()));
		
		add(getFilterField(), BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
	    panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
	    panel.add(getTableHeader(), BorderLayout.NORTH);
	    
	    add(panel, BorderLayout.CENTER);
	}
	
	
	protected void initComparator(){
		ObjectComparatorManager.clear();
		ObjectComparatorManager.initDefaultComparator(); 
	}
	
	
	protected void initRenderer(){
		CellRendererManager.initDefaultRenderer();
	}
	
	
	protected void initEditor(){
		CellEditorManager.initDefaultEditor();
	}
	
	
	public SortableTable getTable() {
		if(table == null){
			// On crée le tableau
			table = new SortableTable(getSortableTableModel());
			table.setColumnAutoResizable(true);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN); //NEXT
			table.setFillsGrids(false);
			table.setSortable(true);
			table.setRowHeight(25);

			table.setFillsViewportWithStripe(false);

			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			table.setTableHeader(getTableHeader());		

			// Links the quick filter to the table so that typed text filters the rows shown.
			getFilterField().setTable(table);
			this.getTable().setColumnSelectionAllowed(true);
			this.getTable().setRowSelectionAllowed(true);
			
		}
		return table;
	}
	
	
	protected SortableTableModel getSortableTableModel(){
		if(sortableTableModel == null){
			// The sorting model wraps the filter's display model, so sorting applies to the rows
			// left after filtering.
			sortableTableModel = new SortableTableModel(getFilterField().getDisplayTableModel());
		}
		return sortableTableModel;
	}
	

	protected AutoFilterTableHeader getTableHeader(){
		if(tableHeader == null){
			tableHeader = new AutoFilterTableHeader(getTable());
			// Column auto filtering and its name and icon displays are all switched off, which
			// leaves filtering to the quick filter field.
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
		if(filterField == null){
			filterField = new QuickTableFilterField(this.getTableModel());
			filterField.setObjectConverterManagerEnabled(true);
			filterField.setHintText("Filtrez les paramètres");
		}
		return filterField;
	}

	
	
	
	
	
	public abstract GenericParamTableModel getTableModel();
	
	
	public void clear() {
	    // Removes the first row until none are left; an empty model is left as is.
	    while(getTableModel().getRowCount()>0){
	    	getTableModel().removeRow(0);
	    }	    
	}
	
	
	public abstract Map<String, String> getParamMap();
	
	
	protected abstract String getTableName();
	
}
