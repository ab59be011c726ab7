/*
 * Carries the display-ready result of one rate calculation: the total rate amount, the
 * subscription amount, the subscribed power, the rate's display descriptor and a list of
 * consumption lines, one per proportional rate. It is a plain mutable bean filled through setters,
 * and nothing is computed here.
 */
package net.brarevik.rate.data.simulator;

import java.io.Serializable;
import java.util.List;

public class DisplayableCalculatorResult implements Serializable {

	private static final long serialVersionUID = 4019410797916159416L;

	/**
	 * Primitive float fields read 0 until they are set, while powerSubscription is a wrapper and
	 * stays null until its setter is called.
	 */
	private float rateAmount;
	/**
	 * Stored and returned as the same list reference, not as a copy.
	 */
	private List<DisplayablePropRateConsumptionDescriptor> consumptionsByPropRates;
	private DisplayableRateDescriptor rateDescriptor;
	private Float powerSubscription;

	private float subscriptionAmount;

	public float getRateAmount() {
		return rateAmount;
	}

	public void setRateAmount(float rateAmount) {
		this.rateAmount = rateAmount;
	}

	public List<DisplayablePropRateConsumptionDescriptor> getConsumptionsByPropRates() {
		return consumptionsByPropRates;
	}

	public void setConsumptionsByPropRates(List<DisplayablePropRateConsumptionDescriptor> consumptionsByPropRates) {
		this.consumptionsByPropRates = consumptionsByPropRates;
	}

	public DisplayableRateDescriptor getRateDescriptor() {
		return rateDescriptor;
	}

	public void setRateDescriptor(DisplayableRateDescriptor rateDescriptor) {
		this.rateDescriptor = rateDescriptor;
	}

	public Float getPowerSubscription() {
		return powerSubscription;
	}

	public void setPowerSubscription(Float powerSubscription) {
		this.powerSubscription = powerSubscription;
	}

	/**
	 * @return the subscriptionAmount
	 */
	public float getSubscriptionAmount() {
		return subscriptionAmount;
	}

	/**
	 * @param subscriptionAmount
	 *            the subscriptionAmount to set
	 */
	public void setSubscriptionAmount(float subscriptionAmount) {
		this.subscriptionAmount = subscriptionAmount;
	}

}
