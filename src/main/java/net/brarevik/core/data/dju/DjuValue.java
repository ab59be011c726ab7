/*
 * Holds one dju value for a site clim data id, a date and a code type, with an interval text and
 * an Integer value. It implements Serializable directly and has no shared base class.
 * DjuValuesObjectTypes creates empty instances of it to fill from sheet rows.
 */
package net.brarevik.core.data.dju;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class DjuValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This field, djuValueDate and djuValueCodeType are the fields of DjuValueId; djuInterval and
	 * value are not part of that key.
	 */
	private String siteClimDataId;
	private Date djuValueDate;
	private String djuValueCodeType;
	/**
	 * Free text; nothing here parses or validates it.
	 */
	private String djuInterval;
	/**
	 * Boxed Integer, null until set, so unboxing an unset value throws.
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

	public String getDjuInterval() {
		return this.djuInterval;
	}

	public void setDjuInterval(String djuInterval) {
		this.djuInterval = djuInterval;
	}

	public Integer getValue() {
		return this.value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

}
