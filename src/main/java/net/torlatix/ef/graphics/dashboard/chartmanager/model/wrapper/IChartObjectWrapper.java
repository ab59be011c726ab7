/*
 * Describes a chart entry for ChartDataModel: its graph, display name, axis labels, X-axis date
 * range and emptiness.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper;

import java.util.Date;

public interface IChartObjectWrapper {

	public ChartGraphWrapper getChartGraph();

	public String getName();
	
	public String getLabelAxisY();
	
	public String getLabelAxisX();
	
	public Date getBeginRangeAxisX();
	
	public Date getEndRangeAxisX();
	
	public boolean isEmpty();
}
