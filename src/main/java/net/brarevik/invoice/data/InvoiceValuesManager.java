/*
 * Keeps one InvoiceValuesExtractionResult per thread behind a lazily created singleton. Every
 * getInstance call also gives the calling thread an empty result if it has none.
 * getInvoiceValuesExtractionResult therefore returns a result only after getInstance has run on
 * that thread, and returns null again after removeInvoiceValuesExtractionResult.
 */
package net.brarevik.invoice.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InvoiceValuesManager {

    // Extraction results are kept per thread, keyed by the thread id
    private static Map<Long, InvoiceValuesExtractionResult> invoiceValuesResult = new ConcurrentHashMap<>();
    private static InvoiceValuesManager instance;

    public static synchronized InvoiceValuesManager getInstance() {
        if (instance == null) {
            instance = new InvoiceValuesManager();
        }
        initResult(Thread.currentThread().getId());
        return instance;
    }

    private static void initResult(long idThread) {
        if (invoiceValuesResult == null) {
            invoiceValuesResult = new HashMap<>();
        }
        // An existing entry is left alone, so repeated getInstance calls on one thread keep the
        // values already stored.
        if (!invoiceValuesResult.containsKey(idThread)) {
            invoiceValuesResult.put(idThread, new InvoiceValuesExtractionResult(new HashMap<String, InvoiceValue>()));
        }
    }

    public InvoiceValuesExtractionResult getInvoiceValuesExtractionResult() {
        return invoiceValuesResult.get(Thread.currentThread().getId());
    }

    /**
     * After removal, the next getInstance on this thread starts again from a fresh empty map.
     */
    public void removeInvoiceValuesExtractionResult() {
        invoiceValuesResult.remove(Thread.currentThread().getId());
    }

}
