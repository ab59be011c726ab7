/*
 * Compares InvoicingData through the inherited logic, so whether a change is reported depends
 * entirely on InvoicingData's equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.InvoicingData;

public class InvoicingDataComparator extends Comparator<InvoicingData> {
    @Override
    public ResultComparator compare(InvoicingData invoicingData, InvoicingData invoicingDataInDB) {
        return super.compare(invoicingData, invoicingDataInDB);
    }
}
