package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CounterType;

/**
 * 
 * Hibernate dao for {@link CounterType}.
 */
public class CounterTypeDao extends DatasUpdaterDao<CounterType> {

    /**
     * retrieve the CounterType
     * @param counterTypeId counterTypeId
     * @return {@link CounterType}
     */
    public CounterType retrieve(String counterTypeId) {
        // Hibernate get returns null when no CounterType has this id.
        return getHibernateTemplate().get(CounterType.class, counterTypeId);
    }
}
