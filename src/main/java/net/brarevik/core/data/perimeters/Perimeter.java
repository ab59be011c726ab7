/*
 * Describes a perimeter by identifier and label and links it to an optional parent perimeter, a
 * type, climatic data, physical features and a thermal regulation type. It also carries a begin
 * date and an end date. Only references and values are held; nothing is computed or checked.
 */
package net.brarevik.core.data.perimeters;

import java.util.Date;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class Perimeter extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String perimeterId;
	private String perimeterLabel;
	/**
	 * A reference to another Perimeter, so perimeters can chain upward; null here means no parent.
	 */
	private Perimeter parentPerimeter;
	private PerimeterType perimeterType;
	/**
	 * The property is named climData while its type is SiteClimData; the accessors follow the
	 * field name, which is the property name the mapping uses.
	 */
	private SiteClimData climData;
	private PhysicalFeatures physicalFeatures;
	private ThermalRegulationType thermalRegulationType;
	/**
	 * Unlike UsagePerCountingPoint, this class does not declare ValidityPeriod, although it has
	 * the same begin and end date pair.
	 */
	private Date beginDate;
	/**
	 * May be null, and nothing here checks that it falls after beginDate.
	 */
	private Date endDate;

	public String getPerimeterId() {
		return this.perimeterId;
	}

	public void setPerimeterId(String perimeterId) {
		this.perimeterId = perimeterId;
	}

	public String getPerimeterLabel() {
		return this.perimeterLabel;
	}

	public void setPerimeterLabel(String perimeterLabel) {
		this.perimeterLabel = perimeterLabel;
	}

	public Perimeter getParentPerimeter() {
		return this.parentPerimeter;
	}

	public void setParentPerimeter(Perimeter parentPerimeter) {
		this.parentPerimeter = parentPerimeter;
	}

	public PerimeterType getPerimeterType() {
		return this.perimeterType;
	}

	public void setPerimeterType(PerimeterType perimeterType) {
		this.perimeterType = perimeterType;
	}

	public SiteClimData getClimData() {
		return this.climData;
	}

	public void setClimData(SiteClimData climData) {
		this.climData = climData;
	}

	public PhysicalFeatures getPhysicalFeatures() {
		return this.physicalFeatures;
	}

	public void setPhysicalFeatures(PhysicalFeatures physicalFeatures) {
		this.physicalFeatures = physicalFeatures;
	}

	public ThermalRegulationType getThermalRegulationType() {
		return this.thermalRegulationType;
	}

	public void setThermalRegulationType(ThermalRegulationType thermalRegulationType) {
		this.thermalRegulationType = thermalRegulationType;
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

}
