/*
 * Pairs a counting point identifier with a usage identifier as two plain strings; it overrides
 * neither equals nor hashCode, so two instances holding the same pair are different objects under
 * equality.
 */
package net.brarevik.core.data.countingpoint;

import java.io.Serializable;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPointUsage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countingPointId;
	private String usageId;

	public String getCountingPointId() {
		return this.countingPointId;
	}

	public void setCountingPointId(String countingPointId) {
		this.countingPointId = countingPointId;
	}

	public String getUsageId() {
		return this.usageId;
	}

	public void setUsageId(String usageId) {
		this.usageId = usageId;
	}

}
