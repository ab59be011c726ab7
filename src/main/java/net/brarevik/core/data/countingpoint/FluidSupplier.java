/*
 * Holds a fluid supplier's identifier, name and address as plain strings; DeliveryPoint refers to
 * it through its fluidSupplier property.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class FluidSupplier extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String fluidSupplierId;
	private String fluidSupplierName;
	/**
	 * Free text; nothing here splits or validates it.
	 */
	private String fluidSupplierAddress;

	public String getFluidSupplierId() {
		return this.fluidSupplierId;
	}

	public void setFluidSupplierId(String fluidSupplierId) {
		this.fluidSupplierId = fluidSupplierId;
	}

	public String getFluidSupplierName() {
		return this.fluidSupplierName;
	}

	public void setFluidSupplierName(String fluidSupplierName) {
		this.fluidSupplierName = fluidSupplierName;
	}

	public String getFluidSupplierAddress() {
		return this.fluidSupplierAddress;
	}

	public void setFluidSupplierAddress(String fluidSupplierAddress) {
		this.fluidSupplierAddress = fluidSupplierAddress;
	}

}
