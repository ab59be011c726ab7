package net.torlatix.shared.configuration.tables.components;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ContextSensitiveTable;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

/**
 * Table listing the chosen columns in display order. Each row mirrors one entry of the model's
 * column list, and observers are told about selection changes, remove requests and model updates.
 */
public class TableColumnsUsedColumnsTable extends ContextSensitiveTable {

	private static final long serialVersionUID = -5171487488544565265L;

	protected TableColumnsUsedColumnsTableModel model;
	protected List<ITableColumnsObserver> observers ;
	
	/**
	 * Create new instance
	 */
	public TableColumnsUsedColumnsTable() {
		super();
		// Initiate UI
		setRowHeight(25);
		// Several rows can be selected at once, because removal and reordering work on every
		// selected row.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Create model
		setModel(getDataModel());
		// Manage events
		initEvent();
		// Create default renderers
		initRenderer();
		// Create default editor
		initEditor();
	}

	/**
	 * Initialize default renderers
	 */
	protected void initRenderer() {
		// Initialize default renderer
		CellRendererManager.initDefaultRenderer();
		// Renderer for String
		CellRendererManager.registerRenderer(
				String.class,
				new DefaultTableCellRenderer(),
				TableColumnsStringCellEditor.CONTEXT);
		// Renderer for IGTPAttributeType
		CellRendererManager.registerRenderer(
				IGTPAttributeType.class, 
				new TableColumnsComboBoxCellRenderer(),
				TableColumnsComboBoxCellEditor.CONTEXT);
		// Renderer for Integer
		CellRendererManager.registerRenderer(
				Integer.class, 
				new TableColumnsIntegerCellRenderer(),
				TableColumnsIntegerCellEditor.CONTEXT);
		// Renderer for Boolean
		CellRendererManager.registerRenderer(
				Boolean.class, 
				new TableColumnsBooleanCellRenderer(),
				BooleanCheckBoxCellEditor.CONTEXT);
		// Fix column width
		fixColumnSize(3, 80);
		// Column indexes 3 and 4 are the width and fixed-size columns added by the model; the
		// model must already be set, or getColumn fails.
		fixColumnSize(4, 40);
		// Define Header Renderer
		DefaultTableCellRenderer rendererHeader = new DefaultTableCellRenderer();
		rendererHeader.setBackground(new Color(165, 194, 229));
		// One shared header renderer is applied to every model column, so all headers get the same
		// background.
		for (int i = 0 ; i < getDataModel().getColumnCount() ; i++) {
			getColumnModel().getColumn(i).setHeaderRenderer(rendererHeader);
		}
	}
	
	/**
	 * Initialize default editor
	 */
	private void initEditor() {
		// Initialize default editor
		CellEditorManager.initDefaultEditor();
		// Text editor
		CellEditorManager.registerEditor(
				String.class,
				new CellEditorFactory() {
					@Override
					public CellEditor create() {
						return new TableColumnsStringCellEditor();
					}}, 
				TableColumnsStringCellEditor.CONTEXT);
		// Combo box editor
		CellEditorManager.registerEditor(
				IGTPAttributeType.class,
				new CellEditorFactory() {
					@Override
					public CellEditor create() {
						return new TableColumnsComboBoxCellEditor() ;
					}}, 
				TableColumnsComboBoxCellEditor.CONTEXT);
		//Integer editor
		CellEditorManager.registerEditor(
				Integer.class,
				new CellEditorFactory() {
					@Override
					public CellEditor create() {
						return new TableColumnsIntegerCellEditor() ;
					}}, 
				TableColumnsIntegerCellEditor.CONTEXT);
		// Boolean CheckBox Editor
		CellEditorManager.registerEditor(
				Boolean.class,
				new CellEditorFactory() {
					@Override
					public CellEditor create() {
						return new BooleanCheckBoxCellEditor();
					}
				},
				BooleanCheckBoxCellEditor.CONTEXT);
	}
	
	/**
	 * Initialize events
	 */
	protected void initEvent() {
		// Lets the anonymous listeners below reach this table's own methods.
		final TableColumnsUsedColumnsTable ref = this;
		// Listen user double click
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// A double click asks the observers to remove the selection; the table never
					// removes rows by itself here.
					ref.manageRemoveInput();
				}
			}
		});
		// Listen table selection changed
		this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				ref.manageListSelectionChanged();
			}
		});
		// Listen model update
		getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Refresh table preview each time an update is made
				for (ITableColumnsObserver obs : ref.getObserverList()) {
					// Fires on every model change, including each single row move made by swap, so
					// a move of several steps refreshes the preview several times.
					obs.manageUpdatePreview();
				}
			}
		});
		// Listen keyboard events
		this.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent e) {
				// Key: Remove/Suppr
				if (e.getKeyChar() == KeyEvent.VK_DELETE) {
					// keyTyped compares the typed character with VK_DELETE, so only the Delete key
					// starts a removal.
					ref.manageRemoveInput();
				}
			}
		});
	}

	/**
	 * Tool to make a column rigid (not resizable)
	 * @param column column index
	 * @param size column static size
	 */
	protected void fixColumnSize(int column, int size) {
		// Minimum, preferred and maximum widths are all set to the same size, which pins the
		// column width even on table resize.
		getColumnModel().getColumn(column).setResizable(false);
		getColumnModel().getColumn(column).setMinWidth(size);
		getColumnModel().getColumn(column).setPreferredWidth(size);
		getColumnModel().getColumn(column).setMaxWidth(size);
	}
	/**
	 * Table selection changed
	 */
	protected void manageListSelectionChanged() {
		for (ITableColumnsObserver obs : getObserverList()) {
			// Enable/Disable observer's buttons
			obs.manageEnableButtons();
		}
	}
	/**
	 * Launched when user wants to remove items
	 */
	protected void manageRemoveInput() {
		for (ITableColumnsObserver obs : getObserverList()) {
			obs.manageUsedListRemoveInput();
		}
	}
	
	/**
	 * Retrieve or create table model
	 * @return table model
	 */
	public TableColumnsUsedColumnsTableModel getDataModel() {
		// Created lazily because the constructor calls this method before initEvent registers the
		// model listener.
		if (model == null) {
			model = new TableColumnsUsedColumnsTableModel();
		}
		return model;
	}
	
	/**
	 * Add new observer
	 * @param obs observer
	 */
	public void addObserver(ITableColumnsObserver obs) {
		// Duplicates are ignored, so an observer is notified only once per event.
		if (!getObserverList().contains(obs)) {
			getObserverList().add(obs);
		}
	}
	/**
	 * Remove observer
	 * @param obs observer
	 */
	public void removeObserver(ITableColumnsObserver obs) {
		if (getObserverList().contains(obs)) {
			getObserverList().remove(obs);
		}
	}

	/**
	 * Retrieve or create observer's list
	 * @return observer list
	 */
	protected List<ITableColumnsObserver> getObserverList() {
		if (observers == null) {
			observers = new ArrayList<ITableColumnsObserver>();
		}
		return observers;
	}

	/**
	 * Set observer list
	 * @param observerList new observer's list
	 */
	public void setObserverList(List<ITableColumnsObserver> observerList) {
		// The given list is kept as is rather than copied, so later changes to it by the caller
		// change who is notified.
		this.observers = observerList;
	}
	
	/**
	 * Add elements at selected index (last index by default)
	 * @param columns columns to add
	 */
	public void addElements(List<CustomGenericTableColumn> columns) {
		// Retrieve selected index
		int index = getSelectedRow();
		// With no selection the index is -1, so new columns are appended; otherwise they are
		// inserted in order from the selected row.
		int i = index;
		Iterator<CustomGenericTableColumn> iter = columns.iterator();
		while (iter.hasNext()) {
			CustomGenericTableColumn col = iter.next();
			// Columns already in the model are skipped, so each column appears at most once.
			if (!getDataModel().contains(col)) {
				if (i >= 0) {
					getDataModel().insertRow(col, i++);
				} else {
					getDataModel().addRow(col);
				}
			}
		}
		// Update selection
		if (index >= 0) {
			// The selection covers only the rows actually inserted from the start index; skipped
			// duplicates are not counted. For example, 3 columns with 1 already present, inserted
			// at row 2, select rows 2 and 3.
			int[] indices = new int[i - index];
			for (i = 0 ; i < indices.length ; i++) {
				indices[i] = index+i;
			}
			setSelectedIndices(indices);
		}
	}
	/**
	 * Set multi selection
	 * @param indices selected indexes
	 */
	protected void setSelectedIndices(int[] indices) {
		// Remove all previous selected elements
		removeRowSelectionInterval(0, getRowCount()-1);
		// Add selected items
		for (int index : indices) {
			addRowSelectionInterval(index, index);
		}
	}
	
	/**
	 * Set selected index
	 * @param index index to select
	 */
	protected void setSelectedIndex(int index) {
		if (index >= 0 && index < getRowCount()) {
			// Update selection
			setRowSelectionInterval(index, index);
		}
	}
	
	/** 
	 * Remove selected items or all elements (if removeAll == true) 
	 * @param removeAll removeAll or only selected items
	 * @return removed items
	 * */
	public List<CustomGenericTableColumn> manageRemove(boolean removeAll) {
		List<CustomGenericTableColumn> res;
		if (removeAll) {
			// Copied before clearing, so the returned list still holds the removed columns.
			res = new ArrayList<CustomGenericTableColumn>(getDataModel().getColumnList());
			getDataModel().removeAll();
		} else {
			// Retrieve selected index
			int index = getSelectedRow();
			// Remove selected items
			res = new ArrayList<CustomGenericTableColumn>();
			for (Object value : getSelectedValues()) {
				res.add((CustomGenericTableColumn) value);
			}
			getDataModel().removeRows(res);
			// If the removed rows were at the end, the selection moves to the new last row. An
			// empty table gives -1, which setSelectedIndex ignores.
			if (index >= getDataModel().getRowCount()) {
				index = getDataModel().getRowCount()-1;
			}
			// Update selection
			setSelectedIndex(index);
		}
		// return removed items
		return res;
	}
	/**
	 * Retrieve all selected values
	 * @return selected values
	 */
	public Object [] getSelectedValues() {
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		int [] selection = getSelectedRows();
		for (int index : selection) {
			// Row indexes map directly onto the column list because rows and list entries are kept
			// in the same order.
			res.add(getDataModel().getColumnList().get(index));
		}
		return res.toArray(new Object[res.size()]);
	}
	/**
	 * Test table content
	 * @return true if table is empty
	 */
	public boolean isEmpty() {
		return (getDataModel().getRowCount() == 0);
	}

	/**
	 * Retrieve element index for specified item
	 * @param item item to search
	 * @return item index
	 */
	private int getIndexOfElement(Object item) {
		return getDataModel().getColumnList().indexOf(item);
	}
	
	/**
	 * Move selected item to index toIndex
	 * @param item item to move
	 * @param toIndex new item index
	 */
	public void moveUp(Object item, int toIndex) {
		// Moves the item one step at a time, so every row between the two positions shifts down by
		// one. Nothing happens if the item is already at or above toIndex.
		int fromIndex = getIndexOfElement(item);
		// Move from fromIndex to toIndex
		while (fromIndex > toIndex) {
			swap(fromIndex, fromIndex-1);
			fromIndex--;
		}
	}
	/**
	 * Move selected item 1-position up
	 * @param item item to move
	 * @param indexMin min value 
	 */
	public void move1Up(Object item, int indexMin) {
		int fromIndex = getIndexOfElement(item);
		// Move from fromIndex to fromIndex-1
		if (fromIndex > indexMin) {
			swap(fromIndex, fromIndex-1);
		}
	}
	/**
	 * Move selected item to index toIndex
	 * @param item item to move
	 * @param toIndex new item index
	 */
	public void moveDown(Object item, int toIndex) {
		int fromIndex = getIndexOfElement(item);
		// Move from fromIndex to toIndex
		while (fromIndex < toIndex) {
			swap(fromIndex, fromIndex+1);
			fromIndex++;
		}
	}
	/**
	 * Move selected item 1-position down
	 * @param item item to move
	 * @param indexMax max value
	 */
	public void move1Down(Object item, int indexMax) {
		int fromIndex = getIndexOfElement(item);
		// Move from fromIndex to fromIndex+1
		if (fromIndex < indexMax)  {
			swap(fromIndex, fromIndex+1);
		}
	}
	
	/**
	 * Swap items at specified index
	 * @param fromIndex from index
	 * @param toIndex to index
	 */
	private void swap(int fromIndex, int toIndex) {
		CustomGenericTableColumn itemFrom = getDataModel().getColumnList().get(fromIndex);
		CustomGenericTableColumn itemTo = getDataModel().getColumnList().get(toIndex);
		// Swap items in column list and table rows
		getDataModel().getColumnList().set(fromIndex, itemTo);
		getDataModel().getColumnList().set(toIndex, itemFrom);
		getDataModel().moveRow(fromIndex, fromIndex, toIndex);
	}
	
	/**
	 * Set selected values
	 * @param selection items to select
	 */
	public void setSelection(Object[] selection) {
		// An item that is not in the list gives index -1.
		int[] indexes = new int[selection.length];
		int i = 0;
		for (Object item : selection) {
			indexes[i++] = getIndexOfElement(item);
		}
		setSelectedIndices(indexes);
	}
}
