/*
 * Composite key of an energy family and a primary energy, held as object references rather than
 * identifiers. equals and hashCode both delegate to those referenced objects, so key equality
 * depends on how EnergyFamily and PrimaryEnergy, or their superclass, define equals and hashCode.
 */
package net.brarevik.core.data.countingpoint;

import java.io.Serializable;

/**
 * Composite identifier; equal when all its key properties are equal, as Hibernate needs.
 */
public class PartPrimaryEnergyByFamilyId implements Serializable {

	private static final long serialVersionUID = 1L;

	private EnergyFamily energyFamily;
	private PrimaryEnergy primaryEnergy;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Also rejects null; subclass instances with matching fields compare equal.
		if (!(obj instanceof PartPrimaryEnergyByFamilyId)) {
			return false;
		}
		PartPrimaryEnergyByFamilyId other = (PartPrimaryEnergyByFamilyId) obj;
		return equal(this.energyFamily, other.energyFamily)
				&& equal(this.primaryEnergy, other.primaryEnergy);
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Same 17-and-31 scheme as the other keys; with both references null the result is 31 ×
		// (31 × 17) = 16337.
		result = 31 * result + (this.energyFamily == null ? 0 : this.energyFamily.hashCode());
		result = 31 * result + (this.primaryEnergy == null ? 0 : this.primaryEnergy.hashCode());
		return result;
	}

	private static boolean equal(Object first, Object second) {
		// Null matches only null; otherwise the first object's equals decides.
		return first == null ? second == null : first.equals(second);
	}

}
