/*
 * Shows alert logs in a sortable, quick-filterable table and tells registered observers which
 * AlertLog was selected. The models are chained: AlertLogTableModel holds the rows, the filter
 * field wraps it in a display model, SortableTableModel wraps that, and SortableTable shows the
 * result. Because sorting and filtering reorder the view, a selected view row is mapped back to
 * its table-model row before logList is indexed. loadData keeps the list it is given and appends
 * its rows, and clear removes the rows only.
 */
package net.torlatix.supervision.nightlytasks.alerts.graphics;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.supervision.nightlytasks.alerts.components.AlertLog;
import net.torlatix.supervision.nightlytasks.alerts.components.AlertLogTableModel;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertLogObserver;

/**
 * Le panel gerant affichage et selection du log
 */
public class AlertLogPanel extends JPanel {

	private static final long serialVersionUID = -8871029273015762756L;

	/**
	 * Observers are notified in the order they were added.
	 */
	protected List<IAlertLogObserver> observerList; 

	protected SortableTable table;
	protected SortableTableModel sortableTableModel;
	protected AutoFilterTableHeader tableHeader;
	protected QuickTableFilterField filterField;
	protected AlertLogTableModel tableModel;
	/**
	 * Looked up by table-model row index, so its order must match the order in which rows were
	 * added to the table model.
	 */
	protected List<AlertLog> logList = new ArrayList<AlertLog>();
	
	
	public AlertLogPanel(){
		initUI();
		initEvent();
	}
	
	protected void initUI(){
		this.setLayout(new BorderLayout());
		this.add(getFilterField(),BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
		panel.add(getTableHeader(), BorderLayout.NORTH );
		
		this.add(panel, BorderLayout.CENTER);
	}
	
	protected void initEvent(){
		// on ajoute les listeners
		getTable().getSelectionModel().addListSelectionListener( new ListSelectionListener() {
				
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate events fired while a selection is still being dragged are
					// skipped.
					if(!e.getValueIsAdjusting()){
						ListSelectionModel lsm = (ListSelectionModel)e.getSource();
						// An empty selection, such as after clear, notifies nobody.
						if( !lsm.isSelectionEmpty()){
							// With several rows selected, only the first one is reported.
							int selectedRow = lsm.getMinSelectionIndex();
							// getActualRowAt converts the sorted, filtered view row back to the
							// row index in the underlying table model.
							fireLogSelected(getTable().getActualRowAt(selectedRow));
						}
					}
					
				}
			});
		
	}
	
	/**
	 * selectedRow is a table-model index. It matches logList only because loadData adds rows in
	 * list order after a clear.
	 */
	protected void fireLogSelected(int selectedRow) {
		for(IAlertLogObserver obs : getObserverList()){
			// A voir comment ça se passe avec les IDs vu qu'ils sont retournés en String..
			obs.manageLogClicked(logList.get(selectedRow));
		}		
	}


	public SortableTable getTable() {
		if (table == null) {
			// table is assigned before getTableHeader runs below. getTableHeader calls getTable,
			// so assigning table later would recurse.
			table = new SortableTable(getSortableTableModel());
			table.setColumnAutoResizable(true);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			table.setFillsGrids(false);
			table.setSortable(true);
			table.setRowHeight(25);
			table.setFillsViewportWithStripe(false);
			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			table.setTableHeader(getTableHeader());
			// Links the filter field to this table so that typed filters apply to it.
			getFilterField().setTable(table);
			
			getTable().setColumnSelectionAllowed(false);
			getTable().setRowSelectionAllowed(true);
		}
		return table;
	}
	
	/**
	 * Pour la fonctionnalité de filtrage, il faut qu'il y ait une chaine sortableTableModel entre
	 * le tableModel contenant les données et le tableau
	 * @return
	 */
	protected SortableTableModel getSortableTableModel() {
		if (sortableTableModel == null) {
			sortableTableModel = new SortableTableModel(getFilterField().getDisplayTableModel());
		}
		return sortableTableModel;
	}
	
	
	protected AutoFilterTableHeader getTableHeader() {
		if (tableHeader == null) {
			tableHeader = new AutoFilterTableHeader(getTable());
			// On rend juste le champ de rechercher accessible
			// les autre fonctionnalité sont gérées directement
			// que ce soit par le AutoFilterTableHeader ou par le SortableTable
			tableHeader.setAutoFilterEnabled(false);
			tableHeader.setUseNativeHeaderRenderer(false);
			tableHeader.setShowFilterName(false);
			tableHeader.setShowFilterIcon(false);
			tableHeader.setShowFilterNameAsToolTip(false);
			tableHeader.setAllowMultipleValues(false);
		}
		return tableHeader;
	}
	
	protected QuickTableFilterField getFilterField() {
		// rechercher en pre-remplissage de champ
		if (filterField == null) {
			// Wraps the raw table model. getSortableTableModel needs this field's display model,
			// so it is built first.
			filterField = new QuickTableFilterField(getTableModel());
			filterField.setObjectConverterManagerEnabled(true);
			filterField.setHintText("Filtrez les logs");
		}
		return filterField;
	}
	
	public AlertLogTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new AlertLogTableModel();
		}
		return tableModel;
	}

	
	/**
	 * Duplicates are not checked, so an observer added twice is notified twice.
	 */
	public void addObserver( IAlertLogObserver obs ){
		getObserverList().add(obs);
	}
	
	protected List<IAlertLogObserver> getObserverList(){
		if(observerList == null){
			observerList = new ArrayList<IAlertLogObserver>();
		}
		
		return observerList;
	}
	
	/**
	 * Gère le chargement des logs dans le tableau
	 * @param alertLogList
	 */
	public void loadData(List<AlertLog> alertLogList){
		// Stores the caller's list itself and appends rows without clearing, so callers clear
		// first, as initData does.
		logList = alertLogList;
		for( AlertLog alert : logList ){
			getTableModel().addRow(alert);
		}
	}
	
	/**
	 * Remet à 0 le panel
	 */
	public void clear(){
		// Always removes row 0 until the model is empty. logList is left unchanged.
		while(getTableModel().getRowCount()>0){
			getTableModel().removeRow(0);
		}
	}

}
