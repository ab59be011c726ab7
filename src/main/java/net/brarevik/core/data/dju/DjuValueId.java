/*
 * Composite key of a site clim data id, a date and a code type, compared by value. equals and
 * hashCode use the same three fields through null-tolerant steps, so equal keys always give equal
 * hash codes. perimeters.DjuValueId extends it without adding fields or overriding either method.
 */
package net.brarevik.core.data.dju;

import java.io.Serializable;
import java.util.Date;

/**
 * Composite identifier; equal when all its key properties are equal, as Hibernate needs.
 */
public class DjuValueId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String siteClimDataId;
	private Date djuValueDate;
	private String djuValueCodeType;

	public String getSiteClimDataId() {
		return this.siteClimDataId;
	}

	public void setSiteClimDataId(String siteClimDataId) {
		this.siteClimDataId = siteClimDataId;
	}

	public Date getDjuValueDate() {
		return this.djuValueDate;
	}

	public void setDjuValueDate(Date djuValueDate) {
		this.djuValueDate = djuValueDate;
	}

	public String getDjuValueCodeType() {
		return this.djuValueCodeType;
	}

	public void setDjuValueCodeType(String djuValueCodeType) {
		this.djuValueCodeType = djuValueCodeType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Because the test is instanceof, a perimeters.DjuValueId and a dju.DjuValueId with equal
		// fields compare equal in both directions.
		if (!(obj instanceof DjuValueId)) {
			return false;
		}
		DjuValueId other = (DjuValueId) obj;
		// Date.equals compares milliseconds, so the same calendar day stored with different times
		// does not match.
		return equal(this.siteClimDataId, other.siteClimDataId)
				&& equal(this.djuValueDate, other.djuValueDate)
				&& equal(this.djuValueCodeType, other.djuValueCodeType);
	}

	@Override
	public int hashCode() {
		int result = 17;
		// With all three fields null the result is ((17 × 31) × 31) × 31 = 506447; a non-null
		// field adds its own hash at its place in the chain.
		result = 31 * result + (this.siteClimDataId == null ? 0 : this.siteClimDataId.hashCode());
		result = 31 * result + (this.djuValueDate == null ? 0 : this.djuValueDate.hashCode());
		result = 31 * result + (this.djuValueCodeType == null ? 0 : this.djuValueCodeType.hashCode());
		return result;
	}

	private static boolean equal(Object first, Object second) {
		// Two nulls are equal, a null and a non-null are not, and otherwise the first object's
		// equals decides.
		return first == null ? second == null : first.equals(second);
	}

}
