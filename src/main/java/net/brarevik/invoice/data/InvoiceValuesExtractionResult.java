/*
 * Holds the invoice values from one extraction as a map from string key to InvoiceValue. The
 * constructor and setter store the caller's map reference itself, so later changes to that map
 * show through the getter.
 */
package net.brarevik.invoice.data;

import java.util.HashMap;
import java.util.Map;

public class InvoiceValuesExtractionResult {
    private Map<String, InvoiceValue> invoiceValues;

    public InvoiceValuesExtractionResult(HashMap<String, InvoiceValue> invoiceValuesData) {
        invoiceValues = invoiceValuesData;
    }

    public Map<String, InvoiceValue> getinvoiceValues() {
        return invoiceValues;
    }

    public void setInvoiceValues(Map<String, InvoiceValue> invoiceValues) {
        this.invoiceValues = invoiceValues;
    }
}
