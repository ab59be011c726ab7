/*
 * Bean for one perimeter's physical measures, two surfaces and a volume, over a span given by
 * begin and end dates plus the active flag it exposes for ValidityPeriod. The perimeter is
 * referenced by its String id rather than by an object, and a separate String id names the record
 * itself.
 */
package net.brarevik.core.data.perimeters;

import java.util.Date;

import net.brarevik.core.data.ValidityPeriod;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class PhysicalFeatures extends AbstractPerimeter implements ValidityPeriod {

	private static final long serialVersionUID = 1L;

	private String physicalFeaturesStringId;
	private String perimeterId;
	/**
	 * Measures are boxed Float, so null can mark a value never set, apart from 0; unboxing a null
	 * one throws NullPointerException.
	 */
	private Float surfaceShon;
	private Float surfaceSub;
	private Float volume;
	private Date beginDate;
	private Date endDate;
	/**
	 * Primitive, so it is false until setActive(true) is called.
	 */
	private boolean active;

	public String getPhysicalFeaturesStringId() {
		return this.physicalFeaturesStringId;
	}

	public void setPhysicalFeaturesStringId(String physicalFeaturesStringId) {
		this.physicalFeaturesStringId = physicalFeaturesStringId;
	}

	public String getPerimeterId() {
		return this.perimeterId;
	}

	public void setPerimeterId(String perimeterId) {
		this.perimeterId = perimeterId;
	}

	public Float getSurfaceShon() {
		return this.surfaceShon;
	}

	public void setSurfaceShon(Float surfaceShon) {
		this.surfaceShon = surfaceShon;
	}

	public Float getSurfaceSub() {
		return this.surfaceSub;
	}

	public void setSurfaceSub(Float surfaceSub) {
		this.surfaceSub = surfaceSub;
	}

	public Float getVolume() {
		return this.volume;
	}

	public void setVolume(Float volume) {
		this.volume = volume;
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
