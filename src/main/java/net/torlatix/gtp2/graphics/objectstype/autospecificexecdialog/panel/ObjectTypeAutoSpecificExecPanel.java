/*
 * Shows an object type's specific actions in a two-column sortable table: column 0 holds the
 * execution order as an Integer and column 1 holds the action. A toolbar lets the user add,
 * delete, move up and move down rows. Construction registers the renderer and editor, builds the
 * toolbar and table, and then loads the initial actions while remembering each one's original
 * order by id. Deletions are only queued, and the owning dialog later commits edits, deletes the
 * queue and saves the rows, or calls clean to put the original orders back. Moving and deleting
 * rows rely on the orders forming the sequence 1..n.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.panel;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.editor.SpecificActionSensitiveCellEditor;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.model.A3DAutoSpecificExecSensitiveModel;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.renderer.SpecificActionContextSensitiveCellRenderer;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

public class ObjectTypeAutoSpecificExecPanel extends JPanel{

	private static final long serialVersionUID = 1L;

	protected JPanel northPanel;
	protected GenericTableToolbar northToolBar;
	private GenericActionAdapter genericActionAdapter;

	private SortableTable table;
	private A3DAutoSpecificExecSensitiveModel tableModel;
	
	//les boutons de la toolbar 
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	protected AbstractButton upButton;
	protected AbstractButton downButton;

	private final IGTPObjectType igtpObjectType;
	/**
	 * The map passed in by the caller, held by reference. clean walks it.
	 */
	private final Map<String, IGTPObjectTypeSpecificAction> initialSpecificAction;
	/**
	 * Action id mapped to the order string the action had when the panel was built.
	 */
	private final Map<String, String> initialSpecificActionOrder;
	/**
	 * Actions removed from the table. They are deleted only when the dialog's OK runs.
	 */
	private final List<IGTPObjectTypeSpecificAction> specificActionToDelete;

	public ObjectTypeAutoSpecificExecPanel(IGTPObjectType igtpObjectType, Map<String, IGTPObjectTypeSpecificAction> mapSpecificAction){
		this.igtpObjectType = igtpObjectType;
		initialSpecificAction = mapSpecificAction;
		specificActionToDelete = new ArrayList<IGTPObjectTypeSpecificAction>();
		initialSpecificActionOrder = new HashMap<String, String>();
		// The renderer and editor are registered before initGUI builds the table, so the table
		// finds them for the action column.
		initRenderer();
		initEditor();
		initGUI();
		initValues();
	}
	
	private void initValues() {
		int row = 0;
		for(IGTPObjectTypeSpecificAction specAction : initialSpecificAction.values()){
			// Each new row is assumed to be appended at index row, which keeps the counter aligned
			// with the model.
			getTableModel().addNewRow();
			// getOrderExec is parsed into an Integer, so a non-numeric order throws
			// NumberFormatException here.
			getTableModel().setValueAt(Integer.valueOf(specAction.getOrderExec()), row, 0);
			getTableModel().setValueAt(specAction, row, 1);
			initialSpecificActionOrder.put(specAction.getId(), specAction.getOrderExec());
			row++;
		}
		// Sorting by order makes view row indexes differ from model indexes, which is why
		// manageDelete converts the index before removing.
		getTable().sortColumn(0);
	}

	private void initEditor() {
		CellEditorManager.initDefaultEditor();
		// Registered only under CONTEXT, and the factory builds a fresh editor each time one is
		// requested.
		CellEditorManager.registerEditor(IGTPObjectTypeSpecificAction.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new SpecificActionSensitiveCellEditor();
			}
		}, SpecificActionSensitiveCellEditor.CONTEXT);
	}
	
	private void initRenderer(){
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(IGTPObjectTypeSpecificAction.class, new SpecificActionContextSensitiveCellRenderer(), SpecificActionSensitiveCellEditor.CONTEXT);
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		
		JScrollPane scrollPane = new JScrollPane(getTable());
		add(scrollPane, BorderLayout.CENTER);
	}

	protected JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel(new GridBagLayout());

			if (getNorthToolBar() != null) {
				northPanel.add(getNorthToolBar(), A3DUtils.createGridBagConstraint(0, 0, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
			}
		}
		return northPanel;
	}
	protected GenericTableToolbar getNorthToolBar() {
		if (northToolBar == null) {

			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			northToolBar = new GenericTableToolbar();
			//Add action
			addButton = northToolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle ligne", "Création"), false, false);

			//Delete action
			deleteButton = northToolBar.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(es) ligne(s) sélectionnée(s)", "Suppression"), false, false);

			northToolBar.addSeparator();

			//Up action
			downButton = northToolBar.setAction(GenericActionFactory.createUpAction(lstObservers, "Changer l'ordre d'exécution", "Diminuer l'ordre"), false, false);

			//Down action
			upButton = northToolBar.setAction(GenericActionFactory.createDownAction(lstObservers, "Changer l'ordre d'exécution", "Augmenter l'ordre"), false, false);
			
			northToolBar.addSeparator();
		}
		return northToolBar;
	}

	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onAddObject() {
					getTableModel().addNewRow();
				}

				@Override
				public void onDeleteObject() {
					manageDelete();
				}

				@Override
				public void onUp() {
					manageUp();
				}
				
				@Override
				public void onDown() {
					manageDown();
				}
			};
		}
		return genericActionAdapter;
	}
	protected void manageDown() {
		manageUpAndDown(true);
	}

	protected void manageUpAndDown(boolean isDown) {
		// With single selection, this is the only selected row, as a view index.
		int selectedRow = getTable().getSelectedRow();
		int plus;
		if(isDown){
			plus = 1;
		}else{
			plus = -1;
		}
		if(selectedRow != -1){
			Integer orderValue = (Integer) getTable().getValueAt(selectedRow, 0);
			for(int i=0; i<getTable().getRowCount(); i++){
				Integer valueAt = (Integer) getTable().getValueAt(i, 0);
				// Swaps with the neighbour whose order is one step away. For example, moving order
				// 2 down among 4 rows gives the row with order 3 the value 2.
				if(valueAt.intValue() == orderValue.intValue() + plus){
					getTable().setValueAt(valueAt.intValue() - plus, i, 0);
				}
			}
			// The selected row moves only when it is not already at the end. At order n going
			// down, or order 1 going up, no neighbour matched either, so nothing changes.
			if((isDown && orderValue.intValue() != getTable().getRowCount()) || !isDown && orderValue.intValue() != 1){
				getTable().setValueAt(orderValue + plus, selectedRow, 0);
			}
		}
	}

	protected void manageUp() {
		manageUpAndDown(false);
	}

	private SortableTable getTable() {
		if (table == null) {
			table = new SortableTable(getTableModel());
			table.setColumnAutoResizable(true);
			// Single selection keeps the up, down and delete actions working on one row.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setFillsGrids(false);
			table.setSortable(true);

			table.setRowHeight(25);
			
			table.getColumnModel().getColumn(0).setPreferredWidth(20);
			table.getColumnModel().getColumn(1).setPreferredWidth(500);
					
			table.setFillsViewportWithStripe(false);

			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
		}
		return table;
	}

	private A3DAutoSpecificExecSensitiveModel getTableModel() {
		if(tableModel == null){
			tableModel = new A3DAutoSpecificExecSensitiveModel(igtpObjectType);
			tableModel.addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
				}
			});
		}
		return tableModel;
	}

	protected void manageDelete() {
		// Uses the field directly; it is already built, because initGUI calls getTable during
		// construction.
		int idx = table.getSelectedRow();
		if(idx != -1){
			// The dialog is assumed to return true when the user confirms.
			if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression" , "Êtes-vous sûr de vouloir supprimer cette ligne.")){
				specificActionToDelete.add((IGTPObjectTypeSpecificAction) table.getValueAt(idx, 1));
				if(idx != -1){
					Integer orderValue = (Integer) getTable().getValueAt(idx, 0);				
					// Shifts down every order at or above the deleted one, including the deleted
					// row itself. For example, deleting order 2 from 1, 2, 3 leaves 1 for the row
					// about to be removed and 2 for the old 3.
					updateOrderValues(true, orderValue.intValue());
					// Converts the sorted view index to the model index, because removeRow works
					// on the model.
					idx = table.getActualRowAt(idx);
					getTableModel().removeRow(idx);
				}
			}
		}
	}

	private void updateOrderValues(boolean isDelete, int orderValue) {
		int toAdd = 0;
		if(isDelete){
			toAdd = -1;
		}else {
			toAdd = 1;
		}
		// Reads and writes view rows, so a row's order changes whatever its place in the sort.
		for(int i=0; i<getTable().getRowCount(); i++){
			Integer valueAt = (Integer) getTable().getValueAt(i, 0);
			if(valueAt.intValue() >= orderValue){
				getTable().setValueAt(valueAt.intValue() + toAdd, i, 0);
			}
		}
	}

	/**
	 * Rows are read in view order, which is the order in which the dialog saves and attaches them.
	 */
	public List<IGTPObjectTypeSpecificAction> getCurrentSpecificAction(){
		List<IGTPObjectTypeSpecificAction> mapAction = new ArrayList<IGTPObjectTypeSpecificAction>();
		for(int i=0; i < getTable().getRowCount(); i++){
			IGTPObjectTypeSpecificAction specifAction = (IGTPObjectTypeSpecificAction) getTable().getValueAt(i, 1);
			mapAction.add(specifAction);
		}
		return mapAction;
	}

	public void validateCurrentUpdatingRow() {
		// Stopping the editor pushes a value still being typed into the model; without it, the
		// value would not be part of what OK saves.
		if(getTable().isEditing()){
			getTable().getCellEditor().stopCellEditing();
		}
	}

	public List<IGTPObjectTypeSpecificAction> getSpecificActionToDelete() {
		// Returns the live list, not a copy.
		return specificActionToDelete;
	}

	public void clean() {
		// Only the actions present at construction are reset, each to the order recorded in
		// initValues. Rows added later are left as they are.
		for(IGTPObjectTypeSpecificAction specAction : initialSpecificAction.values()){
			specAction.setOrderExec(initialSpecificActionOrder.get(specAction.getId()));
		}
	}
}
