/*
 * Bundles the outcome of a rate simulation: the calculation for the current rate, the calculation
 * for the selected or best rate, the other rates tested, and a status. The constructor sets all
 * four. The three calculation results can be replaced later through setters, while the status is
 * fixed at construction.
 */
package net.brarevik.rate.data.simulator;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Réponse d'un simulateur tarifaire
 *
 */
public class RateSimulatorResult implements Serializable {

	private static final long serialVersionUID = -424947640234774087L;

	private DisplayableCalculatorResult calculatorResultCurrentRate;
	private DisplayableCalculatorResult calculatorResultRateSelectedOrBestOne;
	private List<DisplayableCalculatorResult> otherTestedRates;
	/**
	 * Final with no setter, so a result built with one status keeps it; a different status needs a
	 * new object.
	 */
	private final RateSimulatorResultStatus status;

	public RateSimulatorResult(
			final DisplayableCalculatorResult calculatorResultCurrentRate,
			final DisplayableCalculatorResult calculatorResultRateSelectedOrBestOne,
			final List<DisplayableCalculatorResult> otherTestedRates,
			final RateSimulatorResultStatus status) {
		super();
		this.calculatorResultCurrentRate = calculatorResultCurrentRate;
		this.calculatorResultRateSelectedOrBestOne = calculatorResultRateSelectedOrBestOne;
		// The list is kept as the caller's reference, so later changes to it show through
		// getOtherTestedRates.
		this.otherTestedRates = otherTestedRates;
		this.status = status;
	}

	public DisplayableCalculatorResult getCalculatorResultCurrentRate() {
		return calculatorResultCurrentRate;
	}

	public void setCalculatorResultCurrentRate(
			DisplayableCalculatorResult calculatorResultCurrentRate) {
		this.calculatorResultCurrentRate = calculatorResultCurrentRate;
	}

	public DisplayableCalculatorResult getCalculatorResultRateSelectedOrBestOne() {
		return calculatorResultRateSelectedOrBestOne;
	}

	public void setCalculatorResultRateSelectedOrBestOne(
			DisplayableCalculatorResult calculatorResultRateSelectedOrBestOne) {
		this.calculatorResultRateSelectedOrBestOne = calculatorResultRateSelectedOrBestOne;
	}

	public List<DisplayableCalculatorResult> getOtherTestedRates() {
		return otherTestedRates;
	}

	public void setOtherTestedRates(List<DisplayableCalculatorResult> otherTestedRates) {
		this.otherTestedRates = otherTestedRates;
	}

	public RateSimulatorResultStatus getStatus() {
		return status;
	}

}
