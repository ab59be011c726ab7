/*
 * JIDE tree table that meets the same IA3DTree contract. The constructor gives it 20-pixel rows,
 * tree lines, grid lines without cell spacing, striped rows, and a height that fills the viewport.
 * Whole-tree expand and collapse go to TreeTable's own expandAll and collapseAll.
 */
package net.torlatix.component.a3dxmltree;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeTable;

import java.awt.Dimension;

import javax.swing.table.TableModel;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;

/**
 * @description TreeTable for the A3DXMLTree
 */
public class A3DXMLTreeTable extends TreeTable implements IA3DTree {
	
	/**
	 * L'identifiant de version pour la s√©rialisation
	 */
	private static final long serialVersionUID = -477753546053462707L;
	
	protected TreeEventStatus treeStatus;
	
	public A3DXMLTreeTable( TableModel newModel) {
		super(newModel);
		setExpandAllAllowed(true);
		setRowHeight(20);
		setShowTreeLines(true);
		setShowGrid(true);
		setIntercellSpacing(new Dimension(0,0));
		setSelectRowWhenToggling(true);
		setTableStyleProvider(new RowStripeTableStyleProvider());
		// Stripes are drawn only on real rows, not in the empty area below them.
		setFillsViewportWithStripe(false);
		setFillsViewportHeight(true);
		setEventStatus(TreeEventStatus.ACTIVATED); 
	}
	
	@Override
	protected void finalize() throws Throwable {
		treeStatus = null;
		super.finalize();
	}
	
	/**
	 * Clear current A3DTreeNode selection. If you don't want to trigger all event related to selection, use DEACTIVATED
	 */
	public void clearA3dXmlTreeNodeSelection() {
		setEventStatus(TreeEventStatus.DEACTIVATED);
		clearSelection();
		setEventStatus(TreeEventStatus.ACTIVATED);
	}
	
	/**
	 * Editing calls made through IA3DTree, such as those from the name editor, are accepted and do
	 * nothing; stopEditing always reports success.
	 */
	public boolean stopEditing(){ return true; }
	
	public void cancelEditing(){ }
	
	public void repaintTree() {
		repaint();
	}
	
	public void expandAllTree() {
		expandAll();
	}
	
	public void collapseAllTree() {
		collapseAll();
	}
	
	@Override
	public TreeEventStatus getEventStatus() { return treeStatus; }
	
	@Override
	public void setEventStatus(TreeEventStatus nStatus) { this.treeStatus=nStatus; }
	
}
