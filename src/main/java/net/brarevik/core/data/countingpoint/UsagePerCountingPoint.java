/*
 * Assigns a usage to a counting point over a dated period, with a ratio, an origin text and an
 * active flag. The counting point and the usage are held as identifier strings rather than
 * references. The class declares ValidityPeriod and checks nothing itself.
 */
package net.brarevik.core.data.countingpoint;

import java.util.Date;

import net.brarevik.core.data.ValidityPeriod;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class UsagePerCountingPoint extends AbstractCountingPointLinkedObjects implements ValidityPeriod {

	private static final long serialVersionUID = 1L;

	/**
	 * Together with usageId and beginDate these are the fields of UsagePerCountingPointId, whose
	 * keys differ when only the begin date differs.
	 */
	private String countingPointId;
	private String usageId;
	/**
	 * Boxed Float that may be null; nothing here limits its range.
	 */
	private Float ratio;
	private String origin;
	private Date beginDate;
	/**
	 * May be null, and nothing here checks that it falls after beginDate.
	 */
	private Date endDate;
	/**
	 * Primitive boolean that starts false and is set on its own; nothing here derives it from the
	 * dates.
	 */
	private boolean active;

	public String getCountingPointId() {
		return this.countingPointId;
	}

	public void setCountingPointId(String countingPointId) {
		this.countingPointId = countingPointId;
	}

	public String getUsageId() {
		return this.usageId;
	}

	public void setUsageId(String usageId) {
		this.usageId = usageId;
	}

	public Float getRatio() {
		return this.ratio;
	}

	public void setRatio(Float ratio) {
		this.ratio = ratio;
	}

	public String getOrigin() {
		return this.origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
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

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
