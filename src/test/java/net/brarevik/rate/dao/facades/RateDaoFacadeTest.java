/*
 * Builds an in-memory H2 base whose tables come from the rate DAO mappings, and seeds a counter
 * type and two counting points over plain JDBC. It then creates the rate DAO through
 * RateFacadeDaoFactory and keeps its facade in a static field that both tests use. The tests store
 * contract types, contracts, flat rates, proportional rates and contract powers made by RateUtils,
 * then read them back through the facade. The base lives for the whole class, so the two tests use
 * separate ids (T1/C1/R0/R1/P0/P1 and T2/C2/R2/P2) and neither one sees the other's rows.
 */
package net.brarevik.rate.dao.facades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import net.brarevik.H2Bases;
import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.dao.factory.RateFacadeDaoFactory;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.data.utils.RateUtils;

import org.junit.BeforeClass;
import org.junit.Test;

/** The contracts and rates of the delivery points are stored, updated and found back through the rate facade. */
public class RateDaoFacadeTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection closes, so
	 * the rows inserted below are still there when the DAO connects.
	 */
	private static final String URL = "jdbc:h2:mem:rates;DB_CLOSE_DELAY=-1";
	private static RateDaoFacade facade;

	@BeforeClass
	public static void createBase() throws Exception {
		// The tables are made from the mappings that the rate DAO context lists.
		DataBaseConnectionParameters parameters = H2Bases.create(URL, "/net/brarevik/rate/dao/applicationContext-hibernatedao.xml");
		Connection connection = DriverManager.getConnection(URL, "sa", "");
		Statement statement = connection.createStatement();
		statement.execute("insert into T_COUNTER_TYPE (COUNTER_TYPE_ID) values ('TR')");
		// DP1 and DP2 must exist as counting points before a delivery point can be updated with a
		// contract; the facade used here does not create them.
		statement.execute("insert into T_COUNTING_POINT (COUNTING_POINT_ID, COUNTER_TYPE_ID, CURRENT_STATUS_IS_ACTIVE) values ('DP1', 'TR', true), ('DP2', 'TR', true)");
		connection.close();

		RateFacadeDaoFactory.getIRateFacadeDao().createDao(parameters);
		facade = RateFacadeDaoFactory.getIRateFacadeDao().getRateDaoFacade();
	}

	@Test
	public void theCurrentRateOfAPointComesFromTheRatesOfItsContract() {
		ContractType type = RateUtils.createContractType("T1", "Electricite");
		facade.createOrUpdateContractType(type);
		Contract contract = RateUtils.createContract("C1", "Contrat bleu", type, 0, null, null, Float.valueOf(36f));
		facade.createOrUpdateContract(contract);
		DeliveryPoint deliveryPoint = new DeliveryPoint();
		deliveryPoint.setCountingPointId("DP1");
		deliveryPoint.setContract(contract);
		facade.updateDeliveryPointForContractId(deliveryPoint);
		// R0 runs from the epoch to one day later (86400000 ms), so it has ended; R1 has no end
		// date.
		FlatRate ended = RateUtils.createFlatRate("R0", "Ancien", 10f, null, null, 0f, 36f, false, new Date(0), new Date(86400000L));
		FlatRate blue = RateUtils.createFlatRate("R1", "Bleu", 12f, null, null, 0f, 36f, true, new Date(0), null);
		facade.createOrUpdateRateCollection(Arrays.asList(ended, blue));
		PropRate oldPeak = RateUtils.createPropRate("P0", ended, 0.1f, null, null, "HP", null, null, null, 0f, 0f, null, null);
		PropRate peak = RateUtils.createPropRate("P1", blue, 0.15f, null, null, "HP", null, null, null, 0f, 0f, null, null);
		facade.createOrUpdatePropRateCollection(Arrays.asList(oldPeak, peak));
		// Both contract powers belong to C1, one through the old prop rate of R0 and one through
		// the new prop rate of R1.
		facade.createOrUpdateContractPower(RateUtils.createContractPower("CP0", contract, oldPeak, 36f));
		facade.createOrUpdateContractPower(RateUtils.createContractPower("CP1", contract, peak, 36f));

		// The ended rate is skipped: only a rate in force today is the current one.
		assertEquals("R1", facade.retrieveCurrentRateToCountingPoint("DP1").getRateId());
		// DP2 was given no contract, so no rate is found for it.
		assertNull(facade.retrieveCurrentRateToCountingPoint("DP2"));
		assertEquals("C1", facade.retrieveContractToDeliveryPoint("DP1").getContractId());
		assertEquals("P1", facade.retrievePropRatesForRate("R1").get(0).getPropRateId());

		// A second import of the same rate updates the stored one.
		facade.createOrUpdateRate(RateUtils.createFlatRate("R1", "Bleu 2", 13f, null, null, 0f, 36f, true, new Date(0), null));
		assertEquals("Bleu 2", facade.retrieveRate("R1").getRateLabel());

		// Given a contract, deleteContractPower removes that contract's powers. The next assertion
		// shows that DP1 then reaches no rate, so the current rate is found through the contract
		// powers.
		facade.deleteContractPower(contract);
		assertTrue(facade.retrieveContractPowerToContract("C1").isEmpty());
		assertNull(facade.retrieveCurrentRateToCountingPoint("DP1"));
	}

	@Test
	public void deletingAPropRateRemovesItsContractPowers() {
		ContractType type = RateUtils.createContractType("T2", "Gaz");
		facade.createOrUpdateContractType(type);
		Contract contract = RateUtils.createContract("C2", "Contrat gaz", type, 0, null, null, null);
		facade.createOrUpdateContract(contract);
		// This rate has no power bounds and no dates, and it is stored on its own with
		// createOrUpdateRate rather than in a collection.
		FlatRate gas = RateUtils.createFlatRate("R2", "B1", 5f, null, null, null, null, true, null, null);
		facade.createOrUpdateRate(gas);
		PropRate base = RateUtils.createPropRate("P2", gas, 0.05f, null, null, "Base", null, null, null, null, null, null, null);
		facade.createOrUpdatePropRate(base);
		ContractPower power = RateUtils.createContractPower("CP2", contract, base, 6f);
		facade.createOrUpdateContractPower(power);
		assertEquals("CP2", facade.retrieveContractPowerToPropRate("P2").getContractPowerId());

		// The overload that takes prop rates removes the powers tied to those prop rates.
		facade.deleteContractPower(Collections.singletonList(base));
		assertNull(facade.retrieveContractPowerToPropRate("P2"));
	}
}
