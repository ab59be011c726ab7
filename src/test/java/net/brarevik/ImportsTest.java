/*
 * Runs each import end to end against one in-memory H2 base that every test in the class shares.
 * The invoice, consumption, degree-day and counting point facades each take an xls workbook built
 * in memory. The test checks the error messages they return, then reads the stored rows back over
 * plain JDBC. Rows are written with row, wrapped by importerObject, and read back by stored or
 * drifts. The base and the error and extraction singletons outlive a single test, so clean resets
 * the singletons around each test and between the two imports of one test, and each test that
 * stores consumptions uses its own year.
 */
package net.brarevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImportFile;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.facades.factory.CoreFacadesFactory;
import net.brarevik.invoice.commons.errorshandling.xls.XlsInvoiceValuesErrorFactory;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.data.InvoiceValuesManager;
import net.brarevik.invoice.facades.factory.InvoiceFacadesFactory;
import net.brarevik.invoice.facades.impl.InvoiceFacadeServerImpl;
import net.brarevik.invoice.reader.facades.impl.InvoiceValuesReaderFacadeImpl;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The imports through the facades that the facades files name: the invoice import reads the rows of the "Liste des
 * factures" sheet of an xls file, checks each invoice (a whole month of a known delivery point) and hands them to the
 * targets, which store them as monthly consumptions through the consumption import's controller and targets; a
 * consumption file takes that same path from its reader; a degree-day file goes through its own reader, checks and
 * targets; so does a counting points file, whose drifts are stored once per counting point.
 */
public class ImportsTest {

	/**
	 * The columns of an invoice sheet in reading order. The first column, "c", carries the row
	 * mark: "#" skips the row and "F" ends the reading, as
	 * rowsAreReadUntilTheEndMarkAndCommentedRowsAreSkipped expects.
	 */
	private static final String[] HEADER = { "c", "id_invoice", "id_delivery_point", "begin_date", "end_date", "consumption_value", "unit", "amount_ht", "amount_ttc" };

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory base alive after its last connection closes. Without
	 * it, the helpers that open and close their own connections would each find an empty base.
	 */
	private static final String URL = "jdbc:h2:mem:invoices;DB_CLOSE_DELAY=-1";

	/** The sheets of a counting points file: name, then the columns each must carry. */
	private static final String[][] COUNTING_POINTS_SHEETS = { { "Origine des relevés", "c", "statement_origin_id", "statement_origin_label" },
			{ "Unités de mesure", "c", "measure_unit_id", "measure_unit_name" }, { "Types de compteurs", "c", "counter_type_id", "counter_type_label" },
			{ "Clients", "c", "customer_id", "customer_name", "customer_adress" },
			{ "Données de facturations", "c", "invoicing_id", "invoicing_name", "invoicing_adress" },
			{ "Fournisseurs de fluides", "c", "fluid_supplier_id", "fluid_supplier_name", "fluid_supplier_adress" },
			{ "Types d'utilisations", "c", "usage_type_id", "usage_type_label" }, { "Energies primaires", "c", "primary_energy_id", "primary_energy_label" },
			{ "Familles d'énergies", "c", "energy_family_id", "energy_family_label", "family_renewable_part" },
			{ "Part d'énergie primaire par fam", "c", "energy_family_id", "primary_energy_id", "percentage" },
			{ "Energies", "c", "energy_id", "energy_label", "energy_family_id", "measure_unit_id" },
			{ "Utilisations", "c", "usage_id", "usage_label", "usage_type_id" },
			{ "Points de comptage réel", "c", "id_count_point", "count_point_name", "count_point_code", "energy_id", "counter_type_id",
					"parent_count_point_id", "id_perimeter", "measure_unit_id", "current_state", "precision_class", "location", "drift_parameters",
					"impulse_weight", "statement_link", "statement_interval", "storage_interval", "drift_interval", "drift_value" },
			{ "Points de comptage virtuel", "c", "id_count_point", "count_point_name", "count_point_code", "energy_id", "counter_type_id",
					"parent_count_point_id", "id_perimeter", "measure_unit_id", "formula_for_virtual" },
			{ "Points de livraisons", "c", "id_count_point", "fluid_supplier_id", "customer_id", "invoicing_id" },
			{ "Usage par point de comptage", "c", "usage_id", "id_count_point", "ratio" } };

	/**
	 * Builds the shared base once for the class and seeds the one delivery point the invoice rows
	 * name. The invoice rows give PDL1, which is the code of counting point DP1; stored
	 * consumptions and the "[ID]" message carry DP1. The counter type is inserted before the point
	 * that names it. The facade DAO layer is only initialised once the seed rows are in.
	 */
	@BeforeClass
	public static void createBase() throws Exception {
		// The tables are made from the mappings that the core DAO context lists.
		DataBaseConnectionParameters parameters = H2Bases.create(URL, "/net/brarevik/core/dao/applicationContext-hibernatedao.xml");
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		Statement statement = connection.createStatement();
		statement.execute("insert into T_COUNTER_TYPE (COUNTER_TYPE_ID) values ('TR')");
		statement.execute("insert into T_COUNTING_POINT (COUNTING_POINT_ID, COUNTING_POINT_CODE, COUNTER_TYPE_ID, CURRENT_STATUS_IS_ACTIVE) values ('DP1', 'PDL1', 'TR', true)");
		connection.close();
		FacadeDaoFactory.initCoreFacadeDao(parameters);
	}

	/** The last import, whose temporary copy of the file is deleted after each test. */
	private ImporterObject imported;

	/**
	 * Runs before and after each test, and is also called inside a test between two imports. The
	 * three managers are singletons, so errors or extraction results left by one import would
	 * otherwise show up in the next.
	 */
	@Before
	@After
	public void clean() {
		// Null until the first import of the run. After that it holds only the latest import, so
		// each test that imports twice calls clean in between to delete the first temporary file.
		if (imported != null) {
			((ImportFile) imported.getDatas()).getTmpFile().delete();
		}
		ErrorsManager.getInstance().clearErrors();
		InvoiceValuesManager.getInstance().removeInvoiceValuesExtractionResult();
		CountingPointDataManager.getInstance().setCountingPointDataExtractionResult(new CountingPointDataExtractionResult());
	}

	/**
	 * Two whole months of the known delivery point, the first a 29-day February of a leap year,
	 * are expected to be stored as monthly consumptions starting on the first day of each month.
	 */
	@Test
	public void aWholeMonthInvoiceOfAKnownPointIsImported() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Liste des factures");
		row(sheet, 0, (Object[]) HEADER);
		row(sheet, 1, "", "F1", "PDL1", "01/02/2024 00:00", "29/02/2024 23:59", 1200.5, "kWh", 150.0, 180.0);
		row(sheet, 2, "", "F2", "PDL1", "01/03/2024 00:00", "31/03/2024 23:59", 900.0, "kWh", 110.0, 132.0);

		// The invoice facade is the one the facades file names.
		List<Error> errors = InvoiceFacadesFactory.getInvoiceFacade().importInvoiceDatas(importerObject(workbook));

		// No error: the count of the consumptions created, then the ids of the imported delivery points.
		assertEquals("[INFO] Consommations créées : 2", errors.get(0).getMessage());
		// One "DP1," is appended per imported invoice, so two invoices give "DP1,DP1,".
		assertEquals("[ID]DP1,DP1,", errors.get(errors.size() - 1).getMessage());
		// getFloat prints 1200.5 as "1200.5" and 900 as "900.0".
		assertEquals(Arrays.asList("DP1 2024-02-01 mois 1200.5", "DP1 2024-03-01 mois 900.0"), stored("2024"));
	}

	/**
	 * DP9 is unknown, so the whole file is refused: even the two valid DP1 rows are not stored.
	 * Commenting the bad row lets the same workbook go through.
	 */
	@Test
	public void aConsumptionFileWithABadRowIsRefusedAndStoredOnceTheRowIsCommented() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Donnees consommation");
		row(sheet, 0, "c", "id_count_point", "begin_date", "period", "consumption_value");
		row(sheet, 1, null, "DP1", "01/01/2022 00:00", "jour", 10.5);
		row(sheet, 2, null, "DP1", "02/01/2022 00:00", "jour", 12.0);
		row(sheet, 3, null, "DP9", "03/01/2022 00:00", "jour", 7.0);
		// The consumption facade is the one the core facades file names.
		CoreConsumptionFacade facade = CoreFacadesFactory.getCoreConsumptionFacade();

		List<Error> errors = facade.importConsumptionDatas(importerObject(workbook), false);

		assertEquals("Le point de comptage renseigné est inconnu. - Ligne : 4", errors.get(errors.size() - 1).getMessage());
		assertTrue(stored("2022").isEmpty());

		// Resets the error list so the second import's messages start fresh. Row index 3 is then
		// written again with "#" in the mark column, and importerObject serialises the changed
		// workbook anew.
		clean();
		row(sheet, 3, "#", "DP9", "03/01/2022 00:00", "jour", 7.0);
		errors = facade.importConsumptionDatas(importerObject(workbook), false);

		assertEquals("[INFO] Consommations créées : 2", errors.get(0).getMessage());
		assertEquals(Arrays.asList("DP1 2022-01-01 jour 10.5", "DP1 2022-01-02 jour 12.0"), stored("2022"));
	}

	/**
	 * The February row is a whole month, ending on day 28 of a non-leap year. The April row stops
	 * on day 29 of a 30-day month and must be refused. The single error names line "3", which is
	 * sheet row index 2 plus one, and nothing is stored, not even the valid February row.
	 */
	@Test
	public void anInvoiceEndingBeforeTheLastDayOfItsMonthIsRefused() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Liste des factures");
		row(sheet, 0, (Object[]) HEADER);
		row(sheet, 1, "", "F1", "PDL1", "01/02/2023 00:00", "28/02/2023 23:59", 1200.5, "kWh", 150.0, 180.0);
		row(sheet, 2, "", "F2", "PDL1", "01/04/2023 00:00", "29/04/2023 23:59", 800.0, "kWh", 100.0, 120.0);

		// Calls the server implementation directly rather than through the factory; the same
		// checks are expected.
		List<Error> errors = new InvoiceFacadeServerImpl().importInvoiceDatas(importerObject(workbook));

		assertEquals(1, errors.size());
		assertEquals(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createEndDateError("3").getMessage(), errors.get(0).getMessage());
		assertTrue(stored("2023").isEmpty());
	}

	/**
	 * Uses only the reader, so nothing is stored or checked against the base. Row 2 is skipped for
	 * its "#". Row 4's "F" stops the reading, so row 5 is never read. The two values left are F1
	 * and F3.
	 */
	@Test
	public void rowsAreReadUntilTheEndMarkAndCommentedRowsAreSkipped() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Liste des factures");
		row(sheet, 0, (Object[]) HEADER);
		row(sheet, 1, "", "F1", "PDL1", "01/01/2024 00:00", "31/01/2024 23:59", 1200.5, "kWh", 150.0, 180.0);
		row(sheet, 2, "#", "F2", "PDL2", "01/01/2024 00:00", "31/01/2024 23:59", 10.0, "kWh", 1.0, 1.2);
		row(sheet, 3, "", "F3", "PDL3", "le 1er mars", "31/03/2024 23:59", 7.0, "T", 3.0, "sans");
		row(sheet, 4, "F");
		row(sheet, 5, "", "F5", "PDL5", "01/05/2024 00:00", "31/05/2024 23:59", 5.0, "kWh", 2.0, 2.4);

		List<InvoiceValue> values = read(workbook);

		// Reading reports no error for an unreadable begin date or a text amount; those checks
		// belong to the later steps.
		assertTrue(ErrorsManager.getInstance().getErrors().isEmpty());
		assertEquals(2, values.size());
		InvoiceValue first = values.get(0);
		assertEquals("F1", first.getInvoiceValueId());
		assertEquals("PDL1", first.getDeliveryPointId());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("31/01/2024 23:59"), first.getEndDate());
		assertEquals(1200.5, first.getConsumptionValue(), 0.0);
		assertEquals("kWh", first.getUnit());
		assertEquals(180.0, first.getAmountTTC(), 0.0);
		// Unreadable text dates and a non-numeric amount including taxes are kept as null.
		InvoiceValue third = values.get(1);
		assertEquals("F3", third.getInvoiceValueId());
		assertNull(third.getBeginDate());
		assertNull(third.getAmountTTC());
	}

	/**
	 * The header lacks both "unit" and "amount_ttc", yet exactly one error is expected, and no row
	 * is read once the header fails.
	 */
	@Test
	public void aMissingRequiredColumnIsReportedAndNoRowIsRead() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("Liste des factures");
		row(sheet, 0, "c", "id_invoice", "id_delivery_point", "begin_date", "end_date", "consumption_value", "amount_ht");
		row(sheet, 1, "", "F1", "PDL1", "01/01/2024 00:00", "31/01/2024 23:59", 1200.5, 150.0);

		List<InvoiceValue> values = read(workbook);

		assertEquals(1, ErrorsManager.getInstance().getErrors().size());
		assertTrue(values.isEmpty());
	}

	/**
	 * Only the import type is looked at here: with "csv_file" all three facades answer the same
	 * single message, whatever the bytes.
	 */
	@Test
	public void anInvoiceDegreeDayOrCountingPointFileOfAnotherTypeThanXlsIsReported() throws Exception {
		ImporterObject importerObject = new ImporterObject();
		importerObject.setTypeImport("csv_file");
		importerObject.setDatas(new ImportFile("F1;PDL1".getBytes(), "factures.csv"));

		for (List<Error> errors : Arrays.asList(InvoiceFacadesFactory.getInvoiceFacade().importInvoiceDatas(importerObject),
				CoreFacadesFactory.getCoreDjuFacade().importDjuDatas(importerObject),
				CoreFacadesFactory.getCountingPointFacade().importCountingPoint(importerObject))) {
			assertEquals(1, errors.size());
			assertEquals("Les fichiers à choisir sont des fichiers avec comme extension : .xls.", errors.get(0).getMessage());
		}
	}

	/**
	 * SITE1 is inserted over JDBC on a connection kept open until the end of the test and reused
	 * for the counts. SITE9 is unknown, so the first import stores nothing. Once its row is
	 * commented, the two SITE1 rows are stored and no error comes back.
	 */
	@Test
	public void aDegreeDayFileWithAnUnknownSiteIsRefusedAndStoredOnceTheRowIsCommented() throws Exception {
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		connection.createStatement().execute("insert into T_SITE_CLIM_DATA (SITE_CLIM_DATA_ID) values ('SITE1')");
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("DJU par site climatique");
		row(sheet, 0, "c", "clim_data_id", "dju_code", "dju_value", "dju_interval", "dju_value_date");
		row(sheet, 1, null, "SITE1", "CHAUD", 12.0, "jour", "05/01/2024");
		row(sheet, 2, null, "SITE1", "CHAUD", 9.0, "jour", "06/01/2024");
		row(sheet, 3, null, "SITE9", "CHAUD", 4.0, "jour", "07/01/2024");
		// The degree-day facade is the one the core facades file names.
		CoreDjuFacade facade = CoreFacadesFactory.getCoreDjuFacade();

		List<Error> errors = facade.importDjuDatas(importerObject(workbook));

		assertEquals(1, errors.size());
		assertEquals("Le site climatique renseigné est inconnu. - Ligne : 4", errors.get(0).getMessage());
		// Counts every degree-day row, so it also proves that the valid SITE1 rows of the refused
		// file were not kept.
		ResultSet count = connection.createStatement().executeQuery("select count(*) from T_DJU_VALUE");
		count.next();
		assertEquals(0, count.getInt(1));

		clean();
		row(sheet, 3, "#", "SITE9", "CHAUD", 4.0, "jour", "07/01/2024");

		assertTrue(facade.importDjuDatas(importerObject(workbook)).isEmpty());
		count = connection.createStatement().executeQuery("select count(*) from T_DJU_VALUE where SITE_CLIM_DATA_ID = 'SITE1'");
		count.next();
		assertEquals(2, count.getInt(1));
		connection.close();
	}

	/**
	 * Builds every sheet a counting points file must carry, each with its header, and fills only
	 * the reference rows the three points need. CP1 and CP2 set the last two columns,
	 * drift_interval and drift_value; CP3 stops after its unit and so gets no drift. The re-import
	 * changes CP2's drift from 4.0 to 7.5 and expects it updated in place: still two rows.
	 */
	@Test
	public void theDriftsOfACountingPointsFileAreStoredAndAReimportUpdatesThem() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		for (String[] sheet : COUNTING_POINTS_SHEETS) {
			// copyOfRange drops index 0, the sheet name, so the header starts with the "c" mark
			// column.
			row(workbook.createSheet(sheet[0]), 0, (Object[]) Arrays.copyOfRange(sheet, 1, sheet.length));
		}
		row(workbook.getSheet("Unités de mesure"), 1, null, "kWh", "kilowattheure");
		row(workbook.getSheet("Types de compteurs"), 1, null, "R", "Réel");
		row(workbook.getSheet("Familles d'énergies"), 1, null, "ELEC", "Electricité", 0.1);
		row(workbook.getSheet("Energies"), 1, null, "EL", "Electricité", "ELEC", "kWh");
		Sheet points = workbook.getSheet("Points de comptage réel");
		// The eight nulls after "kWh" cover current_state through storage_interval. This puts
		// "jour" at cell 19 (drift_interval) and 2.5 at cell 20 (drift_value).
		row(points, 1, null, "CP1", "Compteur 1", "C-1", "EL", "R", null, null, "kWh", null, null, null, null, null, null, null, null, "jour", 2.5);
		row(points, 2, null, "CP2", "Compteur 2", "C-2", "EL", "R", null, null, "kWh", null, null, null, null, null, null, null, null, "mois", 4.0);
		row(points, 3, null, "CP3", "Compteur 3", "C-3", "EL", "R", null, null, "kWh");
		// The counting point facade is the one the core facades file names.
		CoreCountingPointFacade facade = CoreFacadesFactory.getCountingPointFacade();

		assertTrue(facade.importCountingPoint(importerObject(workbook)).isEmpty());
		assertEquals(Arrays.asList("CP1 jour 2.5", "CP2 mois 4.0"), drifts());

		clean();
		// Rewrites row index 2 with a new drift value and no other change.
		row(points, 2, null, "CP2", "Compteur 2", "C-2", "EL", "R", null, null, "kWh", null, null, null, null, null, null, null, null, "mois", 7.5);

		assertTrue(facade.importCountingPoint(importerObject(workbook)).isEmpty());
		assertEquals(Arrays.asList("CP1 jour 2.5", "CP2 mois 7.5"), drifts());
	}

	/**
	 * Runs only the reader facade on the workbook, without the checks and storage the import
	 * facades add; errors go to ErrorsManager.
	 */
	private List<InvoiceValue> read(HSSFWorkbook workbook) throws IOException {
		return new InvoiceValuesReaderFacadeImpl().readInvoiceValues(importerObject(workbook));
	}

	/**
	 * Serialises the workbook to xls bytes under a fixed ".xls" name, whatever the import. It is
	 * remembered in imported so that clean can delete the import's temporary copy.
	 */
	private ImporterObject importerObject(HSSFWorkbook workbook) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		ImporterObject importerObject = new ImporterObject();
		importerObject.setTypeImport("xls_file");
		importerObject.setDatas(new ImportFile(out.toByteArray(), "factures.xls"));
		imported = importerObject;
		return importerObject;
	}

	/** The consumptions stored for the begin dates of the given year: point, day, interval and value. */
	private static List<String> stored(String year) throws Exception {
		List<String> values = new ArrayList<String>();
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		PreparedStatement query = connection.prepareStatement("select COUNTING_POINT_ID, BEGIN_INTERVAL_DATE, CONSUMPTION_INTERVAL, "
				+ "ACTIVE_VALUE from T_CONSUMPTION_VALUE where year(BEGIN_INTERVAL_DATE) = ? order by BEGIN_INTERVAL_DATE");
		query.setInt(1, Integer.parseInt(year));
		ResultSet rows = query.executeQuery();
		while (rows.next()) {
			values.add(rows.getString(1) + " " + new SimpleDateFormat("yyyy-MM-dd").format(rows.getTimestamp(2)) + " " + rows.getString(3) + " "
					+ rows.getFloat(4));
		}
		connection.close();
		return values;
	}

	/** The stored drifts, one a row: counting point, interval and value. */
	private static List<String> drifts() throws Exception {
		List<String> drifts = new ArrayList<String>();
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		ResultSet rows = connection.createStatement().executeQuery(
				"select COUNTING_POINT_ID, INTERVAL, FIXED_VALUE from T_COUNTING_POINT_DRIFT order by COUNTING_POINT_ID");
		while (rows.next()) {
			drifts.add(rows.getString(1) + " " + rows.getString(2) + " " + rows.getFloat(3));
		}
		connection.close();
		return drifts;
	}

	/**
	 * Writes cells from column 0 at the zero-based row index. A null leaves its cell absent
	 * instead of blank, a Double becomes a numeric cell, and any other value is cast to String, so
	 * an Integer would throw ClassCastException.
	 */
	private static void row(Sheet sheet, int index, Object... cells) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == null) {
				continue;
			} else if (cells[i] instanceof Double) {
				row.createCell(i).setCellValue((Double) cells[i]);
			} else {
				row.createCell(i).setCellValue((String) cells[i]);
			}
		}
	}
}
