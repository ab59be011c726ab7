package net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer;

import java.awt.Component;
import java.awt.Point;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;

/**
 * Callbacks a chart container sends about its own selection and mouse events.
 */
public interface IChartContainerObserver {

	/**
	 * Gibt den gewählten Chart zurück.
	 * @param chart
	 */
	void onSelectedChart(ChartContainer chart);

	/**
	 * Wird aufgerufen, wenn zuvor gewählter Chart nicht mehr angewählt ist.
	 * @param chart
	 */
	void onUnselectedChart(ChartContainer chart);

	
	/**
	 * The position is passed along with the invoker component, e.g. for placing a popup menu
	 * relative to it.
	 */
	void onRightClick(ChartContainer chartContainer, Component invoker, Point position);

	void onDoubleClick(ChartContainer chartContainer);
}
