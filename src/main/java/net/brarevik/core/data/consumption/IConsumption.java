package net.brarevik.core.data.consumption;

/**
 * One consumption value of a chart: its value and the date (in milliseconds) its interval begins.
 */
public interface IConsumption {

	/**
	 * A float keeps only about seven significant digits, so large values lose precision.
	 */
	float getValue();

	long getDate();
}
