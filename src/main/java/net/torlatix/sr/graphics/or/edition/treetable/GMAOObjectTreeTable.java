package net.torlatix.sr.graphics.or.edition.treetable;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.sr.graphics.or.edition.treetable.renderer.GMAOObjectColumnTreeTableRenderer;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

/**
 * Tree table of GMAO object rows. Subclasses call init() once built: it puts their default cell
 * renderer on every column and lets them add their listeners.
 */
public class GMAOObjectTreeTable extends TreeTable {

	private static final long serialVersionUID = 1L;

	public GMAOObjectTreeTable(TableModel model) {
		super(model);
	}

	/**
	 * Not called by this constructor: subclasses call it once their own fields exist, since
	 * initListener may use them.
	 */
	protected void init() {
		// The renderer comes from the overridable getter, so a subclass's own renderer is the one
		// installed.
		setDefaultCellRenderer(getDefaultCellRenderer());
		initListener();
	}

	/**
	 * The renderer of every column; subclasses give their own.
	 */
	@SuppressWarnings("rawtypes")
	public GMAOObjectColumnTreeTableRenderer getDefaultCellRenderer() {
		return new GMAOObjectColumnTreeTableRenderer<Object>();
	}

	public void setDefaultCellRenderer(TableCellRenderer renderer) {
		// Registered for Object.class, so it renders every column that has no more specific
		// renderer.
		setDefaultRenderer(Object.class, renderer);
	}

	/**
	 * Mouse and selection listeners of the subclasses; none here.
	 */
	protected void initListener() {
	}

	/**
	 * Adds a row at the root of the tree table's model.
	 */
	@SuppressWarnings("unchecked")
	public void addGMAOObjectExpandableRow(GMAOObjectExpandableRow row) {
		((TreeTableModel<GMAOObjectExpandableRow>) getTreeTableModel()).addRow(row);
	}
}
