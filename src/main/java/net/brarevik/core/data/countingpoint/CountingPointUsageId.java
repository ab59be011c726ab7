/*
 * Composite key of a counting point identifier and a usage identifier, compared by value. equals
 * matches both fields through a null-tolerant helper, and hashCode mixes the same two fields, so
 * equal keys always give equal hash codes.
 */
package net.brarevik.core.data.countingpoint;

import java.io.Serializable;

/**
 * Composite identifier; equal when all its key properties are equal, as Hibernate needs.
 */
public class CountingPointUsageId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countingPointId;
	private String usageId;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test also rejects null, and it accepts subclass instances whose fields
		// match.
		if (!(obj instanceof CountingPointUsageId)) {
			return false;
		}
		CountingPointUsageId other = (CountingPointUsageId) obj;
		return equal(this.countingPointId, other.countingPointId)
				&& equal(this.usageId, other.usageId);
	}

	@Override
	public int hashCode() {
		// Starts at 17 and folds in each field times 31, using 0 for null; with both fields null
		// the result is 31 × (31 × 17) = 16337.
		int result = 17;
		result = 31 * result + (this.countingPointId == null ? 0 : this.countingPointId.hashCode());
		result = 31 * result + (this.usageId == null ? 0 : this.usageId.hashCode());
		return result;
	}

	private static boolean equal(Object first, Object second) {
		// Two nulls are equal, a null and a non-null are not, and otherwise the first object's
		// equals decides.
		return first == null ? second == null : first.equals(second);
	}

}
