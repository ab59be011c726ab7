package net.torlatix.ged2.graphics.table;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The document table keeps a row selected: when rows are removed, the selection moves to a row
 * that still exists.
 */
public class GEDDocumentTableTest {

	@Test
	public void removingTheSelectedLastRowSelectsTheNewLastRow() {
		GEDDocumentTable table = new GEDDocumentTable();
		DefaultTableModel model = new DefaultTableModel(3, 1);
		table.setModel(model);
		// Row 2 is the last of three rows, so removing it leaves index 2 out of range and the
		// selection has to fall back to row 1.
		table.setRowSelectionInterval(2, 2);

		model.removeRow(2);

		assertEquals(1, table.getSelectedRow());
	}
}
