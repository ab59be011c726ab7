/*
 * Header names of the invoice sheet columns, which the header parser maps to each cell's
 * converter.
 */
package net.brarevik.invoice.reader.xlsreader.constants;

public interface InvoiceValuesColumnsNameConstants {
    /**
     * The "c" column holds the comment or end-of-sheet marker.
     */
    String COL_COMMENTED = "c";
    
    String COL_INVOICE_ID = "id_invoice";
    
    String COL_DELIVERY_POINT_ID = "id_delivery_point";

    String COL_BEGIN_DATE = "begin_date";

    String COL_END_DATE = "end_date";

    String COL_CONSUMPTION_VALUE = "consumption_value";
    
    String COL_UNIT = "unit";
    
    String COL_AMOUNT_HT = "amount_ht";
    
    String COL_AMOUNT_TTC = "amount_ttc";
}
