/*
 * Stores, loads and deletes Alert records through the Hibernate template from the inherited
 * support class. Every list query sorts by alert date, oldest first. The two drift filters return
 * a new empty list without querying when given no drifts. One filters on drift id strings and the
 * other on the drift entities themselves. Both deletes run bulk HQL statements instead of removing
 * loaded entities.
 */
package net.brarevik.alert.dao.hibernate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brarevik.alert.dao.factory.Hibernate4AlertDaoSupport;
import net.brarevik.alert.data.Alert;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class AlertDao extends Hibernate4AlertDaoSupport {

	@SuppressWarnings({ "deprecation", "unchecked" })
	public void create( Alert alert ) {
		this.getHibernateTemplate().save( alert );
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public List<Alert> retrieveAllAlert() {
		final DetachedCriteria criteria = DetachedCriteria.forClass( Alert.class );
		criteria.addOrder( Order.asc( "alertDate" ) );
		return this.getHibernateTemplate().findByCriteria( criteria );
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public Alert retrieveAlert( String idAlert ) {
		return this.getHibernateTemplate().get( Alert.class, idAlert );
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<Alert> retrieveAlertsToCoutingPointBetweenToDate( List<CountingPointDrift> cpdsToCoutingPoint, Date begin, Date end ) {
		// With no drifts the IN restriction would have no values, so a new empty list is returned
		// and no query runs.
		if ( cpdsToCoutingPoint.size() > 0 ) {
			final DetachedCriteria criteria = DetachedCriteria.forClass( Alert.class );
			List<String> countingPointDriftId = new ArrayList<String>();

			// The ids are collected so the IN test compares the countingPointDriftId property with
			// plain strings.
			for ( CountingPointDrift countingPointDrift : cpdsToCoutingPoint ) {
				countingPointDriftId.add( countingPointDrift.getCountingPointDriftId() );
			}

			// Between includes both ends, so an alert dated exactly at begin or end matches.
			criteria.add( Restrictions.between( "alertDate", begin, end ) );
			criteria.add( Restrictions.in( "countingPointDriftId", countingPointDriftId ) );
			criteria.addOrder( Order.asc( "alertDate" ) );
			return getHibernateTemplate().findByCriteria( criteria );
		}
		else {
			return new ArrayList<Alert>();
		}
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<Alert> retrieveAlertToCountingPointDrift( List<CountingPointDrift> cpdsToCoutingPoint ) {
		if ( cpdsToCoutingPoint.isEmpty() ) {
			return new ArrayList<Alert>();
		}
		final DetachedCriteria criteria = DetachedCriteria.forClass( Alert.class );
		// Here the countingPointDrift association is matched against the given drift entities
		// directly, not against id strings.
		criteria.add( Restrictions.in( "countingPointDrift", cpdsToCoutingPoint ) );
		criteria.addOrder( Order.asc( "alertDate" ) );
		return this.getHibernateTemplate().findByCriteria( criteria );
	}

	@SuppressWarnings("unchecked")
	public void delete( String idAlert ) {
		final String queryString = "delete from Alert where alertId = :alertId";
		// A bulk delete skips cascades and leaves already-loaded Alert objects in the session as
		// they were. An unknown id deletes zero rows and raises no error.
		this.getHibernateTemplate().createQuery( queryString ).setParameter( "alertId", idAlert ).executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public void delete( List<String> idsAlert ) {
		final String queryString = "delete from Alert where alertId in (:alertIds)";
		// The list is bound as the IN values, so all matching alerts go in one statement.
		this.getHibernateTemplate().createQuery( queryString ).setParameterList( "alertIds", idsAlert ).executeUpdate();
	}
}
