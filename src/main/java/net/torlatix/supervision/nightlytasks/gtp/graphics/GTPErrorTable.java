/*
 * Shows the errors as a titled, scrolling panel around one sortable table, built on first use over
 * a model that refuses every cell edit, so rows change only through the model's own methods.
 */
package net.torlatix.supervision.nightlytasks.gtp.graphics;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

/**
 * Read-only table of the errors of the GTP nightly tasks: date, message and code.
 */
public class GTPErrorTable extends JPanel {

	private static final long serialVersionUID = 5183264542591245096L;

	private DefaultTableModel tableModel;

	private SortableTable table;

	public GTPErrorTable() {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("Erreurs"));
		add(new JScrollPane(getTable()), BorderLayout.CENTER);
	}

	public SortableTable getTable() {
		// Built on the first call, which the constructor makes, and reused after; it shares the
		// single model returned by getTableModel.
		if (table == null) {
			table = new SortableTable(getTableModel());
			table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
		}
		return table;
	}

	public DefaultTableModel getTableModel() {
		if (tableModel == null) {
			// Starts with three columns and no rows; callers add rows in the order date, message,
			// code.
			tableModel = new DefaultTableModel(new Object[] { "Date", "Erreur", "Code" }, 0) {
				private static final long serialVersionUID = -2829712993009848170L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
		}
		return tableModel;
	}

	/** Removes every row. */
	public void clear() {
		getTableModel().setRowCount(0);
	}
}
