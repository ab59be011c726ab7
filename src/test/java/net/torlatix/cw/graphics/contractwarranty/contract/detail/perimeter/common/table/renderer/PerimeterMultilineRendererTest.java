/*
 * Checks that the perimeter table's renderer strikes through archived rows after a sort, when view
 * rows no longer match model rows. A generic model with one column read from ObjectName holds two
 * proxied wrappers: A, which is archived, and B, which is not. The CustomSortableTable is sorted
 * descending on that column, so A moves to view row 1 while it is still model row 0. renderedText
 * renders the value of one view row and reads back the HTML of the text pane inside the returned
 * component.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.renderer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JTextPane;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTableModel;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel.CustomSortableTable;
import net.torlatix.gtp2.Fakes;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

import org.junit.Test;

/**
 * The perimeter table strikes through the rows of archived perimeters, also once the table is
 * sorted.
 */
public class PerimeterMultilineRendererTest {

	@Test
	public void sortedTableStrikesThroughTheArchivedRowOnly() {
		AbstractObjectGenericTableModel<IObjectWrapper> model = new AbstractObjectGenericTableModel<IObjectWrapper>(
				Arrays.asList(new FieldResolver(IObjectWrapper.class, "ObjectName", "Nom du p\u00e9rim\u00e8tre", 1))) {
			private static final long serialVersionUID = 1L;
		};
		// A is added first, so before the sort it is model row 0 and view row 0.
		model.add(Fakes.fake(IObjectWrapper.class, "getObjectName", "A", "isArchived", true));
		model.add(Fakes.fake(IObjectWrapper.class, "getObjectName", "B", "isArchived", false));
		CustomSortableTable table = new CustomSortableTable(model);
		table.setTableStyleProvider(new RowStripeTableStyleProvider());
		((SortableTableModel) table.getSortableTableModel()).sortColumn(0, false);

		// Sorted descending, view row 0 shows B and view row 1 shows the archived A.
		assertFalse(renderedText(table, 0).contains("strike"));
		// Row 1 passes only if the renderer maps view row 1 to model row 0, whose object is
		// archived; using the view index directly would look at B.
		assertTrue(renderedText(table, 1).contains("strike"));
	}

	private static String renderedText(CustomSortableTable table, int row) {
		// The cell value is wrapped in html tags, and the renderer's strike markup is looked for
		// in the pane's text.
		Component comp = new PerimeterMultilineRenderer().getTableCellRendererComponent(table,
				"<html>" + table.getValueAt(row, 0) + "</html>", false, false, row, 0);
		// Relies on the component being a container whose first child is a JTextPane; any other
		// layout makes the casts fail.
		return ((JTextPane) ((Container) comp).getComponent(0)).getText();
	}
}
