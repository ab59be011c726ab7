/*
 * Extends the counting point with the data of a physical meter. The fields cover whether it is
 * currently active, its precision class and location, and its reading settings: how many
 * statements are available, the awaited interval, the statement link, the impulse weight, the
 * drift parameters and the storage interval. They also cover the last index value with its date
 * and a maximum index value. All are plain properties; the class computes nothing and checks no
 * range.
 */
package net.brarevik.core.data.countingpoint;

import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPointReal extends CountingPoint {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive boolean, so a new instance starts as false and can never be null, unlike the boxed
	 * fields below.
	 */
	private boolean currentStatusIsActive;
	private String precisionClass;
	private String location;
	private Integer nbAvailableStatement;
	/**
	 * A single String; any structure inside it is not parsed by this class.
	 */
	private String driftParameters;
	/**
	 * Boxed Integer, null until set; nothing here forbids zero or negative weights.
	 */
	private Integer impulseWeight;
	private String statementLink;
	/**
	 * An Integer, while storageInterval is a String, so the two intervals are not directly
	 * comparable without conversion.
	 */
	private Integer waitedStatementInterval;
	/**
	 * Set independently of lastIndexValueDate; nothing here keeps the value and its date in step,
	 * so each update has to set both.
	 */
	private Integer lastIndexValue;
	private Date lastIndexValueDate;
	private String storageInterval;
	/**
	 * Held apart from lastIndexValue; this class does not compare the two.
	 */
	private Integer maxIndexValue;

	public boolean isCurrentStatusIsActive() {
		return this.currentStatusIsActive;
	}

	public void setCurrentStatusIsActive(boolean currentStatusIsActive) {
		this.currentStatusIsActive = currentStatusIsActive;
	}

	public String getPrecisionClass() {
		return this.precisionClass;
	}

	public void setPrecisionClass(String precisionClass) {
		this.precisionClass = precisionClass;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getNbAvailableStatement() {
		return this.nbAvailableStatement;
	}

	public void setNbAvailableStatement(Integer nbAvailableStatement) {
		this.nbAvailableStatement = nbAvailableStatement;
	}

	public String getDriftParameters() {
		return this.driftParameters;
	}

	public void setDriftParameters(String driftParameters) {
		this.driftParameters = driftParameters;
	}

	public Integer getImpulseWeight() {
		return this.impulseWeight;
	}

	public void setImpulseWeight(Integer impulseWeight) {
		this.impulseWeight = impulseWeight;
	}

	public String getStatementLink() {
		return this.statementLink;
	}

	public void setStatementLink(String statementLink) {
		this.statementLink = statementLink;
	}

	public Integer getWaitedStatementInterval() {
		return this.waitedStatementInterval;
	}

	public void setWaitedStatementInterval(Integer waitedStatementInterval) {
		this.waitedStatementInterval = waitedStatementInterval;
	}

	public Integer getLastIndexValue() {
		return this.lastIndexValue;
	}

	public void setLastIndexValue(Integer lastIndexValue) {
		this.lastIndexValue = lastIndexValue;
	}

	public Date getLastIndexValueDate() {
		return this.lastIndexValueDate;
	}

	public void setLastIndexValueDate(Date lastIndexValueDate) {
		this.lastIndexValueDate = lastIndexValueDate;
	}

	public String getStorageInterval() {
		return this.storageInterval;
	}

	public void setStorageInterval(String storageInterval) {
		this.storageInterval = storageInterval;
	}

	public Integer getMaxIndexValue() {
		return this.maxIndexValue;
	}

	public void setMaxIndexValue(Integer maxIndexValue) {
		this.maxIndexValue = maxIndexValue;
	}

}
