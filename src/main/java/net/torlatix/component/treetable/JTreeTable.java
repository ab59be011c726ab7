/*
 * Shows a TreeTableModel as a table whose rows are the tree's visible rows, with one JTree laying
 * out and drawing the tree column. The Adapter maps each table row to the node at the same tree
 * row, so the table and tree must keep the same row count and row height. Expanding or collapsing
 * a node refreshes the table so its row count follows the tree. A press left of a node in the tree
 * column opens or closes it, and TreeRenderer shifts the whole tree so each cell shows only its
 * own row.
 */
package net.torlatix.component.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible nodes of a tree: the TreeTableModel.class column draws the
 * tree (a click on a node's handle opens or closes it), the other columns show the model's values
 * for the node of the row.
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	private TreeRenderer tree;
	private TreeTableModel treeTableModel;

	public JTreeTable(TreeTableModel model, TreeCellRenderer nodeRenderer) {
		tree = new TreeRenderer();
		if (nodeRenderer != null) {
			tree.setCellRenderer(nodeRenderer);
		}
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			// Expanding or collapsing changes how many rows the tree has, and refiring makes the
			// table ask the Adapter for the new count; the cast relies on the table model being
			// the Adapter installed by setModel.
			public void treeExpanded(TreeExpansionEvent event) {
				((AbstractTableModel) getModel()).fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				((AbstractTableModel) getModel()).fireTableDataChanged();
			}
		});
		setDefaultRenderer(TreeTableModel.class, tree);
		setShowGrid(false);
		setModel(model);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				toggleAt(e);
			}
		});
	}

	/**
	 * Shows another tree table model.
	 */
	public void setModel(TreeTableModel model) {
		this.treeTableModel = model;
		tree.setModel(model);
		// The Adapter reads treeTableModel and tree, so both must be set before it is installed.
		setModel(new Adapter());
		tree.setRowHeight(getRowHeight());
	}

	public TreeTableModel getTreeTableModel() {
		return treeTableModel;
	}

	public JTree getTree() {
		return tree;
	}

	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// tree is still null while the superclass constructor runs, so a call made then only sets
		// the table's own height.
		if (tree != null) {
			tree.setRowHeight(rowHeight);
		}
	}

	private void toggleAt(MouseEvent e) {
		int col = columnAtPoint(e.getPoint());
		int row = rowAtPoint(e.getPoint());
		if (row < 0 || col < 0 || getColumnClass(col) != TreeTableModel.class) {
			return;
		}
		// Example: with the node's bounds starting at x 40, a press 30 pixels into the cell is on
		// the handle and toggles the row, while a press 50 pixels in does nothing.
		Rectangle cell = getCellRect(row, col, false);
		Rectangle node = tree.getRowBounds(row);
		// The handle stands left of the node's own bounds.
		if (node != null && e.getX() - cell.x < node.x) {
			if (tree.isExpanded(row)) {
				tree.collapseRow(row);
			} else {
				tree.expandRow(row);
			}
		}
	}

	/**
	 * The table's view of the tree: one row per visible node.
	 */
	private class Adapter extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private Object nodeForRow(int row) {
			TreePath p = tree.getPathForRow(row);
			return (p == null) ? null : p.getLastPathComponent();
		}

		public int getRowCount() {
			return tree.getRowCount();
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return treeTableModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			return treeTableModel.getValueAt(nodeForRow(row), column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// The tree column is never editable through the table, whatever the model returns for
			// it.
			return getColumnClass(column) != TreeTableModel.class && treeTableModel.isCellEditable(nodeForRow(row), column);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			treeTableModel.setValueAt(value, nodeForRow(row), column);
		}
	}

	/**
	 * The tree, drawn one row at a time in the tree column's cells.
	 */
	private class TreeRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;
		private int visibleRow;

		@Override
		public void setBounds(int x, int y, int w, int h) {
			// Placing the tree at y 0 with the table's full height lays out every row, so paint
			// can show any of them.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			// Example: for row 3 with a row height of 16, the tree moves up 48 pixels, which puts
			// row 3 at the cell's top.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// Kept for the paint that follows, since the table fetches a cell's renderer just
			// before painting that cell.
			visibleRow = row;
			return this;
		}
	}
}
