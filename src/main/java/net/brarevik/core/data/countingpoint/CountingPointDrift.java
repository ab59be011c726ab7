/*
 * Holds one drift record attached to a counting point: a horodate timestamp, an interval, a fixed
 * value, a relative value, a label and a status, each read and written through plain accessors
 * that check nothing.
 */
package net.brarevik.core.data.countingpoint;

import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPointDrift extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	/**
	 * String identifier of the drift record; nothing in this class generates or validates it.
	 */
	private String countingPointDriftId;
	/**
	 * Holds the counting point object itself rather than its identifier, so reading a drift gives
	 * direct access to its owning point.
	 */
	private CountingPoint countingPoint;
	private Date horodate;
	private String interval;
	/**
	 * Boxed Float, so null is a possible value meaning unset, and unboxing a null here throws.
	 */
	private Float fixedValue;
	/**
	 * Kept as a String, unlike the numeric fixedValue, so this class neither parses nor
	 * range-checks it.
	 */
	private String relativeValue;
	private String label;
	/**
	 * A Float rather than a flag or enum, so any number or null may be stored.
	 */
	private Float status;

	public String getCountingPointDriftId() {
		return this.countingPointDriftId;
	}

	public void setCountingPointDriftId(String countingPointDriftId) {
		this.countingPointDriftId = countingPointDriftId;
	}

	public CountingPoint getCountingPoint() {
		return this.countingPoint;
	}

	public void setCountingPoint(CountingPoint countingPoint) {
		this.countingPoint = countingPoint;
	}

	public Date getHorodate() {
		return this.horodate;
	}

	public void setHorodate(Date horodate) {
		this.horodate = horodate;
	}

	public String getInterval() {
		return this.interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public Float getFixedValue() {
		return this.fixedValue;
	}

	public void setFixedValue(Float fixedValue) {
		this.fixedValue = fixedValue;
	}

	public String getRelativeValue() {
		return this.relativeValue;
	}

	public void setRelativeValue(String relativeValue) {
		this.relativeValue = relativeValue;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Float getStatus() {
		return this.status;
	}

	public void setStatus(Float status) {
		this.status = status;
	}

}
