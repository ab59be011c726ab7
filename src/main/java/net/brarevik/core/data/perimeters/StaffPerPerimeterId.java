/*
 * Value key made of a perimeter id and a staff type id, either of which may be null; equals and
 * hashCode both use exactly these two fields, so equal keys hash alike in a HashMap. The fields
 * stay settable, so changing one after the key is put in a map changes its hash and the entry can
 * no longer be found.
 */
package net.brarevik.core.data.perimeters;

import java.io.Serializable;

/**
 * Composite identifier; equal when all its key properties are equal, as Hibernate needs.
 */
public class StaffPerPerimeterId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String perimeterId;
	private String staffTypeId;

	public String getPerimeterId() {
		return this.perimeterId;
	}

	public void setPerimeterId(String perimeterId) {
		this.perimeterId = perimeterId;
	}

	public String getStaffTypeId() {
		return this.staffTypeId;
	}

	public void setStaffTypeId(String staffTypeId) {
		this.staffTypeId = staffTypeId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof StaffPerPerimeterId)) {
			return false;
		}
		StaffPerPerimeterId other = (StaffPerPerimeterId) obj;
		return equal(this.perimeterId, other.perimeterId)
				&& equal(this.staffTypeId, other.staffTypeId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Example: with a null perimeter id and staff type id "A", result is 31*17 = 527, then
		// 31*527 + "A".hashCode() = 16337 + 65 = 16402.
		result = 31 * result + (this.perimeterId == null ? 0 : this.perimeterId.hashCode());
		result = 31 * result + (this.staffTypeId == null ? 0 : this.staffTypeId.hashCode());
		return result;
	}

	private static boolean equal(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

}
