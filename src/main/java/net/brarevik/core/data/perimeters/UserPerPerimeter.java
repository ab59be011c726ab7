/*
 * Bean linking one perimeter to one user type, both by String id, over a span of begin and end
 * dates plus the active flag it exposes for ValidityPeriod. It has the shape of StaffPerPerimeter
 * without a numeric value, and the extraction result keys these records by a single String rather
 * than by a composite id.
 */
package net.brarevik.core.data.perimeters;

import java.util.Date;

import net.brarevik.core.data.ValidityPeriod;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class UserPerPerimeter extends AbstractPerimeter implements ValidityPeriod {

	private static final long serialVersionUID = 1L;

	private String userPerPerimeterStringId;
	private String perimeterId;
	private String userTypeId;
	private Date beginDate;
	private Date endDate;
	/**
	 * Primitive, so false until setActive(true) is called.
	 */
	private boolean active;

	public String getUserPerPerimeterStringId() {
		return this.userPerPerimeterStringId;
	}

	public void setUserPerPerimeterStringId(String userPerPerimeterStringId) {
		this.userPerPerimeterStringId = userPerPerimeterStringId;
	}

	public String getPerimeterId() {
		return this.perimeterId;
	}

	public void setPerimeterId(String perimeterId) {
		this.perimeterId = perimeterId;
	}

	public String getUserTypeId() {
		return this.userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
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
