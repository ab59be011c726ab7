/*
 * Runs each Hibernate operation (save, delete, get, load, query, flush, clear) inside a Spring
 * transaction of its own, on the session factory's current session. Every public operation follows
 * one pattern: get a status from the transaction manager with a required-propagation definition,
 * do the work, commit, and on any exception roll back if the status is still open and rethrow. The
 * transaction manager is taken lazily from the core facade DAO held by FacadeDaoFactory, so that
 * factory must be initialised before the first operation. setSessionFactory must also have been
 * called before any session is used. Because propagation is required, a call made while a
 * transaction is already running joins it, and its commit does not end that transaction.
 */
package net.brarevik.core.dao.factory;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.ConnectionReleaseMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Classe support pour hibernate 4.
 *
 */
public class Hibernate4DaoSupport {

    /**
     * Transaction Manager
     */
    protected PlatformTransactionManager txManager;

    /**
     * Session Factory
     */
    private SessionFactory sessionFactory;
    /**
     * Default Transaction Definition
     */
    private DefaultTransactionDefinition txDef;

    /**
     * Transaction Manager, lazily taken from the core facade DAO
     *
     * @return the transaction manager
     */
    protected PlatformTransactionManager getTransactionManager() {
        // Cached after the first call, so a later re-initialisation of FacadeDaoFactory is not
        // seen here. If the factory was never initialised, its getter returns null and this line
        // throws a NullPointerException.
        if (txManager == null) {
            txManager = FacadeDaoFactory.getICoreFacadeDao()
                    .getTransactionManager();
        }
        return txManager;
    }

    /**
     * Default Transaction Definition
     *
     * @return
     */
    protected DefaultTransactionDefinition getTransactionDefinition() {
        // Built once per object and reused by every operation; no isolation level, timeout or
        // read-only flag is set, so the transaction manager's defaults apply.
        if (txDef == null) {
            txDef = new DefaultTransactionDefinition();
            // Required propagation makes a nested call join the caller's transaction instead of
            // opening a new one; deleteAll relies on this when it calls delete for each item.
            txDef.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        }
        return txDef;
    }

    /**
     * Delete
     *
     * @param obj
     */
    public void delete(Object obj) {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            getCurrentSession().delete(obj);
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            // The isCompleted check skips a status that commit already finished, for instance when
            // the commit itself threw; rolling back a completed status would raise a second
            // exception and hide the first.
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            // Rethrown unchanged, so the caller sees the original failure after the rollback.
            throw e;
        }
    }

    /**
     * Delete All Items
     *
     * @param items
     */
    public <T> void deleteAll(Collection<T> items) {
        TransactionStatus tx = null;
        try {
            // The transaction opened here is the one each per-item delete call joins, so their
            // commits do not end it and all deletions are committed together below. If one delete
            // fails, its rollback marks the shared transaction rollback-only, the exception
            // reaches the catch and the whole batch is rolled back. An empty collection just opens
            // and commits an empty transaction.
            tx = getTransactionManager().getTransaction(getTransactionDefinition());

            for (T item : items) {
                delete(item);
            }
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * Save Or Update
     *
     * @param obj
     */
    public void saveOrUpdate(Object obj) {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            getCurrentSession().saveOrUpdate(obj);
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * Save Or Update All Items
     *
     * @param items
     */
    public <T> void saveOrUpdateAll(Collection<T> items) {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            // Unlike deleteAll, items go straight to the session, all inside the single
            // transaction opened above.
            for (T item : items) {
                getCurrentSession().saveOrUpdate(item);
            }

            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * Save
     *
     * @param obj
     */
    public void save(Object obj) {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            getCurrentSession().save(obj);
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * @return the current session of the session factory
     */
    protected Session getCurrentSession() {
        // Throws a NullPointerException if setSessionFactory has not run. Which session comes back
        // is decided by the factory's current-session context, so every operation here works on
        // that shared session rather than one of its own.
        return sessionFactory.getCurrentSession();
    }

    /**
     * Flush
     */
    public void flush() {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            getCurrentSession().flush();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * Clear
     */
    public void clear() {
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            // Clearing detaches every object the current session holds and drops their pending,
            // unflushed changes.
            getCurrentSession().clear();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
    }

    /**
     * Get Object of specified class using id
     *
     * @param clazz ( TYPE )
     * @param id
     * @return
     */
    public <T> T get(Class<T> clazz, Serializable id) {
        T result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            // Session.get returns null when no row has this id, so null is a normal result here,
            // not an error.
            result = (T) getCurrentSession().get(clazz, id);
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * Load All Items of specified class
     *
     * @param clazz ( TYPE )
     * @return
     */
    public <T> List<T> loadAll(Class<T> clazz) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            // A criteria with no restrictions returns every persisted instance of the class; an
            // empty table gives an empty list, not null.
            result = getCurrentSession().createCriteria(clazz).list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * Working on HQL Query
     *
     * @param query
     * @return
     */
    public <T> List find(String query) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {

            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            result = getCurrentSession().createQuery(query).list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * Query with List as input.
     *
     * @param query
     * @param args
     * @return
     */
    public <T> List find(String query, List<Object> args) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            Query q = getCurrentSession().createQuery(query);
            // Binds positional parameters from index 0: for "from P p where p.a = ? and p.b = ?"
            // with args [5, "x"], position 0 gets 5 and position 1 gets "x". An empty list binds
            // nothing; a null list throws here and the transaction is rolled back.
            for (int i = 0; i < args.size(); i++) {
                q.setParameter(i, args.get(i));
            }
            result = q.list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * HQL Query
     *
     * @param query
     * @param args
     * @return
     */
    public <T> List find(final String query, final Object... args) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());

            Query q = getCurrentSession().createQuery(query);
            // Same zero-based binding as the list overload; with no varargs the array is empty and
            // the query runs with nothing bound.
            for (int i = 0; i < args.length; i++) {
                q.setParameter(i, args[i]);
            }
            result = q.list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * Find objects by Criteria
     *
     * @param criteria
     * @return
     */
    public <T> List findByCriteria(DetachedCriteria criteria) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            result = criteria.getExecutableCriteria(getCurrentSession()).list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * Find objects by Criteria
     *
     * @param criteria
     * @param firstResult
     * @param maxResults
     * @return
     */
    public <T> List findByCriteria(final DetachedCriteria criteria, final int firstResult, final int maxResults) {
        List<T> result = null;
        TransactionStatus tx = null;
        try {
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            // Paging is applied to the executable criteria: firstResult 20 with maxResults 10
            // returns at most ten rows, starting from the twenty-first.
            result = criteria.getExecutableCriteria(getCurrentSession()).setFirstResult(firstResult).setMaxResults(maxResults).list();
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return result;
    }

    /**
     * @param queryString
     * @return the query created from the given string
     */
    public Query createQuery(final String queryString) {
        TransactionStatus tx = null;
        Query query = null;
        // Outside a transaction the commit below closes the current session, so the query gets a
        // session of its own that gives its connection back after each statement.
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            // The returned query is tied to this newly opened session, which is not the current
            // session and stays open after this method returns.
            return sessionFactory.withOptions().connectionReleaseMode(ConnectionReleaseMode.AFTER_STATEMENT).openSession().createQuery(queryString);
        }
        try {
            // Inside an active transaction this joins it, so the commit below leaves the caller's
            // transaction and session open and the returned query stays usable.
            tx = getTransactionManager().getTransaction(getTransactionDefinition());
            query = getCurrentSession().createQuery(queryString);
            getTransactionManager().commit(tx);
        } catch (Exception e) {
            if (tx != null && !tx.isCompleted()) {
                getTransactionManager().rollback(tx);
            }
            throw e;
        }
        return query;
    }

    /**
     * Getter gets instance of SessionFactory used by this Dao
     *
     * @return session factory
     */
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * Setter Injects instance of SessionFactory
     *
     * @param sessionFactory
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * @return this support, used in place of a Hibernate template
     */
    protected Hibernate4DaoSupport getHibernateTemplate() {
        return this;
    }
}
