package net.brarevik.rate.data.simulator;

import java.io.Serializable;

/**
 * Display line for one proportional rate: its quantity, its amount and the rule strings that
 * produced it. Every field is null or 0 until its setter is called.
 */
public class DisplayablePropRateConsumptionDescriptor implements Serializable {

	private static final long serialVersionUID = 4231739823610078010L;

	private float consumptionAmount;
	private float consumptionQuantity;
	private String ruleDescriptor;
	/**
	 * The period and scope strings are kept apart from ruleDescriptor so each can be shown on its
	 * own; they are not parsed here.
	 */
	private String periodRuleBaseString;
	private String scopeRuleBaseString;
	private String propRateLabel;
	/**
	 * Holds the detailed consumption lists behind consumptionQuantity. Nothing here keeps the two
	 * in step, so whoever fills this object must set both consistently.
	 */
	private ConsumptionDescriptor consumptionDescriptor;

	/**
	 * @return the consumptionAmount
	 */
	public float getConsumptionAmount() {
		return consumptionAmount;
	}

	/**
	 * @param consumptionAmount
	 *            the consumptionAmount to set
	 */
	public void setConsumptionAmount(float consumptionAmount) {
		this.consumptionAmount = consumptionAmount;
	}

	/**
	 * @return the consumptionQuantity
	 */
	public float getConsumptionQuantity() {
		return consumptionQuantity;
	}

	/**
	 * @param consumptionQuantity
	 *            the consumptionQuantity to set
	 */
	public void setConsumptionQuantity(float consumptionQuantity) {
		this.consumptionQuantity = consumptionQuantity;
	}

	/**
	 * @return the ruleDescriptor
	 */
	public String getRuleDescriptor() {
		return ruleDescriptor;
	}

	/**
	 * @param rule
	 *            the ruleDescriptor to set
	 */
	public void setRuleDescriptor(String rule) {
		this.ruleDescriptor = rule;
	}

	/**
	 * @return the periodRuleBaseString
	 */
	public String getPeriodRuleBaseString() {
		return periodRuleBaseString;
	}

	/**
	 * @param periodRuleBaseString
	 *            the periodRuleBaseString to set
	 */
	public void setPeriodRuleBaseString(String periodRuleBaseString) {
		this.periodRuleBaseString = periodRuleBaseString;
	}

	/**
	 * @return the scopeRuleBaseString
	 */
	public String getScopeRuleBaseString() {
		return scopeRuleBaseString;
	}

	/**
	 * @param scopeRuleBaseString
	 *            the scopeRuleBaseString to set
	 */
	public void setScopeRuleBaseString(String scopeRuleBaseString) {
		this.scopeRuleBaseString = scopeRuleBaseString;
	}

	/**
	 * @return the consumptionDescriptor
	 */
	public ConsumptionDescriptor getConsumptionDescriptor() {
		return consumptionDescriptor;
	}

	/**
	 * @param consumptionDescriptor
	 *            the consumptionDescriptor to set
	 */
	public void setConsumptionDescriptor(ConsumptionDescriptor consumptionDescriptor) {
		this.consumptionDescriptor = consumptionDescriptor;
	}

	/**
	 * @return the propRateLabel
	 */
	public String getPropRateLabel() {
		return propRateLabel;
	}

	/**
	 * @param propRateLabel
	 *            the propRateLabel to set
	 */
	public void setPropRateLabel(String propRateLabel) {
		this.propRateLabel = propRateLabel;
	}

}
