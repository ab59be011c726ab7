/*
 * Declares two operations, each taking a list of invoice values and returning a list of errors.
 */
package net.brarevik.invoice.handler.facades;

import java.util.List;

import net.brarevik.invoice.data.InvoiceValue;

public interface InvoiceHandlerFacade {

    List<Error> createInvoiceValues(List<InvoiceValue> invoiceValues);
    List<Error> createConsumptionValues(List<InvoiceValue> invoiceValues);

}
