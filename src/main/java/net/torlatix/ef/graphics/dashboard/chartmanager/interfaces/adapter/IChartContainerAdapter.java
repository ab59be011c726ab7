/*
 * Supplies an empty implementation of every IChartContainerObserver callback, so a listener can
 * subclass it and override only the events it needs; each method here ignores its arguments.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.adapter;

import java.awt.Component;
import java.awt.Point;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartContainerObserver;

public class IChartContainerAdapter implements IChartContainerObserver {

	/* (non-Javadoc)
	 * @see net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer.IChartContainerObserver#onSelectedChart(net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer)
	 */
	@Override
	public void onSelectedChart(ChartContainer chart) {
	}

	/**
	 * Left empty like the other callbacks, so a subclass that overrides none of them reacts to
	 * nothing.
	 */
	@Override
	public void onUnselectedChart(ChartContainer chart) {
	}

	@Override
	public void onRightClick(ChartContainer chart, Component invoker, Point position) {
	}

	@Override
	public void onDoubleClick(ChartContainer chart) {
	}

}
