package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

/** Column sizes are shared between text rows that do not have the same number of cells. */
public class A3DTextArrayDataTest {

	@Test
	public void previousLineWithFewerCellsTakesTheWiderSizes() {
		A3DTextArrayData first = new A3DTextArrayData(null);
		first.getRowData().add("ab");
		A3DTextArrayData second = new A3DTextArrayData(first);
		second.getRowData().addAll(Arrays.asList("a", "cde"));

		// The second line has two cells and the first has one. Widths are the longest text per
		// column: max(2, 1) = 2 and 3 from "cde". They are kept on the first line, which is
		// returned.
		assertSame(first, second.updateColumnSize());
		assertEquals(Arrays.asList(2, 3), first.getColumnSize());
	}
}
