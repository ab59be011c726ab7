/*
 * Composite key of a counting point identifier, a usage identifier and a begin date, compared by
 * value. equals and hashCode use the same three fields, each null-tolerant, so equal keys always
 * give equal hash codes.
 */
package net.brarevik.core.data.countingpoint;

import java.io.Serializable;
import java.util.Date;

/**
 * Composite identifier; equal when all its key properties are equal, as Hibernate needs.
 */
public class UsagePerCountingPointId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countingPointId;
	private String usageId;
	private Date beginDate;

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

	public Date getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Rejects null and any other type, but accepts subclasses with matching fields.
		if (!(obj instanceof UsagePerCountingPointId)) {
			return false;
		}
		UsagePerCountingPointId other = (UsagePerCountingPointId) obj;
		// Date.equals compares the millisecond time, so two begin dates on the same day at
		// different times make different keys.
		return equal(this.countingPointId, other.countingPointId)
				&& equal(this.usageId, other.usageId)
				&& equal(this.beginDate, other.beginDate);
	}

	@Override
	public int hashCode() {
		// With all three fields null the result is ((17 × 31) × 31) × 31 = 506447.
		int result = 17;
		result = 31 * result + (this.countingPointId == null ? 0 : this.countingPointId.hashCode());
		result = 31 * result + (this.usageId == null ? 0 : this.usageId.hashCode());
		result = 31 * result + (this.beginDate == null ? 0 : this.beginDate.hashCode());
		return result;
	}

	private static boolean equal(Object first, Object second) {
		// Null matches only null; otherwise the first object's equals decides.
		return first == null ? second == null : first.equals(second);
	}

}
