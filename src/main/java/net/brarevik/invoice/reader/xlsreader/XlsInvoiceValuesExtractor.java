/*
 * Reads invoice values from a workbook on disk. The sheets are listed in order, each is parsed by
 * one XlsInvoiceValuesParser built with the invoice header parser, and the object type matching
 * the sheet name stores what was parsed. The returned list is not built from the parser's return
 * values; it is read from the shared InvoiceValuesManager extraction result and sorted through
 * MapUtils.
 */
package net.brarevik.invoice.reader.xlsreader;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.data.InvoiceValuesExtractionResult;
import net.brarevik.invoice.data.InvoiceValuesManager;
import net.brarevik.invoice.data.InvoiceValuesObjectTypes;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.ss.usermodel.Sheet;

public class XlsInvoiceValuesExtractor extends
        AbstractXlsExtractor<InvoiceValue, InvoiceValuesObjectTypes, InvoiceValue> {


	public XlsInvoiceValuesExtractor(File xlsFile)
	{
		super(xlsFile);
		logger = new SimpleLog(XlsInvoiceValuesExtractor.class.getSimpleName());
	}

	@Override
	public List<InvoiceValue> extract()
	{
		// A null orderedSheetList after this call means no sheets were obtained, and the file is
		// reported as an invalid XLS file.
		initOrderedSheetList(xlsFile);
		final XlsInvoiceValuesParser parser = new XlsInvoiceValuesParser(new XlsInvoiceValuesHeaderParser());
		parser.initResultMap();
		if (orderedSheetList != null)
		{
			for (final Sheet sheet : orderedSheetList)
			{
				processASheet(parser, sheet);
			}
		}
		else
		{
			XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
		}
		return MapUtils.sortValuesFromMap(InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult()
				.getinvoiceValues());
	}

	/**
	 * Parse the current sheet and fill the invoice values of the sheet's type with the objects read
	 * @param parser
	 * @param sheet
	 */
	protected void processASheet(AbstractXlsParser<InvoiceValue, InvoiceValuesObjectTypes> parser, Sheet sheet)
	{
		// An unknown sheet name can give a null type; the sheet is then still parsed, but its
		// objects are not stored.
		final InvoiceValuesObjectTypes invoiceValuesObjectTypes = InvoiceValuesObjectTypes.getTypeForSheetName(sheet.getSheetName());
		parser.setObjectToCompleteType(invoiceValuesObjectTypes);
		final Map<String, Map<String, InvoiceValue>> result = parser.processSheet(sheet);
		if (invoiceValuesObjectTypes != null)
		{
			invoiceValuesObjectTypes.fillInvoiceValuesWithObjects(result.get(sheet.getSheetName()));
		}
	}

}
