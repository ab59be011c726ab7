/*
 * Holds a dju value of a climatic site under the perimeter base type: a site clim data id, a date,
 * a code type and an Integer value. These are the key fields of DjuValueId plus the value, without
 * the interval that DjuValue carries.
 */
package net.brarevik.core.data.perimeters;

import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class DjuValuePerSiteClim extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String siteClimDataId;
	/**
	 * Date.equals and Date.hashCode work on milliseconds, so any time of day stored here counts
	 * when keys are compared.
	 */
	private Date djuValueDate;
	private String djuValueCodeType;
	/**
	 * Boxed Integer, null until set.
	 */
	private Integer value;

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

	public Integer getValue() {
		return this.value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

}
