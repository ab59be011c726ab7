/*
 * Holds one consumption breakdown: a single regular consumption value, three lists of consumption
 * values (exceeding, lower, regular) given at construction, and three amounts that start at 0 and
 * are filled in later through their setters. The list fields are final, but the single value and
 * the three amounts stay mutable. toString sums the exceed and regular lists to build a readable
 * summary.
 */
package net.brarevik.rate.data.simulator;

import java.io.Serializable;
import java.util.List;

/**
 * Objet de description des consommations.
 *
 */
public class ConsumptionDescriptor implements Serializable {

	private static final long serialVersionUID = -1908994285251529839L;

	private float regularConsumption;
	/**
	 * The three lists are stored as the references passed in, so changes the caller makes to those
	 * lists show through the getters.
	 */
	private final List<Float> exceedConsumptions;
	private final List<Float> lowerConsumptions;
	private final List<Float> regularConsumptions;
	private float regularAmount;
	private float exceedAmount;
	private float lowerAmount;

	public ConsumptionDescriptor(final float consumption,
			final List<Float> consumptionExcess,
			final List<Float> consumptionLower,
			final List<Float> regularConsumptions) {
		this.regularConsumption = consumption;
		this.exceedConsumptions = consumptionExcess;
		this.lowerConsumptions = consumptionLower;
		this.regularConsumptions = regularConsumptions;
	}

	@Override
	public String toString() {
		// Both summed lists and all of their elements must be non-null, or building this string
		// throws.
		return "regularConsumption :" + regularConsumption + " regularAmount : " + regularAmount + " exceedAmount : " + exceedAmount + " lowerAmount :" + lowerAmount + " total conso exces" + calculateConsumptions(exceedConsumptions) + " total conso régulière (" + regularConsumptions.size() + " données)" + calculateConsumptions(regularConsumptions);
	}

	public float getConsumption() {
		return regularConsumption;
	}

	public List<Float> getConsumptionExcess() {
		return exceedConsumptions;
	}

	public List<Float> getConsumptionLower() {
		return lowerConsumptions;
	}

	public void setConsumption(final float consumption) {
		this.regularConsumption = consumption;
	}

	public void setRegularConsumptionAmount(float regularResult) {
		this.regularAmount = regularResult;
	}

	public void setExceededConsumptionAmount(float exceedResult) {
		this.exceedAmount = exceedResult;
	}

	public void setLowerConsumptionAmount(float lowerResult) {
		this.lowerAmount = lowerResult;
	}

	public float getRegularConsumptionsAmount() {
		return regularAmount;
	}

	public float getExceedConsumptionsAmount() {
		return exceedAmount;
	}

	public float getLowerConsumptionsAmount() {
		return lowerAmount;
	}

	public List<Float> getRegularConsumptions() {
		return regularConsumptions;
	}

	private Float calculateConsumptions(List<Float> consos) {
		// Sums into a boxed Float starting at 0, so an empty list gives 0; for example [1.5, 2.0]
		// gives 3.5, and a null element throws on unboxing.
		Float res = 0f;
		for (Float conso : consos) {
			res += conso;
		}
		return res;
	}

}
