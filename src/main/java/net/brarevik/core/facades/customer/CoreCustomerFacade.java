package net.brarevik.core.facades.customer;

import java.util.List;

import net.brarevik.core.data.countingpoint.Customer;

/**
 * Used to call Customer service
 */
public interface CoreCustomerFacade {

	/**
	 * Creates the given customers
	 * 
	 * @param customers
	 *            The customer list to create
	 * @return a list of error related to the customer creation
	 */
	public List<Error> createCustomer(List<Customer> customers);

}
