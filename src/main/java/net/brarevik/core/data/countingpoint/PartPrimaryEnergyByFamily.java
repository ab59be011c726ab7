/*
 * Gives the percentage of a primary energy within an energy family; the family and primary energy
 * pair has the same fields as PartPrimaryEnergyByFamilyId.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class PartPrimaryEnergyByFamily extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private EnergyFamily energyFamily;
	private PrimaryEnergy primaryEnergy;
	/**
	 * Nothing here checks the range, or that the percentages of one family add up to any total.
	 */
	private Float percentage;

	public EnergyFamily getEnergyFamily() {
		return this.energyFamily;
	}

	public void setEnergyFamily(EnergyFamily energyFamily) {
		this.energyFamily = energyFamily;
	}

	public PrimaryEnergy getPrimaryEnergy() {
		return this.primaryEnergy;
	}

	public void setPrimaryEnergy(PrimaryEnergy primaryEnergy) {
		this.primaryEnergy = primaryEnergy;
	}

	public Float getPercentage() {
		return this.percentage;
	}

	public void setPercentage(Float percentage) {
		this.percentage = percentage;
	}

}
