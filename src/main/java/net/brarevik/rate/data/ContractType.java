package net.brarevik.rate.data;

import java.io.Serializable;

/**
 * Persistent type of a supply contract, mapped by Hibernate on its property names.
 */
public class ContractType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contractTypeId;
	/**
	 * The only value ContractTypeUpdater copies; the id is never changed on update.
	 */
	private String contractTypeLabel;

	public String getContractTypeId() {
		return this.contractTypeId;
	}

	public void setContractTypeId(String contractTypeId) {
		this.contractTypeId = contractTypeId;
	}

	public String getContractTypeLabel() {
		return this.contractTypeLabel;
	}

	public void setContractTypeLabel(String contractTypeLabel) {
		this.contractTypeLabel = contractTypeLabel;
	}
}
