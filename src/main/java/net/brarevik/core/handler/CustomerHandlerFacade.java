/*
 * Stores customers in one batch and reports problems as Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.Customer;

public interface CustomerHandlerFacade {

	public List<Error> createCustomer(List<Customer> pCustomers);

}
