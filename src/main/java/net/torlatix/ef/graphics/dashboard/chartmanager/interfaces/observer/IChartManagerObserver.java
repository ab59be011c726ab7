package net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;

/**
 * Manager-level selection events; unlike the container observer, deselection carries no chart.
 */
public interface IChartManagerObserver {

	/**
	 * Gibt den gewählten Chart zurück.
	 * @param chart
	 */
	void onSelectedChart(ChartContainer chart);

	/**
	 * Wird aufgerufen, wenn kein Chart angewählt ist.
	 */
	void onUnselectedChart();
}
