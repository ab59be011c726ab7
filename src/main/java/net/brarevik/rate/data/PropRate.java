/*
 * Bean for a proportional tariff part, tied back to its FlatRate through the rate field. It holds
 * a label, several Float amounts and bounds, and two rule strings. Accessors store and return
 * values as given, with no checks or defaults.
 */
package net.brarevik.rate.data;

import java.io.Serializable;

/**
 * Persistent proportional part of a flat rate (cost per quantity over a period), mapped by Hibernate on its property names.
 */
public class PropRate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String propRateId;
	/**
	 * Back-reference to the owning flat rate. FlatRate holds no list of its parts, so the link
	 * exists only from this side.
	 */
	private FlatRate rate;
	private String label;
	private Float propAmount;
	/**
	 * min10MnValue and max10MnValue are boxed Floats that start null, and no check here keeps the
	 * minimum below the maximum.
	 */
	private Float min10MnValue;
	private Float max10MnValue;
	private Float level;
	/**
	 * scopeRule and periodRule are free strings, and this class neither parses nor checks them.
	 */
	private String scopeRule;
	private String periodRule;
	private Float supAmount;
	private Float reductAmount;
	private Float reactiveAmount;
	/**
	 * reactiveRule is a Float, unlike the two String rules above, so it holds a number rather than
	 * text.
	 */
	private Float reactiveRule;

	public String getPropRateId() {
		return this.propRateId;
	}

	public void setPropRateId(String propRateId) {
		this.propRateId = propRateId;
	}

	public FlatRate getRate() {
		return this.rate;
	}

	public void setRate(FlatRate rate) {
		this.rate = rate;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Float getPropAmount() {
		return this.propAmount;
	}

	public void setPropAmount(Float propAmount) {
		this.propAmount = propAmount;
	}

	public Float getMin10MnValue() {
		return this.min10MnValue;
	}

	public void setMin10MnValue(Float min10MnValue) {
		this.min10MnValue = min10MnValue;
	}

	public Float getMax10MnValue() {
		return this.max10MnValue;
	}

	public void setMax10MnValue(Float max10MnValue) {
		this.max10MnValue = max10MnValue;
	}

	public Float getLevel() {
		return this.level;
	}

	public void setLevel(Float level) {
		this.level = level;
	}

	public String getScopeRule() {
		return this.scopeRule;
	}

	public void setScopeRule(String scopeRule) {
		this.scopeRule = scopeRule;
	}

	public String getPeriodRule() {
		return this.periodRule;
	}

	public void setPeriodRule(String periodRule) {
		this.periodRule = periodRule;
	}

	public Float getSupAmount() {
		return this.supAmount;
	}

	public void setSupAmount(Float supAmount) {
		this.supAmount = supAmount;
	}

	public Float getReductAmount() {
		return this.reductAmount;
	}

	public void setReductAmount(Float reductAmount) {
		this.reductAmount = reductAmount;
	}

	public Float getReactiveAmount() {
		return this.reactiveAmount;
	}

	public void setReactiveAmount(Float reactiveAmount) {
		this.reactiveAmount = reactiveAmount;
	}

	public Float getReactiveRule() {
		return this.reactiveRule;
	}

	public void setReactiveRule(Float reactiveRule) {
		this.reactiveRule = reactiveRule;
	}
}
