/*
 * Renders a date cell in the conflict table and expects its tooltip to show the date in bold.
 */
package net.torlatix.shared.graphics.conflict.table.renderer;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class AttributeArrayCellRendererTest {

	@Test
	public void aDateCellShowsTheModificationDateInItsToolTip() {
		JLabel cell = (JLabel) new AttributeArrayCellRenderer().getTableCellRendererComponent(new JTable(), "12/05/2020", false, false, 0, 1);

		assertTrue(cell.getToolTipText().contains("<b>12/05/2020</b>"));
	}
}
