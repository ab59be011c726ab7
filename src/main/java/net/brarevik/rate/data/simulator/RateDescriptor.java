/*
 * Pairs a flat rate with a list of proportional rates, both given to the constructor and
 * replaceable later through setters. The list reference is kept as passed, not copied, so later
 * changes made by the caller show through getPropRates.
 */
package net.brarevik.rate.data.simulator;

import java.io.Serializable;
import java.util.List;

import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

/**
 *
 * Description d'un tarif
 *
 */
public class RateDescriptor implements Serializable {

	private static final long serialVersionUID = -3054105961887170541L;

	private FlatRate rate;
	private List<PropRate> propRates;

	public RateDescriptor(FlatRate rate, List<PropRate> propRates) {
		this.rate = rate;
		this.propRates = propRates;
	}

	public FlatRate getRate() {
		return rate;
	}

	public List<PropRate> getPropRates() {
		return propRates;
	}

	public void setRate(FlatRate rate) {
		this.rate = rate;
	}

	public void setPropRates(List<PropRate> propRates) {
		this.propRates = propRates;
	}

}
