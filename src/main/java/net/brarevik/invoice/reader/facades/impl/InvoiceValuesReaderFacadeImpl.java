package net.brarevik.invoice.reader.facades.impl;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.reader.InvoiceValuesReaderFactory;
import net.brarevik.invoice.reader.facades.InvoiceValuesReaderFacade;

public class InvoiceValuesReaderFacadeImpl implements InvoiceValuesReaderFacade
{


	@Override
	public List<InvoiceValue> readInvoiceValues(ImporterObject importerObject)
	{
		// createExtractor returns null for non-xls types or after a temp file failure, which makes
		// this call throw a NullPointerException.
		return InvoiceValuesReaderFactory.getInstance().createExtractor(importerObject).extract();
	}


}
