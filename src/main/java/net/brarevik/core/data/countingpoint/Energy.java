/*
 * Describes an energy by identifier and label, points to its EnergyFamily and MeasureUnit, and
 * carries a Float conversion ratio; it applies no conversion itself.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class Energy extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String energyId;
	private String energyLabel;
	/**
	 * An object reference, not the family identifier, so the family's factors can be read straight
	 * from it.
	 */
	private EnergyFamily energyFamily;
	private MeasureUnit measureUnit;
	/**
	 * Boxed Float that may be null; a caller multiplying by it gets a NullPointerException on
	 * unboxing if it is unset.
	 */
	private Float toKwhConversionRatio;

	public String getEnergyId() {
		return this.energyId;
	}

	public void setEnergyId(String energyId) {
		this.energyId = energyId;
	}

	public String getEnergyLabel() {
		return this.energyLabel;
	}

	public void setEnergyLabel(String energyLabel) {
		this.energyLabel = energyLabel;
	}

	public EnergyFamily getEnergyFamily() {
		return this.energyFamily;
	}

	public void setEnergyFamily(EnergyFamily energyFamily) {
		this.energyFamily = energyFamily;
	}

	public MeasureUnit getMeasureUnit() {
		return this.measureUnit;
	}

	public void setMeasureUnit(MeasureUnit measureUnit) {
		this.measureUnit = measureUnit;
	}

	public Float getToKwhConversionRatio() {
		return this.toKwhConversionRatio;
	}

	public void setToKwhConversionRatio(Float toKwhConversionRatio) {
		this.toKwhConversionRatio = toKwhConversionRatio;
	}

}
