package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * File values, stored as attribute/element XML: the file's id as ID, its name as text.
 */
public class AdapterFilTest {

	@Test
	public void theExtensionOfAFileValueComesFromItsName() {
		assertEquals("pdf", new AdapterFil().getExtensionValue("<attribute><element ID=\"7\">plan.pdf</element></attribute>"));
	}
}
