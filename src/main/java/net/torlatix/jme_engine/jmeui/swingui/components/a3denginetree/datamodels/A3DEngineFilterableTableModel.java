/*
 * Wraps the tree-table model with filtering, keeps the first column out of filtering, gives it the
 * only editable cells and a shared cell style, and sends column count and names to the wrapped
 * A3DEngineTreeTableModel. A flag set only while a filter removal is being fired lets code run
 * during that call tell a removal apart.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTreeTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;

public class A3DEngineFilterableTableModel extends FilterableTreeTableModel<A3DEngineExpandableRow>
{
    private static final long serialVersionUID = 6808366654981257875L;
    private A3DEngineTreeTableModel model;
    private boolean isTypeFilterRemove;
    protected static final CellStyle CELL_STYLE = new CellStyle();

    public A3DEngineFilterableTableModel(TableModel model)
    {
        super(model);
        // The cast throws ClassCastException unless the given model is an A3DEngineTreeTableModel.
        this.model = (A3DEngineTreeTableModel) model;
        this.isTypeFilterRemove = false;
    }

    @Override
    public int getColumnCount()
    {
        return this.model.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return this.model.getColumnName(column);
    }
    
    public boolean isCellStyleOn() {
    	return true;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// Only column 0 accepts edits; every other column is read-only.
    	return (columnIndex == 0);
    }
    
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
    	// Each column-0 cell gets the same static CellStyle instance; other columns get none.
    	return (columnIndex == 0)?CELL_STYLE:null;
    }

    public A3DEngineTreeTableModel getTableModel()
    {
        return this.model;
    }

    public Object getRoot()
    {
        return this.getTableModel().getTreeModel().getRoot();
    }

    /**
     * Replaces only the reference that getColumnCount, getColumnName, getTableModel and getRoot
     * read.
     */
    public void setModel(A3DEngineTreeTableModel model)
    {
        this.model = model;
    }
    
    /*
     * (non-Javadoc)
     * @see com.jidesoft.grid.FilterableTableModel#isColumnFilterable(int)
     */
    @Override
    public boolean isColumnFilterable(int column) {
    	// Column 0 is never offered for filtering; the other columns keep the superclass rule.
    	return (column == 0)?false:super.isColumnFilterable(column);
    }
    
    /*
     * (non-Javadoc)
     * @see com.jidesoft.grid.FilterableTableModel#isColumnAutoFilterable(int)
     */
    @Override
    public boolean isColumnAutoFilterable(int column) {
    	return (column == 0)?false:super.isColumnAutoFilterable(column);
    }
    
    
 	/*
 	 * (non-Javadoc)
 	 * @see com.jidesoft.grid.FilterableTableModel#fireFilterRemoved(int, com.jidesoft.filter.Filter)
 	 */
 	@Override
 	public void fireFilterRemoved(int column, Filter filterRemoved) {
 		// True only for the length of the superclass call, so listeners notified inside it see
 		// isTypeFilterRemove as true and see false afterwards.
 		this.setFilterRemove(true);
 		super.fireFilterRemoved(column, filterRemoved);
     	this.setFilterRemove(false);	
 	}
 	
 	public boolean isTypeFilterRemove() {
		return isTypeFilterRemove;
	}

	public void setFilterRemove(boolean remove) {
		this.isTypeFilterRemove = remove;
	}
 	
 	/*
 	 * (non-Javadoc)
 	 * @see com.jidesoft.grid.FilterableTableModel#getPossibleValues(int, java.util.Comparator)
 	 */
 	@Override
 	public Object[] getPossibleValues(int column, Comparator valueComparator) {
 	    // Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
 	    // remove would throw UnsupportedOperationException.
 	    List<Object> tmpList = new ArrayList<Object>(Arrays.asList(super.getPossibleValues(column, valueComparator)));
 	    // Removes only the first null entry: values {null, "A", "B"} become {"A", "B"}.
 	    tmpList.remove(null);//On retire la saisie "null" de la liste
 	    return tmpList.toArray();
 	}
 	
 }
