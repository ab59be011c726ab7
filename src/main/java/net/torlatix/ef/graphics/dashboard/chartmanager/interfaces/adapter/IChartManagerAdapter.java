/*
 * Gives empty bodies for both IChartManagerObserver callbacks, so a subclass overrides only what
 * it needs; unlike the container observer, the unselect event here carries no chart.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.adapter;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartManagerObserver;

/**
 * Holds no state, so any instance can be registered and does nothing until a subclass overrides a
 * method.
 */
public class IChartManagerAdapter implements IChartManagerObserver {

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartManagerObserver#onSelectedChart(net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer)
	 */
	public void onSelectedChart(ChartContainer chart) {
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartManagerObserver#onUnselectedChart()
	 */
	public void onUnselectedChart() {
	}

}
