/*
 * Specialises the generic XLS parser for invoice rows. Objects are created through the current
 * object type and identified by their invoice value id, and duplicate ids are reported through the
 * invoice XLS errors manager with sheet name and row number. The sheet name is fixed to "Liste des
 * factures".
 */
package net.brarevik.invoice.reader.xlsreader;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.invoice.commons.errorshandling.xls.XlsInvoiceValuesErrorsManager;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.data.InvoiceValuesObjectTypes;
import net.brarevik.invoice.reader.xlsreader.constants.InvoiceValuesColumnsNameConstants;

public class XlsInvoiceValuesParser extends AbstractXlsParser<InvoiceValue,
        InvoiceValuesObjectTypes> implements InvoiceValuesColumnsNameConstants
{
	public XlsInvoiceValuesParser(AbstractXlsHeaderParser headerParser)
	{
		super(headerParser);
	}

	/**
	 * No id is built here; the id comes straight from the id_invoice column through
	 * InvoiceIdConverter.
	 */
	@Override
	protected void buildObjectId(InvoiceValue objectToComplete)
	{}

	protected boolean isFixedSheetName()
	{
		return true;
	}

	protected String getFixedSheetName()
	{
		return "Liste des factures";
	}

	@Override
	protected InvoiceValue newObjectValueObjectType()
	{
		return objectTypes.newInvoiceValuesObject();
	}

	@Override
	protected String getObjectId(InvoiceValue objectToComplete)
	{
		return objectToComplete.getInvoiceValueId();
	}

	protected void addExistingValueInFileError(String objectId, String sheetName, int rowNum)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addExistingIdInFileError(objectId,
				sheetName, rowNum);
	}

	/**
	 * Rows are kept exactly as the converters filled them, with no extra step.
	 */
	@Override
	protected void objectEnrichment(InvoiceValue objectToComplete)
	{}
}
