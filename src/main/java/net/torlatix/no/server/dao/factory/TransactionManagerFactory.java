/*
 * Hands out a single lazily created TransactionManager, built by reflection from the class name
 * constant on first use.
 */
package net.torlatix.no.server.dao.factory;

import net.torlatix.no.server.dao.impl.TransactionManager;

/**
 * <p>
 * The TransactionManagerFactory
 * </p>
 */
public class TransactionManagerFactory
{

    private static final String TRANSACTION_MANAGER_CLASS_IMPL =
    "net.torlatix.no.server.dao.impl.TransactionManager";

    private static TransactionManager txManager;


    public static TransactionManager getInstance()
    {
        if (txManager == null)
        {
            try
            {
                // A missing class, a failed instantiation or a wrong type is caught below. This
                // leaves txManager null, so this call returns null and later calls retry.
                txManager = (TransactionManager)Class.forName(TRANSACTION_MANAGER_CLASS_IMPL).newInstance();
            }
            catch (Exception _e)
            {
            	_e.printStackTrace();
            }
        }

        return txManager;
    }
}
