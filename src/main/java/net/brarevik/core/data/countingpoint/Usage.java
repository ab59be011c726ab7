/*
 * Holds a usage's identifier and label, and refers to its UsageType. The same usageId string
 * appears in CountingPointUsage and UsagePerCountingPoint, which hold it without a reference to
 * this object.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class Usage extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String usageId;
	private String usageLabel;
	private UsageType usageType;

	public String getUsageId() {
		return this.usageId;
	}

	public void setUsageId(String usageId) {
		this.usageId = usageId;
	}

	public String getUsageLabel() {
		return this.usageLabel;
	}

	public void setUsageLabel(String usageLabel) {
		this.usageLabel = usageLabel;
	}

	public UsageType getUsageType() {
		return this.usageType;
	}

	public void setUsageType(UsageType usageType) {
		this.usageType = usageType;
	}

}
