/*
 * Checks static converters for the energy data model. DateUtilsConverter turns French month names
 * into day/month bounds, turns hour strings into padded start and end times, and steps through
 * weekday constants. Two other converters build PhysicalFeatures and StaffPerPerimeter objects
 * keyed by a perimeter id. Unknown names and a missing id give null.
 */
package net.torlatix.ef.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

import org.junit.Test;

/**
 * Converters from the desktop's energy objects to the energy data model.
 */
public class EFConvertersTest {

	@Test
	public void monthNamesGiveTheBoundsOfTheirPeriod() {
		// The month name is trimmed before lookup; the start bound is the first day at 00:00.
		assertEquals("01/02 00:00", DateUtilsConverter.convertStartMonthYearToDate(" Février "));
		// No year is passed, and the end of February is 29/02, so the period covers a leap day.
		assertEquals("29/02 23:59", DateUtilsConverter.convertEndMonthYearToDate("Février"));
		assertEquals("31/12 23:59", DateUtilsConverter.convertEndMonthYearToDate("Décembre"));
		// Only French month names are recognised; an English name gives null.
		assertNull(DateUtilsConverter.convertStartMonthYearToDate("February"));
	}

	@Test
	public void hoursArePaddedAndDaysWrapOverTheWeek() {
		// Start hour 7 is padded to 07:00; end hour 14 becomes 14:59, the last minute of that
		// hour.
		assertEquals("07:00", DateUtilsConverter.convertA3dStartHourToAenStartHour("7"));
		assertEquals("14:59", DateUtilsConverter.convertA3dEndHourToAenEndHour("14"));
		// Sunday wraps round to Monday; an unknown day name gives null.
		assertEquals(DateUtilsConverter.LUNDI, DateUtilsConverter.nextDay(DateUtilsConverter.DIMANCHE));
		assertNull(DateUtilsConverter.nextDay("Sunday"));
	}

	@Test
	public void perimeterFiguresAreKeyedByThePerimeterAndNeedOne() {
		PhysicalFeatures features = SurfaceAndVolumePerimeterConverter.convertToPhysicalFeatures("P1", 120f, null);
		assertEquals("P1", features.getPhysicalFeaturesStringId());
		assertEquals(Float.valueOf(120f), features.getSurfaceShon());
		// A null volume stays null rather than turning into 0.
		assertNull(features.getVolume());
		// An empty perimeter id gives no object, and so does a null one below.
		assertNull(SurfaceAndVolumePerimeterConverter.convertToPhysicalFeatures("", 1f, 1f));

		StaffPerPerimeter staff = StaffPerimeterConverter.convertToStaffPerPerimeter("P1", "T2", 12f);
		assertEquals("P1", staff.getStaffPerPerimeterStringId());
		// The perimeter id serves as both the staff row's string id and its perimeter id.
		assertEquals("P1", staff.getPerimeterId());
		assertEquals("T2", staff.getStaffTypeId());
		assertNull(StaffPerimeterConverter.convertToStaffPerPerimeter(null, "T2", 12f));
	}
}
