/*
 * Builds a Swing panel around a JIDE sortable table that maps attributes, either of an object type
 * or of a table attribute, to spreadsheet column letters. The panel also has a selection checkbox
 * column, a toolbar to add and delete rows, and a quick filter field. Data flows from
 * MappingTableModel through the filter field's display model and a SortableTableModel into the
 * table, and lazily built getters wire this chain on first use. Edits reach manageTableChanged,
 * which shifts or swaps other rows' letters, keeps the idPere flag on one row and notifies
 * observers. The blockTableChangedEvent flag silences that handler while the panel writes its own
 * model, and usedAttributeList must be set before rows are added or removed.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.supervision.mapping.excel.MappingExcelUtils;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeTypeList;
import net.torlatix.supervision.mapping.excel.components.MappingTableModel;
import net.torlatix.supervision.mapping.excel.components.StringMappingCellEditor;
import net.torlatix.supervision.mapping.excel.components.StringMappingCellRenderer;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver;

/**
 * In object-type mode the columns are selection checkbox 0, category 1, attribute 2, Excel column
 * letter 3 and idPere 4; attribute mode has no category column, so attribute is 1, letter 2 and
 * idPere 3, hence the isObjectType ? 3 : 2 pattern throughout.
 */
public class PanelTable extends JPanel {
	
	private static final long serialVersionUID = -8241137496650357208L;
	
	/**
	 * Booléen indiquant si on est dans un panneau d'objet type ou d'audit type
	 */
	private final boolean isObjectType;
	/**
	 * Table
	 */
	private SortableTable table;
	
	private SortableTableModel sortableTableModel;
	
	/**
	 * Source model: all row edits and removals go here, while the table shows it through the
	 * filter and sorting wrappers, so display row indexes can differ from its own.
	 */
	private MappingTableModel tableModel;
	private AutoFilterTableHeader tableHeader;
	protected QuickTableFilterField filterField;
	
	protected JPanel northPanel;
	
	protected GenericTableToolbar northToolBar;
	private GenericActionAdapter genericActionAdapter;
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;

	/**
	 * Set while this class writes its own model in bulk, so manageTableChanged ignores the
	 * resulting events instead of reacting per row or recursing.
	 */
	private boolean blockTableChangedEvent;
	
	/**
	 * Shared record of mapped attributes, given through setUsedAttributeList and updated on every
	 * add and remove, so it must be set before either happens.
	 */
	private MappingAttributeTypeList usedAttributeList;
	
	/**
	 * Worksheet observers, created lazily; they receive new type-13 attributes and are asked in
	 * checkValidity whether a column is taken as a father id.
	 */
	private List<IMappingWorksheetObserver> observerList;
	/**
	 * Consulted for father-id columns in getDefaultCol and told to recheck validity after an Excel
	 * column edit; when null, neither happens.
	 */
	private IMappingColumnObserver columnObserver;
	
	/**
	 * The constructor used sets one of objectType and attributeTable and leaves the other null.
	 */
	private final IGTPObjectType objectType;
	
	private final IGTPAttributeType attributeTable;
	
	/**
	 * Excel column value before an edit; this class only reads it, comparing it with the new value
	 * to measure the move in changeNextColumns.
	 */
	public static String prevValue;
	
	/**
	 * Object-type mode; comparators, renderers and editors go into the JIDE global managers before
	 * initUI creates the table that looks them up.
	 */
	public PanelTable(IGTPObjectType obj) {
		objectType = obj;
		attributeTable = null;
		isObjectType = true;
		initComparator();
		initRenderer();
		initEditor();
		initUI();
	}
	
	/**
	 * Attribute mode: same setup, with a layout lacking the category column.
	 */
	public PanelTable(IGTPAttributeType att) {
		objectType = null;
		attributeTable = att;
		isObjectType = false;
		initComparator();
		initRenderer();
		initEditor();
		initUI();
	}
	
	/**
	 * Resets the process-wide comparator registry to JIDE defaults, which reaches every JIDE table
	 * in the application, not only this one.
	 */
	private void initComparator() {
		ObjectComparatorManager.clear();
		ObjectComparatorManager.initDefaultComparator();
	}
	
	/**
	 * String cells in the StringMappingCellEditor context use the mapping renderer bound to this
	 * panel; Boolean cells in the checkbox context use the boolean renderer.
	 */
	private void initRenderer() {
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(String.class, new StringMappingCellRenderer(this), StringMappingCellEditor.CONTEXT);
		CellRendererManager.registerRenderer(Boolean.class, new BooleanCellRenderer(), BooleanCheckBoxCellEditor.CONTEXT);
	}
	
	/**
	 * Registers factories for the same two contexts, so each edit gets a fresh editor instance.
	 */
	private void initEditor() {
		CellEditorManager.initDefaultEditor();
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		}, BooleanCheckBoxCellEditor.CONTEXT);
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				return new StringMappingCellEditor(); 
			}
		}, StringMappingCellEditor.CONTEXT);
	}
	
	/**
	 * The table sits in a plain panel rather than a scroll pane, so its header is added by hand
	 * above it.
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		
		add(getNorthPanel(), BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getTable(), BorderLayout.CENTER);
		panel.add(getTableHeader(), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		
		// Pins the selection column to 40 pixels and the Excel column and idPere columns to 60;
		// these indexes follow the model layout and must change with it.
		fixColumnSize(0, 40);
		if (isObjectType) {
			fixColumnSize(4, 60);
			fixColumnSize(3, 60);
		} else {
			fixColumnSize(3, 60);
			fixColumnSize(2, 60);
		}
		
		// Sets initial button states; with nothing checked, delete starts disabled.
		refreshToolbar();
	}
	
	private List<IMappingWorksheetObserver> getObserverList() {
		if (observerList == null) {
			observerList = new ArrayList<IMappingWorksheetObserver>();
		}
		return observerList;
	}
	
	public void addObserver(IMappingWorksheetObserver obs) {
		getObserverList().add(obs);
	}
	
	public void setColumnObserver(IMappingColumnObserver columnObserver) {
		this.columnObserver = columnObserver;
	}
	
	public IMappingColumnObserver getColumnObserver() {
		return columnObserver;
	}
	
	/**
	 * Equal min, preferred and max widths with resizing off fix the column's width.
	 */
	private void fixColumnSize(int column, int size) {
		getTable().getColumnModel().getColumn(column).setResizable(false);
		getTable().getColumnModel().getColumn(column).setMinWidth(size);
		getTable().getColumnModel().getColumn(column).setPreferredWidth(size);
		getTable().getColumnModel().getColumn(column).setMaxWidth(size);
	}
	
	/**
	 * Created once, with the toolbar placed before the filter field.
	 */
	protected JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel(new GridBagLayout());
			
			if (getNorthToolBar() != null) {
				northPanel.add(getNorthToolBar(), A3DUtils.createGridBagConstraint(0, 0, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
			}
			northPanel.add(getFilterField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
		}

		return northPanel;
	}
	
	/**
	 * Both actions report to one adapter, which routes them to manageAdd and manageDelete.
	 */
	protected GenericTableToolbar getNorthToolBar() {
		if (northToolBar == null) {
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());

			northToolBar = new GenericTableToolbar();
			addButton = northToolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle ligne", "Création"), false, false);
			deleteButton = northToolBar.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(es) ligne(s) sélectionnée(s)", "Suppression"), false, false);
		}
		return northToolBar;
	}
	
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {
				@Override
				public void onAddObject() {
					manageAdd();
				}
				
				@Override
				public void onDeleteObject() {
					manageDelete();
				}
			};
		}
		return genericActionAdapter;
	}
	
	/**
	 * The field is assigned before getTableHeader runs, because getTableHeader calls getTable; in
	 * the other order the two getters would recurse. Sorting is off, and the filter field is bound
	 * to the table here.
	 */
	public SortableTable getTable() {
		if (table == null) {
			table = new SortableTable(getSortableTableModel());
			table.setColumnAutoResizable(true);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			table.setFillsGrids(false);
			table.setSortable(false);
			table.setRowHeight(25);
			table.setFillsViewportWithStripe(false);
			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			table.setTableHeader(getTableHeader());
			getFilterField().setTable(table);
			
			getTable().setColumnSelectionAllowed(true);
			getTable().setRowSelectionAllowed(true);
			
		}
		return table;
	}
	
	/**
	 * Auto-filter and its decorations are off; the header is kept for its styled checkbox cell.
	 */
	private AutoFilterTableHeader getTableHeader() {
		if (tableHeader == null) {
			tableHeader = new AutoFilterTableHeader(getTable());
			tableHeader.setAutoFilterEnabled(false);
			tableHeader.setUseNativeHeaderRenderer(false);
			tableHeader.setShowFilterName(false);
			tableHeader.setShowFilterIcon(false);
			tableHeader.setShowFilterNameAsToolTip(false);
			tableHeader.setAllowMultipleValues(false);
			
			// Inserted at position 0 so it sees releases before the header's own listeners; clicks
			// do nothing and the work happens on release.
			JideSwingUtilities.insertMouseListener(tableHeader, new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) { }
				
				@Override
				public void mouseReleased(MouseEvent e) {
					manageHeaderMouseClicked(e);
				}
			}, 0);
		}
		return tableHeader;
	}
	
	/**
	 * Wraps the filter field's display model, so sorting sits on filtered rows; the selection
	 * column is never sortable.
	 */
	private SortableTableModel getSortableTableModel() {
		if (sortableTableModel == null) {
			sortableTableModel = new SortableTableModel(getFilterField().getDisplayTableModel());
			sortableTableModel.setColumnSortable(0, false);
		}
		return sortableTableModel;
	}
	
	/**
	 * Every source-model change goes to manageTableChanged.
	 */
	public MappingTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new MappingTableModel(isObjectType);
			tableModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					manageTableChanged(e);
				}
			});
		}
		return tableModel;
	}
	
	/**
	 * The filter wraps the source model; any change to its display model refreshes the header
	 * checkbox and toolbar.
	 */
	protected QuickTableFilterField getFilterField() {
		if (filterField == null) {
			filterField = new QuickTableFilterField(getTableModel());
			filterField.setObjectConverterManagerEnabled(true);
			filterField.setHintText("Filtrez les attributs de l'objet type");
			filterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					manageDisplayTableChanged(e);
				}
			});
		}
		return filterField;
	}
	
	private void manageDisplayTableChanged(TableModelEvent e) {
		refreshCheckboxHeader();
		refreshToolbar();
	}
	
	/**
	 * Computes the header checkbox state from visible rows only, scanning the view column of model
	 * column 0 until both a checked and an unchecked value are seen. Example: true, false, true
	 * stops at row 1 with state 2; all false, or no rows, gives 0.
	 */
	private void refreshCheckboxHeader() {
		int viewColumn = getTable().convertColumnIndexToView(0);
		if (viewColumn < 0) {
			return;
		}

		boolean hasUnselected = false;
		boolean hasSelected = false;
		for (int row = 0; row < getTable().getRowCount(); row++) {
			Object value = getTable().getValueAt(row, viewColumn);
			if (value instanceof Boolean) {
				if (((Boolean) value).booleanValue()) {
					hasSelected = true;
				} else {
					hasUnselected = true;
				}

				if (hasSelected && hasUnselected)
					break;
			}
		}

		// 0 : non cochée, 1 : cochée, 2 : partiellement cochée
		int state;
		if (hasSelected && hasUnselected) {
			state = 2;
		} else if (hasSelected) {
			state = 1;
		} else { // default
			state = 0;
		}
		
		// Header row 0 of model column 0 holds the checkbox icon; it is updated and repainted only
		// if it really is one.
		CellStyle style = ((HeaderStyleModel) getTableModel()).getHeaderStyleAt(0, 0);
		if (style.getIcon() instanceof CheckBoxIcon) {
			((CheckBoxIcon) style.getIcon()).setState(state);
			getTable().getTableHeader().repaint();
		}
	}
	
	/**
	 * Add is always enabled; the null checks cover calls before getNorthToolBar has created the
	 * buttons.
	 */
	private void refreshToolbar(){
		if(addButton != null){
			addButton.setEnabled(true);
		}
		if(deleteButton != null){
			deleteButton.setEnabled(isDeleteBtEnabled());
		}
	}
	
	/**
	 * Delete is enabled when any row left visible by the filter is checked; checked rows the
	 * filter hides do not count.
	 */
	protected boolean isDeleteBtEnabled() {
		TableModel model = getFilterField().getDisplayTableModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if ((Boolean)model.getValueAt(i, 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles every row's selection when a left release lands on the header checkbox icon. The
	 * column under the point is mapped through the model wrappers to the HeaderStyleModel column,
	 * using the last header row for nested headers.
	 */
	private void manageHeaderMouseClicked(MouseEvent e) {
		if (!(e.getSource() instanceof CellStyleTableHeader) || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
		Point p = e.getPoint();
		TableColumnModel columnModel = header.getColumnModel();

		int index = header.originalColumnAtPoint(p);

		if (header.getTable() == null || index < 0 || index >= columnModel.getColumnCount()) {
			return;
		}

		TableModel tableModel = header.getTable().getModel();
		TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(tableModel, HeaderStyleModel.class);
		if (actualTableModel instanceof HeaderStyleModel && ((HeaderStyleModel) actualTableModel).isHeaderStyleOn()) {
			int actualColumnIndex = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), header.getTable().convertColumnIndexToModel(index), actualTableModel);

			int rowIndex = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowCount() - 1 : 0;

			CellStyle style = ((HeaderStyleModel) actualTableModel).getHeaderStyleAt(rowIndex, actualColumnIndex);

			// The icon is taken as centred in the header cell. Example: a cell at x 0 of width 40
			// centres at 20, and a 13-pixel icon accepts x from 14 to 26 after integer division.
			Rectangle headerRect = header.getHeaderRect(index);
			Point centerPoint = new Point(headerRect.x + headerRect.width / 2, headerRect.y + headerRect.height / 2);
			if (style != null && style.getIcon() instanceof CheckBoxIcon
						&& p.x >= centerPoint.x - style.getIcon().getIconWidth() / 2 && p.x <= centerPoint.x + style.getIcon().getIconWidth() / 2
						&& p.y >= centerPoint.y - style.getIcon().getIconHeight() / 2 && p.y <= centerPoint.y + style.getIcon().getIconHeight() / 2) {
				int state = ((CheckBoxIcon) style.getIcon()).getState();

				// Unchecked and partial both become checked; checked becomes unchecked.
				if (state == 2 || state == 0) {
					state = 1;
				} else {
					if (state == 1) {
						state = 0;
					}
				}
				((CheckBoxIcon) style.getIcon()).setState(state);

				// Blocking events stops each setValueAt from refreshing header and toolbar per
				// row; this writes every source row, including ones the filter hides. The toolbar
				// is refreshed once afterwards, and consuming the event keeps later listeners from
				// acting on it.
				blockTableChangedEvent = true;
				for (int row = 0; row < getTableModel().getRowCount(); row++) {
					getTableModel().setValueAt(state == 1, row, 0);
				}
				refreshToolbar();
				
				blockTableChangedEvent = false;
				
				e.consume();
			}
		}
	}
	
	/**
	 * Dispatches on the changed model column; row insert and delete events carry no single column,
	 * so they match no branch.
	 */
	protected void manageTableChanged(TableModelEvent e) {
		if (!blockTableChangedEvent) {
			// modif de la colonne de sélection
			if (e.getColumn() == 0) {
				refreshCheckboxHeader();
				refreshToolbar();
			// modif d'une colonne Excel
			} else if (e.getColumn() == (isObjectType ? 3 : 2)) {
				// A move is handled only when old and new letters are both non-empty and differ,
				// so filling or clearing a cell leaves other rows alone. Blocking events keeps the
				// setValueAt calls in changeNextColumns from re-entering this handler.
				String value = getTableModel().getValueAt(e.getFirstRow(), e.getColumn()).toString();
				if (!value.equals(prevValue) && !prevValue.equals("") && !value.equals("")) {
					blockTableChangedEvent = true;
					changeNextColumns(e.getFirstRow());
					blockTableChangedEvent = false;
				}
				table.repaint();
				if (columnObserver != null) {
					columnObserver.updateValidity();
				}
			// modif de la colonne idPere
			} else if ((e.getColumn() == (isObjectType ? 4 : 3))) {
				// Keeps the idPere flag on a single row: any change on a row clears it on all
				// others, with events blocked so those writes are not treated as new changes.
				blockTableChangedEvent = true;
				for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
					if (i != e.getFirstRow()) {
						getTableModel().setValueAt(false, i, e.getColumn());
					}
				}
				blockTableChangedEvent = false;
			}
		}
	}
	
	/**
	 * Vérifie que toutes les colonnes Excel sont distinctes
	 * @return true si tous les couples (att, col) sont valides et faux sinon
	 */
	public boolean checkValidity() {
		// Compares every pair of rows, so cost grows with the square of the row count. A row fails
		// when its letter gives -1, when another row shares its index, when another row lies
		// inside its type-7 span, or when a worksheet observer uses its letter as a father id.
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			String colI = getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString();
			int colIIndex = MappingExcelUtils.getColIndexFromLetter(colI);
			if (colIIndex == -1) {
				return false;
			}
			IGTPAttributeType attType = (IGTPAttributeType)getTableModel().getValueAt(i, isObjectType ? 2 : 1);
			for (int j=0 ; j<getTableModel().getRowCount() ; j++) {
				if (i != j) {
					String colJ = getTableModel().getValueAt(j, isObjectType ? 3 : 2).toString();
					int colJIndex = MappingExcelUtils.getColIndexFromLetter(colJ);
					// A type-7 row at index 3 with 4 enum values covers 3 to 6, so another row at
					// 5 fails the span test below.
					if (colIIndex == colJIndex) {
						return false;
					}
					// si l'attribut i est un template et le j est dedans !
					if (attType.getTypeAsInt() == 7 && colJIndex > colIIndex && colJIndex <= colIIndex + attType.getConstraint().getLstEnumValue().size()-1) {
						return false;
					}
				}
			}
			
			for (IMappingWorksheetObserver obs : getObserverList()) {
				if (obs.isColumnUsedAsFatherId(colI)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns source rows covering the letter, exactly or inside a type-7 span. Example: a type-7
	 * row at 3 with 4 enum values is returned for 3 through 6.
	 */
	public List<Integer> getTableRowsFromColumnValue(String value) {
		List<Integer> rows = new ArrayList<Integer>();
		int valueIndex = MappingExcelUtils.getColIndexFromLetter(value);
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			IGTPAttributeType attType = (IGTPAttributeType)getTableModel().getValueAt(i, isObjectType ? 2 : 1);
			int colIndex = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString());
			if (colIndex == valueIndex || attType.getTypeAsInt() == 7 && valueIndex > colIndex && valueIndex <= colIndex + attType.getConstraint().getLstEnumValue().size()-1) {
				rows.add(i);
			}
		}
		return rows;
	}
	
	/**
	 * Handles moving one row's Excel column from prevValue to its new value. Offset is the moved
	 * row's width, 1 or its type-7 enum count. Shift is offered if another row lies right of the
	 * old position; swap is offered if another row lies in the range the move crosses. Example,
	 * width 1, moving 2 to 5 with a row at 3: both are offered.
	 */
	private void changeNextColumns(int rowChanged) {
		String value = getTableModel().getValueAt(rowChanged, isObjectType ? 3 : 2).toString();
		int indexValue = MappingExcelUtils.getColIndexFromLetter(value);
		int indexPrevValue = MappingExcelUtils.getColIndexFromLetter(prevValue);
		int diff = indexValue - indexPrevValue; // >0 si on a déplacé vers la droite, <0 sinon
		IGTPAttributeType attType = (IGTPAttributeType)getTableModel().getValueAt(rowChanged, isObjectType ? 2 : 1);
		int offset = 1; //dans le cas où l'attribut déplacé est un template, on doit garder ce même offset pour les colonnes suivantes !
		if (attType.getTypeAsInt() == 7) {
			offset = attType.getConstraint().getLstEnumValue().size();
		}
		// Different text mapping to the same index moves nothing.
		if (diff == 0) {
			return;
		}
		
		boolean shift = false;
		boolean swap = false;
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			if (i != rowChanged) {
				int indexCol = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString());
				if (indexCol > indexPrevValue) {
					shift = true;
				} 
				if (diff > 0) { //on déplace vers la droite
					if (indexCol > indexPrevValue && indexCol <= indexValue + offset - 1) {
						swap = true;
					} 
				} else { //on déplace vers la gauche
					if (indexCol >= indexValue && indexCol < indexPrevValue) {
						swap = true;
					}
				}
				if (shift && swap) {
					break;
				}
			}
		}
		
		// The option dialog returns 0, 1 or 2 for its buttons and -1 when closed; only 0 and 1
		// reach a case, as do yes answers to the single confirms.
		int option = -1;
		if (shift) {
			if (swap) {
				option = JOptionPane.showOptionDialog(this, "Voulez-vous décaller les colonnes suivantes ou intervertir les colonnes concernées ?", "Déplacement de colonne", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{"Décaller","Intervertir","Ne rien faire"}, "Ne rien faire");
			} else {
				if (JOptionPane.showConfirmDialog(this, "Voulez-vous décaller les colonnes suivantes", "Déplacement de colonne", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					option = 0;
				}
			}
		} else {
			if (swap) {
				if (JOptionPane.showConfirmDialog(this, "Voulez-vous intervertir les colonnes concernées", "Déplacement de colonne", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					option = 1;
				}
			}
		}
		
		switch (option) {
			case 0 : //décaler
				// Shift: moving right, every other row right of the old position moves by diff, so
				// moving 2 to 4 sends a row at 5 to 7. Moving left, every other row from the new
				// position on moves right by the moved row's width.
				for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
					if (i != rowChanged) {
						int indexCol = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString());
						if (diff > 0 ? indexCol > indexPrevValue : indexCol >= indexValue) {
							getTableModel().setValueAt(MappingExcelUtils.getColLetterFromIndex(indexCol + (diff > 0 ? diff : offset)), i, isObjectType ? 3 : 2);
						}
					}
				}
				break;
			case 1 : //intervertir
				// Swap moves each crossed row one width back toward the vacated spot. Example,
				// width 1: moving 2 to 5 sends rows at 3, 4, 5 to 2, 3, 4; moving 5 to 2 sends
				// rows at 2, 3, 4 to 3, 4, 5.
				int sens = 1;
				if (diff > 0) {
					sens = -1;
				}
				for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
					if (i != rowChanged) {
						int indexCol = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString());
						boolean colMustBeMoved;
						if (diff > 0) {
							colMustBeMoved = (indexCol > indexPrevValue && indexCol <= indexValue + offset - 1);
						} else {
							colMustBeMoved = (indexCol >= indexValue && indexCol < indexPrevValue);
						}
						if (colMustBeMoved) {
							getTableModel().setValueAt(MappingExcelUtils.getColLetterFromIndex(indexCol + offset*sens), i, isObjectType ? 3 : 2);
						}
					}
				}
				break;
			default :
				return;
		}
	}
	
	/**
	 * Maps a display row back to its source row by identity of the category and attribute objects,
	 * comparing only column 1 in attribute mode; gives -1 if nothing matches.
	 */
	private int getTableRowFromFilterTableRow(int row) {
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			if (getTableModel().getValueAt(i, 1) == getFilterField().getDisplayTableModel().getValueAt(row, 1) &&
				(!isObjectType || getTableModel().getValueAt(i, 2) == getFilterField().getDisplayTableModel().getValueAt(row, 2))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The modal dialog blocks until closed. Its chosen attributes are then added in order, each at
	 * a fresh default column that accounts for rows just added; category stays null in attribute
	 * mode. Clearing the search text and reapplying the filter makes the new rows visible.
	 */
	private void manageAdd() {
		AddAttributeDialog dialog = null;
		if (isObjectType) {
			dialog = new AddAttributeDialog(OCUtils.getJFrame(this), objectType, usedAttributeList);
		} else {
			dialog = new AddAttributeDialog(OCUtils.getJFrame(this), attributeTable, usedAttributeList);
		}
		dialog.setModal(true);
		dialog.setVisible(true);
		
		MappingAttributeTypeList selectedAttributes = dialog.getListObjects();
		IGTPAttributeTypeCategory category = null;
		for (int i=0 ; i<selectedAttributes.size() ; i++) {
			MappingAttributeType attType = selectedAttributes.get(i);
			IGTPAttributeType attribute = attType.getAttributeType();
			// récupérer la catégorie de l'attribut
			if (isObjectType) {
				category = attType.getCategory();
			}
			
			addAttribute(category, attribute, getDefaultCol(), false);
		}
		getFilterField().setSearchingText("");
		getFilterField().applyFilter();
	}
	
	/**
	 * A type-13 attribute goes to the worksheet observers instead of becoming a row; either way it
	 * is recorded in usedAttributeList.
	 */
	public void addAttribute(IGTPAttributeTypeCategory category, IGTPAttributeType attribute, String col, boolean isId) {
		// si c'est une table, la créer et stocker les nouveaux attributs dans usedAttributeList
		if (attribute.getTypeAsInt() == 13) {
			fireManageAddTable(category, attribute);
		} else {
			getTableModel().addNewRow(category, attribute, col, isId);
		}
		usedAttributeList.add(category, attribute);
	}
	
	/**
	 * add attribute by Id Attribute
	 */
	public void addAttribute(String idAttributeCategory, String idAttributeType, String col, boolean isId) {
		// Resolves both ids through the global data manager; a null category id gives a null
		// category.
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();		
				
		IGTPAttributeTypeCategory attCategory = idAttributeCategory != null ? dataManager.getAttributeTypeCategory(idAttributeCategory) : null;
		IGTPAttributeType attType = dataManager.getAttributeType(idAttributeType);
		
		addAttribute(attCategory,attType,col,isId);
	}
	
	private void fireManageAddTable(IGTPAttributeTypeCategory category, IGTPAttributeType attribute) {
		MappingAttributeType attType = new MappingAttributeType(category, attribute);
		for (IMappingWorksheetObserver obs : getObserverList()) {
			obs.manageAddTable(attType);
		}
	}
	
	/**
	 * Initialise une nouvelle colonne excel
	 */
	private String getDefaultCol() {
		// Starts from the last row's column, or 0 when empty, and steps right until no row covers
		// the index and the column observer does not hold it as a father id. Example: last row at
		// 4 and rows covering 4 and 5 give 6.
		int index = 0;
		if (getTableModel().getRowCount() > 0) {
			index = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(getTableModel().getRowCount()-1, isObjectType ? 3 : 2).toString());
		}
		while ((getTableRowsFromColumnValue(MappingExcelUtils.getColLetterFromIndex(index)).size() > 0) || isColumnUsedAsFatherId(MappingExcelUtils.getColLetterFromIndex(index))) {
			index++;
		}
		return MappingExcelUtils.getColLetterFromIndex(index);
	}
	
	/**
	 * Without a column observer, no column counts as a father id.
	 */
	public boolean isColumnUsedAsFatherId(String col) {
		if (columnObserver != null) {
			return columnObserver.isColumnUsedAsFatherId(col);
		}
		return false;
	}
	
	protected void manageDelete() {
		// Walks visible rows from the end, since each removal can shrink the display model and
		// shift later indexes; each checked display row is mapped to its source row before
		// removal.
		for (int i=getFilterField().getDisplayTableModel().getRowCount()-1 ; i>=0 ; i--) {
			if ((Boolean)getFilterField().getDisplayTableModel().getValueAt(i, 0)) {
				removeRow(getTableRowFromFilterTableRow(i));
			}
		}
		refreshCheckboxHeader();
		refreshToolbar();
	}
	
	public void setUsedAttributeList(MappingAttributeTypeList usedList) {
		usedAttributeList = usedList;
	}
	
	/**
	 * Meant for object-type mode, where objectType is set. Returns the key of the first category
	 * holding this exact attribute instance, or null.
	 */
	public String getAttributeTypeCategoryId(IGTPAttributeType att) {
		for (Map.Entry<String, List<IGTPAttributeType>> currentCat : objectType.getComposition().entrySet()) {
			for (IGTPAttributeType attType : currentCat.getValue()) {
				if (attType == att) {
					return currentCat.getKey();
				}
			}
		}
		return null;
	}
	
	/**
	 * Category and attribute are read before the row goes, so the same pair can be dropped from
	 * usedAttributeList.
	 */
	private void removeRow(int index) {
		IGTPAttributeTypeCategory cat;
		IGTPAttributeType att;
		if (isObjectType) {
			cat = (IGTPAttributeTypeCategory)getTableModel().getValueAt(index, 1);
			att = (IGTPAttributeType)getTableModel().getValueAt(index, 2);
		} else {
			cat = null;
			att = (IGTPAttributeType)getTableModel().getValueAt(index, 1);
		}
		getTableModel().removeRow(index);
		usedAttributeList.remove(cat, att);
	}
	
	public void clear() {
		// Removes from the last row down so the remaining indexes stay valid.
		for (int i=getTableModel().getRowCount()-1 ; i>=0 ; i--) {
			removeRow(i);
		}
	}
	
	// retourner l'index de la dernière colonne occupée par les attributs
	public int getLastAttributeCol() {
		// Gives the largest column index in use, 0 for an empty table. A type-7 row adds its full
		// enum count, so one at 3 with 4 values yields 7, while other rows yield their own index.
		int tableCol = isObjectType ? 3 : 2;
		int max = 0, tmpMax = 0;
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			tmpMax = MappingExcelUtils.getColIndexFromLetter(getTableModel().getValueAt(i, tableCol).toString());
			IGTPAttributeType attType = (IGTPAttributeType)getTableModel().getValueAt(i, tableCol-1);
			if (attType.getTypeAsInt() == 7) {
				tmpMax += attType.getConstraint().getLstEnumValue().size();
			}
			if (tmpMax > max) {
				max = tmpMax;
			}
		}
		return max;
	}
	
	/**
	 * Letters in source row order, duplicates and empty values included.
	 */
	public List<String> getColumnList() {
		List<String> res = new ArrayList<String>();
		for (int i=0 ; i<getTableModel().getRowCount() ; i++) {
			res.add(getTableModel().getValueAt(i, isObjectType ? 3 : 2).toString());
		}
		return res;
	}
	
}
