/*
 * Holds a usage type's identifier and label as plain strings; Usage refers to it through its
 * usageType property.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class UsageType extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String usageTypeId;
	private String usageTypeLabel;

	public String getUsageTypeId() {
		return this.usageTypeId;
	}

	public void setUsageTypeId(String usageTypeId) {
		this.usageTypeId = usageTypeId;
	}

	public String getUsageTypeLabel() {
		return this.usageTypeLabel;
	}

	public void setUsageTypeLabel(String usageTypeLabel) {
		this.usageTypeLabel = usageTypeLabel;
	}

}
