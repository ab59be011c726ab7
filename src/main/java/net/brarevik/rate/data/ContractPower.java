/*
 * Links one Contract to one PropRate with a power value. The fields are plain references set
 * through setters, and nothing checks that the contract and the proportional rate belong together.
 */
package net.brarevik.rate.data;

import java.io.Serializable;

/**
 * Persistent power subscribed under a contract for one proportional rate, mapped by Hibernate on its property names.
 */
public class ContractPower implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contractPowerId;
	private Contract contract;
	private PropRate propRate;
	/**
	 * Boxed Float, so an unset power reads as null rather than 0, and unboxing it without a null
	 * test throws.
	 */
	private Float powerValue;

	public String getContractPowerId() {
		return this.contractPowerId;
	}

	public void setContractPowerId(String contractPowerId) {
		this.contractPowerId = contractPowerId;
	}

	public Contract getContract() {
		return this.contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public PropRate getPropRate() {
		return this.propRate;
	}

	public void setPropRate(PropRate propRate) {
		this.propRate = propRate;
	}

	public Float getPowerValue() {
		return this.powerValue;
	}

	public void setPowerValue(Float powerValue) {
		this.powerValue = powerValue;
	}
}
