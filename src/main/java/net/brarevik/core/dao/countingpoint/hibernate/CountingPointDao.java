package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPoint;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

/**
 * Basic dao for the {@link CountingPoint}.
 */
public class CountingPointDao extends DatasUpdaterDao<CountingPoint> {

    /**
     * retrieve a {@link CountingPoint} by its id.
     * 
     * @param countingPointId the id of the {@link CountingPoint}.
     * @return the corresponding {@link CountingPoint}.
     */
    public CountingPoint retrieve(String countingPointId) {
        return getHibernateTemplate().get(CountingPoint.class, countingPointId);
    }

    /**
     * retrieve deliveryPoint from countingPoint code.
     * 
     * @param codeCountingPoint countingPoint code
     * @return List of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveDeliveryPointFromCountingPointCode(String codeCountingPoint) {

        // Matches on the countingPointCode property; several counting points may share a code,
        // hence a list.
        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);
        criteria.add(Restrictions.eq("countingPointCode", codeCountingPoint));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * retrieve countingPoint base on perimeter and energy id.
     * 
     * @param perimeterId perimeter's id
     * @param energyId id of energy
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeterAndAnEnergy(String perimeterId,
            String energyId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));
        criteria.add(Restrictions.eq("energy.energyId", energyId));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve countingPoint base on perimiters id's list.
     * 
     * @param perimetersId perimeters id's list.
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeters(Collection<String> perimetersId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        // An empty collection yields an IN clause with no values, which many databases reject.
        criteria.add(Restrictions.in("perimeter.perimeterId", perimetersId));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * retrieve countingPoint base on perimeter and energy id's list.
     * 
     * @param perimeterId perimeter's id
     * @param energyIds id's list of energy
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId,
            List<String> energyIds) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));

        // With an empty energyIds list the disjunction has no terms and Hibernate renders it as
        // always true, so every counting point of the perimeter is returned.
        Disjunction orEqualEnergy = Restrictions.disjunction();

        for (String energyId : energyIds) {
            orEqualEnergy.add(Restrictions.eq("energy.energyId", energyId));
        }

        criteria.add(orEqualEnergy);

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * retrieve Counting Point Children.
     * 
     * @param countingPointId counting point urn
     * @return {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointChildrenFor(String countingPointId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        // Raw SQL on the COUNTING_POINT_PARENT column; {alias} is replaced by Hibernate with the
        // root table alias.
        StringBuffer sql = new StringBuffer(
                " {alias}.COUNTING_POINT_PARENT = ?");
        criteria.add(Restrictions.sqlRestriction(sql.toString(), countingPointId, StandardBasicTypes.STRING));

        return getHibernateTemplate().findByCriteria(criteria);

    }
    
    /**
     * retrieve countingPoint base on a perimeter id.
     * 
     * @param perimeterId perimeter's id.
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeter(String perimeterId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    
    
    /**
     * retrieve the ids of all counting points.
     * 
     * @return list of counting point ids
     */
    public List<String> retrieveAllId() {

    	 return  getHibernateTemplate().find("select countingPointId from CountingPoint");
    }
    
    
    /**
     * 
     * Retrieve all Counting Point for a perimeter with usage id specify
     * 
     * @param perimeterId perimeter id
     * @param usageId usage id
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeterAndAnUsage(
            String perimeterId, String usageId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        StringBuffer sql = new StringBuffer(
                " {alias}.PERIMETER_ID = ?"
        );
        sql.append(
                " AND {alias}.COUNTING_POINT_ID IN " +
                "(select DISTINCT(COUNTING_POINT_ID) FROM T_HISTO_COUNTING_POINT_USAGE"
        );
        sql.append(" WHERE USAGE_ID = ?)");
        // The parameter values must follow the order of the ? markers: perimeter first, then
        // usage.
        criteria.add(Restrictions.sqlRestriction(sql.toString(),
                new Object[] {perimeterId, usageId},
                new Type[] {StandardBasicTypes.STRING, StandardBasicTypes.STRING}));

        return getHibernateTemplate().findByCriteria(criteria);
    }
    
    
    /**
     * 
     * Retrieve all Counting Point for a reference perimeter with usage id specify
     * 
     * @param perimeterId perimeter id
     * @param usageId usage id
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveReferenceCountingPointForAPerimeterAndAnUsage(
            String perimeterId, String usageId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        StringBuffer sql = new StringBuffer(
                " {alias}.PERIMETER_ID = ?"
        );
        sql.append(
                " AND {alias}.COUNTING_POINT_ID IN " +
                "(select DISTINCT(COUNTING_POINT_ID) FROM T_REF_COUNTING_POINT"
        );
        sql.append(" WHERE PERIMETER_ID = ?)");
        
        sql.append(
                " AND {alias}.COUNTING_POINT_ID IN " +
                "(select DISTINCT(COUNTING_POINT_ID) FROM T_HISTO_COUNTING_POINT_USAGE"
        );
        sql.append(" WHERE USAGE_ID = ?)");
        // Three markers, so perimeterId is bound twice: once for the counting point's own
        // perimeter and once inside the T_REF_COUNTING_POINT subquery.
        criteria.add(Restrictions.sqlRestriction(sql.toString(),
                new Object[] {perimeterId, perimeterId, usageId},
                new Type[] {StandardBasicTypes.STRING, StandardBasicTypes.STRING, StandardBasicTypes.STRING}));

        return getHibernateTemplate().findByCriteria(criteria);
    }
    
    /**
     * retrieve some countingPoints from their counting point id.
     * 
     * @param countingPointIds list of id of CountingPoint.
     * @return the list of found {@link CountingPoint}. Could not be the same
     *         length of the paarams.
     */
    public List<CountingPoint> retrieve(List<String> countingPointIds) {
        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);

        // An empty id list returns no rows, since an empty disjunction would match all rows.
        if (countingPointIds.isEmpty()) {
            return new ArrayList<CountingPoint>();
        }
        Disjunction orEqualCountingPoint = Restrictions.disjunction();
        for (String countingPointId : countingPointIds) {
            orEqualCountingPoint.add(Restrictions.eq("countingPointId", countingPointId));
        }

        criteria.add(orEqualCountingPoint);

        return getHibernateTemplate().findByCriteria(criteria);
    }
    
    
    /**
     * retrieve all the counting points.
     * 
     * @return list of {@link CountingPoint}
     */
    public List<CountingPoint> retrieveAll() {
        DetachedCriteria criteria = DetachedCriteria.forClass(CountingPoint.class);
        return getHibernateTemplate().findByCriteria(criteria);
    }
    
    /**
     * retrieve the ids of all counting points.
     * 
     * @return list of counting point ids
     */
    public List<String> retrieveAllCpIdWithUages() {

    	 // Same HQL as retrieveAllId, so usages are not involved in this result.
    	 return  getHibernateTemplate().find("select countingPointId from CountingPoint");
    }
}
