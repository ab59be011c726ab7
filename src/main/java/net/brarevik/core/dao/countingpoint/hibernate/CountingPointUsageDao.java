package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.countingpoint.CountingPointUsage;
import net.brarevik.core.data.countingpoint.CountingPointUsageId;

import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Hibernate dao for the {@link CountingPointUsage}.
 */
@Transactional
public class CountingPointUsageDao extends Hibernate4DaoSupport {

    /**
     * create {@link CountingPointUsage}
     * @param countingPointUsage {@link CountingPointUsage} to create.
     */
    public void create(CountingPointUsage countingPointUsage) {
        // Runs inside a transaction through the class-level @Transactional annotation.
        getHibernateTemplate().save(countingPointUsage);
    }

    /**
     * retrieve {@link CountingPointUsage}
     * @param countingPointUsageId counting point usage id
     * @return {@link CountingPointUsage}
     */
    public CountingPointUsage retrieve(CountingPointUsageId countingPointUsageId) {
        // The key is the composite CountingPointUsageId, so every part of it must be set for a
        // match.
        return getHibernateTemplate().get(
                CountingPointUsage.class,
                countingPointUsageId
        );
    }
}
