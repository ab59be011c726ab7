/*
 * Runs the core and alert DAO facades, targets and checks against one in-memory H2 base shared by
 * the whole class. createDataBase builds the tables from the DAO contexts' mappings, seeds counter
 * types and counting points, then starts both DAO factories on the base. Each test stores values
 * through the facades or targets and reads them back. After each test, clear empties the value,
 * alert and usage tables and the shared errors, while the counting points stay. The sensor tests
 * also reset the shared SensorValuesManager map, whose keys show up as row numbers in the error
 * messages.
 */
package net.brarevik.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.brarevik.H2Bases;
import net.brarevik.alert.dao.facades.AlertFacade;
import net.brarevik.alert.dao.factory.FacadeAlertDaoFactory;
import net.brarevik.alert.data.Alert;
import net.brarevik.alert.data.utils.AlertUtils;
import net.brarevik.alert.handler.facades.AlertHandlerFacade;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.consumption.impl.CheckConsumptionValueImpl;
import net.brarevik.core.controller.sensor.impl.ControllerSensorHandlerFacadeImpl;
import net.brarevik.core.dao.facades.ConsumptionValueFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesManager;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.data.sensor.SensorValuesManager;
import net.brarevik.core.data.utils.ConsumptionValueUtils;
import net.brarevik.core.target.factory.TargetsFactory;
import net.brarevik.core.target.sensor.A3dEnDBTargetSensorImpl;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The consumption and sensor values go through the core DAO context, the alerts through the alert one, on an in-memory
 * data base.
 */
public class ValueDaosTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory base alive while no connection is open, so the
	 * tables made by the schema export stay available to the DAO factories and to every test.
	 */
	private static final String URL = "jdbc:h2:mem:corevalues;DB_CLOSE_DELAY=-1";

	/**
	 * Held open for the whole class, so tables can be seeded and cleaned with plain SQL alongside
	 * the DAOs.
	 */
	private static Connection connection;

	@BeforeClass
	public static void createDataBase() throws Exception {
		connection = DriverManager.getConnection(URL, "sa", "");
		// The tables are made from the mappings that the core and alert DAO contexts list.
		DataBaseConnectionParameters parameters = H2Bases.create(URL, "/net/brarevik/alert/dao/applicationContext-hibernatedao.xml",
				"/net/brarevik/core/dao/applicationContext-hibernatedao.xml");
		Statement statement = connection.createStatement();
		// CP1 is an active counting point of type R. V1 has type V and a null active status, and
		// the consumption check test expects it to be rejected as virtual.
		statement.execute("insert into T_COUNTER_TYPE (COUNTER_TYPE_ID) values ('R'), ('V')");
		statement.execute("insert into T_COUNTING_POINT (COUNTING_POINT_ID, COUNTER_TYPE_ID, CURRENT_STATUS_IS_ACTIVE) values ('CP1', 'R', true), ('V1', 'V', null)");
		statement.close();
		// The factories get the same parameters H2Bases returned, so the DAOs see the seeded rows;
		// they start only after the tables exist.
		FacadeDaoFactory.initCoreFacadeDao(parameters);
		FacadeAlertDaoFactory.initAlertFacadeDao(parameters);
	}

	@After
	public void clear() throws Exception {
		ErrorsManager.getInstance().clearErrors();
		Statement statement = connection.createStatement();
		// Only alerts, values and usage history are removed; counter types, counting points and
		// drifts stay for later tests.
		statement.execute("delete from T_ALERT");
		statement.execute("delete from T_CONSUMPTION_VALUE");
		statement.execute("delete from T_SENSOR_VALUE");
		statement.execute("delete from T_HISTO_COUNTING_POINT_USAGE");
		statement.close();
	}

	@Test
	public void valuesToUpdateAreTheStoredOnesWithTheSameIds() throws Exception {
		ConsumptionValueFacade facade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
		facade.createOrUpdateValues(Arrays.asList(consumption("01/01/2024", 10f, null), consumption("02/01/2024", 20f, null)));

		// The 01/01 value is already stored with 10, while 03/01 is not. Only the stored 01/01 row
		// comes back, and it carries 10, not 99, because the id does not depend on the active
		// value.
		List<ConsumptionValue> stored = facade.retrieveConsumptionsToUpdate(Arrays.asList(consumption("01/01/2024", 99f, null),
				consumption("03/01/2024", 30f, null)));

		assertEquals(1, stored.size());
		assertEquals("the stored value, not the new one", 10f, stored.get(0).getActiveValue(), 0f);
	}

	@Test
	public void periodsExcludeTheirEndAndDeletedValuesAreCounted() throws Exception {
		ConsumptionValueFacade facade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
		facade.createOrUpdateValues(Arrays.asList(consumption("01/01/2024", 10f, null), consumption("02/01/2024", 20f, "DELETED_10.0")));

		// The period from 01/01 to 02/01 holds only the 01/01 value, since the end date is
		// excluded. The row with status "DELETED_10.0" still counts in the total of 2 and is the
		// single one counted as deleted.
		assertEquals(1, facade.retrieveConsumptionForAPeriod(date("01/01/2024"), date("02/01/2024"), "jour",
				Collections.singletonList("CP1")).size());
		assertEquals(2, facade.countConsumptionFromCountingPoint("CP1"));
		assertEquals(1, facade.countDeletedConsumptionFromCountingPoint("CP1"));
		// A point with no values gives 0 rather than an error.
		assertEquals(0, facade.countConsumptionFromCountingPoint("CP2"));
	}

	@Test
	public void aConsumptionValueAlreadyStoredIsReturnedAndTheOthersAreStored() throws Exception {
		ConsumptionValueFacade facade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
		facade.createOrUpdateValues(Collections.singletonList(consumption("01/01/2024", 10f, null)));

		// The 01/01 value clashes with the stored row. Instead of failing, the method returns that
		// value and still stores the 02/01 one, which brings CP1 to 2 values.
		List<ConsumptionValue> alreadyIn = facade.createConsumptionValuesHandlingConstraintViolation(Arrays.asList(
				consumption("01/01/2024", 10f, null), consumption("02/01/2024", 20f, null)));

		assertEquals(1, alreadyIn.size());
		assertEquals(2, facade.countConsumptionFromCountingPoint("CP1"));
	}

	@Test
	public void theCurrentUsageRatioOfACountingPointIsFoundForADateAfterItsBegin() throws Exception {
		Statement statement = connection.createStatement();
		// A usage period that starts on 1 January and has no end; 15 January falls inside it,
		// which gives the ratio 0.5.
		statement.execute("insert into T_HISTO_COUNTING_POINT_USAGE (COUNTING_POINT_ID, USAGE_ID, BEGIN_DATE, RATIO, END_DATE, ACTIVE) values ('CP1', 'U1', '2024-01-01 00:00:00', 0.5, null, true)");
		statement.close();

		assertEquals(0.5f, FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao()
				.retrieveUsagePerCountingPointForDate("CP1", "U1", date("15/01/2024")).getRatio(), 0f);
	}

	@Test
	public void aSensorValueAlreadyStoredIsReportedAndNotStoredAgain() throws Exception {
		SensorValue value = sensorValue();
		// The manager's map is shared across tests, so it is cleared first; key "2" is the row
		// number the error message will name.
		SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues().clear();
		SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues().put("2", value);
		// A fresh but equal value is stored with no errors. The mapped object is then reported as
		// existing at row 2 and is not stored again, so one id remains.
		assertTrue(target().createSensorValues(Collections.singletonList(sensorValue())).isEmpty());
		List<Error> errors = target().createSensorValues(Collections.singletonList(value));

		assertEquals(1, errors.size());
		assertEquals("La consommation à insérer existe déjà. - Ligne : 2", errors.get(0).getMessage());
		assertEquals(1, FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao().retrieveAllSensorValuesId().size());
	}

	@Test
	public void theSensorImportCountsNewValuesAsCreatedAndChangedOnesAsUpdated() throws Exception {
		SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues().clear();
		// Stores the 01/01 value first. Of the three imported values, changed (value 2 on 01/01)
		// is then an update, while second and third (02/01 and 03/01) are creations: 2 created, 1
		// updated, 3 ids in all.
		target().createSensorValues(Collections.singletonList(sensorValue()));
		SensorValue changed = sensorValue();
		changed.setValue(2f);
		SensorValue second = sensorValue();
		second.setBeginIntervalDate(date("02/01/2024"));
		SensorValue third = sensorValue();
		third.setBeginIntervalDate(date("03/01/2024"));
		ControllerSensorHandlerFacadeImpl controller = new ControllerSensorHandlerFacadeImpl("xls_file");
		controller.addTargets(TargetsFactory.getSensorTargetsList());

		// The returned list also carries info messages with the counts, created first, then
		// updated.
		List<Error> errors = controller.createOrUpdateSensorValues(Arrays.asList(changed, second, third), false);

		assertEquals("[INFO] Consommations créées : 2", errors.get(0).getMessage());
		assertEquals("[INFO] Consommations mises à jour : 1", errors.get(1).getMessage());
		assertEquals(3, FacadeDaoFactory.getICoreFacadeDao().getSensorValueFacadeDao().retrieveAllSensorValuesId().size());
	}

	@Test
	public void anImportedSensorValueUnderATemporaryConsolidationIsMarkedModified() throws Exception {
		SensorValue parent = sensorValue();
		// A monthly value with origin TEMP_CONSOLIDATION on the same sensor and date, stored
		// together with the daily imported one.
		parent.setInterval("mois");
		parent.setOrigin("TEMP_CONSOLIDATION");
		SensorValue stored = sensorValue();
		stored.setOrigin("XL_IMPORT");
		target().createSensorValues(Arrays.asList(parent, stored));
		SensorValue changed = sensorValue();
		changed.setOrigin("XL_IMPORT");
		changed.setValue(2f);
		ControllerSensorHandlerFacadeImpl controller = new ControllerSensorHandlerFacadeImpl("xls_file");
		controller.addTargets(TargetsFactory.getSensorTargetsList());

		controller.createOrUpdateSensorValues(Collections.singletonList(changed), false);

		// Sensor 7, 01/01 and the day interval select the daily row, not the monthly one.
		assertEquals(Integer.valueOf(SensorConstants.CST_SENSOR_VALUE_STATUS_MODIFIED), FacadeDaoFactory.getICoreFacadeDao()
				.getSensorValueFacadeDao().retrieveSensorValueForSensorAndDate(7, date("01/01/2024"), StorageInterval.DAY).getStatus());
	}

	@Test
	public void consumptionChecksRejectUnknownOrVirtualPointsAndUnknownPeriods() throws Exception {
		ConsumptionValue valid = consumption("01/01/2024", 10f, null);
		ConsumptionValue unknownPoint = consumption("01/01/2024", 10f, null);
		unknownPoint.setCountingPointId("CP9");
		ConsumptionValue virtualPoint = consumption("01/01/2024", 10f, null);
		virtualPoint.setCountingPointId("V1");
		ConsumptionValue badPeriod = consumption("01/01/2024", 10f, null);
		// "Jour" differs only in case from the "jour" used elsewhere, and the test expects it to
		// be rejected as an unknown period.
		badPeriod.setConsumptionInterval("Jour");
		// Mapping the unknown-point value under "3" lets its error name that row, which the test
		// checks below.
		ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues().put("3", unknownPoint);
		CheckConsumptionValueImpl check = new CheckConsumptionValueImpl("xls_file");

		// The valid value adds no error, and each of the three rejected ones adds exactly one,
		// which makes 3.
		assertTrue(check.checkConsumption(valid));
		assertEquals(0, ErrorsManager.getInstance().getErrors().size());
		assertFalse(check.checkConsumption(unknownPoint));
		assertTrue(ErrorsManager.getInstance().getErrors().get(0).getMessage().contains("3"));
		assertFalse(check.checkConsumption(virtualPoint));
		assertFalse(check.checkConsumption(badPeriod));
		assertEquals(3, ErrorsManager.getInstance().getErrors().size());
	}

	@Test
	public void anAlertStoredThroughTheAlertTargetComesBackFromItsDao() throws Exception {
		ConsumptionValue consumption = consumption("01/01/2024", 30f, null);
		FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().createOrUpdateValues(Collections.singletonList(consumption));
		Statement statement = connection.createStatement();
		// The alert needs both a stored consumption and a stored drift D1 on CP1.
		statement.execute("insert into T_COUNTING_POINT_DRIFT (COUNTING_POINT_DRIFT_ID, COUNTING_POINT_ID) values ('D1', 'CP1')");
		statement.close();
		CountingPoint countingPoint = new CountingPoint();
		countingPoint.setCountingPointId("CP1");
		countingPoint.setCountingPointName("P1");
		CountingPointDrift drift = new CountingPointDrift();
		drift.setCountingPointDriftId("D1");
		drift.setCountingPoint(countingPoint);
		// The alert target is the one the alert targets file names; the alert gets its id when it is stored.
		AlertHandlerFacade target = (AlertHandlerFacade) net.brarevik.alert.target.factory.TargetsFactory.getAlertTargetsList().get(0);

		// An empty error list means the alert was stored.
		assertTrue(target.createAlertList(Collections.singletonList(AlertUtils.createAlert(drift, consumption, date("02/01/2024"), 5f))).isEmpty());

		AlertFacade alerts = FacadeAlertDaoFactory.getIAlertFacadeDao().getAlertFacadeDao();
		List<Alert> ofThePoint = alerts.retrieveAlertsToCoutingPointBetweenToDate("CP1", date("01/01/2024"), date("03/01/2024"));
		assertEquals(1, ofThePoint.size());
		// The label comes from point name P1 and the consumption start, 01/01/2024 00:00:00; the
		// alert is found within the 01/01 to 03/01 window.
		assertEquals("P1_20240101000000", ofThePoint.get(0).getAlertLabel());
		// Reading by drift gives back the same stored alert, with the id it received when stored,
		// as reading by counting point.
		assertEquals(ofThePoint.get(0).getAlertId(), alerts.retrieveAlertToCountingPointDrift(Collections.singletonList(drift)).get(0).getAlertId());
	}

	/** The sensor target, the one the targets file names. */
	private static A3dEnDBTargetSensorImpl target() {
		return (A3dEnDBTargetSensorImpl) TargetsFactory.getSensorTargetsList().get(0);
	}

	private static ConsumptionValue consumption(String day, float activeValue, String status) throws Exception {
		ConsumptionValue value = new ConsumptionValue();
		value.setCountingPointId("CP1");
		value.setBeginIntervalDate(date(day));
		value.setConsumptionInterval("jour");
		value.setActiveValue(activeValue);
		value.setStatus(status);
		value.setOrigin("XL_IMPORT");
		value.setStorageDate(new Date());
		// The id is computed from the fields set above, so it comes last. Values on the same point
		// and day get the same id even when their active values differ, which the update tests
		// rely on.
		value.setConsumptionValueId(ConsumptionValueUtils.retrieveIdForConsumptionValue(value));
		return value;
	}

	private static SensorValue sensorValue() throws Exception {
		SensorValue value = new SensorValue();
		// Sensor 7 on 01/01, day interval, value 1 and status 0; each test changes one field to
		// make a new or changed value.
		value.setSensorId(7);
		value.setBeginIntervalDate(date("01/01/2024"));
		value.setInterval("jour");
		value.setValue(1f);
		value.setStatus(0);
		value.setStorageDate(new Date());
		return value;
	}

	private static Date date(String day) throws Exception {
		// Parsed as local midnight in the default zone; for example, "15/01/2024" is 15 January
		// 2024 at 00:00.
		return new SimpleDateFormat("dd/MM/yyyy").parse(day);
	}
}
