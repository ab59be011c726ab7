package net.brarevik.core.data.consumption;

import java.io.Serializable;

/**
 * A consumption value of a chart, for one storage interval (given by its ordinal).
 */
public class ConsumptionImpl implements IConsumption, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields are final and set only in the constructor, so instances are immutable.
	 */
	private final float value;
	private final long date;
	private final int period;

	public ConsumptionImpl(float value, long date, int period) {
		this.value = value;
		this.date = date;
		this.period = period;
	}

	public float getValue() {
		return this.value;
	}

	public long getDate() {
		return this.date;
	}

	public int getPeriod() {
		return this.period;
	}
}
