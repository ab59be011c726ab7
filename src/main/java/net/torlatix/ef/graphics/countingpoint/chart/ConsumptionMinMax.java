package net.torlatix.ef.graphics.countingpoint.chart;

/**
 * The lowest and highest consumption of a group of consumptions drawn on one pixel of the chart,
 * with the start date of the group.
 */
public class ConsumptionMinMax {

	/**
	 * All three values are final and set only in the constructor, so an instance never changes
	 * after creation.
	 */
	private final long dateStart;

	private final double minValue;

	private final double maxValue;

	public ConsumptionMinMax(long dateStart, double minValue, double maxValue) {
		this.dateStart = dateStart;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public long getDateStart() {
		return dateStart;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}
}
