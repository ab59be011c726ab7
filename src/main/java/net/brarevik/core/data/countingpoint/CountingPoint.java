/*
 * Describes one counting point: its name and code, a parent point, the perimeter, energy, counter
 * type and measure unit it refers to, and the dates that bound it. All members are plain accessors
 * that store and return references unchanged.
 */
package net.brarevik.core.data.countingpoint;

import java.util.Date;

import net.brarevik.core.data.perimeters.Perimeter;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPoint extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String countingPointId;
	private String countingPointName;
	private String countingPointCode;
	/**
	 * Points to another CountingPoint, so points can form a chain or tree; the setter accepts any
	 * object, including this one, and checks nothing.
	 */
	private CountingPoint parentCountPoint;
	private Perimeter perimeter;
	private Energy energy;
	private CounterType counterType;
	private MeasureUnit measureUnit;
	/**
	 * Begin and end dates are held as mutable Date references, so a caller that later changes a
	 * passed Date changes this point too. No check keeps beginDate before endDate.
	 */
	private Date beginDate;
	private Date endDate;

	public String getCountingPointId() {
		return this.countingPointId;
	}

	public void setCountingPointId(String countingPointId) {
		this.countingPointId = countingPointId;
	}

	public String getCountingPointName() {
		return this.countingPointName;
	}

	public void setCountingPointName(String countingPointName) {
		this.countingPointName = countingPointName;
	}

	public String getCountingPointCode() {
		return this.countingPointCode;
	}

	public void setCountingPointCode(String countingPointCode) {
		this.countingPointCode = countingPointCode;
	}

	public CountingPoint getParentCountPoint() {
		return this.parentCountPoint;
	}

	public void setParentCountPoint(CountingPoint parentCountPoint) {
		this.parentCountPoint = parentCountPoint;
	}

	public Perimeter getPerimeter() {
		return this.perimeter;
	}

	public void setPerimeter(Perimeter perimeter) {
		this.perimeter = perimeter;
	}

	public Energy getEnergy() {
		return this.energy;
	}

	public void setEnergy(Energy energy) {
		this.energy = energy;
	}

	public CounterType getCounterType() {
		return this.counterType;
	}

	public void setCounterType(CounterType counterType) {
		this.counterType = counterType;
	}

	public MeasureUnit getMeasureUnit() {
		return this.measureUnit;
	}

	public void setMeasureUnit(MeasureUnit measureUnit) {
		this.measureUnit = measureUnit;
	}

	public Date getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
