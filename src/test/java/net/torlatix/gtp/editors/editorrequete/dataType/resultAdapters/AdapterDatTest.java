package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * CSV text of a date: yyyyMMdd is turned into dd/MM/yyyy, other text is written as it is.
 */
public class AdapterDatTest {

	@Test
	public void aDateNotInTheStoredFormatIsWrittenAsItIs() {
		AdapterDat adapter = new AdapterDat();
		// Eight digits are rewritten as dd/MM/yyyy; text already in that form and a bare year are
		// written unchanged.
		assertEquals("31/01/2024", adapter.getCsvValue("20240131", false));
		assertEquals("31/01/2024", adapter.getCsvValue("31/01/2024", false));
		assertEquals("2024", adapter.getCsvValue("2024", false));
	}
}
