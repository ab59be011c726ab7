/*
 * Holds a customer's identifier, name and address as plain strings; DeliveryPoint reaches it
 * through its customer property.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class Customer extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String customerId;
	private String customerName;
	/**
	 * The accessors follow this exact spelling, so renaming the field or its getter and setter
	 * changes the property name used for the mapping.
	 */
	private String customerAdress;

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAdress() {
		return this.customerAdress;
	}

	public void setCustomerAdress(String customerAdress) {
		this.customerAdress = customerAdress;
	}

}
