package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

/**
 * 
 * Hibernate dao for the {@link CountingPointDrift}.
 */
public class CountingPointDriftDao extends DatasUpdaterDao<CountingPointDrift> {

    @Override
    public void create(CountingPointDrift countingPointDrift) {

        // Saves with Hibernate save instead of the inherited create.
        getHibernateTemplate().save(countingPointDrift);
    }

    /**
     * retrieve a countingPointDrift
     * 
     * @param countingPointDriftId countingPointDriftId
     * @return {@link CountingPointDrift}
     */
    public CountingPointDrift retrieve(String countingPointDriftId) {
        return getHibernateTemplate().get(
                CountingPointDrift.class,
                countingPointDriftId
        );
    }

    /**
     * Get the drifts for a given counting point urn.
     * 
     * @param countingPointId the counting point urn.
     * @param status the status for the researched drift. Searching all drifts
     *        if the status is null.
     * 
     * @return List<CountingPointDrift> the list of {@link CountingPointDrift}.
     *         associated.
     */

    public List<CountingPointDrift> getDrifts(String countingPointId, Float status) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPointDrift.class);

        StringBuffer sql = new StringBuffer(
                " {alias}.COUNTING_POINT_ID = ?"
        );

        // The id is bound against the COUNTING_POINT_ID column in raw SQL, not through the mapped
        // association.
        criteria.add(Restrictions.sqlRestriction(sql.toString(), countingPointId, StandardBasicTypes.STRING));

        // A null status leaves the status filter off, so drifts of every status are returned.
        if (status != null) {
            criteria.add(Restrictions.eq("status", status));

        }

        return getHibernateTemplate().findByCriteria(criteria);
    }
    
    
    
    /**
     * Delete all drift data from the countingPointId.
     * 
     * @param countingPointId the countingPointId from which the drift datas must be deleted.
     */
    public void deleteDriftsFromCountingPointId(String countingPointId) {
    
        String queryString = "delete from CountingPointDrift where countingPoint.countingPointId = :countingPointId";
        
        // Bulk HQL delete runs directly in the database, bypassing the session, so drift objects
        // already loaded stay in memory unchanged.
        getHibernateTemplate().createQuery(queryString).setParameter("countingPointId", countingPointId).executeUpdate();
    }
}
