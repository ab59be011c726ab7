package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.summary;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import com.jidesoft.grid.JideTable;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Read-only summary table with one column per title; subclasses fill it with one row per object
 * type.
 */
public abstract class A3DRPAbstractSummaryPanel<T> extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JideTable summaryTable;

	public A3DRPAbstractSummaryPanel(Collection<String> titles) {
		super(new BorderLayout());
		// No cell is editable; the table only displays the summary.
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		// One column per title, in the collection's iteration order.
		model.setColumnIdentifiers(titles.toArray());
		summaryTable = new JideTable();
		// Columns cannot be dragged, so the view keeps the titles' order.
		summaryTable.getTableHeader().setReorderingAllowed(false);
		summaryTable.setModel(model);
		summaryTable.setRowAutoResizes(true);
		summaryTable.setFillsViewportHeight(true);
		add(new JScrollPane(summaryTable), BorderLayout.CENTER);
	}

	/**
	 * Replaces the rows with the content of each object type.
	 */
	public abstract void setContentMap(Map<IGTPObjectType, T> contentMap);
}
