/*
 * Writes a one-sheet DJU workbook to a temporary file, runs XlsDjuValuesExtractor on that file,
 * and checks the list it returns. Row 1 becomes the only value, row 2 is skipped for its "#", and
 * the "F" in row 3 ends the reading, so row 4 is never returned. The DjuValuesManager and
 * ErrorsManager singletons are reset in setUp, and the temp file is deleted after each test.
 */
package net.brarevik.core.reader.dju.xlsreader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValuesExtractionResult;
import net.brarevik.core.data.dju.DjuValuesManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DJU sheet gives one value per row, until the end mark; commented rows are left out.
 */
public class DjuValuesReadingTest {

	private File file;

	@Before
	public void setUp() throws Exception {
		ErrorsManager.getInstance().clearErrors();
		DjuValuesManager.getInstance().setDjuValuesExtractionResult(new DjuValuesExtractionResult());
		file = File.createTempFile("dju", ".xls");
	}

	@After
	public void clear() {
		ErrorsManager.getInstance().clearErrors();
		file.delete();
	}

	@Test
	public void rowsBecomeDjuValuesUntilTheEndMark() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("DJU par site climatique");
		row(sheet, 0, "c", "clim_data_id", "dju_code", "dju_value", "dju_interval", "dju_value_date");
		// row returns the row it made, so dju_value in column 3 can be set as the number 12 rather
		// than as text; the extractor gives it back as Integer 12.
		row(sheet, 1, null, "SITE1", "CHAUD", null, "jour", "05/01/2024").createCell(3).setCellValue(12);
		row(sheet, 2, "#", "SITE1", "CHAUD", null, "jour", "06/01/2024");
		// The "F" mark in the comment column stops the reading, which is why SITE2 in row 4 does
		// not appear and the size is 1.
		row(sheet, 3, "F");
		row(sheet, 4, null, "SITE2", "FROID", null, "jour", "07/01/2024");
		// The workbook is written to disk because the extractor is built from a File.
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();

		List<DjuValue> values = new XlsDjuValuesExtractor(file).extract();

		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
		assertEquals(1, values.size());
		DjuValue value = values.get(0);
		assertEquals("SITE1", value.getSiteClimDataId());
		assertEquals("CHAUD", value.getDjuValueCodeType());
		assertEquals(Integer.valueOf(12), value.getValue());
		assertEquals("jour", value.getDjuInterval());
		// The date text is read as dd/MM/yyyy, so "05/01/2024" is the fifth of January.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/01/2024"), value.getDjuValueDate());
	}

	private static Row row(Sheet sheet, int index, String... values) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				row.createCell(i).setCellValue(values[i]);
			}
		}
		return row;
	}
}
