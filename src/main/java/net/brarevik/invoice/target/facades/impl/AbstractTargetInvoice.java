/*
 * Shared base for targets: each target acts as its own invoice handler, and
 * createConsumptionValues returns null unless a subclass overrides it.
 */
package net.brarevik.invoice.target.facades.impl;

import java.util.List;

import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.handler.facades.InvoiceHandlerFacade;
import net.brarevik.invoice.target.facades.TargetInvoiceFacade;

public abstract class AbstractTargetInvoice implements TargetInvoiceFacade{

	@Override
	public InvoiceHandlerFacade getInvoiceHandlerFacade() {
		return this;
	}
	
	public List<Error> createConsumptionValues(List<InvoiceValue> invoices) {
		return null;
	}
}
