package net.torlatix.component.table.cellrenderer;

import static org.junit.Assert.assertSame;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The delete column of a table is drawn with the check box its cell holds.
 */
public class A3DDelCellRendererTest {

	@Test
	public void theTableDrawsTheCellsCheckBox() {
		JCheckBox box = new JCheckBox();
		JTable table = new JTable(new Object[][] { { box } }, new Object[] { "Suppr." });
		// A table built from arrays reports Object for every column, so the default Object
		// renderer is the one used for cell (0,0).
		table.setDefaultRenderer(Object.class, A3DCellRendererFactory.createDelCellRenderer());

		// The component drawn must be the very box the cell holds.
		assertSame(box, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0));
	}
}
