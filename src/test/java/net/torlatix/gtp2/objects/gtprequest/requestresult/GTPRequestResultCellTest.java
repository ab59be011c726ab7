/*
 * Checks that cleaning one GTPClassicRequestResultCell leaves intact the GTPRequestResultColumn it
 * shares with another cell.
 */
package net.torlatix.gtp2.objects.gtprequest.requestresult;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The cells of a request result share their column.
 */
public class GTPRequestResultCellTest {

	@Test
	public void cleaningACellLeavesItsSharedColumn() {
		GTPRequestResultColumn column = new GTPRequestResultColumn();
		column.setName("Surface");
		GTPClassicRequestResultCell other = new GTPClassicRequestResultCell(column);

		// This cell is cleaned at once; only the other cell is then used to read the shared
		// column's name.
		new GTPClassicRequestResultCell(column).clean();
		assertEquals("Surface", other.getColumn().getName());
	}
}
