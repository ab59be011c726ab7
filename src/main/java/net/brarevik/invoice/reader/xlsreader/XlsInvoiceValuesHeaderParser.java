/*
 * Declares the invoice sheet layout for the generic XLS header parser. init() maps each column
 * name from InvoiceValuesColumnsNameConstants to the converter that writes that cell into an
 * InvoiceValue. It then builds the required-column table from those same converter instances.
 * colsNameAndConvertersMap must be filled before initRequiredColumn runs, because the required
 * entries are looked up in it.
 */
package net.brarevik.invoice.reader.xlsreader;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.invoice.reader.xlsreader.constants.InvoiceValuesColumnsNameConstants;
import net.brarevik.invoice.reader.xlsreader.converters.CommentedLineConverter;
import net.brarevik.invoice.reader.xlsreader.converters.ConsumptionValueConverter;
import net.brarevik.invoice.reader.xlsreader.converters.DeliveryPointIdConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceAmountHTConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceAmountTTCConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceBeginDateConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceConsumptionUnitConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceEndDateConverter;
import net.brarevik.invoice.reader.xlsreader.converters.InvoiceIdConverter;

public class XlsInvoiceValuesHeaderParser extends AbstractXlsHeaderParser implements
        InvoiceValuesColumnsNameConstants
{
	
	

	protected void initRequiredColumn()
	{
		// requiredColumn is keyed by sheet name, and each value maps a converter back to its
		// column name, so the converter object, not the name, is the inner key.
		requiredColumn = new HashMap<String, Map<CellConverter, String>>();

		Map<CellConverter, String> invoiceRequiredColumn;

		invoiceRequiredColumn = new HashMap<CellConverter, String>();
		// Every column except amount_ttc is listed as required; amount_ttc has a converter in
		// init() but is left out of this list.
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_COMMENTED), COL_COMMENTED);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_AMOUNT_HT), COL_AMOUNT_HT);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_BEGIN_DATE), COL_BEGIN_DATE);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_END_DATE), COL_END_DATE);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_CONSUMPTION_VALUE), COL_CONSUMPTION_VALUE);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_INVOICE_ID), COL_INVOICE_ID);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_DELIVERY_POINT_ID), COL_DELIVERY_POINT_ID);
		invoiceRequiredColumn.put(colsNameAndConvertersMap.get(COL_UNIT), COL_UNIT);

		// This is the same literal that XlsInvoiceValuesParser returns as its fixed sheet name.
		requiredColumn.put("Liste des factures", invoiceRequiredColumn);

	}

	public void init()
	{
		colsNameAndConvertersMap = new HashMap<String, CellConverter>();

		// One converter instance is created per column, and these same instances become the keys
		// in initRequiredColumn, so each column keeps a distinct key.
		colsNameAndConvertersMap.put(COL_COMMENTED, new CommentedLineConverter());
		colsNameAndConvertersMap.put(COL_AMOUNT_HT, new InvoiceAmountHTConverter());
		colsNameAndConvertersMap.put(COL_AMOUNT_TTC, new InvoiceAmountTTCConverter());
		colsNameAndConvertersMap.put(COL_BEGIN_DATE, new InvoiceBeginDateConverter());
		colsNameAndConvertersMap.put(COL_END_DATE, new InvoiceEndDateConverter());
		colsNameAndConvertersMap.put(COL_CONSUMPTION_VALUE, new ConsumptionValueConverter());
		colsNameAndConvertersMap.put(COL_INVOICE_ID, new InvoiceIdConverter());
		colsNameAndConvertersMap.put(COL_DELIVERY_POINT_ID, new DeliveryPointIdConverter());
		colsNameAndConvertersMap.put(COL_UNIT, new InvoiceConsumptionUnitConverter());

		initRequiredColumn();

	}
}
