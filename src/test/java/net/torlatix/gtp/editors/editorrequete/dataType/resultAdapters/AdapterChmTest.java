/*
 * Checks that AdapterChm returns an ampersand-bearing string that is not XML unchanged, for both
 * table and CSV output.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Values of several choices, stored as attribute/element XML.
 */
public class AdapterChmTest {

	@Test
	public void aValueThatIsNotXmlIsShownAsItIs() {
		AdapterChm adapter = new AdapterChm();
		assertEquals("Dupont & fils", adapter.getTableValue("Dupont & fils", false));
		assertEquals("Dupont & fils", adapter.getCsvValue("Dupont & fils", false));
	}
}
