/*
 * Adapts the JIDE tree-table model to rows that wrap object wrappers, reading and writing each
 * cell through a field resolver picked by the row's field key and the column index. Column count,
 * names and tooltips come from the first resolver list the map's values iterator returns, so the
 * lists are expected to share one column layout. An edit goes through setValueAt, which writes via
 * the resolver, invalidates cached values when that resolver caches, and notifies observers. The
 * invalidateCache variants tell resolvers an object changed, mark rows updated and fire a table
 * refresh. With the root visible, added rows go under a synthetic root row built on demand, and
 * clean drops that root.
 */
package net.torlatix.shared.graphics.treetable.model;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GraphicGanttObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;

@SuppressWarnings("rawtypes")
public class AbstractObjectWrapperTreeTableModel<N> extends TreeTableModel<ITreeTableObjectWrapper> implements StyleModel, ToolTipSupport  {
	
	private static final long serialVersionUID = 1426383802024251351L;
	
	/**
	 * Fallback column name when the map is null or empty, and default label of the synthetic root
	 * row.
	 */
	private static final String NOT_APPLICABLE = "N/A",
							    ROOT_NAME = "Root";
	
	/**
	 * Static resolver shared by every instance and subclass; the static initialiser turns its
	 * cache off so reads are not served from cached values.
	 */
	protected static DynamicFieldResolver checkBox = new DynamicFieldResolver(new FieldResolver(IObjectWrapper.class, "Checked", null, 1));
	
	private String rootName = ROOT_NAME;
	
	private boolean rootVisible;
	
	/**
	 * Resolver lists keyed by field key; a row's getFieldKey selects the list and the column index
	 * selects the resolver. The caller's map is kept as given, not copied.
	 */
	private final Map<String, List<AbstractFieldResolver>> fieldsMap;
	
	/**
	 * Built lazily by getRootRow when the root is visible; clean sets it back to null.
	 */
	private RootObjectWrapperTreeTable rootRow;
	
	/**
	 * Created on the first addObserver call; while null, setValueAt notifies no one.
	 */
	private Set<IAbstractObjectWrapperTreeTableObserver> lstObserver;
	
	private boolean editable;
	
	/**
	 * One style object reused for every cell; getCellStyleAt changes its font style and returns
	 * it, so its state is only valid until the next call.
	 */
	private CellStyle cellStyle;
	
	static{
		checkBox.setCacheEnabled(false);
	}
	
	/**
	 * The root starts hidden and the model editable. Root visibility and name only matter when the
	 * first visible-root addRow builds the root, so set them before adding rows.
	 */
	public AbstractObjectWrapperTreeTableModel(Map<String, List<AbstractFieldResolver>> fieldsMap) {
		this.cellStyle = new CellStyle();
		this.rootVisible = false;
		this.fieldsMap = fieldsMap;
		this.editable = true;
	}
	
	@Override
	public void addRow(ITreeTableObjectWrapper row) {
		// Hidden root: the row becomes a top-level child of the model's own root; visible root: it
		// is nested under the synthetic root row.
		if(!this.rootVisible)
			super.addRow(row);
		else
			getRootRow().addChild(row);
	}
	
	protected boolean isEditable() {
		return editable;
	}

	private ITreeTableObjectWrapper getRootRow() {
		if (this.rootRow == null) {
			this.rootRow = new RootObjectWrapperTreeTable(new GraphicGanttObjectWrapper(this.rootName, null, null));
			// Expanded and not collapsible so its children always show; it is then attached as a
			// child of the model's own root.
			this.rootRow.setExpanded(true);
			this.rootRow.setExpandable(false);
			((ExpandableRow)getRoot()).addChild(this.rootRow);
			
		}
		return this.rootRow;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex) ;
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		// Uses the class of row 0's value; with an empty model or a null cell it falls back to
		// Object. For example, a visible root at row 0 gives Object for every column except 0.
		if (this.getValueAt(0, col) != null)
			return this.getValueAt(0, col).getClass();
		else 
			return Object.class;
	}

	@Override
	public int getColumnCount() {
		// Size of the first resolver list, or zero when the map is null or empty.
		return A3DUtils.mapNotNullOrEmpty(this.fieldsMap)?this.fieldsMap.values().iterator().next().size():0;
	}
	
	
	
	/**
	 * Same lookup as getValueAt for a given row, but with no root handling and no exception
	 * catching, so a field key absent from the map ends in a NullPointerException.
	 */
	public Object getValue(ITreeTableObjectWrapper obj, int col) {
		Object res = null;
		
		if (obj != null) {
			if (obj instanceof ITreeTableObjectWrapper) {
				String key = obj.getFieldKey();
				res = this.fieldsMap.get(key).get(col).getValue(obj.getObjectWrapped());
			}
		}
		return res;
	}

	@Override
	public Object getValueAt(int row, int col) {
		try {
			// Any exception, such as an unknown field key or an out-of-range column, is printed
			// and read as a null value.
			Object obj = getRowAt(row);
			if (obj != null) {
				if (ITreeTableObjectWrapper.class.isInstance(obj)) {
					ITreeTableObjectWrapper trow = (ITreeTableObjectWrapper) obj;
					// The root row shows its wrapped object's name in column 0 and nothing in
					// other columns.
					if (trow.isRoot()) {
						if (col == 0)
							return trow.getObjectWrapped().getObjectName();
						else
							return null;
					}
					else {
						List<AbstractFieldResolver> lst = this.fieldsMap.get(trow.getFieldKey());
						AbstractFieldResolver resolver = lst.get(col);
						return resolver.getValue(trow.getObjectWrapped());
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String getColumnName(int column) {
		// Names come from the first resolver list; N/A when the map is null or empty.
		return A3DUtils.mapNotNullOrEmpty(this.fieldsMap)?this.fieldsMap.values().iterator().next().get(column).getName():NOT_APPLICABLE;
	}
	
	public List<ITreeTableObjectWrapper> getList(int[] idx) {

		List<ITreeTableObjectWrapper> list = new ArrayList<ITreeTableObjectWrapper>();
		int size = idx.length;
		// Rows are returned in the order of the given indices; an empty array gives an empty list.
		for (int j = 0; j < size; j++)
			list.add(this.getRowAt(idx[j]));
		
		return list;
	}
	
	private CellStyle getCellStyle() {
		if(this.cellStyle == null)
			this.cellStyle = new CellStyle();
		return this.cellStyle;
	}
	
	public List<ITreeTableObjectWrapper> getRows(IObjectWrapper objectWrapped) {
		List<ITreeTableObjectWrapper> res = new ArrayList<ITreeTableObjectWrapper>();
		
		List<ITreeTableObjectWrapper> allRows = getRows(true);
		for (ITreeTableObjectWrapper row : allRows) {
			// Matches by reference identity rather than equals, so a wrapper shown in several
			// places yields several rows.
			if (row.getObjectWrapped() != null && row.getObjectWrapped() == objectWrapped) {
				res.add(row);
			}
		}
		
		return res;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public void setRootNodeName(String name) {
		this.rootName = name;
	}
	
	public void setRootVisible(boolean visible) {
		this.rootVisible = visible;
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		try {
			Object obj = getRowAt(row);
			if (obj != null ) {
				if (ITreeTableObjectWrapper.class.isInstance(obj)) {
					ITreeTableObjectWrapper trow = (ITreeTableObjectWrapper) obj;
					
					AbstractFieldResolver resolver;
					
					boolean inv = false;
					// The root row is never written, but observers are still notified for it.
					if (!trow.isRoot()) {
						List<AbstractFieldResolver> lst = this.fieldsMap.get(trow.getFieldKey());
						
						resolver = lst.get(col);
						resolver.setValue(trow.getObjectWrapped(), value);
						inv = resolver.isCacheEnabled();
					}
					// Only a caching resolver needs invalidation so the next read recomputes; this
					// also fires a full refresh.
					if (inv)
						invalidateCache(trow);
					if (lstObserver != null)
						for (IAbstractObjectWrapperTreeTableObserver obs : lstObserver) {
							obs.onRowModified(trow);
						}
				}
				
			}
		} catch (Exception e) {
			// A failed write is printed and swallowed, and observers are not notified for it.
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells each resolver of the row's field key that the wrapped object changed, then marks the
	 * row updated; a null row still triggers the full refresh.
	 */
	public void invalidateCache(ITreeTableObjectWrapper obj) {
		if (obj != null) {
			if (A3DUtils.mapNotNullOrEmpty(this.fieldsMap) && this.fieldsMap.containsKey(obj.getFieldKey())) {
				for (AbstractFieldResolver field : this.fieldsMap.get(obj.getFieldKey())) {
					field.manageObjectUpdate(obj.getObjectWrapped());
				}
			}
			obj.rowUpdated();
		}
		fireTableDataChanged();
	}
	
	/**
	 * Same steps as the single-row variant for each row, with one refresh at the end rather than
	 * one per row.
	 */
	public void invalidateCache(Collection<ITreeTableObjectWrapper> objCol) {
		
		if (A3DUtils.listNotNullOrEmpty(objCol)) {
			for (ITreeTableObjectWrapper obj : objCol) {
				if (A3DUtils.mapNotNullOrEmpty(this.fieldsMap) && this.fieldsMap.containsKey(obj.getFieldKey())) {
					for (AbstractFieldResolver field : this.fieldsMap.get(obj.getFieldKey())) {
						field.manageObjectUpdate(obj.getObjectWrapped());
					}
				}
				obj.rowUpdated();
			}
		}
		
		fireTableDataChanged();
	}
	
	public void invalidateCache(String id) {
		
		ITreeTableObjectWrapper obj = null;
		for (int i = 0; i < this.getRowCount(); i++) {
			obj = getRowAt(i);
			// A wrapper whose containsObject is false is skipped before getObjectId is read; each
			// matching row, at indices 0 to getRowCount() - 1, is refreshed.
			if (obj.getObjectWrapped().containsObject() && (obj = getRowAt(i)).getObjectWrapped().getObjectId().equals(id)) {
				if (A3DUtils.mapNotNullOrEmpty(this.fieldsMap)&& this.fieldsMap.containsKey(obj.getFieldKey())) {
					for (AbstractFieldResolver field : this.fieldsMap.get(obj.getFieldKey())) {
						field.manageObjectUpdate(obj.getObjectWrapped());
					}
				}
				obj.rowUpdated();
			}
		}
		
		fireTableDataChanged();
	}
	
	/**
	 * Clears every resolver's whole cache, reloads each wrapped object's columns and marks each
	 * row updated; it fires no table event itself, and clean fires one afterwards.
	 */
	public void invalidateAllCache() {
		if (A3DUtils.mapNotNullOrEmpty(this.fieldsMap)) {
			for (List<AbstractFieldResolver> fieldLst : this.fieldsMap.values()) {
				for (AbstractFieldResolver field : fieldLst) {
					field.clearAllCache();
				}
			}
		}
		List<ITreeTableObjectWrapper> rows = getRows(true);
		for (ITreeTableObjectWrapper row : rows) {
			if (row.getObjectWrapped() != null) {
				row.getObjectWrapped().reloadColumns();
			}
			row.rowUpdated();
		}
	}
	
	private void recursiveSubHierarchyInvalidate(ITreeTableObjectWrapper obj) {
		if (obj != null) {
			// Depth-first walk: a row whose field key is not in the map is not marked updated and
			// its children are not visited.
			if (A3DUtils.mapNotNullOrEmpty(this.fieldsMap) && this.fieldsMap.containsKey(obj.getFieldKey())) {
				for (AbstractFieldResolver field : this.fieldsMap.get(obj.getFieldKey())) {
					field.manageObjectUpdate(obj.getObjectWrapped());
				}
				obj.rowUpdated();
				ITreeTableObjectWrapper cDaughter = null;
				for (int i = 0; i < obj.getChildrenCount(); i ++) {
					cDaughter = (ITreeTableObjectWrapper) obj.getChildAt(i);
					recursiveSubHierarchyInvalidate(cDaughter);
				}
			}
			
		}
	}
	
	public void invalidateCacheWithSubHierarchy(ITreeTableObjectWrapper obj) {
		recursiveSubHierarchyInvalidate(obj);
		// One table event for the whole subtree rather than one per row.
		fireTableDataChanged();
	}
	
	public void addObserver(IAbstractObjectWrapperTreeTableObserver obs) {
		if (this.lstObserver == null) {
			this.lstObserver = new HashSet<IAbstractObjectWrapperTreeTableObserver>();
		}
		
		// The set already ignores duplicates, so each observer is notified once per edit.
		if (!this.lstObserver.contains(obs)) {
			this.lstObserver.add(obs);
		}
	}
	
	
	
	
	public void clean() {
	    
		for (int i = 0 ; i < getRowCount(); i ++) {
			this.removeRow(0);
		}
		((ExpandableRow) this.getRoot()).removeAllChildren();

		// Clearing the model root's children detaches the synthetic root too, so it is dropped
		// here and getRootRow builds a new one on the next visible-root addRow.
		this.rootRow = null;
		
		// Resolver caches are cleared once the rows are gone, followed by a single refresh.
		invalidateAllCache();
		
		fireTableDataChanged();
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		final Row row = ((Row) this.getRowAt(rowIndex));
		// top-level rows and rows with children are shown in bold
        if (row.getParent() == this.getRoot() || (row instanceof ExpandableRow && ((ExpandableRow) row).hasChildren()))
        	getCellStyle().setFontStyle(Font.BOLD);
        else
        	getCellStyle().setFontStyle(Font.PLAIN);
			
        // The same shared style object is returned for every cell, with only its font style
        // changed.
        return getCellStyle();
	}
	
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public String getToolTipText(int columnIndex) {
		// Converts the view column index to the model column through any wrapping table models,
		// then reads the tooltip from the first resolver list, as getColumnName does.
		final int idx = TableModelWrapperUtils.getActualColumnAt(this, columnIndex);
		return this.fieldsMap.values().iterator().next().get(idx).getTooltipName();
	}
	
	
	
	
}
