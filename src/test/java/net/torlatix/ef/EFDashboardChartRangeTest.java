/*
 * Checks that ChartUtils takes axis bounds from the extremes over all points of a JIDE chart
 * model, whatever their insertion order, and that an empty model gives 0 for the bounds checked.
 */
package net.torlatix.ef;

import static org.junit.Assert.assertEquals;

import com.jidesoft.chart.model.DefaultChartModel;

import net.torlatix.ef.graphics.dashboard.chartmanager.utils.ChartUtils;

import org.junit.Test;

/**
 * The energy dashboard sizes its charts' axes on the extremes of the consumption points.
 */
public class EFDashboardChartRangeTest {

	@Test
	public void axesSpanTheExtremesOfThePoints() {
		DefaultChartModel model = new DefaultChartModel();
		model.addPoint(20, 5);
		// The points are added out of order, so the bounds cannot come from the first or last
		// point: both minimums, x 10 and y -3, come from this middle point.
		model.addPoint(10, -3);
		model.addPoint(30, 8);
		assertEquals(10.0, ChartUtils.getMinXPosition(model), 0.0);
		assertEquals(30.0, ChartUtils.getMaxXPosition(model), 0.0);
		assertEquals(-3.0, ChartUtils.getMinYPosition(model), 0.0);
		assertEquals(8.0, ChartUtils.getMaxYPosition(model), 0.0);
	}

	@Test
	public void emptyChartGivesZero() {
		DefaultChartModel model = new DefaultChartModel();
		// With no points, the bounds are expected to be 0.0.
		assertEquals(0.0, ChartUtils.getMinYPosition(model), 0.0);
		assertEquals(0.0, ChartUtils.getMaxXPosition(model), 0.0);
	}
}
