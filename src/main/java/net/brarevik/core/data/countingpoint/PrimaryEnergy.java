/*
 * Holds a primary energy's identifier and label with a Float ratio, kwhToCo2ConversionRatio;
 * PartPrimaryEnergyByFamily refers to it.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class PrimaryEnergy extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String primaryEnergyId;
	private String primaryEnergyLabel;
	/**
	 * Boxed Float that may be null, so any arithmetic on it has to handle the unset case.
	 */
	private Float kwhToCo2ConversionRatio;

	public String getPrimaryEnergyId() {
		return this.primaryEnergyId;
	}

	public void setPrimaryEnergyId(String primaryEnergyId) {
		this.primaryEnergyId = primaryEnergyId;
	}

	public String getPrimaryEnergyLabel() {
		return this.primaryEnergyLabel;
	}

	public void setPrimaryEnergyLabel(String primaryEnergyLabel) {
		this.primaryEnergyLabel = primaryEnergyLabel;
	}

	public Float getKwhToCo2ConversionRatio() {
		return this.kwhToCo2ConversionRatio;
	}

	public void setKwhToCo2ConversionRatio(Float kwhToCo2ConversionRatio) {
		this.kwhToCo2ConversionRatio = kwhToCo2ConversionRatio;
	}

}
