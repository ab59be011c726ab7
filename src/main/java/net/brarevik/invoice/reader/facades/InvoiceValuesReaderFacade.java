package net.brarevik.invoice.reader.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.invoice.data.InvoiceValue;

/**
 * Entry point for reading the invoice values from an import object.
 */
public interface InvoiceValuesReaderFacade
{
    /**
     * Read the invoice values contained in the import object
     * @param importerObject
     * @return all objects extracted from the import file
     */
	public List<InvoiceValue> readInvoiceValues(ImporterObject importerObject);

}
