/*
 * Holds an energy family's identifier and label with two Float factors, familyRenewablePart and
 * coefEFtoEP; Energy and PartPrimaryEnergyByFamily both refer to it.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class EnergyFamily extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String energyFamilyId;
	private String energyFamilyLabel;
	/**
	 * No range is enforced here, and null is allowed.
	 */
	private Float familyRenewablePart;
	/**
	 * Used as a name as it stands; a boxed Float that may be null, with no range check.
	 */
	private Float coefEFtoEP;

	public String getEnergyFamilyId() {
		return this.energyFamilyId;
	}

	public void setEnergyFamilyId(String energyFamilyId) {
		this.energyFamilyId = energyFamilyId;
	}

	public String getEnergyFamilyLabel() {
		return this.energyFamilyLabel;
	}

	public void setEnergyFamilyLabel(String energyFamilyLabel) {
		this.energyFamilyLabel = energyFamilyLabel;
	}

	public Float getFamilyRenewablePart() {
		return this.familyRenewablePart;
	}

	public void setFamilyRenewablePart(Float familyRenewablePart) {
		this.familyRenewablePart = familyRenewablePart;
	}

	public Float getCoefEFtoEP() {
		return this.coefEFtoEP;
	}

	public void setCoefEFtoEP(Float coefEFtoEP) {
		this.coefEFtoEP = coefEFtoEP;
	}

}
