/*
 * Extends the GMAO tree table with two observer lists, one told of selection changes and one of
 * mouse presses, each changed through add and remove methods. The listeners are installed when the
 * constructor calls init, which calls the initListener hook overridden here. Each notification
 * loops over a copy of its list, so an observer may register or unregister during a callback. The
 * class also adds child rows under a parent and counts the archived children of a row while a
 * filter is active.
 */
package net.torlatix.sr.graphics.or.edition.treetable;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import net.torlatix.sr.graphics.or.edition.interfaces.IMouseTreeTableObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.ISelectedRowObserver;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

/**
 * Tree table of the targets, conditions and regulatory interventions of a regulation. It tells its
 * observers of the selected row and of the double and right clicks on rows.
 */
public class EditConditionTable extends GMAOObjectTreeTable {

	private static final long serialVersionUID = 1L;

	private List<ISelectedRowObserver> lstSelectedRowObservers;
	private List<IMouseTreeTableObserver> lstMouseObservers;

	public EditConditionTable(TableModel model) {
		super(model);
		lstSelectedRowObservers = new ArrayList<ISelectedRowObserver>();
		lstMouseObservers = new ArrayList<IMouseTreeTableObserver>();
		// init must run after both lists exist, because it installs the listeners that read them.
		init();
	}

	@Override
	protected void initListener() {
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events fired during a drag are skipped, so observers get one
				// notification per finished selection change.
				if (!e.getValueIsAdjusting()) {
					// getSelectedRow returns -1 when nothing is selected, and observers then
					// receive null.
					fireSelectedRow(getSelectedRow() < 0 ? null : getRowAt(getSelectedRow()));
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// rowAtPoint gives -1 for a point below the last row; observers then get a null
				// row.
				int index = rowAtPoint(new Point(e.getX(), e.getY()));
				Row row = index < 0 ? null : getRowAt(index);
				if (SwingUtilities.isRightMouseButton(e)) {
					if (row != null) {
						// Selecting the row under a right click fires the selection listener
						// synchronously, before the right-click observers run, so a context menu
						// sees the clicked row already selected.
						setRowSelectionInterval(index, index);
					}
					// Looping over a copy lets an observer remove itself while it is notified
					// without a ConcurrentModificationException.
					for (IMouseTreeTableObserver obs : new ArrayList<IMouseTreeTableObserver>(lstMouseObservers)) {
						obs.onRightClick(row, e);
					}
				} else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					// The double click is detected on the second press; the row may be null when
					// that press lands outside every row.
					for (IMouseTreeTableObserver obs : new ArrayList<IMouseTreeTableObserver>(lstMouseObservers)) {
						obs.onDoubleClick(row, e);
					}
				}
			}
		});
	}

	private void fireSelectedRow(Row row) {
		if (lstSelectedRowObservers != null) {
			for (ISelectedRowObserver obs : new ArrayList<ISelectedRowObserver>(lstSelectedRowObservers)) {
				obs.onSelectedRow(row);
			}
		}
	}

	public void addSelectedRowObserver(ISelectedRowObserver obs) {
		lstSelectedRowObservers.add(obs);
	}

	public void removeSelectedRowObserver(ISelectedRowObserver obs) {
		lstSelectedRowObservers.remove(obs);
	}

	public void addMouseTreeTableObserver(IMouseTreeTableObserver obs) {
		lstMouseObservers.add(obs);
	}

	public void removeMouseTreeTableObserver(IMouseTreeTableObserver obs) {
		lstMouseObservers.remove(obs);
	}

	/**
	 * Adds a row under a parent row of the tree table's model.
	 */
	@SuppressWarnings("unchecked")
	public void addGMAOObjectExpandableRow(GMAOObjectExpandableRow parent, GMAOObjectExpandableRow son) {
		((TreeTableModel<GMAOObjectExpandableRow>) getTreeTableModel()).addRow(parent, son);
	}

	/**
	 * Number of the row's children hidden by the archive filter: the children holding an archived
	 * object, while the filters of the table's model are applied.
	 */
	public int getNbElementFilteredByRow(GMAOObjectExpandableRow row) {
		int nb = 0;
		// The count is nonzero only when the model is filterable and its filters are both present
		// and applied; otherwise the method returns 0.
		if (row != null && row.getChildren() != null && getModel() instanceof IFilterableTableModel
				&& ((IFilterableTableModel) getModel()).isFiltersApplied() && ((IFilterableTableModel) getModel()).hasFilter()) {
			for (Object child : row.getChildren()) {
				if (child instanceof GMAOObjectExpandableRow && ((GMAOObjectExpandableRow) child).getGMAOObject() != null
						&& ((GMAOObjectExpandableRow) child).getGMAOObject().isArchivate()) {
					// Example: a row with 5 children, 2 of them holding archived objects, gives 2
					// under an active filter and 0 without one.
					nb++;
				}
			}
		}
		return nb;
	}
}
