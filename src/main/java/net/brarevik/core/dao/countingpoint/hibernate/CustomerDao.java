package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.Customer;

/**
 * 
 * Hibernate dao for the {@link Customer}.
 */
public class CustomerDao extends DatasUpdaterDao<Customer> {

    /**
     * retrieve a Customer
     * 
     * @param customerId customerId
     * @return {@link Customer}
     */
    public Customer retrieve(String customerId) {
        // Returns null when no Customer has this id.
        return getHibernateTemplate().get(Customer.class, customerId);
    }

}
