/*
 * Holds a measure unit's identifier and name as plain strings; Energy refers to it through its
 * measureUnit property.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class MeasureUnit extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String measureUnitId;
	private String measureUnitName;

	public String getMeasureUnitId() {
		return this.measureUnitId;
	}

	public void setMeasureUnitId(String measureUnitId) {
		this.measureUnitId = measureUnitId;
	}

	public String getMeasureUnitName() {
		return this.measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}

}
