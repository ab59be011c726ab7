/*
 * Holds the invoicing identifier, name and address as plain strings; DeliveryPoint refers to it
 * through its invoicingData property.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class InvoicingData extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String invoicingDataId;
	private String invoicingName;
	/**
	 * Free text, kept apart from any customer address on the same delivery point.
	 */
	private String invoicingAddress;

	public String getInvoicingDataId() {
		return this.invoicingDataId;
	}

	public void setInvoicingDataId(String invoicingDataId) {
		this.invoicingDataId = invoicingDataId;
	}

	public String getInvoicingName() {
		return this.invoicingName;
	}

	public void setInvoicingName(String invoicingName) {
		this.invoicingName = invoicingName;
	}

	public String getInvoicingAddress() {
		return this.invoicingAddress;
	}

	public void setInvoicingAddress(String invoicingAddress) {
		this.invoicingAddress = invoicingAddress;
	}

}
