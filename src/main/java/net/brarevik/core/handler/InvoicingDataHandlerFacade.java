/*
 * Stores invoicing data in one batch write and returns any problems as Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.InvoicingData;

public interface InvoicingDataHandlerFacade {

	public List<Error> createInvoicingData(List<InvoicingData> listInvoices);

}
