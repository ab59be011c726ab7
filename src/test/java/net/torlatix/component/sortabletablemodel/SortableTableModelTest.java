/*
 * Fills a two-column sortable model with three rows, one with an empty name, and checks that after
 * a sort the model's reads, writes and removals follow the shown order, while getRowTrueIndex maps
 * a shown row back to its stored one.
 */
package net.torlatix.component.sortabletablemodel;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Sorting a table on a column reorders the rows shown, not the rows stored: reads, writes and
 * removals after a sort reach the row the user sees.
 */
public class SortableTableModelTest {

	private SortableTableModel model;

	@Before
	public void fill() {
		model = new SortableTableModel(new Object[] { "name", "size" }, 0);
		model.addRow(new Object[] { "beta", Integer.valueOf(20) });
		model.addRow(new Object[] { "Alpha", Integer.valueOf(3) });
		model.addRow(new Object[] { null, Integer.valueOf(100) });
	}

	@Test
	public void emptyCellsComeFirstAndNumbersSortByValue() {
		// Ascending on names: the null cell comes first, then Alpha, then beta.
		model.sortByColumn(0, true);
		assertEquals(null, model.getValueAt(0, 0));
		assertEquals("Alpha", model.getValueAt(1, 0));
		assertEquals("beta", model.getValueAt(2, 0));

		// Descending on size by value gives 100, 20, 3; shown row 0 is stored row 2, the row with
		// the empty name.
		model.sortByColumn(1, false);
		assertEquals(Integer.valueOf(100), model.getValueAt(0, 1));
		assertEquals(Integer.valueOf(3), model.getValueAt(2, 1));
		assertEquals(2, model.getRowTrueIndex(0));
	}

	@Test
	public void editsAndRemovalsAfterASortReachTheRowShown() {
		// Ascending on size puts 100 last, so shown row 2 is the empty-named row that the edit
		// names gamma.
		model.sortByColumn(1, true);
		model.setValueAt("gamma", 2, 0);
		assertEquals("gamma", model.getValueAt(2, 0));
		assertEquals(Integer.valueOf(100), model.getValueAt(2, 1));

		// Shown row 0 is Alpha, size 3, leaving beta and then gamma.
		model.removeRow(0);
		assertEquals(2, model.getRowCount());
		assertEquals("beta", model.getValueAt(0, 0));
		assertEquals("gamma", model.getValueAt(1, 0));
	}
}
