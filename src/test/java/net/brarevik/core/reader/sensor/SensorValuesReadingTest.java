/*
 * Runs the sensor-value extractor that CoreReaderFactory builds from a SensorValueImporterObject,
 * whose type is "csv_file" or "xls_file" and whose data is an in-memory ImportFile. The importer's
 * code-to-id map holds only "S1" to "7", so S1 gives sensor id 7, while any other code gives a
 * null id without raising an error. Each test checks the returned list and the shared
 * ErrorsManager, which is cleared around each test; the csv test also finds its value in
 * SensorValuesManager's result.
 */
package net.brarevik.core.reader.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImportFile;
import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.data.sensor.SensorValuesManager;
import net.brarevik.core.reader.CoreReaderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sensor values are read from csv or xls files: the sensor code of the file gives the sensor id,
 * and the begin date is set back to the start of the interval.
 */
public class SensorValuesReadingTest {

	/**
	 * There is one importer per test instance; setUp fills its code map before extract sets the
	 * type and the data.
	 */
	private final SensorValueImporterObject importerObject = new SensorValueImporterObject();

	@Before
	public void setUp() {
		ErrorsManager.getInstance().clearErrors();
		importerObject.getMapOfSensorIdBySensorCode().put("S1", "7");
	}

	@After
	public void clear() {
		ErrorsManager.getInstance().clearErrors();
	}

	@Test
	public void csvLinesBecomeSensorValues() throws Exception {
		// The separator is ';' and the decimal mark is a comma, so "12,5" gives 12.5f. The begin
		// time 08:30 with the interval "heure" is set back to 08:00. The second line has an empty
		// value field.
		List<SensorValue> values = extract("csv_file", "capteurs.csv",
				"id;bd;p;val\nS1;05/03/2024 08:30;heure;12,5\nS9;05/03/2024 09:00;heure;\n".getBytes("ISO-8859-1"));

		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
		assertEquals(2, values.size());
		SensorValue value = values.get(0);
		assertEquals(Integer.valueOf(7), value.getSensorId());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("05/03/2024 08:00"), value.getBeginIntervalDate());
		assertEquals("heure", value.getInterval());
		assertEquals(12.5f, value.getValue(), 0f);
		assertNull("an unknown sensor code gives no sensor id", values.get(1).getSensorId());
		assertNull(values.get(1).getValue());
		assertEquals(value, SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues().get("2"));
	}

	@Test
	public void aCsvFileWithAnotherHeaderGivesNoValue() throws Exception {
		// "date" in place of "bd" makes the header unrecognised: no line is read, and exactly one
		// error is recorded.
		List<SensorValue> values = extract("csv_file", "capteurs.csv", "id;date;p;val\nS1;05/03/2024 08:30;heure;1\n".getBytes("ISO-8859-1"));

		assertTrue(values.isEmpty());
		assertEquals(1, ErrorsManager.getInstance().getErrors().size());
	}

	@Test
	public void xlsRowsBecomeSensorValues() throws Exception {
		List<SensorValue> values = extract("xls_file", "capteurs.xls", xlsRow("S1"));

		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
		assertEquals(1, values.size());
		assertEquals(Integer.valueOf(7), values.get(0).getSensorId());
		// With the interval "jour", 08:30 on 05/03/2024 is set back to midnight of that day.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2024"), values.get(0).getBeginIntervalDate());
		assertEquals(3.0f, values.get(0).getValue(), 0f);
		// Values read from an xls file carry the origin "XL_IMPORT".
		assertEquals("XL_IMPORT", values.get(0).getOrigin());
	}

	@Test
	public void anXlsRowWithAnUnknownSensorCodeGivesNoSensorId() throws Exception {
		List<SensorValue> values = extract("xls_file", "capteurs.xls", xlsRow("S9"));

		assertEquals(1, values.size());
		assertNull("an unknown sensor code gives no sensor id", values.get(0).getSensorId());
		assertEquals(3.0f, values.get(0).getValue(), 0f);
	}

	@SuppressWarnings("unchecked")
	private List<SensorValue> extract(String typeImport, String fileName, byte[] content) {
		// The import type chooses which reader the factory returns for the same importer object.
		importerObject.setTypeImport(typeImport);
		importerObject.setDatas(new ImportFile(content, fileName));
		IExtractor<SensorValue> extractor = CoreReaderFactory.getInstance().createSensorValueExtractor(importerObject);
		return extractor.extract();
	}

	/** A sensor sheet of one row: the sensor's code, 05/03/2024 08:30, a day, the value 3. */
	private static byte[] xlsRow(String sensorCode) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Données capteurs");
		Row header = sheet.createRow(0);
		// Column 0, "c", is the comment column; the data row leaves it empty, so the row is read.
		String[] columns = { "c", "id", "begin_date", "period", "value" };
		for (int i = 0; i < columns.length; i++) {
			header.createCell(i).setCellValue(columns[i]);
		}
		Row row = sheet.createRow(1);
		row.createCell(1).setCellValue(sensorCode);
		row.createCell(2).setCellValue("05/03/2024 08:30");
		row.createCell(3).setCellValue("jour");
		// The value is a numeric cell, read back as 3.0f.
		row.createCell(4).setCellValue(3.0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		return out.toByteArray();
	}
}
