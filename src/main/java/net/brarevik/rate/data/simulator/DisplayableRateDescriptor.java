/*
 * Display form of a rate, holding its identifier, label and base amount, each set through its own
 * setter; baseAmount reads 0 until set, and the two strings stay null.
 */
package net.brarevik.rate.data.simulator;

import java.io.Serializable;

public class DisplayableRateDescriptor implements Serializable {

	private static final long serialVersionUID = 8855278261487094708L;

	private String rateId;
	private float baseAmount;
	private String rateLabel;

	public String getRateId() {
		return rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public float getBaseAmount() {
		return baseAmount;
	}

	public void setBaseAmount(float baseAmount) {
		this.baseAmount = baseAmount;
	}

	public String getRateLabel() {
		return rateLabel;
	}

	public void setRateLabel(String rateLabel) {
		this.rateLabel = rateLabel;
	}

}
