/*
 * Describes a counter type as an identifier and a label, kept with the counting point data.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CounterType extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	/**
	 * The COUNTER_TYPE entry uses this identifier as the map key.
	 */
	private String counterTypeId;
	private String counterTypeLabel;

	public String getCounterTypeId() {
		return this.counterTypeId;
	}

	public void setCounterTypeId(String counterTypeId) {
		this.counterTypeId = counterTypeId;
	}

	public String getCounterTypeLabel() {
		return this.counterTypeLabel;
	}

	public void setCounterTypeLabel(String counterTypeLabel) {
		this.counterTypeLabel = counterTypeLabel;
	}

}
