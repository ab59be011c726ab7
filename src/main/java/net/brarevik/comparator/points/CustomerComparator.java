/*
 * Delegates Customer comparison to the base class, so equality is exactly Customer's equals once a
 * stored value exists.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.Customer;

public class CustomerComparator extends Comparator<Customer> {
    @Override
    public ResultComparator compare(Customer customer, Customer customerInDB) {
        return super.compare(customer, customerInDB);
    }
}
