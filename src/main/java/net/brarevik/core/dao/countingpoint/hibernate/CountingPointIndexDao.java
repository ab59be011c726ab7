package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.countingpoint.CountingPointIndex;

import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Hibernate dao for {@link CountingPointIndex}.
 */
@Transactional
public class CountingPointIndexDao extends Hibernate4DaoSupport {

    /**
     * create {@link CountingPointIndex}
     * @param countingPointIndex {@link CountingPointIndex} to create.
     */
    public void create(CountingPointIndex countingPointIndex) {
        // The class-level @Transactional makes each call run in a transaction when the bean is
        // proxied by Spring.
        getHibernateTemplate().save(countingPointIndex);
    }

    /**
     * retrieve {@link CountingPointIndex}
     * @param countingPointIndexId counting point index id
     * @return the {@link CountingPointIndex} find.
     */
    public CountingPointIndex retrieve(String countingPointIndexId) {
        // Returns null when no index has this id.
        return getHibernateTemplate().get(
                CountingPointIndex.class,
                countingPointIndexId
        );
    }
}
