/*
 * Subclasses EFChartManager so that each chart container is a plain ChartContainer and each
 * addChart call records whether it runs on the event thread. Setting one wrapper as the model's
 * data on the event thread must lead to exactly one addChart call, made on that thread. It must
 * also leave the manager with exactly one child component.
 */
package net.torlatix.ef.graphics.dashboard;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;

import org.junit.Test;

/**
 * The consumption dashboard reloads its grid behind a progress dialog. Needs a display (xvfb-run).
 */
public class EFChartManagerTest {

	@Test
	public void reloadPlacesTheChartsOnTheEventThread() throws Exception {
		final List<Boolean> onEventThread = new ArrayList<Boolean>();
		final EFChartManager manager = new EFChartManager(3, 3) {
			@Override
			protected ChartContainer createChartContainer(IChartObjectWrapper cow) {
				return new ChartContainer();
			}

			@Override
			protected void addChart(ChartContainer chart, int indice) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				super.addChart(chart, indice);
			}
		};
		EventQueue.invokeAndWait(() -> manager.getModel().setData(Arrays.<IChartObjectWrapper>asList(new EFCountingPointWrapper(null))));
		assertEquals(Arrays.asList(true), onEventThread);
		assertEquals(1, manager.getComponentCount());
	}
}
