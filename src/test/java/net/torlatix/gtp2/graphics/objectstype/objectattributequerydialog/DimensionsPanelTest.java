package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The panel of the height that a query field takes in the object form.
 */
public class DimensionsPanelTest {

	@Test
	public void swingGetsThePanelsPixelHeightNotTheFieldValue() {
		DimensionsPanel panel = new DimensionsPanel();
		panel.setSize(200, 40);
		assertEquals(40, panel.getHeight());
	}
}
