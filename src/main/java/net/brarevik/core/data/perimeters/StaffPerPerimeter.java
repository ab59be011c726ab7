/*
 * Bean linking one perimeter to one staff type with a staff value, over a span of begin and end
 * dates plus the active flag it exposes for ValidityPeriod. Both sides are held as String ids,
 * matching the two fields of StaffPerPerimeterId, the key type of the staff map in the extraction
 * result.
 */
package net.brarevik.core.data.perimeters;

import java.util.Date;

import net.brarevik.core.data.ValidityPeriod;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class StaffPerPerimeter extends AbstractPerimeter implements ValidityPeriod {

	private static final long serialVersionUID = 1L;

	private String staffPerPerimeterStringId;
	private String perimeterId;
	private String staffTypeId;
	/**
	 * Boxed Float, so null marks an unset value apart from 0.
	 */
	private Float staffValue;
	private Date beginDate;
	private Date endDate;
	/**
	 * Primitive, so false until set.
	 */
	private boolean active;

	public String getStaffPerPerimeterStringId() {
		return this.staffPerPerimeterStringId;
	}

	public void setStaffPerPerimeterStringId(String staffPerPerimeterStringId) {
		this.staffPerPerimeterStringId = staffPerPerimeterStringId;
	}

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

	public Float getStaffValue() {
		return this.staffValue;
	}

	public void setStaffValue(Float staffValue) {
		this.staffValue = staffValue;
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
