/*
 * Holds one stored consumption reading of a counting point: its identifier, the counting point it
 * belongs to, the date its interval begins, the interval, the storage date, measured and converted
 * values, and origin, quality and status. Every member is a plain getter or setter with no checks,
 * so any value, including null, is stored and returned as given.
 */
package net.brarevik.core.data.consumption;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class ConsumptionValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consumptionValueId;
	private String countingPointId;
	/**
	 * The Date is stored by reference, not copied, so changing the passed Date afterwards changes
	 * this record too; the same holds for storageDate.
	 */
	private Date beginIntervalDate;
	/**
	 * The interval is kept as free text, and nothing here checks it against a fixed set of values.
	 */
	private String consumptionInterval;
	private Date storageDate;
	/**
	 * The numeric fields are boxed Float, so a missing value can stay null; unboxing a null one
	 * into a float throws NullPointerException.
	 */
	private Float activeValue;
	private Float reactiveValue;
	private Float convertedKwhValue;
	private Float convertedEuroValue;
	private Float convertedCo2Value;
	private String origin;
	private Float quality;
	private String status;

	public String getConsumptionValueId() {
		return this.consumptionValueId;
	}

	public void setConsumptionValueId(String consumptionValueId) {
		this.consumptionValueId = consumptionValueId;
	}

	public String getCountingPointId() {
		return this.countingPointId;
	}

	public void setCountingPointId(String countingPointId) {
		this.countingPointId = countingPointId;
	}

	public Date getBeginIntervalDate() {
		return this.beginIntervalDate;
	}

	public void setBeginIntervalDate(Date beginIntervalDate) {
		this.beginIntervalDate = beginIntervalDate;
	}

	public String getConsumptionInterval() {
		return this.consumptionInterval;
	}

	public void setConsumptionInterval(String consumptionInterval) {
		this.consumptionInterval = consumptionInterval;
	}

	public Date getStorageDate() {
		return this.storageDate;
	}

	public void setStorageDate(Date storageDate) {
		this.storageDate = storageDate;
	}

	public Float getActiveValue() {
		return this.activeValue;
	}

	public void setActiveValue(Float activeValue) {
		this.activeValue = activeValue;
	}

	public Float getReactiveValue() {
		return this.reactiveValue;
	}

	public void setReactiveValue(Float reactiveValue) {
		this.reactiveValue = reactiveValue;
	}

	public Float getConvertedKwhValue() {
		return this.convertedKwhValue;
	}

	public void setConvertedKwhValue(Float convertedKwhValue) {
		this.convertedKwhValue = convertedKwhValue;
	}

	public Float getConvertedEuroValue() {
		return this.convertedEuroValue;
	}

	public void setConvertedEuroValue(Float convertedEuroValue) {
		this.convertedEuroValue = convertedEuroValue;
	}

	public Float getConvertedCo2Value() {
		return this.convertedCo2Value;
	}

	public void setConvertedCo2Value(Float convertedCo2Value) {
		this.convertedCo2Value = convertedCo2Value;
	}

	public String getOrigin() {
		return this.origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Float getQuality() {
		return this.quality;
	}

	public void setQuality(Float quality) {
		this.quality = quality;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
