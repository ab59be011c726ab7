package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPointReal;

/**
 * 
 * Hibernate dao for the {@link CountingPointReal}.
 */
public class CountingPointRealDao extends DatasUpdaterDao<CountingPointReal> {

    /**
     * retrieve a countingPointReal
     * 
     * @param countingPointRealId countingPointRealId
     * @return {@link CountingPointReal}
     */
    public CountingPointReal retrieve(String countingPointRealId) {
        return getHibernateTemplate().get(CountingPointReal.class, countingPointRealId);
    }

    /**
     * Update counting point
     * 
     * @param countingPoint The counting point real to be updated.
     */
    public void updateCountingPoint(CountingPointReal countingPoint) {
        // Update the counting point
        getHibernateTemplate().saveOrUpdate(countingPoint);
    }

    /**
     * Retrieve all the real counting point.
     * 
     * @return The Real counting point(s) found.
     */
    public List<CountingPointReal> retrieveAll() {

        // Loads every real counting point at once, with no filter or paging.
        return getHibernateTemplate().find("from CountingPointReal");
    }
}
