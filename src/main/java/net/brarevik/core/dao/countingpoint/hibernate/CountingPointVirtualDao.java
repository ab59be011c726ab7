package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;

/**
 * 
 * Hibernate dao for the {@link CountingPointVirtual}.
 */
public class CountingPointVirtualDao extends DatasUpdaterDao<CountingPointVirtual> {

    /**
     * retrieve a CountingPointVirtual
     * 
     * @param countingPointVirtualId countingPointVirtualId
     * @return {@link CountingPointVirtual}
     */
    public CountingPointVirtual retrieve(String countingPointVirtualId) {
        // Returns null when no virtual counting point has this id.
        return getHibernateTemplate().get(CountingPointVirtual.class, countingPointVirtualId);
    }

    /**
     * Retrieve the virtual counting point(s).
     * 
     * @return The Virtual counting point(s) found.
     */
    public List<CountingPointVirtual> retrieveAll() {

        // Loads every virtual counting point at once, with no filter or paging.
        return getHibernateTemplate().find("from CountingPointVirtual");
    }
}
