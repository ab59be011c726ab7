package net.brarevik.core.data.countingpoint;

import java.io.Serializable;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPointIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This class does not extend AbstractCountingPointLinkedObjects, so no sheet type in
	 * CountingPointDataObjectTypes can create it.
	 */
	private String countingPointIndexId;

	public String getCountingPointIndexId() {
		return this.countingPointIndexId;
	}

	public void setCountingPointIndexId(String countingPointIndexId) {
		this.countingPointIndexId = countingPointIndexId;
	}

}
