/*
 * Links each sheet name to a handler that creates InvoiceValue objects and installs a filled map
 * as the current thread's extraction result. Only one constant exists, carrying its sheet name.
 */
package net.brarevik.invoice.data;

import java.util.Map;

public enum InvoiceValuesObjectTypes {
    INVOICE_VALUES("Liste des factures") {
        @Override
        public void fillInvoiceValuesWithObjects(Map<?, ?> invoiceValuesObject) {
            // getInstance first creates this thread's entry, so the result is never null here. The
            // passed map replaces the earlier one through an unchecked cast, so mismatched key or
            // value types fail only when entries are later read.
            InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().setInvoiceValues((Map<String, InvoiceValue>) invoiceValuesObject);
        }

        @Override
        public InvoiceValue newInvoiceValuesObject() {
            return new InvoiceValue();
        }
    },
    ;

    private final String sheetName;

    InvoiceValuesObjectTypes(String sheetName) {
        this.sheetName = sheetName;
    }

    public abstract InvoiceValue newInvoiceValuesObject();

    public abstract void fillInvoiceValuesWithObjects(Map<?, ?> invoiceValuesObject);

    // There is only one type, so every sheet name maps to it
    public static InvoiceValuesObjectTypes getTypeForSheetName(String sheetName) {
        return INVOICE_VALUES;
    }

    public String getSheetName() {
        return sheetName;
    }
}
