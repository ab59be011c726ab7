/*
 * Checks ResultDocumentExport.exportToCsv on a one-row result with a date column and a text
 * column. export writes the result to a temporary file, asserts that the call reported success,
 * and returns the file's lines. The header holds the alias names joined by ';', and the result has
 * no objects, so no id or status columns come before them.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;

/**
 * The CSV export of a shown result: one line per row, each value formatted by the adapter of its
 * column.
 */
public class ResultDocumentExportTest {

	private static final String RESULT = "<result><resFormat>"
			+ "<alias NAME=\"Date\" TYPE=\"DAT\"/><alias NAME=\"Note\" TYPE=\"TXT\"/>"
			+ "</resFormat><resData>"
			+ "<data><attribute>20240131</attribute><attribute>a;b</attribute></data>"
			+ "</resData></result>";

	private static String[] export(Object[][] shown) throws Exception {
		File csv = File.createTempFile("result", ".csv");
		csv.deleteOnExit();
		assertTrue(ResultDocumentExport.exportToCsv(new XMLResultDocument(RESULT), csv.getPath(), shown,
				new int[] { 0 }, new int[] { 0, 1 }));
		return FileUtils.readFileToString(csv).split("\n");
	}

	@Test
	public void theFirstDataColumnIsFormattedByItsAdapter() throws Exception {
		// The raw date is passed in the shown row and must come out formatted.
		String[] lines = export(new Object[][] { { "20240131", "x" } });
		assertEquals("Date;Note", lines[0]);
		// The DAT adapter turns 20240131 into 31/01/2024, so even the first data column passes
		// through its adapter.
		assertEquals("31/01/2024;x", lines[1]);
	}

	@Test
	public void aValueHoldingASeparatorOrALineBreakStaysInItsColumn() throws Exception {
		// The text holds both ';' and a line break.
		String[] lines = export(new Object[][] { { "20240131", "a;b\nc" } });
		assertEquals(2, lines.length);
		// The file still has one header and one row, and the row splits into exactly two fields.
		assertEquals(2, lines[1].split(";").length);
	}
}
