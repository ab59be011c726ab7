/*
 * Hierarchical table that keeps a separate reference to its real HierarchicalTableModel, paints no
 * border and supplies page sizes for pagination. Header tooltips come from that real model, which
 * must be an AbstractObjectGenericTableModel. The hierarchical column is drawn by one lazily
 * created renderer shared by all its cells.
 */
package net.torlatix.mi.graphics.shared;

import com.jidesoft.grid.HierarchicalTableCellRenderer;
import com.jidesoft.grid.HierarchicalTableModel;

import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;

import net.torlatix.mi.graphics.shared.interfaces.IMICommonTable;
import net.torlatix.shared.graphics.table.A3DHeightResizableHierarchicalTable;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;
import net.torlatix.shared.graphics.table.renderers.gtp2.A3DHierarchicalTableCellRenderer;

public class MainTable extends A3DHeightResizableHierarchicalTable implements IMICommonTable,CommonComponentPagination 
{	
	private static final long serialVersionUID = 1641319713151357456L;
	/**
	 * Held apart from the table's own model and set by callers through setRealModel;
	 * getTableHeaderToolTipText needs it to be set.
	 */
	private HierarchicalTableModel realModel;
	
	protected HierarchicalTableCellRenderer hierarchicalTableCellRenderer;
	
	
	@Override
	protected void finalize() throws Throwable{
		realModel = null;
		hierarchicalTableCellRenderer=null;
		super.finalize();
	}
	
	@Override
    protected void paintBorder(Graphics g) {}
    
	public <T> void setRealModel(final HierarchicalTableModel realModel){
		this.realModel = realModel;
	}
	
	public HierarchicalTableModel getRealModel() {
        return realModel;
    }		
	
	protected boolean actualRowExpandedIsRefresh = false;
	
	public void setActualRowExpandedIsRefresh(final boolean b) {
		actualRowExpandedIsRefresh = b;
	}

	/**
	 * true when the row at that index is expanded.
	 */
	public boolean isActualRowExpanded(final int row) {
		return isExpanded(row);
	}
	
    public String getTableHeaderToolTipText(final int columnIndex){
		return ((AbstractObjectGenericTableModel<?>) getRealModel()).getToolTipText(columnIndex);
	}

	/**
	 * Sums the heights of all screens and divides by the row height. For example, two 1080-pixel
	 * screens with 20-pixel rows give 2160 / 20 = 108 rows.
	 */
	public int getMaxPageSize() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		int screenHeight = 0;
		for (int i = 0; i < gs.length; i++){
		  DisplayMode dm = gs[i].getDisplayMode();
		  screenHeight += dm.getHeight();
		}
		return screenHeight / getRowHeight();
	}

	public int getCurrentRecordSize() {
		// Counts the whole rows that fit in the visible area; for example, a 410-pixel viewport
		// with 20-pixel rows gives 20. The cast requires the table's parent to be a JViewport, as
		// it is inside a scroll pane.
		return ((JViewport)getParent()).getHeight() / getRowHeight();
	}

	public int[] getSelectedIndices() {
		return getSelectedRows();
	}

	@Override
	public boolean isManagedComponentResized() {
		return true;
	}
	
	/**
	 * Retourne le renderer correspond aux cellules de la table
	 * Si la colonne est la colonne hierachique, le renderer sera {@link HierarchicalTableCellRenderer}, sinon ce sera le renderer par défaut
	 */
	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column){
		TableCellRenderer res=null;
		// Only the column at the hierarchical view index uses the shared renderer. Every other
		// column gets the superclass's default lookup.
		if(column == getHierarchicalColumnViewIndex()){
			res=getHierarchicalTableCellRenderer();
		}
		else{
			res=super.getCellRenderer(row, column);
		}
		return res;
	}
	
	protected HierarchicalTableCellRenderer getHierarchicalTableCellRenderer(){
		if(hierarchicalTableCellRenderer==null){
			hierarchicalTableCellRenderer= new A3DHierarchicalTableCellRenderer();
		}
		return hierarchicalTableCellRenderer;
	}
}
