package net.torlatix.component.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes also have column values: the model of a JTreeTable. The column whose class
 * is TreeTableModel.class is drawn as the tree itself.
 */
public interface TreeTableModel extends TreeModel {

	public int getColumnCount();

	public String getColumnName(int column);

	/**
	 * Return TreeTableModel.class for the column that draws the tree; JTreeTable opens no cell
	 * editor in that column.
	 */
	public Class<?> getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);
}
