/*
 * Callbacks from ChartDataModel: a whole-list change, or one appended chart wrapper.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.interfaces.observer;

public interface IChartDataModelObserver {

	public void onDataChanged();
	
	public void onChartAdded(Object addedChart);
}
