package net.brarevik.invoice.reader.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.reader.InvoiceValuesReaderFactory;
import net.brarevik.invoice.reader.facades.InvoiceValuesReaderFacade;

public class InvoiceValuesReaderFacadeImpl implements InvoiceValuesReaderFacade
{


	@Override
	public List<InvoiceValue> readInvoiceValues(ImporterObject importerObject)
	{
		// createExtractor returns null for non-xls types or after a temp file failure (which it
		// records); as for the consumption reader, the accepted extension is then reported as an
		// error and no value is read.
		final IExtractor extractor = InvoiceValuesReaderFactory.getInstance().createExtractor(importerObject);
		if (extractor != null)
		{
			return extractor.extract();
		}
		ErrorsManager.getInstance().addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension : .xls."));
		return new ArrayList<InvoiceValue>();
	}


}
