/*
 * Plain bean for one contract: an id, a label, a ContractType reference, begin and end dates and
 * an available power. Each field has its own getter and setter pair, with no checks, so every
 * field starts null until set.
 */
package net.brarevik.rate.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Persistent supply contract of a delivery point, mapped by Hibernate on its property names.
 */
public class Contract implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contractId;
	private String contractLabel;
	private ContractType contractType;
	/**
	 * Setters store references as given, so a Date set here stays the caller's object and changing
	 * it later changes this contract too.
	 */
	private Date beginDate;
	private Date endDate;
	private Float contractAvailablePower;

	public String getContractId() {
		return this.contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractLabel() {
		return this.contractLabel;
	}

	public void setContractLabel(String contractLabel) {
		this.contractLabel = contractLabel;
	}

	public ContractType getContractType() {
		return this.contractType;
	}

	public void setContractType(ContractType contractType) {
		this.contractType = contractType;
	}

	public Date getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Float getContractAvailablePower() {
		return this.contractAvailablePower;
	}

	public void setContractAvailablePower(Float contractAvailablePower) {
		this.contractAvailablePower = contractAvailablePower;
	}
}
