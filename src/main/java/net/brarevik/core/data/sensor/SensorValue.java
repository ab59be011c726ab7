/*
 * Bean for one sensor reading: the sensor's Integer id, the start date and String interval of the
 * span it covers, when it was stored, its Float value, an origin text, an Integer status and a
 * consolidation count. Every number is boxed, so each one can be null when not set.
 */
package net.brarevik.core.data.sensor;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class SensorValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer sensorValueId;
	private Integer sensorId;
	private Date beginIntervalDate;
	private String interval;
	private Date storageDate;
	private Float value;
	private String origin;
	private Integer status;
	private Integer nbConsolidated;

	/**
	 * Named getId and setId although the field is sensorValueId, so mapping by property names sees
	 * a property called id.
	 */
	public Integer getId() {
		return this.sensorValueId;
	}

	public void setId(Integer id) {
		this.sensorValueId = id;
	}

	public Integer getSensorId() {
		return this.sensorId;
	}

	public void setSensorId(Integer sensorId) {
		this.sensorId = sensorId;
	}

	public Date getBeginIntervalDate() {
		return this.beginIntervalDate;
	}

	public void setBeginIntervalDate(Date beginIntervalDate) {
		this.beginIntervalDate = beginIntervalDate;
	}

	public String getInterval() {
		return this.interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public Date getStorageDate() {
		return this.storageDate;
	}

	public void setStorageDate(Date storageDate) {
		this.storageDate = storageDate;
	}

	public Float getValue() {
		return this.value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public String getOrigin() {
		return this.origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getNbConsolidated() {
		return this.nbConsolidated;
	}

	public void setNbConsolidated(Integer nbConsolidated) {
		this.nbConsolidated = nbConsolidated;
	}

}
