package net.torlatix.supervision.mapping.excel.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PanelIdTest {

	/** Code 8 has no label: setting it keeps the chosen type instead of clearing the selection. */
	@Test
	public void aCodeWithoutLabelKeepsTheType() {
		PanelId panel = new PanelId();
		// Type 5 is set first, so there is a chosen type for code 8 to keep.
		panel.setType(5);
		panel.setType(8);
		assertEquals(5, panel.getType());
	}
}
