/*
 * Bean pairing a staff type's String id with its label; StaffPerPerimeter and StaffPerPerimeterId
 * refer to a staff type through a String field of the same name.
 */
package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class StaffType extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String staffTypeId;
	private String staffTypeLabel;

	public String getStaffTypeId() {
		return this.staffTypeId;
	}

	public void setStaffTypeId(String staffTypeId) {
		this.staffTypeId = staffTypeId;
	}

	public String getStaffTypeLabel() {
		return this.staffTypeLabel;
	}

	public void setStaffTypeLabel(String staffTypeLabel) {
		this.staffTypeLabel = staffTypeLabel;
	}

}
