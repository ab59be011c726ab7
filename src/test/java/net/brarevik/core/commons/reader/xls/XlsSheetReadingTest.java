/*
 * Builds in-memory HSSF sheets and runs them through an anonymous AbstractXlsHeaderParser that
 * knows two columns, "id" and "value", both required for sheets named "Données".
 * retrieveConverters maps column indexes to converters and reports problems through the shared
 * ErrorsManager, which is emptied before and after each test. The last test hands the header
 * parser to an anonymous AbstractXlsParser, which builds one StringBuilder per data row.
 */
package net.brarevik.core.commons.reader.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.ErrorsManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The first row of a sheet picks the converter of each column and tells the missing and unknown ones;
 * the rows below become objects keyed by row number, until the end mark.
 */
public class XlsSheetReadingTest {

	/**
	 * Converter of the "id" column; in the row test this column holds the "#" and "F" marks.
	 */
	private final CellConverter idConverter = new CommentedLineConverter();
	/**
	 * Appends the cell's text to the row's StringBuilder, so the object built for a row holds the
	 * text of its value column.
	 */
	private final CellConverter valueConverter = new CellConverter() {
		public void convertCell(Cell cell, Object objectToComplete) {
			((StringBuilder) objectToComplete).append(cell.getStringCellValue());
		}
	};
	private AbstractXlsHeaderParser parser;

	@Before
	public void setUp() {
		ErrorsManager.getInstance().clearErrors();
		// init fills both the column-name map and, through initRequiredColumn, the required
		// columns; setUp calls it before any test uses retrieveConverters.
		parser = new AbstractXlsHeaderParser() {
			@Override
			protected void initRequiredColumn() {
				Map<CellConverter, String> required = new HashMap<CellConverter, String>();
				required.put(idConverter, "id");
				required.put(valueConverter, "value");
				requiredColumn = new HashMap<String, Map<CellConverter, String>>();
				// Required columns are keyed by sheet name. The test expects a sheet named
				// "Données consommation" to report no missing column, and "Autre" to be reported
				// as unknown.
				requiredColumn.put("Données", required);
			}

			@Override
			public void init() {
				colsNameAndConvertersMap = new HashMap<String, CellConverter>();
				colsNameAndConvertersMap.put("id", idConverter);
				colsNameAndConvertersMap.put("value", valueConverter);
				initRequiredColumn();
			}
		};
		parser.init();
	}

	@After
	public void clear() {
		ErrorsManager.getInstance().clearErrors();
	}

	@Test
	public void knownColumnsGetTheirConverters() {
		// Column 1 has no cell, so the map holds only indexes 0 and 2, and the blank is not
		// reported as an unknown column.
		Map<Integer, CellConverter> converters = parser.retrieveConverters(header("Données consommation", "id", null, "value"));
		assertEquals(2, converters.size());
		assertSame(idConverter, converters.get(0));
		assertSame(valueConverter, converters.get(2));
		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
	}

	@Test
	public void unknownAndMissingColumnsAreReported() {
		// "comment" is not a known name and "value" is absent, which gives two errors, with the
		// unknown name first.
		parser.retrieveConverters(header("Données", "id", "comment"));
		List<Error> errors = ErrorsManager.getInstance().getErrors();
		assertEquals(2, errors.size());
		assertTrue(errors.get(0).getMessage().startsWith("Nom de colonne invalide comment"));
		assertEquals("Une colonne obligatoire n'est pas présente value", errors.get(1).getMessage());
	}

	@Test
	public void aSheetWithoutRequiredColumnsIsUnknown() {
		// The sheet name has no entry among the required columns, so the test expects the first
		// error to name the sheet as unknown.
		parser.retrieveConverters(header("Autre", "id", "value"));
		assertEquals("La feuille ne semble pas être connue Autre", ErrorsManager.getInstance().getErrors().get(0)
				.getMessage());
	}

	private static Row header(String sheetName, String... names) {
		// Each call makes its own workbook, so sheets built in different tests share nothing.
		Sheet sheet = new HSSFWorkbook().createSheet(sheetName);
		Row row = sheet.createRow(0);
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				row.createCell(i).setCellValue(names[i]);
			}
		}
		return row;
	}

	@Test
	public void rowsBecomeObjectsUntilTheEndMarkAndCommentedRowsAreSkipped() {
		Row header = header("Données", "id", "value");
		Sheet sheet = header.getSheet();
		// Column 0 holds the comment or end mark and column 1 the value. Row 2 is commented out,
		// and row 4's "F" is expected to stop the reading, so row 5's "d" never appears.
		row(sheet, 1, null, "a");
		row(sheet, 2, "#", "b");
		row(sheet, 3, null, "c");
		row(sheet, 4, "F", null);
		row(sheet, 5, null, "d");
		// The local variable named parser is already in scope in its own initializer, so the
		// header parser field is reached through parser().
		AbstractXlsParser<StringBuilder, Object> parser = new AbstractXlsParser<StringBuilder, Object>(parser()) {
			protected void buildObjectId(StringBuilder objectToComplete) {
			}

			protected void objectEnrichment(StringBuilder objectToComplete) {
			}

			protected boolean isFixedSheetName() {
				return true;
			}

			protected String getFixedSheetName() {
				return "Données";
			}

			protected StringBuilder newObjectValueObjectType() {
				return new StringBuilder();
			}

			protected void addExistingValueInFileError(String sheetName, String existingValue, int rowNumber) {
			}

			protected Object getObjectId(StringBuilder objectToComplete) {
				return objectToComplete.toString();
			}
		};
		parser.initResultMap();
		// The result is keyed first by sheet name, then by row key.
		Map<String, StringBuilder> values = parser.processSheet(sheet).get("Données");
		assertEquals(2, values.size());
		// Sheet rows 1 and 3 come back under "2" and "4", the one-based row number as a string.
		assertEquals("a", values.get("2").toString());
		assertEquals("c", values.get("4").toString());
	}

	private AbstractXlsHeaderParser parser() {
		return parser;
	}

	private static void row(Sheet sheet, int index, String comment, String value) {
		Row row = sheet.createRow(index);
		if (comment != null) {
			row.createCell(0).setCellValue(comment);
		}
		if (value != null) {
			row.createCell(1).setCellValue(value);
		}
	}
}
