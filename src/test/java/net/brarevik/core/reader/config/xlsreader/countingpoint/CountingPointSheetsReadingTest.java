/*
 * Feeds hand-built sheets of one in-memory HSSF workbook to the counting-point extractor, one at a
 * time, and then checks what it left in two places: the extraction result held by the
 * CountingPointDataManager singleton, and the ErrorsManager singleton. setUp clears both before
 * each test, so results from an earlier test cannot leak in. The sheet order matters, because the
 * delivery-point sheet links to customers read from an earlier sheet. The second test calls the
 * two drift converters on single cells and checks that they fill one shared drift entry.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.DriftIntervalConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.DriftValueConverter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Counting point configuration sheets are read in order, and the ids of a sheet are looked up
 * among the objects of the sheets read before it.
 */
public class CountingPointSheetsReadingTest {

	/**
	 * Every sheet of a test goes into this one workbook, and POI rejects a second sheet with a
	 * name already in use, so each sheet needs its own name.
	 */
	private final HSSFWorkbook workbook = new HSSFWorkbook();

	@Before
	public void setUp() {
		// Errors left by another test would break the zero-error assertions.
		ErrorsManager.getInstance().clearErrors();
		// A fresh extraction result makes the map sizes asserted below count only this test's
		// objects.
		CountingPointDataManager.getInstance().setCountingPointDataExtractionResult(new CountingPointDataExtractionResult());
	}

	@After
	public void clear() {
		ErrorsManager.getInstance().clearErrors();
	}

	@Test
	public void laterSheetsAreLinkedToTheObjectsOfEarlierSheets() {
		// No file is given, because sheets are handed to processASheet directly.
		XlsConfigCountingPointExtractor extractor = new XlsConfigCountingPointExtractor(null);
		XlsCountingPointDataParser parser = new XlsCountingPointDataParser(new XlsCountingPointDataHeaderParser());
		// Row 0 is the header, and its first column "c" holds the comment mark; a null there
		// leaves the data row active.
		extractor.processASheet(parser, sheet("Types de compteurs", new String[] { "c", "counter_type_id", "counter_type_label" },
				new String[] { null, "V", "Virtuel" }));
		extractor.processASheet(parser, sheet("Clients", new String[] { "c", "customer_id", "customer_name", "customer_adress" },
				new String[] { null, "CL1", "Mairie", "1 place de la Mairie" }));
		extractor.processASheet(parser, sheet("Points de comptage virtuel", new String[] { "c", "id_count_point", "count_point_name",
				"count_point_code", "energy_id", "counter_type_id", "parent_count_point_id", "id_perimeter", "measure_unit_id",
				"formula_for_virtual" }, new String[] { null, "V1", "Total", "T-01", null, "V", null, null, null, "A+B" }));
		// There are three delivery rows: CP1 names customer CL1, CP2 names CL9, which no sheet
		// defines, and CP3 is commented out with "#".
		extractor.processASheet(parser, sheet("Points de livraisons", new String[] { "c", "id_count_point", "fluid_supplier_id",
				"customer_id", "invoicing_id" }, new String[] { null, "CP1", null, "CL1", null }, new String[] { null, "CP2",
				null, "CL9", null }, new String[] { "#", "CP3", null, "CL1", null }));

		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
		CountingPointDataExtractionResult result = CountingPointDataManager.getInstance().getCountingPointDataExtractionResult();
		CountingPointVirtual virtual = result.getVirtualsCountingPoints().values().iterator().next();
		assertEquals("V1", virtual.getCountingPointId());
		assertEquals("Total", virtual.getCountingPointName());
		assertEquals("T-01", virtual.getCountingPointCode());
		assertEquals("Virtuel", virtual.getCounterType().getCounterTypeLabel());

		Map<String, DeliveryPoint> deliveryPoints = result.getDeliveryPoints();
		// Delivery points are keyed by their spreadsheet row counted from 1: CP1 at row index 1
		// has key "2", and CP2 at row index 2 has key "3".
		assertEquals("the commented row is left out", 2, deliveryPoints.size());
		assertEquals("Mairie", deliveryPoints.get("2").getCustomer().getCustomerName());
		assertEquals("CP2", deliveryPoints.get("3").getCountingPointId());
		assertNull("an id missing from the customers sheet links no customer", deliveryPoints.get("3").getCustomer());
		// CL9 from the delivery sheet does not add a customer; only CL1 from the customers sheet
		// is kept.
		assertEquals(1, result.getCustomers().size());
	}

	@Test
	public void driftColumnsCompleteTheSameDriftOfACountingPoint() {
		CountingPointReal countingPoint = new CountingPointReal();
		countingPoint.setCountingPointId("CP1");
		// The interval converter sets the drift of CP1; the value converter then completes that
		// same entry, so the map holds one drift, not two.
		new DriftIntervalConverter().convertCell(cell("jour"), countingPoint);
		// The cell is created blank and then given a numeric value, as the value converter is fed
		// a number here.
		Cell value = cell(null);
		value.setCellValue(2.5);
		new DriftValueConverter().convertCell(value, countingPoint);

		Map<String, CountingPointDrift> drifts = CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
				.getCountingPointDrift();
		assertEquals(1, drifts.size());
		assertEquals("jour", drifts.get("CP1").getInterval());
		assertEquals(2.5f, drifts.get("CP1").getFixedValue(), 0f);
		assertEquals(countingPoint, drifts.get("CP1").getCountingPoint());
	}

	/**
	 * The header goes into row 0 and rows[i] into row i + 1; a null value creates no cell at all.
	 */
	private Sheet sheet(String name, String[] header, String[]... rows) {
		Sheet sheet = workbook.createSheet(name);
		fill(sheet.createRow(0), header);
		for (int i = 0; i < rows.length; i++) {
			fill(sheet.createRow(i + 1), rows[i]);
		}
		return sheet;
	}

	private static void fill(Row row, String[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				row.createCell(i).setCellValue(values[i]);
			}
		}
	}

	/**
	 * Each call adds a new sheet named after the current sheet count: with four sheets, the next
	 * one is "cell4", so the name never clashes.
	 */
	private Cell cell(String text) {
		Cell cell = workbook.createSheet("cell" + workbook.getNumberOfSheets()).createRow(0).createCell(0);
		if (text != null) {
			cell.setCellValue(text);
		}
		return cell;
	}
}
