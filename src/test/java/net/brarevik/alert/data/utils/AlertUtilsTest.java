/*
 * Checks how AlertUtils builds an alert from a counting point drift and a consumption value. The
 * label joins the point name, with spaces turned to underscores, and the consumption's interval
 * start written as yyyyMMddHHmmss. The id joins the drift and consumption ids the same way. A
 * missing part gives null instead of a partial id or label.
 */
package net.brarevik.alert.data.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import net.brarevik.alert.data.Alert;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.junit.Test;

/** An alert is named after its drift and the consumption that exceeded it. */
public class AlertUtilsTest {

	@Test
	public void createdAlertIsLabelledByPointAndIntervalStart() {
		Date alertDate = new Date();
		Alert alert = AlertUtils.createAlert(drift("A 1", "P 2"), consumption("7"), alertDate, Float.valueOf(3f));
		// "P 2" becomes "P_2", and the start of 5 March 2024, 8:30:00 becomes 20240305083000.
		assertEquals("P_2_20240305083000", alert.getAlertLabel());
		// The built alert carries no id and keeps the given date unchanged.
		assertNull(alert.getAlertId());
		assertEquals(alertDate, alert.getAlertDate());
	}

	@Test
	public void alertIdJoinsDriftAndConsumptionIds() {
		assertEquals("A_1_7", AlertUtils.makeAlertId(drift("A 1", "P"), consumption("7")));
	}

	@Test
	public void nothingIsBuiltFromMissingParts() {
		assertNull(AlertUtils.makeAlertId(drift(null, "P"), consumption("7")));
		assertNull(AlertUtils.makeAlertId(drift("A", "P"), null));
		assertNull(AlertUtils.makeLabel(drift("A", null), consumption("7")));
		// A drift with no counting point at all also gives a null label rather than failing.
		assertNull(AlertUtils.makeLabel(new CountingPointDrift(), consumption("7")));
	}

	private static CountingPointDrift drift(String driftId, String pointName) {
		CountingPoint countingPoint = new CountingPoint();
		countingPoint.setCountingPointName(pointName);
		CountingPointDrift drift = new CountingPointDrift();
		drift.setCountingPointDriftId(driftId);
		drift.setCountingPoint(countingPoint);
		return drift;
	}

	private static ConsumptionValue consumption(String id) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the milliseconds, which set() leaves alone, so the interval start is
		// exact to the second.
		calendar.clear();
		calendar.set(2024, Calendar.MARCH, 5, 8, 30, 0);
		ConsumptionValue consumption = new ConsumptionValue();
		consumption.setConsumptionValueId(id);
		consumption.setBeginIntervalDate(calendar.getTime());
		return consumption;
	}
}
