/*
 * Swing tree over A3DXMLTreeNode instances that adds per-node tooltips, expansion limited to
 * expandable nodes, recursive expand and collapse helpers, and an event status flag from IA3DTree.
 * The flag starts ACTIVATED and is switched off only while the selection is being cleared, so code
 * that reads getEventStatus can skip that change. Nodes are cast to A3DXMLTreeNode, so the model
 * must hold only that type.
 */
package net.torlatix.component.a3dxmltree;

import com.jidesoft.tree.TreeUtils;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DStringUtils;

public class A3DXMLTree extends JTree implements IA3DTree {
	
	/**
	 * L'identifiant de version pour la s√©rialisation
	 */
	private static final long serialVersionUID = -7879022213648661086L;
	
	protected TreeEventStatus treeStatus;
	
	public A3DXMLTree( TreeModel newModel) {
		super(newModel);
		setEventStatus(TreeEventStatus.ACTIVATED);
		// False makes an edit interrupted by a selection or model change cancel instead of
		// committing.
		setInvokesStopCellEditing(false);
		installCustomKeyBinding();
	}
	public A3DXMLTree( TreeNode rootNode ) {
		super(rootNode);
		setEventStatus(TreeEventStatus.ACTIVATED);
		setInvokesStopCellEditing(false);
		installCustomKeyBinding();
	}
	
	@Override
	protected void finalize() throws Throwable {
		treeStatus = null;
		super.finalize();
	}
	
	/**
	 * Binds "selectChild" to the tree's "expand" action.
	 */
	protected void installCustomKeyBinding() {
		Action delegate=getActionMap().get("expand");
		// Key strokes that the look and feel maps to "selectChild" now run the expand action.
		getActionMap().put("selectChild",delegate);
	}
	
	@Override
	public String getToolTipText(MouseEvent evt) {
		
		// Row -1 means there is no row under the pointer; returning null shows no tooltip.
		if(getRowForLocation(evt.getX(), evt.getY())==-1) return null;
		
		TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
		String tooltip=((A3DXMLTreeNode)curPath.getLastPathComponent()).getToolTipText();
		return A3DStringUtils.stringNotNullOrEmpty(tooltip)?tooltip:null;
	}
	/**
	 * Clear current A3DTreeNode selection. If you don't want to trigger all event related to selection, use DEACTIVATED
	 */
	public void clearA3dXmlTreeNodeSelection() {
		setEventStatus(TreeEventStatus.DEACTIVATED);
		clearSelection();
		setEventStatus(TreeEventStatus.ACTIVATED);
	}
	
	public void repaintTree() {
		repaint();
	}
	
	public void expandAllTree() {
		TreeUtils.expandAll(this);
	}
	
	/**
	 * Collapse all tree starting with the last row
	 */
	public void collapseAllTree() {
		collapseAll(getRowCount()-1);
	}
	protected void collapseAll( int startRow) {
		// Works from the last row up to row 0, because collapsing a row removes only rows below it
		// and keeps lower indexes valid. Rows 0..3 collapse in the order 3, 2, 1, 0. An empty tree
		// starts at -1 and does nothing.
		if ( startRow >= 0) {
			this.collapseRow(startRow);
			--startRow;
			collapseAll(startRow);
		}
	}
	/**
	 * Expand the tree from the given node to the leafs' nodes
	 */
	public void expandFromNodeToLeaf(A3DXMLTreeNode nodeToExpand) { expandFromNodeToLeaf(nodeToExpand,false); }
	
	/**
	 * Only expands paths whose last node is expandable
	 */
	@Override
	public void expandPath( TreePath path ) {
		if ( path != null ) {
			A3DXMLTreeNode treeNode = (A3DXMLTreeNode)path.getLastPathComponent();
			if (treeNode.isExpandable()) {
				super.expandPath(path);
			}
		}
	}
	
	public void expandFromNodeToLeaf(A3DXMLTreeNode nodeToExpand, boolean partialExpand) {
		TreePath currentPath=new TreePath(nodeToExpand.getPath());
		if (nodeToExpand.isExpandable()) {
			expandPath(currentPath);
			// This test is the same as !partialExpand || !hasNoRealChild(). In partial mode,
			// children of nodes without real children are skipped, and a non-expandable node stops
			// its whole subtree.
			if (!nodeToExpand.isLeaf() && (!partialExpand || partialExpand && !nodeToExpand.hasNoRealChild())) {
				for (int i = 0; i < nodeToExpand.getChildCount(); i++) {
					expandFromNodeToLeaf((A3DXMLTreeNode)nodeToExpand.getChildAt(i), partialExpand);
				}
			}
		}
	}
	
	@Override
	public TreeEventStatus getEventStatus() { return treeStatus; }
	
	@Override
	public void setEventStatus(TreeEventStatus nStatus) { this.treeStatus=nStatus; }
	
}
