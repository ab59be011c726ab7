/*
 * Key-value pair of a String property id and a String value; the no-argument constructor leaves
 * both null for filling through the setters, the other sets both at once.
 */
package net.brarevik.core.data.properties;

import java.io.Serializable;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class AenProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String propertyId;
	private String propertyValue;

	public String getPropertyId() {
		return this.propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyValue() {
		return this.propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public AenProperty() {
	}

	public AenProperty(String propertyId, String propertyValue) {
		this.propertyId = propertyId;
		this.propertyValue = propertyValue;
	}

}
