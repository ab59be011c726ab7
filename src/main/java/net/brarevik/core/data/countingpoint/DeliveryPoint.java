/*
 * Extends a physical counting point with the parties around its delivery: a customer, a fluid
 * supplier, invoicing data and a contract. Only object references are held, set and read through
 * plain accessors, with no added logic.
 */
package net.brarevik.core.data.countingpoint;

import net.brarevik.rate.data.Contract;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class DeliveryPoint extends CountingPointReal {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	private FluidSupplier fluidSupplier;
	private InvoicingData invoicingData;
	/**
	 * Contract comes from net.brarevik.rate.data; it is the only field whose type lies outside
	 * this package.
	 */
	private Contract contract;

	public Customer getCustomer() {
		return this.customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public FluidSupplier getFluidSupplier() {
		return this.fluidSupplier;
	}

	public void setFluidSupplier(FluidSupplier fluidSupplier) {
		this.fluidSupplier = fluidSupplier;
	}

	public InvoicingData getInvoicingData() {
		return this.invoicingData;
	}

	public void setInvoicingData(InvoicingData invoicingData) {
		this.invoicingData = invoicingData;
	}

	public Contract getContract() {
		return this.contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

}
