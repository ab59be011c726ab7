package net.torlatix.shared.graphics.table.renderers.gtp2;

/**
 * Renderer of the columns of the tables of objects (T: the rows' objects), drawn as their
 * hierarchical column is.
 */
public class CustomHierarchicalColumnCellRenderer<T> extends A3DHierarchicalTableCellRenderer {

	/**
	 * Drawing and tooltip come unchanged from A3DHierarchicalTableCellRenderer.
	 */
	private static final long serialVersionUID = 3416367545624016374L;
}
