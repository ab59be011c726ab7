/*
 * Logs in as admin and builds a dashboard cell for a counting point whose object and object type
 * both report the current workspace id. It sets a three-day period on the cell's consumption chart
 * manager, switches the cell's setting to the fixed chart and updates the chart type. The fixed
 * chart's x-axis must then span exactly that period. The server is stopped once, after the class.
 */
package net.torlatix.ef.graphics.dashboardv2;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.jidesoft.range.Range;

import net.torlatix.DesktopStartTest;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.countingpoint.chart.Period;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;

import org.junit.AfterClass;
import org.junit.Test;

/** One cell of the energy dashboard as admin against the stand-in (behind the licence check). Needs a display (xvfb-run). */
public class DashBoardGridChartElementTest {

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void theFixedChartShowsTheViewPeriodChosenWhileItWasHidden() throws Exception {
		DesktopStartTest.startAsAdmin();
		final Calendar end = Calendar.getInstance();
		// Cloning end gives a start at the same time of day, exactly three days earlier, so the
		// expected range runs from end minus three days to end.
		final Calendar start = (Calendar) end.clone();
		start.add(Calendar.DAY_OF_YEAR, -3);
		final Range<?>[] range = new Range<?>[1];
		final EFCountingPoint counter = new EFCountingPoint() {
			@Override
			public Map<String, GMAOObject> getDriftMap() {
				return new HashMap<String, GMAOObject>();
			}
		};
		final String workspace = DeskTopFrame.getCurrentWorkspace().getId();
		// The object and its type both answer the current workspace id, matching the workspace the
		// desktop is on.
		counter.setObject(fake(IGTPObject.class, "getWorkspaceId", workspace, "getTheObjectType", fake(IGTPObjectType.class, "getWorkspaceId", workspace)));
		EventQueue.invokeAndWait(() -> {
			DashBoardGridChartElement element = new DashBoardGridChartElement(null, counter);
			// the view period that a period change leaves to the cell's charts (the stand-in serves no consumption to load)
			element.getManagerChartConsumption().setPeriod(new Period(start, end));
			element.setSettingIsChartSwitchSelected(false);
			element.updateChartType();
			range[0] = element.getManagerChartConsumption().getChartConsumptionFixed().getXAxis().getRange();
		});
		// A delta of 0.0 requires each axis bound to equal its calendar time in milliseconds
		// exactly.
		assertEquals(start.getTimeInMillis(), range[0].minimum(), 0.0);
		assertEquals(end.getTimeInMillis(), range[0].maximum(), 0.0);
	}
}
